/*
 * Maps string setting keys to device controls and back, so callers can read, change, test support
 * for and watch each setting by one name. setState and getState switch on the key and dispatch to
 * one reader or writer per setting. Readers return 1 for on and 0 for off, and some return -1 when
 * the service or method is absent. Writers take the same int, where any value above zero means on,
 * and return whether the change went through. Several paths reach hidden framework methods through
 * reflection and log failures instead of throwing them.
 */
package com.xiaomi.voiceassistant.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.UserHandle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import com.jalririx.common.utils.ConnectivityManagerReflector;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;

import app.common.PackageUtil;

import device.settings.MiuiVersionUtils;
import device.settings.PowerSaveUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miuix.core.util.SystemProperties;

public class SettingsUtil {
    private static final String TAG = "SettingsUtil";

    /**
     * The keys double as the support list in isSupported, so a key missing here, such as "Flymode"
     * or "Eyeprotectionmode", is reported unsupported there even though setState and getState
     * handle it.
     */
    public static Map<String, String> labels = new HashMap<String, String>();

    static {
        labels.put("silent", "静音");
        labels.put("Bluetooth", "蓝牙");
        labels.put("WIFI", "WIFI");
        labels.put("Dataflow", "数据");
        labels.put("Flashlight", "手电筒");
        labels.put("Nointerferemode", "勿扰模式");
        labels.put("GPS", "GPS");
        labels.put("Hotspot", "热点");
        labels.put("Synchronize", "同步");
        labels.put("PowerSave", "省电模式");
        labels.put("TalkBack", "TalkBack");
        labels.put("HandyMode", "单手模式");
        labels.put("DisplayInversion", "颜色反转");
        labels.put("SELECT_TO_SPEAK", "SELECT_TO_SPEAK");
    }

    /**
     * Logs the key and state joined with no separator, so "WIFI" with 1 logs as "WIFI1". A key
     * with no case falls to the default and returns true without changing anything, so true does
     * not prove the key was known.
     */
    public static boolean setState(Context context, String key, int state) {
        LogUtils.i(TAG, "[change]" + key + state);
        switch (key) {
            case "silent":
                return setSilentEnabled(context, state);
            case "Flymode":
                return setAirplaneModeEnabled(context, state);
            case "Bluetooth":
                return setBluetoothEnabled(context, state);
            case "WIFI":
                return setWifiEnabled(context, state);
            case "Dataflow":
                return setDataflowEnabled(context, state);
            case "Flashlight":
                return setFlashlightEnabled(context, state);
            case "Nointerferemode":
                return setNoInterfereModeEnabled(context, state);
            case "GPS":
                return setGpsEnabled(context, state);
            case "Hotspot":
                return setHotspotEnabled(context, state);
            case "Synchronize":
                return setSyncEnabled(state);
            case "Eyeprotectionmode":
                return setEyeProtectionEnabled(context, state);
            case "PowerSave":
                return setPowerSaveEnabled(context, state);
            case "Directionlocked":
                return setDirectionLockedEnabled(context, state);
            case "SELECT_TO_SPEAK":
                return setSelectToSpeakEnabled(context, state);
            case "TalkBack":
                return setTalkBackEnabled(context, state);
            case "Shockmode":
                return setShockModeEnabled(context, state);
            case "HandyMode":
                return setHandyModeEnabled(context, state);
            case "DisplayInversion":
                return setDisplayInversionEnabled(context, state);
            default:
                break;
        }
        return true;
    }

    /**
     * An unknown key yields 0, the same value as a setting that is off, so callers cannot tell the
     * two apart from the result.
     */
    public static int getState(Context context, String key) {
        int state;
        switch (key) {
            case "silent":
                state = getSilentState(context);
                break;
            case "Flymode":
                state = getAirplaneModeState(context);
                break;
            case "Bluetooth":
                state = getBluetoothState(context);
                break;
            case "WIFI":
                state = getWifiState(context);
                break;
            case "Dataflow":
                state = getDataflowState(context);
                break;
            case "Flashlight":
                state = getFlashlightState(context);
                break;
            case "HandyMode":
                state = getHandyModeState(context);
                break;
            case "Nointerferemode":
                state = getNoInterfereModeState(context);
                break;
            case "GPS":
                state = getGpsState(context);
                break;
            case "Hotspot":
                state = getHotspotState(context);
                break;
            case "Synchronize":
                state = getSyncState();
                break;
            case "Eyeprotectionmode":
                state = getEyeProtectionState(context);
                break;
            case "PowerSave":
                state = getPowerSaveState(context);
                break;
            case "Directionlocked":
                state = getDirectionLockedState(context);
                break;
            case "SELECT_TO_SPEAK":
                state = getSelectToSpeakState(context);
                break;
            case "Shockmode":
                state = getShockModeState(context);
                break;
            case "TalkBack":
                state = getTalkBackState(context);
                break;
            case "DisplayInversion":
                state = getDisplayInversionState(context);
                break;
            default:
                state = 0;
                break;
        }
        LogUtils.i(TAG, "[enquiry]" + key + state);
        return state;
    }

    /**
     * The system property must hold an integer, because Integer.parseInt throws
     * NumberFormatException otherwise. The version gate runs before the other checks, so on
     * version 7 "Hotspot" is false before any hotspot logic runs. For "WIFI" the answer depends
     * only on the hotspot state and ignores the labels map.
     */
    public static boolean isSupported(Context context, String key) {
        int miuiVersion = Integer.parseInt(SystemProperties.get("ro.miui.ui.version.code"));
        if (miuiVersion < 8
                && ("silent".equals(key) || "Nointerferemode".equals(key)
                || "Dataflow".equals(key) || "Hotspot".equals(key))) {
            return false;
        }
        // WIFI can only be toggled while the hotspot is off
        if ("WIFI".equals(key)) {
            return getHotspotState(context) == 0;
        }
        return labels.containsKey(key);
    }

    /**
     * Any key without its own case, and any case that passes its check, ends in SUPPORTED. This
     * uses MiuiVersionUtils with a threshold of 7, while isSupported reads the property directly
     * with a threshold of 8, so the two checks can disagree for the same key.
     */
    public static RemoteSearchManager.SupportedStatus getSupportedStatus(Context context, String key) {
        switch (key) {
            case "silent":
                if (MiuiVersionUtils.getMiuiVersionCode() < 7) {
                    return RemoteSearchManager.SupportedStatus.MIUI_VERSION_TOO_LOW;
                }
                break;
            case "Flymode":
            case "Eyeprotectionmode":
            case "Directionlocked":
            case "Shockmode":
                if (MiuiVersionUtils.getMiuiVersionCode() < 7) {
                    return RemoteSearchManager.SupportedStatus.MIUI_VERSION_TOO_LOW;
                }
                break;
            case "SELECT_TO_SPEAK":
                // Support is decided by scanning the installed accessibility services for one
                // whose settings activity has exactly this class name. A missing manager leaves
                // isSupport false, so the key reads as unsupported.
                AccessibilityManager accessibilityManager = (AccessibilityManager)
                        context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                boolean isSupport = false;
                if (accessibilityManager != null) {
                    List<AccessibilityServiceInfo> accessibilityServiceInfoList = accessibilityManager
                            .getInstalledAccessibilityServiceList();
                    for (AccessibilityServiceInfo info : accessibilityServiceInfoList) {
                        String activityName = info.getSettingsActivityName();
                        if ("com.google.android.accessibility.selecttospeak.activities.SelectToSpeakPreferencesActivity"
                                .equals(activityName)) {
                            isSupport = true;
                            break;
                        }
                    }
                }
                if (!isSupport) {
                    return RemoteSearchManager.SupportedStatus.COMMON_UNSUPPORTED;
                }
                break;
            case "PowerSave":
                // When the package version code is at least 265, control falls through into the
                // next case and returns SUPPORTED.
                if (PackageUtil.getVersionCode(context, "com.miui.securitycenter") < 265) {
                    return RemoteSearchManager.SupportedStatus.MIUI_VERSION_TOO_LOW;
                }
            case "DisplayInversion":
                return RemoteSearchManager.SupportedStatus.SUPPORTED;
            default:
                break;
        }
        return RemoteSearchManager.SupportedStatus.SUPPORTED;
    }

    /**
     * From Android R onward the state comes from the ringer mode. Earlier releases read zen_mode
     * instead, where only the value 4 maps to 1, and any other value or a missing setting (default
     * 0) maps to 0.
     */
    public static int getSilentState(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getSilentStateOnAndroidR(context);
        }
        return Settings.Global.getInt(context.getContentResolver(), "zen_mode", 0) == 4 ? 1 : 0;
    }

    /**
     * Reads vibrate_in_silent for the current user, with a default of 1 when the setting is
     * absent. If any reflective step throws, the method returns 0, not the default.
     * getSilentStateOnAndroidR then treats that failure as "no vibrate in silent".
     */
    public static int getSystemVibrateInSilent(Context context) {
        int currentUserOrSelfId;
        int status = 0;
        try {
            // Hidden framework API, reached through reflection
            Field field = UserHandle.class.getDeclaredField("USER_CURRENT_OR_SELF");
            field.setAccessible(true);
            currentUserOrSelfId = field.getInt(null);
            Class<?> settings = Class.forName("android.provider.Settings$System");
            Method method = settings.getMethod(
                    "getIntForUser",
                    ContentResolver.class, String.class, int.class, int.class);
            status = (Integer) method.invoke(null, context.getContentResolver(),
                    "vibrate_in_silent", 1, currentUserOrSelfId);
        } catch (Exception e) {
            LogUtils.e(TAG, "getSystemVibrateInSilent fail: " + e.getLocalizedMessage());
        }
        return status;
    }

    /**
     * Returns 1 or 0 from TelephonyManager.getDataEnabled when that method can be found and
     * invoked. It returns -1 when the method is missing or the call throws an access or invocation
     * error.
     */
    public static int getDataflowState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            method = telephonyManager.getClass().getMethod("getDataEnabled");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "getDataFlowState fail: " + e.getLocalizedMessage());
            return -1;
        }
        if (method == null) {
            LogUtils.d(TAG, "method not found: getDataEnabled");
            return -1;
        }
        method.setAccessible(true);
        int status = -1;
        try {
            boolean result = (boolean) method.invoke(telephonyManager);
            status = result ? 1 : 0;
            LogUtils.d(TAG, "mobile data enable:" + result);
        } catch (IllegalAccessException | InvocationTargetException e) {
            LogUtils.e(TAG, "method invoke fail: " + e.getLocalizedMessage());
        }
        return status;
    }

    /**
     * Calls enableDataConnectivity when state is above zero and disableDataConnectivity otherwise,
     * so 0 and negative values both disable. True means only that the invocation returned without
     * an exception, not that the data state changed.
     */
    public static boolean setDataflowEnabled(Context context, int state) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        Method method;
        final boolean enable = state > 0;
        try {
            method = telephonyManager.getClass().getMethod(enable ? "enableDataConnectivity" : "disableDataConnectivity");
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "TelephonyManager getMethod fail: " + e.getLocalizedMessage());
            return false;
        }
        if (method == null) {
            LogUtils.d(TAG, "method not found: setDataEnabled");
            return false;
        }
        LogUtils.d(TAG, "setDataFlowState: " + method.toString());
        method.setAccessible(true);
        boolean ret;
        try {
            method.invoke(telephonyManager);
            ret = true;
        } catch (IllegalAccessException | SecurityException | InvocationTargetException e) {
            ret = false;
            LogUtils.e(TAG, "setDataFlowState fail: " + e.getLocalizedMessage());
        }
        LogUtils.d(TAG, "setDataFlowState: ret = " + ret);
        return ret;
    }

    public static int getFlashlightState(Context context) {
        return 0;
    }

    public static boolean setFlashlightEnabled(Context context, int state) {
        return false;
    }

    /**
     * Returns the raw AIRPLANE_MODE_ON value, which is 0 when the setting is absent.
     */
    public static int getAirplaneModeState(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    /**
     * The raw state is written to the setting, while the broadcast extra carries state > 0. A
     * state of 2 therefore stores 2 and sends true. FLAG_RECEIVER_REPLACE_PENDING lets a new
     * broadcast replace one not yet delivered. The broadcast targets the user handle built from id
     * 0 through the reflected UserHandle(int) constructor. If that step throws, the exception is
     * logged and the method still returns true, even though only the setting was written.
     */
    public static boolean setAirplaneModeEnabled(Context context, int state) {
        Settings.Global.putInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, state);
        Intent mIntent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        mIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);
        mIntent.putExtra("state", state > 0);
        try {
            Class<?> sUserHandle = UserHandle.class;
            Constructor constructor = sUserHandle.getConstructor(int.class);
            Object userHandler = constructor.newInstance(0);
            LogUtils.d(TAG, "sendBroadcastAsUser");
            context.sendBroadcastAsUser(mIntent, (UserHandle) userHandler);
        } catch (Exception e) {
            LogUtils.logException(TAG, "error", e);
        }
        return true;
    }

    /**
     * Only STATE_ON reads as 1, so the transitional turning-on and turning-off states read as 0. A
     * missing adapter reads as -1.
     */
    public static int getBluetoothState(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return -1;
        }

        int mState = adapter.getState();
        if (mState == BluetoothAdapter.STATE_ON) {
            return 1;
        }

        return 0;
    }

    /**
     * True is returned whenever an adapter exists, whatever the enable or disable calls do.
     */
    public static boolean setBluetoothEnabled(Context context, int state) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        final boolean enable = state > 0;
        if (enable) {
            adapter.enable();
            // After enabling, a discoverable request with a 3-second duration is started as an
            // activity unless the adapter already reports connectable and discoverable. The scan
            // mode is read right after enable() returns.
            int scan_mode = adapter.getScanMode();
            if (scan_mode != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
                intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 3);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            // After disable, the reflected calls set the discoverable timeout to 1 and the scan
            // mode to connectable-only with a duration of 1. If they fail, the failure is logged
            // and the disable still counts as done.
            adapter.disable();
            try {
                Method setDiscoverableTimeout = BluetoothAdapter.class.getMethod("setDiscoverableTimeout", int.class);
                Method setScanMode = BluetoothAdapter.class.getMethod("setScanMode", int.class, int.class);
                setDiscoverableTimeout.setAccessible(true);
                setScanMode.setAccessible(true);
                setDiscoverableTimeout.invoke(adapter, 1);
                setScanMode.invoke(adapter, BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
            } catch (Exception e) {
                LogUtils.e(TAG, "BluetoothAdapter getMethod fail: " + e.getLocalizedMessage());
            }
        }
        return true;
    }

    /**
     * Wraps isWifiEnabled, so a transitional state reads as 0. A missing WifiManager gives -1.
     */
    public static int getWifiState(Context context) {
        WifiManager wifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -1;
        }
        boolean enable = wifiManager.isWifiEnabled();
        return enable ? 1 : 0;
    }

    /**
     * Returns true early only when the current state already equals the target. ENABLING and
     * DISABLING fall through, so a request sent during a transition is passed to the system again.
     */
    public static boolean setWifiEnabled(Context context, int state) {
        WifiManager wifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        LogUtils.d(TAG, "setWifiState value = " + state);
        boolean enable = state > 0;
        int curState = wifiManager.getWifiState();
        if (enable && curState == WifiManager.WIFI_STATE_ENABLED
                || !enable && curState == WifiManager.WIFI_STATE_DISABLED) {
            return true;
        }

        // When enabling on a device where the reflector reports tethering as unsupported, an
        // active or starting access point is switched off first. The WifiManager.setWifiEnabled
        // result becomes the return value.
        int apState = WifiApUtil.getWifiApState(wifiManager);
        if (enable && !ConnectivityManagerReflector.isTetheringSupported(wifiManager)
                && (apState == WifiApUtil.getWifiApEnabledState() || apState == WifiApUtil.getWifiApEnablingState())) {
            WifiApUtil.setWifiApEnabled(wifiManager, null, false);
        }
        return wifiManager.setWifiEnabled(state > 0);
    }

    /**
     * A missing setting throws SettingNotFoundException, which is logged and read as 0. Any stored
     * value above zero reads as 1.
     */
    public static int getDisplayInversionState(Context context) {
        try {
            int state = Settings.Secure.getInt(context.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED);
            return state > 0 ? 1 : 0;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.e(TAG, "getDisplayInversionState error");
        }
        return 0;
    }

    /**
     * The raw state is stored, so a value such as 2 is kept as 2. getDisplayInversionState still
     * reads it as 1.
     */
    public static boolean setDisplayInversionEnabled(Context context, int state) {
        Settings.Secure.putInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED, state);
        return true;
    }

    public static int getGpsState(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        try {
            // Any LOCATION_MODE other than off reads as 1. The GPS provider check is used only
            // when the setting is absent.
            return Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE)
                    != Settings.Secure.LOCATION_MODE_OFF ? 1 : 0;
        } catch (Settings.SettingNotFoundException e) {
            LogUtils.w(TAG, e.toString());
        }

        final LocationManager mgr =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // This fallback runs only when LOCATION_MODE is absent, and it reports the GPS provider
        // alone.
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER) ? 1 : 0;
    }

    /**
     * A state above zero always writes LOCATION_MODE_HIGH_ACCURACY. Otherwise the state itself is
     * written, so 0 stores LOCATION_MODE_OFF. The method returns true without checking the write.
     */
    public static boolean setGpsEnabled(Context context, int state) {
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                state > 0 ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : state);
        return true;
    }

    /**
     * Both enabled and enabling access point states count as on, so a hotspot that is still
     * starting reads as 1. isSupported relies on this to block WIFI while the hotspot starts.
     */
    public static int getHotspotState(Context context) {
        WifiManager wifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int apState = WifiApUtil.getWifiApState(wifiManager);
        int apEnabled = WifiApUtil.getWifiApEnabledState();
        int apEnabling = WifiApUtil.getWifiApEnablingState();
        LogUtils.i(TAG, "get Hotspot state  apstate=" + apState);
        if (apState == apEnabled || apState == apEnabling) {
            return 1;
        }
        return 0;
    }

    /**
     * The state is read once before the early-return check and is not read again after Wi-Fi is
     * turned off, so the tethering call follows right after the Wi-Fi request.
     */
    public static boolean setHotspotEnabled(Context context, int state) {
        LogUtils.d(TAG, "set Hotspot state, value = " + state);
        WifiManager wifiManager = (WifiManager)
                context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        int hotspotState = state;
        boolean isOpen = (hotspotState > 0);
        int apstate = WifiApUtil.getWifiApState(wifiManager);
        LogUtils.d(TAG, "apState = " + apstate);
        // Returns early when the hotspot is already in the requested state. Enabling counts as
        // on, so a second "on" request during start-up does not start tethering twice.
        if (isOpen && (apstate == WifiApUtil.getWifiApEnabledState() ||
                apstate == WifiApUtil.getWifiApEnablingState()) ||
                (!isOpen && apstate == WifiApUtil.getWifiApDisabledState())) {
            return true;
        }

        // On devices where the reflector reports tethering as unsupported, Wi-Fi is turned off
        // before starting the hotspot unless it is already fully disabled. The call is made
        // without waiting for it to finish.
        int mWifiState = wifiManager.getWifiState();
        if (hotspotState != 0 && !ConnectivityManagerReflector.isTetheringSupported(wifiManager)
                && mWifiState != WifiManager.WIFI_STATE_DISABLED) {
            wifiManager.setWifiEnabled(false);
            LogUtils.d(TAG, "disable wifi first");
        }

        // The result of the reflector's start or stop call is returned as is. The tethering type 0
        // and the boolean are passed unchanged.
        if (hotspotState > 0) {
            return ConnectivityManagerReflector.startTethering(
                    connectivityManager, 0,
                    true, context.getPackageName());
        } else {
            return ConnectivityManagerReflector.stopTethering(
                    connectivityManager, 0);
        }
    }

    public static int getNoInterfereModeState(Context context) {
        return 0;
    }

    public static boolean setNoInterfereModeEnabled(Context context, int state) {
        return false;
    }

    /**
     * The master auto-sync flag is account-wide and not tied to the Context, which is why no
     * Context is taken.
     */
    public static int getSyncState() {
        return ContentResolver.getMasterSyncAutomatically() ? 1 : 0;
    }

    public static boolean setSyncEnabled(int state) {
        ContentResolver.setMasterSyncAutomatically(state > 0);
        return true;
    }

    public static int getEyeProtectionState(Context context) {
        return 0;
    }

    public static boolean setEyeProtectionEnabled(Context context, int state) {
        return true;
    }

    public static int getHandyModeState(Context context) {
        return 0;
    }

    public static boolean setHandyModeEnabled(Context context, int state) {
        return false;
    }

    /**
     * Any exception from PowerSaveUtils is logged and reads as off.
     */
    public static int getPowerSaveState(Context context) {
        try {
            return PowerSaveUtils.isPowerSaveModeOn(context) ? 1 : 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "getPowerSaveModeState error");
        }
        return 0;
    }

    /**
     * Any exception from PowerSaveUtils is logged and reported as false. Otherwise the helper's
     * own result is returned.
     */
    public static boolean setPowerSaveEnabled(Context context, int state) {
        boolean enable = state > 0;
        try {
            return PowerSaveUtils.setPowerSaveMode(context, enable);
        } catch (Exception e) {
            LogUtils.e(TAG, "setPowerSaveModeState error");
        }
        return false;
    }

    public static int getDirectionLockedState(Context context) {
        return 0;
    }

    public static boolean setDirectionLockedEnabled(Context context, int state) {
        return true;
    }

    /**
     * Delegates to AccessibilityUtils and maps its boolean to 1 or 0.
     */
    public static int getSelectToSpeakState(Context context) {
        return device.settings.AccessibilityUtils.isSelectToSpeakEnabled(context) ? 1 : 0;
    }

    /**
     * Any state above zero enables the service and any other value disables it. The helper's
     * result is returned.
     */
    public static boolean setSelectToSpeakEnabled(Context context, int state) {
        return device.settings.AccessibilityUtils.setSelectToSpeakEnabled(context, state > 0);
    }

    public static int getTalkBackState(Context context) {
        return device.settings.AccessibilityUtils.isTalkBackEnabled(context) ? 1 : 0;
    }

    public static boolean setTalkBackEnabled(Context context, int state) {
        return device.settings.AccessibilityUtils.setTalkBackEnabled(context, state > 0);
    }

    public static int getShockModeState(Context context) {
        return 0;
    }

    public static boolean setShockModeEnabled(Context context, int state) {
        return true;
    }

    public static boolean setSilentEnabled(Context context, int state) {
        return false;
    }

    /**
     * Uses the internal ringer mode, read through reflection. With a vibrator and
     * vibrate_in_silent equal to 1, silent is reported for RINGER_MODE_VIBRATE. Otherwise it is
     * reported for RINGER_MODE_SILENT. For example, with a vibrator, the setting at 1 and the
     * ringer on vibrate, the result is 1, and with the ringer on silent it is 0. Any exception,
     * including a null system service, gives 0.
     */
    public static int getSilentStateOnAndroidR(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            boolean hasVibrator = vibrator.hasVibrator();
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int ringModeInternal = (Integer) ReflectUtils.invokeInstance(audioManager, "getRingerModeInternal");
            if (!hasVibrator || SettingsUtil.getSystemVibrateInSilent(context) != 1) {
                return ringModeInternal == AudioManager.RINGER_MODE_SILENT ? 1 : 0;
            }
            return ringModeInternal == AudioManager.RINGER_MODE_VIBRATE ? 1 : 0;
        } catch (Exception e) {
            LogUtils.logException(TAG, "setSilentStateOnAndroidR ", e);
        }
        return 0;
    }

    /**
     * Matches exactly four literal keys and compares them case-sensitively.
     */
    public static boolean isScreenProjectKey(String key) {
        switch (key) {
            case "screen_project_hang_up_on":
            case "screen_project_small_window_on":
            case "screen_project_private_on":
            case "screen_project_in_screening":
                return true;
            default:
                return false;
        }
    }

    /**
     * Only five keys map to a URI. Every other key, including "WIFI" and "Bluetooth", leaves uri
     * null, so nothing is registered or unregistered for it.
     */
    public static void registerStateObserver(Context context, String key, ContentObserver observer,
                                             boolean register) {
        Uri uri = null;
        switch (key) {
            case "Flymode":
                uri = Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON);
                break;
            case "DisplayInversion":
                uri = Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED);
                break;
            case "GPS":
                // The URI is built from LOCATION_MODE, which getGpsState reads.
                uri = Settings.Secure.getUriFor(Settings.Secure.LOCATION_MODE);
                break;
            case "TalkBack":
                uri = device.settings.AccessibilityUtils.getEnabledServicesUri();
                break;
            case "PowerSave":
                uri = PowerSaveUtils.getPowerSaveModeUri();
                break;

            default:
                break;
        }
        if (uri != null) {
            ContentResolver contentResolver = context.getContentResolver();
            if (register) {
                // notifyForDescendants is false, so only changes to this exact URI reach the
                // observer.
                contentResolver.registerContentObserver(uri, false, observer);
            } else {
                // Unregistering removes the observer from every URI it is attached to, not only
                // this key's URI. It still runs only when the key maps to a URI, so pass the same
                // key and observer that were used to register.
                contentResolver.unregisterContentObserver(observer);
            }
        }
    }
}
