/*
 * Re-runs the full call log query for the observer's cache and posts the result with code 2, which
 * the handler stores and reports through onCallLogChanged.
 */
package com.jalririx.dialer;

import android.os.Message;

public class CallLogReloadTask implements Runnable {
    public final CallLogObserver observer;

    public CallLogReloadTask(CallLogObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = CallContactCache.loadCallLogs(observer.cache, observer.context);
        CallContactCache.readHandler(observer.cache).sendMessage(msg);

    }
}
