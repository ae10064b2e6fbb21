/*
 * Handles the instruction to leave driving mode by delegating to the shared driving-mode utility;
 * execute finishes synchronously and always reports success, as the utility call returns no status
 * to check.
 */
package app.operation;

import app.card.BaseOperation;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.utils.DriverModeUtil;

public class DriverModeDisableOperation extends BaseOperation<Instruction<Application.DisableDriveMode>> {

    public DriverModeDisableOperation(Instruction<Application.DisableDriveMode> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "DriverModeDisableOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        DriverModeUtil.closeDriverMode();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
