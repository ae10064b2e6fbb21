/*
 * Maps UIController instructions to navigate, screenshot, interaction and text-input operations.
 * The registered app callback is asked first, and a non-null result is returned without being
 * appended. Otherwise each matched case appends its own operation to the shared list. Unknown
 * names return null and leave the list unchanged.
 */
package strategy;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.Instruction;

import app.card.InstructionSelector;
import app.card.Operation;
import app.operation.UIControllerInputTextOperation;
import app.operation.UIControllerInteractionOperation;
import app.operation.UIControllerNavigateOperation;
import app.operation.UIControllerScreenshotOperation;

import java.util.LinkedList;

import app.voice.assistant.AppRegistry;

public class UIControllerStrategy extends InstructionSelector {

    private static final String TAG = "UIControllerStrategy";

    public UIControllerStrategy(Instruction instruction, Instruction[] instructions, LinkedList<Operation> operations) {
        super(instruction, instructions, operations);
    }
    
    @Override
    public Operation createStrategy() {
        Operation operation = null;
        // Any non-null result here replaces the built-in cases, so the callback can take over a
        // name such as UIController.Navigate.
        operation = AppRegistry.getAppCallback().createOperation(instruction.getFullName(), instruction, UIControllerStrategy.this.instructions, UIControllerStrategy.this.operations);

        if (operation != null) {
            return operation;
        }

        switch (instruction.getFullName()) {
            case "UIController.Navigate":
                LogUtils.i(TAG, "UIControllerNavigate");
                operation = new UIControllerNavigateOperation(instruction);
                operations.add(operation);
                break;
            case "UIController.Screenshot":
                LogUtils.d(TAG, "UIControllerScreenshot");
                operation = new UIControllerScreenshotOperation(instruction);
                operations.add(operation);
                break;
            case "UIController.Interaction":
                LogUtils.i(TAG, "UIControllerInteraction");
                operation = new UIControllerInteractionOperation(instruction);
                operations.add(operation);
                break;
            case "UIController.InputText":
                LogUtils.d(TAG, "InputText");
                // This is the last case, so leaving the switch without a break has the same effect
                // as breaking.
                operation = new UIControllerInputTextOperation(instruction);
                operations.add(operation);

        }

        return operation;
    }

}
