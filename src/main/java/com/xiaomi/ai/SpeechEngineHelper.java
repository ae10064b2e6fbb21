/*
 * Builds AIVS SDK configurations and engines, and hands out authorization strings from cached
 * engines. createEngineForTtsRequest and getDefaultConfigs fill an AivsConfig from the fixed
 * limits below plus language, push and user-agent values read from ConversationManager2's engine.
 * getAuthorization chooses the account or no-account engine by login state and keeps one cached
 * engine per path, swapping the account engine when the account changes. setDebugLevel routes SDK
 * logging into LogUtils, and a volatile flag records whether the session should be renewed.
 */
package com.xiaomi.ai;

import android.content.Context;
import android.text.TextUtils;

import app.common.AccountSession;
import app.voice.assistant.ContextRegistry;
import com.jalririx.common.BaseApplication;
import debug.DebugUtil;
import app.intent.CardStateHelper;
import logwriter.LogManager;
import logwriter.LogWriter;
import oauth.OauthKeyProvider;
import offline.OfflineEngine;
import app.nortetra.NorteTraToolKit;

import com.jalririx.common.utils.LogUtils;
import com.tencent.mmkv.MMKV;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.utils.DeviceUtils;
import com.xiaomi.voiceassistant.ConversationManager2;

import java.util.ArrayList;

/**
 * 语音引擎辅助类，提供获取授权信息、创建语音引擎等方法
 * 以及更新语音引擎授权信息的方法
 */
public class SpeechEngineHelper {

    /**
     * 是否重新创建Session, 重置上下文
     */
    private static volatile boolean mRenewSession = false;

    private static final String TAG = "SpeechEngineHelper";
    /**
     * The MMKV store name and key under which saveAuthAccountId and getAuthAccountId keep the
     * account id.
     */
    private static final String EXTRA_ACCOUNT_ID = "id";
    private static final String MMKV_ID = "SpeechEngineHelper";
    /**
     * Level last applied by setDebugLevel(int). It starts at 2 and becomes 3 once applied while
     * debug mode is on, after which the no-argument overload keeps reapplying 3.
     */
    private static int sDebugLevel = 2;

    //最大音频识别时长
    private static final int MAX_AUDIO_SECONDS_VALUE = 120;
    //TTS服务超时时长
    private static final int TTS_RECV_TIMEOUT_VALUE = 15;
    //ASR服务端响应超时时间
    private static final int ASR_RECV_TIMEOUT_VALUE = 120;
    //上报埋点参数
    private static final int MAX_WAIT_TIME_VALUE = 10;
    //最小语音时长
    private static final int ASR_MIN_VOICE_VALUE = 25;
    //语音端点之间的最小时间
    private static final int ASR_MIN_STL_VALUE = 50;
    //本地缓存大小
    private static final int MAX_CACHE_SIZE_VALUE = 48000;
    //建连超时时间
    private static final int CONNECT_TIMEOUT_VALUE = 5;
    //心跳间隔
    private static final int PING_INTERVAL_VALUE = 5;
    //心跳保活最大时间
    private static final int MAX_KEEP_ALIVE_TIME_VALUE = 60;
    //整个流程重设置链接耗时最长时间
    private static final int MAX_RECONNECT_INTERVAL_VALUE = 16;
    //OfflineEngine共用重连时间
    private static final int ENGINE_CONNECT_MAX_INTERVAL = 16;

    /**
     * Engines cached for getNoAccountAuthorization and getAccountAuthorization, each created on
     * first use. Both factory methods return AiEngineManager.getInstance(), so the two fields can
     * hold the same object.
     */
    private static EngineRequests sNoAccountEngine;
    private static EngineRequests sAccountEngine;



    /**
     * Creates an engine through OfflineEngine.create. Unlike getDefaultConfigs, it takes the
     * environment from DebugUtil's dev mode and uses VAD type 1. audioType and specialQueryOrigin
     * are applied only when non-empty, the latter as the client engine id. The mode argument is 6
     * in car mode and 5 otherwise.
     */
    public static OfflineEngine createEngineForTtsRequest(String audioType, String specialQueryOrigin) {
        AivsConfig aivsConfig = new AivsConfig();
        aivsConfig.putInt("aivs.env", DebugUtil.getDevEnvMode());
        aivsConfig.putInt("asr.vad_type", 1);
        aivsConfig.putString("asr.codec", "OPUS");
        // The client-side ASR timeout is turned off, while a 120-second receive timeout is still
        // set.
        aivsConfig.putBoolean("asr.enable_timeout", false);
        aivsConfig.putInt("asr.recv_timeout", ASR_RECV_TIMEOUT_VALUE);
        aivsConfig.putInt("connection.max_reconnect_interval", ENGINE_CONNECT_MAX_INTERVAL);
        aivsConfig.putBoolean("tts.enable_internal_player", false);
        if (!TextUtils.isEmpty(audioType)) {
            aivsConfig.putString("tts.audio_type", audioType);
        }
        aivsConfig.putString("auth.client_id", "YOUR_CLIENT_ID");
        aivsConfig.putString("auth.anonymous.api_key", OauthKeyProvider.getEnvKey());
        aivsConfig.putString("auth.anonymous.sign_secret", "YOUR_SIGN_SECRET");
        aivsConfig.putString("connection.user_agent", DeviceUtils.getUserAgent());
        aivsConfig.putBoolean("track.enable", true);
        Context context = ContextRegistry.getInstance().getContext();
        Settings.ClientInfo clientInfo = createClientInfo(null, specialQueryOrigin);
        setAivsConfigForLang(aivsConfig);
        OfflineEngine offlineEngine = OfflineEngine.create(context, aivsConfig, clientInfo, BaseApplication.isCarMode() ? 6 : 5);
        // Reinstalls the SDK log bridge and level after each engine is created, using the last
        // stored level.
        setDebugLevel();
        return offlineEngine;
    }

    /**
     * Adds the TTS language, the vendor, a one-element locale.langs list and the fixed location
     * CN, but only when the conversation engine reports language support. Otherwise the config is
     * left untouched.
     */
    public static void setAivsConfigForLang(AivsConfig aivsConfig) {
        if (ConversationManager2.getInstance().getEngine().isLangEnabled()) {
            aivsConfig.putString("tts.lang", ConversationManager2.getInstance().getEngine().getLang());
            aivsConfig.putString("tts.vendor", ConversationManager2.getInstance().getEngine().getVendor());
            ArrayList<String> langs = new ArrayList();
            langs.add(ConversationManager2.getInstance().getEngine().getLang());
            aivsConfig.putStringList("locale.langs", langs);
            aivsConfig.putString("locale.location", "CN");
        }
    }

    /**
     * The device id is always set, even to null. The engine id is set only when non-empty, so an
     * empty query origin leaves it unset.
     */
    private static Settings.ClientInfo createClientInfo(String deviceId, String engineId) {
        Settings.ClientInfo clientInfo = new Settings.ClientInfo();
        clientInfo.setDeviceId(deviceId);
        if (!TextUtils.isEmpty(engineId)) {
            clientInfo.setEngineId(engineId);
        }
        return clientInfo;
    }

    public static EngineRequests createAccountEngine(Context context, AivsConfigHolder aivsConfigHolder) {
        return AiEngineManager.getInstance();
    }

    public static EngineRequests createNoAccountEngine(Context context, AivsConfigHolder aivsConfigHolder) {
        return AiEngineManager.getInstance();
    }

    /**
     * 获取授权信息
     *
     * @return 授权信息字符串
     */
    public static String getAuthorization(boolean expired) {
        // Login state decides the engine: logged-in users get a token tied to their account id,
        // and everyone else gets the anonymous one.
        if (AccountSession.isLoggedIn()) {
            return getAccountAuthorization(expired, AccountSession.getAccountId());
        }
        return getNoAccountAuthorization(expired);
    }

    public static void saveAuthAccountId(String id) {
        // A null or empty id is stored as an empty string, matching what getAuthAccountId returns
        // for a missing key.
        MMKV.mmkvWithID(MMKV_ID).edit().putString(EXTRA_ACCOUNT_ID, TextUtils.isEmpty(id) ? "" : id);
    }

    public static String getAuthAccountId() {
        String id = MMKV.mmkvWithID(MMKV_ID).getString(EXTRA_ACCOUNT_ID, null);
        return TextUtils.isEmpty(id) ? "" : id;
    }

    /**
     * Synchronized on the class, so concurrent callers cannot both create or swap sAccountEngine.
     * If the cached engine reports another account, it is released and replaced, and expired is
     * forced to true so the new engine gives a fresh token. For example, with a cached engine for
     * account A and caller B, the engine is released and recreated, then getAuthorization(true) is
     * called.
     */
    private static synchronized String getAccountAuthorization(boolean expired, String accountId) {
        AivsConfigHolder aivsConfigHolder = new AivsConfigHolder();
        aivsConfigHolder.appKey = "getAuthorization";
        if (sAccountEngine == null) {
            sAccountEngine = createAccountEngine(ContextRegistry.getInstance().getContext(), aivsConfigHolder);
        }
        if (!TextUtils.equals(accountId, sAccountEngine.getAccountId())) {
            sAccountEngine.release();
            sAccountEngine = createAccountEngine(ContextRegistry.getInstance().getContext(), aivsConfigHolder);
            expired = true;
        }
        return sAccountEngine.getAuthorization(expired);
    }

    public static String getNoAccountAuthorization(boolean expired) {
        // Created on the first call and reused for every later call, whatever the login state.
        if (sNoAccountEngine == null) {
            AivsConfigHolder aivsConfigHolder = new AivsConfigHolder();
            aivsConfigHolder.appKey = "getNoAccountAuthorization";
            sNoAccountEngine = createNoAccountEngine(ContextRegistry.getInstance().getContext(), aivsConfigHolder);
        }
        return sNoAccountEngine.getAuthorization(expired);
    }


    public static void setDebugLevel() {
        setDebugLevel(sDebugLevel);
    }

    private static void setDebugLevel(int level) {
        // Every SDK log call is forwarded to LogUtils with its tag prefixed by "SDK ", so SDK
        // output stands apart from app logs.
        LogManager.setListener(new LogWriter() {
            @Override
            public void logDebug(String tag, String message) {
                LogUtils.debug("SDK " + tag, message);
            }

            @Override
            public void logInfo(String tag, String message) {
                LogUtils.info("SDK " + tag, message);
            }

            @Override
            public void logWarn(String tag, String message) {
                LogUtils.warn("SDK " + tag, message);
            }

            @Override
            public void logError(String tag, String message) {
                LogUtils.error("SDK " + tag, message);
            }
        });
        // Debug mode replaces the requested level with 3. Because the result is stored, later
        // no-argument calls keep 3; for example, starting from 2 with debug on, sDebugLevel
        // becomes 3.
        if (DebugUtil.isDebugOn()) {
            level = 3;
        }
        sDebugLevel = level;
        LogManager.setLevel(level);
    }

    public static String getSpecialUserAgent() {
        // With no query origin the plain device user agent is returned. Otherwise three segments
        // are appended: QueryOrigin, SSE (the voice action resolved from that origin) and
        // wakeup_channel. For origin "x" this gives "<ua> QueryOrigin/x SSE/<action>
        // wakeup_channel/<channel>".
        String specialQueryOrigin = CardStateHelper.getQueryOrigin();
        if (TextUtils.isEmpty(specialQueryOrigin)) {
            return DeviceUtils.getUserAgent();
        }
        LogUtils.info(TAG, "getSpecialUserAgent ori=" + specialQueryOrigin);
        return DeviceUtils.getUserAgent() + " QueryOrigin/" + specialQueryOrigin + " SSE/" + NorteTraToolKit.resolveVoiceAction(specialQueryOrigin) + " wakeup_channel/" + ConversationManager2.getInstance().getEngine().getWakeupChannel();
    }

    /**
     * Returns a new config with the shared defaults: environment 0, OPUS, VAD type 2, keep-alive
     * type 1, and the timeout, cache and reconnect limits declared above. The push registration id
     * and the language keys are added only when available, and the language block matches
     * setAivsConfigForLang.
     */
    public static AivsConfig getDefaultConfigs() {
        AivsConfig aivsConfig = new AivsConfig();
        aivsConfig.putInt("aivs.env", 0);
        aivsConfig.putString("asr.codec", "OPUS");
        aivsConfig.putBoolean("tts.enable_internal_player", false);
        aivsConfig.putInt("asr.vad_type", 2);
        aivsConfig.putString("connection.user_agent", DeviceUtils.getUserAgent());
        aivsConfig.putInt("connection.max_reconnect_interval", MAX_RECONNECT_INTERVAL_VALUE);
        aivsConfig.putInt("connection.keep_alive_type", 1);
        aivsConfig.putBoolean("asr.enable_timeout", false);
        aivsConfig.putInt("asr.max_audio_seconds", MAX_AUDIO_SECONDS_VALUE);
        aivsConfig.putInt("tts.recv_timeout", TTS_RECV_TIMEOUT_VALUE);
        aivsConfig.putInt("asr.recv_timeout", ASR_RECV_TIMEOUT_VALUE);
        aivsConfig.putBoolean("track.enable", true);
        aivsConfig.putInt("track.max_wait_time", MAX_WAIT_TIME_VALUE);

        aivsConfig.putInt("asr.minvoice", ASR_MIN_VOICE_VALUE);
        aivsConfig.putInt("asr.minsil", ASR_MIN_STL_VALUE);
        aivsConfig.putInt("continuousdialog.max_cache_size", MAX_CACHE_SIZE_VALUE);
        aivsConfig.putInt("connection.connect_timeout", CONNECT_TIMEOUT_VALUE);
        aivsConfig.putInt("connection.ping_interval", PING_INTERVAL_VALUE);
        aivsConfig.putInt("connection.max_keep_alive_time", MAX_KEEP_ALIVE_TIME_VALUE);

        String reg_id = ConversationManager2.getInstance().getEngine().getRegId();
        LogUtils.info(TAG, "regId = " + reg_id);
        // An empty registration id is skipped rather than sent as an empty value.
        if (!TextUtils.isEmpty(reg_id)) {
            aivsConfig.putString("push.mi_push_regid", reg_id);
        }
        if (ConversationManager2.getInstance().getEngine().isLangEnabled()) {
            aivsConfig.putString("tts.lang", ConversationManager2.getInstance().getEngine().getLang());
            aivsConfig.putString("tts.vendor", ConversationManager2.getInstance().getEngine().getVendor());
            ArrayList<String> langs = new ArrayList();
            langs.add(ConversationManager2.getInstance().getEngine().getLang());
            aivsConfig.putStringList("locale.langs", langs);
            aivsConfig.putString("locale.location", "CN");
        }
        return aivsConfig;
    }

    /**
     * 重设session信息
     */
    public static void setRenewSession(boolean update) {
        LogUtils.info(TAG, "setRenewSession: " + update);
        // The flag is volatile, so a value written here is seen by isRenewSession on other threads
        // without locking.
        mRenewSession = update;
    }

    /**
     * 是否重置会话信息
     */
    public static boolean isRenewSession() {
        return mRenewSession;
    }
}
