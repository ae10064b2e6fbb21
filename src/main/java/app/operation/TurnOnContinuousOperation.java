/*
 * Turns on continuous dialog by saving the preference and marking full duplex as supported.
 * Full-duplex listening starts only when AEC mode is enabled. A state_continuous_dialog_changed
 * broadcast is then sent, and the operation reports success.
 */
package app.operation;

import android.content.Intent;

import com.xiaomi.ai.api.Dialog;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums.OpState;

import app.card.BaseOperation;
import app.common.PreferenceHelper;
import app.intent.FullDuplexUtils;
import app.voice.assistant.AppRegistry;

public class TurnOnContinuousOperation extends BaseOperation<Instruction<Dialog.TurnOnContinuousDialog >> {

    @Override
    public String getName() {
        return "TurnOnContinuousOperation";
    }

    public TurnOnContinuousOperation(Instruction<Dialog.TurnOnContinuousDialog> instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpState execute() {
        PreferenceHelper.ContinuousDialogPrefs.setContinuousDialog(true);
        FullDuplexUtils.setFullDuplexSupported(true);
        if (FullDuplexUtils.isAecModeEnabled()) {
            AppRegistry.getVoiceUi().startFullDuplexListening();
        }
        // Sent only after the preference and the full-duplex flag have been written.
        Intent intent = new Intent("state_continuous_dialog_changed");
        AppRegistry.getAppContext().sendBroadcast(intent);
        return OpState.STATE_SUCCESS;
    }
}
