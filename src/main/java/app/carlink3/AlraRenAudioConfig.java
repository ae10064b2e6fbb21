/*
 * Holds audio and microphone settings in one lazily created shared instance. Connection and
 * routing flags live only in memory fields. The audio-mix, hands-free-call-status, phone-mic
 * choice and audio-tip flags are stored in the "ucar_settings_data_bg" preferences file. Most
 * preference getters and setters go through getPrefs, which opens the file on first use, but
 * updateCarMicSupport and setUsePhoneMic use the prefs field directly. So setUsePhoneMic saves its
 * value only if updateCarMicSupport or getPrefs has run before it.
 */
package app.carlink3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.LogUtils;

/**
 * Process-wide audio settings for AlraRen. Some values live in memory, others in the
 * "ucar_settings_data_bg" preferences file.
 */
public final class AlraRenAudioConfig {

    /**
     * Cached preferences handle. It stays null until getPrefs or updateCarMicSupport assigns it,
     * and while it is null setUsePhoneMic keeps its value in memory only.
     */
    public SharedPreferences prefs = null;

    /**
     * Preference key for the phone-mic choice, stored as an int holding a MicConfig ordinal rather
     * than as a boolean.
     */
    public final String phoneMicKey = "alraren_is_use_phone_mic";
    public boolean micEnabled = false;
    public boolean micListening = false;
    public boolean micRouting = true;

    /**
     * Device type codes that containsDeviceType accepts; a type matches only if it equals one of
     * these exactly.
     */
    public final int[] micSupportedDeviceTypes = new int[]{1032, 1056, 1052, 8000};

    public final String CARWITH_AUDIO_CHANNEL_STATUS_GLOBAL_KEY =
            "key_hands_free_call_status_econnect";
    public final String CARWITH_AUDIO_SWITCH_CHANNEL_TOAST_KEY =
            "key_audio_channel_switch_toast";
    public final String CARWITH_AUDIO_MIX_KEY = "key_audio_mix_econnect";
    public boolean carMicConnected = false;
    public boolean melreRiaActive = false;
    public boolean routeOverride = false;
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AlraRenAudioConfig instance;
    public final String[] carbitDeviceNames = new String[]{"Carbit-1415"};
    public boolean usePhoneMic = false;
    /**
     * Starts true. updateCarMicSupport and setCarMicSupported overwrite it, and it decides
     * usePhoneMic when the saved choice is the FALSE constant.
     */
    public boolean supportsCarMic = true;
    /** Audio played to the car over Bluetooth (A2DP) instead of the projection's audio channels. */
    public boolean autoBtPlay = false;
    public boolean carAudioEnabled = false;
    public boolean a2dpConnected = false;
    public boolean hfpConnected = false;
    public boolean headsetPlugged = false;

    public AlraRenAudioConfig() {
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check, made under
     * the lock, stops two threads that both saw null from creating two instances.
     */
    public static AlraRenAudioConfig getInstance() {
        if (instance == null) {
            synchronized (AlraRenAudioConfig.class) {
                if (instance == null) {
                    instance = new AlraRenAudioConfig();
                }
            }
        }
        return instance;
    }

    public boolean isAudioMixEnabled() {
        // Reads true when the key has never been written, so mixing counts as on until
        // setAudioMixEnabled(false) is saved.
        return getPrefs().getBoolean(CARWITH_AUDIO_MIX_KEY, true);
    }

    /**
     * The ordinals 0, 1 and 2 are what gets stored under phoneMicKey, so reordering or inserting
     * constants changes the meaning of values already saved.
     */
    public enum MicConfig {
        ALRAREN_IS_USE_PHONE_MIC_CONFIG_NONE,
        ALRAREN_IS_USE_PHONE_MIC_CONFIG_TRUE,
        ALRAREN_IS_USE_PHONE_MIC_CONFIG_FALSE;

        /**
         * Builds a new array on each call, with the constants in declaration order.
         */
        public static MicConfig[] getAll() {
            return new MicConfig[]{
                    ALRAREN_IS_USE_PHONE_MIC_CONFIG_NONE,
                    ALRAREN_IS_USE_PHONE_MIC_CONFIG_TRUE,
                    ALRAREN_IS_USE_PHONE_MIC_CONFIG_FALSE
            };
        }
    }

    @NonNull
    public final SharedPreferences getPrefs() {
        // Opens the file from BaseApplication's context on the first call and reuses that handle
        // afterwards, so later calls skip the lookup.
        if (prefs == null) {
            prefs = BaseApplication.getAppContext().getSharedPreferences(
                    "ucar_settings_data_bg", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isCarMicConnected() {
        return carMicConnected;
    }

    public boolean isMelreRiaActive() {
        return melreRiaActive;
    }

    public boolean isRouteOverride() {
        return routeOverride;
    }

    public boolean isHandsFreeCallStatus() {
        // Reads false when nothing has been saved under the key.
        return getPrefs().getBoolean(CARWITH_AUDIO_CHANNEL_STATUS_GLOBAL_KEY, false);
    }

    public boolean isSupportsCarMic() {
        return this.supportsCarMic;
    }

    public boolean isUsePhoneMic() {
        return this.usePhoneMic;
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean isMicListening() {
        return micListening;
    }

    /**
     * On API levels above UPSIDE_DOWN_CAKE, the type looked up from deviceName takes precedence:
     * 13 gives true, and any other value except 0 and 10 gives false. A lookup of 0 or 10 falls
     * back to checking the type argument. On older levels only the type argument is checked.
     * Example: lookup 10 with type 1056 gives true; lookup 5 gives false whatever type is.
     */
    public boolean isDeviceTypeSupported(int type, String deviceName) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Depends on AlraRenProxy.init having stored a context, because the lookup uses it.
            Context context = AlraRenProxy.getInstance().getContext();
            int deviceType = Constants.getDeviceType(context, deviceName);

            LogUtils.d("AlraRenAudioConfig", "get device type by BT feature: " + deviceType);
            if (deviceType != 0 && deviceType != 10) {
                return deviceType == 13;
            }

            return containsDeviceType(type);
        } else {
            return containsDeviceType(type);
        }
    }

    /**
     * Linear scan over the four codes; it returns false for any value not listed, including 0.
     */
    public final boolean containsDeviceType(int deviceType) {
        for (int id : micSupportedDeviceTypes) {
            if (deviceType == id) {
                return true;
            }
        }
        return false;
    }

    public void setCarMicSupported(boolean supported) {
        this.supportsCarMic = supported;
    }

    public void setMelreRiaActive(boolean melreRiaActive) {
        this.melreRiaActive = melreRiaActive;
    }

    public void setCarMicConnected(boolean carConnected) {
        this.carMicConnected = carConnected;
    }

    public void setAudioMixEnabled(boolean enabled) {
        // apply writes to disk in the background, but a later isAudioMixEnabled in the same
        // process already sees the new value.
        getPrefs().edit().putBoolean(CARWITH_AUDIO_MIX_KEY, enabled).apply();
    }

    public void setMicRouting(boolean routing) {
        this.micRouting = routing;
    }

    public void setRouteOverride(boolean override) {
        this.routeOverride = override;
    }

    public void setMicListening(boolean listening) {
        this.micListening = listening;
    }

    public void setMicEnabled(boolean enabled) {
        this.micEnabled = enabled;
    }

    public void setHandsFreeCallStatus(boolean status) {
        getPrefs().edit().putBoolean(CARWITH_AUDIO_CHANNEL_STATUS_GLOBAL_KEY, status).apply();
    }

    /**
     * Stores the car-mic capability, reopens the preferences file and works out usePhoneMic from
     * the saved MicConfig ordinal together with that capability.
     */
    public void updateCarMicSupport(boolean isSupportMic) {
        supportsCarMic = isSupportMic;
        LogUtils.d("AlraRenAudioConfig",
                "mIsSupportUseCarMic:" + this.supportsCarMic);

        // Uses AlraRenProxy's context, which must already be set or this call throws.
        prefs = AlraRenProxy.getInstance().getContext().getSharedPreferences(
                "ucar_settings_data_bg", Context.MODE_PRIVATE);

        // An unset key reads as the NONE ordinal 0.
        int configValue = MicConfig.ALRAREN_IS_USE_PHONE_MIC_CONFIG_NONE.ordinal();
        if (prefs != null) {
            configValue = prefs.getInt(phoneMicKey, configValue);
        }

        // NONE and TRUE both choose the phone mic. FALSE lets the car mic be used only when
        // supportsCarMic is true. Example: a saved 2 with isSupportMic false gives usePhoneMic
        // true. A stored value outside 0 to 2 leaves usePhoneMic unchanged.
        if (configValue == MicConfig.ALRAREN_IS_USE_PHONE_MIC_CONFIG_NONE.ordinal()) {
            usePhoneMic = true;
        } else if (configValue == MicConfig.ALRAREN_IS_USE_PHONE_MIC_CONFIG_TRUE.ordinal()) {
            usePhoneMic = true;
        } else if (configValue == MicConfig.ALRAREN_IS_USE_PHONE_MIC_CONFIG_FALSE.ordinal()) {
            usePhoneMic = !supportsCarMic;
        }

        LogUtils.d("AlraRenAudioConfig", "mIsUsePhoneMic: " + usePhoneMic);
    }

    /**
     * Always updates the in-memory choice, but saves it as the TRUE or FALSE ordinal only when
     * prefs is already open. It never writes NONE, so the unset state cannot be restored through
     * this method.
     */
    public void setUsePhoneMic(boolean usePhone) {
        this.usePhoneMic = usePhone;
        if (prefs != null) {
            int value;
            if (usePhone) {
                value = MicConfig.ALRAREN_IS_USE_PHONE_MIC_CONFIG_TRUE.ordinal();
            } else {
                value = MicConfig.ALRAREN_IS_USE_PHONE_MIC_CONFIG_FALSE.ordinal();
            }
            prefs.edit().putInt(phoneMicKey, value).apply();
        }
    }

    public void setAutoBtPlay(boolean autoBtPlay) {
        this.autoBtPlay = autoBtPlay;
    }

    /**
     * Returns autoBtPlay, which reflects only the last setAutoBtPlay call.
     */
    public boolean isBluetoothSelected() {
        return autoBtPlay;
    }

    public void setCarAudioEnabled(boolean enabled) {
        this.carAudioEnabled = enabled;
    }

    public void setA2dpConnected(boolean connected) {
        this.a2dpConnected = connected;
    }

    public void setHfpConnected(boolean connected) {
        this.hfpConnected = connected;
    }

    public boolean isHfpConnected() {
        return hfpConnected;
    }

    public void setWiredHeadsetConnected(boolean plugged) {
        this.headsetPlugged = plugged;
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    /** Whether the no-sound tip of the card screen was confirmed once; kept in getPrefs. */
    public boolean isAudioTipShown() {
        // Reads false by default, so the tip counts as not shown until setAudioTipShown(true) is
        // saved.
        return getPrefs().getBoolean("alraren_audio_tip_shown", false);
    }

    public void setAudioTipShown(boolean shown) {
        getPrefs().edit().putBoolean("alraren_audio_tip_shown", shown).apply();
    }
}
