/*
 * Client for the IMIotAlgoService plugin. registerPlugin asks the core service for the plugin
 * binder, reads the status the service puts in a Bundle, sets connected from whether a plugin
 * interface was obtained, and reports OK or unsupported to the listener. Each algorithm method
 * forwards to the plugin when it is present. Until then it does nothing or returns null.
 */
package com.xiaomi.aicr.miot;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.AiCrLog;
import com.xiaomi.aicr.common.ManagerBase;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.plugin.IMIotAlgoService;

public class MIotManager extends ManagerBase {
    private static final String TAG = "HMindManager";
    private static final String DESC = "com.xiaomi.aicr.plugin.IMIotAlgoService";
    private IMIotAlgoService mService;

    public MIotManager(Context context) {
        super(context);
    }

    public MIotManager(Context context, ServiceStatusListener serviceConn) {
        super(context, serviceConn);
    }

    /**
     * Decided from the settings list, not by binding. DESC is not among the default plugins, so
     * this is false unless the global setting lists it.
     */
    public static boolean isSupport(Context context) {
        return ManagerBase.isSupport(context, DESC, "V0");
    }

    public void initAlgo(String params) throws RemoteException {
        if (mService != null) {
            mService.initAlgo(params);
        }
    }


    @Override
    public void registerPlugin(IAiCrCoreService serviceInterface) {
        try {
            Bundle bundle = new Bundle();
            IBinder iBinder = serviceInterface
                    .getPluginBinder(this, super.toString(), DESC, "", bundle);
            // A missing "Status" key reads as 0, which is OK's ordinal.
            int status = bundle.getInt("Status");
            if (status == Constants.STATUS_DEFINE.OK.ordinal()) {
                mService = IMIotAlgoService.Stub.asInterface(iBinder);
            } else if (status == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                // On first use, mService keeps its earlier value, null the first time, so
                // connected stays false until onDownload retries.
                onFirstTimeUse(DESC);
            }
        } catch (Exception e) {
            AiCrLog.debug(TAG, "fail to fetch plugin service " + e);
        }

        // mService is not reset when a fetch fails, so a previously obtained plugin keeps
        // connected true.
        connected = mService != null;
        if (mServiceConn != null && connected) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.OK.ordinal());
        } else if (mServiceConn != null && !connected && !isSupport(DESC)) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.UNSUPPORTED_CAPABILITY.ordinal());
        }

    }

    @Override
    public void unregisterPlugin() {
        // Only notifies the listener; mService is left as it was.
        AiCrLog.debug(TAG, "Service 断开连接");
        if (mServiceConn != null) {
            mServiceConn.onDisconnected();
        }
    }

    @Override
    public void downloadSpeed(String s, long l) {

    }

    /**
     * Returns null when no plugin binder has been obtained.
     */
    public String doCalculation(String params) throws RemoteException {
        String result = null;
        if (mService != null) {
            result = mService.doCalculation(params);
        }
        return result;
    }

    public String getCaculatedCurve() throws RemoteException {
        String result = null;
        if (mService != null) {
            result = mService.getCaculatedCurve();
        }
        return result;
    }

    public String getBrightness() throws RemoteException {
        String result = null;
        if (mService != null) {
            result = mService.getBrightness();
        }
        return result;
    }

    public void releaseAlgo() throws RemoteException {
        if (mService != null) {
            mService.releaseAlgo();
        }
    }
}
