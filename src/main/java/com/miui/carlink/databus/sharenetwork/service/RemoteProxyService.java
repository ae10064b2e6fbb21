/*
 * Runs the remote end of the encrypted SOCKS link as a started, unbound service. Each start
 * command launches the proxy server on a fresh thread, using the cipher, password and local
 * endpoint that LocalProxyService passes to its client. A disconnect command stops the service and
 * returns START_NOT_STICKY without starting anything.
 */
package com.miui.carlink.databus.sharenetwork.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import socksproxy.Socksproxy;

public class RemoteProxyService extends Service {
    private static final String TAG = "RemoteProxyService";

    /**
     * The server runs on its own thread so onStartCommand returns at once; failures are only
     * logged.
     */
    public final void startRemoteProxy() {
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.logDebug(TAG, "createRemoteProxyThread");
                    Socksproxy.startServer("AES-256-GCM", "PROXY_PASSWORD_PLACEHOLDER", "127.0.0.1:8388");
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "run remote proxy failed!! " + e.getMessage());
                }
            }
        }.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                if ("com.sharenetwork.demo.DISCONNECT".equals(intent.getAction())) {
                    LogUtils.logDebug(TAG, "exit remote proxy process...");
                    stopSelf();
                    return Service.START_NOT_STICKY;
                }
            }
            // Any other intent, or a null one after a sticky restart, starts another server
            // thread.
            startRemoteProxy();
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "start RemoteProxyService failed!! " + e.getMessage());
        }
        return Service.START_STICKY;
    }
}
