/*
 * Runs an Android bound service whose binder lets other apps report their state, register a
 * callback and push audio into the ECSDKService singleton. onBind hands out a new ServiceStubImpl,
 * unless the service listener reports neutral, in which case binding yields no binder. Each binder
 * method first enforces the fennora.sdk.permission.DATA_SERVICE permission, then forwards to
 * ECSDKService or to its ServiceListener. Audio calls that need the listener are dropped with a
 * warning when no listener is set.
 */
package net.fennora.carman.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.carman.utils.L;

public class DataService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        L.d("DataService", "onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // onBind runs on the main thread outside any binder call, so no caller identity exists
        // here; the caller's permission is checked in each binder method instead.
        L.d("DataService", "onBind current thread: " + Thread.currentThread().getName());
        ECSDKService.ServiceListener serviceListener = ECSDKService.getInstance().getServiceListener();
        // A null listener does not block binding. Only a listener that reports neutral does.
        if (null != serviceListener && serviceListener.isNeutral()) {
            return null;
        }
        // A new stub is created for each onBind call. Each stub holds the ECSDKService instance it
        // obtained at construction.
        return new ServiceStubImpl();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.d("DataService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("DataService", "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("DataService", "onDestroy");
    }

    /**
     * Binder methods run on binder threads, not the main thread; each one checks the caller's
     * permission.
     */
    public class ServiceStubImpl extends IRemoteService.Stub {
        private final ECSDKService mECSDKService;

        /**
         * Private, so stubs are created only through onBind.
         */
        private ServiceStubImpl() {
            mECSDKService = ECSDKService.getInstance();
        }

        @Override
        public void setAppStatus(String packageName, boolean open) {
            // enforceCallingPermission throws SecurityException when the binder caller lacks the
            // permission, so nothing below runs for such a caller.
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "setAppStatus");
            Log.i("ServiceStubImpl", "setAppStatus:" + packageName + "," + open);
            mECSDKService.setAppStatus(packageName, open);
            // Opening an app also makes it the current package. Closing leaves the current package
            // unchanged.
            if (open) {
                mECSDKService.setCurrentPackageName(packageName);
            }
        }

        @Override
        public void setCallback(String packageName, boolean open, IDataCallback carDataCallback) throws RemoteException {
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "setCallback");
            // Calling the binder method directly repeats the permission check and updates app
            // status and the current package before the callback is stored.
            setAppStatus(packageName, open);
            mECSDKService.setAIDLCallback(packageName, carDataCallback);
            CarInfo carInfo = mECSDKService.getCarInfo();
            // The new callback gets the capture size, surface and connection state right away only
            // if car info is already known. Otherwise it receives nothing here.
            if (null != carInfo) {
                if (carInfo != null && carDataCallback != null) {
                    L.d("ServiceStubImpl", "send carInfo to:" + packageName + "," + carInfo);
                    // These are synchronous binder calls into the client. A RemoteException from
                    // them propagates out of setCallback after the callback has already been
                    // stored.
                    carDataCallback.sendCaptureConfig(carInfo.getVirtualDisplayWidth(), carInfo.getVirtualDisplayHeight(), mECSDKService.getSurface());
                    carDataCallback.onConnectStatusChange(mECSDKService.isConnecting());
                }
            }
        }

        @Override
        public void setPresentationStatus(String packageName, boolean shown) {
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "setPresentationStatus");
            Log.i("ServiceStubImpl", "setPresentationStatus:" + packageName + "," + shown);
            mECSDKService.setPresentationStatus(packageName, shown);
            ECSDKService.ServiceListener listener = mECSDKService.getServiceListener();
            // Showing the presentation only records the status. Hiding it also asks the listener
            // to postInvalidate.
            if (null != listener && !shown) {
                listener.postInvalidate();
            }
        }

        @Override
        public void startAudio(int sampleRate, int channelCount, int bits) {
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "startAudio");
            ECSDKService.ServiceListener listener = mECSDKService.getServiceListener();
            if (null != listener) {
                // Sample rate, channel count and bit depth are passed through to the listener
                // without any checks.
                listener.start(sampleRate, channelCount, bits);
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }

        @Override
        public void startCarMICRecord(boolean isAudioOffer) {
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "startCarMICRecord");
            ECSDKService.ServiceListener listener = mECSDKService.getServiceListener();
            if (null != listener) {
                listener.startCarMICRecord(isAudioOffer);
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }

        @Override
        public void processAudio(byte[] pcm, int length) {
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "processAudio");
            ECSDKService.ServiceListener listener = mECSDKService.getServiceListener();
            if (null != listener) {
                // length is passed along with the array unchanged, so the listener decides how
                // many bytes of pcm it uses.
                listener.process(pcm, length);
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }

        @Override
        public void stopAudio() {
            enforceCallingPermission("fennora.sdk.permission.DATA_SERVICE", "stopAudio");
            ECSDKService.ServiceListener listener = mECSDKService.getServiceListener();
            if (null != listener) {
                listener.stop();
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }
    }
}
