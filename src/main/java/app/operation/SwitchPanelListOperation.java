/*
 * Builds a SwitchPaneListsCard for a switch-panel-list instruction by parsing its payload into a
 * SwitchPanelListModel, and leaves execution to the base card operation.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import app.card.BaseCardOperation;
import card.BaseCard;
import app.template.SwitchPanelListModel;
import com.xiaomi.voiceassistant.instruction.card.SwitchPaneListsCard;

public class SwitchPanelListOperation extends BaseCardOperation<Instruction<Template.SwitchPanelList>> {

    public SwitchPanelListOperation(Instruction<Template.SwitchPanelList> instruction) {
        super(instruction);
    }

    @Override
    public BaseCard createCard(int cardId) {
        // Each call parses a new model and pairs it with the caller's card id.
        return new SwitchPaneListsCard(cardId, SwitchPanelListModel.fromInstruction(instruction));
    }

    @Override
    public String getName() {
        return "SwitchPanelListOperation";
    }
}
