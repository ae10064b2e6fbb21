/*
 * Client-side entry point for the vision plugin. registerPlugin asks the core service for the
 * plugin binder and, on success, keeps an IVisionService for it. detect then stores the input in
 * fields and runs detectInner. detectInner uploads the image to get an id, calls doDetect with
 * that id and the attribute, and packs the status and objects into a VisionResult. Until
 * registerPlugin has set mService, every detect returns SERVICE_NOT_CONNECTED and requests a
 * reconnect. The input passes through shared fields between the two steps, so concurrent detect
 * calls on one instance overwrite each other's input.
 */
package com.xiaomi.aicr.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.AiCrLog;
import com.xiaomi.aicr.common.ManagerBase;
import com.xiaomi.aicr.common.ServiceStatusListener;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.nlp.NLPManager;
import com.xiaomi.aicr.plugin.IVisionService;

import java.util.ArrayList;
import java.util.List;

public class VisionManager extends ManagerBase {
    private static final String TAG = "VisionManager";
    private static final String DESC = "com.xiaomi.aicr.plugin.IVisionService";
    /**
     * Set only by registerPlugin; null means every detection is refused.
     */
    IVisionService mService;

    private ParcelFileDescriptor mDataPfd;
    private Bitmap mDataBitmap;
    private VisionAttribute mAttr;

    public VisionManager(Context ctx) {
        super(ctx);
    }

    public VisionManager(Context ctx, ServiceStatusListener listener) {
        super(ctx, listener);
    }

    /*
     * stores the input: either a fd or a bitmap, the other one is null
     */
    private void setDataSource(ParcelFileDescriptor pfd, Bitmap bm, VisionAttribute attr) {
        mDataPfd = pfd;
        mDataBitmap = bm;
        mAttr = attr;
    }

    private VisionResult detectInner() {
        VisionResult res = new VisionResult();

        if (mService == null) {
            AiCrLog.debug(TAG, "service not connected, try reconnect");
            res.setStatus(Constants.STATUS_DEFINE.SERVICE_NOT_CONNECTED);
            // Returns without waiting for the reconnect, so this call still fails, and a later
            // call may succeed once registerPlugin runs.
            tryReconnect();
            return res; // not connected
        }

        res.setAttribute(mAttr);

        try {
            // Stays -1 when both inputs are null, so that case ends as SET_IMAGE_FAIL without a
            // remote call. The file descriptor wins when both inputs are set. Any negative id
            // returned by the service also counts as a failure.
            int imgId = -1;
            if (mDataPfd != null) {
                imgId = mService.setImageParcelFileDesciptor(mDataPfd);
            } else if (mDataBitmap != null) {
                imgId = mService.setImage(mDataBitmap);
            }

            if (imgId < 0) {
                res.setStatus(Constants.STATUS_DEFINE.SET_IMAGE_FAIL);
                return res;
            }

            List<VisionObject> objs = new ArrayList<>();
            AiCrLog.info(TAG, "detectInner: ");
            int status = mService.doDetect(imgId, objs, mAttr);
            // The service's raw int is mapped through Constants.getStatusDefine and stored as that
            // status's ordinal. The objects are stored even when the status is not OK, but
            // collectTexts refuses to read them then.
            res.setStatus(Constants.getStatusDefine(status));
            res.setResults(null, objs);
        } catch (RemoteException e) {
            /*
             * remote call failed, e.g. the service died
             */
            res.setStatus(Constants.STATUS_DEFINE.SERVICE_ERROR);
        }
        return res;
    }

    /*
     * detect with input a fd
     */
    public VisionResult detect(ParcelFileDescriptor pfd, VisionAttribute attr) {
        setDataSource(pfd, null, attr);
        return detectInner();
    }

    /*
     * detect with a bitmap
     */
    public VisionResult detect(Bitmap bm, VisionAttribute attr) {
        setDataSource(null, bm, attr);
        return detectInner();
    }

    @Override
    public void downloadSpeed(String desc, long speed) {
    }

    @Override
    public void registerPlugin(IAiCrCoreService service) {
        try {
            Bundle args = new Bundle();
            // The core service reports its outcome through the args Bundle, which is read back
            // right after the call.
            IBinder binder = service.getPluginBinder(this, super.toString(), DESC, "", args);
            int st = args.getInt("Status");

            // Only OK replaces mService. DOWNLOADING_FIRST_USE triggers onFirstTimeUse, and any
            // other status leaves mService as it was.
            if (st == Constants.STATUS_DEFINE.OK.ordinal()) {
                mService = IVisionService.Stub.asInterface(binder);
            } else if (st == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                onFirstTimeUse(DESC);
            }
        } catch (Exception e) {
            // Failures, including remote ones, are only logged. The connection state below is
            // still derived from whatever mService holds.
            AiCrLog.debug(TAG, "fail to fetch plugin service " + e);
        }

        // The listener hears OK when connected, or UNSUPPORTED_CAPABILITY when not connected and
        // isSupport(DESC) is false. When not connected but supported, no callback is made.
        connected = (mService != null);
        if (mServiceConn != null && connected) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.OK.ordinal());
        } else if (mServiceConn != null && !connected && !this.isSupport(DESC)) {
            mServiceConn.onStatusChanged(Constants.STATUS_DEFINE.UNSUPPORTED_CAPABILITY.ordinal());
        }
    }

    @Override
    public void unregisterPlugin() {
        AiCrLog.debug(TAG, "Service 断开连接");
        if (mServiceConn != null) {
            mServiceConn.onDisconnected();
        }
    }

    /*
     * whether support
     */
    public static boolean isSupport(Context ctx) {
        return isSupport(ctx, DESC, "V0");
    }

    /**
     * Type 0x6000001 needs NLP support as well as vision support. Every other type checks vision
     * support alone.
     */
    public static boolean isSupportAttr(Context ctx, int type) {
        switch (type) {
            case 0x6000001:
                return isSupport(ctx) && NLPManager.isSupport(ctx);
            default:
                return isSupport(ctx);
        }
    }
}
