/*
 * Subclassing TypeToken captures List<Data.Song> so Gson can parse a JSON song array; it keeps a
 * reference to its FolderLoadCallback.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class SongListTypeToken extends TypeToken<List<Data.Song>> {
    public final FolderLoadCallback loadCallback;

    public SongListTypeToken(FolderLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
}
