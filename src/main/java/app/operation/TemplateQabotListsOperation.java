/*
 * Renders a list-style answer template as a card: createCard parses the instruction into a list
 * model and wraps it in the matching card for the given channel, parsing again each time a card is
 * created.
 */
package app.operation;

import app.card.BaseCardOperation;
import card.BaseCard;
import app.template.QabotListsModel;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplateQabotListsCard;

public class TemplateQabotListsOperation extends BaseCardOperation<Instruction<Template.QabotLists>> {

    public TemplateQabotListsOperation(Instruction<Template.QabotLists> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int channelId) {
        QabotListsModel qabotListsModel = QabotListsModel.parse(getInstruction());
        return new TemplateQabotListsCard(channelId, qabotListsModel);
    }

    @Override
    public String getName() {
        return "TemplateQabotListsOperation";
    }
}
