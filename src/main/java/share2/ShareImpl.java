/*
 * Implements the sharing operations on top of app-wide singletons. The constructor stores the
 * context globally, registers an empty task listener with TransferManager and registers the
 * listener field with RemoteCallbackManager. That listener logs each transfer event and forwards
 * it to whatever callback setCallback installed. download hands the task to TransferManager, the
 * path methods delegate to StorageUtils with this context, and startTransmit records the files to
 * share and then signals a status change.
 */
package share2;

import android.content.Context;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.ShareChannel;
import com.lorvalix.sdk.bean.TaskInfo;
import listener.TaskListener;
import app.filetransfer.TransferManager;
import share.files.ShareFileManager;
import app.storage.AppContextHolder;
import app.storage.StorageUtils;
import app.transmit.RemoteCallbackManager;
import status.StatusManager;

import java.util.ArrayList;
import java.util.List;

public class ShareImpl implements ShareController {
    public static String tag = "ShareImpl";

    public Context context;

    public TransmitCallback callback;

    /**
     * Field initialisers run before this body, so libObserver and listener are never null when
     * they are registered here.
     */
    public ShareImpl(Context context) {
        this.context = context;
        AppContextHolder.getInstance().setContext(context);
        TransferManager.getInstance().addTaskListener(libObserver);
        RemoteCallbackManager.getInstance().registerCallback(listener);
    }


    @Override
    public void setCallback(TransmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void download(TaskInfo taskInfo) {
        LogUtils.d(tag, "download");
        TransferManager.getInstance().sendTaskRequest(taskInfo);
    }


    @Override
    public String getStorePath() {
        return StorageUtils.getFileDefaultPath(context);
    }

    @Override
    public boolean setStorePath(String path) {
        LogUtils.d(tag, "setStorePath path=" + path + "context = " + context);
        return StorageUtils.saveFileDefaultPath(context, path);
    }

    @Override
    public void startTransmit(String deviceAddr, List<String> paths) {
        LogUtils.d(tag, "startTransmit deviceId=" + deviceAddr + ",paths=" + paths);
        // Copies the caller's list into a new ArrayList, so ShareFileManager never receives the
        // caller's own list object; a null list throws NullPointerException here.
        ArrayList<String> copyList = new ArrayList<>();
        copyList.addAll(paths);

        ShareFileManager.getInstance().saveAsSharedFiles(copyList);
        // Runs only after the files are saved, so the status change and the check message follow
        // the recorded file list.
        StatusManager.getInstance().setStatus(2);
        ShareChannel.getInstance().sendCheckStatus(0);
    }


    /**
     * Events that arrive while callback is null, including any before setCallback, are only
     * logged.
     */
    public TransmitListener listener = new TransmitListener() {

        @Override
        public void onTransmitFinish(boolean receive, String taskId, String errMsg) {
            LogUtils.d(tag, "onTransmitFinish id=" + taskId + ",path=" + errMsg);
            if (callback != null) {
                callback.onTransmitFinish(receive, taskId, errMsg);
            }
        }

        @Override
        public void onTransmitProgress(boolean receive, String taskId, long total, long progress) {
            LogUtils.d(tag, "onTransmitProgress id=" + taskId + ",pos=" + total + ",size=" + progress);
            if (callback != null) {
                callback.onTransmitProgress(receive, taskId, total, progress);
            }
        }

        @Override
        public void onTransmitStatusChange(boolean receive, String taskId, int status) {
            LogUtils.d(tag, "onTransmitStatusChange id=" + taskId + ",status=" + status);
            if (callback != null) {
                callback.onTransmitStatusChange(receive, taskId, status);
            }
        }

    };


    public TaskListener libObserver = new TaskListener() {
    };

}
