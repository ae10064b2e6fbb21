/*
 * Shows one card as an operation. initialize runs from the base constructor: it fetches the card
 * for the context's current card id, attaches a listener and tells the context that cards changed.
 * The constructor body then fills a default background or skill icon from the instruction payload.
 * It also hands the card to a registered AttachmentOperation whose attachment type matches this
 * instruction. execute adds the card under the instruction's dialog id unless the card's policy
 * intercepts it, and the operation completes when the listener hears that the card was shown.
 */
package app.operation;

import android.view.View;

import app.card.CardViewUtils;
import app.voice.assistant.AppRegistry;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ReflectUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpResult;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;
import com.xiaomi.voiceassistant.widget.BackgroundParams;
import com.xiaomi.voiceassistant.widget.SkillBarParams;

import card.BaseCard;
import card.CardListener;

/**
 * 基础的卡片型Operation，封装了卡片的一些基本操作如：查找，显示，设置背景，图标，监听等
 *
 * @param <T> T extends Instruction
 */
public abstract class CardOperation<T extends Instruction> extends BaseOperation<T> {

    public BaseCard card;

    public CardOperation(T instruction) {
        super(instruction);
        // init card background
        if (card != null && card.getWidgetConfig() == BackgroundParams.getDefault()) {
            card.setWidgetConfig(parseBackground(instruction));
        }

        // init card icon
        if (card != null && card.getStyle() == SkillBarParams.getDefault()
                && !card.isVisible()) {
            card.setStyle(parseSkillIcon(instruction));
        }

        if (card != null) {
            // set card to AttachmentOperation.
            AttachmentOperation operation = (AttachmentOperation) AppRegistry.getAppCallback()
                    .findOperation(AttachmentOperation.class);
            if (operation != null && operation.isAttachmentOfType(instruction.getId())) {
                operation.setCardCallback(card);
                card.setAttachment(operation.getAttachmentModel());
            }
        }
    }

    public static BackgroundParams parseBackground(Instruction target) {
        // 使用反射来获取Payload中的getBackground方法，下同
        Object background = ReflectUtils.invokeInstance(target.getPayload(), "getBackground");
        return CardViewUtils.parseBackground(background);
    }

    public static SkillBarParams parseSkillIcon(Instruction target) {
        Object skillIcon = ReflectUtils.invokeInstance(target.getPayload(), "getSkillIcon");
        return CardViewUtils.parseImage(skillIcon);
    }

    public OperationCardListener mListener;

    public boolean mCardShown;

    public BaseCard getCard() {
        return this.card;
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void initialize() {
        int id = AppRegistry.getAppCallback().getCardId();
        // card查找
        this.card = findCard(id);
        if (card != null) {
            this.mListener = new OperationCardListener();
            this.card.setListener(mListener);
            // 先添加监听，再通知
            AppRegistry.getAppCallback().notifyCardCreated();
        }
    }

    // 找到card
    public abstract BaseCard findCard(int id);

    @Override
    public OpState execute() {
        if (card != null && !shouldInterceptCard(card)) {
            // 添加卡片显示
            String dialogId = (String) getInstruction().getDialogId().get();
            AppRegistry.getAppCallback().addCard(card, dialogId);
            // 结果在卡片显示后再设置为成功
            setResult(OpResult.RESULT_UNKNOWN, "Card added");
            // 只要卡片添加成功，就返回为显示成功，和是否show无关
            return OpState.STATE_SUCCESS;
        }
        // 添加card失败，设置失败原因
        setResult(OpResult.RESULT_FAIL, "Card or service is null");
        // Returning success still ends the operation through notifyDone; the fail result set above
        // is what reportResult reports.
        return OpState.STATE_SUCCESS;
    }


    public boolean shouldInterceptCard(BaseCard card) {
        // Intercepted only when all three hold: type is not 1, the card is not persistent, and its
        // policy sets interceptShow; for example, a persistent card is never intercepted.
        if (card.getTypeId() != 1
                && !card.isSelectable()
                && card.getActionHandler() != null
                && card.getActionHandler().interceptShow) {
            LogUtils.warning("OperationManager:BaseCardOperation", "interceptCardShow" + card);
            return true;
        }
        return false;
    }

    public boolean isCardShown() {
        return mCardShown;
    }

    public void setCardShown(boolean cardShown) {
        mCardShown = cardShown;
    }

    public boolean isAutoDismissible() {
        return true;
    }

    public class OperationCardListener implements CardListener {

        @Override
        public void reportExpose(String cardId) {
            // The result is set after notifyDone and is set even when notifyDone returns early
            // because the state has already ended.
            notifyDone(OpState.STATE_SUCCESS);
            setResult(OpResult.RESULT_SUCCESS, cardId + " shown");
        }

        @Override
        public void onCardClick(View v) {
        }

        @Override
        public void reportStay(String targetCardId, long id) {
        }
    }
}
