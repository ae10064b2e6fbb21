/*
 * Connects to a bound service in another package and exchanges Bundle commands with it over two
 * binder interfaces. start5 binds the service with a fresh tag. Once connected, a background
 * thread links a death recipient, registers rpcCallback under that tag and asks the server for its
 * info. The server then drives the client through rpcCallback, whose integer codes are forwarded
 * to one ResultCallback, while sendMessage and sendBinary push one-way commands back. tag,
 * transportAIDL and resultCallback are shared by the main thread, that background thread and
 * binder threads, and stop undoes the registration, the death link and the binding in that order.
 */
package com.xiaomi.ai.android.rpcclient.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;

import com.xiaomi.ai.android.transport.IRPCCallback;
import com.xiaomi.ai.android.transport.ITransportAIDL;

import java.util.UUID;

import com.jalririx.common.utils.LogUtils;

public class TransportClient {

    private static final String TAG = "TransportClient";
    public Context context;
    /**
     * Receives commands from the server on binder threads. Each case checks resultCallback for
     * null, so commands that arrive before setResultCallback are dropped, and synchronous ones
     * then answer null.
     */
    public IRPCCallback rpcCallback = new IRPCCallback.Stub() {
        @Override
        public Bundle execCommand(int cmd, Bundle extra) {
            // Only 104 and 105 return the callback's Bundle to the server; 100, 101 and unknown
            // codes all end in a null reply.
            switch (cmd) {
                case 104:
                    if (resultCallback != null) {
                        return resultCallback.onCall(extra);
                    }
                    break;
                case 105:
                    if (resultCallback != null) {
                        return resultCallback.onQuery(extra);
                    }
                    break;
                case 100:
                    LogUtils.info(TAG, "onConnected:" + tag + ", mResultCallback=" + resultCallback);
                    if (resultCallback != null) {
                        resultCallback.onConnected2();
                    }
                    break;
                case 101:
                    LogUtils.info(TAG, "onError:" + tag + ", mResultCallback=" + resultCallback);
                    if (resultCallback != null) {
                        resultCallback.onError(extra);
                    }
                    break;

                default:
                    break;
            }
            return null;
        }

        @Override
        public void execOnewayCommand(int cmd, Bundle extra) {
            switch (cmd) {
                case 103:
                    if (resultCallback != null) {
                        resultCallback.onMessage(extra);
                    }
                    break;
                case 102:
                    if (resultCallback != null) {
                        resultCallback.onBinary(extra);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Session id set by start5 and sent with every call to the server; it is null until start5
     * runs.
     */
    public String tag;
    public final String packageName;
    public ServiceConnection serviceConnection;
    public ResultCallback resultCallback;
    /**
     * Set on the connection thread and cleared on binder death; every send checks it for null
     * before use.
     */
    public ITransportAIDL transportAIDL;
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogUtils.info(TAG, "binderDied, " + tag);
            // Returns quietly when no proxy is held, so a second call after the field is cleared
            // reports nothing.
            if (transportAIDL == null) {
                return;
            }
            transportAIDL.asBinder().unlinkToDeath(deathRecipient, 0);
            transportAIDL = null;
            // Reports the lost connection through onError with code 820 and message "binder
            // death", the same callback that command 101 uses.
            if (resultCallback != null) {
                Bundle result = new Bundle();
                result.putInt("code", 820);
                result.putString("msg", "binder death");
                resultCallback.onError(result);
            }
        }
    };
    /**
     * Optional Bundle sent on registration; the connection thread writes clientVersion and
     * timestamp into this same object, not a copy.
     */
    public Bundle extras;

    /**
     * Keeps the application context so the binding does not hold on to a shorter-lived context
     * passed in; packageName must be non-null and names the app that hosts the service.
     */
    public TransportClient(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        if (packageName == null) {
            throw new IllegalArgumentException("context or package is null");
        }
    }

    /**
     * Concatenates the two 64-bit halves of a random UUID in hex. Long.toHexString drops leading
     * zeros, so the result is at most 32 characters; for example, halves 0x1a and 0xff give
     * "1aff".
     */
    public static String generateTag() {
        UUID uuid = UUID.randomUUID();
        return Long.toHexString(uuid.getMostSignificantBits()) + Long.toHexString(uuid.getLeastSignificantBits());
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Sends one-way command 2 with the Bundle. If there is no connection yet, or after binder
     * death, it only logs and drops the Bundle; remote failures are also only logged.
     */
    public void sendBinary(Bundle extra) {
        if (transportAIDL == null) {
            LogUtils.error(TAG, "sendBinary: TransportAIDL is null");
            return;
        }
        if (extra == null) {
            LogUtils.error(TAG, "sendBinary: bundle is null");
            return;
        }
        try {
            transportAIDL.execOnewayCommand(tag, 2, extra);
        } catch (RemoteException e) {
            LogUtils.error(TAG, LogUtils.getStackTraceString(e));
        }
    }

    /**
     * Same as sendBinary, but sends one-way command 1.
     */
    public void sendMessage(Bundle extra) {
        if (transportAIDL == null) {
            LogUtils.error(TAG, "sendMessage: TransportAIDL is null");
            return;
        }
        if (extra == null) {
            LogUtils.error(TAG, "sendMessage: bundle is null");
            return;
        }
        try {
            transportAIDL.execOnewayCommand(tag, 1, extra);
        } catch (RemoteException e) {
            LogUtils.error(TAG, LogUtils.getStackTraceString(e));
        }
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Returns whether the bind request was accepted, not whether the service is connected; the
     * connection completes later in onServiceConnected. Each call creates a new tag and a new
     * ServiceConnection, replacing the ones that stop uses.
     */
    public boolean start5(boolean newProcess) {
        tag = generateTag();
        long timestamp = System.currentTimeMillis();
        LogUtils.info(TAG, "start:" + tag + ", timestamp=" + timestamp);
        Intent intent = new Intent();
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("tag", tag);
        intent.setAction("xiaomi.intent.action.transport_service");
        // The explicit component targets TransportService inside packageName, and the timestamp
        // and tag extras travel with the bind Intent.
        intent.setComponent(new ComponentName(packageName, "com.xiaomi.ai.android.rpcserver.server.TransportService"));
        serviceConnection = new TransportServiceConnection();
        boolean connected = false;
        try {
            // When newProcess is set on Android 11 or later, binds as the user whose serial number
            // is 0; otherwise uses plain bindService. BIND_AUTO_CREATE creates the service if it
            // is not running.
            if (newProcess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                UserHandle userHandle = userManager.getUserForSerialNumber(0);
                LogUtils.info(TAG, "bindServiceAsUser");
                connected = context.bindServiceAsUser(intent, serviceConnection, Context.BIND_AUTO_CREATE, userHandle);
            } else {
                LogUtils.info(TAG, "bindService");
                connected = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, LogUtils.getStackTraceString(e));
        }
        LogUtils.info(TAG, "start connected:" + connected);
        return connected;
    }

    /**
     * Unregisters the callback and removes the death link before unbinding. The finally block
     * makes unbindService run even when unregisterCallback throws, and that RemoteException still
     * reaches the caller. transportAIDL and tag keep their values.
     */
    public void stop() throws RemoteException {
        LogUtils.info(TAG, "stop:" + tag + ", mTransportAIDL=" + transportAIDL);
        try {
            if (transportAIDL != null) {
                transportAIDL.unregisterCallback(tag, rpcCallback);
                transportAIDL.asBinder().unlinkToDeath(deathRecipient, 0);
            }
        } finally {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Receives everything the server sends; the Bundles returned by onCall and onQuery go back to
     * the server as replies to synchronous commands.
     */
    public interface ResultCallback {
        void onMessage(Bundle extra);

        void onBinary(Bundle extra);

        Bundle onCall(Bundle extra);

        Bundle onQuery(Bundle extra);

        void onConnected2();

        void onError(Bundle extra);
    }

    public class TransportServiceConnection implements ServiceConnection {

        /**
         * Packs a major.minor.patch string into one int as major*1000000 + minor*1000 + patch, so
         * "1.0.13" gives 1000013; any parse failure yields 0.
         */
        public int getSdkVersion() {
            try {
                String version = "1.0.13";
                String[] split = version.split("\\.");
                int sdkVersion = Integer.parseInt(split[0]) * 1000 * 1000 + Integer.parseInt(split[1]) * 1000 + Integer.parseInt(split[2]);
                LogUtils.debug(TAG, "onGetSDKVersion : " + sdkVersion);
                return sdkVersion;
            } catch (Exception e) {
                LogUtils.error(TAG, LogUtils.getStackTraceString(e));
            }
            return 0;
        }

        @Override
        public void onServiceConnected(ComponentName name, final IBinder binder) {
            LogUtils.info(TAG, "onServiceConnected:" + tag);

            // Binder calls block, so setup runs on a new thread instead of the thread that
            // delivers onServiceConnected.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // linkToDeath throws RemoteException if the service is already dead, which
                        // ends setup before registration.
                        binder.linkToDeath(deathRecipient, 0);
                        transportAIDL = ITransportAIDL.Stub.asInterface(binder);
                        if (transportAIDL == null) {
                            LogUtils.error(TAG, "onServiceConnected: mTransportAIDL is null");
                            return;
                        }
                        Bundle bundle = null;
                        if (extras != null) {
                            bundle = extras;
                        } else {
                            bundle = new Bundle();
                        }
                        // Adds the packed client version and the current time to the registration
                        // Bundle.
                        bundle.putInt("clientVersion", getSdkVersion());
                        bundle.putLong("timestamp", System.currentTimeMillis());
                        // Registers rpcCallback under this tag first, then sends command 4 with no
                        // Bundle; the returned serverVersion is only logged.
                        transportAIDL.registerCallback(tag, rpcCallback, bundle);
                        Bundle serverInfo = transportAIDL.execCommand(tag, 4, null);
                        if (serverInfo != null) {
                            LogUtils.info(TAG, "serverVersion: " + serverInfo.getInt("serverVersion"));
                        }
                    } catch (RemoteException e) {
                        LogUtils.error(TAG, LogUtils.getStackTraceString(e));
                    }
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.info(TAG, "onServiceDisconnected");
        }
    }

}
