/*
 * Chooses a card for a table template by its type. createCard reads the optional table type and
 * maps each of four known types to its own card class, passing the id and the table payload.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.TableCard;
import com.xiaomi.voiceassistant.instruction.card.TableCard2;
import com.xiaomi.voiceassistant.instruction.card.TemplatePlayerBoardCard;
import com.xiaomi.voiceassistant.instruction.card.TemplateWholeAchievementGroupCard;

import app.card.BaseCardOperation;
import card.BaseCard;

/**
 * 排名表
 */
public class TemplateTableOperation extends BaseCardOperation<Instruction<Template.Table>> {
    public TemplateTableOperation(Instruction<Template.Table> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int id) {
        Template.Table table = instruction.getPayload();
        Template.TableType type = table.getType().isPresent() ? table.getType().get() : null;
        // An absent type yields no card.
        if(type == null) {
            return null;
        }
        BaseCard card = null;
        switch (type) {
            case NBA_STANDINGS:card = new TableCard(id, table);break;
            case WORLD_CUP_STANDINGS:card = new TemplateWholeAchievementGroupCard(id, table);break;
            case WORLD_CUP_SQUAD_LISTS:card = new TableCard2(id, table);break;
            case WORLD_CUP_BEST_GOALSCORERS:card = new TemplatePlayerBoardCard(id, table);break;
            // Any other type also leaves card null, so callers receive null from this method for
            // unmapped types.
            default:break;
        }
        return card;
    }

    @Override
    public String getName() {
        return "TemplateTableOperation";
    }
}
