/*
 * Base for instructions that show a card. onInit builds the card through the subclass's
 * createCard, using the card id from the app callback, and attaches a CardCallback listener.
 * execute hands the card and the instruction's dialog id to the app callback for display, and the
 * card's exposure report then marks the operation done with a success result. The constructor can
 * fill a card that still has the default background or skill bar from the instruction payload, and
 * can link a matching attachment operation.
 */
package app.card;

import android.view.View;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import app.operation.AttachmentOperation;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import card.CardListener;

public abstract class BaseCardOperation<T extends Instruction> extends BaseOperation<T> {
    public BaseCard card;
    public CardCallback callback;
    public boolean shown;

    public BaseCardOperation(T ins) {
        super(ins);
        // This is an identity comparison with the default instance, so only a card never given its
        // own background gets one read from the payload.
        if (card != null && card.getWidgetConfig() == BackgroundParams.getDefault()) {
            card.setWidgetConfig(createBackground(ins));
        }

        if (card != null && card.getStyle() == SkillBarParams.getDefault() && !card.isVisible()) {
            card.setStyle(createSkillIcon(ins));
        }

        if (card != null) {
            AttachmentOperation op = (AttachmentOperation) AppRegistry.getAppCallback()
                    .findOperation(AttachmentOperation.class);
            // The attachment is linked only when the registered AttachmentOperation claims this
            // instruction's id.
            if (op != null && op.isAttachmentOfType(ins.getId())) {
                op.setCardCallback(card);
                card.setAttachment(op.getAttachmentModel());
            }
        }
    }

    public static BackgroundParams createBackground(Instruction ins) {
        // Looks up getBackground by name on the payload object, so the payload's static type does
        // not need to declare it.
        return CardViewUtils
                .parseBackground(ReflectUtils.invokeInstance(ins.getPayload(), "getBackground"));
    }

    public static SkillBarParams createSkillIcon(Instruction ins) {
        return CardViewUtils
                .parseImage(ReflectUtils.invokeInstance(ins.getPayload(), "getSkillIcon"));
    }

    public BaseCard getCard() {
        return card;
    }

    public boolean shouldIntercept(BaseCard cardItem) {
        // Interception needs all three conditions: type id other than 1, a card that is not
        // selectable, and an existing action handler with interceptShow set.
        if (cardItem.getTypeId() != 1 && !cardItem.isSelectable()
                && (cardItem.getActionHandler() != null && cardItem.getActionHandler().interceptShow)) {
            LogUtils.info("OperationManager:BaseCardOperation", "interceptCardShow" + cardItem);
            return true;
        }
        return false;
    }

    public boolean getShown() {
        return shown;
    }

    public boolean isSupported() {
        return true;
    }

    public void setShown(boolean selected) {
        this.shown = selected;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    public abstract BaseCard createCard(int id);

    @Override
    public void onInit() {
        card = createCard(AppRegistry.getAppCallback().getCardId());
        if (card == null) {
            return;
        }
        callback = new CardCallback();
        card.setListener(callback);
        AppRegistry.getAppCallback().notifyCardCreated();
    }

    @Override
    public OpEnums.OpState execute() {
        // A missing or intercepted card is reported as RESULT_FAIL, while the returned state is
        // still STATE_SUCCESS.
        if (card == null || shouldIntercept(card)) {
            setResult(OpEnums.OpResult.RESULT_FAIL, "Card or service is null");
            return OpEnums.OpState.STATE_SUCCESS;
        } else {
            // The dialog id is optional, and an absent one is passed on as null.
            String queryId = getInstruction().getDialogId().isPresent()
                    ? (String) getInstruction().getDialogId().get() : null;
            AppRegistry.getAppCallback().addCard(card, queryId);
            setResult(OpEnums.OpResult.RESULT_UNKNOWN, "Card added");
            return OpEnums.OpState.STATE_SUCCESS;
        }
    }

    public class CardCallback implements CardListener {

        public CardCallback() {
        }

        @Override
        public void onCardClick(View v) {
        }

        @Override
        public void reportExpose(String type) {
            // Exposure is what finishes the operation; execute leaves the result as RESULT_UNKNOWN
            // until this runs.
            notifyProcessDone(OpEnums.OpState.STATE_SUCCESS);
            setResult(OpEnums.OpResult.RESULT_SUCCESS, type + " shown");
        }

        @Override
        public void reportStay(String type, long stayTimeMs) {
        }
    }
}
