/*
 * Handles the reply to a folder-page request. A failure becomes an empty page for the caller. A
 * success is parsed into MediaItems, as songs or as folders according to the folder's flag. For
 * the root listing's first page it appends an extra type-4 folder and clears the service's
 * nowPlayingList, and every root page adds its items to it.
 * After posting a page it requests the next one itself, so one request walks through every page.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;

import java.util.ArrayList;
import java.util.List;

import w9.MediaItem;

class FolderPageCallback extends IQQMusicApiCallback.Stub {
    final FolderLoadTask task;
    final boolean isRootNode;

    public FolderPageCallback(FolderLoadTask task, boolean isRootNode) {
        this.task = task;
        this.isRootNode = isRootNode;
    }

    @Override
    public void onReturn(Bundle params) {
        boolean isSuccess = task.service.validateResultBundle(params, true);
        if (!isSuccess) {
            // Codes 201 and 202 give result code 2; any other failure gives 0.
            int resultCode = task.service.isLoginStateCode(params) ? 2 : 0;
            task.service.postResultCallback(task.callback, isRootNode, task.page,
                    new ArrayList<>(), resultCode, "", null);
            return;
        }

        String folder_list = params.getString("data");
        // Empty data posts nothing, so the caller gets no answer for this page.
        if (TextUtils.isEmpty(folder_list)) {
            return;
        }
        final Gson gson = new Gson();
        List<MediaItem> mediaItems;
        if (task.info.isSongFolder()) {
            mediaItems = MediaItem.fromSongs(gson.fromJson(folder_list, new SongListTypeToken(this).getType()));
        } else {
            mediaItems = MediaItem.fromFolders(gson.fromJson(folder_list, new FolderListTypeToken(this).getType()));
            if (isRootNode && task.page == 0) {
                // The extra folder is not a song folder, so opening it requests a folder list with
                // type 4.
                Data.FolderInfo expand = new Data.FolderInfo();
                expand.setSongFolder(false);
                expand.setType(4);
                expand.setMainTitle("电台");
                mediaItems.add(MediaItem.fromFolder(expand));
                // The first root page clears the cache; every root page then adds its items.
                task.service.nowPlayingList.clear();
            }
            if (isRootNode) {
                task.service.nowPlayingList.addAll(mediaItems);
            }
        }
        int nextPage = task.service.getNextPage(task.page, params);
        task.service.postResultCallback(task.callback, isRootNode, task.page,
                mediaItems, 0, "", params);

        // For example, page 0 with "hasMore" posts page 0 and then requests page 1 with the same
        // callback; paging stops when getNextPage returns 0.
        if (nextPage > 0) {
            task.service.loadFolderContents(task.info, nextPage, task.callback);
        }
    }
}
