/*
 * Keeps app settings in Android SharedPreferences files and in the default SPUtils store, turning
 * stored values into the card style, card layout, resolution, download-list and dock choices. The
 * card style flows from the stored dock background, or a default chosen by blur support and device
 * class, into the static dockBgType cache, and is then lowered to CLASSIC on each read when blur
 * is unsupported. Card type and card mode are worked out from the stored card type and the screen
 * or device type. The generic typed getters and setters pick a file by name, and the
 * VALIDATION_MESSAGES file is held in a static field after first use. Download ids are kept as one
 * comma-joined string that every add or remove rereads and rewrites.
 */
package com.jalririx.common.utils;

import app.voice.assistant.AppContextHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jalririx.common.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.xiaomi.ai.utils.DeviceUtils;

import app.mapproxy.MapConfigProxy;

import theme.ThemeUtils;

/**
 * 处理SP的业务工具类，例如保存当前模式、初始化SharedPreferences等方法
 */
public class SharedPreferenceUtils {

    private static final String TAG = "SharedPreferenceUtils";

    /**
     * Name of the preferences file for background style, dock background, parallel viewports,
     * media card background and dock visibility; isMediaCardBg and isDockShown write out the same
     * string.
     */
    public static final String CARD_BG_TYPE_INFO = "ucar_settings_data_bg";

    /**
     * Cached handle to the VALIDATION_MESSAGES file, filled the first time getPreferencesByName
     * asks for that name and reused after that.
     */
    public static SharedPreferences sValidationPrefs;
    /**
     * Maps each display label to its stored style value; LinkedHashMap keeps insertion order, so
     * getStyleIndex yields CLASSIC 0, blur_effect 1, full_transparent 2, advanced_material 3.
     */
    public static final Map<String, String> STYLE_LABELS = new LinkedHashMap<String, String>() {{
        put("经典", "CLASSIC");
        put("毛玻璃", "blur_effect");
        put("全透明", "full_transparent");
        put("高级材质", "advanced_material");
    }};

    /**
     * 保存卡片样式
     */
    public static void saveBgType(Context context, String type) {
        SharedPreferences sharedPref = context.getSharedPreferences(CARD_BG_TYPE_INFO, Context.MODE_PRIVATE);
        // apply updates the in-memory map at once and writes to disk in the background; the value
        // goes under prefer_bg_type, not the prefer_dock_bg key that getDockBg reads.
        sharedPref.edit().putString("prefer_bg_type", type).apply();
    }

    /**
     * 获取 Dock 卡片样式
     */
    public static String getDockBg(Context context) {
        String defaultValue;
        // The default is used only when prefer_dock_bg has never been stored; it is
        // advanced_material only when the theme supports blur and the device is not low-end.
        if (ThemeUtils.isBlurSupported(context) && !DeviceUtils.isLowEndDevice()) {
            defaultValue = "advanced_material";
            LogUtils.d(TAG, "[initByIdleHandler]: 当这个ROM支持模糊效果，且不是低端手机时，默认开启模糊效果");
        } else {
            defaultValue = "CLASSIC";
        }
        return context.getSharedPreferences(CARD_BG_TYPE_INFO, Context.MODE_PRIVATE)
                .getString("prefer_dock_bg", defaultValue);
    }


    /**
     * In-memory copy of the dock background style; null until setDockBgType runs or
     * getCurrentStyle fills it from preferences, and never written back to disk by this class.
     */
    public static String dockBgType;

    public static void setDockBgType(String backgroundType) {
        // Only the cache changes, so the new style lasts until the process ends unless it is also
        // saved elsewhere.
        dockBgType = backgroundType;
    }

    /**
     * 获取当前模糊状态
     */
    public static boolean isCurrentBlurStyle() {
        // Goes through getCurrentStyle, so a stored blur style on a ROM without blur support
        // reports false, because it has already been lowered to CLASSIC.
        return isBlurOrAdvancedStyle(getCurrentStyle(BaseApplication.getAppContext()));
    }

    /**
     * 判断是否为模糊或高级效果
     */
    public static boolean isBlurOrAdvancedStyle(String style) {
        // Comparing from the literal makes a null style return false rather than throw.
        return "blur_effect".equals(style) || "advanced_material".equals(style);
    }

    /**
     * 获取样式Label
     */
    public static String getCurrentStyleLabel() {
        return getStyleLabelByValue(getCurrentStyle(BaseApplication.getAppContext()));
    }

    /**
     * 获取当前卡片样式下标
     */
    public static int getCurrentStyleIndex() {
        return getStyleIndex(getCurrentStyle(BaseApplication.getAppContext()));
    }

    /**
     * 获取卡片样式
     */
    @NonNull
    public static String getCurrentStyle(Context context) {
        // A null context returns CLASSIC without reading or filling the cache.
        if (context == null) {
            return "CLASSIC";
        }
        // Preferences are read only while the cache is empty; after that, later calls reuse the
        // cached value until setDockBgType replaces it.
        if (TextUtils.isEmpty(dockBgType)) {
            dockBgType = getDockBg(context);
        }
        // The check runs on every call and leaves the cached value as it is, so the stored style
        // comes back if blur support later reports true.
        return checkCurrentStyle(context, dockBgType);
    }

    private static String checkCurrentStyle(Context context, @NonNull String currentStyle) {
        // For example, a cached advanced_material on a theme without blur support comes back as
        // CLASSIC; full_transparent passes through unchanged.
        if (!ThemeUtils.isBlurSupported(context) && isBlurOrAdvancedStyle(currentStyle)) {
            return "CLASSIC";
        }
        return currentStyle;
    }

    public static int getStyleIndex(String style) {
        List<String> labels = new ArrayList<>(STYLE_LABELS.values());
        // indexOf returns -1 for an unknown or null style, and max clamps it to 0, so such values
        // get the CLASSIC index; full_transparent gives 2.
        return Math.max(0, labels.indexOf(style));
    }

    public static String getStyleLabelByValue(String value) {
        // Empty, null and unmatched values all fall back to the CLASSIC label.
        if (TextUtils.isEmpty(value)) {
            return "经典";
        }
        // A reverse lookup by value; the values are distinct, so at most one entry can match.
        for (Map.Entry<String, String> entry : STYLE_LABELS.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return "经典";
    }

    public static void saveCardType(Context context, int cardType) {
        SharedPreferences sharedPref = context.getSharedPreferences("card_type_info", Context.MODE_PRIVATE);
        // commit writes to disk before returning, so getCardType on another path sees the value at
        // once.
        sharedPref.edit().putInt("card_type", cardType).commit();
    }

    public static void saveScreenCode(Context context) {
        if (context == null) {
            LogUtils.d(TAG, "setScreenCode: context is null");
            return;
        }
        // The screen code goes into the card_type_info file, next to the card type, and is written
        // at once with commit.
        int screenCode = ScreenUtil.getScreenCode(context);
        SharedPreferences sharedPref = context.getSharedPreferences("card_type_info", Context.MODE_PRIVATE);
        sharedPref.edit().putInt("record_screen_code", screenCode).commit();
        LogUtils.d(TAG, "setScreenCode: " + screenCode);
    }

    public static boolean isSimpleCardLayout(Context context) {
        // Screen type 1 always uses the simple layout; any other screen type uses it only while
        // the bottom dock is shown.
        if (ScreenUtil.getContextScreenType(context) == 1) {
            return true;
        } else {
            return MapConfigProxy.isBottomDockShown();
        }
    }

    public static int getCardType(Context context) {
        // With nothing stored, screen type 3 defaults to card type 0 and every other screen type
        // to 1.
        int defaultCardType = ScreenUtil.getContextScreenType(context) == 3 ? 0 : 1;
        SharedPreferences sharedPref = context.getSharedPreferences("card_type_info", Context.MODE_PRIVATE);
        int cardType = sharedPref.getInt("card_type", defaultCardType);
        // 类型 0 仅用于屏幕类型 3，其他屏幕重置为类型 1
        if (cardType == 0 && ScreenUtil.getContextScreenType(context) != 3) {
            cardType = 1;
            // The corrected value is saved so later reads on this screen get 1 without running the
            // check again.
            saveCardType(context, cardType);
        }
        return cardType;
    }

    /**
     * Mapping: card type 0 gives 2 for device 3, 1 for devices 4 and 5, and 0 otherwise; card type
     * 1 gives 2 for device 3 and 1 otherwise; any other card type gives 2. For example, card type
     * 0 with device 4 returns 1.
     */
    public static int getCardMode(Context context, int deviceType) {
        int cardType = SharedPreferenceUtils.getCardType(context);
        if (cardType == 0) {
            if (deviceType == 3) {
                return 2;
            } else if (deviceType > 3 && deviceType < 6) {
                return 1;
            }
            return 0;
        } else if (cardType == 1) {
            if (deviceType == 3) {
                return 2;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    public static String getStringInPrefs(Context context, String key, String defValue, String sharedPreferencesName) {
        // The file comes from getPreferencesByName, so the VALIDATION_MESSAGES name hits the
        // cached handle and any other name opens its own file.
        SharedPreferences preferences = getPreferencesByName(context, sharedPreferencesName);
        return preferences.getString(key, defValue);
    }

    public static void removeValueInPrefs(Context context, String key, String sharedPreferencesName) {
        getPreferencesByName(context, sharedPreferencesName).edit().remove(key).apply();
    }

    public static boolean getBooleanInPrefs(Context context, String key, boolean defValue, String sharedPreferencesName) {
        SharedPreferences preferences = getPreferencesByName(context, sharedPreferencesName);
        return preferences.getBoolean(key, defValue);
    }

    public static void putStringInPrefs(Context context, String key, String value, String sharedPreferencesName) {
        // Unlike the int, long, float and boolean setters, which use apply, string values are
        // saved with commit and block until written.
        getPreferencesByName(context, sharedPreferencesName).edit().putString(key, value).commit();
    }

    public static void putBooleanInPrefs(Context context, String key, boolean value, String sharedPreferencesName) {
        getPreferencesByName(context, sharedPreferencesName).edit().putBoolean(key, value).apply();
    }

    public static void putIntInPrefs(Context context, String key, int value, String sharedPreferencesName) {
        getPreferencesByName(context, sharedPreferencesName).edit().putInt(key, value).apply();
    }

    public static void putLongInPrefs(Context context, String key, long value, String sharedPreferencesName) {
        getPreferencesByName(context, sharedPreferencesName).edit().putLong(key, value).apply();
    }
    public static void putFloatInPrefs(Context context, String key, float value, String sharedPreferencesName) {
        getPreferencesByName(context, sharedPreferencesName).edit().putFloat(key, value).apply();
    }

    public static int getIntInPrefs(Context context, String key, int defValue, String sharedPreferencesName) {
        SharedPreferences preferences = getPreferencesByName(context, sharedPreferencesName);
        return preferences.getInt(key, defValue);
    }

    public static long getLongInPrefs(Context context, String key, long defValue, String sharedPreferencesName) {
        SharedPreferences preferences = getPreferencesByName(context, sharedPreferencesName);
        return preferences.getLong(key, defValue);
    }

    public static float getFloatInPrefs(Context context, String key, float defValue, String sharedPreferencesName) {
        SharedPreferences preferences = getPreferencesByName(context, sharedPreferencesName);
        return preferences.getFloat(key, defValue);
    }

    public static Set<String> getStringSetInPrefs(Context context, String key, Set<String> defValue, String sharedPreferencesName) {
        // 1、获取到SharedPreferences的实例
        SharedPreferences preferences = getPreferencesByName(context, sharedPreferencesName);
        // Per the Android contract, the set that comes back must not be changed by the caller.
        return preferences.getStringSet(key, defValue);
    }

    public static void putStringSet2(Context context, String key, Set<String> value, String sharedPreferencesName) {
        // 1、获取到SharedPreferences的实例
        getPreferencesByName(context, sharedPreferencesName).edit().putStringSet(key, value).commit();
    }

    @NonNull
    public static SharedPreferences getPreferences(@NonNull Context context, @NonNull String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The VALIDATION_MESSAGES handle is created once from whichever context first asks for it;
     * every other name is looked up through the passed context on each call.
     */
    public static SharedPreferences getPreferencesByName(Context context, String sharedPreferencesName) {
        if (TextUtils.equals("VALIDATION_MESSAGES", sharedPreferencesName)) {
            if (sValidationPrefs == null) {
                sValidationPrefs = getPreferences(context, "VALIDATION_MESSAGES");
            }
            return sValidationPrefs;
        } else {
            return getPreferences(context, sharedPreferencesName);
        }
    }

    /**
     * Each method ending in 2 is a shortcut that fixes the file to VALIDATION_MESSAGES; putString2
     * inherits the blocking commit of putStringInPrefs.
     */
    public static void putString2(Context context, String key, String value) {
        putStringInPrefs(context, key, value, "VALIDATION_MESSAGES");
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        putBooleanInPrefs(context, key, value, "VALIDATION_MESSAGES");
    }

    public static void putInt2(Context context, String key, int value) {
        putIntInPrefs(context, key, value, "VALIDATION_MESSAGES");
    }

    public static void putLong2(Context context, String key, long value) {
        putLongInPrefs(context, key, value, "VALIDATION_MESSAGES");
    }

    public static void putFloat2(Context context, String key, float value) {
        putFloatInPrefs(context, key, value, "VALIDATION_MESSAGES");
    }

    public static String getString2(Context context, String key, String defValue) {
        return getStringInPrefs(context, key, defValue, "VALIDATION_MESSAGES");
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getBooleanInPrefs(context, key, defValue, "VALIDATION_MESSAGES");
    }

    public static int getInt2(Context context, String key, int defValue) {
        return getIntInPrefs(context, key, defValue, "VALIDATION_MESSAGES");
    }

    public static long getLong2(Context context, String key, long defValue) {
        return getLongInPrefs(context, key, defValue, "VALIDATION_MESSAGES");
    }

    public static float getFloat2(Context context, String key, float defValue) {
        return getFloatInPrefs(context, key, defValue, "VALIDATION_MESSAGES");
    }

    /**
     * Goes through getPreferencesByName, so it shares the cached VALIDATION_MESSAGES handle with
     * the other 2-suffixed methods.
     */
    public static void removeValue(Context context, String key) {
        SharedPreferences validationPrefs = getPreferencesByName(context, "VALIDATION_MESSAGES");
        validationPrefs.edit().remove(key).apply();
    }

    public static String getWallpaperName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        // Returns null when no wallpaper name has been saved.
        return sharedPref.getString("choose_wallpaper_name", null);
    }

    public static void saveWallpaperName(Context context, String wallpaperName) {
        SharedPreferences sharedPref = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        sharedPref.edit().putString("choose_wallpaper_name", wallpaperName).apply();
    }

    public static void saveWallpaperInfo(Context context, String wallpaperId, String wallpaperName, String lightColor, String darkColor) {
        SharedPreferences sharedPref = context.getSharedPreferences("choose_wallpaper_info", Context.MODE_PRIVATE);
        // Each of the four values is committed as its own edit, so this method makes four blocking
        // disk writes one after another.
        sharedPref.edit().putString("choose_wallpaper_id", wallpaperId).commit();
        sharedPref.edit().putString("choose_wallpaper_name", wallpaperName).commit();
        sharedPref.edit().putString("choose_light_color", lightColor).commit();
        sharedPref.edit().putString("choose_dark_color", darkColor).commit();
    }

    @NonNull
    public static String getSeldeDorConfigKey(int screenType, @NonNull String vehicleBrand, @NonNull String vehicleModel) {
        // For example, screen type 2, brand "A/B" and model "X" give
        // "A/B_X_2_screen_correction_config", which the next step turns into
        // "A_B_X_2_screen_correction_config".
        final String configKey = vehicleBrand + "_" + vehicleModel + "_" + screenType + "_screen_correction_config";
        return configKey.replaceAll("/", "_");
    }

    public static String getKeyPrefix() {
        return "car_";
    }

    public static String getCurrentResolutionKey() {
        // The prefix already ends in an underscore, so the key becomes
        // "car__current_resolution_key" with two underscores.
        return getKeyPrefix() + "_current_resolution_key";
    }

    public static void saveCurrentResolution(String resolution) {
        // Every save also sets isNeedShowConfirmTip to true in the default SPUtils store, before
        // the resolution itself is written.
        SPUtils.getInstance().put("isNeedShowConfirmTip", true);
        SPUtils.getInstance().put(getCurrentResolutionKey(), resolution);
    }

    public static String getCurrentResolution() {
        // Returns null when no resolution has been saved.
        return SPUtils.getInstance().getString(getCurrentResolutionKey(), null);
    }

    public static String getDefaultResolutionKey() {
        return getKeyPrefix() + "_default_resolution_key";
    }

    public static void putDefaultCarResolution(int width, int height) {
        // A zero or negative width or height stores nothing, so getDefaultResolution keeps
        // returning whatever was saved before, or its fallback.
        if (width <= 0 || height <= 0) {
            LogUtils.d(TAG, "putDefaultCarResolution: width or height is zero, set default resolution");
            return;
        }
        // Stored as text, e.g. 1280 and 720 become "1280 x 720".
        SPUtils.getInstance().put(getDefaultResolutionKey(), width + " x " + height);
    }

    public static String getDefaultResolution() {
        String defaultResolution = SPUtils.getInstance().getString(getDefaultResolutionKey());
        // A missing or empty entry falls back to "1920 x 1080".
        if (StringUtils.isEmpty(defaultResolution)) {
            return "1920 x 1080";
        }
        return defaultResolution;
    }

    public static int getRefreshInterval(int deviceType) {
        // Device 0 gives 15, 2 gives 30, 3 gives 60, and every other type, including 1, gives 20.
        switch (deviceType) {
            case 0:
                return 15;
            case 2:
                return 30;
            case 3:
                return 60;
            default:
                return 20;
        }
    }

    public static String getStoreDownloadingString(Context context) {
        // A null context returns null; with a valid context, an absent entry returns an empty
        // string.
        if (context == null) {
            LogUtils.d(TAG, "getStoreDownloadingList: context is null");
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("store_downloading_list", Context.MODE_PRIVATE);
        return sharedPreferences.getString("store_downloading_list", "");
    }

    public static List<String> getStoreDownloadingList(Context context) {
        String storeDownloadingList = getStoreDownloadingString(context);
        LogUtils.d(TAG, "getStoreDownloadingList: " + storeDownloadingList);
        // An empty stored string would split into a single blank element, so it is turned into an
        // empty list here instead.
        if (storeDownloadingList.isEmpty()) {
            return new ArrayList<>();
        }
        // For example, "a,b,c" becomes [a, b, c]; String.split drops trailing empty strings.
        String[] array = storeDownloadingList.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(array));
        return new ArrayList<>(list);
    }

    public static void saveStoreDownloadingList(Context context, List<String> list) {
        // A null or empty list deletes the entry, so later reads return an empty string.
        if (list == null || list.isEmpty()) {
            context.getSharedPreferences("store_downloading_list", Context.MODE_PRIVATE).edit().remove("store_downloading_list").apply();
            return;
        }
        // LinkedHashSet removes duplicates and keeps the first occurrence in order, so [a, b, a]
        // is saved as "a,b".
        List<String> unique = new ArrayList<>(new LinkedHashSet<>(list));
        String strList = String.join(",", unique);
        context.getSharedPreferences("store_downloading_list", Context.MODE_PRIVATE).edit().putString("store_downloading_list", strList).apply();
    }
    public static void addStoreDownloading(Context context,String id) {
        String downDatas = getStoreDownloadingString(context);
        String[] array = downDatas.split(",");
        // The isEmpty check stops an empty stored string from adding a blank first element.
        List<String> list = downDatas.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
        list.add(id);
        // Saving removes duplicates, so adding an id that is already present leaves the stored
        // list unchanged.
        saveStoreDownloadingList(context, list);
    }

    public static void removeStoreDownloading(Context context,String id) {
        String downDatas = getStoreDownloadingString(context);
        String[] array = downDatas.split(",");
        List<String> list = new ArrayList<>(Arrays.asList(array));
        // An id that is not present returns without writing anything.
        if (!list.contains(id)) {
            LogUtils.d(TAG, "removeStoreDownloadingList: " + id + " not in list");
            return;
        } else {
            // Saving removes duplicates from the stored list, so there is normally one match;
            // removing the last id leaves an empty list, and saving that deletes the entry.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(id)) {
                    list.remove(i);
                }
            }
        }
        // 保存更新后的列表
        saveStoreDownloadingList(context, list);
    }

    /**
     * 保存 callDevice 设置
     *
     * @param key    callDeviceKey
     * @param device callDevice
     */
    public static void saveCallDeviceSetting(String key, int device) {
        // A null key is ignored, and nothing is stored.
        if (key != null) {
            if ("default_call_device".equals(key)) {
                // For default_call_device, input 0 is stored as 0, 1 as 2, 2 as 5, and any other
                // value as 0; every other key stores the device value unchanged.
                switch (device) {
                    case 0:
                        SPUtils.getInstance().put(key, 0);
                        break;
                    case 1:
                        SPUtils.getInstance().put(key, 2);
                        break;
                    case 2:
                        SPUtils.getInstance().put(key, 5);
                        break;
                    default:
                        SPUtils.getInstance().put(key, 0);
                        break;
                }
            } else {
                SPUtils.getInstance().put(key, device);
            }
        }
    }

    /** Stores the type of the card in the first position (read back by getFirstPositionName). */
    public static void setFirstPositionName(Context context, String name) {
        // A null context saves nothing.
        if (context == null) {
            return;
        }
        context.getSharedPreferences("first_position", Context.MODE_PRIVATE).edit().putString("first_position_name", name).apply();
    }

    public static String getFirstPositionName(Context context) {
        if (context == null) {
            LogUtils.d(TAG, "getFirstPersitionName: context is null");
            // Returns an empty string both for a null context and when no name is stored.
            return "";
        }
        SharedPreferences sharedPref = context.getSharedPreferences("first_position", Context.MODE_PRIVATE);
        String name = sharedPref.getString("first_position_name", "");
        LogUtils.d(TAG, "getFirstPersitionName: " + name);
        return name;
    }

    public static void setParallelViewports(boolean isParallel) {
        // Uses the context from AppContextHolder rather than one passed in, so it needs that
        // holder to be set before it is called.
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(CARD_BG_TYPE_INFO, Context.MODE_PRIVATE);
        sharedPref.edit().putBoolean("prefer_parallel_viewports", isParallel).apply();
        LogUtils.d(TAG, "setParallelViewports: " + isParallel);
    }

    public static boolean isParallelViewports() {
        Context context = AppContextHolder.getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(CARD_BG_TYPE_INFO, Context.MODE_PRIVATE);
        // Defaults to true when nothing has been stored.
        boolean isParallel = sharedPref.getBoolean("prefer_parallel_viewports", true);
        LogUtils.d(TAG, "getParallelViewports: " + isParallel);
        return isParallel;
    }

    public static boolean isMediaCardBg(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        // Reads the same file as CARD_BG_TYPE_INFO; when nothing is stored it defaults to true.
        return preferences.getBoolean("prefer_media_card_bg", true);
    }

    /**
     * 显示/隐藏 Dock
     */
    public static boolean isDockShown(Context context) {
        // Above API 34, on any screen type other than 1, the dock defaults to hidden (false); in
        // all other cases it defaults to shown (true). A stored value overrides either default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ScreenUtil.getContextScreenType(context) != 1) {
            return context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).getBoolean("prefer_dock_show_hide", false);
        } else {
            return context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE).getBoolean("prefer_dock_show_hide", true);
        }
    }

    public static int getCachedInt(String key) {
        // A null key gives 0 without reading; a missing key also gives 0.
        if (key == null) return 0;
        return SPUtils.getInstance().getInt(key, 0);
    }
}
