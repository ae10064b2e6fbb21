/*
 * Contract for the host that owns and runs operations: it creates, enqueues, executes, finds,
 * removes and releases them, receives their completion, and carries the dialog-level state they
 * change, such as toast and speech text, pending actions, TTS settings and continuous-dialog
 * flags. Card operations reach the UI through addCard() and the dispatchOps variants. The two
 * default methods build on the abstract ones, so an implementation gets them without writing them.
 */
package app.card;

import android.os.Looper;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;

import app.phonecall.OperationListener;
import app.settings.SettingsStore;
import card.BaseCard;

import app.operation.TextTipOperation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public interface OperationHost {

    /**
     * Receives the state an operation finished with; BaseOperation calls this from
     * notifyProcessDone().
     */
    void onOperationDone(Operation operation, OpEnums.OpState state);

    void setPostBack(String eventId);

    String getCurrentId();

    void onScreenUnlocked(Operation operation);

    Operation createOperation(String name, Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations);

    void executeOperations(List<Operation> list);

    int getCardId();

    void reset();

    void stopCurrentOperations();

    void clearOperations();

    void notifyCardCreated();

    /**
     * BaseOperation uses this to find the operation it depends on by that operation's instruction
     * id.
     */
    Operation findOperationById(String id);

    Operation findOperation(Class<? extends Operation> type);

    Looper getLooper();

    void setSession(OperationListener listener);

    void setToastText(Object obj, String eventId);

    void setSpeakText(Object obj, String eventId);

    void setRequery(String status);

    String getStatus();

    void setFlag(String key, boolean value);

    void setExitMultipleTurn(boolean enabled);

    void enqueuePendingAction(PendingAction action);
    PendingAction getPendingAction();
    void setPendingAction(PendingAction action);
    void resetState();
    PendingAction getLastPendingAction();

    void requestPermissions(String title, String text, String[] options, Runnable onChoice, Runnable onCancel);

    String resolveDialogQuery(String instructionName);

    void setDisplayDuration(int mode);

    void setExitContinuousDialog(boolean busy);

    void enqueue(List<? extends Operation> operations);

    void showMessage(String title, String content);

    /**
     * Shows and speaks the text as a tip of the current dialog.
     */
    default void showMessage(String content) {
        // The current dialog id is passed as the first argument of the two-argument showMessage().
        showMessage(getCurrentId(), content);
    }

    /**
     * Shows the text as a tip of the current dialog, without speaking it.
     */
    default void showToast(String content) {
        // A single text tip built for the current dialog is wrapped in a new mutable list and run
        // through executeOperations().
        executeOperations(new ArrayList<>(Collections.singletonList(TextTipOperation.newTextTip(getCurrentId(), content))));
    }

    void setDevice(String title, String message);

    void dispatchIntent(String title, String message, String that, String action);

    void showChoice(String title, String[] items, Runnable onSuccess, Runnable onFailure);

    void setExpectSpeech(boolean paused);

    void post(Runnable runnable);

    void removeById(String id);

    OperationListener getCardSession();

    void addCard(BaseCard card, String dialogId);

    void dispatchOps(List<Operation> list, Instruction[] instructions);

    void dispatchOpsWithCallback(List<Operation> list, Instruction[] instructions, SettingsStore settingsStore);

    void release();

    /**
     * BaseOperation calls this on itself while resolving its dependency, before it looks the
     * dependency up.
     */
    void remove(Operation operation);

    void insertOperation(Operation next, Operation newChild);

    void onInstructionsConverted(Instruction[] instructions, List<Operation> operations);

    void setTtsConfig(TtsVendorConfig config);

    void resetTts();

    void onDialogFailed(String dialogId);

    void onTextInputDone();
}
