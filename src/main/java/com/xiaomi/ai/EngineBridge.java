/*
 * Coordinates one voice turn across the online engine (AiEngineManager), the offline engine
 * (OfflineProxy) and a microphone AudioRecordTask, and decides which path's result the turn uses.
 * Recorded audio goes to the online engine either at once or through a small pre-speech cache.
 * Online ASR/VAD callbacks and offline callbacks share the AtomicBoolean availability flags, and a
 * main-looper Handler runs the timeouts (overall ASR, partial result, offline ASR,
 * offline-speech-ended, close mic). Online NLP instructions pass a phone-call permission check
 * before they run; offline instructions are taken only once online is unusable or offline speech
 * is marked ended. A stored error reaches the error listener only after both paths are unusable. A
 * turn expects startRecord first, then startSpeechRecognize or startNlpRequest, which reset the
 * per-turn error and result flags.
 */
package com.xiaomi.ai;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.voice.assistant.ContextRegistry;
import audio.recorder.AudioRecordTask;
import audio.recorder.AudioTrackPlayer;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.Context;
import com.xiaomi.ai.api.common.Event;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.edge.EdgeNluFacade;
import com.xiaomi.ai.edge.model.EdgeAnswerResultV3;
import com.xiaomi.ai.utils.VoiceRecognizeUtils;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.evaluate.EvaluateHelperProxy;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.execute.AppListManager;
import com.xiaomi.voiceassistant.utils.SoundPoolHelper;
import com.xiaomi.voiceassistant.voiceservice.R;
import app.intent.CardStateHelper;
import app.intent.VadUtils;
import app.intent.FullDuplexUtils;
import debug.DebugUtil;
import audio.playback.AudioConfig2;
import audio.playback.PlaybackItem;
import report.ReportManager;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 引擎桥接
 * 说明: 协调在线引擎、离线引擎与录音之间的行为
 */
public final class EngineBridge {

    // ####################################   MSG types  ####################################
    private static final int CLOSE_MIC = 1;

    /**
     * Built lazily by getInstance and set back to null by releaseEngine, so the next getInstance
     * builds a new bridge that registers its callbacks with both engines again.
     */
    public static EngineBridge sInstance;

    /**
     * Registered as the online engine's error callback in the constructor; every engine error goes
     * to handleEngineError.
     */
    public final SpeechEventCallback errorHandler = this::dispatchEngineError;

    /**
     * Listener given to the offline engine in the constructor. The callback names do not match
     * their effect, so go by the bodies: onStart handles offline end of speech, onStop reports
     * local TTS start, onCancel reports TTS completion, onError and onFinish report a local speech
     * error, onWarning reports a local TTS error.
     */
    public final LocalEngineListener mEngineCallback =
            new LocalEngineListener() {
                @Override
                public void onStart() {
                    // Tells the ASR listener that speech ended, unless the network is up and cloud
                    // VAD is on; in that case the cloud side ends speech.
                    handleOfflineEndOfSpeech();
                }

                @Override
                public void onStop() {
                    LogUtils.info(TAG, "local tts start");
                    onTtsStart();
                }
                @Override
                public void onError(int errCode, String errMsg) {
                    LogUtils.debug(TAG, "offline onAsrError() called with: errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
                    // Drops the stored offline result, so a later phone-call execution cannot
                    // attach this turn's failed offline intention.
                    localResult = null;
                    onSpeechError();
                }

                @Override
                public void onSpeechEvent(SelteToSpeechError error) {
                    // Only logged; no availability flag or error changes here.
                    LogUtils.debug(TAG, "offline onNlpError() called with: error = [" + error.getCode() + " " + error.getLabel() + "]");
                }

                @Override
                public void onPartialText(String text) {
                    // Offline partial text is shown only when online is unusable, offline is
                    // usable and there is no network. It goes through mAsrCallback.onSuccess, so
                    // it clears the timers and arms CLOSE_MIC exactly like an online partial.
                    if (!mIsOnlineAble.get() && mIsOfflineAble.get() && !NetworkInfoUtils.isNetworkAvailable(
                            ContextRegistry.getInstance().getContext())) {
                        AiResult result = new AiResult();
                        result.query = text;
                        mAsrCallback.onSuccess(result);
                    }
                }

                @Override
                public void onInstructionsParsed(Instruction[] instructions, AiResult iResultCallback) {
                    // Offline instructions are ignored once an online final ASR result has been
                    // delivered. They are taken only while offline is usable and either offline
                    // speech is marked ended (800 ms after an online error, or 3300 ms after VAD
                    // start) or online is already unusable.
                    if (!mIsMiEngineASRed.get()) {
                        if (mIsOfflineAble.get()
                                && (mOfflineSpeechEnded || !mIsOnlineAble.get())) {
                            ReportManager.getInstance().onNlpRecv();
                            // Keeps the offline engine's online-timeout flag; speak() checks it to
                            // choose between online TTS and ending playback.
                            mIsOnlineTimeOut = iResultCallback.getIsOnlineTimeOut();
                            // Marking online unusable makes handleOnlineNlpEnd ignore any online
                            // instructions that arrive later in this turn.
                            mIsOnlineAble.getAndSet(false);
                            mIsOfflineAble.getAndSet(true);
                            mDonotShowError.getAndSet(false);
                            // isOffline is true here, and it is passed on to the instruction
                            // listener.
                            handleInstruction(instructions, true);
                        }
                    }
                }

                @Override
                public void onLocalResult(LocalSpeechResult localSpeechResult) {
                    // executeInstructions reads this result's intention JSON and ids on the
                    // phone-call path and in evaluation mode.
                    localResult = localSpeechResult;
                }

                @Override
                public void onCancel() {
                    LogUtils.info(TAG, "onTtsEnd");
                    onTtsCompletion();
                }

                @Override
                public void onFinish() {
                    LogUtils.info(TAG, "onLocalError MSG_SPEECH_ERROR");
                    onSpeechError();
                }

                @Override
                public void onWarning(int errCode, String errMsg) {
                    LogUtils.debug(TAG,
                            "MSG_TTS_ERROR --> onTtsError() called with: errCode = [" + errCode + "], errMsg = [" + errMsg + "]");
                    onTtsError2();
                }

                @Override
                public void onFinalResult(AiResult localSpeechResult) {
                    LogUtils.info(TAG, "offline asr end ");
                    // Cancels the 2 s offline ASR timeout armed by onVadEnd, because the offline
                    // final result has arrived.
                    mHandler.removeMessages(MSG_OFFLINE_ASR_TIME_OUT);
                    if (mAudioRecordTask != null) {
                        mAudioRecordTask.stopRecord();
                    }
                    // The all-zero check runs only after recording is stopped; an all-zero buffer
                    // becomes error -1002 with both paths disabled, and no result is delivered.
                    if (mAudioRecordTask != null && mAudioRecordTask.isBufferAllZero()) {
                        emptyBufferErrorOccurs();
                        return;
                    }
                    if (mIsOfflineAble.get()) {
                        // The offline final text reaches the listener only if no online final was
                        // delivered first. mIsMiEngineASRed is not set here, so
                        // handleOnlineAsrResult can still deliver an online final afterwards.
                        if (!mIsMiEngineASRed.get() && mAsrListener != null) {
                            mAsrListener.onFailure(localSpeechResult);
                        }
                    }
                }
            };

    /**
     * Receives online NLP instructions from the engine.
     */
    public final InstructionCallback instructionCallback = new InstructionCallback() {
        @Override
        public void onInstructions(Instruction[] instructionArray, boolean isFinish) {
            LogUtils.info(TAG, "onInstruction");
            // An online NLP result ends the waiting, so every pending timer (timeouts and
            // CLOSE_MIC) is dropped.
            mHandler.removeCallbacksAndMessages(null);
            boolean shouldStopRecord = false;
            // Recording normally keeps running in AEC (full duplex) mode; it is stopped here only
            // when the result contains an Application.SimulateClickV0 instruction.
            for (Instruction ins : instructionArray) {
                if (TextUtils.equals(ins.getFullName(), "Application.SimulateClickV0")) {
                    shouldStopRecord = true;
                    break;
                }
            }
            if (FullDuplexUtils.isAecModeEnabled() && shouldStopRecord) {
                if (mAudioRecordTask != null) {
                    mAudioRecordTask.stopRecord();
                }
            }
            // handleOnlineNlpEnd does nothing if online was already marked unusable in this turn.
            handleOnlineNlpEnd(instructionArray);
        }
    };

    // ---------------------------------- ASR/NLP CALLBACKS----------------------------------
    /**
     * 接收 MiEngine 返回的 ASR 结果以及 VAD 状态
     */
    public final SpeechListener mAsrCallback = new SpeechListener() {

        /**
         * 实时上屏结果信息
         */
        @Override
        public void onSuccess(AiResult result) {
            LogUtils.info(TAG, "onPartialResults");
            // After an error or forceStop both flags are false, so late partials are ignored.
            if (!mIsOfflineAble.get() && !mIsOnlineAble.get()) {
                return;
            }
            // Any partial result cancels all timers, including the overall ASR timeout and the
            // partial timeout armed in onVadStart.
            mHandler.removeCallbacksAndMessages(null);
            // Cleared so that onVadEnd can again let the listener show text after a loading
            // placeholder was shown.
            mIsAsrPartialTimeout = false;
            if (!TextUtils.isEmpty(result.getQuery())) {
                // 2秒内没有新的识别文本则关闭收音
                mHandler.sendEmptyMessageDelayed(CLOSE_MIC, TIME_OUT);
            }
            // An empty query still reaches the listener, but it does not arm CLOSE_MIC.
            handlePartialResult(result);
        }

        /**
         * 最后上屏结果信息
         */
        @Override
        public void onFailure(AiResult result) {
            // Final online ASR text.
            LogUtils.info(TAG, "online asr result");
            if (!mIsOfflineAble.get() && !mIsOnlineAble.get()) {
                return;
            }
            // handleOnlineAsrResult stops recording outside AEC mode, checks for an all-zero
            // buffer and delivers the text at most once per turn.
            handleOnlineAsrResult(result);
            // 最终上屏后取消超时处理
            mHandler.removeCallbacksAndMessages(null);
        }

        /**
         * VAD 开始
         */
        @Override
        public void onStop() {
            // onStop here means VAD start; onVadStart re-arms the timeouts only while recording.
            onVadStart();
        }

        @Override
        public void onVolumeChanged(float value) {
        }

        @Override
        public void onStart() {
            // End of speech makes a pending close-mic timer pointless, because onEndOfSpeech stops
            // online ASR itself.
            mHandler.removeMessages(CLOSE_MIC);
            onEndOfSpeech();
        }

        @Override
        public void onSpeakingChanged(boolean isSpeaking) {
            // handleLocalVadEnd also ends speech through here with false, which sends onVadEnd
            // down its stop-recording path.
            onVadEnd(isSpeaking);
        }
    };

    /**
     * Vad 监听，不做处理
     */
    public final ResultListener vadCallback = new ResultListener() {
        @Override
        public void onStatus(boolean isSpeaking) {
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * Holds audio recorded before the pre-speech begin while VAD prestart is on; flushAudioCache
     * sends it to the engine in arrival order.
     */
    public final LinkedList<byte[]> audioCache = new LinkedList<>();
    public static final String TAG = "EngineBridge";

    /**
     * Byte limit for audioCache. Each add drops at most one oldest chunk; with 3200-byte chunks
     * the seventh add reaches 22400 > 19200, so the first chunk is dropped and the total goes back
     * to 19200.
     */
    private static final long AUDIOCACHE_LIMIT = 19200;
    private static final int MSG_ASR_TIME_OUT = 2;
    private static final int MSG_OFFLINE_ASR_TIME_OUT = 4;
    private static final int MSG_ASR_PARTIAL_TIME_OUT = 3;
    /**
     * Delay in ms before CLOSE_MIC after a non-empty partial result; each new partial restarts it.
     */
    private static final int TIME_OUT = 2000;
    /**
     * The message ids are distinct so that removeMessages can cancel one timer without touching
     * the others.
     */
    private static final int MSG_OFFLINE_FOR_SPEECH_ENDED = 5;

    /**
     * Online engine singleton; all online ASR, NLP and TTS requests go through it.
     */
    public final AiEngineManager engine;
    public final OfflineProxy offlineEngine;
    /**
     * Replaced on every startRecord; the previous task is stopped first.
     */
    public AudioRecordTask mAudioRecordTask;
    /**
     * Last request handed to online TTS in speak().
     */
    public ClientRequest mSpeakRequest;
    // 离线 asr/nlp 结果
    public LocalSpeechResult localResult;
    // 当前的error
    public SelteToSpeechError error;
    /**
     * Upper-layer listener. It receives partials via onSuccess, the final text via onFailure, end
     * of speech via onStart, VAD start via onStop and the VAD end decision via onSpeakingChanged.
     */
    public SpeechListener mAsrListener;
    public SpeechEventCallback errorListener;
    public InstructionCallback instructionListener;
    /**
     * Running byte total of audioCache; it must change with every add and poll, and it is zeroed
     * whenever the cache is cleared.
     */
    public int audioCacheSize;

    /**
     * Registers all four online callbacks and initialises the offline engine with mEngineCallback
     * before any request can start.
     */
    public EngineBridge() {
        this.engine = AiEngineManager.getInstance();
        this.engine.setInstructionCallback(instructionCallback);
        this.engine.setAsrCallback(mAsrCallback);
        this.engine.setVadCallback(vadCallback);
        this.engine.setErrorCallback(errorHandler);

        offlineEngine = OfflineProxy.getInstance();
        offlineEngine.init(mEngineCallback);
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance.
     */
    public static EngineBridge getInstance() {
        if (sInstance == null) {
            synchronized (EngineBridge.class) {
                if (sInstance == null) {
                    sInstance = new EngineBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * 如果开启了vad的云端检测，要处理引擎端发过来的vad结束
     */
    public volatile boolean cloudVadWaiting;

    /**
     * 本地vad是否结束
     */
    public volatile boolean localVadEnd;

    /**
     * The two availability flags say whether each path can still give this turn's result. Partials
     * are dropped and errors are reported only when both are false. Online starts usable and
     * offline starts unusable.
     */
    public final AtomicBoolean mIsOnlineAble = new AtomicBoolean(true);
    public final AtomicBoolean mIsOfflineAble = new AtomicBoolean(false);
    /**
     * Set through setDonotShowError, set true when a maximum-length recording ends with an empty
     * result, and cleared when offline instructions are taken and in forceStop.
     */
    public final AtomicBoolean mDonotShowError = new AtomicBoolean(false);
    /**
     * Set by compareAndSet when the first online final ASR result is delivered. While it is set,
     * offline instructions and the offline final text are ignored. It is reset at the start of
     * each recognize or NLP request.
     */
    public final AtomicBoolean mIsMiEngineASRed = new AtomicBoolean(false);

    /**
     * 离线ASR是否完成
     */
    public boolean mOfflineSpeechEnded = false;

    /**
     * 防止一直网络on loading, 中断请求
     */
    public boolean mIsAsrPartialTimeout = false;
    /**
     * 是否来自语音唤醒
     */
    public boolean mIsFromNorteTra = false;

    /**
     * 是否为在线超时状态
     */
    public boolean mIsOnlineTimeOut = false;
    /**
     * 是否已开始直接向引擎发送录音数据
     */
    public volatile boolean mHasSentSpeakRequest = false;

    /**
     * 是否已经向上层通知过error
     */
    public volatile boolean mIsErrorNotified = false;

    /**
     * 处理超时及关闭收音等消息
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Once the recording task reports it was interrupted, every message is dropped, so
            // stale timeouts and close-mic requests do nothing.
            if (mAudioRecordTask != null) {
                if (mAudioRecordTask.isInterrupted()) {
                    return;
                }
            }
            LogUtils.debug(TAG, "handleMessage what: " + msg.what);
            switch (msg.what) {
                // In autotest evaluation mode an overall ASR timeout counts as a miss for the
                // current file instead of raising error -1005.
                case MSG_ASR_TIME_OUT:
                    LogUtils.info(TAG, "MSG_ASR_TIME_OUT");
                    if (EvaluateHelperProxy.INSTANCE.isAutotestEvaluate()) {
                        reportEvaluateMiss("MATCH_MISS@@asrTimeout");
                    } else {
                        handleAsrTimeOut();
                    }
                    break;
                case MSG_OFFLINE_ASR_TIME_OUT:
                    LogUtils.info(TAG, "MSG_OFFLINE_ASR_TIME_OUT");
                    handleOfflineAsrTimeOut();
                    break;
                // Shows a loading placeholder as partial text; it is armed 2.5 s after VAD start
                // and cancelled by any real partial.
                case MSG_ASR_PARTIAL_TIME_OUT:
                    LogUtils.info(TAG, "MSG_ASR_PARTIAL_TIME_OUT");
                    handleAsrPartialTimeout();
                    break;
                // In evaluation mode the microphone is not closed on silence after a partial.
                case CLOSE_MIC:
                    if (!EvaluateHelperProxy.INSTANCE.isAutotestEvaluate()) {
                        stopListening();
                    }
                    break;
                // Lets offline instructions be taken even while online is still usable (see
                // onInstructionsParsed).
                case MSG_OFFLINE_FOR_SPEECH_ENDED:
                    setOfflineSpeechEnded();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Records the refusal as a tracked event using a string resource; no dialog is shown here.
     */
    private void showPhonePermissionRefused() {
        PermissionHelper.trackEvent(
                engine.context.getString(R.string.read_phone_permission_refused));
    }

    private void dispatchEngineError(SelteToSpeechError error) {
        handleEngineError(error);
    }

    private void showContactsPermissionRefused() {
        PermissionHelper.trackEvent(
                engine.context.getString(R.string.read_contacts_permission_refused));
    }

    /**
     * Called after READ_PHONE_STATE is granted; it always asks executeInstructions to restore
     * phone-call data (disable offline sync).
     */
    private void runAfterPhoneStatePermission(Instruction[] instructionArray,
                                              boolean isPhoneCall, Instruction auxiliaryIntentionIns) {
        executeInstructions(instructionArray, isPhoneCall, auxiliaryIntentionIns, true);
    }

    /**
     * Same as the phone-state case, but called after READ_CONTACTS is granted.
     */
    private void runAfterContactsPermission(Instruction[] instructionArray,
                                            boolean isPhoneCall, Instruction auxiliaryIntentionIns) {
        executeInstructions(instructionArray, isPhoneCall, auxiliaryIntentionIns, true);
    }

    /**
     * Called after a request for both permissions. It rechecks them all; if any is still missing,
     * checkContactsAndPhonePermission records which one was refused and nothing runs.
     */
    private void runIfPermissionsGranted(String[] permissions, Instruction[] instructionArray,
                                         boolean isPhoneCall, Instruction auxiliaryIntentionIns) {
        boolean hasAllPermissions = PermissionHelper.hasAllPermissions(engine.context, permissions);
        if (hasAllPermissions) {
            executeInstructions(instructionArray, isPhoneCall, auxiliaryIntentionIns, true);
        } else {
            checkContactsAndPhonePermission();
        }
    }

    /**
     * Appends the chunk first and then trims one oldest chunk if the byte limit is passed, so the
     * cache always keeps the newest chunk.
     */
    public void cacheAudio(byte[] data) {
        audioCache.add(data);
        audioCacheSize += data.length;
        if (audioCacheSize > AUDIOCACHE_LIMIT) {
            byte[] old = audioCache.poll();
            if (old != null) {
                audioCacheSize -= old.length;
            }
        }
    }

    /**
     * Ends the current primary playback item with onFinish(false), so anything waiting on speech
     * output is released without TTS.
     */
    public void onOfflineUnavailable() {
        LogUtils.info(TAG, offlineEngine + " mIsOfflineAble： " + mIsOfflineAble.get());
        AudioTrackPlayer audioTrackPlayer =
                AudioTrackPlayer.getInstance();
        AudioConfig2 primaryAudioConfig = audioTrackPlayer.getPrimaryConfig();
        if (primaryAudioConfig != null) {
            primaryAudioConfig.onFinish(false);
        }
    }

    /**
     * Contacts are checked first and the method returns at the first missing permission, so a
     * missing phone-state permission is recorded only when contacts is granted.
     */
    public void checkContactsAndPhonePermission() {
        String[] contactsPermission = {Manifest.permission.READ_CONTACTS};
        if (!PermissionHelper.hasAllPermissions(engine.context, contactsPermission)) {
            LogUtils.debug(TAG, "checkAndShowSinglePermissionDialog: READ_CONTACTS");
            showContactsPermissionRefused();
            return;
        }
        String[] phoneStatePermission = {Manifest.permission.READ_PHONE_STATE};
        if (!PermissionHelper.hasAllPermissions(engine.context, phoneStatePermission)) {
            LogUtils.debug(TAG, "checkAndShowSinglePermissionDialog: READ_PHONE_STATE");
            showPhonePermissionRefused();
        }
    }

    /**
     * The flag is reset before scanning, so a null array or a turn without
     * SpeechRecognizer.ExpectSpeech leaves it false; the first match sets it true and stops the
     * scan.
     */
    public void checkOpenMicInstruction(Instruction[] instructionArray) {
        if (offlineEngine != null) {
            offlineEngine.setLastTurnHasOpenMic(false);
        }
        if (instructionArray == null) {
            return;
        }
        boolean openMic = false;
        for (Instruction message : instructionArray) {
            if ("SpeechRecognizer.ExpectSpeech".equals(
                    message.getFullName())) {
                openMic = true;
                LogUtils.notice(TAG, "lastTurnHasOpenMicInstruction = true");
                if (offlineEngine != null) {
                    offlineEngine.setLastTurnHasOpenMic(openMic);
                }
                break;
            }
        }
    }

    /**
     * Both paths are disabled before notifyMiErrorIfNeed, so the -1002 error is reported at once
     * unless an error was already reported this turn.
     */
    public void emptyBufferErrorOccurs() {
        LogUtils.info(TAG, "emptyBufferErrorOccurs ");
        error =
                new SelteToSpeechError(-1002,
                        "buffer is all zero");
        mIsOnlineAble.getAndSet(false);
        mIsOfflineAble.getAndSet(false);
        engine.stopEngine(true);
        notifyMiErrorIfNeed();
    }

    /**
     * 有错误时停止录音并通知错误监听
     */
    public void notifyMiErrorIfNeed() {
        LogUtils.info(TAG, "notifyMiErrorIfNeed   mIsOnlineAble = "
                + mIsOnlineAble.get() + "  mIsOfflineAble = " + mIsOfflineAble.get() + " mDonotShowError = "
                + mDonotShowError.get() + " mIsErrorNotified = " + mIsErrorNotified);
        // The error is reported only when one is stored, both paths are unusable and none was
        // reported yet; mIsErrorNotified keeps it to once per turn until startSpeechRecognize or
        // startNlpRequest clears it.
        if (error != null && !mIsOnlineAble.get() && !mIsOfflineAble.get() && !mIsErrorNotified) {
            LogUtils.info(TAG, "notifyMiErrorIfNeed error code: " + error.getCode());
            mIsErrorNotified = true;
            if (mAudioRecordTask != null) {
                mAudioRecordTask.stopRecord();
            }
            // Drops every pending timer, so no timeout can produce a second error after the
            // report.
            mHandler.removeCallbacksAndMessages(null);

            if (errorListener != null) {
                errorListener.onEvent(error);
            }
        }
    }

    /**
     * An earlier error such as an online one is kept, so the report shows the first cause; -1003
     * is used only when nothing was stored.
     */
    public void handleOfflineAsrTimeOut() {
        LogUtils.debug(TAG, "offlineAsrTimeOutOccurs");
        if (error == null) {
            error =
                    new SelteToSpeechError(-1003,
                            "offline asr time out");
        }
        // Only offline is disabled; nothing is reported unless online is already unusable.
        mIsOfflineAble.set(false);
        notifyMiErrorIfNeed();
    }

    /**
     * Stores no error of its own, so if none was stored earlier, notifyMiErrorIfNeed reports
     * nothing even when both paths are down.
     */
    public void handleLocalError() {
        LogUtils.info(TAG, "onLocalError");
        if (offlineEngine != null) {
            if (mIsOfflineAble.get()) {
                LogUtils.info(TAG, "------onLocalError");
                mIsOfflineAble.set(false);
                notifyMiErrorIfNeed();
            }
        }
    }

    /**
     * Acts only while offline is usable; it overwrites any stored error with code 14.
     */
    public void handleLocalTtsError() {
        LogUtils.info(TAG, "onLocalTtsError");
        if (offlineEngine != null) {
            if (mIsOfflineAble.get()) {
                error =
                        new SelteToSpeechError(14,
                                "local voice engine error");
                mIsOfflineAble.getAndSet(false);
                notifyMiErrorIfNeed();
            }
        }
    }

    /**
     * Online is marked unusable and the error is stored. If offline is usable, the network is up
     * and the ASR timeout is still pending, offline speech is marked ended after 800 ms so that
     * offline instructions can then be taken. notifyMiErrorIfNeed below reports only once both
     * paths are unusable, so that 800 ms message stays pending while offline is usable.
     */
    public void handleEngineError(SelteToSpeechError error) {
        LogUtils.info(TAG,
                "onUCarEngineError: " + error + ";mIsAsrPartialTimeout:" + mIsAsrPartialTimeout);
        mIsOnlineAble.getAndSet(false);
        this.error = error;
        if (mIsOfflineAble.get() && NetworkInfoUtils.isNetworkAvailable(
                ContextRegistry.getInstance().getContext())) {
            // 离线可用时，延迟800ms再标记离线识别结束
            if (mHandler.hasMessages(MSG_ASR_TIME_OUT)) {
                // The partial timeout is dropped so the loading placeholder is not shown after an
                // online error. An earlier offline-ended message (such as the 3300 ms one from
                // onVadStart) is removed, so only the 800 ms one stays pending.
                mHandler.removeMessages(MSG_ASR_PARTIAL_TIME_OUT);
                mHandler.removeMessages(MSG_OFFLINE_FOR_SPEECH_ENDED);
                mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_FOR_SPEECH_ENDED, 800);
            }
        }
        notifyMiErrorIfNeed();
    }

    /**
     * Sends cached chunks oldest first. The cache is cleared even when there is no engine, so the
     * data is dropped rather than sent late.
     */
    public void flushAudioCache() {
        if (engine != null) {
            LogUtils.debug(TAG, "audio cache size: " + audioCache.size() + "/" + audioCacheSize);
            for (byte[] bytes : audioCache) {
                engine.addBufferAsync(bytes, 0, bytes.length);
            }
        }
        audioCache.clear();
        audioCacheSize = 0;
    }

    /**
     * Stops both engines and the recording, then drops the singleton so the next getInstance
     * builds a new bridge.
     */
    public void releaseEngine() {
        LogUtils.debug(TAG, "releaseEngine");
        if (engine != null) {
            engine.destroy();
        }
        if (offlineEngine != null) {
            offlineEngine.releaseEngine();
        }
        if (mAudioRecordTask != null) {
            mAudioRecordTask.stopRecord();
        }
        sInstance = null;
    }

    /**
     * 关闭离线模型同步功能
     */
    public void disableOfflineNlu() {
        offlineEngine.setSyncEnabled(false);
    }

    /**
     * 打开离线模型同步功能
     */
    public void enableOfflineNlu() {
        offlineEngine.setSyncEnabled(true);
    }

    /**
     * Online is switched back to usable only when the network is up; otherwise the flag keeps its
     * previous value while the engine still starts.
     */
    public void startEngineSession(EngineOptions.EngineRequest request) {
        if (NetworkInfoUtils.isNetworkAvailable(
                ContextRegistry.getInstance().getContext())) {
            this.mIsOnlineAble.compareAndSet(false, true);
        }
        engine.startIntegrally(request);
        LogUtils.info(TAG, "after startIntegrally");
    }

    /**
     * Builds an event-only request and starts it through startEngineSession.
     */
    public void startWithEvent(Event event) {
        EngineOptions.EngineRequest engineRequest = new EngineOptions.EngineRequest();
        engineRequest.event = event;
        engineRequest.withEvent = true;
        startEngineSession(engineRequest);
        LogUtils.info(TAG, "after startIntegrally event");
    }

    /**
     * The value is stored in mDonotShowError as given.
     */
    public void setDonotShowError(boolean needShow) {
        mDonotShowError.getAndSet(needShow);
    }

    public void setAsrListener(SpeechListener listener) {
        mAsrListener = listener;
    }

    public void setErrorListener(SpeechEventCallback errorListener) {
        this.errorListener = errorListener;
    }

    public void setInstructionListener(InstructionCallback listener) {
        instructionListener = listener;
    }

    /**
     * Returns at once while the conversation engine is busy. Online TTS runs only with network, no
     * forced offline and no online timeout. With a timeout and network, playback is ended through
     * onOfflineUnavailable. Otherwise, if an offline engine exists, only the timeout flag is
     * cleared; for example, a timeout with no network reaches that branch.
     */
    public void speak(ClientRequest clientRequest, boolean isForceOffline,
                      PlaybackItem item) {
        LogUtils.info(TAG, "speak");

        if (ConversationManager2.getInstance().getEngine() != null
                && ConversationManager2.getInstance().getEngine().isBusy()) {
            return;
        }

        // 存当前要tts的内容
        if (clientRequest != null) {
            DebugUtil.FileLogger.writeLastToSpeak(clientRequest.getRequestId());
        }
        if (mIsOnlineTimeOut && NetworkInfoUtils.isNetworkAvailable(
                ContextRegistry.getInstance().getContext())) {
            LogUtils.notice(TAG, "Engine speak not exe for something wrong");
            onOfflineUnavailable();
        } else if (engine != null && NetworkInfoUtils.isNetworkAvailable(
                ContextRegistry.getInstance().getContext())
                && !isForceOffline && !mIsOnlineTimeOut) {
            this.mSpeakRequest = clientRequest;
            AudioTrackPlayer audioTrackPlayer =
                    AudioTrackPlayer.getInstance();
            // Any current audio is stopped before the engine starts playing the new item.
            audioTrackPlayer.stopPlayback();
            engine.setSpeakRequest(clientRequest);
            LogUtils.info(TAG, "UCarAiEngine start play");
            engine.startPlay(item);
        } else if (offlineEngine != null) {
            // No playback is started on this branch; the online-timeout flag is only reset for the
            // next call.
            mIsOnlineTimeOut = false;
        } else {
            LogUtils.info(TAG, offlineEngine + " mIsOfflineAble： " + mIsOfflineAble.get());
            onOfflineUnavailable();
        }
    }

    /**
     * Offline NLP runs only when the domain (the query) is set and offline is on. The offline flag
     * stays true even if the state is unfinished. The error and ASR-accepted flags are reset
     * before the online request starts, so a new turn is not blocked by the last one.
     */
    public void startNlpRequest(DialogState state, ClientRequest clientRequest) {
        LogUtils.info(TAG, "startNlpRequest");
        String domain = state.getDomain();
        if (mAudioRecordTask != null) {
            // Recording is made inactive because this request works from dialog state, not new
            // audio.
            mAudioRecordTask.setActive(false);
        }
        if (!state.isFinished()) {
            mIsOfflineAble.getAndSet(false);
        }

        if (offlineEngine != null && !TextUtils.isEmpty(domain) && offlineEngine.offlineEnabled) {
            LogUtils.info(TAG, "startNlpRequest UseOfflineNlp = " + state.isFinished());
            // useOnlineResult is true exactly when the dialog state is unfinished.
            offlineEngine.useOnlineResult = !state.isFinished();
            mIsOfflineAble.getAndSet(true);
            offlineEngine.startOfflineNlpRequest2(domain);
        }
        EngineOptions.EngineRequest aiEngineRequest = new EngineOptions.EngineRequest();
        aiEngineRequest.setType(1);
        aiEngineRequest.getNlpParams().setDialogState(state);
        mIsOnlineAble.getAndSet(true);
        mIsOnlineTimeOut = false;

        if (clientRequest != null) {
            aiEngineRequest.getTtsParams().setClientRequest(clientRequest);
        }

        // Clearing these lets a new error be reported and a new online final be delivered in this
        // turn.
        error = null;
        mIsErrorNotified = false;
        mIsMiEngineASRed.set(false);

        LogUtils.info(TAG, "startNlpRequest startIntegrally");
        engine.startIntegrally(aiEngineRequest);
    }

    public void startRecord(int type, boolean disAbleVad, boolean isFromNorteTra,
                            boolean isForEvaluate,
                            String evaluateFilePath, boolean useManualVad, String eventId) {
        LogUtils.notice(TAG,
                "start record type is\ntype=" + type + "\ndisAbleVad=?" + disAbleVad
                        + "\nisFromNorteTra="
                        + isFromNorteTra + "\nisForEvaluate=" + isForEvaluate
                        + "\nevaluateFilePath=" + evaluateFilePath + "\nuseManualVad=" + useManualVad
                        + "\neventId=" + eventId);

        ReportManager.getInstance().onRecordStart();
        // Drops timers left from the previous turn before new ones are armed.
        mHandler.removeCallbacksAndMessages(null);

        // With cloud VAD, a 15 s overall ASR timeout starts at once; onVadStart replaces it with a
        // 6 s one.
        if (VadUtils.isCloudVadOpen()) {
            LogUtils.info(TAG, "start record send MSG_ASR_TIME_OUT delay");
            mHandler.sendEmptyMessageDelayed(MSG_ASR_TIME_OUT, 15000);
        }

        this.mIsFromNorteTra = isFromNorteTra;
        if (mAudioRecordTask != null) {
            mAudioRecordTask.stopRecord();
        }

        // Resetting the cache and mHasSentSpeakRequest means pre-speech audio is cached again
        // until the new task reports onPreSpeakBegin.
        audioCache.clear();
        audioCacheSize = 0;
        mHasSentSpeakRequest = false;
        mAudioRecordTask =
                new AudioRecordTask(type, isFromNorteTra, isForEvaluate,
                        evaluateFilePath);
        mAudioRecordTask.setDisableVad(disAbleVad);
        mAudioRecordTask.setUseManualVad(useManualVad);
        mAudioRecordTask.setCallback(new AudioRecordTask.AudioRecordCallback() {
            @Override
            public void onError(SelteToSpeechError error) {
                LogUtils.debug(TAG, "mAudioRecordTask onError: " + error);
                mIsOnlineAble.getAndSet(false); // sdk 端报错，离线也无法使用
                mIsOfflineAble.getAndSet(false);
                EngineBridge.this.error = error;
                // The error is reported before the online engine is stopped.
                notifyMiErrorIfNeed();
                engine.stopEngine(true);
            }

            @Override
            public void onPreSpeakBegin() {
                LogUtils.info(TAG, "onPreSpeakBegin");
                ReportManager.getInstance().onVadPrebegin();
                // The flag is set before the flush, so later onAudioData chunks bypass the cache
                // and go straight to the engine.
                mHasSentSpeakRequest = true;
                flushAudioCache();
            }

            @Override
            public void onAudioData(byte[] data) {
                // Without VAD prestart every chunk goes to the engine at once; with it, chunks are
                // cached until onPreSpeakBegin and then sent directly.
                if (!VadUtils.isVadPrestartOpen()) {
                    if (engine != null) {
                        engine.addBufferAsync(data, 0, data.length);
                    }
                } else {
                    if (mHasSentSpeakRequest) {
                        if (engine != null) {
                            engine.addBufferAsync(data, 0, data.length);
                        }
                    } else {
                        cacheAudio(data);
                    }
                }
                if (data != null) {
                    // Volume comes from the chunk's average amplitude and goes to the ASR
                    // listener.
                    onVolumeChanged(VoiceRecognizeUtils.getAverageAmplitude(data, data.length));
                }
            }

            @Override
            public void onLocalVadEnd(boolean localSpeakEnd) {
                handleLocalVadEnd(localSpeakEnd);
            }

            @Override
            public void onSpeechStart() {
                // Speech start goes through mAsrCallback.onStop, which is the same VAD-start
                // handling the online engine uses.
                mAsrCallback.onStop();
            }
        });
        mAudioRecordTask.setEventId(eventId);
        // Per-turn VAD and timeout flags are reset for the new recording.
        cloudVadWaiting = false;
        localVadEnd = false;
        mOfflineSpeechEnded = false;
        mIsAsrPartialTimeout = false;

        // The offline flag is forced false only when there is no offline engine; otherwise it is
        // left for startSpeechRecognize or startNlpRequest to set.
        if (offlineEngine != null) {
            if (offlineEngine.offlineEnabled) {
                ReportManager.getInstance().onOffline();
            }
        } else {
            mIsOfflineAble.getAndSet(false);
        }
    }

    public void startSpeechRecognize(AsrRequest asrRequest, DialogState dialogState,
                                     ClientRequest clientRequest) {
        LogUtils.info(TAG, "startSpeechRecognize");
        EngineOptions.EngineRequest request = new EngineOptions.EngineRequest();
        request.setType(1);
        // Offline becomes usable only when it is enabled and the dialog state is absent or
        // finished. For an unfinished state, useOnlineResult becomes true and offline is switched
        // back off.
        if (offlineEngine != null && offlineEngine.offlineEnabled) {
            mIsOfflineAble.getAndSet(true);
            if (dialogState != null) {
                LogUtils.info(TAG, "startNlpRequest UseOfflineNlp = " + dialogState.isFinished());
                offlineEngine.useOnlineResult = !dialogState.isFinished();
                if (!dialogState.isFinished()) {
                    mIsOfflineAble.getAndSet(false);
                }
            }
        }
        mIsOnlineAble.getAndSet(true);

        if (asrRequest != null) {
            request.getAsrParams().setAsrRequest(asrRequest);
        }
        if (dialogState != null) {
            request.getNlpParams().setDialogState(dialogState);
        }
        if (clientRequest != null) {
            request.getTtsParams().setClientRequest(clientRequest);
        }
        // Per-turn reset: error reporting, the online-final guard, the stored offline result and
        // the online-timeout flag all start fresh before the request is sent.
        error = null;
        mIsErrorNotified = false;
        mIsMiEngineASRed.set(false);
        localResult = null;
        mIsOnlineTimeOut = false;

        engine.startIntegrally(request);
    }

    public void updateOfflineConfig(String configPath, String configFlag, int sampleRate,
                                    String fifoTag) {
        // Hands the configuration to the offline engine's personal cache.
        offlineEngine.pushToPersonalCache(configPath, configFlag, sampleRate, fifoTag);
    }

    //更新本次query带的上文
    public void updateContext(List<Context> context) {
        if (engine != null) {
            // Sets the context sent with the current query.
            engine.updateContext(context);
        }
    }

    /**
     * Online ASR is stopped only while online is usable. In AEC mode recording keeps running even
     * after listening stops.
     */
    public void stopListening() {
        if (engine != null) {
            if (mIsOnlineAble.get()) {
                engine.stopAsr();
            }
        }

        if (mAudioRecordTask != null) {
            if (FullDuplexUtils.isAecModeEnabled()) {
                // 全双工需要继续录音
            } else {
                mAudioRecordTask.stopRecord();
            }
        }
    }

    /**
     * Overwrites any stored error with -1005 and disables only online; if offline is still usable,
     * nothing is reported yet, and the offline result or the offline timeout decides the turn.
     */
    public void handleAsrTimeOut() {
        LogUtils.debug(TAG, "asrTimeOutOccurs");
        error = new SelteToSpeechError(-1005, "online asr time out");
        mIsOnlineAble.getAndSet(false); // 在线超时，强制离线
        if (engine != null) {
            engine.stopEngine(true);
        }
        notifyMiErrorIfNeed();
    }

    public void handlePartialResult(AiResult result) {
        if (mAsrListener != null) {
            mAsrListener.onSuccess(result);
        }
        // The first-result report gets the query even when no listener is set.
        ReportManager.getInstance().onFirstResult(result.getQuery());
    }

    /**
     * Shows a loading text as partial ASR and sets mIsAsrPartialTimeout, so the next onVadEnd does
     * not let the listener show text.
     */
    public void handleAsrPartialTimeout() {
        mIsAsrPartialTimeout = true;
        AiResult result = new AiResult();
        result.query =
                ContextRegistry.getInstance().getContext().getString(R.string.asr_network_loading);
        if (mAsrListener != null) {
            mAsrListener.onSuccess(result);
        }
    }

    public void handleOnlineAsrResult(AiResult result) {
        if (EvaluateHelperProxy.INSTANCE.isAutotestEvaluate()) {
            // In evaluation mode an empty final query is a miss; it returns before recording is
            // stopped or anything is delivered.
            if (result != null && TextUtils.isEmpty(result.getQuery())) {
                reportEvaluateMiss(
                        "MATCH_MISS@@asrQueryNull  rid = " + result.getRequestId());
                return;
            }
        }

        // 云端返回asr最终上屏结果后 停止录音
        if (FullDuplexUtils.isAecModeEnabled()) {
            // 全双工需要继续录音
        } else {
            if (mAudioRecordTask != null) {
                mAudioRecordTask.stopRecord();
            }
        }
        // Clears the timers before the zero-buffer check, so an all-zero result cannot also time
        // out.
        mHandler.removeCallbacksAndMessages(null);
        // 录音数据全为零时报错
        if (mAudioRecordTask != null &&
                mAudioRecordTask.isBufferAllZero()) {
            emptyBufferErrorOccurs();
            return;
        }
        ReportManager.getInstance().onOnlineFinalResult(result.getQuery());

        LogUtils.debug(TAG, "online mIsMiEngineASRed = " + mIsMiEngineASRed.get());
        // compareAndSet lets only the first online final of a turn reach the listener; it also
        // blocks later offline instructions.
        if (mIsMiEngineASRed.compareAndSet(false, true)) {
            if (mAsrListener != null) {
                LogUtils.debug(TAG, "onlineasr callback");
                mAsrListener.onFailure(result);
            }
        }
    }

    /**
     * When the evaluation helper accepts the result, it moves to the next test file and the stored
     * offline result is dropped.
     */
    public void reportEvaluateMiss(String errorMsg) {
        if (EvaluateHelperProxy.INSTANCE.getEvaluateHelper()
                .handleEvaluateResult(errorMsg, null)) {
            EvaluateHelperProxy.INSTANCE.getEvaluateHelper()
                    .advanceToNextFile();
            LogUtils.verbose(TAG, "--->  startSpeechRecognize  instruction when error");
            localResult = null;
        }
    }

    /**
     * Nothing happens when no instruction listener is set, and then neither the open-mic check nor
     * the offline data sync runs.
     */
    public void handleInstruction(Instruction[] instructionArray, boolean isOffline) {
        LogUtils.notice(TAG, "handleInstruction ");
        if (instructionListener != null) {
            instructionListener.onInstructions(instructionArray, isOffline);
            //检查指令中是否需要打开mic
            checkOpenMicInstruction(instructionArray);
            if (offlineEngine != null) {
                offlineEngine.syncOfflineData();
            }
        }
    }

    /**
     * With cloud VAD on and not at maximum length, local VAD end waits for the cloud unless
     * cloudVadWaiting is already set. At maximum length with online usable and no online final, an
     * empty final is delivered through onFailure: handleOnlineAsrResult then marks the turn
     * answered, or counts it as a miss in evaluation mode.
     */
    public void handleLocalVadEnd(boolean endByMaxSpeechTime) {
        LogUtils.info(TAG, "handleLocalVadEnd");
        localVadEnd = true;
        if (VadUtils.isCloudVadOpen() && !endByMaxSpeechTime) {
            if (cloudVadWaiting) {
                if (EvaluateHelperProxy.INSTANCE.isAutotestEvaluate()) {
                    EvaluateHelperProxy.INSTANCE.getEvaluateHelper()
                            .onVadEnd(System.currentTimeMillis());
                }
                mAsrCallback.onSpeakingChanged(false);
                cloudVadWaiting = false;
            } else {
                LogUtils.notice(TAG, "wait voice end cloudvad  !! ");
            }
        } else {
            mAsrCallback.onSpeakingChanged(false);
            // 达到最长录音时长且尚无在线结果时，按空结果结束
            if (endByMaxSpeechTime && !mIsMiEngineASRed.get() && mIsOnlineAble.get()) {
                mDonotShowError.set(true);
                // End of speech is signalled first, which stops online ASR before the empty final
                // is delivered.
                mAsrCallback.onStart();
                AiResult iResultCallback = new AiResult();
                iResultCallback.query = "";
                iResultCallback.requestId = "";
                mAsrCallback.onFailure(iResultCallback);
            }
        }
    }

    public void setOfflineSpeechEnded() {
        mOfflineSpeechEnded = true;
    }

    /**
     * 离线识别结束处理;
     */
    public void handleOfflineEndOfSpeech() {
        // With network and cloud VAD, end of speech is left to the cloud. Otherwise mAsrListener
        // must already be set, since it is called directly.
        LogUtils.info(TAG, "handleOfflineEndOfSpeech");
        if (NetworkInfoUtils.isNetworkAvailable(
                ContextRegistry.getInstance().getContext()) && VadUtils.isCloudVadOpen()) {
        } else {
            mAsrListener.onStart();
        }
    }

    /**
     * 本地引擎出错
     */
    public void onSpeechError() {
        LogUtils.info(TAG, "MSG_SPEECH_ERROR");
        // Only acts while offline is usable; see handleLocalError.
        handleLocalError();
    }

    /**
     * TTS播放结束
     */
    public void onTtsCompletion() {
        // Ends the current primary playback item in the same way as onOfflineUnavailable.
        LogUtils.info(TAG, "MSG_TTS_COMPLETION");
        AudioTrackPlayer audioTrackPlayer =
                AudioTrackPlayer.getInstance();
        AudioConfig2 primaryAudioConfig = audioTrackPlayer.getPrimaryConfig();
        if (primaryAudioConfig != null) {
            primaryAudioConfig.onFinish(false);
        }
    }

    /**
     * TTS播放失败
     */
    public void onTtsError2() {
        LogUtils.info(TAG, "MSG_TTS_ERROR");
        handleLocalTtsError();
    }

    /**
     * 本地TTS播报开始
     */
    public void onTtsStart() {
        // Signals the primary playback item that local speech output started.
        LogUtils.info(TAG, "MSG_TTS_START");
        AudioTrackPlayer audioTrackPlayer =
                AudioTrackPlayer.getInstance();
        AudioConfig2 primaryAudioConfig = audioTrackPlayer.getPrimaryConfig();
        if (primaryAudioConfig != null) {
            primaryAudioConfig.onStart(null);
        }
    }

    public void onEndOfSpeech() {
        // Stops online ASR only while online is usable, cancels the close-mic timer and tells the
        // listener that speech ended.
        LogUtils.info(TAG, "onEndOfSpeech");
        if (engine != null) {
            if (mIsOnlineAble.get()) {
                engine.stopAsr();
            }
        }
        mHandler.removeMessages(CLOSE_MIC);
        if (mAsrListener != null) {
            mAsrListener.onStart();
        }
    }

    public void onVolumeChanged(float value) {
        if (mAsrListener != null) {
            mAsrListener.onVolumeChanged(value);
        }
    }

    /**
     * 在线NLP结果处理，打电话意图需先检查通讯录和电话权限
     */
    public void handleOnlineNlpEnd(Instruction[] instructionArray) {

        LogUtils.info(TAG, "online nlp end ");
        // Online instructions are ignored once online is unusable (offline already answered,
        // timeout or error).
        if (mIsOnlineAble.get()) {
            LogUtils.info(TAG, "msg online result exe");
            // Disabling offline here makes offline instructions that arrive later in this turn be
            // ignored.
            mIsOfflineAble.set(false);
            ReportManager.getInstance().onNlpRecvNlp();
            Instruction auxiliaryIntentionIns = null;
            boolean isPhoneCall = false;
            if (instructionArray != null) {
                // The first Nlp.AuxiliaryIntention with type PHONE marks the result as a phone
                // call; other intentions leave the normal path.
                for (Instruction ins : instructionArray) {
                    String fullName = ins.getFullName();
                    if ("Nlp.AuxiliaryIntention".equals(fullName)) {
                        final Nlp.AuxiliaryIntention aux = (Nlp.AuxiliaryIntention) ins.getPayload();
                        if (Nlp.IntentionType.PHONE.equals(aux.getType())) {
                            isPhoneCall = true;
                            auxiliaryIntentionIns = ins;
                            break;
                        }
                    }
                }
            }

            if (isPhoneCall) {
                String[] totalPermissions =
                        new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};
                String[] contactsPermission = new String[]{Manifest.permission.READ_CONTACTS};
                String[] phoneStatePermission = new String[]{Manifest.permission.READ_PHONE_STATE};

                // 当前离线nlu已经初始化完成
                boolean isPhoneCallDataInit = EdgeNluFacade.getInstance().isPhoneCallDataInit();

                boolean hasAllPermission =
                        PermissionHelper.hasAllPermissions(engine.context,
                                totalPermissions);
                // Four cases: both permissions held runs at once; both missing requests both and
                // rechecks in the callback; otherwise only the missing one is requested. For
                // example, contacts granted and phone state denied requests READ_PHONE_STATE
                // alone, and the grant always passes needRestorePhoneCallData true.
                if (hasAllPermission) {
                    // 开始语音打电话流程
                    executeInstructions(instructionArray, true, auxiliaryIntentionIns,
                            !isPhoneCallDataInit);
                } else if ((!PermissionHelper.hasAllPermissions(engine.context,
                        contactsPermission)) && (!PermissionHelper.hasAllPermissions(engine.context,
                        phoneStatePermission))) {
                    LogUtils.debug(TAG, "isPhoneCall no permission granted");
                    boolean finalIsPhoneCall = isPhoneCall;
                    Instruction finalAuxiliaryIntentionIns = auxiliaryIntentionIns;
                    PermissionHelper.requestPermissions(totalPermissions,
                            () -> runIfPermissionsGranted(totalPermissions, instructionArray,
                                    finalIsPhoneCall,
                                    finalAuxiliaryIntentionIns),
                            EngineBridge.this::checkContactsAndPhonePermission);
                } else if (!PermissionHelper.hasAllPermissions(engine.context,
                        contactsPermission)) {
                    LogUtils.debug(TAG, "isPhoneCall request permission: READ_CONTACTS");
                    Instruction finalAuxiliaryIntentionIns1 = auxiliaryIntentionIns;
                    PermissionHelper.requestPermissions(contactsPermission,
                            () -> runAfterContactsPermission(instructionArray, true,
                                    finalAuxiliaryIntentionIns1),
                            EngineBridge.this::showContactsPermissionRefused);
                } else if (!PermissionHelper.hasAllPermissions(engine.context,
                        phoneStatePermission)) {
                    LogUtils.debug(TAG, "isPhoneCall request permission: READ_PHONE_STATE");
                    Instruction finalAuxiliaryIntentionIns2 = auxiliaryIntentionIns;
                    PermissionHelper.requestPermissions(phoneStatePermission,
                            () -> runAfterPhoneStatePermission(instructionArray, true,
                                    finalAuxiliaryIntentionIns2),
                            EngineBridge.this::showPhonePermissionRefused);
                }
            } else {
                executeInstructions(instructionArray, false, auxiliaryIntentionIns, false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void executeInstructions(Instruction[] instructionArray, boolean isPhoneCall,
                                    Instruction auxiliaryIntentionIns, boolean needRestorePhoneCallData) {
        // The current session is cancelled before any instruction runs.
        ConversationManager2.getInstance().cancelSession();
        if (isPhoneCall) {
            try {
                // Offline sync is disabled before the offline engine builds the call answer.
                if (needRestorePhoneCallData) {
                    offlineEngine.setSyncEnabled(false);
                }

                JSONObject nlp;
                // Offline intention JSON, stamped with the offline request and session ids, is
                // passed to the offline answer; null when there was no offline result.
                LocalSpeechResult asrRes = localResult;
                if (asrRes == null) {
                    nlp = null;
                } else {
                    nlp = asrRes.getIntentionJson();
                }
                if (nlp != null) {
                    nlp.put("request_id", asrRes.getRequestId());
                    nlp.put("session_id", asrRes.getSessionId());
                }
                AppListManager.getInstance().getRequestEnv().getContext()
                        .setWaitUntilResourceLoaded(true);

                if (offlineEngine != null) {
                    EdgeAnswerResultV3 v3 = offlineEngine.handleAnswerV3(
                            Collections.singletonList(auxiliaryIntentionIns), nlp);
                    // The offline answer's instructions are read from its edgeRespInstructions
                    // field by reflection; a null list becomes an empty one.
                    Class<?> startProgress = v3.getClass();
                    Field declaredField =
                            startProgress.getDeclaredField("edgeRespInstructions");
                    declaredField.setAccessible(true);
                    List<Instruction> edgeRespInstructions =
                            (List<Instruction>) declaredField.get(v3);
                    if (edgeRespInstructions == null) {
                        edgeRespInstructions = new ArrayList<>();
                    }
                    // 将原Nlp结果里面的Template.Attachment加入离线回执的Instruction中
                    for (Instruction instruction : instructionArray) {
                        if (instruction.getFullName().equals("Template.Attachment")) {
                            edgeRespInstructions.add(instruction);
                        }
                    }
                    instructionArray = edgeRespInstructions.toArray(new Instruction[0]);
                }
            } catch (Exception e) {
                // Any failure leaves the online array unchanged, because the replacement is the
                // last step of the try block.
                LogUtils.error(TAG, "error", e);
            }
        }

        // In evaluation mode no instruction runs. The helper judges the stored offline result, and
        // on acceptance the test moves on after a 200 ms pause.
        if (EvaluateHelperProxy.INSTANCE.isAutotestEvaluate()) {
            if (EvaluateHelperProxy.INSTANCE.getEvaluateHelper()
                    .handleEvaluateResult(null, localResult)) {
                EvaluateHelperProxy.INSTANCE.getEvaluateHelper()
                        .advanceToNextFile();
                LogUtils.verbose(TAG, "--->  startSpeechRecognize  instruction");
                localResult = null;
                SystemClock.sleep(200);
            }
            return;
        }
        // Instructions reach the listener marked as online.
        handleInstruction(instructionArray, false);
    }

    /**
     * Cancels all timers, disables both paths and resets the per-turn flags before stopping the
     * engine and the recording; later partials and finals are then ignored.
     */
    public void forceStop(boolean disableOngoingSpeak, int source) {
        LogUtils.info(TAG, "forceStop");
        mHandler.removeCallbacksAndMessages(null);
        mIsOnlineAble.set(false);
        mIsOfflineAble.set(false);
        mDonotShowError.set(false);
        mOfflineSpeechEnded = false;
        mIsAsrPartialTimeout = false;
        if (engine != null) {
            engine.stopEngine(disableOngoingSpeak);
        }
        if (mAudioRecordTask != null) {
            mAudioRecordTask.stopRecord();
        }
    }

    /**
     * VAD 结束
     */
    public void onVadEnd(boolean showText) {
        LogUtils.info(TAG, "vad end: " + showText);

        ReportManager.getInstance().onVadEnd();
        // Text may be shown only if the caller asks, online is usable and no loading placeholder
        // was shown. For example, a partial timeout forces false.
        showText = showText && mIsOnlineAble.get() && !mIsAsrPartialTimeout;
        if (mAsrListener != null) {
            mAsrListener.onSpeakingChanged(showText);
        }
        // While offline is usable, if no offline final result arrives within 2 s of VAD end,
        // handleOfflineAsrTimeOut disables offline and reports an error.
        if (mIsOfflineAble.get()) {
            // Armed on every VAD end while offline is usable, even when showText then returns
            // early.
            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_ASR_TIME_OUT, 2000);
        }
        // When text is shown, online ASR and recording keep running until the final result or the
        // close-mic timer.
        if (showText) {
            return;
        }
        if (offlineEngine != null) {
            if (mIsOfflineAble.get()) {
                handleOfflineEndOfSpeech();
            }
        }
        if (mIsOnlineAble.get()) {
            if (FullDuplexUtils.isAecModeEnabled()) {
                // 全双工需要继续录音
            } else {
                if (engine != null) {
                    engine.stopAsr();
                }
            }
        }

        // Reached only when no text is shown. Recording stops here even in AEC mode, unlike online
        // ASR above.
        if (mAudioRecordTask != null) {
            mAudioRecordTask.stopRecord();
        }

        // 语音唤醒不需要播放tone
        if (!mIsFromNorteTra) {
            LogUtils.debug(TAG, "lastQueryOrigin: " + CardStateHelper.getLastQueryOrigin());
            // The tone is played through the system stream.
            SoundPoolHelper.getInstance().startTone(4,
                    SoundPoolHelper.PoolType.STREAM_SYSTEM);
        }
    }

    /**
     * VAD 开始，重新设置超时
     */
    public void onVadStart() {
        // While recording, the 15 s overall timeout is replaced by timers counted from VAD start:
        // loading placeholder at 2.5 s, offline speech ended at 3.3 s and online ASR error at 6 s.
        // Any partial result cancels all three. If the task is not recording, no timers change and
        // only the listener is told.
        LogUtils.info(TAG, "vad start send MSG_ASR_TIME_OUT delay");
        ReportManager.getInstance().onVadBegin();
        if (mAudioRecordTask != null && mAudioRecordTask.isRecording()) {
            mHandler.removeMessages(MSG_ASR_TIME_OUT);
            mHandler.sendEmptyMessageDelayed(MSG_ASR_PARTIAL_TIME_OUT, 2500);
            mHandler.sendEmptyMessageDelayed(MSG_OFFLINE_FOR_SPEECH_ENDED, 3300);
            mHandler.sendEmptyMessageDelayed(MSG_ASR_TIME_OUT, 6000);
        }
        mAsrListener.onStop();
    }
}
