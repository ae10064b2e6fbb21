/*
 * Keeps a process-wide list of whitelisted apps with their installed version codes, cached as JSON
 * in preferences. loadAppItems restores the cached list, or rebuilds it at once when no cache
 * exists. When a cache is found, it schedules a rebuild 20 seconds later on the thread pool.
 * refreshAppList rebuilds the list from the car whitelist and treats the list's hash code as a
 * version. It saves the changed flag, that version and the JSON only when forced or when the hash
 * differs from the stored one.
 */
package com.xiaomi.voiceassistant.execute;

import android.content.pm.PackageManager;
import android.os.Trace;
import android.text.TextUtils;

import com.jalririx.common.bean.AppWhiteItem;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.ai.edge.common.model.EdgeRequestEnv;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.execute.model.VAAppItem;

import app.common.PreferenceHelper;
import app.common.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import app.voice.assistant.ContextRegistry;

public class AppListManager {
    /**
     * Preference flag that marks the app list as changed; refreshAppList only ever sets it to
     * true.
     */
    private static final String KEY_IS_LOCAL_APPS_VERSION_CHANGED = "is_local_apps_version_change";
    /**
     * Holds the last saved list hash; it reads as -1 when nothing has been saved yet.
     */
    private static final String KEY_LOCAL_APPS_VERSION = "local_apps_version";
    public EdgeRequestEnv requestEnv;
    /**
     * Replaced as a whole on load or refresh rather than edited in place.
     */
    public List<VAAppItem> appItems;

    public static class SingletonHolder {
        public static AppListManager INSTANCE = new AppListManager();

        public static AppListManager getInstance() {
            return INSTANCE;
        }
    }

    public AppListManager() {
        this.appItems = new ArrayList();
    }

    public static AppListManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * An empty cache forces a synchronous refresh that always writes the cache; otherwise the
     * parsed cache is used now and refreshed later.
     */
    public void loadAppItems() {
        Trace.beginSection("GC.cLAI");
        String loadCachedJson = loadCachedJson();
        if (TextUtils.isEmpty(loadCachedJson)) {
            refreshAppList(true);
        } else {
            this.appItems = (List) new Gson().fromJson(loadCachedJson, new TypeToken<ArrayList<VAAppItem>>() {}.getType());
            // Gson can yield null, for example for a JSON "null" string, so this falls back to an
            // empty list.
            if (this.appItems == null) {
                this.appItems = new ArrayList();
            }
            LogUtils.log("GlobalContext", "create app item finish " + this.appItems.size());
            // Re-scan the installed apps later to refresh the cached list
            ThreadUtil.postToWorkDelayed(new Runnable() {
                @Override
                public void run() {
                    // The refresh is not forced, so the cache is rewritten only if the installed
                    // versions changed the list hash.
                    ThreadPoolManager.execute(() -> this.refreshAfterVersionCheck(false));
                }

                private void refreshAfterVersionCheck(boolean z) {
                    AppListManager.this.refreshAppList(z);
                }
            }, 20000L);
        }
        Trace.endSection();
    }

    public final String loadCachedJson() {
        return PreferenceHelper.AppInfoPrefs.getAppInfo();
    }

    public boolean isDorlaRaVersionChanged() {
        return PreferenceHelper.getBoolean3(ContextRegistry.getInstance().getContext(), KEY_IS_LOCAL_APPS_VERSION_CHANGED, false);
    }

    public EdgeRequestEnv getRequestEnv() {
        return this.requestEnv;
    }

    public final long getDorlaRaVersion() {
        return PreferenceHelper.getLong3(KEY_LOCAL_APPS_VERSION, -1L);
    }

    /**
     * Returns a fresh copy, so callers cannot alter the shared list and keep their snapshot after
     * a later refresh replaces it.
     */
    public List<VAAppItem> getAppItems() {
        ArrayList arrayList = new ArrayList();
        List<VAAppItem> list = this.appItems;
        if (!(list == null || list.size() == 0)) {
            arrayList.addAll(this.appItems);
        }
        return arrayList;
    }

    /**
     * Returns 0 when the package is not installed, so whitelisted but missing apps are still
     * listed, with version 0.
     */
    public final long getPackageVersionCode(PackageManager packageManager, String str) {
        long j = 0;
        try {
            return packageManager.getPackageInfo(str, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.log("GlobalContext", "exception = " + e.toString());
            return j;
        }
    }

    /**
     * True only when both are empty; an entry with just a package name or just an app name is
     * still kept.
     */
    public final boolean isEmptyPackageOrName(String packageName, String appName) {
        return TextUtils.isEmpty(packageName) && TextUtils.isEmpty(appName);
    }

    public final void refreshAppList(boolean z) {
        PackageManager packageManager = ContextRegistry.getInstance().getContext().getPackageManager();
        List<VAAppItem> list = new ArrayList<>();
        List<AppWhiteItem> whiteList = CarThirdAppsManager.getInstance().getWhiteList();
        for (int i = 0; i < whiteList.size(); i++) {
            String appName = whiteList.get(i).getAppName();
            String packageName = whiteList.get(i).getPackageName();
            if (!isEmptyPackageOrName(packageName, appName)) {
                list.add(new VAAppItem(appName, packageName, getPackageVersionCode(packageManager, packageName)));
            }
        }
        // The list's hash code serves as the version of the app list
        int hashCode = list.hashCode();
        this.appItems = list;
        LogUtils.log("GlobalContext", "appVersionCode = " + hashCode + "   last version = " + getDorlaRaVersion());
        // For example, a stored value of -1 and a hash of 12345 differ, so all three values are
        // saved. If the stored value is 12345 and z is false, nothing is written, though appItems
        // was still replaced above.
        if (z || hashCode != getDorlaRaVersion()) {
            setDorlaRaVersionChanged(true);
            // The int hash is widened to a long for storage, which matches the long comparison
            // above.
            saveDorlaRaVersion(hashCode);
            saveCachedJson(new Gson().toJson(this.appItems));
        }
    }

    public final void saveCachedJson(String str) {
        PreferenceHelper.AppInfoPrefs.setAppInfo(str);
    }

    public final void saveDorlaRaVersion(int i) {
        PreferenceHelper.putLong3(KEY_LOCAL_APPS_VERSION, i);
    }

    public void setDorlaRaVersionChanged(boolean z) {
        PreferenceHelper.putBoolean3(ContextRegistry.getInstance().getContext(), KEY_IS_LOCAL_APPS_VERSION_CHANGED, z);
    }

    public void setRequestEnv(EdgeRequestEnv edgeRequestEnv) {
        this.requestEnv = edgeRequestEnv;
    }
}
