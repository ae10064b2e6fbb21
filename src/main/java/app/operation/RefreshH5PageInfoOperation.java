/*
 * Forwards an H5 card refresh instruction, with the instruction array it came with, to the card
 * layer. execute packs the instruction into a CardUpdateMsg as its message and the array as its
 * extra, dispatches it through the CardDispatcher singleton and reports success at once.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.pritano.CardDispatcher;
import app.pritano.CardUpdateMsg;

public class RefreshH5PageInfoOperation extends BaseOperation<Instruction<Template.H5RefreshCard>> {

    /**
     * getName returns this field, so changing it renames the operation.
     */
    public String operationName = "RefreshH5PageInfoOperation";
    public Instruction[] instructions;

    public RefreshH5PageInfoOperation(Instruction<Template.H5RefreshCard> instruction, Instruction[] instructions) {
        super(instruction);
        this.instructions = instructions;
    }

    @Override
    public String getName() {
        return operationName;
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        CardUpdateMsg cardUpdateMsg = new CardUpdateMsg("RefreshH5PageInfoOperation");
        cardUpdateMsg.setMsg(instruction);
        cardUpdateMsg.setExtra(instructions);
        CardDispatcher.getInstance().dispatch(cardUpdateMsg);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
