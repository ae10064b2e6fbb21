/*
 * Base for operations that show a card. BaseOperation's constructor calls prepare, which asks the
 * subclass for a card and attaches a listener. The constructor body then fills in a default
 * background and skill icon from the instruction payload, and links the card to a pending
 * attachment operation whose attachment matches this instruction id. doProcess either drops the
 * card (missing or intercepted) or adds it to the dialog. The listener's onShown later reports
 * success.
 */
package instruction.core;

import android.view.View;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.widget.CardBackground;
import com.xiaomi.voiceassistant.widget.SkillIcon;

import app.assistant.AppBridge;
import app.operation.AttachmentOperation;
import card.Card;
import card.CardCallback;

/**
 * 卡片操作的基类
 * <p>
 * 需要显示卡片时，此类需要作为基类。
 *
 */
public abstract class CardOperation<T extends Instruction> extends BaseOperation<T> {
    public boolean paused;
    public Card card;
    public CardListener cardListener;

    /**
     * prepare has already run inside super(), so card is set here; the field has no initializer,
     * so that value survives. Subclass fields are still unset while createCard runs, so createCard
     * must not rely on them.
     */
    public CardOperation(T instruction) {
        super(instruction);
        // The payload background is applied only when the card still has the default, so a
        // background set by createCard wins.
        if (card != null && card.getBackground() == CardBackground.defaultBackground()) {
            card.setBackground(parseBackground(instruction));
        }
        // Same rule for the icon, and a card marked as having a fixed icon keeps it even if it is
        // the default.
        if (card != null && card.getSkillIcon() == SkillIcon.defaultIcon()
                && !card.isSkillIconFixed()) {
            card.setSkillIcon(parseSkillIcon(instruction));
        }
        if (card != null) {
            AttachmentOperation attachmentOp = (AttachmentOperation) AppBridge.getInstance()
                    .findOperationByClass(AttachmentOperation.class);
            if (attachmentOp != null && attachmentOp.matchesAttachment(instruction.getId())) {
                attachmentOp.setCard(card);
                card.setAttachmentModel(attachmentOp.getAttachmentModel());

            }
        }
    }

    public static CardBackground parseBackground(Instruction instruction) {
        // Reads the payload's getBackground by reflection, so any payload type that has such a
        // method can supply a background.
        return CardStyles
                .toBackground(ReflectUtils.invokeInstanceMethod(instruction.getPayload(), "getBackground"));
    }

    public static SkillIcon parseSkillIcon(Instruction instruction) {
        return CardStyles.toSkillIcon(ReflectUtils.invokeInstanceMethod(instruction.getPayload(), "getSkillIcon"));
    }

    public Card getCard() {
        return card;
    }

    /**
     * 是否拦截卡片
     *
     * @param card 卡片实例
     * @return true-拦截， false-不拦截
     */
    public boolean shouldIntercept(Card card) {
        // Intercepts only when all hold: show mode is not 1, the card is not forced, and its
        // display config has the intercept flag set. A card without a display config is never
        // intercepted.
        if (card.getShowMode() != 1 && !card.isForceShow() && card.getDisplayConfig() != null
                && card.getDisplayConfig().intercept) {
            LogUtils.error("OperationManager:BaseCardOperation", "interceptCardShow" + card);
            return true;
        }
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isEnabled() {
        return true;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void prepare() {
        // The current dialog index from AppBridge is passed to createCard. A null card leaves no
        // listener and sends no prepared notice, which doProcess then reports as a failure.
        int dialogIndex = AppBridge.getInstance().getDialogIndex();
        Card newCard = createCard(dialogIndex);
        card = newCard;
        if (newCard != null) {
            CardListener listener = new CardListener();
            cardListener = listener;
            card.setCardCallback(listener);
            AppBridge.getInstance().onCardPrepared();
        }
    }

    @Override
    public OpEnums.OpState doProcess() {
        // Even a missing or intercepted card returns STATE_SUCCESS, with RESULT_FAIL as the
        // result, so processAfterDepend still calls notifyDone and the queue moves on.
        if (card == null || shouldIntercept(card)) {
            setResult(OpEnums.OpResult.RESULT_FAIL, "Card or service is null");
            return OpEnums.OpState.STATE_SUCCESS;
        }
        String dialogId = (String) getInstruction().getDialogId().get();
        AppBridge.getInstance().addCard(card, dialogId);
        // The result stays unknown until the card reports it was shown; reportResult fills it from
        // the state if onShown never comes.
        setResult(OpEnums.OpResult.RESULT_UNKNOWN, "Card added");
        return OpEnums.OpState.STATE_SUCCESS;
    }

    /**
     * Return the right card for the implementation class.
     *
     * @return the card to show
     */
    public abstract Card createCard(int dialogIndex);

    /**
     * 卡片监听
     */
    public class CardListener implements CardCallback {

        @Override
        public void onProgress(String name, long offset) {
        }

        @Override
        public void onShown(String widgetName) {
            // Completion is signalled before the result is set, so code reacting to notifyDone may
            // still see the earlier RESULT_UNKNOWN.
            notifyDone(OpEnums.OpState.STATE_SUCCESS);
            String msg = widgetName + " shown";
            setResult(OpEnums.OpResult.RESULT_SUCCESS, msg);
        }

        @Override
        public void onCardClick(View view) {
        }
    }
}
