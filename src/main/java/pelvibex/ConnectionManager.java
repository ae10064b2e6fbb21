/*
 * Runs a cloud-driven version gate for car connections on one shared instance. startCheck clears
 * state, reads the switch_cloud system setting and, unless it is "1", starts a thread whose
 * CloudConfigTask fetches a PelviBexBean and stores its car app version as serverVersion.
 * waitForAuthResult records the car version and posts message 1 to a main-looper handler, which
 * compares carVersion with serverVersion and either reports success to the VersionCheckListener or
 * flags a forced upgrade and opens ForceUpgradeActivity. The version fields are volatile because
 * the fetch side and the main-thread handler share them.
 */
package pelvibex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.PelviBexBean;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.miui.carlink.castfwk.CastController;
import com.miui.carlink.castfwk.pelvibex.ForceUpgradeActivity;

import app.pelvibex.PelviBexRepository;
import app.pelvibex.ResultCallback;

import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectionManager {

    /**
     * Created once in the static block when the class initializes; getInstance always returns it.
     */
    public static final ConnectionManager INSTANCE;

    public boolean authenticated;
    public volatile VersionCheckListener authCallback;
    public Context context;
    public volatile int carVersion;
    public volatile int serverVersion;
    public volatile float carVersionFloat;
    public boolean authCallbackEnabled;
    public PelviBexBean pelviBexBean;
    public Thread checkThread;
    public String cloudSwitch = "";
    public final AtomicBoolean checkRunning = new AtomicBoolean(true);

    static {
        INSTANCE = new ConnectionManager();
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void startCheck(Context ctx) {
        // reset runs first, so context, callback and auth flags from an earlier check are cleared
        // even when the switch turns out to be off and the method returns early.
        reset();
        // Settings.System.getString returns null for a missing setting, and isCloudSwitchOn treats
        // null like any value other than "1", that is, as on.
        this.cloudSwitch = Settings.System.getString(Utils.getApp().getContentResolver(), "switch_cloud");
        this.context = ctx;
        boolean cloudSwitchOn = isCloudSwitchOn();
        if (!cloudSwitchOn) {
            Logger.logDebug("PelviBexMgr", "cloud switch is off.");
            return;
        }
        checkRunning.set(true);
        Logger.logDebug("PelviBexMgr", "check start.");
        // The thread only runs the fetch and this method does not wait for it; its callback writes
        // serverVersion, which the handler later reads.
        this.checkThread = new Thread(new CloudConfigTask(new VersionCallback() {
            @Override
            public void onVersionReceived(int version) {
                setServerVersion(ConnectionManager.this, version);
                Logger.logDebug("PelviBexMgr", "countDown server version = " + version);
            }
        }));
        this.checkThread.start();
    }

    public void waitForAuthResult(VersionCheckListener callback, float version) {
        Logger.logDebug("PelviBexMgr", "waitAuthResult car version = " + version);
        // Only a non-null callback gets an immediate false; with a null callback and the switch
        // off, the method still stores state and posts the message.
        if (callback != null && !isCloudSwitchOn()) {
            callback.onVersionChecked(false);
            return;
        }
        this.authCallback = callback;
        // The int cast drops the fraction, so 2.9 gives 2 while carVersionFloat keeps 2.9;
        // serverVersion goes back to 1, so the handler compares against 1 unless onVersionReceived
        // stores another value before message 1 is handled.
        this.carVersion = (int) version;
        this.carVersionFloat = version;
        this.serverVersion = 1;
        Logger.logDebug("PelviBexMgr", "waitAuthResult car mLatch = " + this.carVersion);
        versionHandler.sendEmptyMessage(1);
    }

    public float getCarVersionFloat() {
        Logger.logDebug("PelviBexMgr", "mCarVersionOfFloat= " + this.carVersionFloat);
        return this.carVersionFloat;
    }

    public PelviBexBean getPelviBexBean() {
        return this.pelviBexBean;
    }

    /**
     * Main-thread side of the gate: it acts only on what == 1 and reads the volatile version
     * fields at the moment the message is handled.
     */
    class VersionHandler extends Handler {
        VersionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) return;

            Logger.logDebug("PelviBexMgr", carVersion + " = version = " + serverVersion);
            // The upgrade fires only when the car version is strictly greater: car 3 against
            // server 2 forces it, while 2 against 2 or 1 against 2 passes.
            if (carVersion > serverVersion) {
                // The false result reaches the callback only after setAuthCallbackEnabled(true),
                // but the flag, the bus event and the activity launch happen either way.
                if (authCallback != null && authCallbackEnabled)
                    authCallback.onVersionChecked(false);
                forceUpgrading.set(true);
                LiveEventBus.get("action_for_force_upgrade", String.class).post("action_for_force_upgrade");
                // Needs the context stored by startCheck; FLAG_ACTIVITY_NEW_TASK lets a
                // non-Activity context start the activity.
                Intent intent = new Intent(context, ForceUpgradeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.logDebug("PelviBexMgr", "need to force upgrade.");
            } else {
                Logger.logDebug("PelviBexMgr", "not need to force upgrade.");
                if (authCallback != null)
                    authCallback.onVersionChecked(true);
            }
        }
    }

    /**
     * Bound to the main looper, so handleMessage always runs on the main thread, whichever thread
     * called waitForAuthResult.
     */
    public final Handler versionHandler = new VersionHandler(Looper.getMainLooper());

    public class CloudConfigTask implements Runnable {
        public final ConnectionManager.VersionCallback callback;

        public CloudConfigTask(ConnectionManager.VersionCallback callback) {
            this.callback = callback;
        }

        public void fetchConfig(final ConnectionManager.VersionCallback callback) {
            Map<String, String> map = new HashMap<>();
            // uCarAppVersion is chosen in order: "dev_version" when the local preference switch is
            // on, the app's own versionCode on Android V and above, otherwise a fixed string; the
            // versionCode is null if the package lookup failed.
            if (checkLocalSwitch(ConnectionManager.this)) {
                map.put("uCarAppVersion", "dev_version");
            } else if (CastController.isAndroidVOrAbove()) {
                map.put("uCarAppVersion", getVersionCode(ConnectionManager.this, getContext(ConnectionManager.this)));
            } else {
                map.put("uCarAppVersion", "999999999");
            }

            PelviBexRepository.getInstance().fetchPelviBex(map,
                    "https://config.example/api/getConfig", new ResultCallback<PelviBexBean>() {

                        @Override
                        public void onSuccess(final PelviBexBean data) {
                            setPelviBexBean(ConnectionManager.this, data);
                            // CarThirdAppsManager receives null instead of the bean when the
                            // current car package name is listed in
                            // BaseApplication.getCarModels().
                            CarThirdAppsManager.getNormalInstance().updatePelviBex(
                                    BaseApplication.getCarModels().contains(
                                            getCarPackageName(ConnectionManager.this)) ? null : data,
                                            getCarPackageName(ConnectionManager.this));
                            if (callback != null) {
                                try {
                                    Logger.logDebug("PelviBexMgr", "onSuccess." + data.getCarAppVersion());
                                    // An empty version maps to 1 and "12" to 12; a non-numeric
                                    // value throws, and the catch then reports 1, as it does for
                                    // any exception from the log line or from the callback itself.
                                    callback.onVersionReceived(TextUtils.isEmpty(data.getCarAppVersion()) ? 1 : Integer.parseInt(data.getCarAppVersion()));
                                } catch (Exception e) {
                                    Logger.logError("PelviBexMgr", "exception");
                                    callback.onVersionReceived(1);
                                }
                            }
                        }

                        @Override
                        public void onFailure() {
                            // Failure replaces any earlier bean with a fresh empty one and reports
                            // server version 1.
                            setPelviBexBean(ConnectionManager.this, new PelviBexBean());
                            if (callback != null) {
                                callback.onVersionReceived(1);
                            }
                        }

                    });
        }

        @Override
        public void run() {
            fetchConfig(this.callback);
        }
    }

    public interface VersionCallback {
        void onVersionReceived(int version);
    }

    /**
     * Gives the same result as isLocalSwitchOn; these static helpers let the inner task and
     * callbacks reach the manager's state through a passed instance.
     */
    public static boolean checkLocalSwitch(ConnectionManager manager) {
        boolean on = manager.isLocalSwitchOn();
        if (on) return true;
        return false;
    }

    public static String getVersionCode(ConnectionManager manager, Context context) {
        return manager.readVersionCode(context);
    }

    public static Context getContext(ConnectionManager manager) {
        return manager.context;
    }

    @Nullable
    public String carPackageName;

    /**
     * Returns the versionCode of the context's own package as a string, or prints the stack trace
     * and returns null if the lookup throws.
     */
    public final String readVersionCode(Context context) {
        try {
            String str = context.getPackageName();
            int i = context.getPackageManager().getPackageInfo(str, 0).versionCode;
            return String.valueOf(i);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public AtomicBoolean forceUpgrading = new AtomicBoolean(false);

    /**
     * With the cloud switch off this reports false even while forceUpgrading is still set.
     */
    public boolean isForceUpgrading() {
        boolean cloudSwitchOn = isCloudSwitchOn();
        if (!cloudSwitchOn) return false;
        return this.forceUpgrading.get();
    }

    /**
     * Whether the connection being set up goes over USB (true) or wireless (false).
     */
    public boolean wired;

    public void setWired(boolean wired) {
        this.wired = wired;
    }

    public boolean isAuthenticated() {
        return this.authenticated;
    }

    public boolean isCloudSwitchOn() {
        Logger.logDebug("PelviBexMgr", "isSwitchCloud= " + this.cloudSwitch);
        // Only the exact value "1" counts as off; null, empty or any other string means on.
        if ("1".equals(this.cloudSwitch)) return false;
        return true;
    }

    public final boolean isLocalSwitchOn() {
        // Reads a private preference that defaults to "off"; only the exact string "on" turns it
        // on.
        String string = Utils.getApp().getApplicationContext().getSharedPreferences("ucar_cloud_switch_name", Context.MODE_PRIVATE).getString("ucar_cloud_switch_key", "off");
        return TextUtils.equals("on", string);
    }

    /**
     * Leaves carPackageName, pelviBexBean, cloudSwitch and both version fields untouched;
     * checkRunning is set true again only if startCheck passes the switch check.
     */
    public void reset() {
        this.authenticated = false;
        this.authCallbackEnabled = false;
        this.forceUpgrading.set(false);
        this.checkRunning.set(false);
        this.authCallback = null;
        this.context = null;
    }

    public void setCarPackageName(String carPackageName) {
        // Stored through ScreenUtil before the field is updated.
        ScreenUtil.setDeviceName(carPackageName);
        this.carPackageName = carPackageName;
    }

    @Nullable
    public static String getCarPackageName(ConnectionManager manager) {
        return manager.carPackageName;
    }

    public static PelviBexBean setPelviBexBean(ConnectionManager manager, PelviBexBean pelviBexBean) {
        manager.pelviBexBean = pelviBexBean;
        return pelviBexBean;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void setAuthCallbackEnabled(boolean authCallbackEnabled) {
        this.authCallbackEnabled = authCallbackEnabled;
    }

    public static int getCarVersion(ConnectionManager manager) {
        return manager.carVersion;
    }

    public static int getServerVersion(ConnectionManager manager) {
        return manager.serverVersion;
    }

    /**
     * Returns its argument unchanged; the fetch callback calls this, and the volatile write makes
     * the value visible to the main-thread handler.
     */
    public static int setServerVersion(ConnectionManager manager, int version) {
        manager.serverVersion = version;
        return version;
    }

    public static VersionCheckListener getAuthCallback(ConnectionManager manager) {
        return manager.authCallback;
    }

    public static boolean isAuthCallbackEnabled(ConnectionManager manager) {
        return manager.authCallbackEnabled;
    }
}
