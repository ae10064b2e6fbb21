/*
 * Holds the app market catalogue in memory: appMap keyed by package name, display columns built
 * from the AppMarketColumns groups, and the installed and loading lists that share the same
 * AppBean objects. load rebuilds all of it from one JSON string per package in the "app_market"
 * preferences, falls back to the bundled market.json asset for packages with none, then notifies
 * the weak DataListener. load clears ready, so its own restore step returns early; only a later
 * onCloudReady, once loaded is true, re-applies preference data. updateProgress and
 * onStatusChanged change only packages already in appMap. Static helpers hash the app signature,
 * test install state and keep a 24-hour preference timestamp.
 */
package com.jalririx.launcher.market.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.market.bean.AppBean;
import com.jalririx.launcher.market.bean.AppColumn;
import com.jalririx.launcher.market.bean.AppSimpleData;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.market2.AppMarketColumns;

public class MarketDataManager {

    public interface DataListener {
        void onDataChanged();
    }

    /**
     * One shared instance parses both the per-package preference strings and the asset list.
     */
    public static final Gson gson = new Gson();

    /**
     * Weak, so the manager does not keep the listener alive; load checks both the reference and
     * its target before calling.
     */
    public WeakReference<DataListener> listener;

    public void setListener(DataListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Takes the first APK content signer of this package, hashes its bytes with SHA-256 and writes
     * each byte as two lowercase hex digits, so the 32-byte digest becomes a 64-character string.
     * A missing package or algorithm logs a warning and yields "".
     */
    public static String getAppSignature() {
        Context context = BaseApplication.getAppContext();
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String sign;
        try {
            byte[] signBytes = pm.getPackageInfo(packageName, 134217728).signingInfo.getApkContentsSigners()[0]
                    .toByteArray();
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(signBytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            sign = hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogUtils.logWarn("MarketDataUtil", "error in getSign");
            sign = "";
        }
        return sign;
    }

    /**
     * True for exactly 99, 3001, 3003, 3004, 3008 and 3009; every other code, including 100 and
     * 1001 that onStatusChanged also handles, gives false.
     */
    public static boolean isFailureCode(int statusCode) {
        return 99 == statusCode || 3001 == statusCode || 3003 == statusCode || 3004 == statusCode || 3009 == statusCode || 3008 == statusCode;
    }

    /**
     * Any package info found counts as installed; only NameNotFoundException means not installed.
     */
    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Paused means the package is in the stored downloading list, which onStatusChanged adds to on
     * 3001 and 3006 and removes from on 1001, 3003, 3004, 3008 and 3009.
     */
    public static boolean isLoadingPaused(Context context, String packageName) {
        LogUtils.logDebug("MarketDataUtil", "isLoadingPause: " + packageName);
        return SharedPreferenceUtils.getStoreDownloadingList(context).contains(packageName);
    }

    /**
     * Set by onCloudReady and cleared at the start of every load; restoreSimpleData needs it and
     * loaded both true.
     */
    public boolean ready = false;

    /**
     * Set at the end of load and not cleared anywhere in this class.
     */
    public boolean loaded = false;

    /**
     * Order is insertion order: packages found in preferences come first in allList order, then
     * those filled from the asset. With allList [a, b, c] and only b stored, the map reads b, a,
     * c, which also sets the order of installedApps and loadingApps.
     */
    public final LinkedHashMap<String, AppBean> appMap = new LinkedHashMap<>();

    public final ArrayList<AppColumn> columns = new ArrayList<>();

    /**
     * This list is copy-on-write and is cleared in load along with the other lists.
     */
    public final List<AppBean> loadingApps = new CopyOnWriteArrayList<>();

    public final ArrayList<AppBean> installedApps = new ArrayList<>();

    public List<AppBean> getInstalledApps() {
        return installedApps;
    }

    public List<AppBean> getLoadingApps() {
        return loadingApps;
    }

    public List<AppColumn> getColumns() {
        return columns;
    }

    /**
     * A named subclass lets Gson see the element type AppSimpleData at runtime, which a plain
     * ArrayList class token would lose.
     */
    public static class AppSimpleDataList extends ArrayList<AppSimpleData> {

    }

    /**
     * 加载数据
     * @param allList 需要加载的包名列表
     */
    public void load(ArrayList<String> allList) {
        // step1 数据初始化
        ready = false;
        // The same list objects are cleared and refilled, so callers holding what the getters
        // returned see them empty during the rebuild.
        columns.clear();
        appMap.clear();
        installedApps.clear();
        loadingApps.clear();
        Context ctx = BaseApplication.getAppContext();
        PackageManager packageManager = ctx.getPackageManager();
        SharedPreferences pref = ctx.getSharedPreferences("app_market", Context.MODE_PRIVATE);
        // step2 读取sp，设置数据
        ArrayList<String> needSyncList = new ArrayList<>();
        for (String packageName : allList) {
            String json = pref.getString(packageName, "");
            AppSimpleData data;
            boolean hasInfo = false;
            // Stored preference data wins over the asset; an empty string or a null parse sends
            // the package to needSyncList instead.
            if (!TextUtils.isEmpty(json) && (data = gson.fromJson(json, AppSimpleData.class)) != null) {
                // get from sp success
                AppBean appBean = new AppBean(packageName);
                appBean.setSimpleData(data);
                if (isPackageInstalled(packageManager, packageName)) {
                    appBean.setInstalled(true);
                } else {
                    appBean.setInstalled(false);
                    // The paused flag is only set for packages that are not installed.
                    if (isLoadingPaused(ctx, appBean.getPackageName())) {
                        appBean.setLoadingPause(true);
                    }
                }
                appMap.put(packageName, appBean);
                hasInfo = true;
            }
            if (!hasInfo) {
                needSyncList.add(packageName);
            }
        }
        // step3 设置sp读取不到的数据
        if (!needSyncList.isEmpty()) {
            // The asset is read once, and only when some package had no stored data; a package
            // found in neither source stays out of appMap and so out of every column and list.
            LinkedHashMap<String, AppSimpleData> configMap = readLocalConfig();

            for (String id : needSyncList) {
                AppSimpleData data = configMap.get(id);
                if (data != null) {
                    AppBean appBean = new AppBean(id);
                    appBean.setSimpleData(data);
                    appBean.setInstalled(isPackageInstalled(packageManager, id));
                    if (isPackageInstalled(packageManager, id)) {
                        appBean.setInstalled(true);
                    } else {
                        appBean.setInstalled(false);
                        if (isLoadingPaused(ctx, appBean.getPackageName())) {
                            appBean.setLoadingPause(true);
                        }
                    }
                    appMap.put(id, appBean);
                }
            }
        }
        // step4 设置可显示的栏目结构
        for (ArrayList<String> idList : AppMarketColumns.appGroups) {
            ArrayList<AppBean> beanList = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();
            for (String packageName : idList) {
                AppBean appBean = appMap.get(packageName);
                if (appBean != null) {
                    beanList.add(appBean);
                    ids.add(packageName);
                }
            }
            if (!beanList.isEmpty()) {
                AppColumn column = new AppColumn();
                column.setApps(beanList);
                column.setIds(ids);
                column.setTitle(AppMarketColumns.getColumnName(ids.get(0)));
                columns.add(column);
            }
        }
        // step5 设置已安装和下载中的应用列表
        for (String key : appMap.keySet()) {
            AppBean appBean = appMap.get(key);
            if (appBean != null) {
                boolean installed = isPackageInstalled(packageManager, key);
                appBean.setInstalled(installed);
                if (installed) {
                    installedApps.add(appBean);
                } else if (appBean.isLoadingPause()) {
                    loadingApps.add(appBean);
                }
            }
        }
        // step6 设置loaded标志位
        loaded = true;
        // step7 恢复动态数据
        restoreSimpleData();
        // step8 通知视图更新
        if (listener != null) {
            DataListener callback = listener.get();
            if (callback != null) {
                callback.onDataChanged();
            }
        }
    }

    /**
     * Matches by package name, not by object, and inserts at index 0 so the latest entry shows
     * first; packageName must be non-null because equals is called on it.
     */
    public final void addIfAbsent(List<AppBean> list, String packageName, AppBean bean) {
        boolean exists = false;
        for (int i = 0; i < list.size(); i++) {
            String pkg = list.get(i).getPackageName();
            if (packageName.equals(pkg)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            list.add(0, bean);
        }
    }

    /**
     * Removes only the first match and stops right after, so the index loop never runs over a list
     * it has just shortened.
     */
    public final void removeByPackage(List<AppBean> list, String packageName) {
        for (int i = 0; i < list.size(); i++) {
            AppBean appBean = list.get(i);
            String pkg = appBean.getPackageName();
            if (packageName.equals(pkg)) {
                list.remove(appBean);
                break;
            }
        }
    }

    /**
     * Overwrites the simple data of each bean that has a non-empty stored entry; beans without one
     * keep what they had.
     */
    public final void restoreSimpleData() {
        if (!ready || !loaded) {
            return;
        }
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences("app_market", Context.MODE_PRIVATE);
        Set<Map.Entry<String, AppBean>> entrySet = appMap.entrySet();
        for (Map.Entry<String, AppBean> entry : entrySet) {
            String key = entry.getKey();
            String string = pref.getString(key, "");
            if (!TextUtils.isEmpty(string)) {
                AppSimpleData appSimpleData = gson.fromJson(string, AppSimpleData.class);
                if (appSimpleData != null) {
                    entry.getValue().setSimpleData(appSimpleData);
                }
            }
        }
    }

    /**
     * Marks cloud data as available and re-applies stored data if load has already run.
     */
    public void onCloudReady() {
        ready = true;
        restoreSimpleData();
    }

    private static final String SP_KEY = "app_pre_time";

    /**
     * Expired when more than 86,400,000 ms (24 hours) have passed since the stored time; a missing
     * key reads as 0, so it counts as expired.
     */
    public static boolean isPrefExpired() {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences("app_market", Context.MODE_PRIVATE);
        long time = pref.getLong(SP_KEY, 0);
        long delta = System.currentTimeMillis() - time;
        return delta > 24*60*60*1000;
    }

    /**
     * apply writes the new time to disk asynchronously; the in-memory value is updated at once.
     */
    public static void updatePrefTime() {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences("app_market", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putLong(SP_KEY, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Keys entries by id, so a later duplicate id replaces an earlier one. Entries are added only
     * after the whole file parsed and the reader closed, so any read, parse or close failure
     * returns an empty map.
     */
    public LinkedHashMap<String, AppSimpleData> readLocalConfig() {
        LinkedHashMap<String, AppSimpleData> map = new LinkedHashMap<>();
        // read the bundled asset config
        try {
            Context appContext = BaseApplication.getAppContext();
            InputStream open = appContext.getAssets().open("market.json");
            InputStreamReader inputStreamReader = new InputStreamReader(open);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            AppSimpleDataList appSimpleDataList = gson.fromJson(bufferedReader, AppSimpleDataList.class);
            bufferedReader.close();
            if (appSimpleDataList != null && !appSimpleDataList.isEmpty()) {
                for (AppSimpleData appSimpleData : appSimpleDataList) {
                    map.put(appSimpleData.getId(), appSimpleData);
                }
            }
        } catch (IOException | JsonSyntaxException | JsonIOException e) {
            LogUtils.logDebug("MarketDataUtil", "error in read config");
        }
        return map;
    }

    /**
     * Returns false, changing nothing, for a package not loaded into appMap.
     */
    public boolean updateProgress(String packageName, int progress) {
        AppBean appBean = appMap.get(packageName);
        if (appBean != null) {
            appBean.setLoadingProgress(progress);
            return true;
        }
        return false;
    }

    /**
     * Returns true for any package in appMap, even when the code matches no branch and nothing
     * changes; unknown packages return false.
     */
    public boolean onStatusChanged(Context context, String packageName, int statusCode) {
        AppBean appBean = appMap.get(packageName);
        if (appBean != null) {
            // 99 only removes the bean from installedApps; 100 and 1001 leave the lists alone and
            // reset the pending deeplink, and 1001 also drops the stored downloading entry.
            if (99 == statusCode) {
                appBean.setInstalled(false);
                removeByPackage(installedApps, packageName);
            } else if (100 == statusCode) {
                appBean.setInstalled(false);
                PendingDeeplinkHolder.reset();
            } else if (1001 == statusCode) {
                appBean.setInstalled(false);
                PendingDeeplinkHolder.reset();
                SharedPreferenceUtils.removeStoreDownloading(context, appBean.getPackageName());
            } else if (3001 == statusCode) {
                // 3001 records the package as the pending deeplink and puts it at the front of
                // loadingApps and into the stored downloading list.
                PendingDeeplinkHolder.setDeeplink(packageName);
                addIfAbsent(loadingApps, packageName, appBean);
                SharedPreferenceUtils.addStoreDownloading(context, appBean.getPackageName());
            } else if (3003 == statusCode || 3004 == statusCode || 3009 == statusCode) {
                appBean.setInstalled(false);
                if (packageName.equals(PendingDeeplinkHolder.getDeeplink())) {
                    PendingDeeplinkHolder.reset();
                }
                removeByPackage(loadingApps, packageName);
                SharedPreferenceUtils.removeStoreDownloading(context, appBean.getPackageName());
            } else if (3008 == statusCode) {
                appBean.setInstalled(true);
                addIfAbsent(installedApps, packageName, appBean);
                removeByPackage(loadingApps, packageName);
                PendingDeeplinkHolder.reset();
                SharedPreferenceUtils.removeStoreDownloading(context, appBean.getPackageName());
            } else if (3007 == statusCode) {
                appBean.setInstalling();
            } else if (3005 == statusCode) {
                appBean.setLoadingPause(true);
            } else if (3006 == statusCode) {
                SharedPreferenceUtils.addStoreDownloading(context, appBean.getPackageName());
                appBean.setLoadingPause(false);
                addIfAbsent(loadingApps, packageName, appBean);
            }
            return true;
        }
        return false;
    }


}
