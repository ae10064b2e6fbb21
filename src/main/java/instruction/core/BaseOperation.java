/*
 * Shared lifecycle of an instruction operation. Construction registers the operation, links a
 * parent when the instruction header names a dependency, and then calls the subclass's prepare.
 * process holds the lock and runs doProcess only when there is no parent or the instruction
 * accepts the parent's outcome; otherwise it fails at once. doProcess returns either a final
 * state, which is reported right away, or another state, which leaves the work open until the
 * subclass calls notifyDone. AppBridge receives completion, and reportResult sends the final state
 * and result once.
 */
package instruction.core;

import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.utils.OperationReportHelper;

import app.assistant.AppBridge;
import autotest.AutoTestHelper;
import optional.Optional;

public abstract class BaseOperation<T extends Instruction> implements Operation<T> {
    public T instruction;
    // 完成request依赖
    public Operation parent;
    public boolean skipDependence;
    /**
     * Volatile because cancel writes it on the caller's thread while process and notifyDone read
     * it under the lock on other threads.
     */
    public volatile OpEnums.OpState state = OpEnums.OpState.STATE_IDLE;
    public OpEnums.OpResult result = OpEnums.OpResult.RESULT_UNKNOWN;
    public String resultMessage = "normal";
    public volatile boolean done = false;
    public volatile boolean cancelled;
    public ForceCardMode cardMode;

    public void setSkipDependence(boolean skipDependence) {
        this.skipDependence = skipDependence;
    }

    /**
     * Guards process, notifyDone and onCancelled so they never run at the same time on different
     * threads.
     */
    public final Object lock = new Object();

    public BaseOperation(T instruction) {
        // init runs from the constructor, before subclass field initializers; prepare in
        // subclasses sees only what super() has set.
        this.instruction = instruction;
        init();
    }

    public final void init() {
        bindDependence();
        prepare();
    }

    @Override
    public final void cancel() {
        // The state turns final at once, so a later notifyDone no longer reports to AppBridge.
        // onCancelled runs on a pool thread under the lock, so it waits for a running process() to
        // finish.
        state = OpEnums.OpState.STATE_FAIL;
        ThreadPoolManager.executeFixed(new Runnable() {
            public void run() {
                synchronized (lock) {
                    LogUtils.debug("OperationManager:BaseOperation", "cancel currentop: " + getName() + this + " Thread: " + Thread.currentThread().getName());
                    onCancelled();
                }
            }
        });
    }

    public void onCancelled() {
    }

    @Override
    public final void process() {
        synchronized (lock) {
            LogUtils.debug("OperationManager:BaseOperation", "process currentop: " + getName() + this + " state: " + state + " Thread: " + Thread.currentThread().getName());
            if (parent == null) {
                processAfterDepend();
            } else if (instruction.checkDependence(parent.getInstruction().getId(),
                    String.valueOf(parent.getState() == OpEnums.OpState.STATE_SUCCESS))) {
                processAfterDepend();
            } else {
                notifyDone(OpEnums.OpState.STATE_FAIL);
            }
        }
    }

    public String getDialogIdOrEmpty() {
        return instruction != null && instruction.getDialogId().isPresent() ? (String) instruction.getDialogId().get() : "";
    }

    /**
     * 处理请求依赖，如果有parent。 或者 不处理。
     */
    public void bindDependence() {
        // Registers before looking up the parent, so this operation is findable by id even if no
        // dependency is declared.
        AppBridge.getInstance().registerOperation(this);
        Optional<InstructionDependence> dependence = ((InstructionHeader) instruction.getHeader()).getDependence();
        if (dependence != null && dependence.isPresent()) {
            String requestId = dependence.get().getId();
            if (!TextUtils.isEmpty(requestId)) {
                // The parent is the already-registered operation with the dependency's id; if none
                // is found it stays null and process runs without waiting.
                parent = AppBridge.getInstance().findOperationById(requestId);
            }
        }
    }

    public boolean checkCancelled() {
        LogUtils.debug("OperationManager:BaseOperation", getName() + "  isCancelled: " + cancelled);
        return cancelled;
    }

    /**
     * 依赖满足或不需要满足时execute
     */
    public final void processAfterDepend() {
        if (getName() == null) {
            throw new RuntimeException("You must have a name for Operation: " + getClass().getSimpleName());
        }
        LogUtils.print("OperationManager:BaseOperation", "Operation: " + getName() + " onProcess");
        // Only an idle operation runs; a second process call, or one after cancel set STATE_FAIL,
        // only logs.
        if (state == OpEnums.OpState.STATE_IDLE) {
            state = OpEnums.OpState.STATE_PROCESSING;
            // Local state, shadowing the field and defaulting to fail, so an exception in
            // doProcess still ends in notifyDone(STATE_FAIL).
            OpEnums.OpState state = OpEnums.OpState.STATE_FAIL;
            try {
                state = doProcess();
            } catch (Exception e) {
                LogUtils.errorWithThrowable("OperationManager:BaseOperation", "Exception in processAfterHandleDepend", e);
                setResult(OpEnums.OpResult.RESULT_FAIL, "Exception onProcess: " + e);
            }
            // Any other returned state, such as processing, leaves the operation open until the
            // subclass calls notifyDone itself, e.g. from a card callback.
            if (state == OpEnums.OpState.STATE_SUCCESS || state == OpEnums.OpState.STATE_FAIL) {
                notifyDone(state);
            }
        } else {
            LogUtils.debug("OperationManager:BaseOperation", this + " not idle on process: " + state + " Thread: " + Thread.currentThread().getName());
        }
    }

    /**
     * 具体的逻辑应该在该方法实现
     *
     * @return 当前执行状态
     */
    public abstract OpEnums.OpState doProcess();

    public void notifyDone(OpEnums.OpState newState) {
        // done is set even when the report is skipped below, so isDone turns true on every call.
        done = true;
        synchronized (lock) {
            // Reporting is skipped once the field already holds success or fail; the field becomes
            // final only via setState or cancel, not here.
            if (state == OpEnums.OpState.STATE_SUCCESS || state == OpEnums.OpState.STATE_FAIL) {
                //State should not be changed if it has already been set to finish;
            } else {
                LogUtils.debug("OperationManager:BaseOperation", "notifyProcessDone:  op: " + this + " Thread: " + Thread.currentThread().getName());
                AppBridge.getInstance().onOperationDone(this, newState);
            }
        }
    }

    public abstract void prepare();

    @Override
    public void setState(OpEnums.OpState newState) {
        state = newState;
    }

    @Override
    public Operation getParent() {
        return parent;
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
    public void setParent(Operation newParent) {
        parent = newParent;
        // Setting a parent also writes a dependency into the header with required result "true",
        // so process then runs only if the parent ended in success.
        if (newParent != null) {
            //if parent isn't null , should check parent's instructionResult in dependence.
            Optional<String> optional = Optional.of("true");
            ((InstructionHeader) instruction.getHeader()).setDependence(new InstructionDependence(newParent.getInstruction().getId(), optional));
        }
    }

    @Override
    public T getInstruction() {
        return instruction;
    }

    @Override
    public boolean isFinished() {
        // A cancelled flag counts as finished even while the state is still idle or processing.
        return checkCancelled() || state == OpEnums.OpState.STATE_SUCCESS || state == OpEnums.OpState.STATE_FAIL;
    }

    public void setResult(OpEnums.OpResult result, String message) {
        this.result = result;
        resultMessage = message;
    }

    @Override
    public boolean isSkipDependence() {
        return skipDependence;
    }

    @Override
    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public ForceCardMode getCardMode() {
        return cardMode;
    }

    public void setCardMode(ForceCardMode mode) {
        cardMode = mode;
        LogUtils.error("OperationManager:BaseOperation", "setCardMode = " + cardMode + " base = " + this);
    }

    @Override
    public final void reportResult() {
        // Fill the unknown result.
        if (result == OpEnums.OpResult.RESULT_UNKNOWN) {
            if (state == OpEnums.OpState.STATE_SUCCESS) {
                result = OpEnums.OpResult.RESULT_SUCCESS;
                resultMessage = "Result unknown but op success";
            } else if (state != OpEnums.OpState.STATE_IDLE) {
                result = OpEnums.OpResult.RESULT_FAIL;
                resultMessage = "Result unknown but op not success";
            }
        }
        OperationReportHelper.INSTANCE.report(instruction.getFullName(),
                cancelled ? OpEnums.OpState.STATE_CANCEL : state, result);
    }

    @Override
    public String toString() {
        if (AutoTestHelper.isDebugEnabled()) {
            return getName() + " mState: " + state + " Instruction: " + instruction;
        } else {
            return getName() + " mState: " + state;
        }
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
