/*
 * Builds an authorization card tied to a dialog. createFake wraps a bare dialog id in a
 * placeholder instruction with a "Dummy" namespace and name, a fixed id and an empty payload, so
 * the card can be created without a real instruction. createCard records the instruction's dialog
 * id and gives the new card the token that the app callback resolves for that id.
 */
package app.operation;

import app.card.BaseCardOperation;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassistant.card.MiotAuthCard;

public class MiotAuthCardOperation extends BaseCardOperation {
    /**
     * Null until createCard runs; each call to createCard overwrites it.
     */
    public String dialogId = null;

    public static MiotAuthCardOperation createFake(String dialogId) {
        return new MiotAuthCardOperation(buildDummyInstruction(dialogId));
    }

    public static Instruction<DummyIns.DummyPayload> buildDummyInstruction(String dialogId) {
        Instruction<DummyIns.DummyPayload> instruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Dummy", "Dummy");
        // Every placeholder shares the same fixed id, so only the dialog id tells them apart.
        header.setId("fakeId");
        header.setDialogId(dialogId);
        instruction.setHeader(header);
        instruction.setPayload(new DummyIns.DummyPayload());
        return instruction;
    }

    public MiotAuthCardOperation(Instruction instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int ttsPlayStatus) {
        // Falls back to an empty dialog id when the instruction carries none; the pending
        // query lookup then uses that empty id.
        dialogId = instruction.getDialogId().isPresent() ? (String) instruction.getDialogId().get() : "";
        MiotAuthCard card = new MiotAuthCard(ttsPlayStatus);
        // The token is looked up at card creation time, so it reflects the pending query for that
        // dialog at that moment.
        card.setPendingToken(AppRegistry.getAppCallback().resolveDialogQuery(dialogId));
        return card;
    }

    @Override
    public String getName() {
        return "MiotAuthCardOperation";
    }
}
