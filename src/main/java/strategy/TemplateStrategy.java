/*
 * Maps Template instructions to card and display operations by full name, looking at sibling
 * instructions from the same batch to choose between variants or to fill in extra data. The
 * registered app callback is asked first, and a non-null result is appended and returned at once.
 * Otherwise the switch builds at most one operation. That operation is appended to the operations
 * list when both the list and the operation are non-null, and is then returned. The static
 * predicates are passed to the inherited filterInstructions to pick siblings of a given kind.
 */
package strategy;

import android.text.TextUtils;

import com.xiaomi.ai.api.Experiments;
import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.SpeechSynthesizer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.baselibrary.utils.NetworkInfoUtils;
import com.xiaomi.voiceassistant.instruction.base.OperationManager;
import com.xiaomi.voiceassistant.instruction.utils.AlertReportHelper;

import app.card.BaseOperation;
import app.card.InstructionSelector;
import app.card.Operation;
import app.operation.AdjustProgressOperation;
import app.operation.AlarmOperation;
import app.operation.ApplicationTemplateOperation;
import app.operation.BillBoardOperation;
import app.operation.ConfirmCancelBoxOperation;
import app.operation.ExploreCardOperation;
import app.operation.RefreshH5PageInfoOperation;
import app.operation.SwitchPanelCardOperation;
import app.operation.SwitchPanelListOperation;
import app.operation.SwitchPanelOperation;
import app.operation.SwitchToneOperation;
import app.operation.TemplateBuslineInfoOperation;
import app.operation.TemplateCalculateOperation;
import app.operation.TemplateGeneral2Operation;
import app.operation.TemplateGeneralOperation;
import app.operation.TemplateH5PageCardOperation;
import app.operation.TemplateH5ResultPageOperation;
import app.operation.TemplateMatchUpOperation;
import app.operation.TemplatePlayInfoOperation;
import app.operation.TemplatePlayTTSOperation;
import app.operation.TemplatePlayerRecordOperation;
import app.operation.TemplateQabotListsOperation;
import app.operation.TemplateQabotOperation;
import app.operation.TemplateQueryOperation;
import app.operation.TemplateScenesTitleOperation;
import app.operation.TemplateSetDisplayPropertyOperation;
import app.operation.TemplateSingleButtonOperation;
import app.operation.TemplateTableOperation;
import app.operation.TemplateTimeOperation;
import app.operation.TemplateToDoOperation;
import app.operation.TouchBarTemplateOperation;
import app.operation.ToastOperation;
import app.operation.WordsInfoTemplateOperation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.voice.assistant.AppRegistry;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class TemplateStrategy extends InstructionSelector {

    public TemplateStrategy(Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations) {
        super(instruction, instructions, operations);
    }

    /**
     * True only for a General.Experiment instruction whose type is present and equal to
     * EXPLORE_CARD; the && order means the payload is cast only after the name matches.
     */
    public static Boolean isExploreCardExperiment(Instruction instruction) {
        return instruction.getHeader().getFullName().equals("General.Experiment")
                && ((General.Experiment) instruction.getPayload()).getType().isPresent()
                && ((General.Experiment) instruction.getPayload()).getType().get() == Experiments.ExperimentType.EXPLORE_CARD;
    }

    /**
     * Matches SpeechSynthesizer.Speak by header full name alone; the Query case uses it to find
     * the spoken text that goes with a query template.
     */
    public static Boolean isSpeakInstruction(Instruction instruction) {
        return instruction.getHeader().getFullName().equals("SpeechSynthesizer.Speak");
    }
    
    /**
     * True when the inherited findByFullName returns a non-null instruction for the name in the
     * given array.
     */
    public final boolean hasInstruction(String name, Instruction[] instructions) {
        return findByFullName(name, instructions) != null;
    }

    @Override
    public Operation createStrategy() {
        Operation operation = null;
        // The app callback gets the first chance at every name, so an operation it returns
        // replaces any built-in case below.
        operation = AppRegistry.getAppCallback().createOperation(instruction.getFullName(), instruction, TemplateStrategy.this.instructions, TemplateStrategy.this.operations);

        if (operation != null) {
            // The null check lets this strategy run without a list; the operation is still
            // returned either way.
            if (this.operations != null) {
                this.operations.add(operation);
            }

            return operation;
        }

        // Used only by the Template.Query case.
        BaseOperation baseOperation = null;

        switch (instruction.getFullName()) {
            case "Template.H5RefreshCard":
                // The refresh operation receives the whole sibling batch along with its own
                // instruction.
                operation = new RefreshH5PageInfoOperation(instruction, instructions);
                break;
            case "Template.General":
                Template.General general = (Template.General) instruction.getPayload();
                Template.GeneralDisplayType generalDisplayType = null;
                if (general.getType().isPresent()) {
                    generalDisplayType = general.getType().get();
                }
                // compareTo returning 0 means the two enum constants are the same, so only a
                // BILLBOARD type takes this branch; an absent type, like any other type, gets the
                // generic TemplateGeneralOperation.
                if (generalDisplayType != null && Template.GeneralDisplayType.BILLBOARD.compareTo(generalDisplayType) == 0) {
                    // The first explore-card experiment in the filtered siblings decides the card
                    // style; with none, a BillBoardOperation is built.
                    ArrayList<Instruction> instructionArrayList = filterInstructions(TemplateStrategy::isExploreCardExperiment, TemplateStrategy.this.instructions);
                    if (!instructionArrayList.isEmpty()) {
                        Instruction experiment = instructionArrayList.get(0);
                        // An explore card is chosen when the experiment has a param whose
                        // explore_card_style_type text differs from the name of the GENERAL
                        // constant. For example, a style of GENERAL gives a billboard, and any
                        // other text gives an ExploreCardOperation carrying the experiment eid. A
                        // missing param also gives a billboard.
                        if (((General.Experiment) experiment.getPayload()).getParam().isPresent()
                                && !Experiments.ExploreCardStyleType.GENERAL.name().equals(
                                ((ObjectNode) ((General.Experiment) experiment.getPayload()).getParam().get()).get("explore_card_style_type").asText())) {
                            operation = new ExploreCardOperation(instruction, ((General.Experiment) experiment.getPayload()).getEid());
                        } else {
                            operation = new BillBoardOperation(instruction);
                        }
                    } else {
                        operation = new BillBoardOperation(instruction);
                    }
                } else {
                    TemplateGeneralOperation templateGeneralOperation = new TemplateGeneralOperation(instruction);
                    operation = templateGeneralOperation;
                }

                break;
            case "Template.SingleButton":
                operation = new TemplateSingleButtonOperation(instruction);
                break;
            case "Template.General2":
                operation = new TemplateGeneral2Operation(instruction);
                break;
            case "Template.BuslineInfo":
                operation = new TemplateBuslineInfoOperation(instruction);
                break;
            case "Template.SwitchPanel":
                operation = new SwitchPanelCardOperation(instruction);
                break;
            case "Template.Calculator":
                operation = new TemplateCalculateOperation(instruction);
                break;
            case "Template.PlayInfo":
                operation = new TemplatePlayInfoOperation(instruction);
                break;
            case "Template.MatchUp":
                operation = new TemplateMatchUpOperation(instruction);
                break;
            case "Template.Table":
                operation = new TemplateTableOperation(instruction);
                break;
            case "Template.ScenesTitle":
                operation = new TemplateScenesTitleOperation(instruction);
                break;
            case "Template.PlayTTS":
                operation = new TemplatePlayTTSOperation(instruction);
                break;
            case "Template.ConfirmCancelBox":
                operation = new ConfirmCancelBoxOperation(instruction);
                break;
            case "Template.H5Page":
                Instruction puzzleInstruction = instruction;
                // Only an isAllUiH5 flag that is present and true builds the result page, which
                // also receives the sibling instructions; an absent or false flag builds the card
                // form.
                if (((Template.H5Page) puzzleInstruction.getPayload()).isAllUiH5().isPresent()
                        && ((Template.H5Page) puzzleInstruction.getPayload()).isAllUiH5().get()) {
                    operation = new TemplateH5ResultPageOperation(puzzleInstruction, instructions);
                } else {
                    operation = new TemplateH5PageCardOperation(puzzleInstruction);
                }
                break;
            case "Template.RestrictDriving":
                operation = new SwitchPanelOperation(instruction);
                break;
            case "Template.Alarm":
                Template.Alarm payload = (Template.Alarm) instruction.getPayload();
                // An alarm with no items builds no operation, yet the alarm report below runs in
                // both cases.
                if (payload.getItems().size() > 0) {
                    operation = new AlarmOperation(instruction);
                }
                AlertReportHelper.INSTANCE.reportAlarmInstruction(instruction);
                break;
            case "Template.Qabot":
                operation = new TemplateQabotOperation(instruction);
                break;
            case "Template.Query":
                // When a Speak instruction is among the siblings, the first one's text becomes the
                // operation's query, unless that text is empty. Without a Speak instruction, a
                // plain TemplateQueryOperation is built, which matches the empty-text result.
                ArrayList<Instruction> instructionArrayList = filterInstructions(TemplateStrategy::isSpeakInstruction, TemplateStrategy.this.instructions);
                baseOperation = new TemplateQueryOperation(instruction);
                if (!instructionArrayList.isEmpty()) {
                    SpeechSynthesizer.Speak speak = (SpeechSynthesizer.Speak) instructionArrayList.get(0).getPayload();
                    String query = speak.getText();
                    if (!TextUtils.isEmpty(query)) {
                        ((TemplateQueryOperation) baseOperation).setQuery(query);
                    }
                    operation = baseOperation;
                } else {
                    operation = new TemplateQueryOperation(instruction);
                }
                break;
            case "Template.Time":
                operation = new TemplateTimeOperation(instruction);
                break;
            case "Template.ToDo":
                operation = new TemplateToDoOperation(instruction);
                break;
            case "Template.SwitchPanelList":
                operation = new SwitchPanelListOperation(instruction);
                break;
            case "Template.Toast":
                ToastOperation toastOperation = new ToastOperation(instruction);
                Instruction templateToastInstruction = instruction;
                // 切换音色且无网络时, 取最后一个切换音色操作的文本
                if (hasInstruction("General.SwitchTone", TemplateStrategy.this.instructions) && !NetworkInfoUtils.isNetworkAvailable(AppRegistry.getAppContext())) {
                    String intentId = "";
                    Iterator<Operation> iterator = TemplateStrategy.this.operations.iterator();

                    while (iterator.hasNext()) {
                        Operation op = iterator.next();
                        if (op instanceof SwitchToneOperation) {
                            intentId = ((SwitchToneOperation) op).getToneText();
                        }
                    }

                    toastOperation.setToneText(intentId);
                    toastOperation.setUseLocalTone(true);
                }

                // Records the dialog id and the toast's query with OperationManager, each replaced
                // by an empty string when absent.
                OperationManager.getInstance().setQuery(templateToastInstruction.getDialogId().isPresent() ? (String) templateToastInstruction.getDialogId().get() : "",
                        ((Template.Toast) templateToastInstruction.getPayload()).getQuery().isPresent() ? ((Template.Toast) templateToastInstruction.getPayload()).getQuery().get() : "");
                // The toast has a follow-up action when an Interaction instruction is in the
                // batch, or when isNavigateOpNotIn reports that the Navigate instruction's op is
                // outside a list holding only EXIT_BOTTOM_CAPTURE.
                toastOperation.setHasFollowUpAction(findByFullName("UIController.Interaction", TemplateStrategy.this.instructions) != null || isNavigateOpNotIn(findByFullName("UIController.Navigate", TemplateStrategy.this.instructions), new String[]{UIController.NavigateOp.EXIT_BOTTOM_CAPTURE.name()}));
                operation = toastOperation;
                break;
            case "Template.TouchBar":
                operation = new TouchBarTemplateOperation(instruction);
                break;
            case "Template.WordsInfo":
                operation = new WordsInfoTemplateOperation(instruction);
                break;
            case "Template.PlayerRecord":
                operation = new TemplatePlayerRecordOperation(instruction);
                break;
            case "Template.Application":
                operation = new ApplicationTemplateOperation(instruction);
                break;
            case "Template.QabotLists":
                operation = new TemplateQabotListsOperation(instruction);
                break;
            case "Template.AdjustProgress":
                operation = new AdjustProgressOperation(instruction);
                break;
            case "Template.SetDisplayProperty":
                operation = new TemplateSetDisplayPropertyOperation(instruction);
                break;
        }

        // Names without a case, and an alarm with no items, reach here with operation null and
        // leave the list unchanged.
        if (operations != null && operation != null) {
            operations.add(operation);
        }

        return operation;
    }

}
