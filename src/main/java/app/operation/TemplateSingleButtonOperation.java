/*
 * Shows a single-button template. The operation only names itself and, in createCard, builds a
 * TemplateSingleButtonCard from the given id and the whole instruction.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplateSingleButtonCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class TemplateSingleButtonOperation extends BaseCardOperation<Instruction<Template.SingleButton>> {
    public TemplateSingleButtonOperation(Instruction<Template.SingleButton> ins) {
        super(ins);
    }

    @Override
    public BaseCard createCard(int id) {
        return new TemplateSingleButtonCard(id,instruction);
    }

    @Override
    public String getName() {
        return "TemplateSingleButtonOperation";
    }

}
