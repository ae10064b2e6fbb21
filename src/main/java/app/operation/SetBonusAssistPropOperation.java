/*
 * Applies one named bonus-assistant property through a switch-panel controller. onInit reads the
 * name and value from the payload and builds the controller. provide hands that controller out and
 * execute uses it, so both need onInit to have run first.
 */
package app.operation;

import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.controller.BonusAssistController;
import app.card.BaseOperation;
import state.controller.SwitchPanelController;

public class SetBonusAssistPropOperation extends BaseOperation<Instruction<Application.SetBonusAssistantProperty>> implements SwitchPanelController.SwitchPanelControllerProvider {

    public SwitchPanelController controller;
    public String name;
    public String value;

    public SetBonusAssistPropOperation(Instruction<Application.SetBonusAssistantProperty> ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return "SetBonusAssistPropOperation";
    }

    @Override
    public SwitchPanelController provide() {
        return controller;
    }

    @Override
    public void onInit() {
        name = instruction.getPayload().getName();
        value = instruction.getPayload().getValue();
        controller = new BonusAssistController(name, value);
    }

    @Override
    public OpEnums.OpState execute() {
        // Only the exact string "ON" turns the property on; any other value, including "on" or
        // null, turns it off.
        controller.setOn("ON".equals(value));
        return OpEnums.OpState.STATE_SUCCESS;
    }

}
