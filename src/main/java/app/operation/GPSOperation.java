/*
 * Turns GPS on or off from an instruction. onInit maps the instruction's full name to an action: 0
 * for off, 1 for on, -1 for unsupported. It also builds the MobileStateController that provide()
 * returns. execute writes the action to RemoteSearchManager under the "GPS" tag, or shows a
 * not-supported message. onInit must run before execute, because tag and action are only set
 * there.
 */
package app.operation;

import android.content.Context;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import state.controller.MobileStateController;
import state.controller.SwitchPanelController;

public class GPSOperation extends BaseOperation implements SwitchPanelController.SwitchPanelControllerProvider {
    public String tag;
    public int action;
    public SwitchPanelController target;

    public GPSOperation(Instruction ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return "GPSOperation";
    }

    @Override
    public SwitchPanelController provide() {
        return this.target;
    }

    @Override
    public void onInit() {
        this.tag = "GPS";
        String fullName = this.instruction.getFullName();
        switch (fullName) {
            case "GPS.TurnOff":
                this.action = 0;
                break;
            // The status is read once, during onInit, so a change before execute is not seen. For
            // example, status 1 gives action 0 and status 0 gives action 1.
            case "GPS.Switch":
                // toggle: turn off when currently on, otherwise turn on
                this.action = RemoteSearchManager.getInstance().getStatus(this.tag) > 0 ? 0 : 1;
                break;
            case "GPS.TurnOn":
                this.action = 1;
                break;
            // Any other full name yields -1, which execute treats as unsupported.
            default:
                this.action = -1;
        }

        this.target = new MobileStateController(this.tag);
    }

    @Override
    public OpEnums.OpState execute() {
        if (this.action != -1) {
            RemoteSearchManager.getInstance().setStatus(this.tag, this.action);
        } else {
            Context context = AppRegistry.getAppContext();
            AppRegistry.getAppCallback().showMessage(context.getString(R.string.not_support_temporary));
        }

        // Success is returned on the unsupported path too, after the message is shown.
        return OpEnums.OpState.STATE_SUCCESS;
    }

}
