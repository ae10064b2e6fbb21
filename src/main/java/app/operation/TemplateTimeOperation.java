/*
 * Shows a date-time card for a time template instruction. createCard parses the instruction with
 * TimeModel.parse and wraps the model in a DateTimeCard under the given card id, leaving execution
 * to the base card operation.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import app.card.BaseCardOperation;
import card.BaseCard;
import app.template.TimeModel;
import com.xiaomi.voiceassistant.instruction.card.DateTimeCard;

public class TemplateTimeOperation extends BaseCardOperation<Instruction<Template.Time>> {

    public TemplateTimeOperation(Instruction<Template.Time> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int cardId) {
        TimeModel result = TimeModel.parse(this.getInstruction());
        return new DateTimeCard(cardId, result);
    }

    @Override
    public String getName() {
        return "TemplateTimeOperation";
    }

}
