/*
 * Handles the reply to a folder page request. A failed reply reports an empty page with status 2
 * for an expired token or 0 otherwise; a good one parses the JSON "data" into songs or folders,
 * reports them, and starts the next page while "hasMore" is set. The first root folder page also
 * gets an extra radio folder of type 4 appended and clears the service's cached playList, to which
 * every root page adds its folders.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;

import media.MediaItem;

import java.util.ArrayList;
import java.util.List;

class FolderLoadCallback extends IQQMusicApiCallback.Stub {
    final FolderLoadTask task;
    final boolean isRootNode;

    public FolderLoadCallback(FolderLoadTask task, boolean isRootNode) {
        this.task = task;
        this.isRootNode = isRootNode;
    }

    @Override
    public void onReturn(Bundle bundle) {
        boolean result = task.service.validateReturnBundle(bundle, true);
        if (!result) {
            //检测Token错误以刷新
            int status = task.service.isTokenExpired(bundle) ? 2 : 0;
            task.service.dispatchFolderResult(task.callback, isRootNode, task.page, new ArrayList<>(), status, "", null);
            return;
        }
        String data = bundle.getString("data");
        // Empty data stops here and the callback is not called for this page.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Gson gson = new Gson();
        if (task.info.isSongFolder()) {
            List<Data.Song> localSongs = gson.fromJson(data, new SongListTypeToken(this).getType());
            List<MediaItem> songItemList = MediaItem.fromSongs(localSongs);
            int nextPage = task.service.getNextPage(task.page, bundle);
            task.service.dispatchFolderResult(task.callback, isRootNode, task.page, songItemList, 0, "", bundle);
            // Each page reaches the callback on its own; a reply with hasMore on page 0 starts
            // page 1, and so on until it is false.
            if (nextPage > 0) {
                task.service.startFolderLoad(task.info, nextPage, task.callback);
            }
        } else {
            List<Data.FolderInfo> folderInfoList = gson.fromJson(data, new FolderListTypeToken(this).getType());
            List<MediaItem> folderItemList = MediaItem.fromFolders(folderInfoList);
            // The radio folder is added before caching and dispatch, so both the cache and the
            // callback include it.
            if (isRootNode && task.page == 0) {
                Data.FolderInfo callCenterFolder = new Data.FolderInfo();
                callCenterFolder.setSongFolder(false);
                callCenterFolder.setType(4);
                callCenterFolder.setMainTitle("电台");
                folderItemList.add(MediaItem.fromFolder(callCenterFolder));
                // The first page clears the cache; every root page then adds its folders.
                task.service.playList.clear();
            }
            if (isRootNode) {
                task.service.playList.addAll(folderItemList);
            }
            int nextPage = task.service.getNextPage(task.page, bundle);
            task.service.dispatchFolderResult(task.callback, isRootNode, task.page, folderItemList, 0, "", bundle);
            if (nextPage > 0) {
                task.service.startFolderLoad(task.info, nextPage, task.callback);
            }
        }
    }
}
