/*
 * Answers a lucky-money assistant query and exposes the answer to follow-up instructions. onInit
 * reads the payload directive and fills answer. It asks BonusAssistController when lucky money is
 * supported, and otherwise uses a fixed update message. execute only reports success. After
 * onInit, callers can build Speak and Toast instructions that carry the answer and depend on this
 * instruction within the same dialog.
 */
package app.operation;

import android.text.TextUtils;

import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionDependence;
import com.xiaomi.ai.api.common.InstructionHeader;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.controller.BonusAssistController;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import luckymoney.LuckyMoneyUtils;
import optional.Optional;

public class QueryBonusAssistOperation extends BaseOperation<Instruction<Application.QueryBonusAssistant>> {
    public String directive;
    public String answer;

    public QueryBonusAssistOperation(Instruction<Application.QueryBonusAssistant> ins) {
        super(ins);
    }

    public String getAnswer() {
        return answer;
    }

    public Instruction<SpeechSynthesizer.Speak> buildSpeakInstruction() {
        // Both built instructions depend on this instruction's id with the value "true";
        // buildToastInstruction creates the same dependence.
        InstructionDependence dependence = new InstructionDependence(instruction.getId(), Optional.of("true"));
        // A missing dialog id becomes an empty string, not null.
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        Instruction<SpeechSynthesizer.Speak> speakInstruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("SpeechSynthesizer", "Speak");
        header.setId("fakeSpeakId");
        header.setDialogId(dialogId);
        header.setDependence(dependence);
        speakInstruction.setHeader(header);
        // answer stays null until onInit runs, so build this instruction only afterwards.
        speakInstruction.setPayload(new SpeechSynthesizer.Speak(answer));
        return speakInstruction;
    }

    public Instruction<Template.Toast> buildToastInstruction() {
        InstructionDependence dependence = new InstructionDependence(instruction.getId(), Optional.of("true"));
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        // The toast title is the callback's query for this dialog. An empty or null title leaves
        // the toast without a query, as checked below.
        String toastTitle = AppRegistry.getAppCallback().resolveDialogQuery(dialogId);
        Instruction<Template.Toast> toastInstruction = new Instruction<>();
        InstructionHeader header = new InstructionHeader("Template", "Toast");
        header.setId("fakeToastId");
        header.setDialogId(dialogId);
        header.setDependence(dependence);
        toastInstruction.setHeader(header);
        Template.Toast toast = new Template.Toast(answer);
        if (!TextUtils.isEmpty(toastTitle)) {
            toast.setQuery(toastTitle);
        }
        toastInstruction.setPayload(toast);
        return toastInstruction;
    }

    @Override
    public String getName() {
        return "QueryBonusAssistOperation";
    }

    @Override
    public void onInit() {
        directive = instruction.getPayload().getDirective();
        if (LuckyMoneyUtils.isSupportLuckyMoney()) {
            answer = BonusAssistController.queryBonus(directive);
        } else {
            answer = AppRegistry.getAppContext().getString(R.string.update_lucky_money_answer);
        }
    }

    @Override
    public OpEnums.OpState execute() {
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
