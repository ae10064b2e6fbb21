/*
 * Chooses which card renders a match-up template. If any match in the payload carries a predict
 * rate, it builds a MatchUpCard; otherwise it builds a TemplateMatchListCard. Both cards get the
 * TTS play status and the whole instruction.
 */
package app.operation;

import app.card.BaseCardOperation;
import card.BaseCard;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.MatchUpCard;
import com.xiaomi.voiceassistant.instruction.card.TemplateMatchListCard;

public class TemplateMatchUpOperation extends BaseCardOperation<Instruction<Template.MatchUp>> {

    public TemplateMatchUpOperation(Instruction<Template.MatchUp> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int ttsPlayStatus) {
        boolean isText = false;

        // The loop stops at the first match that has a rate; an empty data list leaves isText
        // false, which selects the list card.
        for (Template.Match data : instruction.getPayload().getData()) {
            if (data.getPredictRate().isPresent()) {
                isText = true;
                break;
            }
        }
        BaseCard card;
        if (isText) {
            card = new MatchUpCard(ttsPlayStatus, instruction);
        } else {
            card = new TemplateMatchListCard(ttsPlayStatus, instruction);
        }
        return card;
    }

    @Override
    public String getName() {
        return "TemplateMatchUpOperation";
    }
}
