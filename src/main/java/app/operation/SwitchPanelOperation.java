/*
 * Shows a restricted-driving template as a card, building RestrictTelteZo from the view id and
 * instruction with the flag true.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.card.RestrictTelteZo;

import app.card.BaseCardOperation;
import card.BaseCard;

public class SwitchPanelOperation extends BaseCardOperation<Instruction<Template.RestrictDriving>> {

    public SwitchPanelOperation(Instruction<Template.RestrictDriving> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "SwitchPanelOperation";
    }

    @Override
    public BaseCard createCard(int viewId) {
        return new RestrictTelteZo(viewId, getInstruction(), true);
    }
}
