/*
 * Ends a multi-turn exchange. execute sets the exit-multiple-turn flag on the app callback and
 * then resets the shared conversation manager singleton, returning success without reading the
 * payload.
 */
package app.operation;

import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.xiaomi.voiceassistant.ConversationManager2;

public class ExitMultipleTurnOperation extends BaseOperation<Instruction<Dialog.ExitMultipleTurn>> {
    public ExitMultipleTurnOperation(Instruction<Dialog.ExitMultipleTurn> ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return "ExitMultipleTurnOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        // This operation only sets the flag and never clears it.
        AppRegistry.getAppCallback().setExitMultipleTurn(true);
        ConversationManager2.getInstance().reset();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
