/*
 * Passes a spoken query and partner parameters from a launch instruction's SDK parameters to one
 * of two navigation controllers. The controller is chosen by the cp_name value.
 */
package app.operation;

import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;
import com.xiaomi.voiceassistant.navigation.logic.AutoNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaiduNaviController;

import app.card.BaseOperation;
import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class MapNotifyPartnersOperation extends BaseOperation<Instruction<Launcher.LaunchApp>> {

    public MapNotifyPartnersOperation(Instruction<Launcher.LaunchApp> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "MapNotifyPartnersOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpState execute() {
        // The query, cp_name and token fields are read as text from the SDK parameter object;
        // STATE_FAIL is returned only when that object is absent.
        Optional<ObjectNode> params = instruction.getPayload().getSdk().get().getParams();
        if (!params.isPresent()) {
            return OpState.STATE_FAIL;
        }
        String query = params.get().get("query").asText();
        String cpName = params.get().get("cp_name").asText();
        String token = params.get().get("token").asText();
        // The first case builds a controller with the dialog id and passes both token and query;
        // the second passes only the query. Any other cp_name does nothing, yet the method still
        // returns STATE_SUCCESS.
        switch (cpName) {
            case "BAIDU":
                BaiduNaviController baiduNaviController = new BaiduNaviController(getDialogId());
                baiduNaviController.setToken(token);
                baiduNaviController.passQuery(query);
                break;
            case "GAODE":
                AutoNaviController autoNaviController = new AutoNaviController();
                autoNaviController.passQuery(query);
                break;
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }


}
