/*
 * Singleton that wires the speech engine, the operation pipeline and the app's own listener lists
 * together. init2 initialises OperationManager, registers the instruction handlers, then hooks
 * engineCallback, sessionListener and the two state listeners into ConversationManager2. release
 * unhooks the same objects, tears down related singletons and clears the instance. engineCallback
 * answers the engine's questions about apps, TTS tones, build type, privacy and recent usage,
 * mostly by delegating to helper classes. Engine recognition events fan out to the registered
 * OperationListeners and ResultListeners. Requests to start or stop the assistant are sent as
 * intents to VoiceService.
 */
package com.xiaomi.voiceassistant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.EdgeNluFacadeHelper;
import com.xiaomi.voiceassistant.execute.DynamicContext;
import com.xiaomi.voiceassistant.fastjson.AccessibilityInfo;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;
import com.xiaomi.voiceassistant.utils.model.TtsVendorOption;
import com.xiaomi.voiceassistant.utils.model.TtsVendorSettings;
import com.xiaomi.voiceassistant.utils.privacyinfo.PrivacyInfoProvider;
import com.xiaomi.voiceassistant.widget.CardTaskManager;

import app.common.PreferenceHelper;

import engine.EngineListenerAdapter;

import app.thirdplayer.BaseMusicPlayer;
import app.thirdplayer.ThirdPlayerManager;

import neteaseplayer.NeteaseMusicPlayer;


import engine.AuxiliaryIntentionState;

import app.usage.UsageStatsProvider;

import model2.DataHolder2;

import app.voice.assistant.AppContextHolder;
import app.voice.assistant.AppInitializer;

import com.fasterxml.jackson.databind.node.ObjectNode;

import miui.os.Build;

import app.intent.AccessibilityInfoProvider;
import app.intent.CardStateHelper;
import appstate.IntentManager;

import app.card.InstructionOperationMapFactory;

import display.DisplayStatus;


import assistant.AssistantIdHelper;

import wakeup.AudioWakeupHelper;


import privacy.PrivacySwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConversationManager {
    private static final String TAG = "ConversationManager";

    public static volatile ConversationManager instance;

    /**
     * Receives recognition text: onResult for each partial result and onFinish when recognition
     * finishes, both forwarded by recognitionListener.
     */
    public interface ResultListener {
        void onResult(String str);

        void onFinish();
    }

    /**
     * Notified by playbackListener: onOpCountDecreased when the engine reports recognition start,
     * onOpPostProcess when it reports the end.
     */
    public interface OperationListener {
        void onOpCountDecreased();

        void onOpPostProcess();
    }

    /**
     * Called from startVoiceAssistByAction when a force-stop intent is sent.
     */
    public interface StopListener {
        void onStop();
    }

    /**
     * Set by init2 and set back to null by release; it is null before init2 runs.
     */
    public ConversationManager2 speechManager;
    /**
     * The synchronized wrapper makes each single add or remove atomic, and recognitionListener
     * holds the list's own monitor while it iterates.
     */
    public final List<ResultListener> resultListeners = Collections.synchronizedList(new ArrayList<ResultListener>());
    /**
     * Add and remove lock on OperationListener.class; playbackListener iterates over a copy taken
     * under that lock.
     */
    public final List<OperationListener> stateListeners = new ArrayList<>();
    public OperationManager operationManager;
    /**
     * Installed on ConversationManager2 by init2 as the engine's source of device and app state.
     * Methods that return null, false, 0 or an empty string give the engine no data for that item.
     */
    public final AuxiliaryIntentionState engineCallback = new AuxiliaryIntentionState() {
        @Override
        public List<Application.AppItem> getSystemAppItems() {
            // System and installed app items both come from the same accessibility-based list.
            return AccessibilityInfoProvider.getAppItems();
        }

        @Override
        public List<Application.AppItem> getInstalledAppItems() {
            return AccessibilityInfoProvider.getAppItems();
        }

        /**
         * Rebuilding the accessibility info refreshes the app items and their stored copy.
         */
        @Override
        public void refreshAppList(boolean force) {
            AccessibilityInfoProvider.buildAccessibilityInfo(false);
        }

        @Override
        public List<Application.AppItem> getQuickAppItems() {
            return null;
        }

        @Override
        public List<Application.AppItem> getThirdPartyAppItems(Context context) {
            return null;
        }

        @Override
        public List<String> getLaunchSourceList() {
            // The current launch source becomes a list of at most one entry. An empty or null
            // source gives an empty list, not null.
            String launchSource = getWakeupChannel();
            List<String> result = new ArrayList<>();
            if (!TextUtils.isEmpty(launchSource)) {
                result.add(launchSource);
            }

            return result;
        }

        @Override
        public LinkedHashMap<String, TtsVendorOption> getToneMap() {
            return TtsVendorSettings.getVendorOptions();
        }

        @Override
        public TtsVendorConfig getTtsConfig() {
            return TtsVendorSettings.getVendorConfig();
        }


        @Override
        public boolean isSwitchToneActive() {
            return TtsVendorSettings.isVendorChanged();
        }

        @Override
        public void applyTtsConfig(Settings.TtsConfig config) {
            TtsVendorSettings.applyToTtsConfig(config);
        }


        @Override
        public String getBuildType() {
            // The flags are checked in order and the first true one wins. If none is true, or
            // reading a flag throws, the result stays the empty string.
            String x = "";
            try {
                if (Build.IS_STABLE_VERSION) {
                    x = "Stable";
                } else if (Build.IS_DEVELOPMENT_VERSION) {
                    x = "Dev";
                } else if (Build.IS_ALPHA_BUILD) {
                    x = "Alpha";
                } else if (Build.IS_OFFICIAL_VERSION) {
                    x = "Official";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return x;
        }


        @Override
        public String getLang() {
            // The fixed tag ENGINE_LANGUAGE_YUE is reported whatever the TTS settings are.
            return ENGINE_LANGUAGE_YUE;
        }


        @Override
        public String getPrefix() {
            return "";
        }

        @Nullable
        @Override
        public Pair<String, String> getCurrentPair() {
            return null;
        }

        @Override
        public String getVendor() {
            return ENGINE_NAME;
        }

        @Override
        public String getSessionTag() {
            return null;
        }


        @Override
        public String fetchSkillPage(Map<String, String> lastAsr) {
            return null;
        }


        @Override
        public boolean isBusy() {
            return false;
        }


        @Override
        public com.xiaomi.ai.api.common.Context getExtraContext() {
            return null;
        }


        @Override
        public boolean isSkipWakeup() {
            return false;
        }


        @Override
        public void cancel() {

        }


        @Override
        public void onSessionReset() {
            // A session reset re-registers the contact observer through AppInitializer.
            AppInitializer.getInstance().registerContactObserver();
        }


        @Override
        public String getWakeupChannel() {
            // Returns the value last stored by setLaunchParams, which is empty until it is called.
            return launchSource;
        }


        @Override
        public void sendQuery(String wholeQuery, String decodeResult,
                                      String quickResponse, String traceInfo) {

        }


        @Override
        public Instruction<Nlp.AuxiliaryIntention> getAuxiliaryInstruction() {
            return null;
        }


        @Override
        public Instruction[] getInstructions() {
            return DisplayStatus.getInstructions();
        }


        @Override
        public Application.SimulateClickState fetchClickState(boolean readObject) {
            return AccessibilityInfoProvider.getSimulateClickState(readObject);
        }


        // Returns package names from most to least recently used, cut to the first top entries
        // unless top is -1. Example: usage {a=300, b=100, c=200} with top 2 gives [a, c]. Returns
        // null when usage stats are unavailable or every package is filtered out, and top 0 gives
        // an empty list. top must be -1 or non-negative, because any other negative value reaches
        // the ArrayList constructor as a negative capacity.
        @Override
        public List<String> getRecentAppPackages(int top, @Nullable DynamicContext.StringFilter filter) {
            UsageStatsProvider provider = UsageStatsProvider.getInstance(AppContextHolder.getContext());
            Map<String, Long> usageMap = provider.queryLastUsedMap();
            List<String> ret = null;
            if (usageMap == null) {
                return null;
            }

            List<DataHolder2> usageList = new ArrayList<>();
            for (Map.Entry<String, Long> entry : usageMap.entrySet()) {
                String packageName = entry.getKey();
                // Packages the filter rejects are left out; a null filter keeps them all.
                if (filter != null && !filter.accept(packageName)) {
                    continue;
                }

                DataHolder2 holder = new DataHolder2();
                holder.setName(packageName);
                holder.setTimestamp(entry.getValue());

                usageList.add(holder);
            }

            // Only builds a list when at least one package passes the filter; with no package
            // the result is null.
            if (usageList.size() > 0) {
                // Descending timestamp order puts the newest use first.
                usageList.sort((h1, h2) -> Long.compare(h2.getTimestamp(), h1.getTimestamp()));

                int retSize = usageList.size();
                if (top != -1) {
                    retSize = Math.min(retSize, top);
                }
                ret = new ArrayList<>(retSize);

                for (int i = 0; i < retSize; ++i) {
                    ret.add(usageList.get(i).getName());
                }
            }

            return ret;
        }


        @Override
        public String getAssistantId(Context context) {
            return AssistantIdHelper.getId(context);
        }


        @Override
        public boolean isInterruptDialog() {
            // Reads the stored key_interrupt_dialog preference, which is false when it has not
            // been set.
            return PreferenceHelper.getBoolean3(AppContextHolder.getContext(),
                "key_interrupt_dialog", false);
        }


        @Override
        public List<ContextPayload> getInteractionPayloads() {
            return null;
        }


        @Override
        public String getAppVersion(Context context) {
            return null;
        }

        @Override
        public int getVersionCode() {
            return 0;
        }

        @Override
        public Application.VoiceWakeupState getVoiceWakeupState() {
            // Always reports voice wakeup as closed, with an unknown type.
            Application.VoiceWakeupState voiceWakeupState = new Application.VoiceWakeupState();
            voiceWakeupState.setIsOpen(false);
            voiceWakeupState.setType(Application.VoiceWakeupType.UNKNOWN);
            return voiceWakeupState;
        }


        @Override
        public com.xiaomi.ai.api.common.Context clearAnswerPrivacy(Instruction instruction) {
            return EdgeNluFacadeHelper.clearAnswerPrivacyInfo(instruction);
        }


        @Override
        public boolean isSwitchOn(String packageName) {
            return PrivacyInfoProvider.isPrivacySwitchOpen(packageName);
        }


        @Override
        public boolean isCantoneseSelected() {
            return TtsVendorSettings.isCantoneseDeepSound();
        }


        @Override
        public ObjectNode getObjectNode() {
            return DisplayStatus.getState();
        }


        @Override
        public boolean isPrivacyAllowed() {
            return PrivacySwitches.isOpen();
        }


        @Override
        public void setPrivacyEnabled(boolean enabled) {
            PrivacySwitches.setOpen(enabled);
        }


        @Override
        public AccessibilityInfo fetchPageInfo(boolean enabled) {
            // The enabled argument is not passed on: page info is always built with true, while
            // refreshAppList builds with false.
            return AccessibilityInfoProvider.buildAccessibilityInfo(true);
        }


        @Override
        public void sendTextWithFlags(String thirdPartySDKType, ObjectNode musicPlayPayload,
                                        boolean autoExit, String dialogId) {
            // KUGOU and NETEASE each map to one package. Any other type leaves pkg null, which
            // skips setting the current package but still asks ThirdPlayerManager for a player.
            // thirdPartySDKType must not be null, because equals is called on it.
            String pkg = null;
            if (thirdPartySDKType.equals(Launcher.ThirdPartySDKType.KUGOU.name())) {
                pkg = "com.kugou.android";
            } else if (thirdPartySDKType.equals(Launcher.ThirdPartySDKType.NETEASE.name())) {
                pkg = "com.netease.cloudmusic";
            } else {
                LogUtils.error(TAG, "thirdPartySDKType error, return not support thirdPartySDKType");
            }

            if (!TextUtils.isEmpty(pkg)) {
                ThirdPlayerManager.getInstance().setCurrentPackage(pkg);
            }

            BaseMusicPlayer player = ThirdPlayerManager.getInstance().getPlayer(pkg);
            if (player != null) {
                player.onEvaluate(null);
            }

            // Only a NeteaseMusicPlayer is told to play, from the given dialogId. Any other player
            // found is only evaluated and logged.
            if (player instanceof NeteaseMusicPlayer) {
                LogUtils.d(TAG, "play NETEASE");
                ((NeteaseMusicPlayer)player).playFromPackage(null, 0, dialogId);
            } else {
                LogUtils.d(TAG, "do not support this player [" + pkg + "]");
            }
        }
    };

    /**
     * Added to OperationManager by init2 and removed by release. Only onOpPostProcess does more
     * than log.
     */
    public OperationManager.OperationProcessListener operationResultListener = new OperationManager.OperationProcessListener() {

        @Override
        public void onOpDecreaseCount() {
            LogUtils.d(TAG, "onPostOpDecreaseOpCount");

        }

        @Override
        public void onOpPreProcess() {
            LogUtils.d(TAG, "onPreOpProcess");


        }

        @Override
        public void onOpPostProcess() {
            LogUtils.d(TAG, "onPostOpProcess");
            // When the finished operation expects a spoken reply, listening restarts through
            // VoiceService with the docker-icon action. This is skipped when the current card name
            // contains QueryEditBar, and a null card name counts as not cancelled.
            if (OperationManager.getInstance().isExpectSpeech()) {
                LogUtils.d(TAG, "is expect speech");
                boolean isCanceled = false;
                String curCard = CardStateHelper.getCurrentCard();
                if (curCard != null) {
                    isCanceled = curCard.contains("QueryEditBar");
                }

                if (!isCanceled) {
                    startVoiceAssistByAction(VoiceService.ACTION_DOCKER_VOICE_ICON_START_VOICE_ASSIST);
                }
            }

        }
    };
    private static final String ENGINE_NAME = "DeepSound";

    private static final String ENGINE_LANGUAGE_YUE = "yue-Hans-cant1236";

    /**
     * Source of the last launch, written by setLaunchParams and read by getWakeupChannel and
     * getLaunchSourceList.
     */
    public String launchSource = "";

    public static ConversationManager getInstance() {
        // Double-checked locking on a volatile field; release sets the instance back to null.
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before release and before engine events arrive, because release dereferences the
     * speechManager and operationManager set here. OperationManager is initialised before the
     * handlers are registered and before it is added as a listener.
     */
    public void init2() {
        OperationManager.getInstance().init();
        InstructionOperationMapFactory operationMapFactory = InstructionOperationMapFactory.getInstance();
        operationMapFactory.registerHandlers();
        speechManager = ConversationManager2.getInstance();
        operationManager = OperationManager.getInstance();
        operationManager.addOperationResultListener(operationResultListener);

        // OperationManager itself receives the engine's results.
        speechManager.addListener(operationManager);

        speechManager.setEngine(engineCallback);
        speechManager.addExtraListener(sessionListener);
        speechManager.addRecognitionStateListener(playbackListener);
        speechManager.addSpeechStateListener(recognitionListener);
    }

    public final EngineListenerAdapter sessionListener = new EngineListenerAdapter() {};

    /**
     * Registered through addRecognitionStateListener, so recognition start and end become
     * onOpCountDecreased and onOpPostProcess on each OperationListener.
     */
    public final ConversationManager2.RecognitionStateListener playbackListener = new ConversationManager2.RecognitionStateListener() {
        @Override
        public void onStart() {
            List<OperationListener> listeners;
            synchronized (OperationListener.class) {
                // Copying under the lock lets a listener add or remove OperationListeners from
                // inside its own callback.
                listeners = new ArrayList<>(stateListeners);
            }
            for (OperationListener listener : listeners) {
                listener.onOpCountDecreased();
            }

        }


        @Override
        public void onEnd() {
            List<OperationListener> listeners;
            synchronized (OperationListener.class) {
                listeners = new ArrayList<>(stateListeners);
            }
            for (OperationListener listener : listeners) {
                listener.onOpPostProcess();
            }
        }
    };

    /**
     * Registered through addSpeechStateListener, so partial text and the finish event reach every
     * ResultListener.
     */
    public final ConversationManager2.SpeechStateListener recognitionListener = new ConversationManager2.SpeechStateListener() {
        @Override
        public void onPartial(String recognized) {
            // The list's monitor is held through all callbacks, so a listener must not add or
            // remove result listeners from inside onResult or onFinish. That change would modify
            // the live list mid-loop and can make the iterator throw
            // ConcurrentModificationException.
            synchronized (resultListeners) {
                for (ResultListener listener : resultListeners) {
                    listener.onResult(recognized);
                }
            }
        }

        @Override
        public void onFinish() {
            synchronized (resultListeners) {
                for (ResultListener listener : resultListeners) {
                    listener.onFinish();
                }
            }
        }
    };

    public void onAwakenVoiceAssistant(
            byte[] data, int audioSampleRate, int outputChannelNumber, int bytePerSample) {
        LogUtils.d(TAG, "onAwakenVoiceAssistant");
        // Only 16 kHz, four-channel, 2-byte-per-sample audio is fed to the wakeup helper. Any
        // other format is dropped after the log line.
        if ((audioSampleRate != 16000) || (outputChannelNumber != 4) || (bytePerSample != 2)) {
            return;
        }

        AudioWakeupHelper.feedAudio(data);
    }

    public void setLaunchParams(CardTaskManager.LaunchParams params) {
        // params must not be null. Its source becomes the launch source that later engine queries
        // see.
        launchSource = params.source;
    }

    public void addStateListener(OperationListener listener) {
        // This is the same class lock that playbackListener takes when it copies the list.
        synchronized (OperationListener.class) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(OperationListener listener) {
        synchronized (OperationListener.class) {
            stateListeners.remove(listener);
        }
    }

    public void addResultListener(ResultListener listener) {
        // The class lock is separate from the list's own monitor. It is the synchronized wrapper
        // that orders each add against the iteration in recognitionListener.
        synchronized (ResultListener.class) {
            resultListeners.add(listener);
        }
    }

    public void removeResultListener(ResultListener listener) {
        synchronized (ResultListener.class) {
            resultListeners.remove(listener);
        }
    }

    public void cancelTts(String text) {
        OperationManager.getInstance().cancelAndAddTts(text);
    }

    public void removeStopListener(StopListener listener) {
        // The same lock guards stopListeners in addStopListener and in the copy taken by
        // startVoiceAssistByAction.
        synchronized (StopListener.class) {
            stopListeners.remove(listener);
        }
    }

    public void addStopListener(StopListener listener) {
        synchronized (StopListener.class) {
            stopListeners.add(listener);
        }
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Starts VoiceService with the given action and fixed extras describing a docker voice-button
     * request, with TTS on, the microphone not closed and VAD not disabled.
     */
    public void startVoiceAssistByAction(String action) {
        Intent intent = new Intent(AppContextHolder.getContext(), VoiceService.class);
        intent.setAction(action);
        intent.putExtra("fromTV", false);
        intent.putExtra("isCloseMic", false);
        intent.putExtra("queryOrigin", "VoiceButtonAtDocker");
        intent.putExtra("disableVad", false);
        intent.putExtra("need_tts", true);
        AppContextHolder.getContext().startService(intent);
        // startService only queues the intent, so the stop listeners run here without waiting for
        // the service to stop the engine on its own thread.
        if (VoiceService.ACTION_FORCE_STOP_VOICE_ASSIST.equals(action)) {
            // Iterates over a copy taken under the StopListener.class lock that add and remove use.
            List<StopListener> listeners;
            synchronized (StopListener.class) {
                listeners = new ArrayList<>(stopListeners);
            }
            for (StopListener stopListener : listeners) {
                stopListener.onStop();
            }
        }
    }

    /**
     * VoiceService handles this action by building a RequestInfo from the intent and calling
     * startQuery after stopping the engine.
     */
    public void startTextAssist(String text) {
        Intent intent = new Intent(AppContextHolder.getContext(), VoiceService.class);
        intent.setAction(VoiceService.ACTION_VOICE_TRIGGER_START_TEXT_ASSIST);
        intent.putExtra("queryOrigin", "1");
        intent.putExtra("query_type", 2);
        intent.putExtra("assist_query", text);
        intent.putExtra("assist_text_shown", 1);
        AppContextHolder.getContext().startService(intent);

    }

    /**
     * Unhooks each object init2 registered, then releases ConversationManager2 and the other
     * singletons. It requires a prior init2 and runs once per instance, because speechManager is
     * set to null here.
     */
    public void release() {
        operationManager.removeOperationResultListener(operationResultListener);
        speechManager.removeListener(operationManager);
        speechManager.removeExtraListener(sessionListener);
        speechManager.removeRecognitionStateListener(playbackListener);
        speechManager.removeSpeechStateListener(recognitionListener);
        speechManager.release();
        speechManager = null;
        VoiceStateManager.getInstance().release();
        OperationManager.getInstance().uninit();
        DisplayStatus.clear();
        IntentManager.getInstance().release();
        // Clearing the singleton makes the next getInstance create a fresh manager, which needs
        // init2 again.
        instance = null;
    }


    /**
     * Guarded by the StopListener.class lock in addStopListener, removeStopListener and
     * startVoiceAssistByAction.
     */
    public final List<StopListener> stopListeners = new ArrayList<>();
}
