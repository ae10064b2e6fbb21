/*
 * Sets up the wakeup detector once per process and reacts to spotted phrases. getInstance creates
 * the singleton lazily. The constructor registers a WakeupCallbackAdapter with WakeupDetector,
 * passes a fixed string to WakeupEngineInterface.a, then calls WakeupDetector.init with an empty
 * string. Of the adapter's callbacks, onPhraseSpotted alone acts on a result; the rest only log or
 * do nothing. The adapter is a static nested class, so it keeps no reference to the engine
 * instance.
 */
package app.voice.assistant;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;
import com.xiaomi.asr.engine.jni.WakeupEngineInterface;
import com.xiaomi.voiceassistant.ConversationManager;
import com.xiaomi.voiceassistant.R;

import voice.AsrFlag;
import wakeup.WakeupCallback;
import wakeup.WakeupDetector;
import wakeup.WakeupResult;

public final class WakeupEngine {
    public static WakeupEngine instance;

    public static WakeupEngine getInstance() {
        // The inner null check stops two threads that both saw null from each running the
        // constructor's detector setup.
        if (instance == null) {
            synchronized (WakeupEngine.class) {
                if (instance == null) {
                    instance = new WakeupEngine();
                }
            }
        }
        return instance;
    }

    public WakeupEngine() {
        String TAG = "AiVoiceWakeupEngine";
        LogUtils.debug(TAG, "AiVoiceWakeupEngine init \n");
        // Registered before WakeupDetector.init, so the adapter is in place by the time detection
        // is initialized.
        WakeupDetector.setCallback(new WakeupCallbackAdapter());
        WakeupEngineInterface.a("wakeup-engine-1.0.6");
        WakeupDetector.init("");
    }

    public static class WakeupCallbackAdapter implements WakeupCallback {
        @Override
        public void onReady() {
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onInit(boolean success) {
            String TAG = "AiVoiceWakeupEngine";
            LogUtils.debug(TAG, "onInit:" + success + "\n");
            // Logs the detector version once init reports back, next to the success flag.
            LogUtils.debug(TAG, "唤醒版本:" + WakeupDetector.getVersion() + "\n");
        }
        @Override
        public void onPartialResult(boolean isFinal, String filterPhrase) {
        }
        @Override
        public void onLevel(float level, boolean isFinalLevel) {
        }
        @Override
        public void onText(String s) {
        }

        @Override
        public void onDetectResult(boolean acceptedWakeup, boolean rawDetected, float score, int modelIndex) {
        }

        @Override
        public void onPhraseSpotted(WakeupResult result) {
            String TAG = "AiVoiceWakeupEngine";
            LogUtils.debug(TAG, "onPhraseSpotted:" + result.getPhrase() + ", is wakeup:" + result.isWakeup() + "\n");
            // Only wakeup results act. A wakeup while AsrFlag is off shows the loading toast and
            // returns without starting; with AsrFlag on, ConversationManager starts the assistant
            // by action. A non-wakeup phrase is only logged.
            if (result.isWakeup()) {
                if (!AsrFlag.isEnabled()) {
                    // With no context from AppServices the toast is skipped, but the method still
                    // returns without starting the assistant.
                    if (AppServices.getContext() != null) {
                        ToastUtils.showToastRes(AppServices.getContext(), R.string.toast_notify_selteto_loading, 1);
                    }
                    return;
                }
                ConversationManager.getInstance().startVoiceAssistByAction("com.miui.nortetra.ACTION_VOICE_TRIGGER_START_VOICEASSIST");
            }
        }

        @Override
        public void onAudioStarted() {
            String TAG = "AiVoiceWakeupEngine";
            LogUtils.debug(TAG, "onStartAudio\n");
        }

        @Override
        public void onAudioStopped() {
            String TAG = "AiVoiceWakeupEngine";
            LogUtils.debug(TAG, "onStopAudio\n");
        }

        @Override
        public void onAudioConflict() {
            String TAG = "AiVoiceWakeupEngine";
            LogUtils.debug(TAG, "onConflictAudio\n");
        }

        @Override
        public void onAudioData(byte[] audioData) {
            String TAG = "AiVoiceWakeupEngine";
            // Logs only the chunk size, not the audio itself.
            LogUtils.debug(TAG, "onAudioData:" + audioData.length + "\n");
        }

        @Override
        public void onAudioChunk(byte[] audioData, boolean isSpeechFrame) {
        }

        @Override
        public void onRelease() {
            String TAG = "AiVoiceWakeupEngine";
            LogUtils.debug(TAG, "onRelease\n");
        }
    }
}
