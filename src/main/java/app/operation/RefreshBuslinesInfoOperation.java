/*
 * Forwards a bus-line refresh instruction to the card layer. execute wraps the whole instruction
 * in a CardUpdateMsg keyed by the operation's name and dispatches it through the CardDispatcher
 * singleton. It returns success without waiting for any card to handle the message.
 */
package app.operation;

import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.pritano.CardDispatcher;
import app.pritano.CardUpdateMsg;

public class RefreshBuslinesInfoOperation extends BaseOperation<Instruction<Maps.RefreshBuslinesInfo>> {

    public String operationName = "RefreshBuslinesInfoOperation";

    public RefreshBuslinesInfoOperation(Instruction<Maps.RefreshBuslinesInfo> ins) {
        super(ins);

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
        CardUpdateMsg msg = new CardUpdateMsg("RefreshBuslinesInfoOperation");
        msg.setMsg(instruction);
        CardDispatcher.getInstance().dispatch(msg);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
