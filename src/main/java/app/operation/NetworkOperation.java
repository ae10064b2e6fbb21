/*
 * Turns Wi-Fi, mobile data or the hotspot on or off by voice instruction. onInit turns the
 * instruction's full name and payload target into a target name and an operation code, and creates
 * a NetworkStateController for that target, which provide() hands to the switch panel. execute
 * rejects unknown instructions or targets with a message. It also refuses mobile data without a
 * SIM, and refuses to turn off Wi-Fi or the hotspot while the device is on Wi-Fi. Otherwise it
 * asks RemoteSearchManager to set the state and shows a message if that call returns false. Every
 * path of execute returns STATE_SUCCESS.
 */
package app.operation;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ai.api.Network;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.utils.RemoteSearchManager;

import miui.telephony.SubscriptionManager;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.ConnectTypeUtil;
import state.controller.NetworkStateController;
import state.controller.SwitchPanelController;
import state.controller.SwitchPanelController.SwitchPanelControllerProvider;

public class NetworkOperation extends BaseOperation implements SwitchPanelControllerProvider {

    /**
     * 1 turns the target on, 0 turns it off, and -1 marks an instruction that is not handled.
     */
    public int operation;
    public String target;
    public SwitchPanelController remoteAction;

    public NetworkOperation(Instruction instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "NetworkOperation";
    }

    @Override
    public SwitchPanelController provide() {
        return remoteAction;
    }


    @Override
    public void onInit() {
        operation = -1;
        switch (instruction.getFullName()) {
            case "Network.TurnOn":
                target = toNetworkName(((Network.TurnOn) getInstruction().getPayload()).getTarget());
                operation = 1;
                break;
            case "Network.TurnOff":
                target = toNetworkName(((Network.TurnOff) getInstruction().getPayload()).getTarget());
                operation = 0;
                break;
            case "Network.Switch":
                target = toNetworkName(((Network.Switch) getInstruction().getPayload()).getTarget());
                int status = RemoteSearchManager.getInstance().getStatus(target);
                // Switch toggles from the current status: a status above 0 is taken as on and
                // gives 0. So a status of 1 turns the target off and a status of 0 turns it on.
                operation = status > 0 ? 0 : 1;
                break;
            default:
                operation = -1;
                break;
        }
        // Created even when target is null or operation is -1, so provide() returns a controller
        // after any onInit.
        remoteAction = new NetworkStateController(target);
    }

    @Override
    public OpEnums.OpState execute() {
        Context mContext = AppRegistry.getAppContext();
        String reply = null;
        if (TextUtils.isEmpty(target) || operation == -1) {
            reply = mContext.getString(R.string.not_support_temporary);
            AppRegistry.getAppCallback().showMessage(reply);
            return OpEnums.OpState.STATE_SUCCESS;
        }
        if ("Dataflow".equals(target) && SubscriptionManager.getDefault().getSubscriptionInfoList().size() == 0) {
            reply = mContext.getString(R.string.reply_no_sim_card);
            AppRegistry.getAppCallback().showMessage(reply);
        } else if (ConnectTypeUtil.isWifi() && operation == 0 && (target.equals("WIFI") ||
                target.equals("Hotspot"))) {
            reply = mContext.getString(R.string.no_allow_close_wifi);
            AppRegistry.getAppCallback().showMessage(reply);
        } else {
            boolean result = RemoteSearchManager.getInstance().setStatus(target, operation);
            if (!result) {
                reply = mContext.getString(R.string.not_support_the_operation);
                AppRegistry.getAppCallback().showMessage(reply);
            }
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

    /**
     * Network types other than the three cased here map to null, which execute reports as not
     * supported.
     */
    public final String toNetworkName(Network.NetworkType networkDevice) {
        String value = null;
        switch (networkDevice) {
            case WIFI:
                value = "WIFI";
                break;
            case DATA:
                value = "Dataflow";
                break;
            case HOTSPOT:
                value = "Hotspot";
                break;
            default:
        }
        return value;
    }
}
