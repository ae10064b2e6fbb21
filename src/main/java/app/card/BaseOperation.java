/*
 * Base class for instruction-driven operations: it holds one instruction, the operation it depends
 * on, and volatile state and result fields, and it runs the subclass's execute() at most once. The
 * constructor finds the dependency from the instruction header through the app callback, then
 * calls onInit(). process() takes the shared lock and checks the dependency's outcome. Only from
 * STATE_IDLE does it move to STATE_PROCESSING and call execute(). A returned SUCCESS or FAIL, or a
 * thrown exception, is passed to notifyProcessDone(), which tells the app callback. cancel() marks
 * the state failed at once and runs onCancel() later on a pool thread under the same lock, and
 * reportResult() turns state and result into the final report.
 */
package app.card;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.utils.OpResultReporter;

import app.voice.assistant.AppRegistry;
import debug.DebugUtil;
import optional.Optional;

public abstract class BaseOperation<T extends Instruction> implements Operation<T> {
    /**
     * Guards process(), the body of notifyProcessDone() and the asynchronous onCancel(), so none
     * of these three runs at the same time as another on this instance.
     */
    public final Object lock = new Object();
    public Operation dependency;
    /**
     * Volatile because cancel() writes it on the caller's thread, while process() and the pool
     * task can read it on other threads.
     */
    public volatile OpEnums.OpState state = OpEnums.OpState.STATE_IDLE;
    public T instruction;
    /**
     * Separate from state: reportResult() reports STATE_CANCEL whenever this is true, whatever
     * state holds, and isFinished() treats it as finished.
     */
    public volatile boolean cancelled;
    /**
     * Stays RESULT_UNKNOWN unless a subclass calls setResult() or execute() throws; reportResult()
     * then derives a value from state.
     */
    public OpEnums.OpResult result = OpEnums.OpResult.RESULT_UNKNOWN;
    public String resultMessage = "normal";
    public boolean silent;
    public ForceCardMode cardMode;

    /**
     * 任务节点是否执行完成
     */
    public volatile boolean processDone = false;

    /**
     * Subclass field initializers have not run yet when onInit() is reached from here, because
     * Java runs them only after this super constructor returns.
     */
    public BaseOperation(T instruction) {
        this.instruction = instruction;
        init();
    }


    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void setProcessDone(boolean processDone) {
        this.processDone = processDone;
    }

    @Override
    public boolean isProcessDone() {
        return processDone;
    }

    /**
     * The state becomes STATE_FAIL at once, so a later process() skips execute() because the state
     * is no longer idle, and notifyProcessDone() no longer tells the app callback; onCancel() runs
     * afterwards on a pool thread.
     */
    @Override
    public final void cancel() {
        state = OpEnums.OpState.STATE_FAIL;
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Taking the lock makes onCancel() wait until any running process() or
                // notifyProcessDone() on this operation has left its locked block.
                synchronized (lock) {
                    LogUtils.d("OperationManager:BaseOperation", "cancel currentop: " + getName() + this + " Thread: " + Thread.currentThread().getName());
                    onCancel();
                }
            }
        });
    }

    @Override
    public void setState(OpEnums.OpState state) {
        this.state = state;
    }

    @Override
    public void setDependency(Operation dep) {
        this.dependency = dep;
        if (dep != null) {
            // The dependency status is always written as "true"; process() later passes the
            // dependency's real outcome, as "true" or "false", to checkDependence.
            Optional<String> dependTstatus = Optional.of("true"); //默认是true
            // Writing the dependence into the header means a later resolveDependency() on this
            // instruction can find the same dependency by its id.
            InstructionDependence dependence = new InstructionDependence(dep.getInstruction().getId(), dependTstatus);
            ((InstructionHeader) instruction.getHeader()).setDependence(dependence);
        }
    }

    @Override
    public String getId() {
        return instruction != null ? instruction.getId() : "";
    }

    @Override
    public OpEnums.OpState getState() {
        return state;
    }

    @Override
    public Operation getDependency() {
        return dependency;
    }

    @Override
    public T getInstruction() {
        return instruction;
    }

    /**
     * True once cancelled or in either end state; STATE_IDLE and STATE_PROCESSING count as
     * unfinished.
     */
    @Override
    public boolean isFinished() {
        return isCancelled() || state == OpEnums.OpState.STATE_SUCCESS || state == OpEnums.OpState.STATE_FAIL;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public ForceCardMode getCardMode() {
        return cardMode;
    }

    @Override
    public final void reportResult() {
        // A result is derived only if none was set. For example, state STATE_SUCCESS gives
        // RESULT_SUCCESS, STATE_PROCESSING or STATE_FAIL give RESULT_FAIL, and STATE_IDLE leaves
        // RESULT_UNKNOWN.
        if (result == OpEnums.OpResult.RESULT_UNKNOWN) {
            if (state == OpEnums.OpState.STATE_SUCCESS) {
                result = OpEnums.OpResult.RESULT_SUCCESS;
                resultMessage = "Result unknown but op success";
            } else if (state != OpEnums.OpState.STATE_IDLE) {
                result = OpEnums.OpResult.RESULT_FAIL;
                resultMessage = "Result unknown but op not success";
            }
        }
        // The cancelled flag overrides the reported state, but the result computed above is still
        // sent.
        OpResultReporter.INSTANCE.reportOpResult(instruction.getFullName(), cancelled ? OpEnums.OpState.STATE_CANCEL : state, result);
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * The dependency is resolved before onInit(), so subclasses can read dependency inside
     * onInit().
     */
    public final void init() {
        resolveDependency();
        onInit();
    }

    public abstract void onInit();

    public final void processAfterHandleDepend() {
        // A subclass must return a non-null name; otherwise every process() call fails here with a
        // RuntimeException before any state change.
        if (getName() == null) {
            throw new RuntimeException("You must have a name for Operation: " + getClass().getSimpleName());
        }

        LogUtils.i("OperationManager:BaseOperation", "Operation: " + getName() + " onProcess");
        // Only an idle operation runs. A second process() call, or one after cancel(), just logs
        // and returns.
        if (state == OpEnums.OpState.STATE_IDLE) {
            state = OpEnums.OpState.STATE_PROCESSING;
            OpEnums.OpState opExecutionResult = null;
            try {
                // Any exception from execute() becomes STATE_FAIL, with the exception text stored
                // as the result message for reportResult().
                opExecutionResult = execute();
            } catch (Exception e) {
                LogUtils.e("OperationManager:BaseOperation", "Exception in processAfterHandleDepend", e);
                opExecutionResult = OpEnums.OpState.STATE_FAIL;
                setResult(OpEnums.OpResult.RESULT_FAIL, "Exception onProcess: " + e);
            }
            // Any other return value, including null or STATE_PROCESSING, leaves completion to the
            // subclass, which must call notifyProcessDone() itself later. The state field is not
            // set to the returned value here.
            if (opExecutionResult == OpEnums.OpState.STATE_SUCCESS || opExecutionResult == OpEnums.OpState.STATE_FAIL) {
                notifyProcessDone(opExecutionResult);
            }
        } else {
            LogUtils.d("OperationManager:BaseOperation", this + " not idle on process: " + state + " Thread: " + Thread.currentThread().getName());
        }
    }

    public void setCardMode(ForceCardMode mode) {
        cardMode = mode;
        LogUtils.v("OperationManager:BaseOperation", "setCardMode = " + mode + " base = " + this);
    }

    public void setResult(OpEnums.OpResult res, String reason) {
        result = res;
        resultMessage = reason;
    }

    @Override
    public final void process() {
        synchronized (lock) {
            LogUtils.d("OperationManager:BaseOperation", "process currentop: " + getName() + this + " state: " + state + " Thread: " + Thread.currentThread().getName());
            // Without a dependency the operation runs at once. With one, the instruction decides
            // from the dependency's id and its success as "true" or "false" whether to run or to
            // finish as failed.
            if (dependency == null) {
                processAfterHandleDepend();
            } else {
                boolean depState = dependency.getState() == OpEnums.OpState.STATE_SUCCESS;
                boolean isDependSuccess = instruction.checkDependence(dependency.getInstruction().getId(), String.valueOf(depState));
                if (isDependSuccess) {
                    processAfterHandleDepend();
                } else {
                    // Completing as failed here skips execute() and leaves state unchanged, so an
                    // operation still idle is reported to the app callback.
                    notifyProcessDone(OpEnums.OpState.STATE_FAIL);
                }
            }
        }
    }

    /**
     * Returns STATE_SUCCESS or STATE_FAIL to finish at once; any other value means the subclass
     * finishes later through notifyProcessDone().
     */
    public abstract OpEnums.OpState execute();

    /**
     * 取消后异步调用，子类可覆盖
     */
    public void onCancel() {
    }

    public String getDialogId() {
        return instruction != null && instruction.getDialogId().isPresent() ? (String) instruction.getDialogId().get() : "";
    }

    /**
     * This operation is first removed from the app callback, then the dependency id from the
     * header is looked up there. An absent or empty id leaves dependency unchanged.
     */
    public void resolveDependency() {
        AppRegistry.getAppCallback().remove(this);
        Optional<InstructionDependence> optional = ((InstructionHeader) instruction.getHeader()).getDependence();
        if (optional != null && optional.isPresent()) {
            String dependId = optional.get().getId();
            if (!TextUtils.isEmpty(dependId)) {
                dependency = AppRegistry.getAppCallback().findOperationById(dependId);
            }
        }
    }

    /**
     * Logs on every call, so frequent polling adds a log line each time.
     */
    public boolean isCancelled() {
        LogUtils.d("OperationManager:BaseOperation", getName() + "  isCancelled: " + cancelled);
        return cancelled;
    }

    /**
     * processDone is set before the lock is taken, so isProcessDone() turns true even when the app
     * callback is not told.
     */
    public void notifyProcessDone(OpEnums.OpState state) {
        processDone = true;
        synchronized (lock) {
            // The app callback is told only while state is not yet SUCCESS or FAIL, so an
            // operation already cancelled, or already set to an end state, is not reported again.
            if (this.state != OpEnums.OpState.STATE_SUCCESS && this.state != OpEnums.OpState.STATE_FAIL) {
                LogUtils.d("OperationManager:BaseOperation", "notifyProcessDone:  op: " + this + " Thread: " + Thread.currentThread().getName());
                AppRegistry.getAppCallback().onOperationDone(this, state);
            }
        }
    }

    @Override
    public String toString() {
        // The full instruction is printed only when debugging is on; otherwise only the name and
        // state appear.
        if (DebugUtil.isDebugOn()) {
            return getName() + " mState: " + state + " Instruction: " + instruction;
        }
        return getName() + " mState: " + state;
    }
}
