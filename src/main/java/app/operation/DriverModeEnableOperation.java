/*
 * Handles the instruction to enter driving mode by delegating to the shared driving-mode utility;
 * execute finishes synchronously and always reports success, as the utility call returns no status
 * to check.
 */
package app.operation;

import app.card.BaseOperation;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.utils.DriverModeUtil;

public class DriverModeEnableOperation extends BaseOperation<Instruction<Application.EnableDriveMode>> {

    public DriverModeEnableOperation(Instruction<Application.EnableDriveMode> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "DriverModEnableOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        DriverModeUtil.openDriverMode();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
