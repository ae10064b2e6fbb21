/*
 * A result receiver with no handler whose only job is to count down its latch when any result
 * arrives, ignoring the code and data, so a waiting thread can continue.
 */
package com.xiaomi.micloudsdk.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.concurrent.CountDownLatch;

class FileSyncLogSender$1 extends ResultReceiver {
    public CountDownLatch latch;

    @Override // android.os.ResultReceiver
    public void onReceiveResult(int resultCode, Bundle resultData) {
        this.latch.countDown();
    }

    protected FileSyncLogSender$1() {
        super((Handler) null);
    }
}
