/*
 * Turns a ScenesTitle instruction, such as those made when Scenes templates are expanded, into a
 * card. createCard passes the given id and the whole instruction to a TemplateScenesTitleCard.
 */
package app.operation;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplateScenesTitleCard;

import app.card.BaseCardOperation;
import card.BaseCard;
import payload.ScenesTitlePayload;

public class TemplateScenesTitleOperation extends BaseCardOperation<Instruction<ScenesTitlePayload>> {
    public TemplateScenesTitleOperation(Instruction<ScenesTitlePayload> ins) {
        super(ins);
    }

    @Override
    public BaseCard createCard(int id) {
        return new TemplateScenesTitleCard(id, instruction);
    }

    @Override
    public String getName() {
        return "TemplateScenesTitleOperation";
    }
}
