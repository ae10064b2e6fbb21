/*
 * Rejects speaker-control instructions. execute logs the instruction's full name, shows the
 * not-supported message through the app callback and returns failure. provide() returns no
 * progress operation.
 */
package app.operation;

import android.content.Context;

import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import state.controller.ProgressOperation;

public class SpeakerControlOperation extends BaseOperation<Instruction> implements ProgressOperation.ProgressOperationProvider {
    public SpeakerControlOperation(Instruction ins) {
        super(ins);
    }

    @Override
    public String getName() {
        return "SpeakerControlOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.debug("SpeakerControlOperation", "full name = " + this.instruction.getFullName());
        Context context = AppRegistry.getAppContext();
        AppRegistry.getAppCallback().showMessage(context.getString(R.string.not_support_temporary));
        // Every instruction fails here, because the full name only goes to the log.
        return OpEnums.OpState.STATE_FAIL;
    }

    @Override
    public ProgressOperation provide() {
        return null;
    }
}
