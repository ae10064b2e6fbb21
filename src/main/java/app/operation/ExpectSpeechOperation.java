/*
 * Tells the app to listen for speech again. onInit turns the optional post-back payload into JSON
 * and hands it to the app callback before execute runs. execute then raises the expect-speech
 * flag, unless setBlocked(true) was called; in that case it returns failure and leaves the flag
 * alone.
 */
package app.operation;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.xiaomi.ai.api.SpeechRecognizer;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.jalririx.common.utils.LogUtils;
import optional.Optional;

public class ExpectSpeechOperation extends BaseOperation<Instruction<SpeechRecognizer.ExpectSpeech>> {
    /**
     * Defaults to false, so execute succeeds unless a caller blocks it through setBlocked.
     */
    public boolean blocked;

    public ExpectSpeechOperation(Instruction<SpeechRecognizer.ExpectSpeech> ins) {
        super(ins);
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    @Override
    public String getName() {
        return "ExpectSpeechOperation";
    }

    @Override
    public void onInit() {
        Optional<SpeechRecognizer.PostBack> postBack = instruction.getPayload().getPostBack();
        // A missing post-back becomes an empty string, which differs from the null passed on a
        // serialization failure.
        SpeechRecognizer.PostBack postBackDTO = postBack.isPresent() ? postBack.get() : null;

        String postBackStr;
        try {
            if (postBackDTO != null) {
                postBackStr = APIUtils.toJsonString(postBackDTO);
            } else {
                postBackStr = "";
            }
        } catch (JsonProcessingException e) {
            // The failure is only logged, and null still reaches setPostBack, so the callback
            // receives null in this case.
            postBackStr = null;
            LogUtils.error("ExpectSpeechOperation", "parse post back error! ", e);
        }

        AppRegistry.getAppCallback().setPostBack(postBackStr);
    }

    @Override
    public OpEnums.OpState execute() {
        if (!blocked) {
            AppRegistry.getAppCallback().setExpectSpeech(true);
            return OpEnums.OpState.STATE_SUCCESS;
        } else {
            return OpEnums.OpState.STATE_FAIL;
        }
    }
}
