/*
 * Decides per call whether cloud VAD and VAD prestart are on. Each check reloads its config from
 * the resource directory and combines it with debug switches and full-duplex state.
 */
package app.intent;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.data.CloudVadConfig;
import com.xiaomi.ai.data.VadPrestartConfig;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassistant.ConversationManager2;
import app.common.FileUtils;
import app.voice.assistant.ContextRegistry;
import debug.DebugUtil;

/**
 * 云端Vad 及 Vad 预启动开关判断
 */
public class VadUtils {

    /**
     * Last result of isVadPrestartOpen, kept only so the log is written when the value changes.
     */
    public static boolean vadPrestartOpen = false;

    public static boolean isCloudVadOpen() {
        CloudVadConfig cloudVadConfig = FileUtils.FullDuplexConfigStore.loadCloudVadConfig(DeviceInfoProvider.getResourceDir());
        boolean isCloudVadDebugOpen = DebugUtil.isCloudVadEnabled();
        // Unlike the prestart config, this config is dereferenced without a null check.
        boolean isCloudVad = cloudVadConfig.isCloudVad();
        boolean isFullDuplexOpen = FullDuplexUtils.updateFullDuplexState();
        boolean isCantoneseSelected = ConversationManager2.getInstance().getEngine().isCantoneseSelected();
        // Cloud VAD needs the debug switch or config flag, plus full duplex off, network available
        // and Cantonese not selected. If any one of these fails, the result is false.
        boolean isVadOpen = (isCloudVadDebugOpen || isCloudVad)
                && !isFullDuplexOpen
                && NetworkInfoUtils.isNetworkAvailable(ContextRegistry.getInstance().getContext())
                && !isCantoneseSelected;
        LogUtils.logInfoMessage("VadUtils", "isCloudVadOpen: " + isVadOpen
                + " isCloudVadDebugOpen: " + isCloudVadDebugOpen
                + " isCloudVad: " + isCloudVad
                + " sIsFullDuplexOpen=" + isFullDuplexOpen
                + " isCantoneseSelected = " + isCantoneseSelected);
        return isVadOpen;
    }

    public static boolean isVadPrestartOpen() {
        VadPrestartConfig vadPrestartConfig = FileUtils.FullDuplexConfigStore.loadVadPrestartConfig(DeviceInfoProvider.getResourceDir());
        boolean isVadPrestartDebugOpen = DebugUtil.isVadPrestartEnabled();
        // A missing config counts as off, so only the debug switch can enable prestart.
        boolean isVadPrestart = vadPrestartConfig != null && vadPrestartConfig.isVadPrestart();
        boolean isFullDuplexOpen = FullDuplexUtils.updateFullDuplexState();
        // Full duplex overrides both switches.
        boolean isVadPrestartOpen = (isVadPrestartDebugOpen || isVadPrestart) && !isFullDuplexOpen;

        if (vadPrestartOpen != isVadPrestartOpen) {
            LogUtils.logDebug("VadUtils", "isVadPrestartOpen: " + isVadPrestartOpen
                    + " isVadPrestartDebugOpen: " + isVadPrestartDebugOpen
                    + " isVadPrestart: " + isVadPrestart
                    + " sIsFullDuplexOpen=" + isFullDuplexOpen);
        }
        vadPrestartOpen = isVadPrestartOpen;

        return isVadPrestartOpen;
    }
}
