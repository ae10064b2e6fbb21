/*
 * Runs one instruction as an operation with a shared lifecycle. Construction registers the
 * operation with the operation host, links the operation named by its header dependence,
 * and then runs the subclass initialize. process holds the lock, checks the dependency's outcome
 * against the instruction's dependence, and calls execute only from the idle state. A success or
 * fail outcome is passed to the context through notifyDone. cancel marks the state failed at once
 * and runs onCancel later on a pool thread under the same lock. reportResult fills in a missing
 * result from the final state and reports it.
 */
package app.operation;

import android.text.TextUtils;

import app.card.Operation;
import app.card.OperationHost;
import app.voice.assistant.AppRegistry;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassistant.card.ForceCardMode;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpResult;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;
import com.xiaomi.voiceassistant.instruction.utils.OperationReporter;

import debug.DebugUtil;
import optional.Optional;

public abstract class BaseOperation<T extends Instruction> implements Operation<T> {

    private static final String TAG = "OperationManager:BaseOperation";
    /**
     * Monitor shared by process, notifyDone and the cancel task, so onCancel, execute and the done
     * notification never run at the same time for one operation.
     */
    public final Object lock = new Object();

    public T instruction;
    /**
     * Starts idle; processAfterDependency calls execute only from idle, and the success and fail
     * states count as ended in isFinished and notifyDone. It is volatile because cancel writes it
     * on the caller's thread.
     */
    public volatile OpState mState = OpState.STATE_IDLE;
    public ForceCardMode cardMode;
    /**
     * Set to true by notifyDone before it takes the lock; setProcessDone also writes it and
     * isProcessDone returns it.
     */
    public volatile boolean done = false;
    public boolean suppressed;
    /**
     * Operation this one waits on, found by id in linkDependency or set through setDependency; when it
     * is null, process runs straight away.
     */
    public Operation dependency;
    /**
     * Stays unknown unless a subclass calls setResult; reportResult then derives it from mState.
     */
    public OpResult result = OpResult.RESULT_UNKNOWN;
    public String resultMessage = "normal";
    /**
     * Written by setCancelled; when true, isFinished returns true and reportResult reports
     * STATE_CANCEL instead of mState.
     */
    public volatile boolean cancelled;

    public BaseOperation(T instruction) {
        this.instruction = instruction;
        // Runs inside the constructor, so a subclass initialize executes before the subclass
        // constructor body and before that subclass's field initializers, which would overwrite
        // any field it sets.
        this.init();
    }

    /**
     * 在线程池中持锁执行取消，等待当前处理结束
     */
    @Override
    public final void cancel() {
        // Set before the task is queued, so isFinished is true at once and a later
        // processAfterDependency, which needs the idle state, will not start execute.
        mState = OpState.STATE_FAIL;
        ThreadPoolManager.executeFixed(new Runnable() {
            @Override
            public void run() {
                // Holding the lock makes onCancel wait until any process call in progress has
                // returned.
                synchronized (lock) {
                    LogUtils.debug(TAG, "cancel currentop: " + getName() + this + " Thread: "
                            + Thread.currentThread().getName());
                    onCancel();
                }
            }
        });
    }

    public void onCancel() {
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public void setProcessDone(boolean interrupted) {
        done = interrupted;
    }

    @Override
    public boolean isProcessDone() {
        return done;
    }

    @Override
    public void setState(OpState state) {
        mState = state;
    }

    @Override
    public Operation getDependency() {
        return dependency;
    }

    @Override
    public String getId() {
        return instruction != null ? instruction.getId() : "";
    }

    /**
     * Get current state.
     *
     * @return runner state
     */
    @Override
    public OpState getState() {
        return mState;
    }

    @Override
    public void setDependency(Operation operation) {
        this.dependency = operation;
        // Writes this instruction's header dependence: the next operation's instruction id with
        // the expected value "true", which process later passes to checkDependence.
        if (operation != null) {
            InstructionDependence dependence = new InstructionDependence(operation.getInstruction().getId(),
                    Optional.of(String.valueOf(true)));
            ((InstructionHeader) getInstruction().getHeader()).setDependence(dependence);
        }
    }

    /**
     * Get instruction.
     *
     * @return instruction
     */
    @Override
    public T getInstruction() {
        return instruction;
    }

    @Override
    public boolean isFinished() {
        if (isCancelled() ||
                mState == OpState.STATE_SUCCESS ||
                mState == OpState.STATE_FAIL) {
            // 当被取消、处理完成或者失败的情况都为运行完毕
            return true;
        }
        return false;
    }

    @Override
    public boolean isSilent() {
        return suppressed;
    }

    @Override
    public ForceCardMode getCardMode() {
        return cardMode;
    }

    @Override
    public final void reportResult() {
        if (result == OpResult.RESULT_UNKNOWN) {
            // 原则上process内部都需要设置好result
            // 这里fallback一下，只区分是否成功
            if (mState == OpState.STATE_SUCCESS) {
                result = OpResult.RESULT_SUCCESS;
                resultMessage = "Result unknown but op success";
            } else if (mState != OpState.STATE_IDLE) {
                result = OpResult.RESULT_FAIL;
                resultMessage = "Result unknown but op not success";
            }
        }

        // instruction is used directly here, so unlike getId this needs a non-null instruction.
        OperationReporter.INSTANCE.report(instruction.getFullName(), cancelled ? OpState.STATE_CANCEL : mState, result);
    }

    @Override
    public void setCancelled(boolean mode) {
        cancelled = mode;
    }

    /**
     * Registration and the dependency lookup come first, so dependency is already set when the
     * subclass initialize runs.
     */
    public final void init() {
        linkDependency();
        initialize();
    }

    @Override
    public final void process() {
        synchronized (lock) {
            LogUtils.debug(TAG, "process currentop: " + getName() + BaseOperation.this + " state: " + mState + " Thread: "
                    + Thread.currentThread().getName());
            if (dependency == null) {
                // 无处理依赖，直接进入处理
                processAfterDependency();
            } else {
                // 有依赖，处理
                boolean success = dependency.getState() == OpState.STATE_SUCCESS;
                final boolean result = getInstruction().checkDependence(dependency.getInstruction().getId(),
                        String.valueOf(success));
                if (result) {
                    // 满足依赖处理
                    processAfterDependency();
                } else {
                    // A failed check ends this operation as failed without calling execute.
                    notifyDone(OpState.STATE_FAIL);
                }
            }
        }
    }

    public String getDialogId2() {
        return instruction != null && instruction.getDialogId().isPresent() ?
                (String) instruction.getDialogId().get() : "";
    }

    /**
     * 在当前上下文中查找当前operation所依赖的operation
     */
    public void linkDependency() {
        // register self
        AppRegistry.getAppCallback().remove(this);
        // link next
        final Optional<InstructionDependence> dependenceValue
                = ((InstructionHeader) instruction.getHeader()).getDependence();
        // A missing dependence or one with an empty id leaves dependency unset, so process runs
        // without waiting.
        if (dependenceValue != null && dependenceValue.isPresent()) {
            InstructionDependence instructionDependence = dependenceValue.get();
            String id = instructionDependence.getId();
            if (!TextUtils.isEmpty(id)) {
                // 根据id查找依赖的next
                dependency = AppRegistry.getAppCallback().findOperationById(id);
            }
        }
    }

    public boolean isCancelled() {
        LogUtils.debug(TAG, getName() + "  isCancelled: " + cancelled);
        return this.cancelled;
    }

    public abstract void initialize();

    /**
     * Processes the instruction. A returned success or fail state ends the operation.
     *
     * @return state of the process
     */
    public abstract OpState execute();

    /**
     * Notifies the context that processing is done, unless the operation has already ended.
     *
     * @param state process state
     */
    public void notifyDone(OpState state) {
        // Set before the lock is taken, so it is already true even when the call then returns
        // early.
        done = true;
        synchronized (lock) {
            // 避免多次执行到这里
            if (mState == OpState.STATE_SUCCESS || mState == OpState.STATE_FAIL) {
                return;
            }
            LogUtils.debug(TAG, "notifyProcessDone: " + " op: " + this + " Thread: "
                    + Thread.currentThread().getName());
            final OperationHost context = AppRegistry.getAppCallback();
            // When reached from processAfterDependency, the lock is already held by this thread;
            // Java monitors are reentrant, so this does not block.
            context.onOperationDone(this, state);
        }
    }

    @Override
    public String toString() {
        String res = getName() + " mState: " + mState;
        // 用于测试
        if (DebugUtil.isDebugOn()) {
            // The instruction itself is printed only when debugging is on.
            res += " Instruction: " + instruction;
        }
        return res;
    }

    /**
     * Executes the operation after its dependency has been handled.
     */
    public final void processAfterDependency() {
        // getName must return non-null; a null name throws before the state changes.
        if (getName() == null) {
            throw new RuntimeException("You must have a name for Operation: " + getClass().getSimpleName());
        }

        LogUtils.writeDebugLog(TAG, "Operation: " + getName() + " onProcess");

        OpState state = OpState.STATE_IDLE;
        // Only an idle operation runs; a second process call, or one after cancel has set the fail
        // state, is logged and ignored.
        if (mState == OpState.STATE_IDLE) {
            // 初始态开启
            mState = OpState.STATE_PROCESSING;
            // An exception from execute becomes a fail state whose result message holds the
            // exception text, so the operation still reaches notifyDone.
            try {
                state = execute();
            } catch (Exception e) {
                LogUtils.warningWithThrowable(TAG, "Exception in " + "processAfterHandleDepend", e);
                state = OpState.STATE_FAIL;
                setResult(OpResult.RESULT_FAIL, "Exception onProcess: " + e);
            }
            // 只有成功和失败才结束
            if (state == OpState.STATE_SUCCESS || state == OpState.STATE_FAIL) {
                // Other returned states, such as processing, leave the operation open; completion
                // must then come from a later notifyDone call, as in CardOperation's card
                // listener.
                notifyDone(state);
            }
        } else {
            // 当前状态不是初始态，不处理
            LogUtils.debug("OperationManager:BaseOperation", BaseOperation.this + " not idle on process: " + mState + " Thread: "
                    + Thread.currentThread().getName());
        }
    }

    public void setCardMode(ForceCardMode forceCardMode) {
        cardMode = forceCardMode;
        LogUtils.warning(TAG, "setCardMode = " + cardMode + " base = " + this);
    }

    /**
     * Kept until reportResult reports it; a later call replaces an earlier one.
     */
    public void setResult(OpResult result, String msg) {
        this.result = result;
        this.resultMessage = msg;
    }
}
