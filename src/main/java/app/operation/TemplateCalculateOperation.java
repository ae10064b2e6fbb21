/*
 * Turns a calculator template into a CalculatorModel and shows it as a card for the given view id.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplateCalculateCard;

import app.card.BaseCardOperation;
import app.template.CalculatorModel;
import card.BaseCard;

public class TemplateCalculateOperation extends BaseCardOperation<Instruction<Template.Calculator>> {
    public TemplateCalculateOperation(Instruction<Template.Calculator> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "TemplateCalculateOperate";
    }

    @Override
    public BaseCard createCard(int viewId) {
        CalculatorModel model = CalculatorModel.fromInstruction(getInstruction());
        return new TemplateCalculateCard(viewId, model);
    }

}
