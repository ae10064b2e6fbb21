/*
 * Decides whether the current voice request runs in full-duplex (continuous) dialog and whether
 * AEC mode applies to it. It combines a support flag seeded from preferences, a force-exit flag,
 * the current query origin from CardStateHelper.getCurrentApp(), network connectivity and a
 * per-device AEC model list loaded from the full-duplex config. All state is static and shared:
 * shouldExitFullDuplex and setExitFullDuplex write forceExit, and updateFullDuplexState reads it
 * on every later query. updateFullDuplexState also records lastFullDuplex, so any method that
 * calls it, including the AEC checks, refreshes that value as a side effect.
 */
package app.intent;

import android.os.Build;
import android.text.TextUtils;

import app.common.FileUtils.FullDuplexConfigStore;
import app.common.PreferenceHelper;
import app.voice.assistant.ContextRegistry;
import debug.DebugUtil;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.data.FullDuplexConfig;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassistant.ConversationManager2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FullDuplexUtils {
    /**
     * Read once, when the class is initialised; later preference changes reach this only through
     * setFullDuplexSupported.
     */
    public static boolean fullDuplexSupported = PreferenceHelper.ContinuousDialogPrefs.isContinuousDialog();
    /**
     * Result of the previous updateFullDuplexState call, kept only so a change of state is logged
     * once rather than on every call.
     */
    public static boolean lastFullDuplex = false;
    /**
     * While true, updateFullDuplexState reports false for any origin. It stays set until
     * setExitFullDuplex(false) or a shouldExitFullDuplex call with no matching instruction.
     */
    public static boolean forceExit = false;
    /**
     * Matched by exact equality against the current app or origin string; a substring or case
     * variant is not excluded.
     */
    public static List<String> nonFullDuplexQueries = new ArrayList();
    public static List<String> aecExcludedQueries = new ArrayList();

    static {
        // Query origins for which full duplex is not used
        List<String> nonFullDuplexQueries2 = nonFullDuplexQueries;
        nonFullDuplexQueries2.add("QueryEditActivity");
        nonFullDuplexQueries2.add("QueryEditBar");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&QueryEditActivity");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&ai_task_shortcut_click");
        nonFullDuplexQueries2.add("Push");
        nonFullDuplexQueries2.add("com.miui.voiceassist.push&&push_query");
        nonFullDuplexQueries2.add("com.miui.voiceassist.push&&push");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&cleanmaster_main");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&com.miui.securitycenter.security_scan");
        nonFullDuplexQueries2.add("query_from_ai_shortcut_tips");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&query_origin_active_launch");
        nonFullDuplexQueries2.add("query_from_add_ai_shortcut_customize");
        nonFullDuplexQueries2.add("new_ai_taskai_task_single_click");
        nonFullDuplexQueries2.add("new_ai_taskai_task_double_click");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&asr_proxy_service");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&ai_input_method");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&dialog_translation");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&simultaneous_interpretation");
        nonFullDuplexQueries2.add("com.miui.voiceassist.query&&homePageCard");
        // Query origins for which AEC mode is not used on AEC devices
        List<String> aecExcludedQueries2 = aecExcludedQueries;
        aecExcludedQueries2.add("BluetoothStreamLongPress");
        aecExcludedQueries2.add("BluetoothStreamSinglePress");
        aecExcludedQueries2.add("BluetoothScoLongPress");
        aecExcludedQueries2.add("android.intent.action.VOICE_COMMAND&&null");
        aecExcludedQueries2.add("full_duplex_restart_bluetooth");
        aecExcludedQueries2.add("AutoOpenMicBluetooth");
        aecExcludedQueries2.add("full_duplex_restart_bluetooth_sco");
        aecExcludedQueries2.add("AutoOpenMicBluetoothSCO");
    }

    /**
     * Scans for the first instruction whose full name is one of four exit-triggering names. The
     * flag is overwritten on every call, so a batch with no match clears an earlier forced exit.
     * Example: {Dialog.ExitContinuousDialog, X} sets true; a following call with {X} sets false.
     */
    public static void shouldExitFullDuplex(Instruction[] instructionList) {
        boolean exitFullDuplex = false;
        int length = instructionList.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (TextUtils.equals(instructionList[i].getFullName(), "Application.SimulateClickV0") || TextUtils.equals(instructionList[i].getFullName(), "Dialog.ExitContinuousDialog") || TextUtils.equals(instructionList[i].getFullName(), "Dialog.TurnOffContinuousDialog") || TextUtils.equals(instructionList[i].getFullName(), "Nlp.ConstructRequest")) {
                LogUtils.d("FullDuplexUtils", "set exit full duplex");
                exitFullDuplex = true;
                break;
            } else {
                i++;
            }
        }
        setExitFullDuplex(exitFullDuplex);
    }

    /**
     * Forces an exit when full duplex would be on but AEC is off. updateFullDuplexState runs twice
     * here, once directly and once inside isAecModeEnabled.
     */
    public static void restartFullDuplexIfNeeded() {
        if (updateFullDuplexState() && !isAecModeEnabled()) {
            setExitFullDuplex(true);
        }
    }

    /**
     * Unlike isAecModeAllowed, this honours forceExit and the AEC exclusion list, because it goes
     * through updateFullDuplexState.
     */
    public static boolean isAecModeEnabled() {
        boolean isAecMode;
        boolean isInAecModel = isDeviceInAecModel();
        boolean isFullDuplex = updateFullDuplexState();
        String lastQueryOrigin = CardStateHelper.getCurrentApp();
        if (isInAecModel) {
            // On a listed AEC device, a Bluetooth-triggered origin such as "BluetoothScoLongPress"
            // turns AEC off even while full duplex stays on.
            isAecMode = isFullDuplex && !aecExcludedQueries.contains(lastQueryOrigin);
        } else {
            // Devices not on the AEC list only get AEC with debug switched on and an engine that
            // reports AEC available.
            isAecMode = DebugUtil.isDebugOn() && isFullDuplex && ConversationManager2.getInstance().getEngine().isAecAvailable();
        }
        LogUtils.d("FullDuplexUtils", "isAECMode: " + isAecMode + " , last query origin: " + lastQueryOrigin);
        return isAecMode;
    }

    /**
     * Checks whether AEC could apply, ignoring forceExit and the AEC exclusion list. It does not
     * touch lastFullDuplex.
     */
    public static boolean isAecModeAllowed() {
        boolean isAecMode;
        boolean isInAecModel = isDeviceInAecModel();
        boolean isFullDuplex = isFullDuplexAllowed();
        if (isInAecModel) {
            isAecMode = isFullDuplex;
        } else {
            isAecMode = DebugUtil.isDebugOn() && isFullDuplex && ConversationManager2.getInstance().getEngine().isAecAvailable();
        }
        LogUtils.d("FullDuplexUtils", "isAECMode: " + isAecMode);
        return isAecMode;
    }

    /**
     * The config is loaded from the resource directory on every call, and a null config gives
     * false. Example: a list entry "Foo" matches Build.DEVICE "foo", because the comparison
     * ignores case.
     */
    public static boolean isDeviceInAecModel() {
        FullDuplexConfig fullDuplexConfig = FullDuplexConfigStore.loadFullDuplexConfig(DeviceInfoProvider.getResourceDir());
        if (fullDuplexConfig != null) {
            Iterator<String> it = fullDuplexConfig.getAecModel().iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().equalsIgnoreCase(Build.DEVICE)) {
                        return true;
                    }
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Same conditions as isAecModeEnabled on AEC-listed devices, plus the engine's "key_aec"
     * switch. Devices off the list always get false here, with no debug fallback.
     */
    public static boolean isAecModeWithKey() {
        boolean isInAecModel = isDeviceInAecModel();
        boolean isFullDuplex = updateFullDuplexState();
        boolean aecKey = ConversationManager2.getInstance().getEngine().isSwitchOn("key_aec");
        String lastQueryOrigin = CardStateHelper.getCurrentApp();
        // Any one failing condition returns false: not an AEC device, an excluded origin, full
        // duplex off, or the key switch off.
        if (!isInAecModel || (lastQueryOrigin != null && aecExcludedQueries.contains(lastQueryOrigin)) || !isFullDuplex || !aecKey) {
            return false;
        }
        return true;
    }

    /**
     * Full duplex needs all four conditions: the origin is not in nonFullDuplexQueries, no forced
     * exit, support is enabled, and the network is connected. Example: origin "Push" gives false
     * even with support on and a connection.
     */
    public static boolean updateFullDuplexState() {
        String lastQueryOrigin = CardStateHelper.getCurrentApp();
        boolean isSpecial = nonFullDuplexQueries.contains(lastQueryOrigin);
        boolean isFullDuplex = !isSpecial && !forceExit && fullDuplexSupported && NetworkInfoUtils.isNetworkConnected(ContextRegistry.getInstance().getContext());
        if (lastFullDuplex != isFullDuplex) {
            // The five values are concatenated with no separators, in the order result, isSpecial,
            // forceExit, supported, connected, for example "isFullDuplex: falsetruefalsetruetrue".
            LogUtils.i("FullDuplexUtils", "isFullDuplex: " + isFullDuplex + isSpecial + forceExit + fullDuplexSupported + NetworkInfoUtils.isNetworkConnected(ContextRegistry.getInstance().getContext()));
        }
        lastFullDuplex = isFullDuplex;
        return isFullDuplex;
    }

    /**
     * Checks the same conditions as updateFullDuplexState, but ignores forceExit and leaves
     * lastFullDuplex untouched.
     */
    public static boolean isFullDuplexAllowed() {
        boolean z = false;
        boolean isFullDuplex = !nonFullDuplexQueries.contains(CardStateHelper.getCurrentApp());
        boolean condition = NetworkInfoUtils.isNetworkConnected(ContextRegistry.getInstance().getContext());
        if (fullDuplexSupported && isFullDuplex && condition) {
            z = true;
        }
        LogUtils.d("FullDuplexUtils", "isFullDuplex: " + z);
        return z;
    }

    public static void setExitFullDuplex(boolean exit) {
        forceExit = exit;
    }

    public static void setFullDuplexSupported(boolean supported) {
        fullDuplexSupported = supported;
    }
}
