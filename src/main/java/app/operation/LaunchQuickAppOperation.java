/*
 * Every method here returns null, and the protected constructor passes a null instruction to the
 * base class. No card, name or launch parameters come from this class.
 */
package app.operation;

import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.widget.CardTaskManager;

import app.card.BaseCardOperation;
import card.BaseCard;

public class LaunchQuickAppOperation extends BaseCardOperation<Instruction<Launcher.LaunchQuickApp>> {
    @Override
    public BaseCard createCard(int id) {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }


    public CardTaskManager.LaunchParams getLaunchParams() {
        return null;
    }

    protected LaunchQuickAppOperation() {
        super(null);
    }
}
