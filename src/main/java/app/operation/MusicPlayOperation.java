/*
 * Forwards a media-play request over LiveEventBus. execute turns the payload's intention into a
 * string, wraps it under "ai_media_query" inside a launch-media action and posts it on the
 * voice-assist channel. It reports success right after posting, whether or not any receiver
 * handles it.
 */
package app.operation;

import app.card.BaseOperation;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.Nlp;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MusicPlayOperation extends BaseOperation<Instruction<Nlp.AuxiliaryIntention>> {

    public MusicPlayOperation(Instruction<Nlp.AuxiliaryIntention> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "MusicPlayOperation";
    }

    @Override
    public void onInit() {
    }

    @Override
    public OpEnums.OpState execute() {
        // The query text is whatever toString() of the intention object produces.
        String mediaName = getInstruction().getPayload().getIntention().toString();
        VoiceAssistData data = new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY",
                new VoiceAssistData("ai_media_query", mediaName));
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class).post(data);
        return OpEnums.OpState.STATE_SUCCESS;
    }
}
