/*
 * Creates the Bluetooth switch card from a dialog id alone. fromDialogId builds a dummy
 * instruction carrying only the dialog id and passes the Handler to the constructor, which keeps
 * it per instance. createCard then hands that handler to a SwitchBluetoothCard.
 */
package app.operation;

import android.os.Handler;

import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassistant.instruction.card.SwitchBluetoothCard;

import app.card.BaseCardOperation;
import card.BaseCard;

public class SwitchBluetoothOperation extends BaseCardOperation<Instruction<Template.SwitchPanel>> {
    public Handler handler;
    public static SwitchBluetoothOperation fromDialogId(String dialogId, Handler handler) {
        Instruction<DummyIns.DummyPayload> ins = buildDummyInstruction(dialogId);
        return new SwitchBluetoothOperation(ins, handler);
    }

    public static Instruction<DummyIns.DummyPayload> buildDummyInstruction(String dialogId) {
        Instruction<DummyIns.DummyPayload> ins = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Dummy", "Dummy");
        // The header id is a fixed string; only the dialog id ties this instruction to a dialog.
        header.setId("fakeId");
        header.setDialogId(dialogId);
        ins.setHeader(header);
        ins.setPayload(new DummyIns.DummyPayload());
        return ins;
    }
    public SwitchBluetoothOperation(Instruction ins, Handler handler) {
        super(ins);
        this.handler = handler;
    }

    @Override
    public BaseCard createCard(int id) {
        // The card id argument is not used; the card is created with 1.
        return new SwitchBluetoothCard(1, handler);
    }

    @Override
    public String getName() {
        return "SwitchBluetoothOperation";
    }
}
