/*
 * A process-wide shared instance through which callers read and change device setting toggles by a
 * string key. Every support check, state read, state write and ContentObserver registration is
 * passed to SettingsUtil together with the application context. A static table maps numeric mode
 * codes to a TextTriple of key, localized label and settings screen class name. It is filled when
 * the class is first loaded, so AppContext must already hold a context by then. Separate Observer
 * lists are kept for Bluetooth, WIFI and Hotspot; this class only adds and removes them, and
 * ContentObserver registration is a separate path through SettingsUtil.
 */
package com.xiaomi.voiceassistant.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import base.AppContext;
import app.settings.TextTriple;
import com.xiaomi.voiceassist.baselibrary.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteSearchManager {

    /**
     * Codes run from 1 to 14 but 8 has no entry, so get(8) returns null; an empty third string
     * means no settings screen is named for that mode.
     */
    public static final Map<Integer, TextTriple> modeInfos = new HashMap<>();

    static {
        // Each label is resolved from resources during class initialization; if
        // AppContext.getContext() returned null here, the NullPointerException would fail loading
        // of the whole class.
        modeInfos.put(1, new TextTriple("Directionlocked", AppContext.getContext().getString(R.string.mobilecontrol_directionlocked),"com.android.settings.MiuiDisplaySettings"));
        modeInfos.put(2, new TextTriple("Bluetooth", AppContext.getContext().getString(R.string.mobilecontrol_bluetooth),"com.android.settings.bluetooth.MiuiBluetoothSettings"));
        modeInfos.put(3, new TextTriple("WIFI", AppContext.getContext().getString(R.string.mobilecontrol_wifi),"com.android.settings.wifi.MiuiWifiSettings"));
        modeInfos.put(4, new TextTriple("Dataflow", AppContext.getContext().getString(R.string.mobilecontrol_dataflow),""));
        modeInfos.put(5, new TextTriple("silent", AppContext.getContext().getString(R.string.mobilecontrol_slientmode),"com.android.settings.MiuiSoundSettings"));
        modeInfos.put(6, new TextTriple("Shockmode", AppContext.getContext().getString(R.string.mobilecontrol_shockmode),"com.android.settings.MiuiSoundSettings"));
        modeInfos.put(7, new TextTriple("Nointerferemode", AppContext.getContext().getString(R.string.mobilecontrol_nointerferemode),""));
        modeInfos.put(9, new TextTriple("GPS", AppContext.getContext().getString(R.string.mobilecontrol_gps),"com.android.settings.location.MiuiLocationSettings"));
        modeInfos.put(10, new TextTriple("Hotspot", AppContext.getContext().getString(R.string.mobilecontrol_hotspot),"com.android.settings.MiuiTetherSettings"));
        modeInfos.put(11, new TextTriple("Synchronize", AppContext.getContext().getString(R.string.mobilecontrol_synchronize),"com.android.settings.accounts.MiuiManageAccountsSettings"));
        modeInfos.put(12, new TextTriple("Eyeprotectionmode", AppContext.getContext().getString(R.string.mobilecontrol_eyeprotectionmode),"com.android.settings.display.PaperModeFragment"));
        modeInfos.put(13, new TextTriple("Flashlight", AppContext.getContext().getString(R.string.mobilecontrol_flashlight), ""));
        modeInfos.put(14, new TextTriple("Flymode", AppContext.getContext().getString(R.string.mobilecontrol_flymode),"com.android.settings.MiuiWirelessSettings"));
    }

    /**
     * CopyOnWriteArrayList lets one thread iterate these lists while another adds or removes
     * observers without a ConcurrentModificationException.
     */
    public List<Observer<Integer>> bluetoothObservers = new CopyOnWriteArrayList<>();
    public List<Observer<Integer>> wifiObservers = new CopyOnWriteArrayList<>();
    public List<Observer<Integer>> hotspotObservers = new CopyOnWriteArrayList<>();

    /**
     * INSTANCE is created the first time the holder class is touched, and JVM class initialization
     * runs that only once even when threads race.
     */
    public static class InstanceHolder {
        public static final RemoteSearchManager INSTANCE = new RemoteSearchManager();

        public static RemoteSearchManager getInstance() {
            return INSTANCE;
        }
    }

    public static final RemoteSearchManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public RemoteSearchManager() {
    }

    /**
     * A null or empty type returns false before SettingsUtil is consulted; any other type is
     * judged by SettingsUtil's screen-project key check, not by the support check the other
     * methods use.
     */
    public static boolean isSupportedMode(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return SettingsUtil.isScreenProjectKey(type);
    }

    /**
     * An unsupported type returns false without calling setState, so a caller cannot tell
     * "unsupported" from a write that failed.
     */
    public boolean setStatus(String type, int status) {
        if (SettingsUtil.isSupported(AppContext.getContext(), type)) {
            return SettingsUtil.setState(AppContext.getContext(), type, status);
        } else {
            return false;
        }
    }

    /**
     * -1 marks an unsupported type; a supported one returns whatever SettingsUtil.getState yields.
     */
    public int getStatus(String type) {
        if (SettingsUtil.isSupported(AppContext.getContext(), type)) {
            return SettingsUtil.getState(AppContext.getContext(), type);
        }
        return -1;
    }

    public enum SupportedStatus {
        SUPPORTED,
        COMMON_UNSUPPORTED,
        HARDWARE_NOT_SUPPORTED,
        ANDROID_VERSION_TOO_LOW,
        MIUI_VERSION_TOO_LOW
    }

    /**
     * Only null or empty input is decided here; every other string, including unknown keys, is
     * judged by SettingsUtil.
     */
    public SupportedStatus getSupportedStatus(String type) {
        if (TextUtils.isEmpty(type)) {
            return SupportedStatus.COMMON_UNSUPPORTED;
        }
        return SettingsUtil.getSupportedStatus(AppContext.getContext(), type);
    }

    public void addObserver(String type, Observer<Integer> observer) {
        // A string switch on a null type throws NullPointerException. Matching is case-sensitive,
        // so "wifi" falls to default and the observer is dropped silently. Adding the same
        // observer twice stores it twice.
        switch (type) {
            case "Bluetooth":
                bluetoothObservers.add(observer);
                break;
            case "WIFI":
                wifiObservers.add(observer);
                break;
            case "Hotspot":
                hotspotObservers.add(observer);
                break;
            default:
                break;
        }
    }

    public void registerObserver(Context context, String type, ContentObserver contentObserver) {
        // Passing true registers; unregisterObserver calls the same method with false.
        SettingsUtil.registerStateObserver(context, type, contentObserver, true);
    }

    public void removeObserver(String type, Observer<Integer> observer) {
        // List.remove drops only the first matching entry, so an observer added twice needs two
        // removals; a null type throws here as well.
        switch (type) {
            case "Bluetooth":
                bluetoothObservers.remove(observer);
                break;
            case "WIFI":
                wifiObservers.remove(observer);
                break;
            case "Hotspot":
                hotspotObservers.remove(observer);
                break;
            default:
                break;
        }
    }

    public void unregisterObserver(Context context, String type, ContentObserver contentObserver) {
        SettingsUtil.registerStateObserver(context, type, contentObserver, false);
    }

}
