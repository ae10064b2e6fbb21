/*
 * Handles a set-audio-source instruction. When the requested type is LOCAL, it posts an event on
 * the app bus that asks the media app to start local playback, with the nested flag
 * "ai_media_play_local" set to true. Any other type does nothing. execute reports success in every
 * case, since the post is fire-and-forget.
 */
package app.operation;

import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.PlaybackController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import app.card.BaseOperation;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class SetAudioSourceOperation extends BaseOperation<Instruction<PlaybackController.SetAudioSource>> {

    public SetAudioSourceOperation(Instruction<PlaybackController.SetAudioSource> ins) {
        super(ins);
    }

    @Override
    public void onInit() {

    }

    @Override
    public OpEnums.OpState execute() {
        PlaybackController.SetAudioSource instructionOperation = instruction.getPayload();
        if (PlaybackController.AudioSourceType.LOCAL.equals(instructionOperation.getType())) {
            LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                    .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY", new VoiceAssistData("ai_media_play_local", true)));
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

    @Override
    public String getName() {
        return "SetAudioSourceOperation";
    }
}
