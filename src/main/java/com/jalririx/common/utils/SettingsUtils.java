/*
 * Loads the settings category tree from a JSON asset with Gson and prunes it by connection type,
 * work mode, screen, SDK level and an installed package's version code. The add*Keys helpers fill
 * one list, and filterCategories removes every category whose key is in that list, so keysToKeep
 * really holds keys to drop. filterSettings and filterCategories call each other to walk nested
 * categories, rebuilding the key list at each level and replacing each category's children in
 * place. The class also parses the wallpaper JSON asset and offers a serialization-based deep
 * copy.
 */
package com.jalririx.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.bean.SettingCategory;
import com.jalririx.common.bean.WallpaperResBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import theme.ThemeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingsUtils {
    private static final String SETTINGS_DIR = "settings_config.json";
    private static final String WALLPAPER_DIR = "wallpaperjson.json";
    private static final String TAG = "JsonFileReaderUtil";
    /**
     * Removal set for the galdera branch of the settings screen: parallel window goes only when
     * isAppEnable is false, which is below SDK 35 when called from loadSettingCategories, while
     * the car-link resolution and default call device entries go in every case.
     */
    public static void addCommonKeys(List<String> keysToKeep, boolean isAppEnable, boolean isOverseasVersion) {
        if (!isAppEnable) {
            keysToKeep.add("prefer_parallel_window");
        }
        // Frame-rate and resolution entries are hidden unless the installed galdera package's
        // version code is at least 258.
        if (!isOverseasVersion) {
            keysToKeep.add("user_setting_framerate");
            keysToKeep.add("user_setting_resolution");
        }
        keysToKeep.add("user_setting_carlink_resolution");
        keysToKeep.add("default_call_device");
    }

    /**
     * Removal set for a car-link connection in the settings activity with a qualifying work mode.
     */
    public static void addCarlinkKeys(List<String> keysToKeep, boolean isAppEnable) {
        keysToKeep.add("prefer_hud");
        keysToKeep.add("prefer_auto_bt_play_galdera");
        keysToKeep.add("hand_free_call");
        keysToKeep.add("prefer_default_sample");
        keysToKeep.add("media_mix");
        keysToKeep.add("user_setting_resolution");
        keysToKeep.add("user_setting_default_resolution");
        // The car-link resolution entry is dropped when the device is a listed car model, UI mode
        // is on, or the SDK is 34 or lower; so on SDK 35 and later a non-car device without UI
        // mode keeps it.
        if (BaseApplication.getCarModels().contains(ScreenUtil.getDeviceName())
                || WorkModeHelper.getInstance().isUiModeEnabled()
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            keysToKeep.add("user_setting_carlink_resolution");
        }
        // UI mode drops the parallel-window entry even when isAppEnable is true.
        if (!isAppEnable || WorkModeHelper.getInstance().isUiModeEnabled()) {
            keysToKeep.add("prefer_parallel_window");
        }
        if (WorkModeHelper.getInstance().isUiModeEnabled()) {
            keysToKeep.add("default_call_device");
            keysToKeep.add("carwith_ui_size");
        }
    }

    /**
     * Removal set for the AlraRen connection: the three volume entries plus the resolution and
     * call-device entries always go, parallel window only when isAppEnable is false.
     */
    public static void addVolumeKeys(List<String> keysToKeep, boolean isAppEnable) {
        keysToKeep.add("prefer_hud");
        keysToKeep.add("nav_volume");
        keysToKeep.add("media_volume");
        keysToKeep.add("selteto_volume");
        keysToKeep.add("prefer_default_sample");
        keysToKeep.add("default_call_device");
        keysToKeep.add("user_setting_carlink_resolution");
        keysToKeep.add("user_setting_resolution");
        keysToKeep.add("user_setting_default_resolution");
        if (!isAppEnable) {
            keysToKeep.add("prefer_parallel_window");
        }
    }

    /**
     * Only the first matching branch adds keys, so the order decides the result: car-link in the
     * settings activity with a qualifying mode, then AlraRen, then split screen or any
     * non-settings context, then galdera, then dual screen without the work-mode flag. Example: a
     * car-link connection from a non-settings context fails the first test and, unless the AlraRen
     * check passes, gets addAllKeys. If no branch matches, nothing is added.
     */
    public static void addKeysForState(List<String> keysToKeep, boolean isAppEnable, boolean isOverseasVersion, boolean isSettingsActivity) {
        if (ConnectTypeUtil.isCarlink() && ((WorkModeHelper.getInstance().isNormalWorkMode() || WorkModeHelper.isAppFullscreenMode()
                || WorkModeHelper.isSplitScreenMode()
                || (WorkModeHelper.isDualScreenMode() && WorkModeHelper.getInstance().isWorkModeFlagSet())) && isSettingsActivity)){
            addCarlinkKeys(keysToKeep, isAppEnable);
        } else if (ConnectTypeUtil.isAlraRen()) {
            addVolumeKeys(keysToKeep, isAppEnable);
        } else if (WorkModeHelper.isSplitScreenMode() || !isSettingsActivity) {
            addAllKeys(keysToKeep);
        } else if (ConnectTypeUtil.isGaldera()) {
            addCommonKeys(keysToKeep, isAppEnable, isOverseasVersion);
        } else if (WorkModeHelper.isDualScreenMode() && !WorkModeHelper.getInstance().isWorkModeFlagSet()) {
            addCallKeys(keysToKeep);
        }
    }

    /**
     * Adds keys regardless of the branch chosen in addKeysForState; context is not read.
     * Duplicates of keys already listed only add comparisons in filterCategories.
     */
    public static void addExtraKeys(List<String> keysToKeep, Context context) {
        if (BaseApplication.getCarModels().contains(ScreenUtil.getDeviceName())) {
            keysToKeep.add("prefer_screen_corners");
        }
        if (ScreenUtil.getScreenType() == 1) {
            keysToKeep.add("music_card");
        }
        if (WorkModeHelper.isDualScreenMode()) {
            keysToKeep.add("experience_app_dock_show_hide");
        }
    }

    /**
     * Widest removal set, used in split screen or outside the settings activity; it includes all
     * three resolution entries.
     */
    public static void addAllKeys(List<String> keysToKeep) {
        keysToKeep.add("nav_setting");
        keysToKeep.add("prefer_hud");
        keysToKeep.add("prefer_auto_poi");
        keysToKeep.add("nav_capsule");
        keysToKeep.add("nav_gao_de_cruise");
        keysToKeep.add("media_volume");
        keysToKeep.add("selteto_volume");
        keysToKeep.add("prefer_auto_bt_play_galdera");
        keysToKeep.add("prefer_default_sample");
        keysToKeep.add("mic");
        keysToKeep.add("hand_free_call");
        keysToKeep.add("media_mix");
        keysToKeep.add("default_call_device");
        keysToKeep.add("carwith_ui_size");
        keysToKeep.add("carwith_map_size");
        keysToKeep.add("prefer_screen_corners");
        keysToKeep.add("prefer_parallel_window");
        keysToKeep.add("prefer_animation");
        keysToKeep.add("prefer_setting");
        keysToKeep.add("day_night_mode");
        keysToKeep.add("prefer_dock_bg");
        keysToKeep.add("card_type_info");
        keysToKeep.add("sort");
        keysToKeep.add("quick_setting");
        keysToKeep.add("prefer_dock_show_hide");
        keysToKeep.add("experience_app_dock_show_hide");
        keysToKeep.add("prefer_auto_play");
        keysToKeep.add("prefer_dock_style");
        keysToKeep.add("prefer_media_card_bg");
        keysToKeep.add("prefer_qq_music_individuation");
        keysToKeep.add("user_setting_carlink_resolution");
        keysToKeep.add("user_setting_resolution");
        keysToKeep.add("user_setting_default_resolution");
    }

    /**
     * Removal set for dual-screen mode without the work-mode flag, and the only set here that
     * drops bitrate_select_mode.
     */
    public static void addCallKeys(List<String> keysToKeep) {
        keysToKeep.add("prefer_auto_bt_play_galdera");
        keysToKeep.add("prefer_default_sample");
        keysToKeep.add("hand_free_call");
        keysToKeep.add("media_mix");
        keysToKeep.add("default_call_device");
        keysToKeep.add("prefer_hud");
        keysToKeep.add("user_setting_resolution");
        keysToKeep.add("user_setting_carlink_resolution");
        keysToKeep.add("bitrate_select_mode");
        keysToKeep.add("carwith_ui_size");
        keysToKeep.add("prefer_screen_corners");
        keysToKeep.add("prefer_parallel_window");
        keysToKeep.add("quick_setting");
        keysToKeep.add("card_type_info");
        keysToKeep.add("prefer_dock_style");
        keysToKeep.add("prefer_dock_show_hide");
        keysToKeep.add("experience_app_dock_show_hide");
    }
    /**
     * Copies by writing original to a byte array with Java serialization and reading it back, so
     * original and everything it reaches must be Serializable. NotSerializableException is an
     * IOException, so that case and ClassNotFoundException are logged and return null; the cast is
     * unchecked.
     */
    public static <T> T deepCopy(T original) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
            outputStream.writeObject(original);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream inputStream = new ObjectInputStream(byteArrayInputStream);
            return (T) inputStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.logError("JsonFileReaderUtil", "Exception: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static List<SettingCategory> filterSettings(List<SettingCategory> settings, Context context, boolean isAppEnable, boolean isOverseasVersion, boolean isSettingsActivity) {
        // Null or empty input comes back unchanged, which is also what ends the recursion at leaf
        // categories.
        if (settings == null || settings.isEmpty()) {
            return settings;
        }

        if (context == null) {
            return null;
        }

        // The removal list is rebuilt from current state on every call, including each nested call
        // made by filterCategories.
        List<String> keysToKeep = new ArrayList<>();
        addKeysForState(keysToKeep, isAppEnable, isOverseasVersion, isSettingsActivity);
        addExtraKeys(keysToKeep, context);

        return filterCategories(settings, keysToKeep, context, isAppEnable, isOverseasVersion, isSettingsActivity);
    }

    // Drops categories whose key is listed, and the material-effect entries while the theme is off
    public static List<SettingCategory> filterCategories(List<SettingCategory> settings, List<String> keysToKeep, Context context, boolean isAppEnable, boolean isOverseasVersion, boolean isSettingsActivity) {
        List<SettingCategory> filteredSettings = new ArrayList<>();
        for (SettingCategory setting : settings) {
            // Children are filtered first and written back into the same object, so the caller's
            // categories are changed even when this category is then dropped.
            setting.setValue(filterSettings(setting.getValue(), context, isAppEnable, isOverseasVersion, isSettingsActivity));
            String key = setting.getKey();
            String title = setting.getTitle();

            // Matching is exact and case-sensitive; a null key never matches, so such a category
            // stays unless the title check below removes it.
            boolean isKeyPresent = key != null && keysToKeep.stream().anyMatch(k -> k.equals(key));
            // The blur check runs once per category with a non-null title, and only those two
            // exact titles are affected.
            boolean isThemeRelated = title != null && !ThemeUtils.isBlurSupported(context) && (title.equals("毛玻璃") || title.equals("高级材质"));

            if (!isKeyPresent && !isThemeRelated) {
                filteredSettings.add(setting);
            }
        }
        return filteredSettings;
    }

    //返回App code
    public static long getAppVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Returns -1 for a null context or package manager; a package that is not installed makes
        // getPackageInfo throw NameNotFoundException to the caller. getLongVersionCode needs API
        // 28 or later.
        if (context == null){
            return -1;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtils.logDebug(TAG, "getAppVersionCode: " + packageName + " packageManager is empty");
            return -1;
        }
        PackageInfo info = pm.getPackageInfo(packageName, 0);
        return info.getLongVersionCode();
    }
    public static List<SettingCategory> loadSettingCategories(Context context) {
        String jsonStr;
        try {
            jsonStr = readAssetText(context, SETTINGS_DIR);
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
        Type listType = new TypeToken<List<SettingCategory>>(){}.getType();
        // Gson yields null for an empty asset, and filterSettings hands that null straight back.
        List<SettingCategory> settingCategories = new Gson().fromJson(jsonStr, listType);
        boolean isAppEnable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        boolean isOverseasVersion = false;
        try {
            // Stays false when the package is absent or getAppVersionCode returns -1.
            isOverseasVersion = getAppVersionCode(context, "com.baidu.galdera.xiaomi") >= 258L;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        String activityName = context.getClass().getName();
        // The runtime class name is compared exactly, so a subclass, another activity or the
        // application context takes the non-settings path in addKeysForState.
        boolean isSettingsActivity =  "com.jalririx.launcher.home.HomeActivity".equals(activityName);
        return filterSettings(settingCategories, context, isAppEnable, isOverseasVersion, isSettingsActivity);
    }

    /**
     * Parses the wallpaper asset into one WallpaperResBean; read errors become a RuntimeException.
     */
    public static WallpaperResBean loadWallpaperRes(Context context) {
        String jsonStr;
        try {
            jsonStr = readAssetText(context, WALLPAPER_DIR);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Gson().fromJson(jsonStr, WallpaperResBean.class);
    }

    public static String readAssetText(Context context, String path) throws IOException {
        InputStream is = context.getAssets().open(path);
        // available() is only a size hint: the buffer is at least 8192 bytes and the loop reads to
        // end of stream, so a low estimate still yields the whole file.
        int size = is.available();
        byte[] buffer = new byte[Math.max(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 32));
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        is.close();
        // Decodes with the platform default charset, which is UTF-8 on Android.
        return new String(out.toByteArray());
    }
}
