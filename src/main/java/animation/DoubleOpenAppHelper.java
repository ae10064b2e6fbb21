/*
 * Tracks which listed packages are ready to show the double-open tips screen and which are in the
 * middle of a double-open launch, and drives launches from that state. Both sets only change
 * through the add and remove helpers, so only packages the app manager lists as "media_app" or
 * "other" ever enter them. startDoubleOpen moves a package from ready to pending, stopDoubleOpen
 * moves it back, and launchStates records which of the two ran last. handleMapIntent debounces
 * map-open requests, then either launches the original intent directly or shows the phone tips
 * dialog.
 */
package animation;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.activity.DoubleOpenAppTipsActivity;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.map.MapConfigManager;
import com.jalririx.launcher.map.PhoneTipsActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DoubleOpenAppHelper {
    /**
     * Packages for which launchOnDisplay starts the tips activity instead of returning false.
     */
    public final Set<String> readyPackages = new HashSet<>();
    /**
     * Packages in a double-open launch; while a package is here, refreshPackageState does not
     * promote it to ready.
     */
    public final Set<String> pendingPackages = new HashSet<>();

    public static DoubleOpenAppHelper instance;
    /**
     * The only packages that refreshPackageState, checkInstalledPackages and isDoubleOpenPackage
     * consider.
     */
    public static final Set<String> doubleOpenPackages =
            new HashSet<>(Collections.singletonList("com.sinyee.babybus.story"));

    /**
     * Static timestamp of the last map intent that passed the one-second debounce in
     * handleMapIntent.
     */
    public static long lastClickTime;

    /**
     * True after startDoubleOpen, false after stopDoubleOpen or resetLaunchState; a missing key
     * means neither has run for that package.
     */
    public final Map<String, Boolean> launchStates = new HashMap<>();

    /**
     * Lazily creates the shared instance, checking again inside the class lock so that concurrent
     * first calls build only one.
     */
    public static DoubleOpenAppHelper getInstance() {
        if (instance == null) {
            synchronized (DoubleOpenAppHelper.class) {
                if (instance == null) {
                    instance = new DoubleOpenAppHelper();
                }
            }
        }
        return instance;
    }

    // 面向pendingPackages的一组方法
    public void addPendingPackage(String packageName) {
        // Packages not listed under "media_app" or "other" are ignored without any signal; the
        // same guard appears in all four add and remove methods.
        if (CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "media_app", packageName)
                || CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "other", packageName)) {
            pendingPackages.add(packageName);
        }
    }

    public void removePendingPackage(String packageName) {
        if (CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "media_app", packageName)
                || CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "other", packageName)) {
            pendingPackages.remove(packageName);
        }
    }

    // 面向readyPackages的一组方法
    public void addReadyPackage(String packageName) {
        if (CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "media_app", packageName)
                || CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "other", packageName)) {
            readyPackages.add(packageName);
        }
    }

    public void removeReadyPackage(String packageName) {
        if (CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "media_app", packageName)
                || CarThirdAppsManager.getNormalInstance()
                .containsPackageOfType(
                        "other", packageName)) {
            readyPackages.remove(packageName);
        }
    }

    /**
     * Seeds the ready set with installed listed packages; each still has to pass the type filter
     * in addReadyPackage.
     */
    public void checkInstalledPackages(Context context) {
        for (String packageName : DoubleOpenAppHelper.doubleOpenPackages) {
            if (TaskUtils.isAppInstalled(context, packageName)) {
                addReadyPackage(packageName);
            }
        }
    }

    /**
     * Both conditions are required: the manager's cast-type check with argument 2 and membership
     * in doubleOpenPackages.
     */
    public boolean isDoubleOpenPackage(String packageName) {
        return CarThirdAppsManager.getNormalInstance()
                .hasCastType(packageName, 2)
                && doubleOpenPackages.contains(packageName);
    }

    /**
     * Runs only when the manager no longer reports the package as supported and installed; it
     * clears both sets and closes the tips activity if that activity is showing this package.
     */
    public void resetPackageState(String packageName) {
        if (!CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(packageName)) {
            removePendingPackage(packageName);
            removeReadyPackage(packageName);
            DoubleOpenAppTipsActivity.finishIfCurrent(packageName);
        }
    }

    public void refreshPackageState(Context context, String pkg) {
        if (context == null) {
            return;
        }
        // The loop only acts on the entry equal to pkg that is not already ready. For example,
        // installed and not pending makes it ready; installed but pending re-adds it to pending;
        // not installed adds it to pending.
        for (String packageName : doubleOpenPackages) {
            if (TextUtils.isEmpty(packageName) || !packageName.equals(pkg)
                    || readyPackages.contains(pkg)) {
                continue;
            }
            if (TaskUtils.isAppInstalled(context, packageName) && !pendingPackages.contains(pkg)) {
                addReadyPackage(pkg);
                continue;
            }
            addPendingPackage(pkg);
        }
    }

    public boolean launchOnDisplay(Context context, int displayId, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Non-ready packages return false so the caller can launch some other way.
        if (readyPackages.contains(packageName)) {
            ActivityOptions options = ActivityOptions.makeBasic();
            options.setLaunchDisplayId(displayId);
            Intent intent = new Intent(context, DoubleOpenAppTipsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(packageName);
            context.startActivity(intent, options.toBundle());
            return true;
        }
        return false;
    }

    public void startDoubleOpen(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Order matters: the package leaves ready and becomes pending before it is stopped and
        // restarted, so the refresh that startApp runs cannot re-add it as ready.
        launchStates.put(packageName, true);
        removeReadyPackage(packageName);
        addPendingPackage(packageName);
        TaskUtils.forceStopPackage(context, packageName);
        UCarActivityManager.getInstance().startApp(context, packageName);
    }

    /**
     * Reverses startDoubleOpen: pending goes back to ready, then the package is force-stopped and
     * the caller's intent is started normally.
     */
    public void stopDoubleOpen(Context context, String packageName, Intent intent) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        launchStates.put(packageName, false);
        removePendingPackage(packageName);
        addReadyPackage(packageName);
        TaskUtils.forceStopPackage(context, packageName);
        TaskUtils.startActivity(context, intent);
    }

    /**
     * The showing flag is set before the activity starts. The activity is started from the
     * application context with NEW_TASK, so the context argument only names the component. The
     * original intent is passed along under "src_intent".
     */
    public void showPhoneTipsDialog(@NonNull Context context, Intent srcIntent) {
        PoiInfoManager.getInstance().setPhoneTipsShowing(true);
        Intent intent = new Intent(context, PhoneTipsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("src_intent", srcIntent);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TaskUtils.startActivity(BaseApplication.getAppContext(), intent);
    }

    /**
     * A false flag clears pending right away. A true flag is only reset, so it takes two calls
     * after startDoubleOpen to clear pending: the first sets the flag to false and the second
     * removes the package.
     */
    public void resetLaunchState(String pkg) {
        Boolean status = launchStates.get(pkg);
        if (status == null) {
            return;
        }
        if (!status) {
            removePendingPackage(pkg);
        }
        launchStates.put(pkg, false);
    }

    public void handleMapIntent(@NonNull Context context, @NonNull Intent dstInt) {
        long current = System.currentTimeMillis();
        // Requests arriving within 1000 ms of the last accepted one are dropped. For example, last
        // 5000 and now 5600 gives a gap of 600, so the request is ignored and lastClickTime stays
        // 5000.
        if (current - DoubleOpenAppHelper.lastClickTime < 1000) {
            LogUtils.d("DoubleOpenAppHelper", "been debounced, time gap is [" + (current - lastClickTime) + "]");
            return;
        }
        DoubleOpenAppHelper.lastClickTime = current;
        // dstInt must carry the original intent under "src_intent"; "src_options" may be absent,
        // which leaves the bundle null.
        Intent srcIntent = dstInt.getParcelableExtra("src_intent");
        Bundle bundle = dstInt.getParcelableExtra("src_options");
        String pkgName = srcIntent.getComponent().getPackageName();
        String curOpenedMapPkg = MapConfigManager.getInstance().getOpenedMapPkg();
        LogUtils.d("DoubleOpenAppHelper", "showPhoneAppDialog curOpenedMapPkg=" + curOpenedMapPkg);
        // The direct-launch paths apply only when UI mode is off and the requested package is not
        // the map that is already open.
        if (!WorkModeHelper.getInstance().isUiModeEnabled()
                && !pkgName.equals(curOpenedMapPkg)) {
            if (WorkModeHelper.isSplitScreenMode()
                    || WorkModeHelper.isDualScreenMode()
                    || WorkModeHelper.isFullscreenUiActive()) {
                TaskUtils.startActivityWithOptions(BaseApplication.getAppContext(), srcIntent, bundle);
                return;
            }
            if (WorkModeHelper.isAppFullscreenCastReady()
                    && ("com.autonavi.minimap".equals(pkgName))) {
                // Without launch options, that map package is force-stopped before the intent is
                // relaunched.
                if (bundle == null) {
                    TaskUtils.forceStopPackage(BaseApplication.getAppContext(), pkgName);
                }
                TaskUtils.startActivityWithOptions(BaseApplication.getAppContext(), srcIntent, bundle);
                return;
            }
        }

        LogUtils.d("DoubleOpenAppHelper", "OpenPhoneMapReceiver click " + pkgName);
        // Reached when no direct launch happened. Only the two named map packages and double-open
        // packages get the tips dialog; any other package is only logged.
        if ("com.baidu.BaiduMap".equals(pkgName)
                || "com.autonavi.minimap".equals(pkgName)) {
            showPhoneTipsDialog(context, srcIntent);
        } else if (getInstance().isDoubleOpenPackage(pkgName)) {
            showPhoneTipsDialog(context, srcIntent);
        }
    }
}
