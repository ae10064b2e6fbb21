/*
 * Connects one speech session and the shared audio player to listeners registered by the rest of
 * the app. The constructor builds an AudioController and registers it as an engine listener. It
 * creates the inner callback objects, giving three to the session and the playback one to
 * AudioTrackPlayer. Session and playback callbacks go through the notify methods, which fan out to
 * conversationListeners and, for some events, to the speech and recognition state lists and
 * Android broadcasts. Query, cancel and session-info calls are delegated to engine, so setEngine
 * must come first. getInstance lazily builds one shared instance, and release tears it down and
 * clears it so the next getInstance builds a fresh one.
 */
package com.xiaomi.voiceassistant;

import android.content.Intent;
import android.media.AudioTrack;
import android.util.Pair;

import audio.recorder.AudioTrackPlayer;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.AiResult;
import com.xiaomi.ai.ClientRequest;
import com.xiaomi.ai.SpeechListener;
import com.xiaomi.ai.SpeechEventCallback;
import com.xiaomi.ai.InstructionCallback;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.execute.SpeechEngineTask;

import engine.EngineListener;
import engine.ExtraEngineListener;

import audio.playback.AudioConfig2;

import app.common.ThreadUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.voice.assistant.AudioController;
import app.voice.assistant.ContextRegistry;
import app.voice.assistant.RemoteControlManager;

import com.fasterxml.jackson.databind.node.ObjectNode;

import app.offline.OfflineResourceUtil;

import app.intent.FullDuplexUtils;
import app.intent.IntentDispatcher;

import engine.AuxiliaryIntentionState;

import report.ReportManager;

import dispatch.ContextDispatcher;

import speechrequest.RequestInfo;

public final class ConversationManager2 {
    public boolean withVoice;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object;
     * release sets it back to null.
     */
    public static volatile ConversationManager2 instance;
    /**
     * Stays null until setEngine; sendQuery, sendTextWithFlags, cancelSession and getSessionInfo
     * dereference it directly.
     */
    public AuxiliaryIntentionState engine;
    /**
     * Backed by a concurrent map, so adding a listener twice keeps one entry, and a listener may
     * add or remove listeners during a notify loop without a ConcurrentModificationException. Call
     * order is not registration order.
     */
    public final Set<EngineListener> conversationListeners = Collections
            .newSetFromMap(new ConcurrentHashMap<EngineListener, Boolean>(6, 0.9f, 1));
    /**
     * No notify method in this class iterates this set; release only removes the recognizer from
     * it.
     */
    public final Set<ExtraEngineListener> extraListeners = Collections
            .newSetFromMap(new ConcurrentHashMap<ExtraEngineListener, Boolean>(6, 0.9f, 1));

    public final Set<Object> lockedObjects = Collections
            .newSetFromMap(new ConcurrentHashMap<Object, Boolean>(3, 0.9f, 1));


    /**
     * Copy-on-write lists, so notify methods iterate a snapshot; add and remove synchronize on the
     * listener interface's class object.
     * Registering the same listener twice means it receives every callback twice.
     */
    public final List<RecognitionStateListener> recognitionStateListeners = new CopyOnWriteArrayList<>();
    public final List<SpeechStateListener> speechStateListeners = new CopyOnWriteArrayList<>();

    /**
     * Created once in the constructor; the partial listener is not handed to the session here, so
     * getPartialListener is how other code reaches it.
     */
    public PartialTextListener partialListener;
    public AsrCallbackListener asrListener;
    public InstructionListener instructionListener;
    public ErrorListener errorListener;
    /**
     * Installed as the player's primary config in the constructor and cleared from the player in
     * release.
     */
    public final AudioConfig2 playListener;

    /**
     * Initialised before the constructor body runs, so the constructor can already register
     * callbacks on it.
     */
    public final ContextDispatcher session = SpeechEngineTask.getInstance();
    public AudioController recognizer;

    /**
     * The recognizer is initialised before it joins conversationListeners, so it never receives a
     * callback before init.
     */
    public ConversationManager2() {
        recognizer = new AudioController();
        recognizer.init();
        conversationListeners.add(recognizer);

        partialListener = new PartialTextListener();
        asrListener = new AsrCallbackListener();
        instructionListener = new InstructionListener();
        errorListener = new ErrorListener();
        session.dispatchContext(asrListener);
        session.dispatchEvent(instructionListener);
        session.dispatchDirective(errorListener);

        playListener = new PlayCallbackListener();
        AudioTrackPlayer.getInstance().setPrimaryConfig(playListener);
    }

    /**
     * Becomes a no-op after release, because release nulls recognizer.
     */
    private void applyVad(boolean enable) {
        if (recognizer != null) {
            recognizer.resetAudio(enable);
        }
    }

    /**
     * Overloads Object.notifyAll() with a String parameter, which is why PartialTextListener has
     * to qualify the call with ConversationManager2.this.
     */
    public final void notifyAll(String voiceText) {
        for (EngineListener listener : conversationListeners) {
            listener.onAll(voiceText);
        }
    }

    public final void notifyAllWithFlag(String s, boolean isOnlineTimeOut, String mStartFrom) {
        for (EngineListener listener : conversationListeners) {
            listener.onAll(s, isOnlineTimeOut, mStartFrom);
        }
    }

    /**
     * May pass a null result straight through, as AsrCallbackListener.onFailure does when the
     * session gives none.
     */
    public final void notifyAsrResult(AiResult result) {
        for (EngineListener listener : conversationListeners) {
            listener.onAsrResult(result);
        }
    }

    /**
     * Reports the error first, then tells engine listeners, then closes every open recognition and
     * speech state, so state listeners see an end even though no VAD end arrived.
     */
    public final void notifyError(SelteToSpeechError error) {
        ReportManager.getInstance().onError(error);
        for (EngineListener listener : conversationListeners) {
            listener.onError(error);
        }

        for (RecognitionStateListener listener : recognitionStateListeners) {
            listener.onEnd();
        }
        for (SpeechStateListener listener : speechStateListeners) {
            listener.onFinish();
        }
    }

    /**
     * withVoice is consumed by one batch: if it is true, every listener gets the three-argument
     * call, then the flag is reset to false and the next batch uses the two-argument call.
     */
    public final void notifyInstruction(Instruction[] instructions, boolean runExecute) {
        for (EngineListener listener : conversationListeners) {
            if (withVoice) {
                listener.onInstruction(instructions, runExecute, true);
            } else {
                listener.onInstruction(instructions, runExecute);
            }
        }
        withVoice = false;
    }

    /**
     * Sends the same text to engine listeners and speech-state listeners; the speech-state side
     * also gets null from notifyVadStart.
     */
    public final void notifyPartial(String voiceText) {
        for (EngineListener listener : conversationListeners) {
            listener.onPartial(voiceText);
        }

        for (SpeechStateListener listener : speechStateListeners) {
            listener.onPartial(voiceText);
        }
    }

    /**
     * Listeners run before the action_tts_start broadcast goes out through the context held by
     * ContextRegistry.
     */
    public final void notifyPlayBegin(AudioTrack track) {
        for (EngineListener listener : conversationListeners) {
            listener.onPlayBegin(track);
        }
        Intent intent = new Intent("action_tts_start");
        ContextRegistry.getInstance().getContext().sendBroadcast(intent);
    }


    /**
     * isReset becomes the is_interrupted extra of the action_tts_finish broadcast;
     * PlayCallbackListener passes its withError flag here.
     */
    public final void notifyPlayFinish(boolean isReset) {
        for (EngineListener listener : conversationListeners) {
            listener.onPlayFinish();
        }
        Intent intent = new Intent("action_tts_finish");
        intent.putExtra("is_interrupted", isReset);
        ContextRegistry.getInstance().getContext().sendBroadcast(intent);
        for (SpeechStateListener listener : speechStateListeners) {
            listener.onFinish();
        }
    }

    public final void notifyRmsChanged(float rms) {
        for (EngineListener listener : conversationListeners) {
            listener.onRmsChanged(rms);
        }
    }

    /**
     * isReset is not forwarded; listeners get onTtsEnd with no argument.
     */
    public final void notifyTtsEnd(boolean isReset) {
        for (EngineListener listener : conversationListeners) {
            listener.onTtsEnd();
        }
    }

    /**
     * Speech-state listeners get onPartial(null) to mark speech starting, so their implementations
     * must accept null text.
     */
    public final void notifyVadStart() {
        for (EngineListener listener : conversationListeners) {
            listener.onVadStart();
        }
        for (SpeechStateListener listener : speechStateListeners) {
            listener.onPartial(null);
        }
    }

    /**
     * Ends both the speech and recognition states after telling engine listeners.
     */
    public final void notifyVadEnd() {
        for (EngineListener listener : conversationListeners) {
            listener.onVadEnd();
        }
        for (SpeechStateListener listener : speechStateListeners) {
            listener.onFinish();
        }

        for (RecognitionStateListener listener : recognitionStateListeners) {
            listener.onEnd();
        }

    }

    /**
     * The status only reaches engine listeners; recognition listeners get onEnd whatever its
     * value.
     */
    public final void notifyVadEndFlag(boolean status) {
        for (EngineListener listener : conversationListeners) {
            listener.vadEnd(status);
        }
        for (RecognitionStateListener listener : recognitionStateListeners) {
            listener.onEnd();
        }
    }

    public void onSessionState(ObjectNode state) {
    }

    public void reset() {


    }

    /**
     * Stops speech with false and -1, unlike stopRecognition, which passes true.
     */
    public void cancel() {
        if (session != null) {
            session.stopSpeech(false, -1);
        }
    }

    public void cancelSession() {
        engine.cancel();
    }

    public void interrupt() {
        session.clearSession();
    }

    public void setEnabled(boolean enable) {
    }

    /**
     * Posts to the main thread, so applyVad runs later; a release in between turns it into a
     * no-op.
     */
    public void updateRecognizerAsync(final boolean enable) {
        ThreadUtil.runOnMainThread(() -> applyVad(enable));
    }

    public void sendQuery(String originQuery, String cta, String intentId, String intentJson) {
        engine.sendQuery(originQuery, cta, intentId, intentJson);
    }

    /**
     * The return value only says whether a session existed, not whether the event was delivered.
     */
    public boolean sendEvent(Event event) {
        if (session != null) {
            session.sendEvent(event);
            return true;
        }
        return false;
    }

    public void setEngine(AuxiliaryIntentionState engine) {
        this.engine = engine;
    }

    public void sendRequest(ClientRequest request, boolean async) {
        session.speak(request, async);
    }

    /**
     * Refreshes the playing package and checks offline resources before any listener is told that
     * recognition starts.
     */
    public void startRecognition(boolean isWithVoice) {
        RemoteControlManager.getInstance().updatePlayingPackageAsync();
        OfflineResourceUtil.getInstance().checkResourceValidity();
        LogUtils.debug("ConversationManagerImpl", "onStartSpeechRecognize  isWithVoice = " + isWithVoice);
        for (EngineListener listener : conversationListeners) {
            listener.onStartSpeechRecognize(isWithVoice);
        }
        for (RecognitionStateListener listener : recognitionStateListeners) {
            listener.onStart();
        }
    }

    /**
     * Stops playback and notifies listeners through stopEngine with a reset. It then stops the
     * session's speech only when a request is in flight and AEC mode is off, so with AEC on the
     * current request keeps running.
     */
    public void stopRecognition() {
        stopEngine(false, true);
        if (session != null
            && session.getCurrentRequest() != null
            && !FullDuplexUtils.isAecModeEnabled()) {
            session.stopSpeech(true, -1);
        }
    }

    /**
     * isReset only decides whether playback stops; the stop flag is what listeners receive.
     */
    public void stopEngine(boolean stop, boolean isReset) {
        if (isReset) {
            AudioTrackPlayer.getInstance().stopPlayback();
        }
        for (EngineListener listener : conversationListeners) {
            listener.onStopEngine(stop);
        }
    }

    /**
     * Detaches and releases the recognizer before destroying the session, then shuts down the
     * ThreadPoolManager pools and detaches the player config. Clearing instance makes the next
     * getInstance build a new manager.
     */
    public void release() {
        if (recognizer != null) {
            recognizer.release();
            conversationListeners.remove(recognizer);
            extraListeners.remove(recognizer);
            recognizer = null;
        }
        if (session != null) {
            session.destroy();
        }
        ThreadPoolManager.getInstance().shutdownAll(true);
        AudioTrackPlayer.getInstance().setPrimaryConfig(null);
        IntentDispatcher.getInstance().stop();
        instance = null;
    }

    /**
     * The list is already thread-safe; the lock on the interface class only serialises add and
     * remove. Unlike the sets, this list keeps duplicates.
     */
    public void addRecognitionStateListener(RecognitionStateListener listener) {
        synchronized (RecognitionStateListener.class) {
            recognitionStateListeners.add(listener);
        }
    }

    public void removeRecognitionStateListener(RecognitionStateListener listener) {
        synchronized (RecognitionStateListener.class) {
            recognitionStateListeners.remove(listener);
        }
    }

    public void addSpeechStateListener(SpeechStateListener listener) {
        synchronized (SpeechStateListener.class) {
            speechStateListeners.add(listener);
        }
    }

    public void removeSpeechStateListener(SpeechStateListener listener) {
        synchronized (SpeechStateListener.class) {
            speechStateListeners.remove(listener);
        }
    }

    public PartialTextListener getPartialListener() {
        return partialListener;
    }

    /**
     * The unsynchronised first check skips locking once an instance exists; the second check,
     * inside the lock, stops two threads that both saw null from each building one.
     */
    public static ConversationManager2 getInstance() {
        if (instance == null) {
            synchronized (ConversationManager2.class) {
                if (instance == null) {
                    instance = new ConversationManager2();
                }
            }
        }
        return instance;
    }

    public Pair<String, String> getSessionInfo() {
        return engine.getSessionInfo();
    }


    /**
     * Re-adding a listener that is already present has no effect because the set keeps one entry.
     */
    public void addListener(EngineListener listener) {
        LogUtils.debug("ConversationManagerImpl", "addConversationListener");
        conversationListeners.add(listener);
    }

    public void removeListener(EngineListener listener) {
        conversationListeners.remove(listener);
    }

    public void addExtraListener(ExtraEngineListener listener) {
        extraListeners.add(listener);
    }

    public void removeExtraListener(ExtraEngineListener listener) {
        extraListeners.remove(listener);
    }

    public AuxiliaryIntentionState getEngine() {
        return engine;
    }

    public void sendTextWithFlags(String originQuery, ObjectNode intent, boolean requestVoice, String apiVersion) {
        engine.sendTextWithFlags(originQuery, intent, requestVoice, apiVersion);
    }

    /**
     * Routes onResult to notifyPartial, which reaches engine and speech-state listeners, and
     * onPartialResult to notifyAll, which reaches only engine listeners; onError does nothing.
     */
    public class PartialTextListener implements RequestInfo.Listener {
        public PartialTextListener() {
        }

        @Override
        public void onError() {

        }

        @Override
        public void onResult(final String result) {
            LogUtils.debug("ConversationManagerImpl", "onPartial");
            notifyPartial(result);
        }

        @Override
        public void onPartialResult(String partial) {
            ConversationManager2.this.notifyAll(partial);
        }
    }

    /**
     * Maps session callbacks onto the notify methods: onFailure to the final-text and ASR-result
     * notifications, onSuccess to notifyPartial, onStart to notifyVadEnd, onStop to
     * notifyVadStart, onSpeakingChanged to notifyVadEndFlag.
     */
    public class AsrCallbackListener extends SpeechListener.SpeechListenerAdapter {

        @Override
        public void onFailure(AiResult result) {
            LogUtils.debug("ConversationManagerImpl", "onResults");
            // With a null result, listeners still get onAll, with empty text and a false timeout
            // flag, and notifyAsrResult then passes the null on.
            if (result != null) {
                notifyAllWithFlag(result.getQuery(), result.getIsOnlineTimeOut(), "mStartFrom");
            } else {
                for (EngineListener conversationListener : conversationListeners) {
                    conversationListener.onAll("", false, "mStartFrom");
                }
            }
            notifyAsrResult(result);
        }

        @Override
        public void onSuccess(AiResult result) {
            LogUtils.debug("ConversationManagerImpl", "onPartialResults");
            // A null result becomes an empty string, so listeners never get null from this path.
            notifyPartial(result != null ? result.getQuery() : "");
        }

        @Override
        public void onStart() {
            notifyVadEnd();
            LogUtils.warn("ConversationManagerImpl", "onEndOfSpeech !!!");
        }

        @Override
        public void onStop() {
            LogUtils.debug("ConversationManagerImpl", "vadStart");
            notifyVadStart();
        }

        @Override
        public void onVolumeChanged(float rmsdB) {
            notifyRmsChanged(rmsdB);
        }

        @Override
        public void onSpeakingChanged(boolean isSpeaking) {
            LogUtils.debug("ConversationManagerImpl", "vadEnd");
            notifyVadEndFlag(isSpeaking);
        }
    }

    /**
     * The session's isTtsPreempted flag arrives at listeners as the runExecute argument.
     */
    public class InstructionListener implements InstructionCallback {
        @Override
        public void onInstructions(Instruction[] instructions, boolean isTtsPreempted) {
            notifyInstruction(instructions, isTtsPreempted);
        }
    }

    /**
     * Each session error event is logged and then handled by notifyError, which also ends the open
     * states.
     */
    public class ErrorListener implements SpeechEventCallback {

        @Override
        public void onEvent(SelteToSpeechError error) {
            LogUtils.debug("ConversationManagerImpl", "VsErrorListener onError: " + error);
            notifyError(error);
        }

    }

    /**
     * onStart and onFinish reach listeners, onMarker only reports real playback start to
     * ReportManager, and onDataWritten only logs.
     */
    public class PlayCallbackListener implements AudioConfig2 {
        @Override
        public void onStart(AudioTrack track) {
            LogUtils.debug("ConversationManagerImpl", "PlayCallbackListener onPlayStart");
            notifyPlayBegin(track);
        }

        @Override
        public void onMarker() {
            ReportManager.getInstance().onTtsRealPlay();
            LogUtils.debug("ConversationManagerImpl", "PlayCallbackListener onRealStart");
        }

        @Override
        public void onDataWritten() {
            LogUtils.debug("ConversationManagerImpl", "PlayCallbackListener onFirstFrame");
        }

        @Override
        public void onFinish(boolean withError) {
            LogUtils.debug("ConversationManagerImpl", "PlayCallbackListener onPlayFinish");
            // Listeners and the finish broadcast are handled before onTtsEnd, and withError
            // becomes the broadcast's is_interrupted extra.
            notifyPlayFinish(withError);
            notifyTtsEnd(withError);
        }
    }

    /**
     * Told about partial text, with null when VAD starts, and onFinish on VAD end, playback finish
     * or error.
     */
    public interface SpeechStateListener {
        void onPartial(String text);

        void onFinish();
    }

    /**
     * onStart comes from startRecognition; onEnd comes on VAD end, the VAD end flag or an error.
     */
    public interface RecognitionStateListener {
        void onStart();

        void onEnd();
    }
}
