/*
 * Shows a general template instruction as a card; the operation always reports itself as supported
 * and builds the card from the view id and the whole instruction.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.BillBoardCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class BillBoardOperation extends BaseCardOperation<Instruction<Template.General>> {
    public BillBoardOperation(Instruction<Template.General> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "BillBoardOperation";
    }
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public BaseCard createCard(int viewId) {
        return new BillBoardCard(viewId, getInstruction());
    }
}
