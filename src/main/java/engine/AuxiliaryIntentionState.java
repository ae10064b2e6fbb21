package engine;

import android.content.Context;
import android.util.Pair;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.execute.DynamicContext;
import com.xiaomi.voiceassistant.fastjson.AccessibilityInfo;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;
import com.xiaomi.voiceassistant.utils.model.TtsVendorOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the speech engine asks the app while it runs a request: the device's apps, voice, language,
 * privacy and display state (ConversationManager supplies it). The default methods answer for
 * what this device does not have: no silent mode, no echo cancelling, no input method or voice
 * input of its own.
 */
public interface AuxiliaryIntentionState {
    List<Application.AppItem> getSystemAppItems();

    List<Application.AppItem> getInstalledAppItems();

    List<Application.AppItem> getQuickAppItems();

    List<Application.AppItem> getThirdPartyAppItems(Context context);

    List<String> getLaunchSourceList();

    LinkedHashMap<String, TtsVendorOption> getToneMap();

    TtsVendorConfig getTtsConfig();

    boolean isSwitchToneActive();

    void applyTtsConfig(Settings.TtsConfig config);

    String getBuildType();

    String getLang();

    String getPrefix();

    Pair<String, String> getCurrentPair();

    String getVendor();

    String getSessionTag();

    String fetchSkillPage(Map<String, String> lastAsr);

    boolean isBusy();

    com.xiaomi.ai.api.common.Context getExtraContext();

    boolean isSkipWakeup();

    void cancel();

    void onSessionReset();

    String getWakeupChannel();

    void sendQuery(String wholeQuery, String decodeResult, String quickResponse, String traceInfo);

    Instruction<Nlp.AuxiliaryIntention> getAuxiliaryInstruction();

    Instruction[] getInstructions();

    Application.SimulateClickState fetchClickState(boolean readObject);

    List<String> getRecentAppPackages(int top, DynamicContext.StringFilter filter);

    String getAssistantId(Context context);

    boolean isInterruptDialog();

    List<ContextPayload> getInteractionPayloads();

    String getAppVersion(Context context);

    int getVersionCode();

    Application.VoiceWakeupState getVoiceWakeupState();

    com.xiaomi.ai.api.common.Context clearAnswerPrivacy(Instruction instruction);

    boolean isSwitchOn(String key);

    boolean isCantoneseSelected();

    ObjectNode getObjectNode();

    boolean isPrivacyAllowed();

    void setPrivacyEnabled(boolean enabled);

    AccessibilityInfo fetchPageInfo(boolean enabled);

    void sendTextWithFlags(String thirdPartySDKType, ObjectNode payload, boolean autoExit, String dialogId);

    /**
     * The engine's own TTS language and vendor are used while the Cantonese voice is selected.
     */
    default boolean isLangEnabled() {
        return isCantoneseSelected();
    }

    /**
     * The ASR language; null lets the request use its default.
     */
    default String getDialect() {
        return null;
    }

    default boolean isSilentMode() {
        return false;
    }

    default String getCurrentQuery() {
        return null;
    }

    default boolean isAecAvailable() {
        return false;
    }

    default boolean needsRefresh() {
        return false;
    }

    default void setNeedsRefresh(boolean needsRefresh) {
    }

    default void prepareStream() {
    }

    default String getRegId() {
        return null;
    }

    default Pair<String, String> getSessionInfo() {
        return null;
    }

    default Object getState() {
        return null;
    }

    default void refreshAppList(boolean force) {
    }

    default String getNavigationPackage(Context context) {
        return null;
    }

    default String getFoodAppPackage(Context context) {
        return null;
    }

    default boolean isInputMethodRunning() {
        return false;
    }

    /**
     * The phone-call intention of the dialog (its context, the instruction it came from), for
     * the next request; none while no call is being set up.
     */
    default ObjectNode getPhoneCallContext() {
        return null;
    }

    default String getIntentionInstruction() {
        return null;
    }

    default com.xiaomi.ai.api.common.Context getIntentionContext(String intentionInstruction) {
        return null;
    }

    default List<Application.TaskState.TaskInfo> getAllTaskState() {
        return new ArrayList<>();
    }

    default boolean isForeground() {
        return false;
    }

    default int getNodeId() {
        return -1;
    }

    default boolean isVoiceInputActive() {
        return false;
    }
}
