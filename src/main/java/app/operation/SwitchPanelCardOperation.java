/*
 * Builds the card for a switch-panel instruction and keeps its switch state in step with a
 * controller taken from the dependency operation. createCard parses the instruction into a
 * SwitchPanelModel. It returns a CountDownPanelCard for the COUNTDOWN type and a SwitchPanelCard
 * otherwise. execute runs the base execution and then pushes the controller's state into the card.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.card.CountDownPanelCard;
import com.xiaomi.voiceassistant.instruction.card.SwitchPanelCard;

import app.card.BaseCardOperation;
import app.card.Operation;
import card.BaseCard;
import state.controller.SwitchPanelController;
import app.template.SwitchPanelModel;

public class SwitchPanelCardOperation extends BaseCardOperation<Instruction<Template.SwitchPanel>> {
    public SwitchPanelCardOperation(Instruction<Template.SwitchPanel> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int cardId) {
        SwitchPanelModel switchPanelModel = SwitchPanelModel.fromInstruction(instruction);
        Operation dependency = getDependency();
        // resolveDependency runs when no dependency is set, but dependency keeps the value read
        // above. On that path the card is built with a null controller, and the state is applied
        // later in execute.
        if (dependency == null) {
            resolveDependency();
        }
        // A dependency that is not a SwitchPanelControllerProvider also yields a null controller.
        SwitchPanelController switchPanelController = (dependency instanceof SwitchPanelController.SwitchPanelControllerProvider) ? ((SwitchPanelController.SwitchPanelControllerProvider) dependency).provide() : null;
        if (Template.SwitchPanelType.COUNTDOWN.equals(switchPanelModel.getType())) {
            return new CountDownPanelCard(cardId, switchPanelModel);
        }
        return new SwitchPanelCard(cardId, switchPanelModel, switchPanelController);
    }

    @Override
    public String getName() {
        return "SwitchPanelOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        OpEnums.OpState executeState = super.execute();
        Operation operation = getDependency();
        if (operation == null) {
            resolveDependency();
            operation = getDependency();
        }
        BaseCard baseCard = getCard();
        // State is applied only when the card is a SwitchPanelCard and the dependency provides a
        // controller; otherwise the base state is returned unchanged.
        if (baseCard instanceof SwitchPanelCard && (operation instanceof SwitchPanelController.SwitchPanelControllerProvider)) {
            SwitchPanelController switchPanelController = ((SwitchPanelController.SwitchPanelControllerProvider) operation).provide();
            SwitchPanelCard switchPanelCard = (SwitchPanelCard) baseCard;
            switchPanelCard.setSwitchState(switchPanelController);
        }
        return executeState;
    }
}
