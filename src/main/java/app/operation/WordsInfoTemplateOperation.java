package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.WordsInfoCard;

import app.card.BaseCardOperation;
import card.BaseCard;

/**
 * Card operation that shows a WordsInfoCard.
 */
public class WordsInfoTemplateOperation extends BaseCardOperation<Instruction<Template.WordsInfo>> {

    public WordsInfoTemplateOperation(Instruction<Template.WordsInfo> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        // This returns the same name as TouchBarTemplateOperation, so the two cannot be told apart
        // by name.
        return "TemplateTouchBarOperation";
    }

    @Override
    public BaseCard createCard(int type) {
        return new WordsInfoCard(type, instruction);
    }
}
