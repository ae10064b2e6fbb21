/*
 * Static helpers for the privacy-mode launcher. They build the list of apps that may be shown,
 * split it into pages, fill an app cell with its label and icon, and open an app or switch it to
 * full screen. The app list starts from CarThirdAppsManager's available apps and drops a fixed set
 * of package names. It then drops the names stored under the not-available preference key.
 * switchAppFullScreen records lastSwitchTime for music apps, and canHandleResume reads it to
 * ignore resumes shortly after a switch. checkTopAppPrivacy does its work only while the
 * initialized flag, which it sets on its first call, is false.
 */
package privacy;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.navigationrouting.INavigationRouting;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.AppIconUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.launcher.ams.UCarActivityManager;
import com.jalririx.launcher.ams.UCarFragmentManager;
import com.jalririx.launcher.map.wms.MapNavigationParams;
import com.jalririx.launcher.navigationrouting.NavigationRouting;
import com.jalririx.launcher.privacy.activity.PrivacyModeAppManagerActivity;

import appstate.AppDisplayInfo;
import cast.privacy.PrivacyWindCastManager;
import app.gate.AppWhitelists;

import java.util.ArrayList;
import java.util.List;

public class PrivacyModeUtil {

    private static final String TAG = "PrivacyModeUtil";
    /**
     * Zero until the first music-app switch, so canHandleResume returns true before any switch.
     */
    public static long lastSwitchTime = 0;

    public static boolean initialized;

    /**
     * Switching a music app to full screen briefly resumes the privacy home on the car; resumes
     * within this window of lastSwitchTime are not handled.
     */
    public static final long SWITCH_RESUME_IGNORE_MS = 1500;

    /**
     * Example: a switch at time T makes a resume at T + 1000 ms return false (1000 < 1500), and
     * one at T + 1500 ms return true.
     */
    public static boolean canHandleResume() {
        return System.currentTimeMillis() - lastSwitchTime >= SWITCH_RESUME_IGNORE_MS;
    }

    public static void markInitialized() {
        initialized = true;
    }

    /**
     * 检查前台应用是否在媒体应用名单中，是则交给 PrivacyTipManager 处理，只检查一次
     *
     * @param context 传给 PrivacyTipManager 的 Context
     */
    @UiThread
    public static void checkTopAppPrivacy(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the null checks, so a call with a null context or no top task
        // still uses up the single check.
        markInitialized();
        if (context == null) {
            return;
        }
        ActivityManager.RunningTaskInfo topInfo = TaskUtils.getTopTask(0);
        if (topInfo == null) {
            return;
        }
        ComponentName topActivity = topInfo.topActivity;
        // A privacy tip follows only for a top activity whose package CarThirdAppsManager knows
        // and that is in the media app whitelist.
        if (topActivity == null || CarThirdAppsManager.getInstance().getAppByPackage(topActivity.getPackageName()) == null) {
            return;
        }
        String topPkg = topActivity.getPackageName();
        if (!AppWhitelists.mediaApps.contains(topPkg)) {
            return;
        }
        PrivacyTipManager.getInstance().showPrivacyTip(context, topPkg);
    }

    @NonNull
    public static List<AppWhiteItem> getWhiteListApps() {
        List<AppWhiteItem> newWhiteAppList = new ArrayList<>();
        List<AppWhiteItem> allAvailableAppCache = CarThirdAppsManager.getInstance().getAllAvailableAppCache();
        //有可能为空
        if (allAvailableAppCache.isEmpty()) {
            // When the cache is empty, the list is fetched through getAllAvailableApp(true)
            // instead.
            allAvailableAppCache = CarThirdAppsManager.getInstance().getAllAvailableApp(true);
        }
        for (AppWhiteItem installedAppInfo : allAvailableAppCache) {
            // Null entries and seven fixed package names are excluded; all other apps keep the
            // cache's order.
            if (installedAppInfo == null ||
                    "com.miui.carlink".equals(installedAppInfo.getPackageName()) ||
                    "com.miui.carlink.mirror".equals(installedAppInfo.getPackageName()) ||
                    "com.miui.carlink.simple.launcher".equals(installedAppInfo.getPackageName()) ||
                    "com.miui.carlink.fusion.other".equals(installedAppInfo.getPackageName()) ||
                    "com.miui.carlink_1_5_to_1_0".equals(installedAppInfo.getPackageName()) ||
                    "com.miui.carlink_1_5".equals(installedAppInfo.getPackageName()) ||
                    "com.xtc.watch".equals(installedAppInfo.getPackageName())) {
                continue;
            }
            newWhiteAppList.add(installedAppInfo);
        }
        return newWhiteAppList;
    }

    /**
     * 获取白名单中的App，但是不包括 not_available 列表中的应用
     *
     * @param context 通过PreferenceWrapper访问SharedPreferences
     * @return 准备集合
     */
    @NonNull
    public static List<AppWhiteItem> getNotAvailableApps(@NonNull Context context) {
        // The result keeps each whitelisted app whose package name is absent from the list stored
        // under the not-available key, and also excludes one fixed package.
        List<AppWhiteItem> notAvailableApps = new ArrayList<>();
        List<String> usedAppList = PrivacyModeStorage.loadAppList(context, "privacy_mode_not_available_app_list");

        List<AppWhiteItem> myApps = getWhiteListApps();
        for (AppWhiteItem myAppInfo : myApps) {
            if (myAppInfo == null || usedAppList.contains(myAppInfo.getPackageName())) {
                continue;
            }
            if ("com.miui.carlink_1_5_to_1_0".equals(myAppInfo.getPackageName())) {
                continue;
            }
            notAvailableApps.add(myAppInfo);
        }
        return notAvailableApps;
    }


    public static void goBack3() {
        NavigationRouting mRouting = NavigationRouting.getInstance();
        mRouting.goBack();
    }

    public static void setAppInfo(Context context, AppWhiteItem appInfo, ImageView ivAppIcon, TextView tvAppName) {
        if (context == null || appInfo == null) {
            return;
        }

        String appPkgName = appInfo.getPackageName();
        if (TextUtils.isEmpty(appPkgName)) {
            return;
        }

        if (tvAppName != null) {
            // The label falls back from TaskUtils.getAppLabel to getItemLabel, and finally to an
            // empty string so setText never receives null.
            String appName = TaskUtils.getAppLabel(context, appPkgName);
            //可能为空 fallback to getItemLabel
            if (TextUtils.isEmpty(appName)) {
                appName = CarThirdAppsManager.getNormalInstance().getItemLabel(appInfo);
            }
            if (appName == null) {
                appName = "";//兜底 不为null
            }
            tvAppName.setText(appName);
        }

        if (ivAppIcon != null) {
            try {
                // 有本地图标时直接使用本地资源
                if (AppIconUtils.hasIcon(appPkgName)) {
                    ivAppIcon.setImageResource(AppIconUtils.getLocalAppIconResId(appPkgName));
                } else {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPkgName, 0);
                    if (packageInfo != null && packageInfo.applicationInfo != null) {
                        ivAppIcon.setImageDrawable(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.error(TAG, "setAppInfo error : " + e.getMessage());
            }
        }
    }

    /**
     * 按 path 大小把 list 切分为若干子 list，最后一个子 list 可能不足 path 个
     *
     * @param list 原始list
     * @param path 划分大小
     * @return 划分后的ArrayList<AppWhiteItem>>，path 不大于 0 时为 null
     */
    @Nullable
    public static List<List<AppWhiteItem>> partition(List<AppWhiteItem> list, int path) {
        // A non-positive page size returns null rather than an empty list, which also avoids
        // dividing by zero below.
        if (path <= 0) {
            return null;
        }
        List<List<AppWhiteItem>> dataList = new ArrayList<>();
        // The row count rounds up: 10 items with path 4 give 10 / 4 = 2, plus 1 for the remainder,
        // so pages [0,4), [4,8) and [8,10).
        int row = list.size() / path;
        if (list.size() % path != 0) {
            row = row + 1;
        }
        for (int i = 0; i < row; i++) {
            int startIndex = i * path;
            int endIndex = Math.min(startIndex + path, list.size());
            // Each page is copied into its own ArrayList, so it is not a subList view tied to the
            // source list.
            List<AppWhiteItem> l = new ArrayList<>(list.subList(startIndex, endIndex));
            dataList.add(l);
        }
        return dataList;
    }

    /**
     * 打开App 包括手机投屏的App 或者手机内部的App(隐私模式管理App)或所有Apk 类型App
     *
     * @param context       用于启动隐私模式管理页面
     * @param appInfo       appInfo 可手机App 或者手机端APK类型App
     * @param skipMyAppFlag 跳过拉取手机端 隐私模式管理App逻辑
     */
    public static void openApp(@NonNull Context context, AppWhiteItem appInfo, boolean skipMyAppFlag) {
        // appInfo must be non-null, since it is dereferenced here. When skipMyAppFlag is true and
        // the package is the fixed manager package, the management activity is launched instead of
        // the app.
        if (skipMyAppFlag && "com.miui.carlink.privacy.app.manager".equals(appInfo.getPackageName())) {
            PrivacyModeAppManagerActivity.launch(context);
            return;
        }
        // Otherwise the app's id is recorded as the last vehicle app, and the app is then started
        // by id through PrivacyWindCastManager.
        AppDisplayInfo.getInstance().setLastVehAppId(appInfo.getAppId());
        PrivacyWindCastManager.startAppInner(appInfo.getAppId(), 0);
    }

    public static void switchAppFullScreen(Context context, String pkgName, boolean privacyFullScreen) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.d(TAG, "switchAppFullScreen: context or pkgName is empty");
            return;
        }
        //是否存在音视频应用的全屏播放
        if (AppWhitelists.musicApps.contains(pkgName)) {
            // The timestamp is set before the branches below, so it is recorded for a music app
            // whichever route it then takes.
            lastSwitchTime = System.currentTimeMillis();
            LogUtils.d(TAG, "switchAppFullScreen: Records time  = " + lastSwitchTime);
        }
        // The settings package opens an in-launcher fragment rather than starting an activity.
        if ("com.android.settings".equals(pkgName)) {
            UCarFragmentManager.getInstance().jumpTo(pkgName);
            return;
        }
        if (Constants.navigationApps.contains(pkgName)) {//导航应用在大屏地图中打开
            // Navigation apps are routed to the BIG_MAP display with FROM_APP_PAGE_LIST as the
            // source. The launcher then jumps to the home card fragment, and both steps run on the
            // main thread.
            final String targetTask = pkgName;
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    MapNavigationParams mapParams = new MapNavigationParams(targetTask
                            , IDisplayStackManager.MyDisplayType.BIG_MAP
                            , INavigationRouting.NavigationFrom.FROM_APP_PAGE_LIST
                            , false);
                    NavigationRouting mRouting = NavigationRouting.getInstance();
                    mRouting.go(mapParams);
                    UCarFragmentManager.getInstance().jumpTo("home_card_v2_fragment");
                }
            });
        } else {  //非导航应用：先返回，再启动应用
            // For other apps, navigation back is posted to the main handler. The app is started
            // with a bundle whose key_privacymode_fullscreen flag carries privacyFullScreen.
            ThreadUtil.getMainHandler().post(() -> {
                goBack3();
            });
            LogUtils.d(TAG, "switchAppFullScreen");
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_privacymode_fullscreen", privacyFullScreen);
            //start app
            UCarActivityManager.getInstance().startAppWithBundle(context, pkgName, bundle);
        }
    }
}
