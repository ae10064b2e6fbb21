/*
 * Turns an asynchronous binder callback into a blocking call. A callback thread calls setResult,
 * which stores a result code and value and then releases a one-count latch. getResult waits up to
 * sixty seconds on that latch, throws OperateFailedException for any nonzero code, and otherwise
 * returns the value. The three interface callbacks here throw RuntimeException as written.
 */
package com.xiaomi.micloudkeybag;

import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class OnKeyBagCallFinishedListener<T> extends IOnKeyBagCallFinishedListener.Stub {
    private static final int REMOTE_CALL_TIMEOUT_DELAY = 60000;
    /**
     * A count of one means the first setResult releases every waiter; later calls only overwrite
     * the fields.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);
    private T mResult;
    private int mResultCode;

    private void checkResultCode() throws OperateFailedException {
        if (this.mResultCode != 0) {
            throw new OperateFailedException(this.mResultCode);
        }
    }

    private void waitForResult() throws RemoteException, InterruptedException {
        // await returns false when the 60000 ms run out, and that is reported as a
        // RemoteException.
        if (!this.mCountDownLatch.await(REMOTE_CALL_TIMEOUT_DELAY, TimeUnit.MILLISECONDS)) {
            throw new RemoteException("remote call timeout");
        }
    }

    public T getResult() throws RemoteException, OperateFailedException, InterruptedException {
        waitForResult();
        checkResultCode();
        return this.mResult;
    }

    @Override
    public void onIsSupportedFinished(int resultCode, boolean supported) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public void onEncryptFinished(int resultCode, byte[] cipher) {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public void onDecryptFinished(int resultCode, byte[] plain) {
        throw new RuntimeException("Not implemented!");
    }

    /**
     * Both fields are written before countDown, so the latch makes them visible to the thread
     * waiting in getResult.
     */
    public void setResult(int resultCode, T result) {
        this.mResultCode = resultCode;
        this.mResult = result;
        this.mCountDownLatch.countDown();
    }
}
