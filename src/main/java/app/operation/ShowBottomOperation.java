/*
 * Shows a guide text from the instruction at the bottom of the voice UI one second after execute,
 * but only once the stored immersive-entry counter has reached three.
 */
package app.operation;

import android.text.TextUtils;

import app.card.BaseOperation;
import app.common.PreferenceHelper;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import com.xiaomi.ai.api.Application;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

public class ShowBottomOperation extends BaseOperation<Instruction<Application.ShowBottomCapture>> {
    public final String guideText;

    public ShowBottomOperation(Instruction<Application.ShowBottomCapture> capture) {
        super(capture);
        Application.ShowBottomCapture payload = capture.getPayload();
        // A null payload, a null Optional or an empty Optional all yield an empty guide, which
        // later suppresses the display.
        if(payload == null || payload.getGuide() == null || !payload.getGuide().isPresent() ){
            guideText = "";
        }else{
            guideText = payload.getGuide().get();
        }
    }

    @Override
    public String getName() {
        return "ShowBottomOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        // Execute reports success at once; the delayed display runs on the main thread and its
        // outcome is not reported.
        ThreadUtil.postToMainDelayed(this::showBottomGuide, 1000);
        return OpEnums.OpState.STATE_SUCCESS;
    }

    private void showBottomGuide() {
        if (TextUtils.isEmpty(guideText)) {
            return;
        }
        int mImmerseFirstEnter = PreferenceHelper.ImmersePrefs.getImmerseFirstEnter(AppRegistry.getAppContext());
        // For example a stored count of 2 shows nothing, while 3 or more shows the guide.
        if (mImmerseFirstEnter >= 3) {
            AppRegistry.getVoiceUi().showGuide(guideText);
        }
    }
}
