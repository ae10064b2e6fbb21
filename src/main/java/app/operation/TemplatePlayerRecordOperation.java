/*
 * Shows a player's record as one of two cards built from the whole instruction: a performance card
 * when the payload carries a recent match, otherwise an achievement card. All other behaviour,
 * including execute, comes from BaseCardOperation.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TemplatePlayerAchievementCard;
import com.xiaomi.voiceassistant.instruction.card.TemplatePlayerPerformanceCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class TemplatePlayerRecordOperation extends BaseCardOperation<Instruction<Template.PlayerRecord>> {

    public TemplatePlayerRecordOperation(Instruction<Template.PlayerRecord> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int viewType) {
        //check the recentMatch to show
        if (instruction.getPayload().getRecentMatch().isPresent()) {
            return new TemplatePlayerPerformanceCard(viewType, instruction);
        } else {
            return new TemplatePlayerAchievementCard(viewType, instruction);
        }
    }

    @Override
    public String getName() {
        return "TemplatePlayerRecordOperation";
    }
}
