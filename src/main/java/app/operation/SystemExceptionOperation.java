package app.operation;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;

/**
 * System.Exception: the server could not answer the request. Shows its message (or a general
 * error text) and ends failed.
 */
public class SystemExceptionOperation extends BaseOperation<Instruction> {
    public int code;
    public String message;

    public SystemExceptionOperation(Instruction instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {
        if (instruction.getPayload() != null) {
            JsonNode payload = APIUtils.getObjectMapper().valueToTree(instruction.getPayload());
            code = payload.path("code").asInt();
            message = payload.path("message").asText(null);
        }
    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.w("SystemExceptionOperation", "code = " + code + ", message = " + message);
        String text = !TextUtils.isEmpty(message) ? message
                : AppRegistry.getAppContext().getString(R.string.not_support_temporary);
        AppRegistry.getAppCallback().showMessage(text);
        setResult(OpEnums.OpResult.RESULT_FAIL, "System.Exception " + code);
        return OpEnums.OpState.STATE_FAIL;
    }

    @Override
    public String getName() {
        return "SystemExceptionOperation";
    }
}
