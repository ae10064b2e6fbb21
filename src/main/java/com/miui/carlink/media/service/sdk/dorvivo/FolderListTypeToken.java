/*
 * Subclassing TypeToken captures List<Data.FolderInfo> so Gson can parse a JSON folder array; it
 * keeps a reference to its FolderLoadCallback.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class FolderListTypeToken extends TypeToken<List<Data.FolderInfo>> {
    public final FolderLoadCallback loadCallback;

    public FolderListTypeToken(FolderLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
