/*
 * Shows a confirmation toast for a confirm-or-cancel template and puts the voice UI into its
 * confirm state. execute only schedules this on the main thread and reports success at once, so
 * the toast appears about 500 ms after the operation has already finished.
 */
package app.operation;

import android.text.TextUtils;

import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.common.ThreadUtil;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;

public class ConfirmCancelBoxOperation extends BaseOperation<Instruction<Template.ConfirmCancelBox>> {

    public ConfirmCancelBoxOperation(Instruction<Template.ConfirmCancelBox> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "ConfirmCancelBoxOp";
    }

    @Override
    public void onInit() {
        // do noting
    }

    @Override
    public OpEnums.OpState execute() {
        ThreadUtil.postToMainDelayed(() -> showConfirmToast(), 500L);
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public static void showConfirmToast() {
        ToastOperation toastOperation = (ToastOperation) AppRegistry
                                                .getAppCallback()
                                                .findOperation(ToastOperation.class);
        // The text comes from a ToastOperation found through the app callback. A missing operation
        // or an empty toast falls back to the fixed prompt below.
        String toast = toastOperation != null ? toastOperation.getToast() : null;
        LogUtils.d("ConfirmCancelBoxOp", "toast = " + toast);
        if (TextUtils.isEmpty(toast)) {
            toast = "确认吗";
        }
        AppRegistry.getVoiceUi().showToast(toast, true);
        AppRegistry.getVoiceUi().setConfirmState(true);
    }
}
