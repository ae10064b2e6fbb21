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

import device.DeviceManager;

import transmit.TransmitManager;
import transmit.TransmitStatusHolder;

import app.transfer.ShareServiceProxy;

public class ShareServiceImpl extends IShareService.Stub {
    private static final String TAG = "ShareServiceImpl";
    private Service mService;
    private ShareServiceProxy mProxy;
    private ExecutorService mEexecutor;

    public ShareServiceImpl(Service service, ShareServiceProxy stub) {
        mEexecutor = Executors.newSingleThreadExecutor() ;
        mService = service;
        mProxy = stub;
        mProxy.getShareApi();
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
        TransmitManager.getInstance().updateState(3);
        if (null != mProxy && mProxy.getShareApi() != null) {
            mProxy.getShareApi().download(taskInfo);
        }
    }

    @Override
    public void startTransmit(String deviceId, List<String> uri) {
        LogUtils.info(TAG, "startTransmit deviceId=" + deviceId + ",paths="+uri);
        if (TransmitStatusHolder.getInstance().getStatus() == 4 || TransmitStatusHolder.getInstance().getStatus() == 13) {
            LogUtils.info(TAG, "transmiting ...");
        } else {
            mEexecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (null != mProxy) {
                        mProxy.getShareApi().startTransmit(deviceId, uri);
                    }
                }
            });
        }
    }

    @Override
    public void cancelTransmit(String deviceId) {
        LogUtils.info(TAG, "cancelTransmit deviceId=" + deviceId );
        TransmitManager.getInstance().updateState(5);
    }

    @Override
    public int getTransmitStatus(String deviceId) {
        LogUtils.info(TAG, "getTransmitStatus deviceId=" + deviceId);
        return TransmitStatusHolder.getInstance().getStatus();
    }

    @Override
    public DeviceInfo getRemoteDevice() {
        return DeviceManager.getInstance().getRemoteDevice();
    }

    @Override
    public String getStorePath() {
        String result = null;
        if (mProxy != null) {
            LogUtils.debug(TAG, "getStorePath");
            result = mProxy.getShareApi().getStorePath();
        }
        return result;
    }

    @Override
    public boolean setStorePath(String path) {
        boolean result = false;
        LogUtils.debug(TAG, "setStorePath1 =" + path);
        if (mProxy != null) {
            LogUtils.debug(TAG, "setStorePath =" + path);
            mProxy.getShareApi().setStorePath(path);
            result = true;
        }
        return result;
    }

    @Override
    public void linkToDeath(IBinder.DeathRecipient reconnectTask, int i) {

    }
}
