/*
 * Renders a General2 template instruction as a card. The presenter is a TemplateAction built from
 * the instruction and this operation. Each createCard call makes a new presenter, so cards never
 * share one.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import app.card.BaseCardOperation;
import app.template.TemplateAction;
import card.BaseCard;
import com.xiaomi.voiceassistant.instruction.card.TemplateGeneral2Card;

public class TemplateGeneral2Operation extends BaseCardOperation<Instruction<Template.General2>> {

    public TemplateGeneral2Operation(Instruction<Template.General2> ins) {
        super(ins);
    }

    @Override
    public BaseCard createCard(int viewType) {
        TemplateAction presenter = TemplateAction.createGeneral2(getInstruction(), this);
        return new TemplateGeneral2Card(viewType, presenter);
    }

    @Override
    public String getName() {
        return "TemplateGeneral2Operation";
    }

}
