/*
 * Turns one instruction from the Application namespace into an operation, chosen by the
 * instruction's full name, and appends what it builds to the operations list inherited from
 * InstructionSelector. Most names map to one operation that is appended at the end and returned.
 * The bonus-assistant query instead appends three operations itself and returns null. Names with
 * no matching case return null and leave the list unchanged.
 */
package strategy;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.Instruction;

import app.card.InstructionSelector;
import app.card.Operation;
import app.operation.ApplicationOperateOperation;
import app.operation.CheckAppsOperation;
import app.operation.DriverModeDisableOperation;
import app.operation.DriverModeEnableOperation;
import app.operation.QueryBonusAssistOperation;
import app.operation.SetBonusAssistPropOperation;
import app.operation.ShareOperation;
import app.operation.ShowBottomOperation;
import app.operation.SpeakOperation;
import app.operation.ToastOperation;

import java.util.LinkedList;

import optional.Optional;

public class ApplicationStrategy extends InstructionSelector {

    private static final String TAG = "ApplicationStrategy";

    public ApplicationStrategy(Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations) {
        super(instruction, instructions, operations);
    }

    @Override
    public Operation createStrategy() {
        // Null stays the result for any name the switch does not match, and the guard after the
        // switch then skips the append.
        Operation operation = null;
        switch (instruction.getFullName()) {
            case "Application.CheckApps":
                operation = new CheckAppsOperation(instruction);
                break;
            case "Application.EnableDriveMode":
                operation = new DriverModeEnableOperation(instruction);
                break;
            case "Application.DisableDriveMode":
                operation = new DriverModeDisableOperation(instruction);
                break;
            case "Application.SimulateClickV0":
                Application.SimulateClickV0 payload = (Application.SimulateClickV0) instruction.getPayload();
                Optional<Application.SimulateClickType> type = payload.getType();
                // Each step is checked in turn, so a null Optional, an empty one or a null value
                // all fall to the else branch, and only PERSONALIZE takes the first branch;
                // neither branch assigns operation, so this case returns null and appends nothing.
                if (type != null && type.isPresent() && type.get() != null && type.get().equals(Application.SimulateClickType.PERSONALIZE)) {
                    LogUtils.d(TAG, "ScreenCapOperation");
                } else {
                    LogUtils.d(TAG, "SimulateClickOperation");
                }
                break;
            case "Application.ShowBottomCapture":
                operation = new ShowBottomOperation(instruction);
                break;
            case "Application.SetBonusAssistantProperty":
                operation = new SetBonusAssistPropOperation(instruction);
                break;
            case "Application.QueryBonusAssistant":
                operation = new QueryBonusAssistOperation(instruction);
                // The speak and toast operations are built from instructions the query operation
                // derives, and the speak text is replaced by the query operation's answer.
                SpeakOperation speakOperation = new SpeakOperation(((QueryBonusAssistOperation) operation).buildSpeakInstruction());
                speakOperation.setRedefinedTts(((QueryBonusAssistOperation) operation).getAnswer());
                ToastOperation toastOperation = new ToastOperation(((QueryBonusAssistOperation) operation).buildToastInstruction());
                // Appended in the order query, toast, speak. Resetting operation to null
                // afterwards keeps the shared append below from adding the query operation a
                // second time, and makes the method return null for this case.
                operations.add(operation);
                operations.add(toastOperation);
                operations.add(speakOperation);
                operation = null;
                break;
            case "Application.Share":
                Application.Share sharePayload = (Application.Share) instruction.getPayload();
                // Only the HIGHLIGHT_BUTTON style yields a ShareOperation; any other style leaves
                // operation null, so nothing is appended or returned.
                if (sharePayload.getStyle().getType() == Application.ShareStyleType.HIGHLIGHT_BUTTON) {
                    ShareOperation shareOperation = new ShareOperation(instruction);
                    operation = shareOperation;
                    LogUtils.i(TAG, "post share");
                }
                break;
            case "Application.Operate":
                operation = new ApplicationOperateOperation(instruction);
                break;
        }

        if (operation != null) {
            operations.add(operation);
        }

        return operation;
    }

}
