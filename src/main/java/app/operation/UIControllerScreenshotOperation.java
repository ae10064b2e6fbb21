/*
 * Requests a screenshot by posting a screenshot action with an empty extra on the voice-assist
 * LiveEventBus channel. It reports success right after posting, whether or not any receiver takes
 * the shot.
 */
package app.operation;

import app.card.BaseOperation;
import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.UIController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class UIControllerScreenshotOperation extends BaseOperation<Instruction<UIController.Screenshot>> {

    public UIControllerScreenshotOperation(Instruction<UIController.Screenshot> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "UIControllerScreenshot";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.logDebug("UIControllerScreenshot", "onProcess");
        VoiceAssistData data = new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_SCREENSHOT", "");
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(data);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
