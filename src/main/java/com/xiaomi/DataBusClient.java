/*
 * Holds a process-wide binding to DataBusService and forwards call-state, recorder and
 * voice-assistant requests to it through IDataBusService. The constructor only starts an
 * asynchronous bindService. The interface is usable once the inner connection's onServiceConnected
 * stores it, so calls made before then do nothing or return a fallback value. Every
 * RemoteException is logged and swallowed. release unbinds, clears the fields and drops the
 * singleton, so the next getInstance binds again.
 */
package com.xiaomi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.DataBusService;
import com.miui.carlink.databus.IDataBusService;
import com.miui.carlink.databus.INotifyDisconnectCallback;

public final class DataBusClient {
    private static final String TAG = "DataBusClient";
    private static DataBusClient sInstance = null;
    private Context mContext;
    private IDataBusService mDataBusService;
    private DataBusServiceConnection mDataBusConn;

    /**
     * With a null context nothing is bound and mDataBusService stays null, so this instance only
     * ever returns the fallback values.
     */
    private DataBusClient(Context context) {
        if (context != null) {
            mContext = context;
            LogUtils.debug(TAG, "start DataBus service");
            Intent dataBusService = new Intent(mContext, DataBusService.class);
            mDataBusConn = new DataBusServiceConnection();
            mContext.bindService(dataBusService, mDataBusConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * The instance is created once under the class lock; the context passed on later calls is
     * ignored until release clears sInstance.
     */
    public static DataBusClient getInstance(Context context) {
        if (null == sInstance) {
            synchronized (DataBusClient.class) {
                if (null == sInstance) {
                    sInstance = new DataBusClient(context);
                }
            }
        }

        return sInstance;
    }

    public boolean getGaldeRaCallActive() {
        if (mDataBusService != null) {
            try {
                return mDataBusService.getGaldeRaCallActive();
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Fail to getGaldeRaCallActive: " + e);
            }
        }
        // True is returned both before the service connects and after a remote failure, so callers
        // see those cases as an active call.
        return true;
    }

    public int readAssistantRecorderData(byte[] buffer) {
        if (mDataBusService != null) {
            try {
                return mDataBusService.readAssistantRecorderData(buffer);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Fail to readAssistantRecorderData: " + e);
            }
        }
        // -1 means no service or a remote failure; otherwise the service's count is passed through
        // unchanged.
        return -1;
    }

    public void release() {
        if (mContext != null) {
            if (mDataBusConn != null) {
                mContext.unbindService(mDataBusConn);
                mDataBusConn = null;
            }
            mDataBusService = null;
            mContext = null;
        }
        // Cleared even if mContext was already null, so the next getInstance always builds and
        // binds a new client.
        sInstance = null;
    }

    public void setVoiceAssistantActive(boolean active) {
        if (mDataBusService != null) {
            try {
                mDataBusService.setVoiceAssistantActive(active);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Fail to setVoiceAssistantActive: " + e);
            }
        }
    }

    public void startAssistantRecorder(boolean status) {
        if (mDataBusService != null) {
            try {
                LogUtils.debug(TAG, "status: " + status);
                mDataBusService.startAssistantRecorder(status);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "Fail to startAssistantRecorder: " + e);
            }
        }
    }

    public void stop(INotifyDisconnectCallback call) {
        if (mDataBusService != null) {
            try {
                mDataBusService.stop(call);
            } catch (RemoteException e) {
                LogUtils.error(TAG, "stop fail: " + e.getLocalizedMessage());
            }
        }
    }

    public class DataBusServiceConnection implements ServiceConnection {
        public DataBusServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Runs on the main thread once binding completes, and again on any reconnection; every
            // forwarding method reads this field.
            mDataBusService = IDataBusService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logs: mDataBusService keeps the old proxy, so calls until the next
            // onServiceConnected may fail with RemoteException and fall back.
            LogUtils.debug(TAG, "Disconnected from DataBusService");
        }
    }

}
