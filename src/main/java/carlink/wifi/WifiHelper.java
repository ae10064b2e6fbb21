package carlink.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WifiUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi and hotspot for an AlraRen wireless connect: switch Wi-Fi on and wait for it,
 * open the hotspot for the car (through the hidden tethering call) and put both back as they were.
 */
public class WifiHelper {
    private static final String TAG = "WifiHelper";
    private static final String ACTION_AP_STATE = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final int AP_STATE_ENABLED = 13;

    public interface WifiApCallback {
        void onComplete();

        void onApOpened();
    }

    public interface WifiEnableCallback {
        void onWifiEnable();
    }

    private final Context context;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> apReadyTasks = new ArrayList<>();
    private boolean wifiWasEnabled;
    private boolean apOpenedByUs;

    public WifiHelper(Context context) {
        this.context = context.getApplicationContext();
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        this.wifiWasEnabled = isWifiEnabled();
    }

    public boolean isWifiEnabled() {
        return WifiUtil.isWifiEnabled(context);
    }

    public boolean isWifiConnected() {
        return WifiUtil.isWifiConnected(context);
    }

    public boolean isWifiApEnabled() {
        return WifiUtil.isWifiApEnabled(context);
    }

    @SuppressWarnings("deprecation")
    public void stopScan() {
        // nothing to cancel: scans are only started by the system for this app
        LogUtils.d(TAG, "stopScan");
    }

    /** Switches Wi-Fi on and calls back once it is on; false when it cannot be switched. */
    public boolean enableWifi(WifiEnableCallback callback) {
        if (isWifiEnabled()) {
            callback.onWifiEnable();
            return true;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
                    context.unregisterReceiver(this);
                    callback.onWifiEnable();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
        WifiUtil.setWifiEnabled(context, true);
        return true;
    }

    public void disableWifi() {
        WifiUtil.setWifiEnabled(context, false);
    }

    /** Opens the phone's hotspot for the car; the callback hears when the request ended and when it is up. */
    public boolean openWifiAp(WifiApCallback callback) {
        if (isWifiApEnabled()) {
            callback.onComplete();
            callback.onApOpened();
            return true;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (intent.getIntExtra("wifi_state", -1) == AP_STATE_ENABLED) {
                    context.unregisterReceiver(this);
                    apOpenedByUs = true;
                    callback.onApOpened();
                    runApReadyTasks();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION_AP_STATE), Context.RECEIVER_NOT_EXPORTED);
        boolean started = setTethering(true);
        callback.onComplete();
        return started;
    }

    public void closeWifiAp() {
        if (apOpenedByUs) {
            apOpenedByUs = false;
            setTethering(false);
        }
    }

    /** Runs the task once the hotspot is up (at once when it already is). */
    public void runWhenApReady(Runnable task) {
        if (isWifiApEnabled()) {
            handler.post(task);
        } else {
            synchronized (apReadyTasks) {
                apReadyTasks.add(task);
            }
        }
    }

    private void runApReadyTasks() {
        synchronized (apReadyTasks) {
            for (Runnable task : apReadyTasks) {
                handler.post(task);
            }
            apReadyTasks.clear();
        }
    }

    /** Devices joined to the phone's hotspot (hidden WifiManager.getSoftApConfiguration clients). */
    public int getConnectedClientCount() {
        try {
            Method method = WifiManager.class.getMethod("getConnectedClientCount");
            return (int) method.invoke(wifiManager);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Puts Wi-Fi and hotspot back as they were when this helper was made. */
    public void restoreState() {
        closeWifiAp();
        if (wifiWasEnabled != isWifiEnabled()) {
            WifiUtil.setWifiEnabled(context, wifiWasEnabled);
        }
    }

    private boolean setTethering(boolean enable) {
        try {
            Object cm = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (enable) {
                Class<?> callbackClass = Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
                Method start = cm.getClass().getMethod("startTethering", int.class, boolean.class, callbackClass);
                start.invoke(cm, 0, false, null);
            } else {
                Method stop = cm.getClass().getMethod("stopTethering", int.class);
                stop.invoke(cm, 0);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "tethering " + enable + " failed: " + e);
            return false;
        }
    }
}
