/*
 * Shows a plain text card for a tip and can build a matching speech instruction. newTextTip stores
 * the dialog id and speech text in static fields and wraps a dummy instruction carrying that
 * dialog id. createCard and buildSpeakInstruction read those statics later, so the latest
 * newTextTip call sets the text for every instance.
 */
package app.operation;

import com.xiaomi.ai.api.DummyIns;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;

import app.card.BaseCardOperation;
import app.voice.assistant.AppRegistry;
import card.BaseCard;
import card.TextCard;
import optional.Optional;

public class TextTipOperation extends BaseCardOperation<Instruction<Template.General>> {

    public static String dialogId;
    public static String speechText;

    public TextTipOperation(Instruction instruction) {
        super(instruction);
    }

    public static TextTipOperation newTextTip(String dialogId, String speechText) {
        TextTipOperation.dialogId = dialogId;
        TextTipOperation.speechText = speechText;
        Instruction<DummyIns.DummyPayload> dummyInstruction = buildDummyInstruction(dialogId);
        return new TextTipOperation(dummyInstruction);
    }

    public static Instruction<DummyIns.DummyPayload> buildDummyInstruction(String dialogId) {
        Instruction<DummyIns.DummyPayload> instruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Dummy", "Dummy");
        header.setId("fakeId");
        header.setDialogId(dialogId);
        instruction.setHeader(header);
        instruction.setPayload(new DummyIns.DummyPayload());
        return instruction;
    }

    @Override
    public String getName() {
        return "TextTipOperation";
    }

    @Override
    public BaseCard createCard(int type) {
        // The type argument is ignored and the card is built with 0; the title is the query the
        // app callback resolves for the dialog id, and the subtitle is the dialog id itself.
        TextCard card = new TextCard(0);
        card.setTitleAndSubtitle(AppRegistry.getAppCallback().resolveDialogQuery(dialogId), dialogId);
        card.setText(speechText);
        return card;
    }

    /**
     * 根据当前的instruction创建播报tts的instruction
     *
     * @return speakInstruction
     */
    public Instruction<SpeechSynthesizer.Speak> buildSpeakInstruction() {

        Optional<String> skippable = Optional.of("true");
        // The speak instruction depends on this instruction's id and is marked skippable.
        InstructionDependence dependence = new InstructionDependence(instruction.getId(), skippable);

        // Dialog id comes from this instance's instruction, while the spoken text comes from the
        // static field.
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        Instruction<SpeechSynthesizer.Speak> speakInstruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("SpeechSynthesizer", "Speak");
        AppRegistry.getAppCallback();
        header.setId("fakeSpeakId");
        header.setDialogId(dialogId);
        header.setDependence(dependence);
        speakInstruction.setHeader(header);
        speakInstruction.setPayload(new SpeechSynthesizer.Speak(speechText));
        return speakInstruction;
    }
}
