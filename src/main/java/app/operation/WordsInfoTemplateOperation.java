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
        // This returns a name distinct from TouchBarTemplateOperation, so the two can be told apart
        // by name.
        return "TemplateWordsInfoOperation";
    }

    @Override
    public BaseCard createCard(int type) {
        return new WordsInfoCard(type, instruction);
    }
}
