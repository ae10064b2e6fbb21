/*
 * Binds to an image segmentation plugin hosted by a core service and forwards model and
 * segmentation calls to it. registerPlugin asks the core service for the plugin binder and keeps
 * it in mService only when the returned status is OK. It then reports the outcome to the optional
 * status listener. Every other plugin call checks mService first, so it must follow a successful
 * registration; until then, model calls return -1, the version call returns "-1" and segmentation
 * returns null.
 */
package com.xiaomi.aicr.vision.imagesegment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.ManagerBase;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.common.AiCrLog;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.plugin.IImageSegmentService;
import com.xiaomi.aicr.vision.VisionAttribute;

public class ImageSegmentManager extends ManagerBase {
    private static final String TAG = "ImageSegmentManager";
    private static final String DESC = "com.xiaomi.aicr.plugin.IImageSegmentService";

    /**
     * Stays null until a registration returns status OK; a later failed registration does not
     * clear it.
     */
    IImageSegmentService mService;

    // Fetches the plugin binder and reports the resulting status to the listener
    @Override
    public void registerPlugin(IAiCrCoreService mTempService) {
        try {
            Bundle obj = new Bundle();
            // The status is read from the bundle after this call, so the bundle carries the
            // outcome back alongside the binder.
            IBinder binder = mTempService.getPluginBinder(this, super.toString(), DESC, "5.0", obj);
            final int status = obj.getInt("Status");
            if (status == Constants.STATUS_DEFINE.OK.ordinal() ) {
                mService = IImageSegmentService.Stub.asInterface(binder);
            } else if (status == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                // The first-use status leaves mService untouched, so plugin calls keep failing
                // until a later registration succeeds.
                this.onFirstTimeUse(DESC);
            }
        } catch (Exception e) {
            // Any failure, including a remote one, is only logged, and the status reporting below
            // still runs.
            AiCrLog.debug(TAG, "fail to fetch plugin service " + e);
        }

        // Connection is judged only by whether a binder is held, so a binder from an earlier
        // successful registration keeps this true.
        this.connected = mService != null;
        if (mServiceConn != null && this.connected) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.OK.ordinal());
        } else if (mServiceConn != null && !this.connected
                && !isSupport(DESC)) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.UNSUPPORTED_CAPABILITY.ordinal());
        }
    }

    @Override
    public void unregisterPlugin() {
        AiCrLog.debug(TAG, "Service 断开连接");
        // The listener may be null when the single-argument constructor was used.
        if (this.mServiceConn != null) {
            mServiceConn.onDisconnected();
        }
    }

    public static boolean isSupport(Context ctx) {
        // Checks support against version tag "V0", while registration requests version "5.0".
        return ManagerBase.isSupport(ctx, DESC, "V0");
    }

    public ImageSegmentManager(Context ctx) {
        this(ctx, null);
    }

    public ImageSegmentManager(Context ctx, ServiceStatusListener listener) {
        super(ctx, listener);
    }

    @Override
    public void downloadSpeed(String sourceurl, long speed) {

    }

    public String getAlgorithmVersion() throws RemoteException {
        AiCrLog.debug(TAG, "getAlgorithmVersion");
        if (mService != null) {
            return mService.getAlgorithmVersion();
        }
        // "-1" means no plugin is bound; a remote failure instead propagates as RemoteException.
        return "-1";
    }

    public int initAlgorithmCachePath() {
        // Unlike the other model calls, any exception here is caught, so -1 means either unbound
        // or failed.
        try {
            AiCrLog.debug(TAG, "initAlgorithmCachePath");
            if (mService != null) {
                return mService.initAlgorithmCachePath();
            }
        } catch (Exception e) {
            AiCrLog.error(TAG,"initAlgorithmCachePath exception: " + e);
            return -1;
        }
        return -1;
    }

    public int initPersonModel() throws RemoteException {
        AiCrLog.debug(TAG, "initPersonModel");
        if (mService != null) {
            return mService.initPersonModel();
        }
        // The model and release calls return -1 when unbound and let RemoteException reach the
        // caller.
        return -1;
    }

    public int initSkyModel() throws RemoteException {
        AiCrLog.debug(TAG, "initSkyModel");
        if (mService != null) {
            return mService.initSkyModel();
        }
        return -1;
    }

    public int releaseAll() throws RemoteException {
        AiCrLog.debug(TAG, "releaseAll");
        if (mService != null) {
            return mService.releaseAll();
        }
        return -1;
    }

    public int releaseModel(boolean personFirst, boolean lightFirst) throws RemoteException {
        AiCrLog.debug(TAG, "releaseModel");
        if (mService != null) {
            return mService.releaseModel(personFirst, lightFirst);
        }
        return -1;
    }

    public SegmentResult segment(Bitmap sourceBitmap, VisionAttribute attr) {
        AiCrLog.debug(TAG, "segment bitmap");
        // Arguments are checked before the binding, so null arguments throw even when no plugin is
        // bound.
        if (sourceBitmap == null || attr == null) {
            throw new NullPointerException("bitmap or attr is null");
        }

        try {
            if (mService != null) {
                return mService.segment(sourceBitmap, attr);
            }
            // null is returned both when unbound and on a remote failure, so callers cannot tell
            // the two apart.
            return null;
        } catch (RemoteException e) {
            AiCrLog.error(TAG, "segment exception: " + e);
            return null;
        }
    }

    public SegmentResult segmentByFd(ParcelFileDescriptor source, VisionAttribute attr) {
        AiCrLog.debug(TAG, "segmentByFd FileDescriptor");
        // Same contract as segment: null arguments throw, and an unbound plugin or a remote
        // failure yields null.
        if (source == null || attr == null) {
            throw new NullPointerException("fd or attr is null");
        }

        try {
            if (mService != null) {
                return mService.segmentByFd(source, attr);
            }
            return null;
        } catch (RemoteException e) {
            AiCrLog.error(TAG, "segment exception: " + e);
            return null;
        }
    }
}
