/*
 * Wraps a plugin binder obtained from the core service and forwards two text queries to it:
 * segmentation (cut) and entity extraction (detect, which calls the remote extract).
 * registerPlugin must succeed before the query methods return data. Until then each query returns
 * null and calls tryReconnect. The mService field is set in registerPlugin and cleared in
 * unregisterPlugin, and both keep the connected flag and the optional ServiceStatusListener in
 * step with it.
 */
package com.xiaomi.aicr.nlp;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.AiCrLog;
import com.xiaomi.aicr.common.ManagerBase;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.plugin.INerService;

import java.util.List;

public class NLPManager extends ManagerBase {
    /**
     * Interface descriptor used both to request the plugin binder and to check support.
     */
    private static final String DESC = "com.xiaomi.aicr.plugin.INerService";
    private static final String TAG  = "NLPManager";

    private INerService mService    = null;

    public NLPManager(Context context)  {
        super(context);

    }
    public NLPManager(Context context, ServiceStatusListener conn)  {
        super(context, conn);

    }

    public static boolean isSupport(Context context) {
        return ManagerBase.isSupport(context, DESC, "V0");
    }

    /**
     * Returns null when not connected or when the remote call throws RemoteException, so callers
     * must treat null as failure rather than as an empty result.
     */
    public List<String> cut(String query) {
        try {
            if (mService != null) {
                return mService.cut(query);
            }
            AiCrLog.error(TAG, "service not connected yet!");
            tryReconnect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same null convention as cut, forwarding to the remote extract call.
     */
    public List<Entity> detect(String query) {
        try {
            if (mService != null) {
                return mService.extract(query);
            }
            AiCrLog.error(TAG, "service not connected yet!");
            tryReconnect();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public void downloadSpeed(String desc, long speed) {

    }

    @Override
    public void registerPlugin(IAiCrCoreService service) {
        try {
            Bundle bundle = new Bundle();
            // The status comes back through the bundle out-parameter rather than the binder, and a
            // missing "Status" key reads as 0.
            IBinder binder = service.getPluginBinder(this, super.toString(), DESC, "", bundle);
            int ret = bundle.getInt("Status");
            if (ret == Constants.STATUS_DEFINE.OK.ordinal()) {
            // 获取成功，则获取到具体的Binder对象
                mService = INerService.Stub.asInterface(binder);
            }
            else if(ret == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                onFirstTimeUse(DESC);
            }
        } catch (Exception e) {
            AiCrLog.debug(TAG, "fail to fetch plugin service " + e);
        }
        // The listener hears OK on success, or UNSUPPORTED_CAPABILITY when the capability is
        // reported unsupported. Any other failure, including the first-use download case, sends it
        // no status.
        connected = (mService != null);
        if (mServiceConn != null && connected) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.OK.ordinal());
        } else if (mServiceConn != null && !connected
                && !isSupport(DESC)) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.UNSUPPORTED_CAPABILITY.ordinal());
        }
    }

    @Override
    public void unregisterPlugin() {
        AiCrLog.debug(TAG, "Service 断开连接");
        mService = null;
        connected = false;
        if (mServiceConn != null) {
            mServiceConn.onDisconnected();
        }
    }
}
