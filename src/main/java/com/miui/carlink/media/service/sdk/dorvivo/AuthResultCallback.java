/*
 * Resumes a deferred folder load: once authorization succeeds it starts the same folder and page
 * again with the original callback, and a failure does nothing more.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

public class AuthResultCallback implements DorviVoIPCService.AuthCallback {
    private final FolderLoadTask task;

    public AuthResultCallback(FolderLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAuthResult(boolean auth) {
        if (!auth) {
            return;
        }
        task.service.startFolderLoad(task.info, task.page, task.callback);
    }
}
