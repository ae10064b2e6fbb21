/*
 * Makes an operation from a dialog id alone by wrapping the id in a placeholder "Dummy"
 * instruction. createCard shows a text card titled with that dialog's resolved query and stores
 * the card text in speechText. buildSpeakInstruction wraps speechText in a speak instruction that
 * depends on this operation's instruction, so createCard must run first or the spoken text is
 * null. The dialog id sits in a static field, so every instance reads the id from the latest
 * createFromDialogId call.
 */
package app.operation;

import android.content.Context;

import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassist.business.R;
import app.card.BaseCardOperation;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import card.TextCard;
import optional.Optional;

public class BluetoothQueryOperation extends BaseCardOperation<Instruction<Template.SwitchPanel>> {
    public String speechText;
    /**
     * Static, so it is shared by all instances: each createFromDialogId call overwrites it, and
     * createCard reads it.
     */
    public static String dialogId;



    public BluetoothQueryOperation(Instruction ins) {
        super(ins);
    }

    /**
     * Create Operation from dialogId.
     */
    public static BluetoothQueryOperation createFromDialogId(String dialogId) {
        BluetoothQueryOperation.dialogId = dialogId;
        Instruction<DummyIns.DummyPayload> dummyIns = buildDummyInstruction(dialogId);
        return new BluetoothQueryOperation(dummyIns);
    }

    /**
     * Create Dummy Instruction.
     */
    public static Instruction<DummyIns.DummyPayload> buildDummyInstruction(String dialogId) {
        // The header uses the fixed id "fakeId" and the namespace and name "Dummy"; only the
        // dialog id changes between calls.
        Instruction<DummyIns.DummyPayload> dummyIns = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Dummy", "Dummy");
        header.setId("fakeId");
        header.setDialogId(dialogId);
        dummyIns.setHeader(header);
        dummyIns.setPayload(new DummyIns.DummyPayload());
        return dummyIns;
    }

    @Override
    public BaseCard createCard(int viewType) {
        TextCard baseCard = new TextCard(0);
        Context context = AppRegistry.getAppContext();
        baseCard.setTitleAndSubtitle(AppRegistry.getAppCallback().resolveDialogQuery(dialogId), dialogId);
        baseCard.setText(context.getString(R.string.open_bluetooth_control_tv));
        // The spoken text is the same resource string as the card text and is set only here.
        speechText = context.getString(R.string.open_bluetooth_control_tv);
        return baseCard;
    }

    public String getSpeechText(){
        return speechText;
    }

    public Instruction<SpeechSynthesizer.Speak> buildSpeakInstruction() {
        // Makes the speak instruction depend on this operation's instruction id, with the
        // condition value "true".
        InstructionDependence depend = new InstructionDependence(instruction.getId(), Optional.of("true"));
        // Uses an empty dialog id when the instruction carries none.
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        Instruction<SpeechSynthesizer.Speak> speak = new Instruction<>();
        InstructionHeader header = new InstructionHeader("SpeechSynthesizer", "Speak");
        header.setId("fakeSpeakId");
        header.setDialogId(dialogId);
        header.setDependence(depend);
        speak.setHeader(header);
        speak.setPayload(new SpeechSynthesizer.Speak(speechText));
        return speak;
    }

    @Override
    public String getName() {
        return "BluetoothQueryOperation";
    }

}
