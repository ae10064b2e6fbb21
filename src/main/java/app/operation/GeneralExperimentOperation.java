/*
 * Accepts an experiment instruction and does nothing with it. onInit is empty and execute reports
 * success at once, so the instruction passes through the operation pipeline without side effects.
 */
package app.operation;

import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;

public class GeneralExperimentOperation extends BaseOperation<Instruction<General.Experiment>> {
    public GeneralExperimentOperation(Instruction<General.Experiment> ins) {
        super(ins);
    }
    @Override
    public String getName() {
        return "GeneralExperimentOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
