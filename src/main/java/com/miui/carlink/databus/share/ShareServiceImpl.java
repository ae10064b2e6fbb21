/*
 * Implements the share binder interface by forwarding calls to the controller held by a
 * ShareServiceProxy, with the StatusManager singleton's status as shared state. download sets
 * status 3 before it delegates. startTransmit is skipped while the status is 4 or 13, and
 * otherwise is queued on a single-thread executor, so transmissions run one at a time off the
 * binder thread. cancelTransmit only sets status 5, and the store-path calls go straight to the
 * controller.
 */
package com.miui.carlink.databus.share;

import android.app.Service;
import android.os.IBinder;

import com.jalririx.common.utils.LogUtils;
import com.lorvalix.sdk.IShareObserver;
import com.lorvalix.sdk.IShareService;
import com.lorvalix.sdk.bean.DeviceInfo;
import com.lorvalix.sdk.bean.TaskInfo;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.device.DeviceManager;

import status.StatusManager;

import share2.ShareServiceProxy;

public class ShareServiceImpl extends IShareService.Stub {
    private static final String TAG = "ShareServiceImpl";
    private Service mService;
    private ShareServiceProxy mProxy;
    /**
     * With a single worker thread, queued transmit requests run one at a time in the order they
     * were submitted.
     */
    private ExecutorService mEexecutor;

    public ShareServiceImpl(Service service, ShareServiceProxy stub) {
        mEexecutor = Executors.newSingleThreadExecutor() ;
        mService = service;
        mProxy = stub;
        // The returned controller is not kept, and each method fetches it again when it needs it.
        mProxy.getController();
    }

    @Override
    public void registerShareObserver(IShareObserver observer) {
        LogUtils.info(TAG, "registerShareObserver"+ observer);
        if (mProxy != null) {
            mProxy.setObserver(observer);
        }
    }

    @Override
    public void unregisterShareObserver(IShareObserver observer) {

    }

    @Override
    public void download(TaskInfo taskInfo) {
        // Status becomes 3 even when no proxy or controller is available to take the download.
        StatusManager.getInstance().setStatus(3);
        if (null != mProxy && mProxy.getController() != null) {
            mProxy.getController().download(taskInfo);
        }
    }

    @Override
    public void startTransmit(String deviceId, List<String> uri) {
        LogUtils.info(TAG, "startTransmit deviceId=" + deviceId + ",paths="+uri);
        // The status is read on the calling thread at request time, not when the queued task later
        // runs.
        if (StatusManager.getInstance().getStatus() == 4 || StatusManager.getInstance().getStatus() == 13) {
            LogUtils.info(TAG, "transmiting ...");
        } else {
            mEexecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mProxy) {
                        mProxy.getController().startTransmit(deviceId, uri);
                    }
                }
            });
        }
    }

    @Override
    public void cancelTransmit(String deviceId) {
        LogUtils.info(TAG, "cancelTransmit deviceId=" + deviceId );
        StatusManager.getInstance().setStatus(5);
    }

    @Override
    public int getTransmitStatus(String deviceId) {
        LogUtils.info(TAG, "getTransmitStatus deviceId=" + deviceId);
        // Returns the shared status whatever deviceId is passed, and the id is only logged.
        return StatusManager.getInstance().getStatus();
    }

    @Override
    public DeviceInfo getRemoteDevice() {
        return DeviceManager.getInstance().getCurrentDevice();
    }

    @Override
    public String getStorePath() {
        String result = null;
        if (mProxy != null) {
            LogUtils.debug(TAG, "getStorePath");
            result = mProxy.getController().getStorePath();
        }
        return result;
    }

    @Override
    public boolean setStorePath(String path) {
        // The result is true whenever a proxy exists, because the controller's own outcome of
        // setStorePath is not checked.
        boolean result = false;
        LogUtils.debug(TAG, "setStorePath1 =" + path);
        if (mProxy != null) {
            LogUtils.debug(TAG, "setStorePath =" + path);
            mProxy.getController().setStorePath(path);
            result = true;
        }
        return result;
    }

    @Override
    public void linkToDeath(IBinder.DeathRecipient reconnectTask, int i) {

    }
}
