/*
 * Shows a play-info template card filled with the playlist id and audio items of an audio play
 * operation. On execute it looks up an AudioPlayerPlayOperation through the app callback, copies
 * its data into its fields and the card, and then runs the base card execute. updatePlayInfo
 * pushes the same data from a play operation that the caller supplies.
 */
package app.operation;

import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import java.util.ArrayList;
import java.util.List;

import app.card.BaseCardOperation;
import app.card.Operation;
import app.template.playinfo.TemplatePlayInfoCard;
import app.voice.assistant.AppRegistry;
import card.BaseCard;

public class TemplatePlayInfoOperation extends BaseCardOperation<Instruction<Template.PlayInfo>> {
    public String playId;
    public List<AudioPlayer.AudioItemV1> audioItems;

    public TemplatePlayInfoOperation(Instruction<Template.PlayInfo> instruction) {
        super(instruction);
        // Starts empty rather than null, so the card receives an empty list when no play operation
        // has been found.
        audioItems = new ArrayList<>();
    }

    @Override
    public BaseCard createCard(int viewType) {
        return new TemplatePlayInfoCard(viewType, getInstruction().getPayload());
    }

    @Override
    public String getName() {
        return "TemplatePlayInfoOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        refreshPlayInfo();
        return super.execute();
    }

    public final void refreshPlayInfo() {
        Operation playOperation = AppRegistry.getAppCallback().findOperation(AudioPlayerPlayOperation.class);
        // When no play operation is found, the fields keep their previous values and are still
        // sent to the card. The card must be a TemplatePlayInfoCard for the cast to work.
        if (playOperation != null && playOperation instanceof AudioPlayerPlayOperation) {
            playId = ((AudioPlayerPlayOperation) playOperation).getPlaylistId();
            audioItems = ((AudioPlayerPlayOperation) playOperation).getInstruction().getPayload().getAudioItems();
        }
        ((TemplatePlayInfoCard) getCard()).updatePlayInfo(playId, audioItems);
    }

    public void updatePlayInfo(AudioPlayerPlayOperation operation) {
        playId = operation.getPlaylistId();
        audioItems = operation.getInstruction().getPayload().getAudioItems();
        ((TemplatePlayInfoCard) getCard()).updatePlayInfo(playId, audioItems);
    }
}
