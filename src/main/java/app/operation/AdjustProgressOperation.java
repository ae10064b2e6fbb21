package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import app.card.BaseCardOperation;
import app.template.AdjustProgressModel;
import card.BaseCard;
import com.xiaomi.voiceassistant.instruction.card.AdjustProgressCard;
import state.controller.ProgressOperation;

/**
 * Shows a progress card (brightness, volume ...) whose bar drives the value of the operation this
 * instruction depends on; without one the bar moves nothing.
 */
public class AdjustProgressOperation extends BaseCardOperation<Instruction<Template.AdjustProgress>> {

    public AdjustProgressOperation(Instruction<Template.AdjustProgress> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int cardId) {
        ProgressOperation progress = null;
        if (dependency instanceof ProgressOperation.ProgressOperationProvider) {
            progress = ((ProgressOperation.ProgressOperationProvider) dependency).provide();
        }
        if (progress == null) {
            progress = new ProgressOperation.DummyProgressOperation();
        }
        return new AdjustProgressCard(cardId, AdjustProgressModel.fromInstruction(getInstruction()), progress);
    }

    @Override
    public String getName() {
        return "AdjustProgressOperation";
    }
}
