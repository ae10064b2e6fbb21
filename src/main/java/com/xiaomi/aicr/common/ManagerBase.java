/*
 * Base for client managers that bind to the core service and each obtain one plugin binder from
 * it. Construction starts and binds the service on Android S and later. onServiceConnected stores
 * the core interface and passes it to the subclass's registerPlugin, which sets connected (as
 * MIotManager does); a disconnect clears both and calls unregisterPlugin. A static set of instance
 * keys records which managers have connected, so releaseConnect notifies the service only for
 * those. Static helpers read a plugin-version list from global settings to decide support without
 * binding.
 */
package com.xiaomi.aicr.common;

import android.app.ForegroundServiceStartNotAllowedException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.xiaomi.aicr.IAiCrCoreService;
import com.xiaomi.aicr.ICoreServiceCallback;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ManagerBase extends ICoreServiceCallback.Stub implements ServiceConnection {
    private static final String AI_SERVICE_NAME = "com.xiaomi.aicr.access.AiCrCoreService";
    private static final String PACKAGE_NAME = "com.xiaomi.aicr";
    /**
     * token is static, so the prefix it gives toString is the same for every manager. Only the
     * Object identity part after the slash tells instances apart.
     */
    private static final Object token = new Object();
    private static final String TAG = "ManagerBase";
    private static final String PRE_CLOUD_PLUGIN_CONFIG = "Aicr_Plugin_Version";
    /**
     * Holds the toString keys of managers whose service connected. It is static, so it is shared
     * by all manager instances.
     */
    private static HashSet<String> connectedService = new HashSet<>();

    private Context mContext;
    protected IAiCrCoreService mCoreService;
    protected ServiceStatusListener mServiceConn;
    /**
     * Volatile because waitForConnection polls this on a worker thread while the binding callbacks
     * write it.
     */
    protected volatile boolean connected = false;

    public ManagerBase(Context context) {
        AiCrLog.debug(TAG, "ManagerBase, create manager: " + this);
        this.mContext = context;
        // The bind result arrives later through onServiceConnected, not within this call.
        connectCoreService();
    }

    public ManagerBase(Context context, ServiceStatusListener serviceConn) {
        this(context);
        mServiceConn = serviceConn;
    }

    /**
     * 非阻塞式
     */
    public void connectCoreService() {
        // Below Android S nothing is started or bound, so mCoreService stays null and connected
        // stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent bindIntent = new Intent();
            bindIntent.setComponent(new ComponentName(PACKAGE_NAME, AI_SERVICE_NAME));
            bindIntent.putExtra("bind_type", this.toString());
            try {
                // A start failure is only logged, and binding is still attempted below.
                mContext.startForegroundService(bindIntent);
            } catch (SecurityException | android.app.ForegroundServiceStartNotAllowedException e) {
                AiCrLog.errorWithException(TAG, "start service failed", e);
            }

            int flag = Context.BIND_AUTO_CREATE;
            try {
                mContext.bindService(bindIntent, this, flag);
            } catch (SecurityException e) {
                AiCrLog.errorWithException(TAG, "bind service failed", e);
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    @Override
    public void onDownload(IBinder binder) {
        AiCrLog.debug(TAG, "onDownload" + binder.toString());
        // Re-running registerPlugin retries fetching the plugin binder with the current core
        // interface. Nothing happens while the service is unbound.
        if (mCoreService != null) {
            registerPlugin(mCoreService);
        }
    }

    public void onFirstTimeUse(String desc) {
        AiCrLog.debug(TAG, "use " + desc + " first time, downloading...");
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mCoreService = IAiCrCoreService.Stub.asInterface(iBinder);
        // Recording the key is what later makes releaseConnect notify the service for this
        // manager.
        connectedService.add(this.toString());
        AiCrLog.debug(TAG, "onServiceConnected, current: " + this.toString());
        registerPlugin(mCoreService);
    }

    public abstract void registerPlugin(IAiCrCoreService serviceInterface);

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        AiCrLog.debug(TAG, "onServiceDisconnected, current: " + this.toString());
        mCoreService = null;
        // connected is cleared before unregisterPlugin, so a listener told of the disconnect
        // already sees isConnected() as false.
        connected = false;
        unregisterPlugin();
    }

    public abstract void unregisterPlugin();

    /**
     * Tells the service this manager is gone and unbinds this manager's own connection.
     */
    public void releaseConnect() {
        // The key is not removed on disconnect, so mCoreService may be null here. The catch below
        // also covers that case.
        if (connectedService.contains(this.toString())) {
            AiCrLog.debug(TAG, "release connected service:" + this.toString());
            connectedService.remove(this.toString());
            try {
                mCoreService.releaseConnect(this.toString());
            } catch (Exception e) {
                AiCrLog.debug(TAG, "fail to release connect :" + this.toString());
            }
        }
        if (connectedService.isEmpty()) {
            AiCrLog.debug(TAG, "no service connection");
        }
        AiCrLog.debug(TAG, "unbind" + this.toString());
        try {
            // If this manager was never bound, for example below Android S, unbindService throws
            // IllegalArgumentException, which is logged here.
            mContext.unbindService(this);
        } catch (Exception e) {
            AiCrLog.errorWithException(TAG, "unbind error", e);
        }
    }

    @Override
    public void speed(String desc, long speed) {
        downloadSpeed(desc, speed);
    }

    public abstract void downloadSpeed(String desc, long speed);

    @Override
    public String toString() {
        // Gives "java.lang.Object@<hash>/<class>@<hash>".
        return token.toString() + "/" + super.toString();
    }

    public void tryReconnect() {
        // With a core interface already held, only the plugin is fetched again; otherwise a new
        // bind is started.
        if (mCoreService != null) {
            registerPlugin(mCoreService);
        } else {
            connectCoreService();
        }
    }

    /**
     * Polls connected every 40 ms until timeout ms have passed. For example, a timeout of 100
     * checks at about 0, 40 and 80 ms, then reads once more. It returns false at once on the main
     * thread, because the binding callbacks normally run there and waiting would block them.
     */
    public boolean waitForConnection(long timeout) {
        long current = System.currentTimeMillis();
        AiCrLog.debug(TAG, "current " + current);
        if (Looper.getMainLooper().isCurrentThread()) {
            AiCrLog.debug(TAG, "waitForConnection can't be called in main thread!");
            return false;
        }
        while (System.currentTimeMillis() <= current + timeout) {
            if (this.connected) {
                return true;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and keeps the thread's interrupted status.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return this.connected;
            }
        }
        return this.connected;
    }

    public static HashMap<String, String> getPluginConfigs(Context context, int code) {
        HashMap<String, String> result = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        // 沒有云端配置先hardcode
        String pkgWithVersion = Settings.Global.getString(resolver, PRE_CLOUD_PLUGIN_CONFIG);
        // When the setting is missing or empty, the defaults below apply only if the installed
        // version code reaches the threshold; otherwise the map is empty.
        if (pkgWithVersion == null || pkgWithVersion.equals("")) {
            if (code >= 20230703) {  // 本地版本足够新时，默认支持以下插件
                result.put("com.xiaomi.aicr.plugin.INerService", "V0");
                result.put("com.xiaomi.aicr.plugin.IImageSegmentService", "V0");
                result.put("com.xiaomi.aicr.plugin.IVisionService", "V0");
                result.put("com.xiaomi.aicr.plugin.IHMindAlgoService", "V0");
            }
            return result;
        }
        String[] pkgVersionPairs = pkgWithVersion.split("\\|");
        for (String v : pkgVersionPairs) {
            String[] pair = v.split(",");
            // Entries that do not split into exactly two parts are skipped, and a repeated name
            // keeps its last version. For example, "a,V1|b|a,V2" gives {a=V2}.
            if (pair.length == 2) {
                result.put(pair[0], pair[1]);
            }
        }
        return result;
    }

    public boolean isSupport(String desc) {
        PackageManager manager = mContext.getPackageManager();
        try {
            // This throws NameNotFoundException when the core package is not installed, which
            // makes the result false.
            manager.getPackageInfo("com.xiaomi.aicr", 0);
            // This needs a bound service, so it is false before onServiceConnected.
            if (mCoreService != null && mCoreService.isSupport(desc)) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException | RemoteException e) {
            AiCrLog.info(TAG, "isSupport: false!!!");
        }
        return false;
    }

    /**
     * Versions are compared by their numeric part, so "V10" sorts after "V2".
     */
    public static boolean isSupport(Context context, String desc, String number) {
        PackageManager manager = context.getPackageManager();
        int code;
        try {
            code = manager.getPackageInfo("com.xiaomi.aicr", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AiCrLog.info(TAG, "isSupport: false!!!");
            return false;
        }
        AiCrLog.debug(TAG, "isSupport code :" + code);
        HashMap<String, String> pluginVersion = getPluginConfigs(context, code);

        String supportVersion = pluginVersion.get(desc);
        // Supported when the configured version is at least number, e.g. "V1" against "V0".
        return supportVersion != null && compareVersion(supportVersion, number) >= 0;
    }

    private static int compareVersion(String a, String b) {
        // Leading non-digits are stripped. If either remainder is not a whole number, as with
        // "V1.2" or an empty string, plain string comparison is used instead. For example, "V1.2"
        // against "V1" compares as strings and comes out greater.
        String na = a.replaceFirst("^\\D+", "");
        String nb = b.replaceFirst("^\\D+", "");
        try {
            return Long.compare(Long.parseLong(na), Long.parseLong(nb));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
