/*
 * Runs the phone end of a shared network link as a started, unbound foreground service. Each start
 * command that is not a disconnect records the car address from the intent and builds the ongoing
 * notification once. It then enters the foreground and launches three worker threads: an encrypted
 * SOCKS client, the native tun2socks bridge and a native TCP server, the last two both reading
 * carAddress. A disconnect command stops the native TCP server, leaves the foreground and stops the
 * service. onDestroy only leaves the foreground.
 */
package com.miui.carlink.databus.sharenetwork.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.R;

import java.net.DatagramSocket;

import socksproxy.Socksproxy;

public class LocalProxyService extends Service {
    private static final String TAG = "LocalProxyService";
    /**
     * Written by onStartCommand and read by the native worker threads when they run, not when they
     * are started. A null intent, as after a sticky restart, leaves it unchanged, and an intent
     * without the extra sets it to null.
     */
    public String carAddress = "";
    /**
     * Built lazily on the first start command and reused by every later startForeground call.
     */
    public Notification notification;
    public NotificationManager notificationManager;
    /**
     * Released by stopProxy, which closes it when set and then nulls it.
     */
    public DatagramSocket udpSocket;

    /**
     * Starts the encrypted SOCKS client on a new thread, so onStartCommand on the main thread
     * returns at once; anything the client throws is only logged. Every start command calls this
     * again, so repeated starts launch further client threads.
     */
    public final void startProxyClient() {
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.logDebug(TAG, "createLocalProxyThread");
                    // The cipher, password and endpoint must match the startServer call in
                    // RemoteProxyService for the two ends to work together.
                    Socksproxy.startClient("AES-256-GCM", "PROXY_PASSWORD_PLACEHOLDER", "127.0.0.1:8388");
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "run proxy client thread failed!! " + e.getMessage());
                }
            }
        }.start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that clients cannot bind to.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One catch covers every step, so a failing step is only logged and the service still
        // reports START_STICKY.
        try {
            if (intent != null) {
                // A disconnect stops the native TCP server before leaving the foreground and
                // stopping the service, and returns early so no workers restart;
                // START_NOT_STICKY keeps the system from recreating the service for this command.
                if ("com.sharenetwork.demo.DISCONNECT".equals(intent.getAction())) {
                    System.loadLibrary("tun2socks");
                    nativeTcpServerStop();
                    stopProxy();
                    stopSelf();
                    LogUtils.logDebug(TAG, "stop share data...");
                    return Service.START_NOT_STICKY;
                }
                carAddress = intent.getStringExtra("share_data_car_address");
            }
            // The notification and manager are set up only once per service instance; later start
            // commands reuse them.
            if (notification == null) {
                LogUtils.logDebug(TAG, "mNotification null");
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                createNotification(this);
                createNotificationChannel();
            }
            // Posts the notification under ID 2 and marks the service as foreground. Because this
            // runs on every start, a repeated start reposts the same notification.
            startForeground(2, notification);
            // The three workers run on separate threads with no order between them.
            startProxyClient();
            startTun2socks();
            startTcpServer();
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "start LocalProxyService failed!! " + e);
        }
        return Service.START_STICKY;
    }

    /**
     * Registers a silent, high-importance channel and builds the ongoing notification, whose tap
     * opens the connection info activity in a fresh task. The result is stored in the notification
     * field and also returned. If the notification service is unavailable, nothing is built and
     * the current field value is returned.
     */
    public final Notification createNotification(Context context) {
        LogUtils.logDebug(TAG, "createNotification.");

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            String channelId = "share_net_notification_id";
            NotificationChannel nc = new NotificationChannel(channelId, context.getString(R.string.share_data_content_title),
                    NotificationManager.IMPORTANCE_HIGH);
            // A null sound silences notifications on this channel despite its high importance.
            nc.setSound(null, null);
            nm.createNotificationChannel(nc);

            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.carlink",
                    "com.jalririx.launcher.settings.phone.UBrideRaInfoActivity"));
            // NEW_TASK is needed to start an activity from outside an activity context, and
            // CLEAR_TASK replaces any existing stack in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, getPendingIntentFlags());
            String contentText = context.getString(R.string.share_data_content_text);

            Bundle bundle = new Bundle();
            bundle.putBoolean("miui.showAction", true);

            // setOngoing keeps the user from swiping the notification away while the service runs.
            notification = new Notification.Builder(context, channelId)
                    .setContentTitle(context.getString(R.string.share_data_content_title))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.app_icon_carwith)
                    .setWhen(0)
                    .setOngoing(true)
                    .setColor(Color.parseColor("#ff607D8B"))
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setCategory(Notification.CATEGORY_REMINDER)
                    .setExtras(bundle)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setContentIntent(contentIntent).build();
        }
        return notification;
    }

    /**
     * Registers a second, low-importance channel under its own ID. Creating a channel that already
     * exists does not reset the user's settings for it, so repeated calls are harmless. Nothing
     * happens if notificationManager is unset.
     */
    public final void createNotificationChannel() {
        LogUtils.logDebug(TAG, "createNotificationChannel");
        NotificationChannel channel = new NotificationChannel(
                    "share-data-service-channel", this.getString(R.string.service_proxy), NotificationManager.IMPORTANCE_LOW);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Loads the native library and hands carAddress to nativeTun2socksStart on its own thread.
     * Exceptions are logged and the returned int is ignored.
     */
    public final void startTun2socks() {
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.logDebug(TAG, "createTun2socksThread");
                    // Once the library is loaded, loading it again in the other thread is a no-op,
                    // so either thread may get there first.
                    System.loadLibrary("tun2socks");
                    nativeTun2socksStart(carAddress);
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "run tun2socks thread failed!! " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Same pattern as startTun2socks, but for nativeTcpServerStart; nativeTcpServerStop on
     * disconnect is its counterpart.
     */
    public final void startTcpServer() {
        new Thread() {
            @Override
            public void run() {
                try {
                    LogUtils.logDebug(TAG, "createTcpServerThread");
                    System.loadLibrary("tun2socks");
                    nativeTcpServerStart(carAddress);
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, "run tun2socks thread failed!! " + e.getMessage());
                }
            }
        }.start();
    }


    /**
     * From SDK level S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
     * returned there. A device below S gets 0.
     */
    public final int getPendingIntentFlags() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * Removes the notification as the service leaves the foreground, then
     * closes and clears udpSocket. Clearing the socket makes a second call, such as onDestroy
     * after a disconnect, a no-op for it. Errors are logged, not thrown.
     */
    public final void stopProxy() {
        LogUtils.logDebug(TAG, "stopProxy");
        try {
            stopForeground(STOP_FOREGROUND_REMOVE);
            if (udpSocket != null) {
                udpSocket.close();
            }
            udpSocket = null;
        } catch (Exception e) {
            LogUtils.logError(TAG, "stopProxy error: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        stopProxy();
        LogUtils.logDebug(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * These are implemented in the tun2socks native library, which startTun2socks or
     * startTcpServer loads; calling any of them before that load fails with UnsatisfiedLinkError.
     */
    public native int nativeTun2socksStart(String carAddr);

    public native int nativeTcpServerStart(String carAddr);

    public native int nativeTcpServerStop();
}
