/*
 * Holds an H5 page instruction together with the whole instruction array it arrived in. onInit
 * logs that array. execute reads the page source from the payload, using INNER when the payload
 * has none, and reports success.
 */
package app.operation;

import app.card.BaseOperation;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import java.util.Arrays;

public class TemplateH5ResultPageOperation extends BaseOperation<Instruction<Template.H5Page>> {

    /**
     * Keeps the array reference passed to the constructor; the field itself cannot be reassigned.
     */
    public final Instruction<?>[] instructions;

    public TemplateH5ResultPageOperation(Instruction<Template.H5Page> instruction, Instruction<?>[] instructions) {
        super(instruction);
        this.instructions = instructions;
    }

    @Override
    public String getName() {
        return "TemplateH5ResultPageOperation";
    }

    @Override
    public void onInit() {
        LogUtils.logDebug("TemplateH5ResultPageOperation", "onCreateOp() called" + Arrays.toString(instructions));
    }

    @Override
    public OpEnums.OpState execute() {
        Template.H5Page payload = instruction.getPayload();
        // INNER stays in place when the optional source is absent.
        Template.H5PageSource source = Template.H5PageSource.INNER;
        if (payload.getSource().isPresent()) {
            source = payload.getSource().get();
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
