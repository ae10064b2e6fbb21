/*
 * Puts a privacy check in front of the normal browser connection. initMediaBrowser binds the app's
 * API service and calls check_privacy, and only on success runs the base initMediaBrowser; code 6,
 * a lost, dead or null binding instead report status -1002 with the no-permission error. A
 * separate controller, started on each bind attempt and stopped on either outcome, is built with a
 * retry count of 5 and reconnectCallback, whose onReconnect re-runs the check in timeout mode.
 * serviceConnection holds the current binding so it can be unbound before a new bind and on
 * release.
 */
package app.media.browser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.kugou.android.third.api.IKGMusicApi;

import app.media5.MediaCallbackHelper;
import reconnect.PlaybackController2;
import app.media7.MediaGeneralUtils;

public class KugouBrowser extends AppMediaBrowser {
    /**
     * The current binding to the API service or null; replaced by each bind attempt and cleared by
     * unbindKugouService.
     */
    public ServiceConnection serviceConnection;
    /**
     * onReconnect re-runs the privacy check with isTimeout true, onReconnectionFailed stops the
     * controller and dispatches the no-permission error, and onTimeout does nothing here.
     */
    public final PlaybackController2.PlaybackCallback reconnectCallback = new PlaybackController2.PlaybackCallback() {
        @Override
        public void onReconnect() {
            checkKugouPrivacy(true);
        }

        @Override
        public void onReconnectionFailed() {
            kugouController.stop();
            setStatusCode(-1002);
            MediaCallbackHelper.getInstance().dispatchError(packageName, getNoPermissionError());
        }

        @Override
        public void onTimeout() {

        }
    };
    /**
     * Must stay below reconnectCallback because field initializers run in textual order; declared
     * above it, setCallback would receive null.
     */
    public final PlaybackController2 kugouController = PlaybackController2.builder().setSubscribeOnConnect(false).setRetryCount(5)
            .setCallback(reconnectCallback).build();

    public KugouBrowser(@NonNull Context context, @NonNull String pkgName) {
        super(context, pkgName);
    }

    /**
     * The base connection runs only from the success path of the privacy check.
     */
    @Override
    public void initMediaBrowser() {
        checkKugouPrivacy(false);
    }

    @NonNull
    @Override
    public Bundle createRootHints(String pkgName) {
        Bundle bundle = super.createRootHints(pkgName);
        // Added on top of the base hints, so the offline, recent, suggested and UCAR flags are
        // kept.
        bundle.putString("appid", "YOUR_APP_ID");
        bundle.putString("secret", "YOUR_APP_SECRET");
        return bundle;
    }

    @Override
    public void release() {
        // Stops the controller and drops the binding before the base release queues the browser
        // disconnect.
        kugouController.stop();
        unbindKugouService();
        super.release();
    }

    public final void checkKugouPrivacy(boolean isTimeout) {
        // On a controller retry with no browser built yet, an unavailable package has its binding
        // dropped and the app launched first; a bind attempt follows in every case.
        if (isTimeout && mediaBrowser == null) {
            final boolean isAppForeground = MediaGeneralUtils.isPackageAvailable(context, packageName);
            if (!isAppForeground) {
                unbindKugouService();
                TaskUtils.startApp(context, packageName);
            }
            LogUtils.d("AppMediaBrowser", "kugou timeout reconnect... " + packageName + "isAppForeground:" + isAppForeground);
        }
        bindKugouService(new KugouConnectCallback() {
            @Override
            public void onFailure() {
                kugouController.stop();
                notifyDisconnected(-1002, false, getNoPermissionError());
            }

            @Override
            public void onSuccess() {
                kugouController.stop();
                // Calls the base initMediaBrowser directly, skipping this class's override so the
                // check is not repeated.
                KugouBrowser.super.initMediaBrowser();
            }
        });
    }

    public final void bindKugouService(@NonNull KugouConnectCallback callback) {
        if (context == null) {
            return;
        }

        // An already connected browser skips the check and goes straight to onSuccess.
        if (isConnected()) {
            callback.onSuccess();
            return;
        }

        // Any earlier binding is released before a new one replaces the field.
        unbindKugouService();

        kugouController.start();

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                IKGMusicApi iKGMusicApi = IKGMusicApi.Stub.asInterface(service);
                try {
                    Bundle bundle = iKGMusicApi.execute("check_privacy", null);
                    int code = bundle.getInt("code", 0);
                    String data = bundle.getString("data", "");
                    // Any code other than 6, including a missing code read as 0, counts as
                    // success.
                    if (6 == code) {
                        LogUtils.error("AppMediaBrowser", "kugou no permission");
                        callback.onFailure();
                    } else {
                        callback.onSuccess();
                    }
                } catch (RemoteException e) {
                    LogUtils.error("AppMediaBrowser", "get kugou info error, info: " + e.getMessage());
                }
                // The binding is released after this single check, whatever its result.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                LogUtils.d("AppMediaBrowser", "KGMusicApiService serviceDisconnected");
                // A service lost while bound is reported as a failure.
                callback.onFailure();
            }

            @Override
            public void onBindingDied(ComponentName name) {
                LogUtils.d("AppMediaBrowser", "KGMusicApiService onBindingDied");
                // Dead and null bindings are unbound before reporting failure.
                context.unbindService(this);
                callback.onFailure();
            }

            @Override
            public void onNullBinding(ComponentName name) {
                LogUtils.d("AppMediaBrowser", "KGMusicApiService onNullBinding");
                context.unbindService(this);
                callback.onFailure();
            }
        };
        Intent intent = new Intent("com.kugou.android.third.api.KGMusicApiService");
        intent.setComponent(new ComponentName("com.kugou.android", "com.kugou.android.third.api.KGMusicApiService"));
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindKugouService() {
        if (context != null && serviceConnection != null) {
            // Unbinding errors, such as for a connection that was already unbound, are logged and
            // ignored; the field is cleared either way.
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                LogUtils.error("AppMediaBrowser", "unbindService error :" + e.getMessage());
            }
            serviceConnection = null;
        }
    }

    /**
     * Result of one privacy check, used by checkKugouPrivacy to either continue into the base
     * connection or report no permission.
     */
    public interface KugouConnectCallback {
        void onSuccess();

        void onFailure();
    }
}
