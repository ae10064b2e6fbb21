/*
 * Keeps the car audio settings in one shared instance. Volumes, the sample preference, hands-free
 * status, the mix flag and the phone-mic choice are written to a private SharedPreferences file.
 * Car model, Bluetooth, focus, sample and adjustment flags live only in fields. init opens the
 * preferences from the proxy context and works out usePhoneMic and mediaSupported from the stored
 * choice and two car-side queries made through GalderaInvokeMethodProxy; the lazy getters fall
 * back to the application context. The car-model arrays drive isMixingCar, isMicInputUnsupported
 * and the device match behind isSupportedDevice.
 */
package app.galdera;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.LogUtils;

import java.util.Objects;

/**
 * Singleton holding galdera audio settings. Volumes and flags persist in the
 * "ucar_settings_data_bg" preferences; car model, Bluetooth and focus state live only in memory.
 */
public final class CallStateManager {

    /**
     * Shared by every caller and set either by init or lazily by getSharedPreferences;
     * setUsePhoneMic reads the field directly, so it persists nothing until one of those has run.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    public volatile static CallStateManager instance;

    public final String audioMixKey = "key_audio_mix_galdera";

    /**
     * In-memory flag read by setBluetoothActive; it is separate from the persisted value kept
     * under audioMixKey.
     */
    public boolean mixEnabled;
    public boolean autoBtPlay;

    /**
     * Gates both Bluetooth volume setters: while false they store the value but leave the system
     * stream alone.
     */
    public boolean bluetoothActive = false;

    // Device types that count as supported audio devices.
    public final int[] deviceTypes = {1032, 1056, 1052, 8000};

    /**
     * Matched with equals against carModel in isMixingCar; a null carModel matches no entry.
     */
    public final String[] mixingCarModels = {
        "vAAI7wv8cUk=", "vAAI6wv8cUg=",
        "vAAI6wv8cUk=", "vAAJ5Qv8cUw=",
    };

    public final String[] micInputCarModels = {"vAAI6wv8cUg=", "vAAI6wv8cUk="};

    /**
     * Accepted by matchesDeviceType only when carModel is also listed in matchedCarModels.
     */
    public final int matchedDeviceType = 1028;

    public String[] matchedCarModels = {"vAAK7Aj8cUg="};

    public String carModel = null;

    /**
     * Returned by the media, navigation and selteto volume getters when no value has been stored
     * yet.
     */
    public final int defaultVolume = 4;

    public final int initialVolume = 0;

    /**
     * Holds the last value passed to setBluetoothMediaVolume; nothing in this class reads the
     * stored key back, so a new instance starts at 0.
     */
    public int bluetoothMediaVolume = 0;

    public int bluetoothVrVolume = 0;

    /**
     * Stream type passed to AudioManager for the voice volume in setBluetoothVrVolume and
     * setBluetoothActive.
     */
    public final int vrStreamType = 11;

    public boolean volumeAdjusted = false;

    public boolean audioFocused = false;

    public boolean sampleActive = false;

    /**
     * Fallback for isPreferDefaultSample, used only until setPreferDefaultSample has stored a
     * value.
     */
    public boolean defaultSampleValue = true;

    public boolean usePhoneMic = false;

    /**
     * Set by init to the negation of the car's phone-mic answer.
     */
    public boolean mediaSupported = true;

    public AudioManager audioManager;

    public CallStateManager() {
    }

    public static CallStateManager getInstance() {
        if (Objects.isNull(instance)) {
            synchronized (CallStateManager.class) {
                if (Objects.isNull(instance)) {
                    instance = new CallStateManager();
                }
            }
        }
        return instance;
    }

    public boolean getMixEnabled() {
        return this.mixEnabled;
    }

    public void setMixEnabled(boolean mixEnabled) {
        this.mixEnabled = mixEnabled;
    }

    public void setAutoBtPlay(boolean autoBtPlay) {
        this.autoBtPlay = autoBtPlay;
    }

    public boolean getBluetoothActive() {
        return this.bluetoothActive;
    }

    /**
     * Always updates the field and the stored key, but writes STREAM_MUSIC only when the current
     * volume differs, the device volume is not fixed and Bluetooth is active. Example: active,
     * stream at 6, car sends 9, so the stream goes to 9; when inactive, 9 is only stored. Flags 0
     * changes the volume without showing system UI.
     */
    public void setBluetoothMediaVolume(int carVolume) {
        bluetoothMediaVolume = carVolume;
        getSharedPreferences().edit().putInt("key_volume_bluetooth_media", carVolume).apply();
        if (getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC) != carVolume
            && !getAudioManager().isVolumeFixed() && getBluetoothActive()) {
            getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, carVolume, 0);
        }
    }

    /**
     * Same steps as setBluetoothMediaVolume, applied to vrStreamType and its own preference key.
     */
    public void setBluetoothVrVolume(int vr) {
        bluetoothVrVolume = vr;
        getSharedPreferences().edit().putInt("key_volume_bluetooth_vr", vr).apply();
        if (getAudioManager().getStreamVolume(vrStreamType) != vr && !getAudioManager().isVolumeFixed()
            && getBluetoothActive()) {
            getAudioManager().setStreamVolume(vrStreamType, vr, 0);
        }
    }

    public int getBluetoothMediaVolume() {
        return bluetoothMediaVolume;
    }

    public int getBluetoothVrVolume() {
        return bluetoothVrVolume;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setMediaVolume(int volume) {
        getSharedPreferences().edit().putInt("key_volume_media", volume).apply();
    }

    public void setNavigationVolume(int volume) {
        getSharedPreferences().edit().putInt("key_volume_navigation", volume).apply();
    }

    public void setSeltetoVolume(int volume) {
        getSharedPreferences().edit().putInt("key_volume_selteto", volume).apply();
    }

    public void setVolumeAdjusted(boolean volumeAdjusted) {
        this.volumeAdjusted = volumeAdjusted;
    }

    public void setHandsFreeCallStatus(boolean handsFreeCallStatus) {
        getSharedPreferences().edit().putBoolean("key_hands_free_call_status_galdera", handsFreeCallStatus).apply();
    }

    /**
     * Stores the enum ordinal rather than a boolean, so reordering PhoneMicConfig would change
     * what the stored values mean on the next init.
     */
    public void setUsePhoneMic(boolean useMic) {
        this.usePhoneMic = useMic;
        if (sharedPreferences != null) {
            if (useMic) {
                sharedPreferences.edit()
                    .putInt("galdera_is_use_phone_mic", PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_TRUE.ordinal())
                    .apply();
            } else {
                sharedPreferences.edit()
                    .putInt("galdera_is_use_phone_mic", PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_FALSE.ordinal())
                    .apply();
            }
        }
    }

    public void setDefaultSampleValue(boolean defaultSampleValue) {
        this.defaultSampleValue = defaultSampleValue;
    }

    public void setAudioFocused(boolean audioFocused) {
        this.audioFocused = audioFocused;
    }

    public boolean getVolumeAdjusted() {
        return volumeAdjusted;
    }

    public boolean getAudioFocused() {
        return audioFocused;
    }

    public void setPreferDefaultSample(boolean preferDefaultSample) {
        getSharedPreferences().edit().putBoolean("prefer_default_sample", preferDefaultSample).apply();
    }

    public void setSampleActive(boolean active) {
        sampleActive = active;
    }

    public boolean getSampleActive() {
        return sampleActive;
    }

    public String getCarModel() {
        return carModel;
    }

    /**
     * Returns defaultSampleValue only while no explicit preference has been stored.
     */
    public boolean isPreferDefaultSample() {
        return getSharedPreferences().getBoolean("prefer_default_sample", defaultSampleValue);
    }

    public int getMediaVolume() {
        return getSharedPreferences().getInt("key_volume_media", defaultVolume);
    }

    public int getNavigationVolume() {
        return getSharedPreferences().getInt("key_volume_navigation", defaultVolume);
    }

    public int getSeltetoVolume() {
        return getSharedPreferences().getInt("key_volume_selteto", defaultVolume);
    }

    public boolean isHandsFreeCallStatus() {
        return getSharedPreferences().getBoolean("key_hands_free_call_status_galdera", false);
    }

    public boolean getMediaSupported() {
        return mediaSupported;
    }

    public boolean getUsePhoneMic() {
        return usePhoneMic;
    }

    /**
     * Linear scan of mixingCarModels; returns false when carModel is null or unlisted.
     */
    public boolean isMixingCar() {
        for (String car : mixingCarModels) {
            if (car.equals(carModel)) {
                LogUtils.logDebug("GalderaAudioConfig", "Current car need mixing vr and media");
                return true;
            }
        }
        return false;
    }

    /**
     * A device counts if its type is in deviceTypes, or if it is matchedDeviceType while carModel
     * is in matchedCarModels. Example: 1032 passes for any car, while 1028 passes only on the
     * listed model.
     */
    public final boolean matchesDeviceType(int deviceType) {
        boolean supported = false;
        for (int type : deviceTypes) {
            if (deviceType == type) {
                supported = true;
                break;
            }
        }
        for (String carModel : matchedCarModels) {
            if (carModel.equals(this.carModel) && deviceType == matchedDeviceType) {
                LogUtils.logDebug("GalderaAudioConfig", "Meet the judgment of vehicle and device！");
                supported = true;
                break;
            }
        }
        return supported;
    }

    public boolean isSupportedDevice(int deviceType, String deviceMac) {
        // Above UPSIDE_DOWN_CAKE the Bluetooth feature value decides: 0 or 10 fall back to the
        // type match, 13 returns true whatever the type, and any other value returns false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            int feature = Constants.getDeviceType(GalderaProxy.getInstance().getContext(), deviceMac);
            LogUtils.logDebug("GalderaAudioConfig", "get device type by BT feature: " + feature);
            if (feature == 0 || feature == 10) {
                return matchesDeviceType(deviceType);
            }
            return feature == 13;
        }
        return matchesDeviceType(deviceType);
    }

    public boolean isMicInputUnsupported() {
        for (String car : micInputCarModels) {
            if (car.equals(carModel)) {
                LogUtils.logDebug("GalderaAudioConfig", "Current car not support mic input");
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the flag first. With mixing on, it reads the current music and voice volumes and passes
     * them back in. Because they already equal the stream values, no system volume changes; the
     * effect is to snapshot them into the fields and preferences.
     */
    public void setBluetoothActive(boolean active) {
        bluetoothActive = active;
        if (active && getMixEnabled()) {
            getInstance().setBluetoothMediaVolume(getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
            getInstance().setBluetoothVrVolume(getAudioManager().getStreamVolume(vrStreamType));
        }
    }

    /**
     * Persisted flag, independent of the in-memory mixEnabled.
     */
    public void setAudioMixEnabled(boolean enabled) {
        getSharedPreferences().edit().putBoolean(audioMixKey, enabled).apply();
    }

    public boolean isAudioMixEnabled() {
        return getSharedPreferences().getBoolean(audioMixKey, false);
    }

    @NonNull
    public AudioManager getAudioManager() {
        // Lazily fetched from the application context; init replaces it with the service from the
        // proxy context.
        if (audioManager == null) {
            audioManager = (AudioManager) BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    @NonNull
    public final SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = BaseApplication.getAppContext()
                .getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Run before relying on usePhoneMic or mediaSupported. With no stored choice (NONE),
     * usePhoneMic is true unless the car reports wake-up support without asking for the phone mic;
     * TRUE forces it on; FALSE leaves it equal to the car's phone-mic answer. With no callback
     * registered, both queries return false, giving mediaSupported true and, under NONE,
     * usePhoneMic true.
     */
    public void init() {
        Context context = GalderaProxy.getInstance().getContext();
        sharedPreferences = context.getSharedPreferences("ucar_settings_data_bg", Context.MODE_PRIVATE);
        boolean isUsePhoneMic = GalderaInvokeMethodProxy.getInstance().isUsePhoneMic();
        boolean isWakeUpEnabled = GalderaInvokeMethodProxy.getInstance().isWakeUpEnabled();
        int galderaIsUsePhoneMic = PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_NONE.ordinal();
        // An unmatched stored ordinal leaves usePhoneMic at its current value, because none of the
        // branches below runs.
        if (sharedPreferences != null) {
            galderaIsUsePhoneMic = sharedPreferences.getInt("galdera_is_use_phone_mic",
                PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_NONE.ordinal());
        }
        mediaSupported = !isUsePhoneMic;
        if (galderaIsUsePhoneMic == PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_NONE.ordinal()) {
            usePhoneMic = !isWakeUpEnabled || isUsePhoneMic;
        } else if (galderaIsUsePhoneMic == PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_TRUE.ordinal()) {
            usePhoneMic = true;
        } else if (galderaIsUsePhoneMic == PhoneMicConfig.GALDERA_IS_USE_PHONE_MIC_CONFIG_FALSE.ordinal()) {
            usePhoneMic = !mediaSupported;
        }
        audioManager = (AudioManager) GalderaProxy.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Persisted by ordinal under the galdera_is_use_phone_mic key, so declaration order is part of
     * the stored format.
     */
    public enum PhoneMicConfig {
        GALDERA_IS_USE_PHONE_MIC_CONFIG_NONE,
        GALDERA_IS_USE_PHONE_MIC_CONFIG_TRUE,
        GALDERA_IS_USE_PHONE_MIC_CONFIG_FALSE
    }
}
