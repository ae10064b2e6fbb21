/*
 * Applies display timing from a SetDisplayProperty instruction. execute does nothing unless a
 * duration is present. Otherwise it sends the display duration to the app callback and the voice
 * UI, and derives the wake-up ball duration from it. SpeakOperation also reads this duration to
 * decide whether to pause.
 */
package app.operation;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class TemplateSetDisplayPropertyOperation extends BaseOperation<Instruction<Template.SetDisplayProperty>> {
    public TemplateSetDisplayPropertyOperation(Instruction<Template.SetDisplayProperty> ins) {
        super(ins);
    }

    @Override
    public void onInit() {
    }

    @Override
    public String getName() {
        return "TemplateSetDisplayPropertyOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        if (this.instruction.getPayload().getDurationInMs().isPresent()) {
            int mDisplayDuration = this.instruction.getPayload().getDurationInMs().get();
            int mWakeupDuration;
            // The wake-up ball duration is never shorter than the display duration. A display of
            // 3000 with a ball value of 1000 gives 3000, and with no ball value the ball duration
            // equals the display duration.
            if (this.instruction.getPayload().getWakeupBallDuration().isPresent()) {
                mWakeupDuration = this.instruction.getPayload().getWakeupBallDuration().get();
                if (mWakeupDuration < mDisplayDuration) {
                    mWakeupDuration = mDisplayDuration;
                }
            } else {
                mWakeupDuration = mDisplayDuration;
            }

            LogUtils.debug("TemplateSetDisplayPropertyOperation", "onPreOpProcess mDisplayDuration: " + mDisplayDuration);
            // Integer.MIN_VALUE selects fixed values. The callback gets MIN_VALUE itself, while
            // the voice UI gets 30000 for display and ball and a 2000 hide delay.
            if (mDisplayDuration != -2147483648) {
                AppRegistry.getAppCallback().setDisplayDuration(mDisplayDuration);
                AppRegistry.getVoiceUi().setDisplayDuration(mDisplayDuration);
                AppRegistry.getVoiceUi().setWakeupBallDuration(mWakeupDuration);
            } else {
                AppRegistry.getAppCallback().setDisplayDuration(-2147483648);
                AppRegistry.getVoiceUi().setDisplayDuration(30000);
                AppRegistry.getVoiceUi().setWakeupBallDuration(30000);
                AppRegistry.getVoiceUi().setHideDelay(2000);
            }
        }

        return OpEnums.OpState.STATE_SUCCESS;
    }
}
