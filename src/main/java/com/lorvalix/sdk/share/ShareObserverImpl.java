/*
 * Receives share-transfer events over Binder as an IShareObserver stub and passes each event on,
 * unchanged, to every registered ShareListener. The listeners live in a copy-on-write list,
 * so registering or removing one while events are being delivered is allowed: each loop walks the
 * snapshot taken when it began. onStarted, onServiceConnected and onServiceDisconnected forward
 * nothing.
 */
package com.lorvalix.sdk.share;

import com.lorvalix.sdk.IShareObserver;
import com.lorvalix.sdk.bean.TaskInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import share.ShareListener;

public class ShareObserverImpl extends IShareObserver.Stub {
    private static final String TAG = "ShareObserverImpl";

    private CopyOnWriteArrayList<ShareListener> mShareCallbacks = new CopyOnWriteArrayList<>();


    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per event.
     */
    public void addCallback(ShareListener callback) {
        if (callback != null && !mShareCallbacks.contains(callback)) {
            mShareCallbacks.add(callback);
        }
    }

    public void removeCallback(ShareListener callback) {
        if (callback != null && mShareCallbacks.contains(callback)) {
            mShareCallbacks.remove(callback);
        }
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onReceiverTask(TaskInfo taskInfo, byte[] thumb) {

        // Listeners run in registration order on the thread that delivers the event; an exception
        // from one ends the loop, and the later listeners miss that event.
        for (ShareListener callback : mShareCallbacks) {
            callback.onReceiverTask(taskInfo, thumb);
        }
    }

    @Override
    public void onTransmitProgress(boolean isSender, String taskId, long current, long total) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitProgress(isSender, taskId, current, total);
        }

    }

    @Override
    public void onTransmitFinish(boolean isSender, String taskId, String message) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitFinish(isSender, taskId, message);
        }
    }

    @Override
    public void onTransmitInterrupt(boolean isSender, String taskId, int reason, int code, int extra) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitInterrupt(isSender, taskId, reason, code, extra);
        }

    }

    @Override
    public void onTransmitStatusChange(boolean isSender, String taskId, int status) {
        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitStatusChange(isSender, taskId, status);
        }

    }

    public void onServiceConnected() {

    }

    public void onServiceDisconnected() {

    }

    @Override
    public void onTaskCancel(int taskId) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTaskCancel(taskId);
        }
    }

}
