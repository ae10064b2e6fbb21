/*
 * Renders a General template instruction as a card backed by a TemplateAction presenter. The
 * presenter is kept in a field and replaced on each createCard call, so it is null until the first
 * card is made.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.card.TemplateGeneralCard;
import app.card.BaseCardOperation;
import app.template.TemplateAction;
import card.BaseCard;

public class TemplateGeneralOperation extends BaseCardOperation<Instruction<Template.General>> {

    public TemplateAction presenter;

    public TemplateGeneralOperation(Instruction<Template.General> inst) {
        super(inst);
    }

    @Override
    public BaseCard createCard(int viewType) {
        presenter = TemplateAction.createGeneral(getInstruction(), this);
        return new TemplateGeneralCard(viewType, presenter);
    }

    @Override
    public OpEnums.OpState execute() {
        // getDependency is called before the base execution, and its result is not kept here.
        getDependency();
        return super.execute();
    }

    @Override
    public String getName() {
        return "TemplateGeneralOperation";
    }
}
