/*
 * Builds a floating-view card operation from a dialog id, with no server instruction. fromDialogId
 * stores the given Handler in a static field and wraps the dialog id in a dummy instruction.
 * createCard later passes that shared Handler to a FloatViewCard. Because the field is static,
 * each fromDialogId call replaces the handler for every instance.
 */
package app.operation;

import android.os.Handler;

import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassistant.instruction.card.FloatViewCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class PowerApplicationOperation extends BaseCardOperation {
    public static Handler handler;

    public PowerApplicationOperation(Instruction ins) {
        super(ins);
    }

    public static PowerApplicationOperation fromDialogId(String dialogId, Handler handler) {
        PowerApplicationOperation.handler = handler;
        Instruction<DummyIns.DummyPayload> ins = buildDummyInstruction(dialogId);
        return new PowerApplicationOperation(ins);
    }

    public static Instruction<DummyIns.DummyPayload> buildDummyInstruction(String dialogId) {
        Instruction<DummyIns.DummyPayload> ins = new Instruction<>();
        // The header carries the given dialog id and a fixed id string, so all instructions built
        // here share one instruction id.
        InstructionHeader header = new InstructionHeader("Dummy", "Dummy");
        header.setId("fakeId");
        header.setDialogId(dialogId);
        ins.setHeader(header);
        ins.setPayload(new DummyIns.DummyPayload());
        return ins;
    }

    @Override
    public BaseCard createCard(int id) {
        return new FloatViewCard(0, handler);
    }

    @Override
    public String getName() {
        return "PowerApplicationOperation";
    }
}
