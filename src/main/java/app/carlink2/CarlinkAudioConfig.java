/*
 * Holds carlink audio settings in one shared instance. Callers set plain flags, and the device
 * type is fed into an AdaptiveFilter and read back as its estimate. A sticky special-car flag
 * comes from the connect token, and a carlink-enabled flag is persisted in a private
 * SharedPreferences file. The default call device is read from SPUtils' default store instead, and
 * remote latency reaches AudioManager only when it changes.
 */
package app.carlink2;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.Constants;
import com.jalririx.common.utils.AdaptiveFilter;
import com.jalririx.common.utils.ConnectInfoUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;

public final class CarlinkAudioConfig {

    private static volatile CarlinkAudioConfig instance;
    /**
     * Overwritten on every getDefaultCallDevice call; it only serves as the fallback for that
     * read.
     */
    private static int cachedDeviceType;
    private AdaptiveFilter deviceTypeState;
    private final String preferenceName;
    private final int[] supportedDeviceTypes;
    private boolean dualAudio;
    private boolean linuxCar;
    private int remoteLatency;
    private boolean specialCar;
    private boolean audioCapable;
    private SharedPreferences preferences;

    public CarlinkAudioConfig() {
        this.preferenceName = "CarlinkAudioConfig";
        this.dualAudio = false;
        this.supportedDeviceTypes = new int[]{1032, 1056, 1052, 8000};
        this.specialCar = false;
        this.deviceTypeState = new AdaptiveFilter(0.0d);
        this.linuxCar = false;
        this.audioCapable = false;
        this.remoteLatency = 0;
        this.preferences = null;
    }

    public static CarlinkAudioConfig getInstance() {
        if (instance == null) {
            synchronized (CarlinkAudioConfig.class) {
                if (instance == null) {
                    instance = new CarlinkAudioConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized with setDeviceType so a read never overlaps an update; the cast drops the
     * fraction, e.g. an estimate of 1051.6 reads as 1051.
     */
    public synchronized int getDeviceType() {
        return (int) this.deviceTypeState.getEstimate();
    }

    @NonNull
    private SharedPreferences getPreferences() {
        if (this.preferences == null) {
            this.preferences = BaseApplication.getAppContext().getSharedPreferences("ucar_settings_data_carlink", Context.MODE_PRIVATE);
        }
        return this.preferences;
    }

    /**
     * The fallback is 2 for a special device and 0 otherwise; a value stored under
     * "default_call_device" wins over it.
     */
    public int getDefaultCallDevice() {
        if (isSpecialDevice()) {
            cachedDeviceType = 2;
        } else {
            cachedDeviceType = 0;
        }
        return SPUtils.getInstance().getInt("default_call_device", cachedDeviceType);
    }

    public boolean isSpecialDevice() {
        return detectSpecialCar();
    }

    /**
     * Sticky: a token equal to "004D", ignoring case, sets the flag, but any other token leaves it
     * as it was, so only setSpecialCar(false) clears it.
     */
    public boolean detectSpecialCar() {
        if ("004D".equalsIgnoreCase(ConnectInfoUtils.getConnectToken())) {
            this.specialCar = true;
        }
        return this.specialCar;
    }

    public boolean isDualAudio() {
        return this.dualAudio;
    }

    public boolean isCarlinkEnabled() {
        return getPreferences().getBoolean("ucar_settings_data_carlink", false);
    }

    /**
     * Scans the whole list with no early exit; the result is true if any entry matches.
     */
    private boolean isSupportedDeviceType(int deviceType) {
        int[] iArr = this.supportedDeviceTypes;
        boolean z = false;
        for (int i : iArr) {
            if (deviceType == i) {
                z = true;
            }
        }
        return z;
    }

    public boolean isAudioCapable() {
        return this.audioCapable;
    }

    /**
     * UPSIDE_DOWN_CAKE is API 34, so only API 35 and above ask Constants.getDeviceType about the
     * address; 0 or 10 fall back to the code list, 13 passes, and any other value fails.
     */
    public boolean isBluetoothDeviceSupported(int deviceType, String deviceAddress) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            int btDeviceType = Constants.getDeviceType(BaseApplication.getAppContext(), deviceAddress);
            LogUtils.d("CarlinkAudioConfig", "get device type by BT feature: " + btDeviceType);
            if (btDeviceType == 0 || btDeviceType == 10) {
                return isSupportedDeviceType(deviceType);
            }
            return btDeviceType == 13;
        }
        return isSupportedDeviceType(deviceType);
    }

    public boolean isLinuxCar() {
        return this.linuxCar;
    }

    public synchronized void setDeviceType(int type) {
        this.deviceTypeState.update(type);
    }

    public void setSpecialCar(boolean carWithDefaultMute) {
        this.specialCar = carWithDefaultMute;
    }

    public void setDualAudio(boolean hasDualAudio) {
        this.dualAudio = hasDualAudio;
    }

    public void setCarlinkEnabled(boolean enable) {
        // apply() writes asynchronously; isCarlinkEnabled reads the same key from the same file.
        getPreferences().edit().putBoolean("ucar_settings_data_carlink", enable).apply();
    }

    public void setLinuxCar(boolean linuxCar) {
        this.linuxCar = linuxCar;
        LogUtils.log("CarlinkAudioConfig", "linux car: " + this.linuxCar);
    }

    public void setAudioCapable(boolean audioCapable) {
        this.audioCapable = audioCapable;
    }

    /**
     * A null manager or an unchanged value sends nothing, and since remoteLatency starts at 0 a
     * first call with 0 is skipped too. Example: 120 sends "remote-param-remote-latency=120" once,
     * and a second 120 is ignored.
     */
    public void setRemoteLatency(AudioManager audioManager, int latency) {
        if (audioManager != null && this.remoteLatency != latency) {
            audioManager.setParameters("remote-param-remote-latency=" + latency);
            this.remoteLatency = latency;
        }
    }
}
