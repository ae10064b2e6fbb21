/*
 * Shows a shared result as an InstructionCard built from the whole instruction at the requested
 * view type; all other behaviour comes from BaseCardOperation.
 */
package app.operation;

import com.xiaomi.ai.api.common.Instruction;

import app.card.BaseCardOperation;
import card.BaseCard;
import card.InstructionCard;

public class ShareOperation extends BaseCardOperation<Instruction> {

    public ShareOperation(Instruction instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int viewType) {
        return new InstructionCard(viewType, getInstruction());
    }

    @Override
    public String getName() {
        return "ShareOperation";
    }
}
