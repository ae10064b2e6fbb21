/*
 * Stores the user's TTS voice choice in shared preferences and turns it into engine settings.
 * getVendorConfig first runs syncVendorWithAccount, which resets a custom voice to the default
 * when nobody is logged in or the account has changed, and then reads the stored keys.
 * saveVendorConfig writes the keys and starts trigger prefetching for the saved vendor.
 * applyToTtsConfig prefers the Cantonese DeepSound voice when the feature flags and the dialect
 * allow it; otherwise it copies the vendor and speaker from the stored config.
 */
package com.xiaomi.voiceassistant.utils.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.voiceassistant.R;

import app.voice.assistant.AppContextHolder;
import app.common.AccountSession;
import app.common.PreferenceHelper;
import debug.DebugUtil;
import dialect.DialectConfig;
import app.intent.FeatureFlags;

import java.util.LinkedHashMap;

public class TtsVendorSettings extends PreferenceHelper {
    public static String TAG = "TTSVendorSettings";
    private static final String KEY_TTS_VENDOR_SETTINGS = "tts_vendor_settings";
    private static final String KEY_TTS_SPEAKER_SETTINGS = "tts_speaker_settings";
    private static final String KEY_TTS_VENDOR_ID_SETTINGS = "tts_vendor_id_settings";
    public static final String KEY_TTS_ACCOUNT_ID = "tts_account_id";
    private static final String KEY_TTS_VENDOR_CHANGE = "tts_vendor_change";
    private static final String KEY_TTS_VENDOR_SETTINGS_EMOTION = "tts_vendor_settings_emotion";

    public static final String TTS_VENDOR_DEFAULT_ID = "Default";
    public static final String TTS_VENDOR_2_ID = "XiaoMi";
    public static final String TTS_VENDOR_3_ID = "XiaoMi_M88";
    private static final String TTS_VENDOR_4_ID = "XiaoMi_xinran";
    public static final String DEEPSOUND_VENDOR = "DeepSound";

    public static final String VENDOR_TYPE_DEFAULT = "";

    /**
     * Insertion order is display order: Default, XiaoMi, XiaoMi_xinran, XiaoMi_M88.
     * getVendorOptions returns this same mutable map.
     */
    public static final LinkedHashMap<String, TtsVendorOption> vendorOptions = new LinkedHashMap<>();

    /**
     * Written by resetVendor. Its empty vendor and speaker make applyToTtsConfig leave those
     * engine fields as they were.
     */
    public static final TtsVendorConfig defaultVendorConfig = new TtsVendorConfig(VENDOR_TYPE_DEFAULT, "", TTS_VENDOR_DEFAULT_ID, "");
    static {
        vendorOptions.put(TTS_VENDOR_DEFAULT_ID,
                new TtsVendorOption(TTS_VENDOR_DEFAULT_ID, VENDOR_TYPE_DEFAULT,
                        R.string.tts_vendor_huopokeai, R.string.tts_vendor_huopokeai_sm,
                        R.string.tts_vendor_huopokeai_summary, R.drawable.tts_vendor_soothing,
                        R.raw.tts_vendor_sample1, R.string.talk_back_vendor_setting_tts_mitang, ""));
        vendorOptions.put(TTS_VENDOR_2_ID,
                new TtsVendorOption(TTS_VENDOR_2_ID, TTS_VENDOR_2_ID,
                        R.string.tts_vendor_wenrouzhixing, R.string.tts_vendor_wenrouzhixing_sm,
                        R.string.tts_vendor_wenrouzhixing_summary, R.drawable.tts_vendor_thoughtful,
                        R.raw.tts_vendor_sample2, R.string.talk_back_vendor_setting_tts_moli, ""));
        // Uses the XiaoMi vendor type, and is told apart from the XiaoMi entry by its own id and
        // the "xinran" model tag.
        vendorOptions.put(TTS_VENDOR_4_ID,
                new TtsVendorOption(TTS_VENDOR_4_ID, TTS_VENDOR_2_ID,
                        R.string.tts_vendor_naimengguaiqiao, R.string.tts_vendor_naimengguaiqiao_sm,
                        R.string.tts_vendor_naimengguaiqiao_summary, R.drawable.tts_vendor_clever,
                        R.raw.tts_vendor_sample4, R.string.talk_back_vendor_setting_tts_paofu, "xinran"));
        vendorOptions.put(TTS_VENDOR_3_ID,
                new TtsVendorOption(TTS_VENDOR_3_ID, TTS_VENDOR_3_ID,
                        R.string.tts_vendor_yangguanghuolinan, R.string.tts_vendor_yangguanghuolinan_sm,
                        R.string.tts_vendor_yangguanghuolinan_summary, R.drawable.tts_vendor_energetic,
                        R.raw.tts_vendor_sample3, R.string.talk_back_vendor_setting_tts_qingcong, ""));
    }

    /**
     * Runs on every getVendorConfig call, so a plain read can write preferences through
     * resetVendor.
     */
    public static void syncVendorWithAccount() {
        //非自定义音色，不需要处理。
        if (!isCustomVendor()) {
            return;
        }

        /*
         1、未登录，重置为默认
         2、自定义音色，都需要设置accountId
            1）登录账号不一致重置为默认
         */
        if (!AccountSession.isLoggedIn()) {
            // Logged out: any custom voice falls back to the default.
            resetVendor();
        } else {
            String currentAccountId = AccountSession.getAccountId();
            String settingAccountId = getAccountId();
            // An empty stored account id is kept. Example: stored "A" and current "B" resets to
            // the default; stored "" stays as it is.
            if (!TextUtils.isEmpty(settingAccountId) && !TextUtils.equals(currentAccountId, settingAccountId)) {//只处理account发生变化的
                resetVendor();
            }
        }
    }

    public static boolean isVendorChanged() {
        return PreferenceHelper.getPrefs().getBoolean(KEY_TTS_VENDOR_CHANGE, false);
    }

    public static String getAccountId() {
        return PreferenceHelper.getPrefs().getString(KEY_TTS_ACCOUNT_ID, "");
    }

    public static TtsVendorConfig getVendorConfig() {
        syncVendorWithAccount();

        SharedPreferences sharedPreferences = PreferenceHelper.getPrefs();
        String vendor = sharedPreferences.getString(KEY_TTS_VENDOR_SETTINGS, VENDOR_TYPE_DEFAULT);
        String speaker = sharedPreferences.getString(KEY_TTS_SPEAKER_SETTINGS, "");
        // Defaults to the default id here, while getVendorId below defaults to "".
        String vendorId = sharedPreferences.getString(KEY_TTS_VENDOR_ID_SETTINGS, TTS_VENDOR_DEFAULT_ID);
        String accountId = sharedPreferences.getString(KEY_TTS_ACCOUNT_ID, "");
        String emotion = sharedPreferences.getString(KEY_TTS_VENDOR_SETTINGS_EMOTION, "");
        if (DebugUtil.isDebugOn()) {
            LogUtils.d(TAG, "vendor = " + vendor + " speaker = " + speaker + " vendorId = " + vendorId);
        }
        //todo 解耦speaker对粤语逻辑
        if (isCantoneseDeepSound()) {
            vendor = DEEPSOUND_VENDOR;
            speaker = null;
        }
        return new TtsVendorConfig(vendor, speaker, vendorId, accountId, emotion);
    }

    public static String getVendorId() {
        // With nothing stored this returns "", which isCustomVendor treats as custom, so
        // syncVendorWithAccount resets to the default while logged out.
        return PreferenceHelper.getPrefs().getString(KEY_TTS_VENDOR_ID_SETTINGS, "");
    }

    public static LinkedHashMap<String, TtsVendorOption> getVendorOptions() {
        return vendorOptions;
    }

    public static boolean isDeepSoundEnabled() {
        return FeatureFlags.isEnabled();
    }

    public static boolean isCantoneseDeepSound() {
        // True only when both feature flags are on and the current dialect is exactly this
        // Cantonese tag.
        return isCantoneseSupported() && isDeepSoundEnabled() && TextUtils.equals("yue-Hans-cant1236", DialectConfig.getDialect(AppContextHolder.getContext()));
    }

    public static boolean isCantoneseSupported() {
        return FeatureFlags.isSupported();
    }

    public static boolean isCustomVendor() {
        //都认为自定义音色需要对account校验
        String vendorId = getVendorId();
        // Any id other than the four built-in ones counts as custom, including "".
        return !TTS_VENDOR_DEFAULT_ID.equals(vendorId) && !TTS_VENDOR_2_ID.equals(vendorId) &&
                !TTS_VENDOR_3_ID.equals(vendorId) && !TTS_VENDOR_4_ID.equals(vendorId);
    }

    public static void resetVendor() {
        saveVendorConfig(defaultVendorConfig);
    }

    /**
     * config must be non-null, because its getters are called directly. Emotion is not written
     * here. The write is applied asynchronously, and prefetching starts right after it is queued.
     */
    public static void saveVendorConfig(TtsVendorConfig config) {
        if (DebugUtil.isDebugOn()) {
            LogUtils.d("setTtsVendorConfig   set", "vendor = " + config.getVendor() + " speaker = " + config.getSpeaker() + " vendorId = " + config.getVendorId());
        }
        PreferenceHelper.getPrefs().edit()
                .putString(KEY_TTS_VENDOR_SETTINGS, config.getVendor())
                .putString(KEY_TTS_SPEAKER_SETTINGS, config.getSpeaker())
                .putString(KEY_TTS_VENDOR_ID_SETTINGS, config.getVendorId())
                .putString(KEY_TTS_ACCOUNT_ID, config.getAccountId())
                .apply();

        // Returns at once for the default id, so resetVendor triggers no download.
        NorteTraDownloader.prefetchCustomTriggers(config);
    }

    public static void applyToTtsConfig(Settings.TtsConfig ttsConfig) {
        // This branch never reads the stored config, so no account sync happens on this path.
        if (isCantoneseDeepSound()) {
            ttsConfig.setLang("yue-Hans-cant1236");
            ttsConfig.setVendor(DEEPSOUND_VENDOR);
            ttsConfig.setSpeaker(null);
        } else {
            TtsVendorConfig config = getVendorConfig();
            // An empty vendor or speaker leaves the engine's existing value, while the language is
            // always set to zh-CN in this branch.
            if (!TextUtils.isEmpty(config.getVendor())) {
                ttsConfig.setVendor(config.getVendor());
            }
            String speaker = config.getSpeaker();
            if (!TextUtils.isEmpty(speaker)) {
                ttsConfig.setSpeaker(speaker);
            }
            ttsConfig.setLang("zh-CN");
        }
    }
}
