/*
 * Renders an answer template as a card: createCard parses the instruction into a model and wraps
 * it in the matching card for the given channel, parsing again on each call.
 */
package app.operation;

import app.card.BaseCardOperation;
import card.BaseCard;
import app.template.QabotModel;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplateQabotCard;

public class TemplateQabotOperation extends BaseCardOperation<Instruction<Template.Qabot>> {

    public TemplateQabotOperation(Instruction<Template.Qabot> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int channelId) {
        QabotModel qabotModel = QabotModel.parse(getInstruction());
        return new TemplateQabotCard(channelId, qabotModel);
    }

    @Override
    public String getName() {
        return "TemplateQabotOperation";
    }
}
