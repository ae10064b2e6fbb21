/*
 * Shows an education search-page instruction as a card, passing the view id and the instruction
 * unchanged.
 */
package app.operation;

import com.xiaomi.ai.api.Education;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplateEducationCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class TemplateEducationOperation extends BaseCardOperation<Instruction<Education.EduShowSearchPage>> {
    public TemplateEducationOperation(Instruction<Education.EduShowSearchPage> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "TemplateEducationOperation";
    }

    @Override
    public BaseCard createCard(int viewId) {
        return new TemplateEducationCard(viewId, instruction);
    }
}
