/*
 * Implements OperationHost by forwarding nearly every call to the OperationManager singleton. All
 * state, such as pending actions, the dialog id, the card index and the operation queue with its
 * session, lives there, and this class has no fields. createOperation routes instruction
 * conversion through InstructionOperationMapFactory. The permission and message methods build
 * small operation lists and link a later operation to an earlier one with setDependency. They then
 * hand the list to addOperationForPermission. Permission results are turned into posts through
 * OperationManager.postRunnable rather than running the given runnables directly.
 */
package app.card;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.ConversationManager2;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;

import app.operation.CalendarPermissionsOperation;
import app.operation.CheckScreenUnlockedOperation;
import app.operation.SpeakOperation;
import app.operation.TextTipOperation;
import app.operation.ToastOperation;

import app.common.PreferenceHelper;
import app.common.SettingsStatus;

import app.phonecall.OperationListener;

import app.settings.SettingsStore;

import app.voice.assistant.AppRegistry;
import app.voice.assistant.ContextRegistry;

import card.BaseCard;

import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;
import com.xiaomi.voiceassistant.utils.model.TtsVendorSettings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OperationBridgeImpl implements OperationHost {


    @Override
    public void notifyCardCreated() {
        OperationManager.getInstance().increaseCardIndex();
    }

    @Override
    public void onOperationDone(Operation operation, OpEnums.OpState state) {
        OperationManager.getInstance().notifyOpDone(operation, state);
    }

    /**
     * Uses card directly when it is a ToastOperation; otherwise it asks the manager for one by
     * class. If neither yields a toast, the text is dropped without notice.
     */
    @Override
    public void setToastText(Object card, String tts) {
        ToastOperation op = null;
        if (card instanceof ToastOperation) {
            op = (ToastOperation) card;
        } else {
            op = (ToastOperation) OperationManager.getInstance().findOperation(ToastOperation.class);
        }
        if (op != null) {
            op.setText(tts);
            op.setShowing(true);
        }

    }

    /**
     * A null tts resets the redefined TTS to the display text, so setSpeakText(x, null) makes the
     * operation speak what it shows. If no SpeakOperation is found, nothing changes.
     */
    @Override
    public void setSpeakText(Object card, String tts) {
        SpeakOperation s = null;
        if (card instanceof SpeakOperation) {
            s = (SpeakOperation) card;
        } else {
            s = (SpeakOperation) OperationManager.getInstance().findOperation(SpeakOperation.class);
        }
        if (s != null) {
            if (tts != null) {
                s.setRedefinedTts(tts);
            } else {
                s.setRedefinedTts(s.getDisplayTts());
            }
        }
    }

    @Override
    public void onScreenUnlocked(Operation operation) {
        OperationManager.getInstance().handleUnlock(operation);
    }

    @Override
    public Operation findOperation(Class<? extends Operation> clazz) {
        return OperationManager.getInstance().findOperation(clazz);
    }

    /**
     * Passes the full name to the manager's getQuery, while getStatus calls the no-argument form.
     */
    @Override
    public String resolveDialogQuery(String fullName) {
        return OperationManager.getInstance().getQuery(fullName);
    }

    /**
     * Entries that are not BaseOperation are dropped without notice. For example, a list of three
     * where one is some other Operation submits only two.
     */
    @Override
    public void executeOperations(List<Operation> operations) {
        List<BaseOperation> baseOperations = new ArrayList<>();
        for (Object operation : operations) {
            if (operation instanceof BaseOperation) {
                baseOperations.add((BaseOperation) operation);
            }
        }
        OperationManager.getInstance().addOperationForPermission(baseOperations);
    }

    @Override
    public Operation findOperationById(String fullName) {
        return OperationManager.getInstance().getFromHashMap(fullName);
    }

    @Override
    public void setFlag(String dialogId, boolean flag) {
        OperationManager.getInstance().handleSimualteClick(dialogId, flag);
    }

    @Override
    public void setExitMultipleTurn(boolean mode) {
        OperationManager.getInstance().setExitMultipleTurn(mode);
    }

    @Override
    public void setRequery(String status) {
        OperationManager.getInstance().setRequeryText(status);
    }

    @Override
    public void resetState() {
        OperationManager.getInstance().clearSaveInstructionsPendingAction();
    }

    @Override
    public String getStatus() {
        return OperationManager.getInstance().getQuery();
    }

    /**
     * The manager keeps three separate pending-action slots. This method fills the lock slot,
     * get/setPendingAction use the Bluetooth slot, and getLastPendingAction and resetState use the
     * saved-instructions slot.
     */
    @Override
    public void enqueuePendingAction(PendingAction action) {
        OperationManager.getInstance().setLockPendingAction(action);
    }

    @Override
    public String getCurrentId() {
        return OperationManager.getInstance().getDialogId();
    }

    @Override
    public void setPostBack(String id) {
        OperationManager.getInstance().setPostBackV3Context(id);
    }

    @Override
    public void setExpectSpeech(boolean paused) {
        OperationManager.getInstance().setExpectSpeech(paused);
    }

    @Override
    public PendingAction getPendingAction() {
        return OperationManager.getInstance().getBluetoothPendingAction();
    }

    @Override
    public void setPendingAction(PendingAction pendingAction) {
        OperationManager.getInstance().setBluetoothPendingAction(pendingAction);
    }

    /**
     * The session is stored on the manager's operation queue, and getCardSession and
     * onInstructionsConverted read it back from there.
     */
    @Override
    public void setSession(OperationListener session) {
        OperationManager.getInstance().getOperationsQueue().setCurrentSession(session);
    }

    @Override
    public OperationListener getCardSession() {
        return OperationManager.getInstance().getOperationsQueue().getCurrentSession();
    }

    @Override
    public void setDisplayDuration(int mode) {
        OperationManager.getInstance().setDisplayDuration(mode);
    }

    /**
     * Returns quietly when there is no queue or no current session, so converted instructions are
     * ignored until a session has been set.
     */
    @Override
    public void onInstructionsConverted(Instruction[] instructions, List<Operation> ops) {
        if (OperationManager.getInstance().getOperationsQueue() == null ||
                OperationManager.getInstance().getOperationsQueue().getCurrentSession() == null) {
            return;
        }
        OperationManager.getInstance().getOperationsQueue().getCurrentSession().applyInstructions(
                instructions, ops);
    }

    @Override
    public void setExitContinuousDialog(boolean b) {
        OperationManager.getInstance().setExitSpeech(b);
    }

    /**
     * Goes through the factory's dispatch, which returns null before handlers are registered and
     * also when a handler only queues its operation.
     */
    @Override
    public Operation createOperation(String name, Instruction instruction, Instruction[] instructions, LinkedList<Operation> operationLinkedList) {
        return InstructionOperationMapFactory.getInstance().dispatch(name, instruction, instructions, operationLinkedList);
    }

    @Override
    public Looper getLooper() {
        return OperationManager.getInstance().getProcessLooper();
    }

    @Override
    public void enqueue(List<? extends Operation> operations) {
        OperationManager.getInstance().addInstructionsToOperationQueue(operations);
    }

    /**
     * Reaches the same card mode control as dispatchOps, but also passes the settings store.
     */
    @Override
    public void dispatchOpsWithCallback(List<Operation> fullNameList, Instruction[] instructions, SettingsStore settingsStore) {
        OperationManager.getInstance().getCardModeControl().launchCardsWith(fullNameList, instructions, settingsStore);
    }

    @Override
    public void insertOperation(Operation op1, Operation op2) {
        OperationManager.getInstance().appendInstructionWithDependence(op1, op2);
    }

    @Override
    public void reset() {
        OperationManager.getInstance().handleSaveInstruction();
    }

    @Override
    public void remove(Operation op) {
        OperationManager.getInstance().putToHashMap(op);
    }

    @Override
    public void removeById(String id) {
        OperationManager.getInstance().cancelAndAddTts(id);
    }

    @Override
    public void addCard(BaseCard card, String text) {
        OperationManager.getInstance().handleNewCard(card, text);
    }


    @Override
    public int getCardId() {
        return OperationManager.getInstance().getCurrentCardIndex();
    }


    /**
     * Saved straight into TtsVendorSettings, without going through OperationManager.
     */
    @Override
    public void setTtsConfig(TtsVendorConfig config) {
        TtsVendorSettings.saveVendorConfig(config);
    }

    @Override
    public void dispatchOps(List<Operation> operations, Instruction[] instructions) {
        OperationManager.getInstance().getCardModeControl().launchCards(operations, instructions);
    }

    @Override
    public void setDevice(String errorMessage, String errorMessageInfo) {
        OperationManager.getInstance().setDeviceInfo(errorMessage, errorMessageInfo);
    }

    /**
     * Uses the same postRunnable path that the permission callbacks below use.
     */
    @Override
    public void post(Runnable runnable) {
        OperationManager.getInstance().postRunnable(runnable);
    }

    @Override
    public PendingAction getLastPendingAction() {
        return OperationManager.getInstance().getSaveInstructionsPendingAction();
    }

    @Override
    public void release() {
        OperationManager.getInstance().clearDeviceInfo();
    }

    @Override
    public void dispatchIntent(String dialogId, String uri, String type, String packageName) {
        ConversationManager2.getInstance().sendQuery(dialogId, uri, type, packageName);
    }

    @Override
    public void showChoice(String dialogId, String[] permissions, Runnable agreeRunnable, Runnable refuseRunnable) {
        LogUtils.print("OperationBridgeImpl", "addPermissionOperations dialogId = " + dialogId);
        // A non-empty dialog id resets the app callback before the prompt is built.
        if(!TextUtils.isEmpty(dialogId)) {
            AppRegistry.getAppCallback().reset();
        }
        List<BaseOperation> operations = new ArrayList<>();

        CheckScreenUnlockedOperation isLockOperation;
        LogUtils.print("OperationBridgeImpl", "addPermissionOperations isLockState" + SettingsStatus.isKeyguardLocked());
        // When the keyguard is locked, an unlock check is placed first and the permission request
        // is made dependent on it, giving the list [unlock check, permission]. When unlocked, the
        // list is just [permission].
        if (SettingsStatus.isKeyguardLocked()) {
            isLockOperation = CheckScreenUnlockedOperation.createWithDialogId(dialogId);
        } else {
            isLockOperation = null;
        }

        BaseOperation operation;
            // Result codes other than 1 and 2 run neither runnable. Both runnables are posted
            // through the manager rather than run on the thread that delivers the result.
            operation = CalendarPermissionsOperation.create(dialogId,permissions, result -> {
                LogUtils.print("OperationBridgeImpl", "PermissionsApplyActivity resultCode = " + result.getResult());
                //1同意，2拒绝
                if (result.getResult() == 1) {
                    OperationManager.getInstance().postRunnable(agreeRunnable);
                } else if(result.getResult() == 2) {
                    OperationManager.getInstance().postRunnable(refuseRunnable);
                }
            });
        if (isLockOperation != null) {
            operation.setDependency(isLockOperation);
            operations.add(isLockOperation);
        }
        operations.add(operation);
        OperationManager.getInstance().addOperationForPermission(operations);
    }

    @Override
    public void requestPermissions(String dialogId, String text, String[] permissions,
                            Runnable agreeRunnable,
                            Runnable refuseRunnable) {
        List<BaseOperation> operations = new ArrayList<>();

        TextTipOperation mTextTipOperation = TextTipOperation.newTextTip(dialogId, text);
        operations.add(mTextTipOperation);

        // With empty text, only the text tip is queued and no permission request is made, so
        // neither agreeRunnable nor refuseRunnable ever runs.
        if (!TextUtils.isEmpty(text)) {
            // The speech is built from the tip's own speak instruction, and its redefined TTS is
            // then set to text so it says exactly that.
            SpeakOperation s = new SpeakOperation(mTextTipOperation.buildSpeakInstruction());
            s.setRedefinedTts(text);
            BaseOperation operation;
            operation = CalendarPermissionsOperation.create(dialogId, permissions, result -> {
                if (result.getResult() == 1) {
                    OperationManager.getInstance().postRunnable(agreeRunnable);
                } else if (result.getResult() == 2) {
                    OperationManager.getInstance().postRunnable(refuseRunnable);
                }
            });
            // The permission request depends on the speech, and the submitted order is tip,
            // speech, permission.
            operation.setDependency(s);
            operations.add(s);
            operations.add(operation);
        }
        OperationManager.getInstance().addOperationForPermission(operations);
    }

    @Override
    public void onTextInputDone() {
        OperationManager.getInstance().hideCardForActivity();
    }

    @Override
    public void stopCurrentOperations() {
        OperationManager.getInstance().getOperationsQueue().cancelAllOps();
    }

    @Override
    public void resetTts() {
        // Read back by the engine (isVendorChanged), which then applies the new voice.
        PreferenceHelper.getPrefs().edit().putBoolean("tts_vendor_change", true).apply();
    }

    /**
     * Cancels the expected speech only; dialogId is not used.
     */
    @Override
    public void onDialogFailed(String dialogId) {
        OperationManager.getInstance().cancelExpectSpeech();
    }

    @RequiresApi(api = 29)
    @Override
    public void clearOperations() {
        try {
            ActivityManager mActivityManager = (ActivityManager) ContextRegistry.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = mActivityManager.getRunningTasks(1).get(0);
            String shortClassName = runningTaskInfo.topActivity.getShortClassName();
        } catch (SecurityException e) {
            LogUtils.d("OperationBridgeImpl", "e = " + e.toString());
        }
    }

    /**
     * Follows the same tip-plus-speech pattern as requestPermissions but without a permission
     * step. The list is still submitted through addOperationForPermission. Empty text shows the
     * tip with no speech.
     */
    @Override
    public void showMessage(String dialogId, String text) {
        List<BaseOperation> operations = new ArrayList<>();

        TextTipOperation mTextTipOperation = TextTipOperation.newTextTip(dialogId, text);
        operations.add(mTextTipOperation);
        if (!TextUtils.isEmpty(text)) {
            SpeakOperation s = new SpeakOperation(mTextTipOperation.buildSpeakInstruction());
            s.setRedefinedTts(text);
            operations.add(s);
        }
        OperationManager.getInstance().addOperationForPermission(operations);
    }
}
