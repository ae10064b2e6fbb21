/*
 * Handles a launch-shortcut instruction by checking its payload identifier against the one
 * shortcut it knows. For that identifier it opens the dialect settings screen; for any other
 * identifier it logs the failure, records it and fails.
 */
package app.operation;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.ai.api.Launcher;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.voice.assistant.AppRegistry;
import app.card.BaseOperation;
import com.jalririx.common.utils.LogUtils;

public class LaunchShortcutOperation extends BaseOperation<Instruction<Launcher.LaunchShortcut>> {

    public LaunchShortcutOperation(Instruction<Launcher.LaunchShortcut> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "LaunchShortcutOperation";
    }

    /**
     * Nothing to prepare, since execute reads the payload directly.
     */
    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        if ("SELTETO.SPEECH_LANGUAGE_SETTINGS".equals(instruction.getPayload().getIdentifier())) {
            Context context = AppRegistry.getAppContext();
            Intent intent = new Intent();
            intent.setAction("com.xiaomi.voiceassistant.DialectSettingsActivity");
            // The application context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK
            // to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return OpEnums.OpState.STATE_SUCCESS;
        } else {
            // Unknown identifiers are both logged and stored through setResult, so the caller can
            // see why the state is STATE_FAIL.
            LogUtils.warn("LaunchShortcutOperation", "switchToPage error! page = " + instruction.getPayload().getIdentifier());
            setResult(OpEnums.OpResult.RESULT_FAIL, "switchToPage error! page = " + instruction.getPayload().getIdentifier());
            return OpEnums.OpState.STATE_FAIL;
        }
    }
}
