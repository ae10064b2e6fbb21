/*
 * Copies the optional navBackFromOutside flag of a set-UI-properties instruction into a public
 * field, both in onInit and again in execute, and always reports success.
 */
package app.operation;

import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;

/**
 * Operation to handle the UIController SetUIProperties instruction.
 *
 * Currently only isNavBackFromOutside is supported.
 */
public class UIControllerSetPropertiesOperation extends BaseOperation<Instruction<UIController.SetUIProperties>> {
    /**
     * Not read by getName, which returns its own literal with the same text.
     */
    public String operationName = "UIControllerSetProperties";

    /**
     * Stays false when the payload omits the flag.
     */
    public boolean navBackFromOutside;

    public UIControllerSetPropertiesOperation(Instruction<UIController.SetUIProperties> instruction) {
        super(instruction);
        navBackFromOutside = false;
    }

    @Override
    public String getName() {
        return "UIControllerSetProperties";
    }

    @Override
    public void onInit() {
        // The cast unboxes, so the value is read only when the optional holds one.
        if (getInstruction().getPayload().isNavBackFromOutside().isPresent()) {
            navBackFromOutside = (boolean) getInstruction().getPayload().isNavBackFromOutside().get();
        }
    }

    @Override
    public OpEnums.OpState execute() {
        // Reads the same payload as onInit, so the result matches it. An absent flag leaves
        // whatever value the field already holds.
        if (getInstruction().getPayload().isNavBackFromOutside().isPresent()) {
            navBackFromOutside = (boolean) getInstruction().getPayload().isNavBackFromOutside().get();
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
