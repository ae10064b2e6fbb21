package app.card;

import android.os.Looper;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.PendingAction;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;

import app.phonecall.OperationListener;
import app.settings.SettingsStore;
import card.BaseCard;

import java.util.LinkedList;
import java.util.List;

/**
 * Owner of the operation queue. BaseOperation relies on it for removal, lookup by id and
 * completion callbacks.
 */
public interface OperationHost {

    /**
     * Called by BaseOperation only while the operation's own state is not SUCCESS or FAIL, with
     * the outcome passed in separately.
     */
    void onOperationDone(Operation operation, OpEnums.OpState state);

    void setCurrentId(String eventId);

    String getCurrentId();

    void addOperation(Operation operation);

    Operation createOperation(String name, Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations);

    void removeOperations(List<Operation> list);

    int getOperationCount();

    void reset();

    void clear();

    void cancelAll();

    void start();

    void stop();

    /**
     * Used to resolve an instruction's dependency id into the operation it waits for.
     */
    Operation findOperationById(String id);

    Operation findOperationByType(Class<? extends Operation> type);

    Looper getLooper();

    void setSession(OperationListener listener);

    void attachCard(Object obj, String eventId);

    void detachCard(Object obj, String eventId);

    void setStatus(String status);

    String getStatus();

    void setFlag(String key, boolean value);

    void setEnabled(boolean enabled);

    void addPendingAction(PendingAction action);
    void removePendingAction(PendingAction action);
    PendingAction getPendingAction();
    PendingAction getLastPendingAction();

    void showConfirm(String title, String text, String[] options, Runnable onChoice, Runnable onCancel);

    String getOperationName(String instructionName);

    void setMode(int mode);

    void setBusy(boolean busy);

    /**
     * Takes any list of Operation subtypes.
     */
    void enqueue(List<? extends Operation> operations);

    void showMessage(String title, String content);

    void showError(String title, String message);

    void showDialog(String title, String message, String that, String action);

    void showChoice(String title, String[] items, Runnable onSuccess, Runnable onFailure);

    void setPaused(boolean paused);

    void post(Runnable runnable);

    void removeById(String id);

    OperationListener getCardSession();

    void handleNewCard(BaseCard card, String dialogId);

    /**
     * Mirrors CardModeControl.launchCards, with launchWithCallback as the variant where settings
     * decide moving the task back.
     */
    void launchOperations(List<Operation> list, Instruction[] instructions);

    void launchWithCallback(List<Operation> list, Instruction[] instructions, SettingsStore settingsStore);

    void release();

    /**
     * Called at the start of each BaseOperation dependency lookup with that operation.
     */
    void remove(Operation operation);

    void replaceOperation(Operation next, Operation newChild);

    void dispatch(Instruction[] instructions, List<Operation> operations);

    void showModel(TtsVendorConfig config);
}
