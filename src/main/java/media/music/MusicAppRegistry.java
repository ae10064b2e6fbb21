/*
 * Builds descriptors for the supported music players and reports which are installed, with the
 * preferred one first. Each factory method creates a fresh SupportedMusicApp whose label and
 * slogan come from AppContext resources, so AppContext.init must have run. getInstalledMusicApps
 * refreshes each descriptor's local version with check_version and records it in
 * installedVersions. It then picks the preferred app from saved preferences, the selected package
 * or a fallback, and emits AppItems in category MUSIC.
 */
package media.music;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Application;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.fastjson.music.SupportedMusicApp;

import app.thirdplayer.ThirdPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicAppRegistry {

    /**
     * Set by setDefaultPackage. While it is null, getDefaultPackage returns the com.miui.player
     * package.
     */
    public static String selectedPackage;
    /**
     * Maps each package to its local version code and is rebuilt on each getInstalledMusicApps
     * call.
     */
    public static Map<String, Integer> installedVersions = new HashMap<>();

    public static SupportedMusicApp findByPackage(String packageName) {
        // Only three packages are recognized. com.tencent.qqmusic, "smart" and any other name
        // return null, and a null packageName throws a NullPointerException from the string
        // switch.
        switch (packageName) {
            case "com.kugou.android":
                return kugouApp();
            case "com.netease.cloudmusic":
                return wangyiyunApp();
            case "com.miui.player":
                return miuiApp();
        }
        return null;
    }

    public static SupportedMusicApp kugouApp() {
        SupportedMusicApp app = new SupportedMusicApp();
        app.setLabel(AppContext.getContext().getString(R.string.music_media_origin_kugou));
        app.setCpName("kugou");
        app.setPackageName("com.kugou.android");
        app.setSlogan(AppContext.getContext().getString(R.string.kg_slogan));
        app.min_version_code = 10008;
        app.latest_version_code = 10008;
        return app;
    }

    public static SupportedMusicApp miuiApp() {
        SupportedMusicApp app = new SupportedMusicApp();
        app.setLabel(AppContext.getContext().getString(R.string.music));
        app.setCpName("miui");
        app.setPackageName("com.miui.player");
        app.setSlogan(AppContext.getContext().getString(R.string.mi_slogan));
        app.min_version_code = 97;
        app.latest_version_code = 97;
        return app;
    }

    public static SupportedMusicApp qqApp() {
        SupportedMusicApp app = new SupportedMusicApp();
        app.setLabel(AppContext.getContext().getString(R.string.media_origin_qq));
        app.setCpName("qq");
        app.setPackageName("com.tencent.qqmusic");
        app.setSlogan(AppContext.getContext().getString(R.string.qq_slogan));
        app.min_version_code = 895;
        app.latest_version_code = 895;
        return app;
    }

    /**
     * A pseudo-entry for automatic selection, with package "smart" and every version code set to
     * zero. getAllApps does not include it. getInstalledMusicApps uses it only when the resolved
     * preference is "smart", and then emits it first with version 0.
     */
    public static SupportedMusicApp smartApp() {
        SupportedMusicApp app = new SupportedMusicApp();
        app.setCpName("smart-cp");
        app.setLabel(AppContext.getContext().getString(R.string.music_smart_select));
        app.setPackageName("smart");
        app.local_version_code = 0;
        app.latest_version_code = 0;
        app.min_version_code = 0;
        app.setSlogan(AppContext.getContext().getString(R.string.music_smart_select_slogan));
        return app;
    }

    public static SupportedMusicApp wangyiyunApp() {
        SupportedMusicApp app = new SupportedMusicApp();
        app.setLabel(AppContext.getContext().getString(R.string.media_origin_wyy));
        app.setCpName("wangyiyun");
        app.setPackageName("com.netease.cloudmusic");
        app.setSlogan(AppContext.getContext().getString(R.string.wyy_slogan));
        app.min_version_code = 138;
        app.latest_version_code = 138;
        return app;
    }

    public static String getDefaultPackage() {
        ThirdPlayerManager.getInstance().getCurrentPlayer();
        if (null == selectedPackage) return "com.miui.player";
        return selectedPackage;
    }

    public static List<Application.AppItem> getInstalledMusicApps() {
        List<Application.AppItem> appItems = new ArrayList<>();
        List<SupportedMusicApp> musicApps = getAllApps();
        // Refilled with one entry per descriptor from getAllApps.
        installedVersions.clear();
        for (SupportedMusicApp app : musicApps) {
            app.check_version();
            installedVersions.put(app.getPackageName(), app.local_version_code);
        }

        // A missing or empty saved preference falls back to selectedPackage, and then to
        // com.miui.player.
        String preferred = getPreferredPackage();
        if (preferred == null || preferred.isEmpty()) {
            preferred = getDefaultPackage();
        }
        SupportedMusicApp preferredApp;
        // For "smart" the smart descriptor is taken without any install check.
        if ("smart".equals(preferred)) {
            preferredApp = smartApp();
        } else {
            preferredApp = null;
            for (SupportedMusicApp item : musicApps) {
                // A matching app counts only if its local version code is positive.
                if (item.getPackageName().equals(preferred) && item.local_version_code > 0) {
                    preferredApp = item;
                    break;
                }
            }
        }

        // Falls back to the first installed app in getAllApps order. For example, if
        // com.miui.player is preferred but not installed, while com.kugou.android and
        // com.tencent.qqmusic are installed, com.kugou.android goes first and com.tencent.qqmusic
        // follows.
        if (preferredApp == null) {
            for (SupportedMusicApp item : musicApps) {
                if (item.local_version_code > 0) {
                    preferredApp = item;
                    break;
                }
            }
        }

        // When nothing qualifies, no preferred entry is added; with no installed apps the result
        // is empty.
        if (preferredApp != null) {
            Application.AppItem appItem = new Application.AppItem();
            appItem.setPkgName(preferredApp.getPackageName());
            appItem.setVersionCode(preferredApp.local_version_code);
            appItem.setVersionName(preferredApp.getVersionName());
            appItem.setCategory("MUSIC");
            appItems.add(appItem);
        } else {
            LogUtils.logDebug("MusicInstalledUtil", "no exist default music app");
        }

        for (SupportedMusicApp item : musicApps) {
            // preferredApp is either the same instance taken from musicApps or the smart
            // descriptor, so it is skipped here and appears only once.
            if (item.local_version_code > 0 && !item.equals(preferredApp)) {
                Application.AppItem appItem = new Application.AppItem();
                appItem.setPkgName(item.getPackageName());
                appItem.setVersionCode(item.local_version_code);
                appItem.setVersionName(item.getVersionName());
                appItem.setCategory("MUSIC");
                appItems.add(appItem);
            }
        }
        return appItems;
    }

    public static String getPreferredPackage() {
        // Reads the saved preference from private shared preferences; the result is null when it
        // was never set.
        SharedPreferences preferences = AppContext.getContext().getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE);
        return preferences.getString("prefer_music_app", null);
    }


    /**
     * Returns four fresh descriptors on each call, in a fixed order that sets fallback priority.
     */
    public static List<SupportedMusicApp> getAllApps() {
        List<SupportedMusicApp> apps = new ArrayList<>();
        apps = new ArrayList<>();
        apps.add(kugouApp());
        apps.add(wangyiyunApp());
        apps.add(miuiApp());
        apps.add(qqApp());
        return apps;
    }

    public static void setDefaultPackage(String pkg) {
        selectedPackage = pkg;
    }


}
