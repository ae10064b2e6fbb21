/*
 * Loads one page of one folder through the remote API on a worker thread. Folders that need
 * authorization are loaded only while the service holds both an open id and token; otherwise it
 * starts authorization, reports an empty page at once, and AuthResultCallback reruns the same
 * folder and page after success. The command is chosen from two flags, songs versus folders and
 * user versus public, and FolderLoadCallback handles the reply.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.tencent.qqmusic.third.api.contract.Data;

import playlist.PlayListCallback;

import java.util.ArrayList;

import auth.FolderAuthUtils;

public class FolderLoadTask implements Runnable {
    final PlayListCallback callback;
    final Data.FolderInfo info;
    final DorviVoIPCService service;
    final int page;

    public FolderLoadTask(DorviVoIPCService service, Data.FolderInfo info, int page, PlayListCallback callback) {
        this.service = service;
        this.info = info;
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Type 0 marks the root, which is how initData builds it.
        boolean isRootNode = info.getType() == 0;
        // User folders need an open id and token; authorize first and load again once it succeeds.
        if (FolderAuthUtils.needsAuth(info) && (TextUtils.isEmpty(service.openId) || TextUtils.isEmpty(service.openToken))) {
            service.startAuth(new AuthResultCallback(this));
            service.dispatchFolderResult(callback, isRootNode, page, new ArrayList<>(), 0, "", null);
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("folderId", info.getId() != null ? info.getId() : "");
        bundle.putInt("folderType", info.getType());
        bundle.putInt("page", page);
        // Credentials go only into requests for folders that need authorization. Example: a song
        // folder that needs it is sent as "getUserSongList" with openId and openToken.
        if (FolderAuthUtils.needsAuth(info)) {
            bundle.putString("openId", service.openId);
            bundle.putString("openToken", service.openToken);
        }
        String command;
        if (info.isSongFolder()) {
            command = FolderAuthUtils.needsAuth(info) ? "getUserSongList" : "getSongList";
        } else {
            command = FolderAuthUtils.needsAuth(info) ? "getUserFolderList" : "getFolderList";
        }
        try {
            service.mDorviVoApi.executeAsync(command, bundle, new FolderLoadCallback(this, isRootNode));
        } catch (Exception ex) {
            String message = "getUserFolderList error : " + ex.getMessage();
            LogUtils.logError("DorviVoIPCService", message);
            service.dispatchFolderResult(callback, isRootNode, page, new ArrayList<>(), 0, "", null);
        }
    }
}
