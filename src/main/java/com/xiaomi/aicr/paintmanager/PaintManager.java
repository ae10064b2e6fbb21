/*
 * Wraps a paint plugin service reached through the core service's binder. It fetches the binder on
 * registration, tracks a PaintManagerStatus, and forwards init, paint, progress, bitmap and
 * release calls, with a fixed 512x512 size for painting. paintManager_check reports readiness by
 * first confirming the host package is installed and then querying the remote service. Every
 * forwarding method returns -1 or null when the service is missing or the call throws
 * RemoteException, and calls tryReconnect in the first case. After a disconnect, unregisterPlugin
 * starts a reconnect thread while the retry budget lasts, and a later registerPlugin refills that
 * budget.
 */
package com.xiaomi.aicr.paintmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.constants.StatusCodes;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.common.AiCrLog;
import com.xiaomi.aicr.common.ManagerBase;
import com.xiaomi.aicr.constant.Constants;
import com.xiaomi.aicr.paintservice.IPaintService;
import com.xiaomi.aicr.paintservice.IPaintStatusCallback;

public class PaintManager extends ManagerBase {

    private static final String DESC = "com.xiaomi.aicr.paintservice.IPaintService";
    private static final String TAG  = "PaintManager:";
    private IPaintService mService = null;
    /**
     * Holds the last known connection state; paintManager_check can return LOW_POWER and
     * OVER_HEATING without storing them here.
     */
    private PaintManagerStatus paintManagerStatus = PaintManagerStatus.UNCONNECTED;
    /**
     * Fixed output size passed with every paint request; callers cannot choose it.
     */
    private static final int imgWidth = 512, imgHeight = 512;

    /**
     * Package whose presence paintManager_check requires before it touches the service.
     */
    private String PACKAGE_NAME = "com.xiaomi.aicr";
    private PackageManager packageManager = null;
    /**
     * Reconnect attempts left after disconnects; set back to 3 on each registerPlugin.
     */
    private int retryCount = 3;

    public PaintManager(Context context) {
        super(context);
        packageManager = context.getPackageManager();
    }

    @Override
    public void registerPlugin(IAiCrCoreService service) {
        AiCrLog.info(TAG, "registerPlugin");
        try {
            Bundle bundle = new Bundle();
            IBinder binder = service.getPluginBinder(this, super.toString(), DESC, "", bundle);
            int ret = bundle.getInt("Status");
            if (ret == Constants.STATUS_DEFINE.OK.ordinal()) {
                // 获取成功，则获取到具体的Binder对象
                mService = IPaintService.Stub.asInterface(binder);
            } else if(ret == Constants.STATUS_DEFINE.DOWNLOADING_FIRST_USE.ordinal()) {
                paintManagerStatus = PaintManagerStatus.UNDOWNLOADED;
                AiCrLog.info(TAG, "paintManagerStatus is UNDOWNLOADED!");
                onFirstTimeUse(DESC);
            }
        } catch (Exception e) {
            AiCrLog.info(TAG, "fail to fetch plugin service " + e);
        }

        connected = (mService != null);
        // The UNDOWNLOADED state set above takes precedence, so a first-use download never becomes
        // UNSUPPORTED or UNCONNECTED here even though mService is still null.
        if (paintManagerStatus == PaintManagerStatus.UNDOWNLOADED){
            AiCrLog.info(TAG, "paintManagerStatus is UNDOWNLOADED!!");
        }else if(connected){
            paintManagerStatus = PaintManagerStatus.CONNECTED;
            AiCrLog.info(TAG, "paintManagerStatus is CONNECTED");
        }else if(!connected && !isSupport(DESC)) {
            paintManagerStatus = PaintManagerStatus.UNSUPPORTED;
            AiCrLog.info(TAG, "paintManagerStatus is UNSUPPORTED");
        }else{
            paintManagerStatus = PaintManagerStatus.UNCONNECTED;
            AiCrLog.info(TAG, "paintManagerStatus is UNCONNECTED");
        }

        // Refilling the budget here means each new registration allows three more automatic
        // reconnects.
        if(service != null){
            retryCount = 3;
        }

    }

    @Override
    public void unregisterPlugin() {
        AiCrLog.info(TAG, "unregisterPlugin");
        if (mServiceConn != null) {
            mServiceConn.onDisconnected();
        }
        paintManagerStatus = PaintManagerStatus.UNCONNECTED;
        mService = null;
        // The decrement happens after the comparison. Starting from 3, disconnects retry at 3, 2
        // and 1; a fourth disconnect without an intervening registerPlugin sees 0, skips the retry
        // and leaves the count at -1.
        if(retryCount-- > 0){
            // The reconnect runs on a new thread so unregisterPlugin returns without waiting for
            // it.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            tryReconnect();
                            AiCrLog.info(TAG, "retry connect service");
                        }
                    }
            ).start();
        }

    }

    @Override
    public void downloadSpeed(String desc, long speed) {

    }


    public PaintManagerStatus paintManager_check() {
        Log.e(TAG, "paintManager_check !");

        PackageInfo pi = null;
        try {
            // A missing package returns UNSUPPORTED at once, whatever the stored state is.
            pi = packageManager.getPackageInfo(PACKAGE_NAME, 0);
            AiCrLog.info(TAG, "aicr version is: " + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            AiCrLog.info(TAG, "aicr not found, not support");
            return PaintManagerStatus.UNSUPPORTED;
        }

        // Only the CONNECTED and UNDOWNLOADED states query the remote. UNSUPPORTED is returned as
        // stored, and UNCONNECTED falls through to a reconnect.
        if(paintManagerStatus == PaintManagerStatus.CONNECTED || paintManagerStatus == PaintManagerStatus.UNDOWNLOADED){
            try{
                // In the UNDOWNLOADED state mService is normally still null, so the stored state
                // is returned as is.
                if(mService == null){
                    Log.e(TAG, "paintManager_check: mService == null, download failed?" + paintManagerStatus);
                    return paintManagerStatus;
                }

                int status = mService.paintService_check();
                // The remote result is mapped as follows: resultOk stores CONNECTED,
                // resultCancelled returns LOW_POWER, and resultError returns OVER_HEATING. Any
                // other value stores UNDOWNLOADED.
                if(status == StatusCodes.resultOk){
                    paintManagerStatus = PaintManagerStatus.CONNECTED;
                    AiCrLog.info(TAG, "paintManagerStatus is CONNECTED");
                }else if(status == StatusCodes.resultCancelled){
                    AiCrLog.info(TAG, "paintManagerStatus is LOW_POWER");
                    return PaintManagerStatus.LOW_POWER;
                }else if(status == StatusCodes.resultError){
                    AiCrLog.info(TAG, "paintManagerStatus is OVER_HEATING");
                    return PaintManagerStatus.OVER_HEATING;
                }else{
                    paintManagerStatus = PaintManagerStatus.UNDOWNLOADED;
                    AiCrLog.info(TAG, "paintManagerStatus is UNDOWNLOADED");
                }
            }catch (RemoteException e){
                e.printStackTrace();
                // A failed remote call downgrades the state to UNCONNECTED, so the block below
                // triggers a reconnect within the same check.
                paintManagerStatus = PaintManagerStatus.UNCONNECTED;
            }
        }

        if(paintManagerStatus == PaintManagerStatus.UNCONNECTED){
            AiCrLog.info(TAG, "try reconnect Service");
            tryReconnect();
        }

        Log.e(TAG, "paintManager_check" + paintManagerStatus);
        return paintManagerStatus;

    }

    /**
     * Returns the remote init result, or -1 when not connected or on RemoteException. The same -1
     * convention holds for getProcess, paintWithCallback and release below.
     */
    public int paintManager_init(){

        try{
            if(mService == null){
                Log.e(TAG, "service not connected yet!");
                tryReconnect();
                return -1;
            }

            Log.e(TAG, "paintManager_init");
            return mService.paintService_init();

        }catch (RemoteException e){
            e.printStackTrace();
        }

        return -1;
    }

    public int paintManager_getProcess(int channelNum){

        try{
            if(mService == null){
                Log.e(TAG, "service not connected yet!");
                tryReconnect();
                return -1;
            }

            Log.e(TAG, "paintManager_getProcess");
            return mService.paintService_getProcess(channelNum);

        }catch (RemoteException e){
            e.printStackTrace();
        }

        return -1;

    }

    /**
     * Returns null when not connected or on RemoteException; a null bitmap from the remote looks
     * the same to the caller.
     */
    public Bitmap paintManager_getBitmap(int channelNum){

        try{
            if(mService == null){
                Log.e(TAG, "service not connected yet!");
                tryReconnect();
                return null;
            }

            Log.e(TAG, "paintManager_getBitmap");
            return mService.paintService_getBitmap(channelNum);

        }catch (RemoteException e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The title and callback go to the remote along with the fixed imgWidth and imgHeight. The
     * callback binder is passed on so the remote side can call onPaintFinished or onPaintFailed on
     * it.
     */
    public int paintManager_paintWithCallback(String title, IPaintStatusCallback callback){

        try{
            if(mService == null){
                Log.e(TAG, "service not connected yet!");
                tryReconnect();
                return -1;
            }

            Log.e(TAG, "paintManager_paintWithCallback");
            return mService.paintService_paintWithCallback(imgWidth, imgHeight, title ,callback);


        }catch (RemoteException e){
            e.printStackTrace();
        }

        return -1;
    }

    public int paintManager_release(){

        try{
            if(mService == null){
                Log.e(TAG, "service not connected yet!");
                tryReconnect();
                return -1;
            }

            Log.e(TAG, "paintManager_release");
            return mService.paintService_release();

        }catch (RemoteException e){
            e.printStackTrace();
        }

        return -1;
    }
}
