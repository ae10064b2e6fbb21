/*
 * Reads and writes launcher settings kept in two named preference files, the default SPUtils store
 * and a secure system setting. Some stored values are turned into display indexes or summary
 * strings. Several entries are served from the live state of audio, call, map and capsule managers
 * instead of storage. getPreferSummary builds on getSettingInt, so a change to an index mapping
 * there changes which text is shown. The setters write synchronously with commit, except
 * setCrossLargeEnabled, which uses apply.
 */
package animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.AnimatorHelper;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.map.MapConfigManager;
import app.galdera.CallStateManager;
import app.carlink2.CarlinkAudioConfig;
import app.carlink3.AlraRenAudioConfig;
import app.lorroto.NavigationCapsuleManager;

public class PreferenceUtil {
    /**
     * Any type other than "app_type_map" reads the media key; type must be non-null, since equals
     * is called on it. A non-null result here makes SoftwareUpdateUtil.openDownloadActivity skip
     * opening the download page on the install path.
     */
    public static String getDefaultInstallApk(Context context, String type) {
        if (type.equals("app_type_map")) {
            return context.getSharedPreferences("file_record_no_more_remind_091703", Context.MODE_PRIVATE)
                .getString("map_default_install_apk", null);
        } else {
            return context.getSharedPreferences("file_record_no_more_remind_091703", Context.MODE_PRIVATE)
                .getString("media_default_install_apk", null);
        }
    }

    /**
     * Uses the same key choice as getDefaultInstallApk, for the update entries; a non-null value
     * makes the update path of openDownloadActivity return early.
     */
    public static String getDefaultUpdateApk(Context context, String type) {
        if (type.equals("app_type_map")) {
            return context.getSharedPreferences("file_record_no_more_remind_091703", Context.MODE_PRIVATE)
                .getString("map_default_update_apk", null);
        } else {
            return context.getSharedPreferences("file_record_no_more_remind_091703", Context.MODE_PRIVATE)
                .getString("media_default_update_apk", null);
        }
    }

    /**
     * Defaults to false when never set.
     */
    public static boolean isShowSplash(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getBoolean("is_show_splash", false);
    }

    /**
     * Returns a display index rather than the raw value for some keys; a null key gives 0.
     */
    public static int getSettingInt(String key) {
        if (key == null) return 0;
        // The store holds a percentage: 90 maps to 0, 100 to 1 and 115 to 2. A missing value
        // defaults to 100, so it gives 1, and any other stored number also gives 1.
        if ("carwith_ui_size".equals(key)) {
            int ui_size = SPUtils.getInstance().getInt(key, 100);
            switch (ui_size) {
                case 90:
                    return 0;
                case 100:
                default:
                    return 1;
                case 115:
                    return 2;
            }
        }
        if ("user_setting_framerate".equals(key)) {
            // With no stored value, the device performance level is the default.
            return SPUtils.getInstance().getInt(key, AnimatorHelper.getDeviceLevel());
        }
        if ("user_setting_carlink_resolution".equals(key)) {
            return SPUtils.getInstance().getInt(key, 2);
        }
        if ("prefer_dock_bg".equals(key)) {
            // Not read from SPUtils; the current style index comes from SharedPreferenceUtils.
            return SharedPreferenceUtils.getCurrentStyleIndex();
        }
        if ("default_call_device".equals(key)) {
            // Comes from the audio config, not from storage: device 5 maps to 2, device 2 to 1,
            // and anything else to 0.
            switch (CarlinkAudioConfig.getInstance().getDefaultCallDevice()) {
                case 5:
                    return 2;
                case 2:
                    return 1;
                default:
                    return 0;
            }
        }
        // All other keys read the raw stored int, defaulting to 0.
        return SPUtils.getInstance().getInt(key, 0);
    }

    public static String getPreferMapApp(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getString("prefer_map_app", null);
    }

    /** Whether the map shows the enlarged junction view (car settings, navigation page). */
    public static boolean isCrossLargeEnabled(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getBoolean("prefer_cross_large", false);
    }

    /**
     * apply writes to disk asynchronously, unlike the commit calls in the other setters.
     */
    public static void setCrossLargeEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE).edit()
            .putBoolean("prefer_cross_large", enabled).apply();
    }

    public static String getPreferMediaApp(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getString("prefer_media_app", null);
    }

    public static String getPreferMusicApp(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getString("prefer_music_app", null);
    }

    public static String getPreferOtherApp(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getString("prefer_other_app", null);
    }

    public static String getPreferSelectedBitmap(Context context) {
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getString("prefer_selected_bitmap", null);
    }

    /**
     * A null context gives false; when the value is unset, the default follows whether the device
     * is rated high-performance.
     */
    public static boolean isAnimationEnabled(Context context) {
        if (context == null) return false;
        return context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .getBoolean("settings_animation", AnimatorHelper.isHighPerformanceDevice());
    }

    /**
     * Stored booleans are read from the passed sp, not from context; context is only checked for
     * null, and sp must be non-null for the cases that read it. Each call is logged at error
     * level, and unknown types give false.
     */
    public static boolean isPreferEnabled(Context context, String type, SharedPreferences sp) {
        Log.e("SharedPreferenceUtil","getPreferType: "+type);
        if (context == null || type == null) return false;
        switch (type) {
            case "prefer_screen_corners":
            case "prefer_hud":
            case "prefer_auto_poi":
                // These three default to true when unset, and the two below default to false.
                return sp.getBoolean(type, true);
            case "prefer_auto_play":
            case "prefer_qq_music_individuation":
                return sp.getBoolean(type, false);
            case "app_animation":
            case "jump_animation":
            case "settings_animation":
                return sp.getBoolean(type, AnimatorHelper.isHighPerformanceDevice());
            case "hand_free_call":
                // The answer depends on the connection type; each branch asks that connection's
                // audio or call state rather than sp.
                if (ConnectTypeUtil.isAlraRen()) {
                    return AlraRenAudioConfig.getInstance().isHandsFreeCallStatus();
                } else if (ConnectTypeUtil.isGaldera()) {
                    return CallStateManager.getInstance().isHandsFreeCallStatus();
                }
                break;
            case "prefer_default_sample":
                // Inverted: true when the call manager reports that the default sample is not
                // preferred.
                return !CallStateManager.getInstance().isPreferDefaultSample();
            // Like hand_free_call, a connection other than AlraRen or GaldeRa yields false.
            case "media_mix":
                if (ConnectTypeUtil.isAlraRen()) {
                    return AlraRenAudioConfig.getInstance().isAudioMixEnabled();
                } else if (ConnectTypeUtil.isGaldera()) {
                    return CallStateManager.getInstance().isAudioMixEnabled();
                }
                break;
            // From here the map and capsule entries report live manager state, and sp is ignored.
            case "carwith_map_size":
                return MapConfigManager.getInstance().isResetDpiEnabled();
            case "nav_gao_de_cruise":
                return MapConfigManager.getInstance().isAutoCruseEnabled();
            case "experience_app_dock_show_hide":
                return MapConfigManager.getInstance().isEmbeddingFull();
            case "prefer_dock_show_hide":
                return MapConfigManager.getInstance().isFullMapEnabled();
            case "prefer_parallel_window":
                return MapConfigManager.getInstance().isEmbeddingSupported();
            case "nav_capsule":
                return NavigationCapsuleManager.getInstance().isEnabled();
            case "music_card":
                // Read from sp with a false default, like prefer_auto_play.
                return sp.getBoolean(type, false);
            default:
                return false;
        }
        return false;
    }

    /**
     * Turns a setting into the text shown under it. A null context or type, and any unlisted type,
     * give an empty string.
     */
    public static String getPreferSummary(Context context, String type) {
        if (context == null || type == null) return "";
        switch (type) {
            case "day_night_mode":
                // day_night_mode has no special case in getSettingInt, so an unset value reads 0
                // and shows the car-switch text.
                int mode = getSettingInt(type);
                switch (mode) {
                    case 1:
                        return context.getResources().getString(R.string.text_auto_switch);
                    case 2:
                        return context.getResources().getString(R.string.text_light_mode);
                    case 3:
                        return context.getResources().getString(R.string.text_dark_mode);
                    case 0:
                    default:
                        return context.getResources().getString(R.string.text_car_switch);
                }
            case "user_setting_carlink_resolution":
                // An unset value reads 2 through getSettingInt. Values 1 to 4 each pick their own
                // text, and 0 or anything above 4 falls to the low-max text.
                int ui_size = getSettingInt(type);
                if (ui_size == 1) {
                    return context.getResources().getString(R.string.text_settings_carlink_resolution_high);
                } else if (ui_size == 2) {
                    return context.getResources().getString(R.string.text_settings_carlink_resolution);
                } else if (ui_size == 3) {
                    return context.getResources().getString(R.string.text_settings_carlink_resolution_centre);
                } else if (ui_size == 4) {
                    return context.getResources().getString(R.string.text_settings_carlink_resolution_low);
                } else {
                    return context.getResources().getString(R.string.text_settings_carlink_resolution_low_max);
                }
            case "user_setting_framerate":
                // Values 0 to 2 pick the 15, 20 and 30 fps texts; any other index, including a
                // device level above 2 used as the default, shows the 60 fps text.
                int fps = getSettingInt(type);
                if (fps == 0) {
                    return context.getResources().getString(R.string.text_settings_fps_15);
                } else if (fps == 1) {
                    return context.getResources().getString(R.string.text_settings_fps_20);
                } else if (fps == 2) {
                    return context.getResources().getString(R.string.text_settings_fps_30);
                } else {
                    return context.getResources().getString(R.string.text_settings_fps_60);
                }
            case "bitrate_select_mode":
                // An unset value reads 0 and shows the fluency text; any value outside 0 to 2
                // shows the adaptive text.
                int rateMode = getSettingInt(type);
                if (rateMode == 0) {
                    return context.getResources().getString(R.string.text_fluency_priority);
                } else if (rateMode == 1) {
                    return context.getResources().getString(R.string.text_fairness_priority);
                } else if (rateMode == 2) {
                    return context.getResources().getString(R.string.text_high_quality_priority);
                } else {
                    return context.getResources().getString(R.string.text_adaptive_priority);
                }
            case "card_type_info":
                // Index 0 is the default only on screen type 3; other screens default to 1.
                int defaultIndex = ScreenUtil.getContextScreenType(context) == 3 ? 0 : 1;
                int card_index = context.getSharedPreferences("card_type_info", Context.MODE_PRIVATE)
                        .getInt("card_type", defaultIndex);
                // Reading also rewrites storage: on a screen type other than 3, a stored 0 becomes
                // 1 and is saved. Example: screen type 1 with a stored 0 gives index 1 and the
                // type-2 text. Indexes above 2 return a single space.
                if (card_index == 0 && ScreenUtil.getContextScreenType(context) != 3) {
                    card_index = 1;
                    SharedPreferenceUtils.saveCardType(context, card_index);
                }
                if (card_index == 0) {
                    return context.getResources().getString(R.string.text_card_theme_type1);
                } else if (card_index == 1) {
                    return context.getResources().getString(R.string.text_card_theme_type2);
                } else if (card_index == 2) {
                    return context.getResources().getString(R.string.text_card_theme_type3);
                }
                return " ";
            case "user_setting_resolution":
                // The resolution is fetched twice, and a null result shows as empty.
                return SharedPreferenceUtils.getCurrentResolution() != null
                        ? SharedPreferenceUtils.getCurrentResolution() : "";
            case "prefer_dock_bg":
                // The style is read through the application context, not the passed one;
                // unrecognized names show the classic text.
                String styleName = SharedPreferenceUtils.getCurrentStyle(BaseApplication.getAppContext());
                switch (styleName) {
                    case "full_transparent":
                        return context.getString(R.string.text_settings_back_ground_transparent);
                    case "blur_effect":
                        return context.getString(R.string.set_dock_bg_default);
                    case "advanced_material":
                        return context.getString(R.string.bg_style_advanced_material);
                    default:
                        return context.getString(R.string.text_settings_back_ground_classic);
                }
            case "default_call_device":
                // Uses the same device mapping as getSettingInt, but returns fixed labels instead
                // of string resources.
                switch (CarlinkAudioConfig.getInstance().getDefaultCallDevice()) {
                    case 5:
                        return "手机";
                    case 2:
                        return "蓝牙";
                    default:
                        return "车机";
                }
        }
        return "";
    }

    public static boolean isImmersionMode() {
        // Stored in the default SPUtils store, not in the named preference files.
        return  SPUtils.getInstance().getBoolean("is_immersion_mode",false);

    }

    public static boolean isPwmEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Only the value 2 counts as enabled; a missing setting reads as 0.
        if ((Settings.Secure.getInt(context.getContentResolver(), "mimotion_pwm_enable", 0)) == 2) {
            return true;
        }
        return false;
    }

    /**
     * Commits a no-more-remind flag first, then the package under the map or media key, as two
     * separate synchronous writes. Passing a null pkg removes that key, because putting a null
     * string is treated as a removal.
     */
    public static void setDefaultInstallApk(Context context, String type, String pkg) {
        SharedPreferences sp = context.getSharedPreferences("file_record_no_more_remind_091703", Context.MODE_PRIVATE);
        sp.edit().putString("prefer_dialog_no_more_remind_install", "no_more_remind")
            .commit();
        if (type.equals("app_type_map")) {
            sp.edit().putString("map_default_install_apk", pkg).commit();
        } else {
            sp.edit().putString("media_default_install_apk", pkg).commit();
        }
    }

    /**
     * Mirrors setDefaultInstallApk with the update flag and the update keys.
     */
    public static void setDefaultUpdateApk(Context context, String type, String pkg) {
        SharedPreferences sp = context.getSharedPreferences("file_record_no_more_remind_091703", Context.MODE_PRIVATE);
        sp.edit().putString("prefer_dialog_no_more_remind_update", "no_more_remind")
            .commit();
        if (type.equals("app_type_map")) {
            sp.edit().putString("map_default_update_apk", pkg).commit();
        } else {
            sp.edit().putString("media_default_update_apk", pkg).commit();
        }
    }

    public static void setShowSplash(Context context, boolean isShowSplash) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("is_show_splash", isShowSplash)
            .commit();
    }

    public static void setImmersionMode(boolean immersionMode) {
         SPUtils.getInstance().put("is_immersion_mode",immersionMode);
    }

    /**
     * A null key is ignored. getSettingInt converts some keys on read, so carwith_ui_size must be
     * stored as 90, 100 or 115, not as the index. Values written here for prefer_dock_bg and
     * default_call_device are not what getSettingInt reads back.
     */
    public static void setSettingInt(String preferences, int value) {
        if (preferences != null)  SPUtils.getInstance().put(preferences, value);
    }

    /**
     * A null pkg removes the entry, so getPreferMapApp returns null again.
     */
    public static void setPreferMapApp(Context context, String pkg) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .edit()
            .putString("prefer_map_app", pkg)
            .commit();
    }

    public static void setPreferMediaApp(Context context, String pkg) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .edit()
            .putString("prefer_media_app", pkg)
            .commit();
    }

    public static void setPreferMusicApp(Context context, String pkg) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .edit()
            .putString("prefer_music_app", pkg)
            .commit();
    }

    public static void setPreferOtherApp(Context context, String pkg) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .edit()
            .putString("prefer_other_app", pkg)
            .commit();
    }

    /**
     * Stores a path string; commit blocks until it is written.
     */
    public static void setPreferSelectedBitmap(Context context, String path) {
        context.getSharedPreferences("file_prefer_app_091703", Context.MODE_PRIVATE)
            .edit()
            .putString("prefer_selected_bitmap", path)
            .commit();
    }

}
