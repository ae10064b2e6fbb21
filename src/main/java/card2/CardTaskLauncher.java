/*
 * Turns a batch of assistant instructions into launch parameters for a card task. Each instruction
 * goes through a template strategy. Operations that yield a card get an action handler from
 * createCardLaunchHolder when they lack one, and are added as card data. Play-info templates are
 * also linked to the batch's audio play instruction. The whole instruction array is appended last.
 */
package card2;

import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.widget.CardTaskManager;
import com.xiaomi.voiceassistant.widget.DataHolder;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import app.operation.AudioPlayerPlayOperation;
import app.operation.TemplatePlayInfoOperation;

import app.card.BaseCardOperation;
import app.card.CardModeControl;
import app.card.Operation;

import card.BaseCard;
import card.TextCard;

import strategy.TemplateStrategy;

import java.util.List;

public class CardTaskLauncher {


    /**
     * preCreation decides whether a linked audio play operation is processed now. The result holds
     * one BASE_CARD entry per card-producing instruction, in list order, followed by one
     * INSTRUCTIONS entry, so an empty list yields only the INSTRUCTIONS entry.
     */
    public static CardTaskManager.LaunchParams buildLaunchParams(
            List<Instruction<?>> instructions, boolean preCreation) {

        CardTaskManager.LaunchParams params = CardTaskManager.LaunchParams.create();

        for (int i = 0; i < instructions.size(); i++) {
            Instruction ins = instructions.get(i);

            // Each strategy sees the current instruction plus a fresh array of the whole batch, so
            // it can consult sibling instructions.
            Operation operation = new TemplateStrategy(ins,
                    instructions.toArray(new Instruction[instructions.size()]),
                    null).createStrategy();

            BaseCardOperation baseCardOperation = null;

            if (operation instanceof BaseCardOperation) {
                baseCardOperation = (BaseCardOperation) operation;

                if (baseCardOperation instanceof TemplatePlayInfoOperation) {
                    // Splitting on a literal dot gives the namespace AudioPlayer and the name
                    // Play, which are used to look up a play instruction in the batch; null means
                    // the batch has none and the play-info operation is left as is.
                    String[] apiParts = "AudioPlayer.Play".split("\\.");
                    Instruction<AudioPlayer.Play> playInstruction = APIUtils.
                            findInstructionOrNull((List) instructions, apiParts[0], apiParts[1]);
                    if (playInstruction != null) {
                        AudioPlayerPlayOperation playOperation
                                = new AudioPlayerPlayOperation(playInstruction);
                        ((TemplatePlayInfoOperation) baseCardOperation)
                                .updatePlayInfo(playOperation);
                        // Only when pre-creating is the play operation processed here; otherwise
                        // it is only attached to the play-info operation.
                        if (preCreation) {
                            playOperation.process();
                        }
                    }
                }
            }

            if (baseCardOperation != null) {
                BaseCard card = baseCardOperation.getCard();
                // Cards that already have a handler keep it; only cards without one get a fresh
                // launch holder.
                if (card.getActionHandler() == null) {
                    CardModeControl.CardLaunchInfo cardLaunchInfo =
                            createCardLaunchHolder(card);
                    cardLaunchInfo.params.prepareTask();
                    cardLaunchInfo.params.setCallback(null);
                    card.setActionHandler(cardLaunchInfo);
                }
                // Added whether or not the handler was just created, so every card-producing
                // operation contributes exactly one entry.
                params.addData(new DataHolder(DataHolder.Type.BASE_CARD, card));
            }
        }

        // Appended after the loop, so the instruction array is the last data entry.
        params.addData(new DataHolder(DataHolder.Type.INSTRUCTIONS,
                instructions.toArray(new Instruction[instructions.size()])));

        return params;
    }

    /**
     * Builds a standalone launch holder for one card: no instructions, and params whose only data
     * entry is this card. Skill bar and background settings are copied from the card when they are
     * set and are not the default instances.
     */
    public static CardModeControl.CardLaunchInfo createCardLaunchHolder(BaseCard card) {
        CardModeControl.CardLaunchInfo holder = new CardModeControl.CardLaunchInfo();
        holder.instructions = null;
        holder.params = CardTaskManager.LaunchParams.create();
        holder.params.addData(new DataHolder(DataHolder.Type.BASE_CARD, card));
        // Identity comparison: null or the very default instance leaves the params' skill bar
        // setting untouched, while any other object is copied, even one that equals the default.
        if (!(card.getStyle() == SkillBarParams.getDefault() || card.getStyle() == null)) {
            holder.params.setSkillBarParams(card.getStyle());
        }
        if (!(card.getWidgetConfig() == BackgroundParams.getDefault()) && card.getWidgetConfig() != null) {
            holder.params.setBackgroundParams(card.getWidgetConfig());
        }
        // Runs after the background copy, so a text card always ends up with the default
        // background, even if its own config was applied just above.
        if (card instanceof TextCard) {
            holder.params.setBackgroundParams(BackgroundParams.getDefault());
        }
        return holder;
    }
}
