/*
 * Holds the instruction pipeline for the payload's duration: execute schedules a completion on the
 * worker looper and returns the processing state, and the delayed task later reports success.
 */
package app.operation;

import android.os.Handler;

import app.card.BaseOperation;
import app.common.ThreadUtil;
import com.xiaomi.ai.api.Sys;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

public class SleepDelayOperation extends BaseOperation<Instruction<Sys.Sleep>> {

    public Handler handler;

    /**
     * create  sleep  delay Operation
     *
     * @param instruction SleepInstruction
     */
    public SleepDelayOperation(Instruction<Sys.Sleep> instruction) {
        super(instruction);
        // Bound to the worker thread's looper, so the completion runs there rather than on the
        // caller's thread.
        handler = new Handler(ThreadUtil.getWorkHandler().getLooper());
    }

    @Override
    public String getName() {
        return "SleepDelayOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        // postDelayed treats the duration as milliseconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No report follows a cancellation or an earlier finish during the wait.
                if (!isCancelled() && !isFinished()) {
                    notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
                }
            }
        }, getInstruction().getPayload().getDuration());
        return OpEnums.OpState.STATE_PROCESSING;
    }


}
