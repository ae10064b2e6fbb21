/*
 * Sends the selected item index from a select instruction to MainThreadNotifier, using 1 when the
 * payload carries no index.
 */
package app.operation;

import com.xiaomi.ai.api.Selector;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;

import app.card.BaseOperation;
import com.jalririx.common.utils.LogUtils;
import voice.MainThreadNotifier;

public class SelectOperation extends BaseOperation<Instruction<Selector.Select>> {

    public int index;

    /**
     * Reads the index from the payload each time it is called; the default of 1 applies when it is
     * absent.
     */
    public int resolveIndex() {
        return getInstruction().getPayload().getIndex().isPresent() ?
                getInstruction().getPayload().getIndex().get() : 1;
    }

    @Override
    public String getName() {
        return "SelectOperation";
    }

    public SelectOperation(Instruction<Selector.Select> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {
        index = resolveIndex();
    }

    @Override
    public OpState execute() {
        LogUtils.d(getName(), "index: " + index);
        // Calls resolveIndex again rather than using the field; both read the same payload, so
        // they give the same value.
        MainThreadNotifier.getInstance().notifyEvent(resolveIndex());
        return OpState.STATE_SUCCESS;
    }
}
