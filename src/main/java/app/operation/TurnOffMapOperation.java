/*
 * Sends a map turn-off instruction to a navigation controller. The dialog id falls back to an
 * empty string when absent.
 */
package app.operation;

import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;
import com.xiaomi.voiceassistant.navigation.logic.BaiduNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaseController;
import com.xiaomi.voiceassistant.navigation.logic.data.MapPayload;

import app.card.BaseOperation;

public class TurnOffMapOperation extends BaseOperation<Instruction<Maps.TurnOff>> {


    public TurnOffMapOperation(Instruction<Maps.TurnOff> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {

    }

    @Override
    public String getName() {
        return "TurnOffMapOperation";
    }

    @Override
    public OpState execute() {
        BaiduNaviController baiduNaviController = new BaiduNaviController(instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "");
        // Both listener callbacks are empty, so the controller's outcome has no effect on the
        // result.
        baiduNaviController.setTurnOff(instruction.getPayload(), new BaseController.MapConmonListener() {
            @Override
            public void onSuccess(MapPayload mapPayload) {

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
        // Returned right after the request is handed off, without waiting for either callback.
        return OpEnums.OpState.STATE_SUCCESS;
    }

}
