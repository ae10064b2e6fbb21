/*
 * Builds ordered ApplicationInfo lists of the apps the launcher can offer, finds app icons, and
 * records which package the user picks for each slot. getSupportApps and getInstalledSupportApps
 * both walk CarThirdAppsManager's package list and keep only cast types 1 and 2, with phone before
 * those entries and settings after them. An exception inside either scan ends it early but still
 * returns the entries collected so far. selectApp runs when a user picks an app: it registers some
 * packages as media apps, then routes to setOtherIcon or updateAppIcon. Those post the package on
 * a LiveEventBus channel and store a per-category preference.
 */
package animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.galdera.GalderaProxy;
import app.media.MediaOperationHelper;
import helper.TrafficSafetyHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.launcher.market.helper.MarketCardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import miuix.autodensity.AutoDensityConfig;

public class AppListUtil {
    private static final String TAG = "ApkLoadUtil";

    /**
     * get all supported applicationInfo list
     *
     * @param context context
     * @return all supported applicationInfo list
     */
    public static ArrayList<ApplicationInfo> getSupportApps(Context context) {
        // Never returns null: a null context yields an empty list.
        ArrayList<ApplicationInfo> appInfos = new ArrayList<>();
        if (context == null) {
            return appInfos;
        }
        // Any exception, such as NameNotFoundException from getAppInfo when a package cannot be
        // resolved, ends the whole scan; entries already added stay in the list.
        try {
            CarThirdAppsManager thirdAppsManager = CarThirdAppsManager.getNormalInstance();
            PackageManager pm = context.getPackageManager();

            // Order matters for display: market, galdera, phone, third-party apps by manager
            // order, then settings last.
            if (MarketCardHelper.isMarketVersionSupported()) {
                // No install check is made here, so if this lookup fails, no later entry is added.
                appInfos.add(getAppInfo(pm, "com.xiaomi.market"));
            }
            // The galdera package is listed only when GalderaProxy reports it enabled and the
            // package is also installed.
            if (GalderaProxy.getInstance().isGalderaEnabled()) {
                if (RecentAppHelper.isInstalled(context, "com.baidu.galdera.xiaomi")) {
                    appInfos.add(getAppInfo(pm, "com.baidu.galdera.xiaomi"));
                }
            }
            // add phone
            if (RecentAppHelper.isInstalled(context, "com.android.phone")) {
                appInfos.add(getAppInfo(pm, "com.android.phone"));
            }
            // add third party app
            List<String> appList = thirdAppsManager.getPackageNames();
            for (String pkg : appList) {
                int castType = thirdAppsManager.getCastType(pkg);
                // Only cast types 1 and 2 are listed; every other type is skipped silently.
                if (castType == 1 || castType == 2) {
                    if (RecentAppHelper.isInstalled(context, pkg)) {
                        // The blacklist is checked against the installed version code, so the same
                        // package can pass or fail depending on which version is installed.
                        long versionCode = thirdAppsManager.getInstalledVersionCode(pkg);
                        if (thirdAppsManager.isBlacklisted(pkg, versionCode)) {
                            continue;
                        }
                        appInfos.add(getAppInfo(pm, pkg));
                    }
                }
            }
            // add settings
            if (RecentAppHelper.isInstalled(context, "com.android.settings")) {
                appInfos.add(getAppInfo(pm, "com.android.settings"));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getThirdSupportAppList: ", e);
        }
        return appInfos;
    }

    /**
     * Tries AppIconUtils' local drawable first, then PackageManager. Returns null for a null
     * context, an empty name, or when neither source has an icon.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable drawable = null;
        if (context == null || TextUtils.isEmpty(packageName)) {
            return drawable;
        }
        drawable = AppIconUtils.getLocalAppIconDrawable(context, packageName);
        if (drawable != null) {
            return drawable;
        }

        AutoDensityConfig.setUpdateSystemRes(true);
        // The icon is read through the application context's PackageManager, not the caller's
        // context.
        Context app = context.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        try {
            drawable = pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, and the method then returns null.
            e.printStackTrace();
        }

        return drawable;
    }

    /**
     * get appInfo from package manager according package name
     *
     * @param manager     package manager
     * @param packageName package name
     * @return ApplicationInfo
     */
    public static ApplicationInfo getAppInfo(PackageManager manager, String packageName)
            throws PackageManager.NameNotFoundException {
        // Returns null instead of throwing for a null manager or empty name, and callers add that
        // null to their lists unchanged. An unknown package throws NameNotFoundException from
        // getApplicationInfo.
        if (manager == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Flags 0 request no extra metadata.
        return manager.getApplicationInfo(packageName, 0);
    }

    /**
     * get other app pkg name
     *
     * @param context context
     * @return other app pkg name
     */
    public static String getOtherAppPackage(Context context) {
        // Falls back to the phone package when the context is null or no preference is stored. It
        // also falls back when the stored package is neither a constant app nor a supported
        // installed app, which is logged. Example: a stored package the manager does not know
        // returns the phone package.
        if (context == null) {
            LogUtils.d(TAG, "getOtherAppPkgName: context is empty");
            return "com.android.phone";
        }
        String pref_other = PreferenceUtil.getPreferOtherApp(context);
        if (!TextUtils.isEmpty(pref_other)) {
            CarThirdAppsManager manager = CarThirdAppsManager.getInstance();
            if (manager.getConstantAppByPackage(pref_other) != null) {
                return pref_other;
            }
            if (manager.isSupportedInstalledApp(pref_other)) {
                return pref_other;
            }
            LogUtils.d(TAG, pref_other + " is not available");
        }
        return "com.android.phone";
    }

    /**
     * Unlike getSupportApps, this uses the manager's support check instead of the blacklist and
     * omits market and galdera.
     */
    public static ArrayList<ApplicationInfo> getInstalledSupportApps(Context context) {
        // Reuses the log text of getSupportApps, so both scans log under the same message.
        LogUtils.d(TAG, "getThirdSupportAppList");
        ArrayList<ApplicationInfo> appInfos = new ArrayList<>();
        if (context == null) {
            return appInfos;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // add phone
            if (RecentAppHelper.isInstalled(context, "com.android.phone")) {
                appInfos.add(getAppInfo(pm, "com.android.phone"));
            }
            // add third party app
            List<String> appList = CarThirdAppsManager.getNormalInstance().getPackageNames();
            for (String pkg : appList) {
                int castType = CarThirdAppsManager.getNormalInstance().getCastType(pkg);
                // Type 2 entries come from TaskUtils.loadAppInfo and are skipped when it returns
                // null. Type 1 entries go through getAppInfo, where an unknown package throws and
                // ends the scan. Both types must also pass isSupportedInstalledApp.
                switch (castType) {
                    case 2:
                        ApplicationInfo appInfo = TaskUtils.loadAppInfo(pm, pkg, CarThirdAppsManager.getNormalInstance());
                        if (appInfo != null && CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(pkg)) {
                            appInfos.add(appInfo);
                        }
                        break;
                    case 1:
                        if (CarThirdAppsManager.getNormalInstance().isSupportedInstalledApp(pkg)) {
                            appInfos.add(getAppInfo(pm, pkg));
                        }
                        break;
                    default: break;
                }
            }
            // add settings
            if (RecentAppHelper.isInstalled(context, "com.android.settings")) {
                appInfos.add(getAppInfo(pm, "com.android.settings"));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getThirdSupportAppList: ", e);
        }
        return appInfos;
    }

    /**
     * Returns null only for a null context; otherwise it returns the stored set, or a new empty
     * set when none is stored.
     */
    @Nullable
    public static Set<String> getNeedMoreApps(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sharedPref = context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        // The returned set comes from SharedPreferences and should be treated as read-only, as
        // that API requires for string sets.
        return sharedPref.getStringSet("ucar_need_more_app", new HashSet<>());
    }

    /**
     * Only posts the map package on the bus; the map preference is stored by updateAppIcon.
     */
    public static void setMapIcon(Context context, String pkg) {
        saveIcon(context, "action_map_icon", pkg);
    }

    public static void setMediaIcon(Context context, String pkg) {
        saveIcon(context, "action_media_icon", pkg);
    }

    /**
     * Unlike the map and media setters, this one persists the preference itself before posting.
     */
    public static void setOtherIcon(Context context, String pkg) {
        PreferenceUtil.setPreferOtherApp(context, pkg);
        saveIcon(context, "action_other_icon", pkg);
    }

    /**
     * Nothing is persisted here. The package, even a null one, is only posted on the LiveEventBus
     * channel named by action. The context is only checked for null.
     */
    public static void saveIcon(Context context, String action, String pkg) {
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        LiveEventBus.get(action).post(pkg);
    }

    public static void selectApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // show car safety hint
        if (!TrafficSafetyHelper.getInstance().needsPrompt(packageName)) {
            TrafficSafetyHelper.getInstance().showSafetyHint(context, packageName);
        }
        MediaOperationHelper.getInstance().setDockLogoPackage("");

        CarThirdAppsManager thirdAppsManager = CarThirdAppsManager.getInstance();
        // Packages with cast type 2 that are not in the "map" group are added to the media app
        // list.
        boolean isCastType = thirdAppsManager.hasCastType(packageName, 2);
        if (isCastType && !(thirdAppsManager.containsPackageOfType("map", packageName))) {
            MediaOperationHelper.getInstance().addMediaApp(packageName);
        }
        // The double-open state is refreshed for every selected package before its slot is
        // updated.
        DoubleOpenAppHelper.getInstance().refreshPackageState(context, packageName);
        // Phone and settings always go to the "other" slot; every other package is classified by
        // updateAppIcon.
        if ("com.android.phone".equals(packageName)
          || "com.android.settings".equals(packageName)) {
            setOtherIcon(context, packageName);
        } else {
            updateAppIcon(context, packageName);
        }
    }

    /**
     * Checks the groups in order map, media_app, other, and only the first match is applied. A
     * package listed under both map and media_app only updates the map slot, and a package in none
     * of the groups changes nothing. A media app that also has the "music" type is stored as the
     * preferred music app as well.
     */
    public static void updateAppIcon(Context context, String packageName) {
        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType(
                "map", packageName)) {
            setMapIcon(context, packageName);
            PreferenceUtil.setPreferMapApp(context, packageName);
            return;
        }

        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType(
                "media_app", packageName)) {
            setMediaIcon(context, packageName);
            PreferenceUtil.setPreferMediaApp(context, packageName);
            if (CarThirdAppsManager.getNormalInstance().hasAppType(packageName, "music")) {
                PreferenceUtil.setPreferMusicApp(context, packageName);
            }
            return;
        }

        if (CarThirdAppsManager.getNormalInstance().containsPackageOfType(
                "other", packageName)) {
            setOtherIcon(context, packageName);
            return;
        }
    }
}
