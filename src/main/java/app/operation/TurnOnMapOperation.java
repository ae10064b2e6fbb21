/*
 * Forwards a map turn-on instruction to a navigation controller. The controller is built for the
 * instruction's dialog id, or an empty id when none is present, and receives the instruction
 * payload.
 */
package app.operation;

import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.common.Instruction;
import app.card.BaseOperation;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.navigation.logic.BaiduNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaseController;
import com.xiaomi.voiceassistant.navigation.logic.data.MapPayload;

public class TurnOnMapOperation extends BaseOperation<Instruction<Maps.TurnOn>>{


    public TurnOnMapOperation(Instruction<Maps.TurnOn> inst) {
        super(inst);
    }

    @Override
    public void onInit() {

    }


    @Override
    public OpEnums.OpState execute() {
        BaiduNaviController baiduNaviController = new BaiduNaviController(instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "");
        // The listener ignores both success and error, and execute returns success right after
        // this call. The outcome of the turn-on never reaches this operation.
        baiduNaviController.setTurnOn(instruction.getPayload(), new BaseController.MapConmonListener() {
            @Override
            public void onSuccess(MapPayload payload) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        return OpEnums.OpState.STATE_SUCCESS;
    }

    @Override
    public String getName() {
        return "TurnOnMapOperation";
    }
}
