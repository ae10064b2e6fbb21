/*
 * Handles a map directive instruction: only CANCEL_NAVIGATION is acted on, any other directive
 * shows a temporary not-supported toast, and execute returns success either way.
 */
package app.operation;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Maps;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.voice.assistant.AppRegistry;
import app.mapproxy.MapExecuteUtil;
import app.card.BaseOperation;

public class MapExecuteDirectiveOperation extends BaseOperation<Instruction<Maps.ExecuteDirective>> {

    public MapExecuteDirectiveOperation(Instruction<Maps.ExecuteDirective> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.d(getName(), "PkgName = " + instruction.getPayload().getPkgName() + "   directive = " + instruction.getPayload().getDirective());
        switch (instruction.getPayload().getDirective()) {
            case CANCEL_NAVIGATION:
                cancelNavigation();
                break;
            default:
                AppRegistry.getAppCallback().showToast(AppRegistry.getAppContext().getString(R.string.not_support_temporary));
                break;
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public final void cancelNavigation() {
        // Navigation is cancelled only while it is active; otherwise a no-navigation hint is
        // shown, so the user gets feedback in both cases.
        if (MapExecuteUtil.isNavigating()) {
            MapExecuteUtil.cancelNavigation();
        } else {
            AppRegistry.getAppCallback().showToast(AppRegistry.getAppContext().getString(R.string.no_navigation_hint));
        }
    }

    @Override
    public String getName() {
        return "MapExecuteDirectiveOperation";
    }
}
