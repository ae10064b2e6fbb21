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
    public void onReceiverTask(TaskInfo taskInfo, byte[] bytes) {

        // Listeners run in registration order on the thread that delivers the event; an exception
        // from one ends the loop, and the later listeners miss that event.
        for (ShareListener callback : mShareCallbacks) {
            callback.onReceiverTask(taskInfo, bytes);
        }
    }

    @Override
    public void onTransmitProgress(boolean b, String s, long l, long l1) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitProgress(b, s, l, l1);
        }

    }

    @Override
    public void onTransmitFinish(boolean b, String s, String s1) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitFinish(b, s, s1);
        }
    }

    @Override
    public void onTransmitInterrupt(boolean b, String s, int i, int i1, int i2) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitInterrupt(b, s, i, i1, i2);
        }

    }

    @Override
    public void onTransmitStatusChange(boolean b, String s, int i) {
        for (ShareListener callback : mShareCallbacks) {
            callback.onTransmitStatusChange(b, s, i);
        }

    }

    public void onServiceConnected() {

    }

    public void onServiceDisconnected() {

    }

    @Override
    public void onTaskCancel(int i) {

        for (ShareListener callback : mShareCallbacks) {
            callback.onTaskCancel(i);
        }
    }

}
