package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseCardOperation;
import card.BaseCard;
import card.TextCard;

/**
 * Shows the answer text of a Template.Toast as a text card, under the query it answers. Its text
 * can be replaced or appended to until it is shown.
 */
public class ToastOperation extends BaseCardOperation<Instruction<Template.Toast>> {
    // No field initialisers: createCard runs from the super constructor, before they would.
    public String text;
    public String toneText;
    public boolean useLocalTone;
    public boolean hasFollowUpAction;
    public boolean showing;
    public boolean appendMode;

    public ToastOperation(Instruction<Template.Toast> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int cardId) {
        Template.Toast toast = getInstruction().getPayload();
        text = toast.getText();
        TextCard textCard = new TextCard(cardId, text);
        if (toast.getQuery().isPresent()) {
            textCard.setTitleAndSubtitle(toast.getQuery().get(), getDialogId());
        }
        return textCard;
    }

    @Override
    public OpEnums.OpState execute() {
        // Without network a tone switch shows the tone's own local text.
        if (useLocalTone && toneText != null) {
            setText(toneText);
        }
        return super.execute();
    }

    public void setText(String text) {
        this.text = text;
        if (card instanceof TextCard) {
            ((TextCard) card).setText(text);
        }
    }

    public String getText() {
        return text;
    }

    public String getToast() {
        return text;
    }

    public void setToneText(String toneText) {
        this.toneText = toneText;
    }

    public void setUseLocalTone(boolean useLocalTone) {
        this.useLocalTone = useLocalTone;
    }

    public void setHasFollowUpAction(boolean hasFollowUpAction) {
        this.hasFollowUpAction = hasFollowUpAction;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    @Override
    public String getName() {
        return "TemplateToastOperation";
    }
}
