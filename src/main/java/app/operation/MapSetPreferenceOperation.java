/*
 * Forwards a map preference instruction to the controller of the user's preferred map app, chosen
 * by package name. Success and failure from the controller are only logged, and execute reports
 * success at once.
 */
package app.operation;

import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;
import com.xiaomi.voiceassistant.navigation.logic.AutoNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaiduNaviController;
import com.xiaomi.voiceassistant.navigation.logic.BaseController;
import com.xiaomi.voiceassistant.navigation.logic.data.MapPayload;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import app.navigation.MapAppUtil;

public class MapSetPreferenceOperation extends BaseOperation<Instruction<Maps.SetPreference>> {


    public MapSetPreferenceOperation(Instruction<Maps.SetPreference> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {

    }

    @Override
    public String getName() {
        return "MapSetPreferenceOperation";
    }

    @Override
    public OpState execute() {
        BaseController mController = null;
        // The dialog id falls back to an empty string when the instruction has none.
        String dialogId = instruction.getDialogId().isPresent() ? instruction.getDialogId().get() : "";
        // String.valueOf turns a null preferred app into the text "null", which matches neither
        // case, so the controller stays null and no preference is sent.
        switch (String.valueOf(MapAppUtil.getPreferredMapApp(AppRegistry.getAppContext()))) {
            case "com.autonavi.minimap":
                mController = new AutoNaviController(dialogId);
                break;
            case "com.baidu.BaiduMap":
                mController = new BaiduNaviController(dialogId);
                break;
        }
        if (mController != null) {
            mController.setPreference(instruction.getPayload(), new BaseController.MapConmonListener() {
                @Override
                public void onSuccess(MapPayload mapPayload) {
                    LogUtils.d("MapSetPreferenceOperation", "setPreference success = " + mapPayload.toString());
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    LogUtils.d("MapSetPreferenceOperation", "setPreference onError errCode= " + errCode + "   errMsg = " + errMsg);
                }
            });
        }
        // Returned whether or not a controller was found, and without waiting for the listener
        // callbacks.
        return OpEnums.OpState.STATE_SUCCESS;
    }

}
