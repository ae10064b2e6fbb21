package app.intent;

import android.text.TextUtils;

/**
 * currentApp is compared with trigger names by the checks below. Both fields are public and are
 * read here as they were set.
 */
public class CardStateHelper {

    public static String currentApp;
    public static boolean openMicEnabled;

    public static String getCurrentApp() {
        return currentApp;
    }

    // 触发来源不属于自动开麦类时返回true
    public static boolean isNotAutoOpenMicTrigger(String trigger) {
        // A null trigger matches none of these names, so it returns true.
        return !"AutoOpenMic".equals(trigger) &&
                !"AutoOpenMicBluetooth".equals(trigger) &&
                !"AutoOpenMicBluetoothSCO".equals(trigger) &&
                !"aec_restart".equals(trigger) &&
                !"full_duplex_restart".equals(trigger) &&
                !"full_duplex_restart_bluetooth".equals(trigger) &&
                !"full_duplex_restart_bluetooth_sco".equals(trigger);
    }

    public static boolean isOpenMicEnabled() {
        return openMicEnabled;
    }

    public static boolean isCurrentBluetoothTrigger() {
        return isBluetoothTrigger(getCurrentApp());
    }

    public static boolean isCurrentBluetoothStreamTrigger() {
        return isBluetoothStreamTrigger(getCurrentApp());
    }

    public static boolean isCurrentVoiceQueryApp() {
        return isVoiceQueryApp(getCurrentApp());
    }

    /**
     * A superset of isBluetoothStreamTrigger: it adds the SCO variants, the SCO long press and the
     * voice-command action string. Null returns false.
     */
    public static boolean isBluetoothTrigger(String appName) {
        return TextUtils.equals("BluetoothStreamLongPress", appName)
                || TextUtils.equals("BluetoothStreamSinglePress", appName)
                || TextUtils.equals("BluetoothScoLongPress", appName)
                || TextUtils.equals("android.intent.action.VOICE_COMMAND&&null", appName)
                || TextUtils.equals("full_duplex_restart_bluetooth", appName)
                || TextUtils.equals("AutoOpenMicBluetooth", appName)
                || TextUtils.equals("AutoOpenMicBluetoothSCO", appName)
                || TextUtils.equals("full_duplex_restart_bluetooth_sco", appName);
    }

    /**
     * Excludes the SCO variants, so an SCO trigger counts as Bluetooth here but not as stream.
     * Keep both lists in step.
     */
    public static boolean isBluetoothStreamTrigger(String appName) {
        return TextUtils.equals("BluetoothStreamLongPress", appName)
                || TextUtils.equals("BluetoothStreamSinglePress", appName)
                || TextUtils.equals("full_duplex_restart_bluetooth", appName)
                || TextUtils.equals("AutoOpenMicBluetooth", appName)
                ;
    }

    /**
     * The assistant answers as a Bluetooth sound box when it was woken from a Bluetooth device.
     */
    public static boolean isSoundBoxMode() {
        return isCurrentBluetoothTrigger();
    }

    /**
     * The device picked for a sound-box session (vid/pid) goes with the request context.
     */
    public static boolean shouldSetVidPid() {
        return isSoundBoxMode();
    }

    public static boolean isVoiceQueryApp(String appName) {
        // Exact, case-sensitive match on a single name.
        return "com.miui.voiceassist.query&&app_query_list".equals(appName);
    }

    /**
     * The card the voice UI shows now (voice core); null while none is shown.
     */
    public static String currentCard;

    public static String getCurrentCard() {
        return currentCard;
    }

    /**
     * The trigger (query origin) of the current request: the same value as getCurrentApp, read
     * under the names the voice code uses for it (voice core).
     */
    public static String getLastQueryOrigin() {
        return currentApp;
    }

    public static String getQueryOrigin() {
        return currentApp;
    }

    public static String getOrigin() {
        return currentApp;
    }

    public static String getState() {
        return currentApp;
    }

    public static String getMode() {
        return currentApp;
    }

    public static String getTriggerAction() {
        return currentApp;
    }

    /**
     * A trigger that runs without the assistant's UI (the automatic re-listening ones).
     */
    public static boolean isHeadlessTrigger() {
        return !isNotAutoOpenMicTrigger(currentApp);
    }
}
