/*
 * Forwards an education search-page instruction to the card layer. execute wraps the whole
 * instruction in a CardUpdateMsg tagged with this operation's name, sends it through the shared
 * CardDispatcher, and returns success at once; onInit does nothing.
 */
package app.operation;

import com.xiaomi.ai.api.Education;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.pritano.CardDispatcher;
import app.pritano.CardUpdateMsg;

public class UpdateEduPageInfoOperation extends BaseOperation<Instruction<Education.EduShowSearchPage>> {

    public String operationName = "UpdateEduPageInfoOperation";

    public UpdateEduPageInfoOperation(Instruction<Education.EduShowSearchPage> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return operationName;
    }

    @Override
    public void onInit() {
        // do nothing
    }

    @Override
    public OpEnums.OpState execute() {
        CardUpdateMsg cardUpdateMsg = new CardUpdateMsg("UpdateEduPageInfoOperation");
        cardUpdateMsg.setMsg(getInstruction());
        CardDispatcher.getInstance().dispatch(cardUpdateMsg);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
