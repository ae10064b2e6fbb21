/*
 * Switches the text-to-speech voice when a SwitchTone instruction arrives. onInit stores the
 * payload in switchTone, which applyTone reads, so onInit must run before execute. execute maps
 * the tone id to a TtsVendorConfig, hands that config to the app callback and then asks the
 * callback to reset TTS.
 */
package app.operation;

import com.xiaomi.ai.api.General;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.utils.model.TtsVendorConfig;

import app.voice.assistant.AppRegistry;
import app.voice.assistant.ContextRegistry;
import app.card.BaseOperation;
import tone.ToneTracker;

public class SwitchToneOperation extends BaseOperation<Instruction<General.SwitchTone>> {
    /**
     * Read from string resources when the operation is constructed, so ContextRegistry must
     * already hold a context by then.
     */
    public String toneText = ContextRegistry.getInstance().getContext().getString(R.string.offline_tts_vendor_tts_text_change_wolailou);
    public General.SwitchTone switchTone;

    public SwitchToneOperation(Instruction<General.SwitchTone> instruction) {
        super(instruction);
    }

    public final void resetTts() {
        AppRegistry.getAppCallback().resetTts();
    }

    public String getToneText() {
        return toneText;
    }

    public final void applyTone() {
        String vendorId;
        String accountId;
        String speaker;
        // A missing vendor id, speaker or user id becomes an empty string. These values are used
        // only for tone ids outside the four fixed ones.
        if ((switchTone.getVendorId().isPresent())) {
            vendorId = switchTone.getVendorId().get();
        } else {
            vendorId = "";
        }
        if ((switchTone.getSpeaker().isPresent())) {
            speaker = switchTone.getSpeaker().get();
        } else {
            speaker = "";
        }
        if ((switchTone.getUser().isPresent()) && switchTone.getUser().get() != null && (switchTone.getUser().get().getUserId().isPresent())) {
            accountId = switchTone.getUser().get().getUserId().get().toString();
        } else {
            accountId = "";
        }
        // Each of the four known tone ids sets a fixed config, reports a tracker name and returns
        // early. For example, XiaoMi_xinran gives the config (XiaoMi, xinran, XiaoMi_xinran, empty
        // account) and reports paofu to ToneTracker.
        switch (switchTone.getToneId()) {
            case "Default": {
                TtsVendorConfig ttsVendorConfig = new TtsVendorConfig("", "", "Default", "");
                AppRegistry.getAppCallback().setTtsConfig(ttsVendorConfig);
                ToneTracker.INSTANCE.onToneSwitched("mitang");
                return;
            }
            case "XiaoMi_M88": {
                TtsVendorConfig ttsVendorConfig = new TtsVendorConfig("XiaoMi_M88", "", "XiaoMi_M88", "");
                AppRegistry.getAppCallback().setTtsConfig(ttsVendorConfig);
                ToneTracker.INSTANCE.onToneSwitched("qingcong");
                return;
            }
            case "XiaoMi": {
                TtsVendorConfig ttsVendorConfig = new TtsVendorConfig("XiaoMi", "", "XiaoMi", "");
                AppRegistry.getAppCallback().setTtsConfig(ttsVendorConfig);
                ToneTracker.INSTANCE.onToneSwitched("moli");
                return;
            }
            case "XiaoMi_xinran": {
                TtsVendorConfig ttsVendorConfig = new TtsVendorConfig("XiaoMi", "xinran", "XiaoMi_xinran", "");
                AppRegistry.getAppCallback().setTtsConfig(ttsVendorConfig);
                ToneTracker.INSTANCE.onToneSwitched("paofu");
                return;
            }
        }
        // Any other tone id builds its config from the payload's speaker, vendor id and account id
        // under a fixed first argument, and is not reported to ToneTracker.
        if (switchTone.getToneId() != null) {
            TtsVendorConfig ttsVendorConfig = new TtsVendorConfig("shensheng", speaker, vendorId, accountId);
            AppRegistry.getAppCallback().setTtsConfig(ttsVendorConfig);
        }
    }

    @Override
    public String getName() {
        return "SwitchToneOperation";
    }

    @Override
    public void onInit() {
        switchTone = instruction.getPayload();
    }

    @Override
    public OpEnums.OpState execute() {
        applyTone();
        resetTts();
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
