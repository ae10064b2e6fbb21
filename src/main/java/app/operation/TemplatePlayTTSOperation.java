/*
 * Picks the card for a play-TTS template by the shape of its items.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.story.AlbumListCard;

import java.util.List;

import app.card.BaseCardOperation;
import card.BaseCard;
import playtts.PlayingTtsCard;

public class TemplatePlayTTSOperation extends BaseCardOperation<Instruction<Template.PlayTTS>> {

    public TemplatePlayTTSOperation(Instruction<Template.PlayTTS> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int viewType) {
        List<Template.PlayTTSItem> items = instruction.getPayload().getItems();
        // Exactly one item whose texts are present gives a PlayingTtsCard and marks the operation
        // shown. No items, several items, or a single item without texts give an AlbumListCard
        // built from the whole instruction.
        boolean normalPlayCard =
                items.size() == 1 && items.get(0).getTexts().isPresent();
        if (normalPlayCard) {
            setShown(true);
            return new PlayingTtsCard(viewType, items.get(0), true);
        } else {
            return new AlbumListCard(viewType, instruction, true);
        }
    }

    @Override
    public String getName() {
        return "TemplatePlayTTSOperation";
    }
}
