/*
 * Ties Bluetooth voice intents to the remote status manager. onInit must run before execute. It
 * turns the intent's full name into an on/off value in op, and it builds the panel controller that
 * provide returns, so provide yields null before onInit has run. execute writes op for the
 * "Bluetooth" category, or shows a not-supported toast when op is -1, and reports success in both
 * cases.
 */
package app.operation;

import android.content.Context;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.utils.RemoteSearchManager;
import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import state.controller.SearchStateController;
import state.controller.SwitchPanelController;

public class BluetoothOperation extends BaseOperation implements SwitchPanelController.SwitchPanelControllerProvider {
    public SwitchPanelController controller;
    public int op;
    public String category;

    public BluetoothOperation(Instruction ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return "BluetoothOperation";
    }

    @Override
    public SwitchPanelController provide() {
        return controller;
    }

    @Override
    public void onInit() {
        category = "Bluetooth";
        String intentName = instruction.getFullName();
        // Disconnect and turn-off give 0, connect and turn-on give 1, and any other intent name
        // gives -1.
        switch (intentName) {
            case "Bluetooth.Disconnect":
            case "Bluetooth.TurnOff":
                op = 0;
                break;
            case "Bluetooth.Connect":
            case "Bluetooth.TurnOn":
                op = 1;
                break;
            case "Bluetooth.Switch":
                int status = RemoteSearchManager.getInstance().getStatus(category);
                // Switch inverts the current state: any positive status such as 1 gives op 1,
                // which the XOR turns into 0, while a status of 0 gives 0 and then 1.
                op = status > 0 ? 1 : 0;
                //0 -> 1  1 -> 0
                op = op ^ 1;
                break;
            default:
                op = -1;
                break;
        }
        controller = new SearchStateController(category);
    }

    @Override
    public OpEnums.OpState execute() {
        if (op != -1) {
            RemoteSearchManager.getInstance().setStatus(category, op);
        } else {
            Context context = AppRegistry.getAppContext();
            AppRegistry.getAppCallback().showToast(context.getString(R.string.not_support_temporary));
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

}
