/*
 * Ends a continuous dialog. execute raises the exit-continuous-dialog flag on the app callback,
 * then the full-duplex exit flag, and reports success at once. onInit is empty, so no payload data
 * is read.
 */
package app.operation;

import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.intent.FullDuplexUtils;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class ExitContinuousOperation extends BaseOperation<Instruction<Dialog.ExitContinuousDialog>> {
    public ExitContinuousOperation(Instruction<Dialog.ExitContinuousDialog> ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return "ExitContinuousOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.debug("ExitContinuousOperation", "exit continuous dialog");
        AppRegistry.getAppCallback().setExitContinuousDialog(true);
        FullDuplexUtils.setExitFullDuplex(true);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
