/*
 * Wraps a touch-bar template instruction in a TouchBarCard of the requested type, handing the
 * whole instruction to the card.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TouchBarCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class TouchBarTemplateOperation extends BaseCardOperation<Instruction<Template.TouchBar>> {

    public TouchBarTemplateOperation(Instruction<Template.TouchBar> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "TemplateTouchBarOperation";
    }

    @Override
    public BaseCard createCard(int type) {
        return new TouchBarCard(type, instruction);
    }
}
