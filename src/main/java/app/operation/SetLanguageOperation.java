/*
 * Applies a spoken-language switch. execute stores the payload's asr code as the dialect, mapping
 * "zh-CN" to "cmn-Hans-CN" and passing every other code through unchanged. It then resets the
 * touch gate and reports success.
 */
package app.operation;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import com.xiaomi.ai.api.SpeechSettings;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import dialect.DialectConfig;

public class SetLanguageOperation extends BaseOperation<Instruction<SpeechSettings.SetLanguage>> {

    public SetLanguageOperation(Instruction<SpeechSettings.SetLanguage> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "SetLanguageOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        String asr = instruction.getPayload().getAsr();
        // Example: "zh-CN" is stored as "cmn-Hans-CN", while "en-US" would be stored as is.
        if ("zh-CN".equals(asr)) {
            DialectConfig.setDialect(AppRegistry.getAppContext(), "cmn-Hans-CN");
        } else {
            DialectConfig.setDialect(AppRegistry.getAppContext(), asr);
        }
        // The reset runs after the new dialect is saved.
        AppRegistry.getTouchGate().reset();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
