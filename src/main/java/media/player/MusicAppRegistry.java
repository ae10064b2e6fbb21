/*
 * Builds the list of supported music apps and reports which one is the current default.
 * getMusicApps prefers the list saved in MusicAppStore and falls back to three built-in entries.
 * getMusicAppItems checks each app's local version, records it in versionCodes, and wraps the
 * selected app in a single MUSIC AppItem. Labels and slogans come from string resources, so
 * AppDependencies must be initialised first.
 */
package media.player;

import com.jalririx.common.utils.FileLogger;
import com.xiaomi.ai.api.Application;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.fastjson.music.SupportedMusicApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.selection.MusicAppSelectionManager;

import app.store.MusicAppStore;

/**
 * 音乐app注册类
 */
public class MusicAppRegistry {
    public static String selectedPackage;
    /**
     * Maps each package name to its local version code as of the latest getMusicAppItems call; it
     * is cleared and refilled on every call.
     */
    public static Map<String, Integer> versionCodes = new HashMap<>();
    public static SupportedMusicApp getKugouApp() {
        SupportedMusicApp kugouApp = new SupportedMusicApp();
        kugouApp.setLabel(AppDependencies.getContext().getString(R.string.music_media_origin_kugou));
        kugouApp.setCpName("kugou");
        kugouApp.setPackageName("com.kugou.android");
        kugouApp.setSlogan(AppDependencies.getContext().getString(R.string.kg_slogan));
        kugouApp.min_version_code=10008;
        kugouApp.latest_version_code=10008;
        return kugouApp;
    }

    public static SupportedMusicApp getMiuiPlayerApp() {
        SupportedMusicApp miuiPlayer = new SupportedMusicApp();
        miuiPlayer.setLabel(AppDependencies.getContext().getString(R.string.music));
        miuiPlayer.setCpName("miui");
        miuiPlayer.setPackageName("com.miui.player");
        miuiPlayer.setSlogan(AppDependencies.getContext().getString(R.string.mi_slogan));
        miuiPlayer.min_version_code = 97;
        miuiPlayer.latest_version_code = 97;
        return miuiPlayer;
    }

    /**
     * Not a real package. getMusicAppItems returns it only when the selection is the literal
     * "smart", skips the installed-version check applied to the others, and reports version code
     * 0.
     */
    public static SupportedMusicApp getSmartApp() {
        SupportedMusicApp smartApp = new SupportedMusicApp();
        smartApp.setCpName("smart-cp");
        smartApp.setLabel(AppDependencies.getContext().getString(R.string.music_smart_select));
        smartApp.setPackageName("smart");
        smartApp.setSlogan(AppDependencies.getContext().getString(R.string.music_smart_select_slogan));
        smartApp.min_version_code = 0;
        smartApp.latest_version_code = 0;
        smartApp.local_version_code = 0;
        return smartApp;
    }

    public static SupportedMusicApp getNetEaseApp() {
        SupportedMusicApp netEaseApp = new SupportedMusicApp();
        netEaseApp.setLabel(AppDependencies.getContext().getString(R.string.media_origin_wyy));
        netEaseApp.setCpName("wangyiyun");
        netEaseApp.setPackageName("com.netease.cloudmusic");
        netEaseApp.setSlogan(AppDependencies.getContext().getString(R.string.wyy_slogan));
        netEaseApp.min_version_code = 138;
        netEaseApp.latest_version_code = 138;
        return netEaseApp;
    }

    /**
     * MusicAppSelectionManager.refresh runs on every call before selectedPackage is read. When it
     * is still null, the hard-coded default package is returned.
     */
    public static String getSelectedPackage() {
        MusicAppSelectionManager.getInstance().refresh();
        if (selectedPackage == null) {
            return "com.miui.player";
        }

        return selectedPackage;
    }

    public static List<SupportedMusicApp> getMusicApps() {
        List<SupportedMusicApp> list = MusicAppStore.getStoredApps();
        // A missing or empty store yields a fresh list of the three built-in entries in fixed
        // order; otherwise the stored list is returned as it is.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
            list.add(getKugouApp());
            list.add(getNetEaseApp());
            list.add(getMiuiPlayerApp());
        }

        return list;
    }

    public static List<Application.AppItem> getMusicAppItems() {
        List<Application.AppItem> tempList = new ArrayList<>();
        List<SupportedMusicApp> musicApps = getMusicApps();
        versionCodes.clear();
        //根据本地app 获取版本号
        for (SupportedMusicApp app : musicApps) {
            // versionCodes takes local_version_code as it stands after check_version has run for
            // that app.
            app.check_version();
            versionCodes.put(app.getPackageName(), app.local_version_code);
        }
        SupportedMusicApp defaultMusicApp = null;
        String selectedPackage = getSelectedPackage();
        // A selection of "smart" picks the smart entry. Otherwise the first app whose package
        // equals the selection and whose local_version_code is above 0 wins. If the selected
        // stored package has code 0, nothing matches, a log line is written and the list stays
        // empty.
        if ("smart".equals(selectedPackage)) {
            defaultMusicApp = getSmartApp();
        } else {
            for (SupportedMusicApp app : musicApps) {
                if (app.getPackageName().equals(selectedPackage) && app.local_version_code > 0) {
                    defaultMusicApp = app;
                    break;
                }
            }
        }
        // The result holds at most one item, and callers get an empty list, never null, when no
        // default applies.
        if (defaultMusicApp != null) {
            Application.AppItem appItem = new Application.AppItem();
            appItem.setPkgName(defaultMusicApp.getPackageName());
            appItem.setVersionCode(defaultMusicApp.local_version_code);
            appItem.setVersionName(defaultMusicApp.getVersionName());
            appItem.setCategory("MUSIC");
            tempList.add(appItem);
        } else {
            FileLogger.logInfo("MusicInstalledUtil", "no exist default music app");
        }
        return tempList;

    }


    /**
     * Sets the value that getSelectedPackage reads after refresh. null makes it fall back to the
     * default package.
     */
    public static void setSelectedPackage(String pkg) {
        selectedPackage = pkg;
    }
}
