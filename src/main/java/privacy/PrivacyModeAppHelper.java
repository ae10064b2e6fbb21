/*
 * Holds privacy-mode launcher state. This covers whether the mode is on, which flips the app grid
 * between 6 columns by 4 rows and 4 columns by 6 rows, and the ordered used-app list read back
 * from preferences. loadUsedApps rebuilds that list by matching stored package names against the
 * apps PrivacyModeUtil.getNotAvailableApps returns. A package broadcast receiver, registered and
 * unregistered by the caller, refreshes CarThirdAppsManager. When a supported app is added,
 * removed or replaced, it also posts a refresh event on LiveEventBus.
 */
package privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import model.AppOperationEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class PrivacyModeAppHelper {
    public static PrivacyModeAppHelper instance;
    public final LinkedList<AppWhiteItem> usedApps = new LinkedList<>();
    public final AppChangeReceiver appReceiver = new AppChangeReceiver();
    public boolean enabled;

    /**
     * Lazily creates the single instance on the first call, with no locking.
     */
    public static PrivacyModeAppHelper getInstance() {
        if (instance == null) {
            instance = new PrivacyModeAppHelper();
        }
        return instance;
    }

    public int getColumnCount() {
        if (enabled) {
            return 6;
        }
        return 4;
    }

    public int getRowCount() {
        if (enabled) {
            return 4;
        }
        return 6;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Both modes give the same capacity: 6 × 4 = 24 when enabled and 4 × 6 = 24 when not.
     */
    public int getMaxAppCount() {
        return getColumnCount() * getRowCount();
    }

    public void loadUsedApps(@NonNull Context context, boolean shouldInsert) {
        List<String> usedAppList = PrivacyModeStorage.loadAppList(context, "privacy_mode_used_app_list");
        List<AppWhiteItem> myApps = PrivacyModeUtil.getNotAvailableApps(context);
        // If either list is empty the method returns before clearing, so usedApps keeps whatever
        // it held before.
        if (myApps.isEmpty() || usedAppList.isEmpty()) {
            return;
        }

        // Indexing available apps by package name makes each lookup below a map get; with
        // duplicate package names the last item wins.
        Map<String, AppWhiteItem> myAppsMap = new HashMap<>();
        for (AppWhiteItem myAppInfo : myApps) {
            if (myAppInfo == null) {
                continue;
            }
            myAppsMap.put(myAppInfo.getPackageName(), myAppInfo);
        }
        usedApps.clear();
        // Order follows the stored list. Names that are empty or not among the available apps are
        // dropped, and a name stored twice is added twice.
        for (int i = 0; i < usedAppList.size(); i++) {
            String pkgName = usedAppList.get(i);
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            AppWhiteItem app = myAppsMap.get(pkgName);
            if (app == null) {
                continue;
            }
            usedApps.add(app);
        }

        // Writing back stores only the names that passed the filter, so stale entries disappear
        // from preferences.
        if (shouldInsert) {
            PrivacyModeStorage.saveAppList(context, "privacy_mode_used_app_list", usedApps);
        }
    }

    public void registerAppReceiver(Context context) {
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        //动态注册
        context.registerReceiver(appReceiver, filter);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void unregisterAppReceiver(Context context) {
        if (context == null) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that case is logged and ignored.
        try {
            //动态注销
            context.unregisterReceiver(appReceiver);
        } catch (Exception e) {
            LogUtils.error("PrivacyModeAppHelper", "unRegisterAppOperationReceiver error " + e.getMessage());
        }
    }

    public static class AppChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String packageName = intent.getData().getSchemeSpecificPart();
            CarThirdAppsManager instance = CarThirdAppsManager.getInstance();
            int pkg = instance.getAppId(packageName);
            // A negative id is only logged; it is still passed to refreshAppsForAction below when
            // the package is supported.
            if (pkg < 0) {
                LogUtils.d("PrivacyModeAppHelper", "1.0 appReceiver.pkg" + pkg + " packageName:" + packageName);
            }

            if (instance.isSupportedApp(packageName)) {
                instance.refreshAppsForAction(new int[]{pkg}, action);
            }

            // The refresh above runs before this check, so it happens even for an intent without
            // an action.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // All three package actions fall through to one branch, which posts an
            // AppOperationEvent with the action and package name only for supported apps.
            switch (action) {
                case Intent.ACTION_PACKAGE_REMOVED
                        : //app removed
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REPLACED:
                    if (!CarThirdAppsManager.getInstance().isSupportedApp(packageName)) {
                        break;
                    }
                    LogUtils.d("PrivacyModeAppHelper", "action = " + action + ", app = " + packageName);
                    AppOperationEvent crashEvent = new AppOperationEvent(action, packageName);
                    LiveEventBus.get("privacy_event_refresh_app_list").post(crashEvent);
                    break;
                default:
            }
        }
    }
}
