/*
 * Turns continuous dialog off: execute clears the stored preference, marks full duplex as
 * unsupported, then broadcasts a state-change intent, and returns success unconditionally.
 */
package app.operation;

import android.content.Intent;

import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.common.PreferenceHelper;
import app.voice.assistant.AppRegistry;
import app.intent.FullDuplexUtils;
import app.card.BaseOperation;

public class TurnOffContinuousOperation extends BaseOperation<Instruction<Dialog.TurnOffContinuousDialog>> {
    public TurnOffContinuousOperation(Instruction<Dialog.TurnOffContinuousDialog> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "TurnOffContinuousOperation";
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        PreferenceHelper.ContinuousDialogPrefs.setContinuousDialog(false);
        FullDuplexUtils.setFullDuplexSupported(false);
        // The broadcast is sent after both settings change, so receivers that read them see the
        // new values.
        Intent intent = new Intent("state_continuous_dialog_changed");
        AppRegistry.getAppContext().sendBroadcast(intent);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
