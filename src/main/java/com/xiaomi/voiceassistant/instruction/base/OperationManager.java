/*
 * Keeps one process-wide queue of voice operations and runs it on a single background Handler
 * thread. Public methods package a request into a Message and post it to OperationHandler. The
 * handler changes OperationsQueue and then posts MSG_HANDLE_NEXT_OPERATION, which makes
 * handleCurrentOperation take the queue head, check its dependency, hand it to OperationScheduler
 * and post itself again. As an engine listener, the class stores recognized queries, enqueues
 * server instructions, turns errors into a locally built toast and speak pair, and tells the
 * running speak operation when TTS ends. init must run before anything is posted; after uninit,
 * posts that check for a null handler are dropped.
 */
package com.xiaomi.voiceassistant.instruction.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.HandlerThreadManager;
import com.jalririx.common.utils.LogUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.xiaomi.ai.AiEngineManager;
import com.xiaomi.ai.AiResult;
import com.xiaomi.ai.AivsConfigHolder;
import com.xiaomi.ai.ResultListener;
import com.xiaomi.ai.SpeechEngineHelper;
import com.xiaomi.ai.SelteToSpeechError;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.Execution;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;

import app.operation.ConfirmCancelBoxOperation;
import app.operation.ExpectSpeechOperation;
import app.operation.SpeakOperation;
import app.operation.ToastOperation;

import app.common.DebugLogWriter;
import app.common.ThreadUtil;

import app.card.BaseOperation;
import app.card.CardModeControl;
import app.card.DebugUtils;
import app.card.Operation;
import app.card.OperationScheduler;

import card.BaseCard;

import app.intent.CardStateHelper;
import app.intent.FullDuplexUtils;

import app.interaction.InteractionManager;

import app.settings.SettingsStore;

import app.template.DeviceInfo2;

import app.voice.assistant.AppRegistry;

import debug.DebugUtil;

import base.AppContext;

import counter.Counter;

import report.ReportManager;

import audio.recorder.AudioTrackPlayer;

import engine.EngineCallback;
import engine.EngineListener;

import suggestion.OneShotSuggestAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 所有需要的执行的instruction
 */
public final class OperationManager extends EngineListener implements EngineCallback {
    private static final String TAG = "OperationManager";
    /**
     * Listeners told when a batch is locked for processing, when the queue callback reports it
     * started, and when it reports it was cleared; the notify methods read this concurrent queue
     * without holding mSync.
     */
    private final ConcurrentLinkedQueue<OperationProcessListener> mOperationProcessListeners = new ConcurrentLinkedQueue<>();
    /**
     * Guards creation and teardown of the handler and queue in init and uninit, and every message
     * post, so a post cannot interleave with uninit nulling the handler.
     */
    private final Object mSync = new Object();
    /**
     * Null before init and after uninit; most posting methods check it and silently drop the
     * request when it is null.
     */
    private OperationHandler mOperationHandler;
    /**
     * Created in init together with the handler; nearly all handler cases read it directly, so it
     * must stay non-null while messages are being processed.
     */
    private OperationsQueue mOperationsQueue;
    /**
     * Created once in the constructor, so unlike the handler and queue it survives uninit and
     * init.
     */
    private CardModeControl mModeControl;
    /**
     * Set by setDeviceInfo and cleared whenever setExpectSpeech(false) runs, which the handler
     * does at the start of most new batches.
     */
    private DeviceInfo2 mCurrentPickedDevice;
    /**
     * Non-null while a screen-lock request is waiting; onDisappear then keeps the conversation,
     * and MSG_HANDLE_UNLOCK fills it with the operations that were queued when the lock was hit.
     */
    private PendingAction mLockPendingAction;
    /**
     * Also serves as the storage of the save-instructions pending action, so setting either one
     * replaces the other.
     */
    private PendingAction mBluetoothPendingAction;
    /**
     * Engine returned by startUnlockTts, kept so stopUnlockTts can destroy it later; it is
     * replaced without being destroyed when another unlock prompt starts.
     */
    private AiEngineManager mUnlockEngine;

    /**
     * Header ids and dialog ids given to the toast, speak and dialog instructions built locally,
     * so the handler can find the resulting operations again with findOpById.
     */
    public static final String FAKE_DIALOG_ID = "fakeDialogId";
    public static final String FAKE_SPEAK_ID = "fakeSpeakId";
    public static final String FAKE_TOAST_ID = "fakeToastId";
    /**
     * Bundle keys shared by the posting methods and the handler cases that read them back.
     */
    public static final String EXPECT_SPEECH = "expect_speech";
    public static final String TO_SPEAK = "to_speak";
    public static final String TO_TOAST = "to_toast";
    /**
     * Holds the dialog id as first and the recognized query as second; it starts as a pair of
     * empty strings and setQuery replaces it only when the query is non-empty.
     */
    private Pair<String, String> mQueryPair = new Pair<>("", "");
    public static final String FAKE_ERROR_DIALOG_ID = "fakeErrorDialogId";
    /**
     * Copied from isSilent in onInstruction and consumed by the next MSG_ADD_INSTRUCTIONS that
     * enqueues a batch, which resets it to false.
     */
    private boolean mIsOfflineInstruntion = false;
    private int mVadTaillTime = 0;
    /**
     * Set by the three-argument onInstruction and read once by the one-argument
     * addInstructionsToOperationQueue, which clears it, so only the next batch gets a ready
     * SettingsStore.
     */
    private boolean mIsSubLevel;

    /**
     * Callbacks for batch processing: onOpPreProcess fires when a batch is locked or a local
     * prompt is queued, onOpPostProcess when the queue reports it started, and onOpDecreaseCount
     * when the queue reports it was cleared.
     */
    public interface OperationProcessListener {
        void onOpPreProcess();

        void onOpPostProcess();

        void onOpDecreaseCount();
    }

    /**
     * Private so that the holder's single instance is the only one; only the card mode control is
     * built here, while the handler and queue wait for init.
     */
    private OperationManager() {
        mModeControl = new CardModeControl();
    }

    /**
     * The instance is created when this holder class is first loaded, which getInstance triggers
     * on first use.
     */
    public static class InstanceHolder {
        public static OperationManager instance = new OperationManager();
    }

    @NonNull
    public static OperationManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Builds the handler on the looper of the named processing thread and a fresh queue wired to
     * OperationQueueCallback. Calling it again replaces the queue and loses whatever the old one
     * held.
     */
    public void init() {
        synchronized (mSync) {
            mOperationHandler = new OperationHandler(
                    HandlerThreadManager.getLooper2("SelteTo_HandleInstruction"));
            mOperationsQueue = new OperationsQueue();
            mOperationsQueue.setCallback(new OperationQueueCallback());
        }
    }

    /**
     * Quits the processing thread and detaches the queue callback before dropping both references;
     * afterwards the guarded posting methods do nothing and the unguarded ones would fail on the
     * null handler.
     */
    public void uninit() {
        synchronized (mSync) {
            HandlerThreadManager.quitThread("SelteTo_HandleInstruction");
            if (mOperationsQueue != null) {
                mOperationsQueue.setCallback(null);
            }
            mOperationHandler = null;
            mOperationsQueue = null;
        }
    }

    /**
     * Looks up the looper by the thread name init uses, so callers can run work on the thread that
     * processes the queue.
     */
    public Looper getProcessLooper() {
        synchronized (mSync) {
            return HandlerThreadManager.getLooper2("SelteTo_HandleInstruction");
        }
    }

    /**
     * Posts the step that takes the next operation from the queue. This method does not check for
     * a null handler, so it may be called only between init and uninit; every handler case that
     * changes the queue ends by calling it.
     */
    public void handleNextOperation() {
        synchronized (mSync) {
            Message message = Message.obtain();
            message.what = OperationHandler.MSG_HANDLE_NEXT_OPERATION;
            mOperationHandler.sendMessage(message);
        }
    }

    /**
     * Asks the handler to move the queued operations into a SAVE_INSTRUCTIONS pending action and
     * cancel them.
     */
    public void handleSaveInstruction() {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_HANDLE_SAVE_INSTRUCTIONS;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * The given operation travels in msg.obj; the handler marks it successful, parks the rest of
     * the queue as a screen-lock pending action and speaks the unlock prompt when online.
     */
    public void handleUnlock(Operation operation) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_HANDLE_UNLOCK;
                message.obj = operation;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * The handler cancels the queue and, if ErrorHandler maps the error to a message, queues an
     * error toast and speak in its place.
     */
    public void handleError(SelteToSpeechError error) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_HANDLE_ERROR;
                message.obj = error;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * The dialog id goes in msg.obj; the handler cancels the queue, speaks the unlock prompt
     * without a network check and hides the voice UI.
     */
    public void notifyUnlock(String dialogId) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_NOTIFY_UNLOCK;
                message.obj = dialogId;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * The text to speak and the expect-speech flag travel in the message bundle under TO_SPEAK and
     * EXPECT_SPEECH.
     */
    public void handleSimualteClick(String instruction, boolean isExpectSpeech) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_HANDLE_SIMUALTE_CLICK_INSTRUCTION;
                Bundle bundle = new Bundle();
                bundle.putString(TO_SPEAK, instruction);
                bundle.putBoolean(EXPECT_SPEECH, isExpectSpeech);
                message.setData(bundle);
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Queues nothing: the handler only resets the queue flags and advances, which onError uses in
     * place of error handling for a few error codes.
     */
    public void handleAiGuideDoubleClick() {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_HANDLE_AI_GUIDE_DOUBLE_CLICK;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Runs on the caller's thread and goes straight to the mode control, not through the handler.
     */
    public void handleNewCard(BaseCard baseCard, String cardType) {
        mModeControl.handleNewCard(baseCard, cardType);
    }

    /**
     * When the sub-level flag is set, a SettingsStore already marked ready goes with this batch
     * and the flag is cleared, so the following batch gets null again.
     */
    public void addInstructionsToOperationQueue(Instruction[] instructions) {
        SettingsStore initialSettings = null;
        if (mIsSubLevel) {
            initialSettings = new SettingsStore();
            initialSettings.markReady();
            mIsSubLevel = false;
        }
        addInstructionsToOperationQueue(instructions, initialSettings);
    }

    /**
     * Instructions and settings are packed into one Pair because a Message carries a single obj;
     * the handler unpacks both in MSG_ADD_INSTRUCTIONS.
     */
    public void addInstructionsToOperationQueue(
            Instruction[] instructions, SettingsStore initialSettings) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_ADD_INSTRUCTIONS;
                message.obj = new Pair<>(instructions, initialSettings);
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Posts ready-made operations; the handler resets each to idle, registers it by id and
     * enqueues it even when a batch is still running.
     */
    public void addInstructionsToOperationQueue(List<? extends Operation> list) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_ADD_OPERATION;
                message.obj = list;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Unlike the plain add, the handler first clears every operation in the queue, so the
     * permission operations replace the current batch.
     */
    public void addOperationForPermission(List<BaseOperation> instructions) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_ADD_OPERATION_FOR_PERMISSION;
                message.obj = instructions;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Empty or null text is ignored before taking the lock; otherwise the handler appends it to
     * the queue's special toast operation, if there is one.
     */
    public void addSuffixToToast(String toastMessage) {
        if (TextUtils.isEmpty(toastMessage)) {
            return;
        }
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_APPEND_TOASTMESSAGE;
                message.obj = toastMessage;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * The dependency is set on the caller's thread before posting, and a null dependency leaves
     * any existing one in place; the single operation is then added through the MSG_ADD_OPERATION
     * path.
     */
    public void appendInstructionWithDependence(Operation instruction, Operation dependence) {
        synchronized (mSync) {
            if (dependence != null) {
                instruction.setDependency(dependence);
            }
            List<Operation> list = new ArrayList<>();
            list.add(instruction);
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_ADD_OPERATION;
                message.obj = list;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    public void clearDeviceInfo() {
        mCurrentPickedDevice = null;
    }

    public DeviceInfo2 getDeviceInfo() {
        return mCurrentPickedDevice;
    }

    public void setDeviceInfo(String deviceName, String deviceId) {
        mCurrentPickedDevice = new DeviceInfo2(deviceName, deviceId);
    }

    /**
     * Shorthand with no separate toast text, so the toast shows the spoken text.
     */
    public void cancelAndAddTts(String ttsText) {
        cancelAndAddTts(ttsText, null);
    }

    /**
     * The handler cancels all operations and queues a fake toast and speak pair; when cardText is
     * given it goes in the bundle, and the toast is switched to append mode with that text instead
     * of the spoken one.
     */
    public void cancelAndAddTts(String ttsText, @Nullable String cardText) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_CANCEL_AND_ADD_TTS;
                message.obj = ttsText;
                if (cardText != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(OperationHandler.CANCEL_AND_ADD_TTS_TOAST, cardText);
                    message.setData(bundle);
                }
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Shorthand whose toast shows the spoken text.
     */
    public void insertTtsAndCardOperation(String toSpeak) {
        insertTtsAndCardOperation(toSpeak, null);
    }

    /**
     * Both texts travel in the bundle; the handler builds a separate throwaway queue and schedules
     * its toast and speak directly, so the main queue and its current batch are left alone.
     */
    public void insertTtsAndCardOperation(String toSpeak, String toToast) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString(TO_SPEAK, toSpeak);
                bundle.putString(TO_TOAST, toToast);
                message.setData(bundle);
                message.what = OperationHandler.MSG_HANDLE_INSERT_OPERATION;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    /**
     * Removes every pending message, including queued next-step and add requests, before aborting
     * the queue, so nothing posted earlier runs against the aborted batch. It tests the queue
     * rather than the handler because init and uninit set both together.
     */
    public void cancelOperationQueue() {
        synchronized (mSync) {
            if (mOperationsQueue != null) {
                mOperationHandler.removeCallbacksAndMessages(null);
                mOperationsQueue.abortAndNotify();
            }
        }
    }

    /**
     * The handler cancels the current batch, dismisses the voice UI and rebuilds a short batch
     * from the speak, expect-speech and confirm-box operations in the list.
     */
    public void clearAndAddOperation(List<Operation> list) {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_CLEAR_OPERATION;
                message.obj = list;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    public void setLockPendingAction(PendingAction pendingAction) {
        mLockPendingAction = pendingAction;
    }

    @Nullable
    public PendingAction getLockPendingAction() {
        return mLockPendingAction;
    }

    /**
     * 如果 mLockPendingAction 不为空（锁屏中），不断开session，否则清除session
     */
    public void onDisappear(int times) {
        LogUtils.d(TAG, "pendingAction = " + mLockPendingAction);
        // Only interrupts the conversation when no screen-lock request is pending; the times
        // argument is not read.
        if (mLockPendingAction == null) {
            ConversationManager2.getInstance().interrupt();
            LogUtils.info(TAG, "clearSession");
        }
    }

    public void clearSaveInstructionsPendingAction() {
        setSaveInstructionsPendingAction(null);
    }

    /**
     * Posted so the engine is destroyed on the processing thread, in order with the messages that
     * start the unlock prompt.
     */
    public void stopUnlockTTS() {
        synchronized (mSync) {
            if (mOperationHandler != null) {
                Message message = Message.obtain();
                message.what = OperationHandler.MSG_STOP_UNLOCK_TTS;
                mOperationHandler.sendMessage(message);
            }
        }
    }

    @Nullable
    public PendingAction getBluetoothPendingAction() {
        return mBluetoothPendingAction;
    }

    public void setBluetoothPendingAction(PendingAction bluetoothPendingAction) {
        mBluetoothPendingAction = bluetoothPendingAction;
    }

    /**
     * Reads the same field as getBluetoothPendingAction, through the singleton instead of this.
     */
    public PendingAction getSaveInstructionsPendingAction() {
        return OperationManager.getInstance().getBluetoothPendingAction();
    }

    /**
     * Writes the bluetooth pending action field, so a save-instructions action and a bluetooth
     * action cannot be held at the same time.
     */
    public void setSaveInstructionsPendingAction(PendingAction pendingAction) {
        OperationManager.getInstance()
                .setBluetoothPendingAction(pendingAction);
    }

    /**
     * The three notify methods walk the concurrent listener queue without locking, so a listener
     * added or removed during a walk may or may not be called for that event.
     */
    private void notifyOpDecreaseCount() {
        for (OperationProcessListener listener : mOperationProcessListeners) {
            if (listener != null) {
                listener.onOpDecreaseCount();
            }
        }
    }

    private void notifyOpPostProcess() {
        for (OperationProcessListener listener : mOperationProcessListeners) {
            if (listener != null) {
                listener.onOpPostProcess();
            }
        }
    }

    private void notifyOpPreProcess() {
        for (OperationProcessListener listener : mOperationProcessListeners) {
            if (listener != null) {
                listener.onOpPreProcess();
            }
        }
    }

    /**
     * Tells the speak operation the queue reports as currently processing that TTS has finished;
     * nothing happens if the queue is gone or no speak operation is processing.
     */
    private void notifySpeakOpDone() {
        if (mOperationsQueue != null) {
            SpeakOperation currentSpeakOp = mOperationsQueue.findProcessingOp();
            if (currentSpeakOp != null) {
                LogUtils.d(TAG, "notifySpeakOpDone current SpeakOperation: " + currentSpeakOp);
                currentSpeakOp.onTtsFinish();
            }
        }
    }

    /**
     * Keys the active-operation map by the instruction id, while MSG_ADD_OPERATION keys it by the
     * operation id; getFromHashMap looks up whichever key was stored.
     */
    public void putToHashMap(Operation op) {
        mOperationsQueue.getActiveOps().put(op.getInstruction().getId(), op);
    }

    public Operation getFromHashMap(String id) {
        return mOperationsQueue
                .getActiveOps().get(id);
    }

    /**
     * Returns null when the queue is gone; findOperation below does not make this check and needs
     * an initialized queue.
     */
    public Operation findBackupOperation(Class<? extends Operation> clazz) {
        if (mOperationsQueue == null) {
            return null;
        }
        return mOperationsQueue.findBackupOpByClass(clazz);
    }

    public Operation findOperation(Class<? extends Operation> clazz) {
        return mOperationsQueue.findActiveOpByClass(clazz);
    }

    public void hideCardForActivity() {
        AppRegistry.getVoiceUi().hide();
    }

    public OperationsQueue getOperationsQueue() {
        return mOperationsQueue;
    }

    public List<Operation> getRemainOps() {
        return mOperationsQueue.getQueuedOpsList();
    }

    /**
     * Never null in practice, because mQueryPair starts as a pair of empty strings and is only
     * replaced with a new pair.
     */
    public String getDialogId() {
        if (mQueryPair != null) {
            return mQueryPair.first;
        }
        return null;
    }

    public String getQuery() {
        if (mQueryPair != null) {
            return mQueryPair.second;
        }
        return null;
    }

    /**
     * Returns the stored query only for the dialog it belongs to: with the pair ("d1", "weather"),
     * getQuery("d1") gives "weather", while getQuery("d2"), getQuery("") and getQuery(null) all
     * give null.
     */
    public String getQuery(String dialogId) {
        String query;
        if (!TextUtils.isEmpty(dialogId) && dialogId.equals(mQueryPair.first)) {
            query = mQueryPair.second;
        } else {
            query = null;
        }
        if (DebugUtil.isDebugOn()) {
            LogUtils.d(TAG, "getQuery: " + query);
        }
        return query;
    }

    /**
     * Expect speech is the queue's suspended flag; turning it off also forgets the picked device,
     * which is why each new batch starts without one.
     */
    public void setExpectSpeech(boolean expectSpeech) {
        mOperationsQueue.setSuspended(expectSpeech);
        if (!expectSpeech) {
            clearDeviceInfo();
        }
    }

    /**
     * 设置显示多长时间
     */
    public void setDisplayDuration(int durationInMs) {
        // Stored through the queue's priority setter; the handler uses Integer.MIN_VALUE for most
        // new batches and 0 for unlock, save and some local prompts.
        if (mOperationsQueue != null) {
            mOperationsQueue.setPriority(durationInMs);
        }
    }

    public void setPostBackV3Context(String context) {
        mOperationsQueue.setLastId(context);
    }

    /**
     * An empty or null query leaves the previous pair untouched, so the dialog id stays tied to
     * the last non-empty query; the dialog id itself is stored even when null.
     */
    public void setQuery(String dialogId, String query) {
        if (!TextUtils.isEmpty(query)) {
            mQueryPair = Pair.create(dialogId, query);
        }
    }

    /**
     * These setters map the manager's speech flags onto queue fields: exit speech onto enabled,
     * exit multiple turn onto silent, and cancelExpectSpeech onto pauseOps.
     */
    public void setExitSpeech(boolean enabled) {
        mOperationsQueue.setEnabled(enabled);
    }

    public void setExitMultipleTurn(boolean slient) {
        mOperationsQueue.setSilent(slient);
    }

    public OneShotSuggestAdapter getOneShotSuggestAdapter() {
        return mOperationsQueue.getSessionInfo();
    }

    public boolean isExpectSpeech() {
        return mOperationsQueue.isSuspended();
    }

    public void cancelExpectSpeech() {
        mOperationsQueue.pauseOps();
    }

    /**
     * The requery text is the queue's source id; every handler case that starts a new batch clears
     * it with null first.
     */
    public void setRequeryText(String query) {
        mOperationsQueue.setSourceId(query);
    }

    /**
     * Posts the state change so MSG_UPDATE_OPERATION writes it on the processing thread and then
     * advances the queue, which is how a finished dependency unblocks the next operation.
     */
    public void notifyOpDoneInHandler(Operation baseOperation, OpEnums.OpState stateInfo) {
        synchronized (mSync) {
            Message msg = Message.obtain();
            msg.obj = new Pair<>(baseOperation, stateInfo);
            msg.what = OperationHandler.MSG_UPDATE_OPERATION;
            mOperationHandler.sendMessage(msg);
        }
    }

    /**
     * Passes the state straight to the queue on the caller's thread, without posting to the
     * handler.
     */
    public void notifyOpDone(Operation baseOperation, OpEnums.OpState stateInfo) {
        mOperationsQueue.notifyStateChanged(baseOperation, stateInfo);
    }

    /**
     * The card index is the queue's counter, read and incremented here.
     */
    public int getCurrentCardIndex() {
        return mOperationsQueue.getCount();
    }

    public void increaseCardIndex() {
        mOperationsQueue.incrementCount();
    }

    public void addOperationResultListener(OperationProcessListener listener) {
        mOperationProcessListeners.add(listener);
    }

    public void removeOperationResultListener(OperationProcessListener listener) {
        mOperationProcessListeners.remove(listener);
    }

    public CardModeControl getCardModeControl() {
        return mModeControl;
    }

    @Override
    public void onStartSpeechRecognize(boolean reqFmt) {
    }

    /**
     * Stores the sub-level flag first so the following addInstructionsToOperationQueue call
     * attaches a ready SettingsStore to exactly this batch.
     */
    @Override
    public void onInstruction(Instruction[] instructions, boolean isSilent, boolean isSubLevel) {
        mIsSubLevel = isSubLevel;
        onInstruction(instructions, isSilent);
    }

    /**
     * Even for a null or empty array it records the silent flag, turns off session renewal and
     * clears the queue's session info; only a non-empty array is posted for queueing.
     */
    @Override
    public void onInstruction(Instruction[] instructions, boolean isSilent) {
        if (instructions != null) {
            LogUtils.info(TAG, "onInstruction size: " + instructions.length);
            dumpInstructions(instructions);
        }
        mIsOfflineInstruntion = isSilent;
        SpeechEngineHelper.setRenewSession(false);
        mOperationsQueue.setSessionInfo(null);
        if (instructions != null && instructions.length > 0) {
            getInstance().addInstructionsToOperationQueue(instructions);
        }
    }

    /**
     * Logs the full name of each instruction that has a dialog id, skipping null entries and
     * entries whose dialog id is missing or absent; in autotest mode each dialog id is also
     * written to a file.
     */
    private void dumpInstructions(Instruction[] instructions) {
        boolean first = true;
        for (Instruction instruction : instructions) {
            if (instruction == null || instruction.getDialogId() == null || !instruction.getDialogId
                    ().isPresent()) {
                continue;
            }

            String dialogId = (String) instruction.getDialogId().get();
            if (first) {
                first = false;
            }
            LogUtils.info(TAG, "Instruction: FullName: " + instruction.getFullName());
            LogUtils.info(TAG, "Instruction: " + instruction.getDialogId().get() + "  FullName: " + instruction.getFullName());

            if (DebugUtil.isAutotest()) {
                printDialogIdToSdcard(dialogId);
            }
        }

    }

    /**
     * Writes one line of the form "HH:mm:ss", three spaces, the dialog id, three spaces, then the
     * query for that dialog, which appears as "null" when the dialog does not match the stored
     * pair. The relative path is created if needed, and the stream is opened without append, so
     * the file holds only the latest line. Errors are logged and close failures are ignored.
     */
    private void printDialogIdToSdcard(String dialogId) {
        FileOutputStream fileOutputStream = null;
        try {
            String time = convertTimestamp2Date(System.currentTimeMillis(), "HH:mm:ss") + "   ";
            String queryAndId = time + dialogId + "   " + OperationManager.getInstance().getQuery(dialogId);
            String path = "sdcard/2/";
            File destDir = new File(path);
            destDir.mkdirs();
            File newFile = new File(path + "dialogId.txt");
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(newFile);
            fileOutputStream.write(queryAndId.getBytes());
        } catch (Exception e) {
            LogUtils.info(TAG, "printDialogIdToSdcard: " + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone; the Long
     * is unboxed, so a null timestamp throws.
     */
    public static String convertTimestamp2Date(Long timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    /**
     * Keeps the request id of each recognition result as the dialog id paired with its query,
     * which getQuery(dialogId) and the debug replay later use.
     */
    @Override
    public void onAsrResult(AiResult result) {
        String query = result.getQuery();
        if (!TextUtils.isEmpty(query)) {
            setQuery(result.getRequestId(), query);
        }
    }

    public void onResume() {
    }

    public void onStart(boolean reqFmt) {
    }

    /**
     * Only a stop that comes from the client cancels the queue; other stops leave the running
     * batch alone.
     */
    @Override
    public void onStopEngine(boolean isClient) {
        LogUtils.d(TAG, "onStopEngine: " + isClient);
        if (isClient) {
            getInstance().cancelOperationQueue();
        }
    }

    /**
     * For the three listed error codes while the counter reads 5, the AI-guide double-click path
     * runs instead of error handling; every other error, including null, goes to handleError.
     */
    @Override
    public void onError(SelteToSpeechError error) {
        if (error != null
                && (error.getCode() == 40010007
                || error.getCode() == -1003
                || error.getCode() == -1005)
                && Counter.getValue() == 5){
            handleAiGuideDoubleClick();
        }else {
            handleError(error);
        }
    }

    public void onAppear() {
    }

    /**
     * The end of engine TTS completes the speak operation the queue is processing.
     */
    @Override
    public void onTtsEnd() {
        notifySpeakOpDone();
    }

    /**
     * Posts straight to the processing thread without the lock or a null check, so it needs init
     * to have run.
     */
    public void postRunnable(Runnable runnable) {
        mOperationHandler.post(runnable);
    }

    /**
     * 队列状态回调
     */
    public class OperationQueueCallback implements OperationsQueue.OperationsCallback {
        /**
         * Receives events from the queue on whatever thread the queue raises them and turns them
         * into recognizer updates, listener notifications and posted state updates.
         */
        public OperationQueueCallback() {
        }

        /**
         * When the queue reports it started, the recognizer is updated and listeners get the
         * post-process event; the request is stopped only outside AEC mode, as the existing note
         * says.
         */
        @Override
        public void onQueueStarted(OperationsQueue queue) {
            if (queue != null) {
                LogUtils.d(TAG, "operationsQueue onAllOpDone: " + queue);
            }
            ConversationManager2.getInstance().updateRecognizerAsync(true);
            // 免唤醒模式下不停止请求
            if (!FullDuplexUtils.isAecModeEnabled()) {
                OperationManager.this.onRequestStopped();
            }
            OperationManager.this.notifyOpPostProcess();
        }

        /**
         * Clearing the queue also refreshes the recognizer, and listeners get the decrease-count
         * event.
         */
        @Override
        public void onQueueCleared(OperationsQueue queue) {
            ConversationManager2.getInstance().updateRecognizerAsync(true);
            OperationManager.this.notifyOpDecreaseCount();
        }

        /**
         * The state change is posted rather than applied here, so the state write and the next
         * scheduling step both happen on the processing thread.
         */
        @Override
        public void onOpStateChanged(Operation baseOperation, OpEnums.OpState stateInfo) {
            LogUtils.trace(TAG, "onOpDone: baseOperation: " + baseOperation + " state: " + stateInfo);
            OperationManager.this.notifyOpDoneInHandler(baseOperation, stateInfo);
        }
    }

    /**
     * Runs every queue change on the one processing thread, so the cases below never race each
     * other over mOperationsQueue. Each case ends by posting the next step, except the append,
     * stop-TTS and null-error paths.
     */
    public class OperationHandler extends Handler {
        /**
         * Bundle key used only between cancelAndAddTts and the MSG_CANCEL_AND_ADD_TTS case.
         */
        private static final String CANCEL_AND_ADD_TTS_TOAST = "cancel_and_add_tts_toast";
        private static final int MSG_HANDLE_NEXT_OPERATION = 1; //处理运行Baseoperation
        private static final int MSG_ADD_INSTRUCTIONS = 2; //添加指令
        private static final int MSG_ADD_OPERATION = 3;  //添加operation
        private static final int MSG_CANCEL_AND_ADD_TTS = 4;
        private static final int MSG_HANDLE_UNLOCK = 5; //锁屏
        private static final int MSG_UPDATE_OPERATION = 6;//更新operation
        private static final int MSG_HANDLE_ERROR = 7;
        private static final int MSG_NOTIFY_UNLOCK = 8; //解锁
        private static final int MSG_HANDLE_SIMUALTE_CLICK_INSTRUCTION = 9; // 模拟点击
        private static final int MSG_CLEAR_OPERATION = 10;

        private static final int MSG_HANDLE_SAVE_INSTRUCTIONS = 11;
        private static final int MSG_HANDLE_INSERT_OPERATION = 12;

        private static final int MSG_HANDLE_AI_GUIDE_DOUBLE_CLICK = 13;

        private static final int MSG_ADD_OPERATION_FOR_PERMISSION = 14;
        private static final int MSG_APPEND_TOASTMESSAGE = 15;
        private static final int MSG_STOP_UNLOCK_TTS = 16;

        public OperationHandler(Looper looper) {
            super(looper);
        }

        /**
         * Any exception in a case is logged and swallowed so the processing thread keeps running;
         * when debug mode is on it is rethrown instead.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_HANDLE_NEXT_OPERATION:
                        OperationManager.this.handleCurrentOperation(mOperationsQueue);
                        break;

                    // Adds a server batch. In AEC mode the batch is scanned first to decide
                    // whether to abort the running one, then it is enqueued when the queue is
                    // idle, or held back or merged when the queue is busy.
                    case MSG_ADD_INSTRUCTIONS: {
                        boolean isOnOff = FullDuplexUtils.isAecModeAllowed();
                        Pair<Instruction[], SettingsStore> pair = (Pair<Instruction[], SettingsStore>) msg.obj;
                        Instruction[] instructions = pair.first;
                        boolean needHide = false;
                        boolean needKeep = false;
                        boolean hasSpeak = false;
                        boolean existConcurrentIns = false;
                        // The scan sets three flags. existConcurrentIns is set when any
                        // InstructionControl has CONCURRENT behaviour, hasSpeak when any Speak has
                        // no URL, and needHide when the batch holds a Dialog.Reject or a
                        // UIController.Interaction whose ids match its page id.
                        if (isOnOff && instructions.length > 0) {
                            for (int i = 0; i < instructions.length; i++) {
                                Instruction ins = instructions[i];
                                if ("Execution.InstructionControl".equalsIgnoreCase(ins.getFullName())) {
                                    if (ins.getPayload() != null &&
                                            Execution.InstructionBehavior.CONCURRENT.equals(
                                                    ((Execution.InstructionControl) ins.getPayload()).getBehavior()
                                            )) {
                                        existConcurrentIns = true;
                                    }
                                } else if ("SpeechSynthesizer.Speak".equalsIgnoreCase(ins.getFullName())) {
                                    // Only a Speak without a URL counts as text to speak; a Speak
                                    // carrying a URL does not stop the running audio from being
                                    // interrupted below.
                                    if (!((SpeechSynthesizer.Speak) ins.getPayload()).getUrl().isPresent()) {
                                        hasSpeak = true;
                                    }
                                } else {
                                    if ("UIController.Interaction".equalsIgnoreCase(ins.getFullName())) {
                                        String pageId = ((UIController.Interaction) ins.getPayload()).getPageId();
                                        if (((UIController.Interaction) ins.getPayload()).getIds() != null) {
                                            // An id matches when the page id contains it either as
                                            // written or as its resolved number. For example, id
                                            // "123" matches page id "page_123" directly. A
                                            // non-numeric id makes parseLong throw, idTmp stays 0,
                                            // and only the direct check applies.
                                            for (String id : ((UIController.Interaction) ins.getPayload()).getIds()) {
                                                long idTmp = 0;
                                                try {
                                                    idTmp = InteractionManager.resolveId(Long.parseLong(id));
                                                } catch (Exception e) {
                                                }
                                                if (pageId.contains(id) || (idTmp != 0 && pageId.contains(String.valueOf(idTmp)))) {
                                                    needKeep = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // 页面不匹配时不算作UI控制
                                        if (!needKeep) {
                                            continue;
                                        }
                                    } else if (!"Dialog.Reject".equalsIgnoreCase(ins.getFullName())) {
                                        continue;
                                    }
                                    needHide = true;
                                }
                            }
                            LogUtils.info(TAG, "uiControllerFit=" + needHide);
                            // Only in the "aec_restart" mode and with no concurrent instruction is
                            // the running batch aborted. The voice UI is dismissed unless a
                            // UI-control instruction matched, and current playback is stopped
                            // unless the new batch brings its own text to speak.
                            if (!existConcurrentIns && "aec_restart".equals(CardStateHelper.getMode())) {
                                LogUtils.d(TAG, "mOperationsQueue.cancel() when not have ConcurrentIns");
                                mOperationsQueue.abortAndNotify();
                                if (!needHide) {
                                    AppRegistry.getVoiceUi().dismiss();
                                }
                                if (!hasSpeak) {
                                    LogUtils.d(TAG, "aec mode no speak, interrupt last tts");
                                    AudioTrackPlayer.getInstance().stopPlayback();
                                }
                            }
                        }
                        // 移到哪里比比较合适？
                        AppRegistry.getVoiceUi().onNewInstructions();
                        AppRegistry.getVoiceUi().prepareForInstructions();
                        // An idle queue takes the batch right away. A busy queue either merges a
                        // concurrent batch in AEC mode or stores the batch as waiting
                        // instructions, which handleCurrentOperation replays once everything has
                        // finished.
                        if (mOperationsQueue.isAllFinished()) {
                            if (null != mOperationsQueue) {
                                // With mock VAD and debug on, and the stored query carrying a
                                // debug flag, recorded instructions for that query are replayed in
                                // place of the received batch.
                                if (DebugUtil.isMockInsVadEnabled()
                                        && DebugUtil.isDebugOn()
                                        && DebugUtils.hasDebugFlag(mQueryPair.second)) {
                                    DebugUtils.replayInstructions(mQueryPair.second);
                                } else {
                                    try {
                                        if (DebugUtil.isDebugOn()) {
                                            String insStr = APIUtils.toJsonString(instructions);
                                            DebugLogWriter.write(TAG, insStr, "");
                                        }
                                    } catch (JsonProcessingException exception) {
                                        LogUtils.warn(TAG, "printJson fail: " + exception.getLocalizedMessage());
                                    }
                                    OperationManager.this.setRequeryText(null);
                                    // The SettingsStore from the pair, which may be null, goes
                                    // with the instructions; scene indices are then recomputed
                                    // over the new queue content.
                                    OperationManager.this.mOperationsQueue.enqueueInstructionsWithCallback(instructions, pair.second);
                                    OperationManager.this.mOperationsQueue.updateSceneIndices();
                                    // For a silent batch, the first speak operation found is made
                                    // to speak its display text, and the flag is consumed so the
                                    // next batch starts non-silent.
                                    if (mIsOfflineInstruntion) {
                                        SpeakOperation operation = (SpeakOperation) OperationManager
                                                .this.findOperation(SpeakOperation.class);
                                        if (operation != null) {
                                            operation.setRedefinedTts(operation.getDisplayTts());
                                        }
                                        mIsOfflineInstruntion = false;
                                    }

                                    // 自动化测试时将最后返回的instructions写入文件
                                    if (DebugUtil.isAutotest()) {
                                        try {
                                            // 将instructions写入文件
                                            String insStr = APIUtils.toJsonString(instructions);
                                            DebugUtil.FileLogger.writeLastInsResponse(insStr);

                                            // 将即将执行的speak的内容写入文件
                                            com.xiaomi.ai.api.common.Message message = APIUtils.findInstructionOrNull(Arrays.asList(instructions), "SpeechSynthesizer", "Speak");
                                            if (null != message) {
                                                SpeechSynthesizer.Speak speakPayload = (SpeechSynthesizer.Speak) message.getPayload();
                                                DebugUtil.FileLogger.writeLastToSpeak(speakPayload.getText());
                                            } else {
                                                DebugUtil.FileLogger.writeLastToSpeak("");
                                            }
                                        } catch (Exception exception) {
                                            LogUtils.warn(TAG, "saveSpeakToFileForAutoTest fail: " + exception.getLocalizedMessage());
                                        }
                                    }
                                }

                                // Each new batch starts with default display duration and with
                                // expect speech, exit speech and exit multiple turn off. Clearing
                                // the lock and setting it again only when no operation is active
                                // means listeners get onOpPreProcess once per idle-to-busy change,
                                // the same rule MSG_UPDATE_OPERATION applies.
                                OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                                OperationManager.this.setExpectSpeech(false);
                                OperationManager.this.setExitSpeech(false);
                                OperationManager.this.setExitMultipleTurn(false);
                                mOperationsQueue.setLocked(false);
                                if (!mOperationsQueue.hasActiveOp()) {
                                    mOperationsQueue.setLocked(true);
                                    OperationManager.this.notifyOpPreProcess();
                                }
                                ReportManager.getInstance().onExecBegin();
                                OperationManager.this.handleNextOperation();
                            }

                        } else {
                            if (mOperationsQueue != null) {
                                // A concurrent batch arriving while another runs is enqueued
                                // behind it and the queue is advanced; any other batch waits,
                                // replacing or adding to the waiting instructions as the queue
                                // decides.
                                if (isOnOff && existConcurrentIns) {
                                    LogUtils.d(TAG, "add concurrent ins: " + instructions);
                                    OperationManager.this.mOperationsQueue.enqueueInstructionsWithCallback(instructions,
                                            pair.second);
                                    OperationManager.this.handleNextOperation();
                                } else {
                                    mOperationsQueue.addWaitingInstructions(instructions);
                                }
                            }
                        }

                        // 调试模式且是mockInsVad模式时，保存本次返回的instructions并启动主界面
                        if (DebugUtil.isDebugOn()
                                && DebugUtil.isMockInsVadEnabled()) {
                            DebugUtils.saveDialogReturn(mQueryPair.second, mQueryPair.first, instructions);
                            Intent intent = new Intent();
                            intent.setPackage("com.miui.voiceassist");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(intent);
                        }

                        break;
                    }

                    // The early return leaves handleMessage entirely, which is fine because
                    // nothing follows the switch.
                    case MSG_ADD_OPERATION: {
                        LogUtils.info(TAG, "MSG_ADD_OPERATION");
                        if (OperationManager.this.mOperationsQueue == null) {
                            return;
                        }
                        List<Operation> operations = (List<Operation>) msg.obj;
                        LogUtils.info(TAG, "MSG_ADD_OPERATION = " + operations);
                        // Operations may be reused from an earlier run, so each is reset to idle,
                        // not done and not cancelled, and registered in the active map by its id;
                        // a speak operation gets its display text as the text to speak.
                        for (Operation baseOperation : operations) {
                            baseOperation.setState(OpEnums.OpState.STATE_IDLE);
                            baseOperation.setProcessDone(false);
                            baseOperation.setCancelled(false);
                            OperationManager.this.mOperationsQueue
                                    .getActiveOps().put(baseOperation.getId(), baseOperation);
                            if (baseOperation instanceof SpeakOperation) {
                                SpeakOperation speakOperation = (SpeakOperation) baseOperation;
                                speakOperation.setRedefinedTts(speakOperation.getDisplayTts());
                            }
                        }
                        OperationManager.this.setRequeryText(null);
                        // Unlike MSG_ADD_INSTRUCTIONS, these operations are enqueued even while a
                        // batch is running and never become waiting instructions, and no execution
                        // report is started.
                        OperationManager.this.mOperationsQueue.enqueueOps(operations);
                        OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                        OperationManager.this.setExpectSpeech(false);
                        OperationManager.this.setExitSpeech(false);
                        OperationManager.this.setExitMultipleTurn(false);
                        mOperationsQueue.setLocked(false);
                        if (!mOperationsQueue.hasActiveOp()) {
                            mOperationsQueue.setLocked(true);
                            OperationManager.this.notifyOpPreProcess();
                        }
                        OperationManager.this.handleNextOperation();
                        break;
                    }

                    // Replaces the whole queue with one locally built toast and speak pair;
                    // listeners get onOpPreProcess without the lock check used for server batches.
                    case MSG_CANCEL_AND_ADD_TTS:
                        if (OperationManager.this.mOperationsQueue != null) {
                            String instruction = (String) msg.obj;
                            OperationManager.this.mOperationsQueue.cancelAllOps();
                            OperationManager.this.setRequeryText(null);
                            String cardText = null;
                            Bundle bundle = msg.getData();
                            if (bundle != null) {
                                cardText = bundle.getString(CANCEL_AND_ADD_TTS_TOAST);
                            }
                            addSpeakWithToast(instruction, cardText);
                            OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                            OperationManager.this.setExpectSpeech(false);
                            OperationManager.this.setExitSpeech(false);
                            OperationManager.this.setExitMultipleTurn(false);
                            OperationManager.this.notifyOpPreProcess();
                            OperationManager.this.handleNextOperation();
                        }
                        break;

                    // Cancels the batch, dismisses the voice UI on the main thread, and rebuilds a
                    // short batch from the list. Only confirm-cancel boxes are enqueued as they
                    // are, with their dependency removed. The text of the last speak operation in
                    // the list, redefined or else original, is spoken, and an expect-speech
                    // operation only sets the flag.
                    case MSG_CLEAR_OPERATION:
                        if (OperationManager.this.mOperationsQueue != null) {
                            OperationManager.this.mOperationsQueue.cancelAllOps();
                            ThreadUtil.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    AppRegistry.getVoiceUi().dismiss();
                                }
                            });
                            List<BaseOperation> operations = (List<BaseOperation>) msg.obj;
                            String tts = null;
                            boolean needEs = false;
                            boolean needSa = false;
                            for (BaseOperation baseOperation : operations) {
                                baseOperation.setState(OpEnums.OpState.STATE_IDLE);
                                baseOperation.setProcessDone(false);
                                if (baseOperation instanceof SpeakOperation) {
                                    tts = ((SpeakOperation) baseOperation).getRedefinedTts();
                                    if (TextUtils.isEmpty(tts)) {
                                        tts = ((SpeakOperation) baseOperation).getOriginalTts();
                                    }
                                } else if (baseOperation instanceof ExpectSpeechOperation) {
                                    needEs = true;
                                } else if (baseOperation instanceof ConfirmCancelBoxOperation) {
                                    List<Operation> operationList = new ArrayList<>();
                                    operationList.add(baseOperation);
                                    baseOperation.setDependency(null);
                                    OperationManager.this.mOperationsQueue.enqueueOps(operationList);
                                    needSa = true;
                                }
                            }

                            // With a confirm box present, only a fake speak is added, so the box
                            // is not covered by a toast; otherwise addSpeak adds a toast and a
                            // speak. For the list [Speak "Are you sure", ConfirmCancelBox,
                            // ExpectSpeech], the box is enqueued, a fake speak says "Are you
                            // sure", expect speech is on and the display duration is
                            // Integer.MIN_VALUE.
                            if (needSa) {
                                Instruction<SpeechSynthesizer.Speak> instruction =
                                        createSpeakInstruction(FAKE_SPEAK_ID);
                                OperationManager.this.mOperationsQueue.enqueueInstructions(
                                        new Instruction[]{instruction});
                                SpeakOperation speakOp = (SpeakOperation) OperationManager.this.mOperationsQueue
                                        .findOpById(FAKE_SPEAK_ID);
                                if (speakOp != null) {
                                    speakOp.setRedefinedTts(tts);
                                }
                            } else {
                                addSpeak(tts);
                            }
                            OperationManager.this.setExpectSpeech(needEs);
                            if (needEs) {
                                OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                            } else {
                                OperationManager.this.setDisplayDuration(0);
                            }
                            OperationManager.this.notifyOpPreProcess();
                            OperationManager.this.handleNextOperation();
                        }
                        break;

                    // Unlike MSG_HANDLE_UNLOCK, this path starts the unlock prompt whatever the
                    // network state, records no pending action and leaves the display duration
                    // unchanged; the dialog id read from the message is not used further.
                    case MSG_NOTIFY_UNLOCK:
                        LogUtils.d(TAG, "MSG_NOTIFY_UNLOCK");
                        if (OperationManager.this.mOperationsQueue != null) {
                            final String dialogId = (String) msg.obj;
                            OperationManager.this.mOperationsQueue.cancelAllOps();
                            OperationManager.this.setRequeryText(null);
                            mUnlockEngine = startUnlockTts();
                            OperationManager.this.setExpectSpeech(false);
                            OperationManager.this.notifyOpPreProcess();
                            OperationManager.this.handleNextOperation();
                            AppRegistry.getVoiceUi().hide();
                        }
                        break;

                    // Clears the queue with clearAllOps rather than cancelAllOps, then loads the
                    // permission operations with the same reset as MSG_ADD_OPERATION, and
                    // recomputes scene indices as MSG_ADD_INSTRUCTIONS does.
                    case MSG_ADD_OPERATION_FOR_PERMISSION: {
                        if (OperationManager.this.mOperationsQueue != null) {
                            OperationManager.this.mOperationsQueue.clearAllOps();
                            List<BaseOperation> instructions = (List<BaseOperation>) msg.obj;
                            for (BaseOperation baseOperation : instructions) {
                                baseOperation.setState(OpEnums.OpState.STATE_IDLE);
                                baseOperation.setProcessDone(false);
                                baseOperation.setCancelled(false);
                                OperationManager.this.mOperationsQueue
                                        .getActiveOps().put(baseOperation.getId(), baseOperation);
                                if (baseOperation instanceof SpeakOperation) {
                                    SpeakOperation speakOperation = (SpeakOperation) baseOperation;
                                    speakOperation.setRedefinedTts(speakOperation.getDisplayTts());
                                }
                            }
                            OperationManager.this.setRequeryText(null);
                            OperationManager.this.mOperationsQueue.enqueueOps(new ArrayList<Operation>(instructions));
                            OperationManager.this.mOperationsQueue.updateSceneIndices();
                            LogUtils.info(TAG, "MSG_ADD_OPERATION = " + instructions);
                            OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                            OperationManager.this.setExpectSpeech(false);
                            OperationManager.this.setExitSpeech(false);
                            OperationManager.this.setExitMultipleTurn(false);
                            mOperationsQueue.setLocked(false);
                            if (!mOperationsQueue.hasActiveOp()) {
                                mOperationsQueue.setLocked(true);
                                OperationManager.this.notifyOpPreProcess();
                            }
                            OperationManager.this.handleNextOperation();
                        }
                        break;
                    }

                    // The fake simulate-click instruction is queued before the toast and speak, so
                    // the click runs first; when expect speech is wanted the display duration is
                    // Integer.MIN_VALUE, otherwise 0.
                    case MSG_HANDLE_SIMUALTE_CLICK_INSTRUCTION: {
                        if (OperationManager.this.mOperationsQueue != null) {
                            final String toSpeak = msg.getData().getString(TO_SPEAK);
                            boolean isNeedEs = msg.getData().getBoolean(EXPECT_SPEECH);
                            OperationManager.this.mOperationsQueue.cancelAllOps();
                            Instruction[] instructions = new Instruction[]{
                                    createSimulateClickInstruction()
                            };
                            OperationManager.this.mOperationsQueue.enqueueInstructions(instructions);
                            addSpeak(toSpeak);
                            if (isNeedEs) {
                                OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                            } else {
                                OperationManager.this.setDisplayDuration(0);
                            }
                            OperationManager.this.setExpectSpeech(isNeedEs);
                            OperationManager.this.notifyOpPreProcess();
                            OperationManager.this.handleNextOperation();
                        }
                        break;
                    }

                    // Never touches mOperationsQueue. A throwaway queue turns a toast and a fake
                    // speak into operations, and the toast shows toToast, or toSpeak when toToast
                    // is empty. Both are then scheduled at once, with no dependency check.
                    case MSG_HANDLE_INSERT_OPERATION: {
                        OperationsQueue insertOp = new OperationsQueue();
                        Instruction[] insertIns = new Instruction[2];
                        final String toSpeak = msg.getData().getString(TO_SPEAK);
                        final String toToast = msg.getData().getString(TO_TOAST);
                        // toToast为空时Toast显示toSpeak，否则显示toToast
                        insertIns[0] =
                                createToastInstruction(org.apache.commons.lang3.StringUtils.isEmpty(toToast) ? toSpeak : toToast,
                                        FAKE_TOAST_ID);
                        insertIns[1] = createSpeakInstruction(FAKE_SPEAK_ID);
                        insertOp.enqueueInstructions(insertIns);
                        for (Operation operation : insertOp.getQueuedOpsList()) {
                            if (operation != null && (operation instanceof SpeakOperation)) {
                                SpeakOperation speakOperation = (SpeakOperation) operation;
                                speakOperation.setRedefinedTts(toSpeak);
                            }
                        }
                        OperationManager.this.handleInsertOperationQueue(insertOp);
                        break;
                    }

                    // The queued operations are captured before cancelling so they can be kept.
                    // With or without network the result is the same SAVE_INSTRUCTIONS pending
                    // action, because saveInstructions only stores it and logs.
                    case MSG_HANDLE_SAVE_INSTRUCTIONS: {
                        List<Operation> queueOps = OperationManager.this.mOperationsQueue.getQueuedOpsList();
                        OperationManager.this.mOperationsQueue.cancelAllOps();
                        OperationManager.this.setRequeryText(null);
                        if (NetworkInfoUtils.isNetworkAvailable(AppRegistry.getAppContext())) {
                            saveInstructions(queueOps);
                        } else {
                            OperationManager.this.setSaveInstructionsPendingAction(new PendingAction(queueOps,
                                    PendingAction.PendingEventType.SAVE_INSTRUCTIONS));
                        }
                        OperationManager.this.setDisplayDuration(0);
                        OperationManager.this.setExpectSpeech(false);
                        OperationManager.this.setExitSpeech(false);
                        OperationManager.this.setExitMultipleTurn(false);
                        OperationManager.this.notifyOpPreProcess();
                        OperationManager.this.handleNextOperation();
                        break;
                    }

                    // The operation that asked for unlock is marked done and successful by writing
                    // its fields directly rather than through a state notification. The rest of
                    // the queue is captured before cancelling.
                    case MSG_HANDLE_UNLOCK: {
                        BaseOperation operation = (BaseOperation) msg.obj;
                        operation.processDone = true;
                        operation.state = OpEnums.OpState.STATE_SUCCESS;
                        List<Operation> queueOps = OperationManager.this.mOperationsQueue.getQueuedOpsList();
                        OperationManager.this.mOperationsQueue.cancelAllOps();
                        OperationManager.this.setRequeryText(null);

                        // The unlock prompt is spoken only with a network connection; offline, the
                        // lock request is still recorded below.
                        if (NetworkInfoUtils.isNetworkAvailable(AppRegistry.getAppContext())) {
                            mUnlockEngine = startUnlockTts();
                            LogUtils.info(TAG, "MSG_HANDLE_UNLOCK ONLINE");
                        } else {
                            LogUtils.info(TAG, "MSG_HANDLE_UNLOCK OFFLINE");
                        }

                        // An empty dialog id is stored when the instruction has none, so the
                        // pending action always holds a non-null id.
                        String currentDialogId = "";
                        if (operation.getInstruction().getDialogId().isPresent()) {
                            currentDialogId = (String) operation.getInstruction().getDialogId().get();
                        }
                        // While this pending action is set, onDisappear keeps the conversation, so
                        // the saved operations can run after the screen is unlocked.
                        PendingAction pendingAction = new PendingAction(queueOps,
                                PendingAction.PendingEventType.Screen_Lock, currentDialogId);
                        OperationManager.this.setLockPendingAction(pendingAction);
                        OperationManager.this.setDisplayDuration(0);
                        OperationManager.this.setExpectSpeech(false);
                        OperationManager.this.setExitSpeech(false);
                        OperationManager.this.setExitMultipleTurn(false);
                        OperationManager.this.notifyOpPreProcess();
                        OperationManager.this.handleNextOperation();
                        AppRegistry.getVoiceUi().hide();
                        break;
                    }

                    // The state is written straight onto the operation field, so the operation
                    // must be a BaseOperation. The lock check ensures onOpPreProcess fires once
                    // when the queue goes from no active operation to locked, and the queue is
                    // then advanced so a waiting dependent can run.
                    case MSG_UPDATE_OPERATION:
                        Pair<BaseOperation, OpEnums.OpState> pairInfo
                                = (Pair<BaseOperation, OpEnums.OpState>) msg.obj;
                        pairInfo.first.state = pairInfo
                                .second;
                        if (!mOperationsQueue.hasActiveOp() && !mOperationsQueue.isLocked()) {
                            mOperationsQueue.setLocked(true);
                            OperationManager.this.notifyOpPreProcess();
                        }
                        OperationManager.this.handleNextOperation();
                        break;

                    case MSG_HANDLE_AI_GUIDE_DOUBLE_CLICK:
                        OperationManager.this.setRequeryText(null);
                        OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                        OperationManager.this.setExpectSpeech(false);
                        OperationManager.this.setExitSpeech(false);
                        OperationManager.this.setExitMultipleTurn(false);
                        OperationManager.this.notifyOpPreProcess();
                        OperationManager.this.handleNextOperation();
                        break;

                    // The queue is cancelled even when ErrorHandler returns null; in that case
                    // nothing replaces it and the next step is not posted. This is the only case
                    // that turns exit speech on.
                    case MSG_HANDLE_ERROR:
                        SelteToSpeechError error = (SelteToSpeechError) msg.obj;
                        OperationManager.this.mOperationsQueue.cancelAllOps();
                        ErrorHandler.ErrorInfo info = ErrorHandler.handleError2(error);
                        if (info != null) {
                            OperationManager.this.setRequeryText(null);
                            addToastAndSpeak(info);
                            OperationManager.this.setDisplayDuration(Integer.MIN_VALUE);
                            OperationManager.this.setExpectSpeech(false);
                            OperationManager.this.setExitSpeech(true);
                            OperationManager.this.setExitMultipleTurn(false);
                            OperationManager.this.notifyOpPreProcess();
                            OperationManager.this.handleNextOperation();
                        }
                        break;
                    // Appends to the queue's special toast operation without advancing the queue.
                    case MSG_APPEND_TOASTMESSAGE:
                        appendToTextOperation((String) msg.obj);
                        break;

                    case MSG_STOP_UNLOCK_TTS:
                        stopUnlockTts();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Exception in OperationManager handleMessage", e);
                if (DebugUtil.isDebugOn()) {
                    throw e;
                }
            }
        }

        /**
         * For example, a special toast reading "Done" and a message "!" becomes "Done!" in append
         * mode; nothing happens for a null message or when the queue has no special toast
         * operation.
         */
        public final void appendToTextOperation(String toastMessage) {
            if (toastMessage == null) {
                return;
            }
            ToastOperation toastOp = OperationManager.this.mOperationsQueue.findSpecialOp();
            if (toastOp != null) {
                toastOp.setAppendMode(true);
                String toast = toastOp.getText();
                toast += toastMessage;
                toastOp.setText(toast);
            }
        }

        /**
         * Destroys the engine from the last unlock prompt once and forgets it, so a second call
         * does nothing.
         */
        public final void stopUnlockTts() {
            if (mUnlockEngine != null) {
                LogUtils.d(TAG, "stopUnlockTTS");
                mUnlockEngine.destroy();
                mUnlockEngine = null;
            }
        }

        /**
         * The error toast always shows at the top. A speak with the spoken message is added only
         * when that message is non-empty, and its play flag follows the retryable value; when no
         * speak was added, null is returned.
         */
        public final SpeakOperation addToastAndSpeak(ErrorHandler.ErrorInfo errorInfo) {
            // Add speak and toast
            Instruction<Template.Toast> toastInstruction = createErrorToastInstruction(errorInfo.message,
                    FAKE_TOAST_ID);
            Instruction[] instructions;
            if (!TextUtils.isEmpty(errorInfo.spokenMessage)) {
                Instruction<SpeechSynthesizer.Speak> speakInstruction
                        = createErrorSpeakInstruction(FAKE_SPEAK_ID);
                instructions = new Instruction[]{toastInstruction, speakInstruction};
            } else {
                instructions = new Instruction[]{toastInstruction};
            }
            OperationManager.this.mOperationsQueue.enqueueInstructions(instructions);
            SpeakOperation speakOp = (SpeakOperation) OperationManager.this.mOperationsQueue.findOpById(FAKE_SPEAK_ID);

            if (speakOp != null) {
                speakOp.setRedefinedTts(errorInfo.spokenMessage);
                speakOp.setTtsPlayFlag(errorInfo.retryable);
            }

            return speakOp;
        }

        /**
         * Shorthand whose toast shows the spoken text.
         */
        public final SpeakOperation addSpeak(final String toSpeak) {
            return addSpeakWithToast(toSpeak, null);
        }

        /**
         * The speak payload is empty, and the real text is set afterwards through setRedefinedTts
         * on the operation found by FAKE_SPEAK_ID. A non-null toastStr switches the toast to
         * append mode and replaces the spoken text it started with.
         */
        public final SpeakOperation addSpeakWithToast(final String toSpeak, @Nullable final String toastStr) {
            // Add speak and toast
            Instruction[] instructions = new Instruction[]{
                    createToastInstruction(toSpeak, FAKE_TOAST_ID),
                    createSpeakInstruction(FAKE_SPEAK_ID)
            };
            OperationManager.this.mOperationsQueue.enqueueInstructions(instructions);
            SpeakOperation speakOp = (SpeakOperation) OperationManager.this.mOperationsQueue.findOpById(FAKE_SPEAK_ID);
            if (speakOp != null) {
                speakOp.setRedefinedTts(toSpeak);
            }
            if (toastStr != null) {
                ToastOperation toastOp = (ToastOperation) OperationManager.this.mOperationsQueue.findOpById(FAKE_TOAST_ID);
                if (toastOp != null) {
                    toastOp.setAppendMode(true);
                    toastOp.setText(toastStr);
                }
            }
            return speakOp;
        }

        /**
         * Create a Speak instruction with empty text.
         */
        @NonNull
        public final Instruction<SpeechSynthesizer.Speak> createSpeakInstruction(String id) {
            Instruction<SpeechSynthesizer.Speak> speak = new Instruction<>();
            InstructionHeader speakHead = new InstructionHeader("SpeechSynthesizer", "Speak");
            // The caller's id becomes the header id that findOpById matches, while the dialog id
            // is always FAKE_DIALOG_ID.
            speakHead.setId(id);
            speakHead.setDialogId(FAKE_DIALOG_ID);
            speak.setHeader(speakHead);
            speak.setPayload(new SpeechSynthesizer.Speak(""));
            return speak;
        }

        /**
         * The parameter named fakeDialogId is used as the header id, and the dialog id is always
         * FAKE_DIALOG_ID.
         */
        @NonNull
        public final Instruction<Template.Toast> createToastInstruction(String text, String fakeDialogId) {
            // Create a Toast instruction.
            Instruction<Template.Toast> toast = new Instruction<>();
            InstructionHeader toastHead = new InstructionHeader("Template", "Toast");
            toastHead.setId(fakeDialogId);
            toastHead.setDialogId(FAKE_DIALOG_ID);
            toast.setHeader(toastHead);
            toast.setPayload(new Template.Toast(text));
            return toast;
        }

        /**
         * Same as createToastInstruction except for the error dialog id and the top position,
         * which keep error toasts apart from ordinary fake toasts.
         */
        @NonNull
        public final Instruction<Template.Toast> createErrorToastInstruction(String text, String fakeDialogId) {
            // Create a Toast instruction.
            Instruction<Template.Toast> toast = new Instruction<>();
            InstructionHeader toastHead = new InstructionHeader("Template", "Toast");
            toastHead.setId(fakeDialogId);
            toastHead.setDialogId(FAKE_ERROR_DIALOG_ID);
            toast.setHeader(toastHead);
            Template.Toast payload = new Template.Toast(text);
            payload.setPosition(Template.ToastPosition.TOP);
            toast.setPayload(payload);
            return toast;
        }

        /**
         * Empty payload like createSpeakInstruction, but under FAKE_ERROR_DIALOG_ID;
         * addToastAndSpeak sets the text on the resulting operation.
         */
        @NonNull
        public final Instruction<SpeechSynthesizer.Speak> createErrorSpeakInstruction(String id) {
            Instruction<SpeechSynthesizer.Speak> speak = new Instruction<>();
            InstructionHeader speakHead = new InstructionHeader("SpeechSynthesizer",
                    "Speak");
            speakHead.setId(id);
            speakHead.setDialogId(FAKE_ERROR_DIALOG_ID);
            speak.setHeader(speakHead);
            speak.setPayload(new SpeechSynthesizer.Speak(""));
            return speak;
        }

        /**
         * The header id is fixed, so every simulate-click operation built here shares the same id.
         */
        public final Instruction<Application.SimulateClickV0> createSimulateClickInstruction() {
            Instruction<Application.SimulateClickV0> simulateClickInstruction = new Instruction<>();
            InstructionHeader simulateClickHeader = new InstructionHeader("Application",
                    "SimulateClickV0");
            simulateClickHeader.setDialogId(FAKE_DIALOG_ID);
            simulateClickInstruction.setHeader(simulateClickHeader);
            Application.SimulateClickV0 payload = new Application.SimulateClickV0();
            simulateClickInstruction.setPayload(payload);
            simulateClickHeader.setId("fakeSimulateClickId");
            return simulateClickInstruction;
        }

        /**
         * Only stores the operations as a SAVE_INSTRUCTIONS pending action, replacing any
         * bluetooth pending action, and logs.
         */
        public final void saveInstructions(List<Operation> instructions) {
            OperationManager.this.setSaveInstructionsPendingAction(new PendingAction(instructions,
                    PendingAction.PendingEventType.SAVE_INSTRUCTIONS));
            LogUtils.d(TAG, "doSaveInstructionsTTS");
        }

        /**
         * Speaks the "unlock first" prompt through the shared AiEngineManager. The engine destroys
         * itself on an error or when playback stops. Any exception is logged, and the engine
         * is still returned; it is null only if the failure came before getInstance.
         */
        public final AiEngineManager startUnlockTts() {
            LogUtils.d(TAG, "doUnlockTTS");
            AiEngineManager ttsEngine = null;
            try {
                // The internal player is turned on so the engine plays the prompt itself.
                AivsConfig config = SpeechEngineHelper.getDefaultConfigs();
                config.putBoolean("tts.enable_internal_player", true);
                config.putInt("connection.keep_alive_type", 2);
                final AivsConfigHolder aivsConfigHolder = new AivsConfigHolder();
                aivsConfigHolder.config = config;
                aivsConfigHolder.appKey = "unlock";
                // The shared engine has its error callback and result listener replaced here, so
                // any listeners set on it earlier are dropped.
                ttsEngine = AiEngineManager.getInstance();
                // A final copy is needed because the lambda and the anonymous listener capture it,
                // and ttsEngine is reassigned.
                final AiEngineManager engine = ttsEngine;
                ttsEngine.setErrorCallback(error -> onUnlockError(engine, error));

                ttsEngine.setResultListener(new ResultListener() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onStatus(boolean isPlay) {
                        LogUtils.d(TAG, "doUnlockTTS onPlayFinish");
                        // The engine is destroyed only when the status reports that playback
                        // has stopped.
                        if (!isPlay) {
                            engine.destroy();
                        }
                    }
                });
                // The prompt text comes from the app string resource, so it follows the device
                // language.
                final String msg = AppRegistry.getAppContext().getString(R.string.please_unlock_first);
                ttsEngine.speak(msg);
            } catch (Exception e) {
                LogUtils.error(TAG, "", e);
            }
            return ttsEngine;
        }

    }

    /**
     * Takes one step on the main queue. When the queue is empty and everything has finished, it
     * signals ready and replays any waiting instructions. Otherwise the head runs only after its
     * dependency has finished, and a head that depends on itself is treated as having no
     * dependency.
     */
    private void handleCurrentOperation(OperationsQueue operationsQueue) {
        LogUtils.d(TAG, "handleCurrentOperation");
        if (operationsQueue == null) {
            LogUtils.d(TAG, "handleCurrentOperation null" + operationsQueue);
            return;
        }
        Operation baseOperation = operationsQueue.peekQueuedOp();
        if (baseOperation == null) {
            LogUtils.d(TAG, "baseOperation == null");
            if (operationsQueue.isAllFinished()) {
                LogUtils.d(TAG, "allFinished");
                operationsQueue.notifyReady();
                // Waiting instructions go back through the one-argument add, so a pending
                // sub-level flag applies to them, and they are posted as a new message instead of
                // being enqueued in this step.
                if (mOperationsQueue.getWaitingInstructions() != null
                        && mOperationsQueue.getWaitingInstructions().length > 0) {
                    addInstructionsToOperationQueue(mOperationsQueue.getWaitingInstructions());
                    mOperationsQueue.clearWaitingInstructions();
                }
            }
        } else {
            Operation lastOperation = baseOperation.getDependency();
            if (baseOperation == lastOperation) {
                lastOperation = null;
                baseOperation.setDependency(null);
            }
            // When the dependency has not finished yet, the head stays in place and no next step
            // is posted; a later MSG_UPDATE_OPERATION for the dependency triggers the retry.
            if (lastOperation != null) {
                if (lastOperation.isFinished()) {
                    boolean isSuccess = lastOperation.getState() == OpEnums.OpState.STATE_SUCCESS;
                    //Just remove head of queue
                    operationsQueue.pollQueuedOp();
                    // The outcome is passed as the string "true" or "false". For example, a
                    // dependency with id "a" in STATE_SUCCESS gives checkDependence("a", "true").
                    // A head whose condition fails is marked STATE_FAIL and dropped without
                    // running.
                    if (!baseOperation.getInstruction().checkDependence(lastOperation.getInstruction().getId(),
                            String.valueOf(isSuccess))) {
                        //operation requires lastInstruction to succeed or failed
                        baseOperation.setState(OpEnums.OpState.STATE_FAIL);
                        LogUtils.d(TAG, "after remove baseOperation: " + baseOperation);
                    } else {
                        LogUtils.d(TAG, "exec has depend operation: " + baseOperation);
                        OperationScheduler.schedule(baseOperation);
                    }
                    handleNextOperation();
                }
            } else {
                // No dependency: the head is removed and scheduled, and the next step is posted so
                // the loop continues until the queue is empty.
                LogUtils.d(TAG, "exec no depend operation: " + baseOperation);
                operationsQueue.pollQueuedOp();
                OperationScheduler.schedule(baseOperation);
                handleNextOperation();
            }
        }
    }
    /**
     * 将传入队列中的operation逐个取出并调度执行
     *
     * @param insertQueue queue whose operations are scheduled
     */
    private void handleInsertOperationQueue(OperationsQueue insertQueue) {
        // Drains the given queue and schedules every operation at once, without the dependency
        // check or state reset that handleCurrentOperation applies.
        if (insertQueue == null) {
            LogUtils.d(TAG, "insert operationsQueue null");
            return;
        }

        while (!insertQueue.isQueueEmpty()) {
            Operation operation = insertQueue.popQueuedOp();
            OperationScheduler.schedule(operation);
        }
    }

    /**
     * Used as the unlock engine's error callback, so the engine is destroyed on any speaking error
     * as well as when playback stops.
     */
    private static void onUnlockError(AiEngineManager engine, SelteToSpeechError error) {
        LogUtils.warn(TAG, "doUnlockTTS onError: " + error);
        engine.destroy();
    }
}
