/*
 * Keeps the whitelist of third-party apps allowed on a car screen, splits it by app mode into
 * separate lists, and answers questions about each package: whether it is supported, installed,
 * new enough or blacklisted, plus its cast type, id, label and icon. The constructor seeds a
 * default list from Constants and sorts it through initWhiteList. updatePelviBex swaps in a deep
 * copy of the cloud data, after which getWhiteList returns the cloud list instead.
 * getAppListByMode picks one of the split lists from the live work mode. The static label, icon
 * and available-app caches are shared by both instances; prepareCache fills them and
 * refreshAppsForAction updates them, both under the class monitor. init must supply a context
 * first, since most install checks return false or an empty string while context is null.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.bean.AppBlackItem;
import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.bean.CarAppItem;
import com.jalririx.common.bean.CarModelBlockItem;
import com.jalririx.common.bean.PelviBexBean;

import app.gate.AppWhitelists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class CarThirdAppsManager {
    private static final String TAG = "CarThirdAppsMgr";

    /**
     * 所有可用的app列表
     * List of all available apps
     */
    public static List<AppWhiteItem> allAvailableAppBuffer = new ArrayList<>();
    /**
     * 键是App的包名,值是App的简称
     * The key is the package name of the App, and the value is the short name of the App
     */
    public static final ConcurrentHashMap<String, String> appLabelMap = new ConcurrentHashMap<>();
    /**
     * 键是App的包名,值是App的图标数据
     * The key is the package name of the App, and the value is the icon data of the App
     */
    public static final ConcurrentHashMap<String, byte[]> appIconMap = new ConcurrentHashMap<>();
    /**
     * 视频类应用包名
     * Video app package names
     */
    public static final List<String> videoAppPackages = Arrays.asList(new String[]{"com.qiyi.video.lite",
            "com.youku.phone", "com.cmcc.cmvideo", "com.hunantv.imgo.activity", "air.tv.douyu.android"});
    /**
     * 上下文
     * context
     */
    public Context context = null;
    /**
     * 云控的app数据信息
     * Cloud control application data information
     */
    public PelviBexBean pelviBexBean = null;
    /**
     * 默认的app列表
     * Default application list
     */
    public List<AppWhiteItem> defaultAppList = new ArrayList<>();
    /**
     * 系统级应用列表
     * System level application list
     */
    public List<AppWhiteItem> systemAppList = new ArrayList<>();
    /**
     * 普通应用列表
     * common app list
     */
    public final List<AppWhiteItem> normalAppList = new CopyOnWriteArrayList<>();
    /**
     * 服务等级应用列表
     * Service level application list
     */
    public final List<AppWhiteItem> serviceAppList = new CopyOnWriteArrayList<>();
    /**
     * 解析应用列表
     * Parse application list
     */
    public final List<AppWhiteItem> carAppList = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<String> blockedAppNames = new CopyOnWriteArrayList<>();
    /**
     * 标识是否需要检查
     * 依据Service 是否存在判断
     * Identifies whether it needs to be checked
     * Judgment basis Whether the Service exists
     */
    public boolean serviceCheckPending = true;
    /**
     * 工作模式
     * work model
     */
    public int workMode;
    /**
     * 车辆型号
     * Vehicle model
     */
    public String carModelName;

    /**
     * Set on each getAllAvailableApp call, just before the excluded-package string set is read
     * from it.
     */
    public SharedPreferences sharedPreferences;

    /**
     * Built with mode 1000 and returned by getInstance while isExtendedMode is false. reset nulls
     * it, so the next getNormalInstance call builds a fresh instance with empty lists rebuilt from
     * Constants.
     */
    public static volatile CarThirdAppsManager defaultInstance = null;
    /**
     * Built with mode 1002. prepareCache and refreshAppsForAction list apps and resolve labels
     * through this instance no matter which instance they are called on, so its context and white
     * lists decide what the shared caches hold.
     */
    public static volatile CarThirdAppsManager secondaryInstance = null;

    /**
     * workMode only records the value passed in and is logged. List selection elsewhere reads the
     * live mode from WorkModeHelper, not this field.
     */
    public CarThirdAppsManager(int mode) {
        workMode = mode;
        LogUtils.debug(TAG, "CarThirdAppsMgr.WorkOnMode:" + workMode);
        List<AppWhiteItem> musicAppsList = Arrays.asList(Constants.musicAppItems);
        // The copy into a new ArrayList is needed because Arrays.asList returns a fixed-size list.
        // initWhiteList later runs removeIf on defaultAppList, and a fixed-size list throws
        // UnsupportedOperationException when an element would be removed.
        defaultAppList = new ArrayList<>(musicAppsList);
        defaultAppList.addAll(Arrays.asList(Constants.videoAppItems));
        defaultAppList.addAll(Arrays.asList(Constants.otherVideoAppItems));
        defaultAppList.addAll(Arrays.asList(Constants.emptyAppItems));
        final List<AppWhiteItem> list = Arrays.asList(Constants.legacyCarlinkItems);
        // systemAppList is read only by getSystemAppById and by prepareCache, which appends its
        // entries to the shared available-app buffer.
        systemAppList = new ArrayList<>(list);
        // carModelName and pelviBexBean are still null here, so applyCarModelBlacklist returns at
        // once. Only the isXtcWatch removal, id assignment, mode sorting and filterBlockedApps
        // apply to the default list.
        initWhiteList(defaultAppList);
    }

    /**
     * Switches between two separate singletons, each with its own white lists and context.
     * Anything that calls init or updatePelviBex on one instance leaves the other unchanged.
     */
    public static CarThirdAppsManager getInstance() {
        // The mode is read on each call, so two calls on either side of a mode change can return
        // different instances with different lists and contexts.
        if (isExtendedMode()) {
            return getSecondaryInstance();
        }
        return getNormalInstance();
    }

    public static CarThirdAppsManager getNormalInstance() {
        // This is double-checked locking on the class monitor. The field is volatile, so the
        // first unsynchronized read sees a fully constructed instance.
        if (defaultInstance == null) {
            synchronized (CarThirdAppsManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new CarThirdAppsManager(1000);
                }
            }
        }
        return defaultInstance;
    }

    public static CarThirdAppsManager getSecondaryInstance() {
        // Same double-checked locking on the class monitor as getNormalInstance, so the two lazy
        // builds never run at the same time.
        if (secondaryInstance == null) {
            synchronized (CarThirdAppsManager.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new CarThirdAppsManager(1002);
                }
            }
        }
        return secondaryInstance;
    }

    public static boolean isExtendedMode() {
        // Same bit test as isMultiCastMode, applied to the live work mode. Example: mode 0x108 has
        // bit 0x8 set and selects the secondary instance; mode 4 has none of the three bits and
        // selects the normal one.
        return (WorkModeHelper.getInstance().getWorkMode() & 8) > 0
                || (WorkModeHelper.getInstance().getWorkMode() & 0x100) > 0
                || (WorkModeHelper.getInstance().getWorkMode() & 0x200) > 0;
    }

    /**
     * Method to check if app matches the given package name.
     */
    public static boolean isSamePackage(String pkgName, AppWhiteItem whiteItem) {
        // pkgName must be non-null because equals is called on it; a null whiteItem simply counts
        // as no match. applyCarModelBlacklist uses this as its removeIf predicate.
        return whiteItem != null && pkgName.equals(whiteItem.getPackageName());
    }

    /**
     * Method to check if app is present in the blocked apps list.
     */
    public static boolean isInBlockedList(AppWhiteItem whiteItem) {
        // filterBlockedApps drops an item from carAppList when either its display name is in
        // AppWhitelists.carNameApps or its package name is in AppWhitelists.carApps; one match is
        // enough.
        return AppWhitelists.carNameApps.contains(whiteItem.getAppName())
                || AppWhitelists.carApps.contains(whiteItem.getPackageName());
    }

    /**
     * Method to check if app is an experience app.
     */
    public static boolean isExperienceApp(AppWhiteItem whiteItem) {
        // Modes 4 and 6 are also the modes getExperiencePackages collects from normalAppList, and
        // the modes filterBlockedApps strips from that list for listed car models.
        return whiteItem.getAppMode() == 4 || whiteItem.getAppMode() == 6;
    }

    /**
     * Method to check if app is XTC watch.
     */
    public static boolean isXtcWatch(AppWhiteItem whiteItem) {
        // The constant is on the left of equals, so an item with a null package name gives false
        // instead of throwing.
        return "com.xtc.watch".equals(whiteItem.getPackageName());
    }

    /**
     * 获取已缓存的app名称
     * Get the cached app name
     * @return 应用名称或者空|app name or null
     */
    public String getCachedAppLabel(String pkgName) {
        // Takes the class monitor that prepareCache and refreshAppsForAction hold, so a read waits
        // for a running bulk update. Unknown packages give null. A null pkgName throws, because
        // ConcurrentHashMap rejects null keys.
        synchronized (CarThirdAppsManager.class) {
            return appLabelMap.get(pkgName) != null ? appLabelMap.get(pkgName) : null;
        }
    }

    /**
     * 按类型筛选 APP
     * Select the app by type
     * @param appType 类型 Type
     * @return app list
     */
    public final List<AppWhiteItem> filterAppsByType(String appType) {
        // Works on getWhiteList, the cloud list or the default list, and not on the mode-specific
        // lists, so results ignore the normal, service and car split.
        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null) {
            return new ArrayList<>();
        }
        List<AppWhiteItem> filtered = new ArrayList<>();
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            // An empty type keeps every non-null item. A non-empty type goes through
            // matchesAppType, where "media_app" matches both "music" and "radio" items.
            if (!TextUtils.isEmpty(appType)) {
                if (matchesAppType(appType, whiteItem.getApplicationType())) {
                    filtered.add(whiteItem);
                }
            } else {
                filtered.add(whiteItem);
            }
        }
        return filtered;
    }

    /**
     * 某应用最低需要的版本号
     * The minimum version number required by an application
     * @param pkgName 包名
     * @return 版本号或失败
     * @return version number or fail
     */
    public final long getAppMinVersionCode(String pkgName) {
        LogUtils.debug(TAG, "getAppMinCode = " + pkgName);
        // Unlike most lookups here, this uses only the list for the current work mode. An app in
        // the whitelist but missing from that list yields -1, which isVersionAllowed rejects as
        // unsupported.
        List<AppWhiteItem> currentAppsList = getAppListByMode(WorkModeHelper.getInstance().getWorkMode());
        if (TextUtils.isEmpty(pkgName) || currentAppsList == null) {
            return -1L;
        }
        for (AppWhiteItem whiteItem : currentAppsList) {
            if (whiteItem == null) {
                continue;
            }
            if (pkgName.equals(whiteItem.getPackageName())) {
                try {
                    // The first matching entry decides; later entries with the same package are
                    // never reached.
                    return whiteItem.getVersionCode();
                } catch (Exception e) {
                    LogUtils.error(TAG, "getAppMinCode fail: " + e.getLocalizedMessage());
                    return -1L;
                }
            }
        }
        return -1L;
    }

    /**
     * 获取应用名称
     * Get the application name
     * @return appName
     */
    public String getAppLabel(String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return "";
        }
        // The support check comes before the package manager query, so an installed app outside
        // the current mode's list gets an empty label here.
        if (!isSupportedApp(pkgName)) {
            return "";
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                LogUtils.debug(TAG, "isSupportTheApp: packageManager is empty");
                // Without a package manager, and also after a lookup failure below, the whitelist
                // name is used as the label.
                return getLabelFromList(pkgName);
            }
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "isInstalled NameNotFound " + pkgName);
        } catch (Exception e) {
            LogUtils.error(TAG, "getPackageManager fail: " + e.getLocalizedMessage());
        }
        return getLabelFromList(pkgName);
    }

    /**
     * 获取应用名
     * Get application name
     * @param whiteItem appItem
     * @return appName
     */
    public String getItemLabel(AppWhiteItem whiteItem) {
        if (context == null || whiteItem == null) {
            return "";
        }
        // An empty result from getAppLabel, such as for an unsupported package or one with no
        // whitelist name, falls back to the item's own appName.
        String itemLabel = getAppLabel(whiteItem.getPackageName());
        if (TextUtils.isEmpty(itemLabel)) {
            itemLabel = whiteItem.getAppName();
        }
        return itemLabel;
    }

    /**
     * 从当前缓存的 app 列表中获取 app 名
     * Get app name from currently cached app list
     * @param pkgName 包名
     * @return appName
     */
    public final String getLabelFromList(String pkgName) {
        // Searches the full whitelist rather than the mode list and returns the first matching
        // name, or an empty string when the package is not listed.
        List<AppWhiteItem> tmpAppList = getWhiteList();
        for (AppWhiteItem whiteItem : tmpAppList) {
            if (whiteItem.getPackageName().equals(pkgName)) {
                return whiteItem.getAppName();
            }
        }
        return "";
    }

    /**
     * 获取当前列表中 APP 包名
     * Get the app package name in the current list
     * @return PKG Name
     */
    public List<String> getPackageNames() {
        // An empty type means no filtering, so this returns every non-null package in the current
        // mode list.
        return getPackageNamesByType("");
    }

    /**
     * 按类型筛选 APP 包名
     * Filter APP package name by type
     * @param appType APP 类型 APP Type
     * @return PKG Name
     */
    public List<String> getPackageNamesByType(String appType) {
        // This mode-based list feeds isSupportedApp through containsPackageOfType, so it decides
        // which packages the label, install and availability checks accept at all. In mode 4 the
        // lookup also runs refreshServiceApps.
        List<AppWhiteItem> whiteList = getAppListByMode(WorkModeHelper.getInstance().getWorkMode());
        if (whiteList == null) {
            return new ArrayList<>();
        }
        List<String> pkgList = new ArrayList<>();
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
           if (!TextUtils.isEmpty(appType)) {
               if (matchesAppType(appType, whiteItem.getApplicationType())) {
                   pkgList.add(whiteItem.getPackageName());
               }
           } else {
               pkgList.add(whiteItem.getPackageName());
           }
        }
        return pkgList;
    }

    /**
     * 获取安装包的版本号
     * Get the version number of the installation package
     * @param pkgName String 包名
     * @return 版本号或失败
     * @return version number or fail
     */
    public long getInstalledVersionCode(String pkgName) throws PackageManager.NameNotFoundException {
        // Returns -1 without a context or package manager, and callers treat a negative value as
        // not installed. A package that is not installed throws NameNotFoundException instead;
        // isSupportedInstalledApp and isInstalledAndSupported catch it.
        if (context == null) {
            return -1L;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogUtils.debug(TAG, "getAppVersionCode: " + pkgName + " packageManager is empty");
            return -1L;
        }
        PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
        return packageInfo.getLongVersionCode();
    }

    /**
     * get white list from cloud control
     * @return ArrayList<AppWhiteItem>
     */
    public List<AppWhiteItem> getWhiteList() {
        // The cloud list is used only while it is non-empty; a missing or empty cloud whitelist
        // falls back to defaultAppList. The list itself is returned, not a copy, so callers that
        // add or remove items change the stored data.
        if ((pelviBexBean != null) && (pelviBexBean.getAppWhiteList() != null) && !pelviBexBean.getAppWhiteList().isEmpty()) {
            return pelviBexBean.getAppWhiteList();
        } else {
            // Choose default
            return defaultAppList;
        }
    }

    /**
     * 根据模式取应用列表
     * Retrieve application list according to mode
     * @param mode 模式
     * @return app 列表
     */
    public List<AppWhiteItem> getAppListByMode(int mode) {
        LogUtils.debug(TAG, "isUiNormalCastModel = " + WorkModeHelper.getInstance().isUiModeEnabled());
        // Branches are tested in order. Modes 0 and 1, or UI mode on, win over everything, so with
        // UI mode on even mode 4 gets normalAppList. Example: mode 0x8 with UI mode off returns
        // carAppList; mode 2 matches no branch and returns the whole whitelist.
        if (mode == 0 || mode == 1
                || WorkModeHelper.getInstance().isUiModeEnabled()) {
            return normalAppList;
        } else if (mode == 4) {
            // Adds appMode 4 items to serviceAppList the first time the service is found connected
            // after each initWhiteList.
            refreshServiceApps();
            return serviceAppList;
        } else if (isMultiCastMode(mode)) {
            return carAppList;
        } else {
            return getWhiteList();
        }
    }

    /**
     * 默认音乐应用包名列表
     * Default music app package name list
     * @return pkgList
     */
    public ArrayList<String> getDefaultMusicPackages() {
        // A new list is built on each call, so callers may change it. It does not depend on the
        // whitelist or the cloud data.
        ArrayList<String> musicPackages = new ArrayList<>(3);
        musicPackages.add("com.netease.cloudmusic");
        musicPackages.add("cmccwm.mobilemusic");
        musicPackages.add("com.kugou.android");
        return musicPackages;
    }

    /**
     * 按模式取应用包名列表
     * Get the app package names for the mode
     * @param mode 投屏模式
     */
    public CopyOnWriteArrayList<String> getModeAppPackages(int mode) {
        CopyOnWriteArrayList<String> demoAppList = new CopyOnWriteArrayList<>();
        // Mode 4 reads serviceAppList, which holds appMode 2, 3, 5 and 6 from initWhiteList plus
        // mode-4 items once refreshServiceApps has run. Mode-4 entries are returned only while the
        // service is connected, while 5 and 6 are returned regardless.
        if (mode == 4) {
            for (AppWhiteItem entry : serviceAppList) {
                int appMode = entry.getAppMode();
                if ((AppSwitchManager.getInstance().isServiceConnected() && appMode == 4)
                        || appMode == 5 || appMode == 6) {
                    demoAppList.add(entry.getPackageName());
                }
            }
        } else if (isMultiCastMode(mode)) {
            // Multi-cast modes take appMode 4 to 7 from carAppList, which filterBlockedApps has
            // already stripped of blocked apps. Any mode other than 4 or a multi-cast mode returns
            // an empty list.
            for (AppWhiteItem entry : carAppList) {
                int appMode = entry.getAppMode();
                if (4 == appMode || 5 == appMode ||
                        6 == appMode || 7 == appMode) {
                    demoAppList.add(entry.getPackageName());
                }
            }
        }

        return demoAppList;
    }

    /**
     * 获取黑名单
     * Get the blacklist
     * @return 黑名单
     */
    public final List<AppBlackItem> getBlackList() {
        // Null until cloud data arrives through updatePelviBex; isBlacklisted treats a null list
        // and an empty list the same way.
        if (pelviBexBean == null) {
            return null;
        }
        return pelviBexBean.getAppBlackList();
    }

    /**
     * 是否为被黑名单的版本，不可投屏
     * Is the blacklisted version not screen-casting
     * @param pkgName 包名 Package name
     * @param versionCode 版本号 Version number
     * @return 是否被黑名单的状态 Status of being blacklisted
     */
    public boolean isBlacklisted(String pkgName, long versionCode) {
        // An empty package or a version of zero or less is reported as not blacklisted, so this
        // check cannot reject such input.
        if (TextUtils.isEmpty(pkgName) || versionCode <= 0L) {
            LogUtils.debug(TAG, "isOnTheBlacklist: Parameters of the abnormal");
            return false;
        }
        List<AppBlackItem> appBlackBeansList = getBlackList();
        if (appBlackBeansList == null || appBlackBeansList.size() <= 0) {
            return false;
        }
        for (AppBlackItem blackItem : appBlackBeansList) {
            if (blackItem == null) {
                continue;
            }
            // Only the first black item naming this package is consulted; its verdict returns at
            // once, and a later item for the same package is never reached.
            if (pkgName.equals(blackItem.getPackageName())) {
                ArrayList<Long> versionCodeList = blackItem.getVersionCodeList();
                if (versionCodeList == null) {
                    return false;
                }
                for (Long aLong : versionCodeList) {
                    // Matching is exact, not a range. Example: a list of 300 and 301 blocks
                    // version 301 but lets 302 through.
                    if (versionCode == aLong) {
                        LogUtils.debug(TAG, pkgName + " This version is in the blacklist");
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 是否是常量列表中的 app
     * Whether it is the app in the constant list
     * @param pkgName 包名
     * @return true 是 false 否
     * @return true or false
     */
    public boolean isInConstantList(String pkgName) {
        // Checks only Constants.newsAppItems and not the whitelist. pkgName must be non-null
        // because equals is called on it.
        for (AppWhiteItem appItem : Constants.newsAppItems) {
            if (appItem == null) {
                continue;
            }
            if (pkgName.equals(appItem.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断app是否安装，同时满住支持投屏的逻辑
     * Determine whether the app is installed, and support the logic of screen casting at the moment
     * @param pkgName 包名
     * @return 结果 result
     */
    public boolean isSupportedInstalledApp(String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.debug(TAG, "isSupportTheApp: context or pkgName is empty");
            return false;
        }
        // Steps in order: the package must be in the current mode list, be installed, have cast
        // type 1 or 2 in the whitelist, meet the minimum version of the mode list and not be
        // blacklisted.
        if (!isSupportedApp(pkgName)) {
            LogUtils.debug(TAG, pkgName + " is an unsupported app");
            return false;
        }
        try {
            long versionCode = getInstalledVersionCode(pkgName);
            if (versionCode < 0L) {
                return false;
            }
            // getCastType looks in the full whitelist and returns -1 for an unlisted package,
            // which fails this test. Unlike isAvailableApp, cast type 2 needs no entry activity
            // here.
            int castType = getCastType(pkgName);
            if (1 != castType && 2 != castType) {
                return false;
            }
            if (!isVersionAllowed(pkgName, versionCode)) {
                return false;
            }
            // Example: installed version 120, minimum 100 and black versions containing 120 pass
            // the version step, then isBlacklisted returns true, so the app is rejected.
            return !isBlacklisted(pkgName, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "isInstalled NameNotFound " + pkgName);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * 取体验版App包名列表
     * Take the experience App package name list
     * @param mode 当前模式
     */
    public CopyOnWriteArrayList<String> getExperiencePackages(int mode) {
        LogUtils.debug(TAG, "getExperiencePackageList = " + mode);
        CopyOnWriteArrayList<String> experienceAppList = new CopyOnWriteArrayList<>();
        // For modes 0 and 1, or with UI mode on, mode-4 and mode-6 items come from normalAppList.
        // filterBlockedApps may already have removed them for listed car models, which leaves this
        // list empty.
        if (mode == 0 || mode == 1
                || WorkModeHelper.getInstance().isUiModeEnabled()) {
            for (AppWhiteItem entry : normalAppList) {
                int appMode = entry.getAppMode();
                if (appMode == 4 || appMode == 6) {
                    experienceAppList.add(entry.getPackageName());
                }
            }
        } else {
            // Other modes delegate to getModeAppPackages, whose accepted app modes differ by mode:
            // 4 to 7 for multi-cast modes, and 4 (service connected only), 5 and 6 for mode 4.
            experienceAppList = getModeAppPackages(mode);
        }
        return experienceAppList;
    }

    /**
     * 找出相同包名APP列表的下标
     * Find the subscript of the same package name app list
     * @param appList 需要查询的APP列表 APP list to query
     * @param pkgName 包名 Package name
     */
    public final int indexOfPackage(List<AppWhiteItem> appList, String pkgName) {
        // Returns the position of the first match, or -1 for a null or empty list or an empty
        // name. applyCarModelBlacklist uses it, so only the first item with a duplicated package
        // has its mode changed.
        if (appList == null || appList.isEmpty() || TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        for (int index = 0; index < appList.size(); index++) {
            if (pkgName.equals(appList.get(index).getPackageName())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * 取所有投屏APP包名
     * Get all screen-casting APP package names
     * @return pkgList
     */
    public List<String> getCastPackages() {
        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null) {
            return new ArrayList<>();
        }
        List<String> pkgList = new ArrayList<>();
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            // Only cast type 1 is collected here; type 2 items are left out even though the
            // availability checks accept them.
            if (1 == whiteItem.getCastType()) {
                pkgList.add(whiteItem.getPackageName());
            }
        }
        return pkgList;
    }

    public AppWhiteItem getSystemAppById(int appId) {
        // Searches only systemAppList, copied from Constants.legacyCarlinkItems, and not the cloud
        // data; null when no id matches.
        for (AppWhiteItem systemAppItem : systemAppList) {
            if (systemAppItem == null) {
                continue;
            }
            if (appId == systemAppItem.getAppId()) {
                return systemAppItem;
            }
        }
        return null;
    }

    public final boolean isMultiCastMode(int mode) {
        // Any one of bits 0x8, 0x100 or 0x200 is enough. Example: mode 0x200 gives true and mode
        // 0x4 gives false.
        return (mode & 8) > 0
                || (mode & 0x100) > 0
                || (mode & 0x200) > 0;
    }

    /**
     * 应用是否可用 (检查是否为支持的应用)
     * Whether the application is available (checks whether it is a supported app)
     * @param pkgName 包名
     * @return 可用返回true, 否则返回false
     * @return return true when available, otherwise return false
     */
    public boolean isAvailable(String pkgName) {
        // Passes true, so the package must also be in the current mode's list, unlike the call
        // from getAllAvailableApp.
        return isAvailableApp(pkgName, true);
    }

    /**
     * 应用是否可用
     * Whether the application is available
     * @param pkgName 包名
     * @param isTargetApp 是否检查为支持的应用
     * @return 可用返回true, 否则返回false
     */
    public boolean isAvailableApp(String pkgName, boolean isTargetApp) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtils.debug(TAG, "isAvailableTheApp: context or pkgName is empty");
            return false;
        }
        // With isTargetApp false the mode-list membership check is skipped, but the minimum
        // version lookup below still uses the current mode list, so an unlisted package is
        // rejected there.
        if (isTargetApp && !isSupportedApp(pkgName)) {
            LogUtils.debug(TAG, pkgName + " is an unsupported app");
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                LogUtils.debug(TAG, "isAvailableTheApp: " + pkgName + " packageManager is empty");
                return false;
            }
            int castType = getCastType(pkgName);
            // Cast type 1 needs nothing more. Type 2 also needs TaskUtils.getEntryActivity to find
            // an entry for the package. Any other value, including -1 for an unlisted package,
            // rejects the app.
            switch (castType) {
                case 1:
                    break;
                case 2:
                    if (TaskUtils.getEntryActivity(packageManager, pkgName, this) == null) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            // Only NameNotFoundException is caught below; other exceptions reach the caller,
            // unlike isSupportedInstalledApp, which catches every Exception.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
            long versionCode = packageInfo.getLongVersionCode();
            // 版本是否满足
            if (!isVersionAllowed(pkgName, versionCode)) {
                return false;
            }
            // 在不支持的黑名单中
            return !isBlacklisted(pkgName, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 白名单中该应用的模式是否为 4 到 7
     * @param pkgName 包名
     * @return true 是 false 否
     */
    public boolean hasMirrorApp(String pkgName) {
        // Uses the full whitelist whatever the mode. An item with the package but another app mode
        // does not stop the scan, so a later entry with mode 4 to 7 still gives true.
        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        for (AppWhiteItem entry : whiteList) {
            if (entry == null) {
                continue;
            }
            if (pkgName.equals(entry.getPackageName())
                    && (4 == entry.getAppMode()
                    || 5 == entry.getAppMode()
                    || 6 == entry.getAppMode()
                    || 7 == entry.getAppMode())) {
                return true;
            }
        }
        return false;
    }

    public AppWhiteItem getConstantAppById(int appId) {
        // Checked before any whitelist lookup in getAppById, so a whitelist item carrying one of
        // these three ids is never returned by id. The ids are the ones assignAppIds sets: 501,
        // 500 and 12.
        if (Constants.phoneAppItem.getAppId() == appId) {
            return Constants.phoneAppItem;
        }
        if (Constants.settingsAppItem.getAppId() == appId) {
            return Constants.settingsAppItem;
        }
        if (Constants.carlinkAppItem.getAppId() == appId) {
            return Constants.carlinkAppItem;
        }
        return null;
    }

    public AppWhiteItem getConstantAppByPackage(String packageName) {
        // equals is called on the constant's package name, so a null argument returns null rather
        // than throwing. getAllAvailableApp keeps any item matched here without an install check.
        if (Constants.phoneAppItem.getPackageName().equals(packageName)) {
            return Constants.phoneAppItem;
        }
        if (Constants.settingsAppItem.getPackageName().equals(packageName)) {
            return Constants.settingsAppItem;
        }
        if (Constants.carlinkAppItem.getPackageName().equals(packageName)) {
            return Constants.carlinkAppItem;
        }
        return null;
    }

    /**
    * 版本号是否支持
    * Whether the version number is supported
    * @param pkgName 包名
    * @param versionCode 版本号
    * @return 是否支持 Is support
    */
    public boolean isVersionAllowed(String pkgName, long versionCode) {
        // Example: with a minimum of 500, installed version 499 is rejected and 500 passes. A
        // package missing from the current mode list gives -1 and is rejected even if installed.
        long minVersionCode = getAppMinVersionCode(pkgName);
        if (minVersionCode < 0L) {
            LogUtils.debug(TAG, pkgName + " is an unsupported app");
            return false;
        }
        if (versionCode < minVersionCode) {
            LogUtils.debug(TAG, "checkTheVersion: " + pkgName + " version is too low");
            return false;
        }
        return true;
    }

    /**
     * 是否安装并且满足投屏和最小版本 不判断是否在黑名单中
     * Whether to install and meet the screen casting and minimum version do not judge whether it is
     * on the blacklist
     * @param pkgName 包名
     * @return 是否满足投屏和最小版本
     * @return whether the screen casting and minimum version are met
     */
    public boolean isInstalledAndSupported(String pkgName) {
        // Skips the mode-list membership check and the blacklist, but isVersionAllowed still needs
        // the package in the current mode list, so the result still depends on the work mode.
        try {
            long versionCode = getInstalledVersionCode(pkgName);
            if (versionCode < 0L) {
                return false;
            }
            int castType = getCastType(pkgName);
            if (1 == castType || 2 == castType) {
                return isVersionAllowed(pkgName, versionCode);
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error(TAG, "isInstalled NameNotFound " + pkgName);
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage(), e);
        }
        return false;
    }

    /**
     * 初始化本类
     * Initialize this class
     */
    public void prepareCache() {
        //初始化所有的APP
        synchronized (CarThirdAppsManager.class) {
            // Holds the class monitor, the same lock used by refreshAppsForAction and the cache
            // getters, so the buffer is not rebuilt while one of them is running.
            LogUtils.debug(TAG, "prepareAllAvailableApp");
            LogUtils.debug(TAG, "mAllAvailableAppListBuffer.size()=" + allAvailableAppBuffer.size());
            //增加投屏APK的图标
            appIconMap.put("com.miui.carlink.mirror", TaskUtils.getAppIconBytes(context, "com.miui.carlink.mirror"));
            // These two icon entries are written on every call, even when the buffer is already
            // filled and the rest is skipped.
            appIconMap.put("com.miui.carlink_1_5", TaskUtils.getAppIconBytes(context, "com.miui.carlink_1_5"));
            // The expensive build runs only while the buffer is empty; once it is filled, later
            // calls only refresh the two icons above.
            if (allAvailableAppBuffer.isEmpty()) {
                LogUtils.debug(TAG, "prepareAllAvailableApp-begin");
                // The listing comes from secondaryInstance, so that instance's context, mode list
                // and whitelist decide which apps appear, while icons below use this instance's
                // context.
                allAvailableAppBuffer = secondaryInstance.getAllAvailableApp(true);
                LogUtils.debug(TAG, "prepareAllAvailableApp-end,mAllAvailableAppListBuffer.size()=" + allAvailableAppBuffer.size());
                LogUtils.debug(TAG, "prepareAppLabel-begin");
                for (AppWhiteItem availableApp : allAvailableAppBuffer) {
                    if (availableApp == null) {
                        continue;
                    }
                    // Packages matched by isXtcWatch get no cached label; getItemLabel runs twice
                    // for every other item, once for the null test and once for the stored value.
                    if (!"com.xtc.watch".equals(availableApp.getPackageName()) && availableApp.getPackageName() != null && secondaryInstance.getItemLabel(availableApp) != null) {
                        appLabelMap.put(availableApp.getPackageName(), secondaryInstance.getItemLabel(availableApp));
                    }
                }
                LogUtils.debug(TAG, "prepareAppLabel-end,mHashMapOfApp=" + appLabelMap.size());
                LogUtils.debug(TAG, "prepareAppLabelIcon-begin");
                for (AppWhiteItem availableApp : allAvailableAppBuffer) {
                    // Items whose icon bytes come back null get no icon entry, and getAppIcon
                    // returns null for them.
                    byte[] appLogoBitmap = TaskUtils.getAppIconBytes(context, availableApp.getPackageName());
                    if (availableApp.getPackageName() != null && appLogoBitmap != null) {
                        appIconMap.put(availableApp.getPackageName(), appLogoBitmap);
                    }
                }
                LogUtils.debug(TAG, "prepareAppLabelIcon-end,mHashMapOfAppIcon.size()=" + appIconMap.size());
                // System items are appended after the label and icon passes, so they get no cached
                // label or icon from this build. The three fixed packages are skipped because
                // getAllAvailableApp already included them.
                for (AppWhiteItem entry : systemAppList) {
                    if (!"com.android.phone".equals(entry.getPackageName()) && !"com.android.settings".equals(entry.getPackageName()) && !"com.miui.carlink".equals(entry.getPackageName())) {
                        //过滤掉系统内置的APP
                        allAvailableAppBuffer.add(entry);
                    }
                }
                // Posted only after a rebuild, so listeners of this LiveEventBus key are told once
                // the buffer has been filled.
                LiveEventBus.get("privacy_mode_refresh_app_list").post("privacy_mode_refresh_app_list");
            }
        }
    }

    /**
     * Clears the package set that getAllAvailableApp registers through addThirdCastAppSet.
     */
    public void flushPendingAppData() {
        //刷新第三方投屏的根APP
        MiuiCarReflector.getInstance(context).cleanThirdCastAppSet();
    }

    /**
     * 根据具体app刷新本类
     * Refresh this class according to the specific app
     */
    public void refreshAppsForAction(int[] appIds, String action) {
        synchronized (CarThirdAppsManager.class) {
            // Every id is resolved through getAppById on this instance, so the three constant apps
            // and this instance's whitelist are searched, while labels are taken from
            // secondaryInstance.
            LogUtils.debug(TAG, "begin-refreshAllAvailableApp,appIds.size()=" + appIds.length);
            LogUtils.debug(TAG, "refreshAllAvailableApp AvailableAppListBuffer=" + allAvailableAppBuffer.size());
            LogUtils.debug(TAG, "refreshAllAvailableApp mHashMapOfApp=" + appLabelMap.size());
            LogUtils.debug(TAG, "refreshAllAvailableApp mHashMapOfAppIcon=" + appIconMap.size());
            //增加投屏APK的图标
            appIconMap.put("com.miui.carlink.mirror", TaskUtils.getAppIconBytes(context, "com.miui.carlink.mirror"));
            appIconMap.put("com.miui.carlink_1_5", TaskUtils.getAppIconBytes(context, "com.miui.carlink_1_5"));
            for (int appId : appIds) {
                AppWhiteItem appWhiteItemTmp = getAppById(appId);
                if (appWhiteItemTmp == null || TextUtils.isEmpty(appWhiteItemTmp.getPackageName())) {
                    LogUtils.debug(TAG, "refreshAllAvailableApp appWhitItemTmp is null:" + appId);
                    continue;
                }
                // A string switch on a null action throws NullPointerException. Actions other than
                // the three package broadcasts leave the caches unchanged.
                switch (action) {
                    case Intent.ACTION_PACKAGE_ADDED:
                        // For an added package each cache is filled only when it lacks the entry,
                        // so a repeated broadcast for the same id adds nothing twice.
                        if (!allAvailableAppBuffer.contains(appWhiteItemTmp)) {
                            LogUtils.debug(TAG, "1===refreshAllAvailableApp add=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            allAvailableAppBuffer.add(appWhiteItemTmp);
                        }
                        if (!appLabelMap.containsKey(appWhiteItemTmp.getPackageName())) {
                            LogUtils.debug(TAG, "2===refreshAllAvailableApp add=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            appLabelMap.put(appWhiteItemTmp.getPackageName(), secondaryInstance.getItemLabel(appWhiteItemTmp));
                        }
                        if (!appIconMap.containsKey(appWhiteItemTmp.getPackageName())) {
                            LogUtils.debug(TAG, "3===refreshAllAvailableApp add=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            byte[] appLogoBitmap = TaskUtils.getAppIconBytes(context, appWhiteItemTmp.getPackageName());
                            if (appLogoBitmap == null) {
                                LogUtils.debug(TAG, appWhiteItemTmp.getPackageName() + "  appLogoBitmap is empty");
                                // A missing icon skips only this id. Any remaining ids in
                                // appIds are still handled for this event.
                                continue;
                            }
                            appIconMap.put(appWhiteItemTmp.getPackageName(), appLogoBitmap);
                        }
                        break;
                    case Intent.ACTION_PACKAGE_REMOVED:
                        //更新
                        if (allAvailableAppBuffer.contains(appWhiteItemTmp)) {
                            LogUtils.debug(TAG, "1===refreshAllAvailableApp del=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            allAvailableAppBuffer.remove(appWhiteItemTmp);
                        }
                        if (appLabelMap.containsKey(appWhiteItemTmp.getPackageName())) {
                            LogUtils.debug(TAG, "2===refreshAllAvailableApp del=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            appLabelMap.remove(appWhiteItemTmp.getPackageName());
                        }
                        if (appIconMap.containsKey(appWhiteItemTmp.getPackageName())) {
                            LogUtils.debug(TAG, "3===refreshAllAvailableApp del=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            appIconMap.remove(appWhiteItemTmp.getPackageName());
                        }
                        break;
                    case Intent.ACTION_PACKAGE_REPLACED:
                        // A replaced package only refreshes what is already cached: the buffer is
                        // left as it is, and the label or icon is rewritten only when one exists,
                        // so a package never cached stays uncached.
                        if (allAvailableAppBuffer.contains(appWhiteItemTmp)) {
                            LogUtils.debug(TAG, "1===refreshAllAvailableApp refresh=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                        }
                        if (appLabelMap.containsKey(appWhiteItemTmp.getPackageName())) {
                            LogUtils.debug(TAG, "2===refreshAllAvailableApp refresh=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            appLabelMap.put(appWhiteItemTmp.getPackageName(), secondaryInstance.getItemLabel(appWhiteItemTmp));
                        }
                        if (appIconMap.containsKey(appWhiteItemTmp.getPackageName())) {
                            LogUtils.debug(TAG, "3===refreshAllAvailableApp refresh=" + appWhiteItemTmp.getPackageName() + ",appId=" + appId);
                            byte[] appLogoBitmap = TaskUtils.getAppIconBytes(context, appWhiteItemTmp.getPackageName());
                            if (appLogoBitmap == null) {
                                LogUtils.debug(TAG, appWhiteItemTmp.getPackageName() + "  appLogoBitmap is empty");
                                // As in the added case, a missing icon keeps the old icon and
                                // moves on to the next id.
                                continue;
                            }
                            appIconMap.put(appWhiteItemTmp.getPackageName(), appLogoBitmap);
                        }
                    default:
                        break;
                }
            }
            LogUtils.debug(TAG, "refreshAllAvailableApp AvailableAppListBuffer=" + allAvailableAppBuffer.size());
            LogUtils.debug(TAG, "refreshAllAvailableApp mHashMapOfApp=" + appLabelMap.size());
            LogUtils.debug(TAG, "refreshAllAvailableApp mHashMapOfAppIcon=" + appIconMap.size());
            LogUtils.debug(TAG, "end-refreshAllAvailableApp");
        }
    }

    /**
     * 当前列表中是否包含该应用
     * Whether the app is included in the current list
     * @param pkgName 包名 Package name
     * @return true or false
     */
    public boolean isSupportedApp(String pkgName) {
        // Example: in mode 4 an appMode 4 item is unsupported until refreshServiceApps has added
        // it to serviceAppList, which needs a connected service.
        return containsPackageOfType("", pkgName);
    }

    /**
     * 手动清除
     * Manual clearing
     */
    public void reset() {
        // Clears only this instance's context and the static defaultInstance. secondaryInstance
        // and the static caches stay, and the next getNormalInstance builds a new default instance
        // with its own null context.
        context = null;
        defaultInstance = null;
    }

    /**
     * 字符串列表包含对应字符串
     * The string list contains the corresponding string
     * @param list ArrayList<String> list
     * @param item String item
     * @return true or false
     */
    public boolean containsString(List<String> list, String item) {
        // A null list or empty item gives false; null elements in the list are skipped by the
        // constant-first equals.
        if (list == null || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String value : list) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    public final void removeXtcWatch(List<AppWhiteItem> whiteList) {
        // Removes in place, so the list passed in loses the matching items for good.
        whiteList.removeIf(CarThirdAppsManager::isXtcWatch);
    }

    /**
     * 当前列表中是否包含对应的 APP
     * Whether the corresponding APP is included in the current list
     * @param pkgName 包名 Package name
     * @return true or false
     */
    public boolean containsPackageOfType(String appType, String pkgName) {
        // An empty type returns every package in the current mode list, so the call from
        // isSupportedApp tests plain membership.
        List<String> tmpList = getPackageNamesByType(appType);
        return containsString(tmpList, pkgName);
    }

    /**
     * 更新白名单
     * Update the white list
     */
    public void initWhiteList(List<AppWhiteItem> whiteList) {
        // Clearing the three lists first lets a second call rebuild them instead of appending.
        // serviceCheckPending is reset so refreshServiceApps adds mode-4 items again later.
        normalAppList.clear();
        serviceCheckPending = true;
        serviceAppList.clear();
        carAppList.clear();
        // This and the next call remove items from the list passed in. During construction that
        // list is defaultAppList; after a cloud update it is the list held by pelviBexBean.
        // The removals therefore persist and change what getWhiteList returns afterwards.
        removeXtcWatch(whiteList);
        // carModelName holds whatever updatePelviBex stored; while it is empty no model-based
        // removal happens.
        applyCarModelBlacklist(whiteList, carModelName);

        // Ids are assigned after the removals, so a fallback id depends on an item's position in
        // the already filtered list.
        assignAppIds(whiteList);
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            int appMode = whiteItem.getAppMode();
            // App mode decides the lists: 3 and 6 land in both normal and service lists, 1 and 4
            // in normal only, 2 and 5 in service only, and 7 in neither. Every non-null item is
            // first added to carAppList.
            if (1 == appMode || 3 == appMode || 4 == appMode || 6 == appMode) {
                normalAppList.add(whiteItem);
            }
            if (2 == appMode || 3 == appMode || 6 == appMode || 5 == appMode) {
                serviceAppList.add(whiteItem);
            }
            carAppList.add(whiteItem);
        }
        //添加车载专用黑名单
        // Added car exclusive blacklist
        filterBlockedApps();
    }

    /**
     * 获取所有可用的APP列表
     * Get the list of all available apps
     * @return app list
     */
    public List<AppWhiteItem> getAllAvailableApp(boolean isInit) {
        // context must have been set by init. Packages named in the string set read here are left
        // out of the result.
        sharedPreferences = context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        Set<String> updateList = sharedPreferences.getStringSet("ucar_need_more_app", new HashSet<String>());

        // This is the stored mode list, not a copy, so the insertions below persist in it, and in
        // the whitelist itself when the mode falls through to getWhiteList. A second isInit call
        // finds the items and adds nothing.
        List<AppWhiteItem> currentAppsList = getAppListByMode(WorkModeHelper.getInstance().getWorkMode());
        List<AppWhiteItem> allAvailableApp = new ArrayList<>();
        List<String> otherAppList = new ArrayList<>();
        if (currentAppsList == null) {
            return allAvailableApp;
        }
        if (isInit) {
            //增加电话、设置APP
            boolean hasPhoneApp = false;
            boolean hasSettingsApp = false;
            boolean hasCarlinkApp = false;
            for (AppWhiteItem whiteItem : currentAppsList) {
                if (whiteItem != null) {
                    if ("com.android.phone".equals(whiteItem.getPackageName())) {
                        hasPhoneApp = true;
                    } else if ("com.android.settings".equals(whiteItem.getPackageName())) {
                        hasSettingsApp = true;
                    } else if ("com.miui.carlink".equals(whiteItem.getPackageName())) {
                        hasCarlinkApp = true;
                    }
                }
            }
            if (!hasPhoneApp) {
                // Example of the resulting order: a list of A and B becomes carlinkAppItem,
                // phoneAppItem, A, B, settingsAppItem, since phone and carlink both go to the
                // front and settings to the end.
                currentAppsList.add(0, Constants.phoneAppItem);
            }
            if (!hasSettingsApp) {
                currentAppsList.add(Constants.settingsAppItem);
            }
            if (!hasCarlinkApp) {
                currentAppsList.add(0, Constants.carlinkAppItem);
            }
        }
        for (int i = 0; i < currentAppsList.size(); i++) {
            AppWhiteItem whiteItem = currentAppsList.get(i);
            if (whiteItem == null) {
                continue;
            }
            if (updateList.contains(whiteItem.getPackageName())) {
                continue;
            }
            // The three fixed apps are kept without any install, cast type or version check.
            if (getConstantAppByPackage(whiteItem.getPackageName()) != null) {
                allAvailableApp.add(whiteItem);
                continue;
            }
            // Passes false so the mode-list membership check is skipped. Available apps whose type
            // is neither music nor radio are also collected for addThirdCastAppSet below.
            if (isAvailableApp(whiteItem.getPackageName(), false)) {
                allAvailableApp.add(whiteItem);
                if (!hasAppType(whiteItem.getPackageName(), "media_app")) {
                    otherAppList.add(whiteItem.getPackageName());
                }
            }
        }
        //设置第三方投屏的根APP
        MiuiCarReflector.getInstance(context).addThirdCastAppSet(otherAppList);
        LogUtils.debug(TAG, "getAllAvailableApp: allAvailableApp=" + allAvailableApp);
        return allAvailableApp;
    }

    /**
     * 初始化或更新数据时使用此方法
     * Use this method when initializing or updating data
     * @param pelviBexBean 云控数据 Cloud Control Data
     */
    public void updatePelviBex(PelviBexBean pelviBexBean, String deviceName) {
        synchronized (this) {
            // Locks this instance only, so it does not exclude prepareCache or the other instance.
            // The deep copy keeps the caller's bean apart, and the removals made by initWhiteList
            // change only the copy.
            this.pelviBexBean = SettingsUtils.deepCopy(pelviBexBean);
            this.carModelName = deviceName;
            List<AppWhiteItem> whiteList = getWhiteList();
            // The bean and model name are already stored here. Because getWhiteList falls back to
            // defaultAppList, an empty cloud list rebuilds from the default list, and this return
            // happens only when that is empty too.
            if (whiteList == null || whiteList.isEmpty()) {
                return;
            }
            initWhiteList(whiteList);
        }
    }

    public final void refreshServiceApps() {
        LogUtils.debug(TAG, "isServiceExist = " + AppSwitchManager.getInstance().isServiceConnected());
        // Runs at most once per initWhiteList: the flag is cleared only after a pass with the
        // service connected, so calls while it is disconnected keep retrying.
        if (!serviceCheckPending) {
            return;
        }

        if (!AppSwitchManager.getInstance().isServiceConnected()) {
            return;
        }

        // Mode-4 items come from the full whitelist, not from carAppList, so apps removed there by
        // filterBlockedApps can still appear in serviceAppList.
        for (AppWhiteItem whiteItem : getWhiteList()) {
            if (whiteItem.getAppMode() == 4) {
                serviceAppList.add(whiteItem);
            }
        }
        serviceCheckPending = false;
    }

    /**
     * 应用的投屏类型是否为指定类型
     * Whether the screen-casting type of the app is the given type
     * @param pkgName 包名
     * @param castType 投屏类型
     * @return true or false
     */
    public boolean hasCastType(String pkgName, int castType) {
        // Non-positive types return false, so asking for -1 never matches the -1 that getCastType
        // returns for an unlisted package.
        if (castType <= 0) {
            return false;
        }
        return castType == getCastType(pkgName);
    }

    /**
     * 取已缓存的所有可用APP
     * Get all cached available apps
     */
    public List<AppWhiteItem> getAllAvailableAppCache() {
        // The lock covers only reading the field; the list itself is returned, so later updates by
        // refreshAppsForAction show through it.
        synchronized (CarThirdAppsManager.class) {
            return allAvailableAppBuffer;
        }
    }

    /**
     * 初始化本类,同时校验传入的 context 是否有效
     * Initialize this class and check whether the incoming context is valid
     * @param context 上下文 Context
     */
    public void init(Context context) {
        // The application context is kept rather than the one passed in; a null argument leaves
        // the previous context in place.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 获取应用的投屏类型
     * @param pkgName 包名
     * @return 投屏类型
     */
    public int getCastType(String pkgName) {
        // Searches the full whitelist with no type filter and returns the cast type of the first
        // matching item, or -1.
        return getCastTypeFiltered("", pkgName);
    }

    /**
     * 按应用类型获取应用的投屏类型
     * Select the screen-casting type of APP by APP type or just select the screen-casting type of APP
     * @param appType 应用类型
     * @param pkgName 包名
     * @return 投屏类型
     */
    public int getCastTypeFiltered(String appType, String pkgName) {
        // Example: with appType "media_app", a listed package whose type is "video" is filtered
        // out first, so the result is -1.
        List<AppWhiteItem> filteredList = filterAppsByType(appType);
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        for (AppWhiteItem entry : filteredList) {
            if (pkgName.equals(entry.getPackageName())) {
                return entry.getCastType();
            }
        }
        return -1;
    }

    public int getCastTypeInMode(String pkgName) {
        List<AppWhiteItem> currentAppsList;
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        } else {
            // Unlike getCastType, this searches the list for the current work mode, so the same
            // package can give -1 here and a real type there.
            currentAppsList = getAppListByMode(WorkModeHelper.getInstance().getWorkMode());
        }
        for (AppWhiteItem entry : currentAppsList) {
            if (pkgName.equals(entry.getPackageName())) {
                return entry.getCastType();
            }
        }
        return -1;
    }

    public byte[] getAppIcon(String pkgName) {
        // Same locking and null rules as getCachedAppLabel: unknown packages give null and a null
        // key throws.
        synchronized (CarThirdAppsManager.class) {
            return appIconMap.get(pkgName) != null ? appIconMap.get(pkgName) : null;
        }
    }

    public int getAppId(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }

        // The three fixed packages report their constant ids first, even when the whitelist holds
        // them with other ids.
        AppWhiteItem constantApp = getConstantAppByPackage(pkgName);
        if (constantApp != null) {
            return constantApp.getAppId();
        }

        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null) {
            return -1;
        }
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            if (pkgName.equals(whiteItem.getPackageName())) {
                return whiteItem.getAppId();
            }
        }
        return -1;
    }

    public int getAppIdFromList(String pkgName) {
        // Skips the constant check, so for a fixed package that is listed it returns the whitelist
        // id instead of the constant one.
        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null || TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            if (pkgName.equals(whiteItem.getPackageName())) {
                return whiteItem.getAppId();
            }
        }
        return -1;
    }

    public AppWhiteItem getAppById(int appId) {
        // The fixed apps win by id, then the whitelist is searched in order and the first item
        // with that id is returned.
        AppWhiteItem constantApp = getConstantAppById(appId);
        if (constantApp != null) {
            return constantApp;
        }

        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null) {
            return null;
        }
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            if (appId == whiteItem.getAppId()) {
                return whiteItem;
            }
        }
        return null;
    }

    public AppWhiteItem getAppByPackage(String pkgName) {
        // Does not check the three fixed apps, so their packages return null unless the whitelist
        // lists them.
        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        for (AppWhiteItem whiteItem : whiteList) {
            if (whiteItem == null) {
                continue;
            }
            if (pkgName.equals(whiteItem.getPackageName())) {
                return whiteItem;
            }
        }
        return null;
    }

    /**
     * 应用是否有相应的类型
     * Whether the application has the corresponding type
     * @param pkgName 包名
     * @param appType 应用类型
     * @return 是否拥有类型
     */
    public boolean hasAppType(String pkgName, String appType) {
        List<AppWhiteItem> whiteList = getWhiteList();
        if (whiteList == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(appType)) {
            return false;
        }
        // The type test runs per item, so a package listed twice passes when any of its entries
        // has the type.
        for (AppWhiteItem entry : whiteList) {
            if (entry == null) {
                continue;
            }
            if (pkgName.equals(entry.getPackageName())) {
                if (matchesAppType(appType, entry.getApplicationType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 为新签App分配id
     * Assign ids to newly added apps
     * @param whiteList 云控白名单 Cloud control white list
     */
    public final void assignAppIds(List<AppWhiteItem> whiteList) {
        //car 分配id
        for (int i = 0; i < whiteList.size(); i++) {
            AppWhiteItem entry = whiteList.get(i);
            if (entry == null) {
                continue;
            }
            // A zero id becomes 1001 plus the list position: index 0 gets 1001, index 5 gets 1006.
            // Nonzero ids are kept as they are.
            if (entry.getAppId() == 0) {
                entry.setAppId(i + 1000 + 1);
            }

            // These three ids are set inside the loop after the null check, so they are set only
            // when the list holds at least one non-null item.
            Constants.phoneAppItem.setAppId(501);
            Constants.settingsAppItem.setAppId(500);
            Constants.carlinkAppItem.setAppId(12);
        }
    }

    public final void filterBlockedApps() {
        // Only carAppList loses blocked apps; normalAppList and serviceAppList keep them.
        carAppList.removeIf(CarThirdAppsManager::isInBlockedList);
        String deviceName = ScreenUtil.getDeviceName();
        if (deviceName == null) {
            return;
        }
        // The device name comes from ScreenUtil, not from carModelName. Experience apps leave
        // normalAppList only when that name is in BaseApplication.getCarModels().
        if (BaseApplication.getCarModels().contains(deviceName)) {
            normalAppList.removeIf(CarThirdAppsManager::isExperienceApp);
        }
    }

    public final boolean matchesAppType(String appType, String whiteItemAppType) {
        // An empty requested type matches nothing here; callers handle the empty case themselves
        // by taking every item. Example: "media_app" against "radio" is true, "music" against
        // "radio" is false.
        if (TextUtils.isEmpty(appType)) {
            return false;
        }
        if ("media_app".equals(appType)) {
            return "music".equals(whiteItemAppType) || "radio".equals(whiteItemAppType);
        }
        return appType.equals(whiteItemAppType);
    }

    public void applyCarModelBlacklist(List<AppWhiteItem> whiteList, String carModelName) {
        // Needs a model name, a list and cloud data; at construction carModelName and pelviBexBean
        // are both null, so nothing is removed then.
        if (TextUtils.isEmpty(carModelName) || whiteList == null || pelviBexBean == null) {
            return;
        }
        List<CarModelBlockItem> modelBlackList = pelviBexBean.getCarModelBlackList();
        if (modelBlackList == null) {
            return;
        }
        CarModelBlockItem modelBlock = null;
        // The first entry with exactly this model name is used; later entries for the same model
        // are ignored.
        for (CarModelBlockItem entry : modelBlackList) {
            if (entry == null) {
                continue;
            }
            if (entry.getCarModelName().equals(carModelName)) {
                modelBlock = entry;
                break;
            }
        }
        if (modelBlock == null) {
            return;
        }
        // This local carAppList holds the model's entries and hides the field of the same name
        // within this method.
        List<CarAppItem> carAppList = modelBlock.getCarModelAppTypeList();
        if (carAppList == null) {
            return;
        }
        for (CarAppItem carApp : carAppList) {
            if (carApp == null) {
                continue;
            }
            String pkgName = carApp.getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }
            int appTypeTag = carApp.getCarAppMode();
            // Mode 1 removes every whitelist item with the package. Mode 2 keeps only the first
            // match but sets its app mode to 4 in normal work mode or 5 otherwise, which then
            // decides its lists in initWhiteList. Other values are ignored.
            switch (appTypeTag) {
                case 1:
                    whiteList.removeIf(whiteItem -> isSamePackage(pkgName, whiteItem));
                    break;  //直接删除
                case 2:
                    int index = indexOfPackage(whiteList, pkgName);
                    if (index > -1 && index < whiteList.size()) {
                        AppWhiteItem whiteItem = whiteList.get(index);
                        if (whiteItem != null) {
                            if (WorkModeHelper.getInstance().isNormalWorkMode()) {
                                whiteItem.setAppMode(4);
                            } else {
                                whiteItem.setAppMode(5);
                            }
                        }
                    }
                    break;  // setAppMode service
                default:
                    break;
            }
        }
    }
}
