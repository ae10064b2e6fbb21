/*
 * Turns a PlaybackController instruction into a media command string and posts it on the
 * LiveEventBus VOICE_ASSIST channel, where the command travels inside a launch-media-app-play
 * VoiceAssistData under the ai_media_operation key. execute picks the command from the
 * instruction's full name. A SetProperty payload goes to changePlayMode instead, which first
 * checks that ThirdPlayerManager has a current player that supports play modes. Instructions with
 * no mapped command show the not_support_temporary message and post nothing. Every path through
 * execute reports STATE_SUCCESS, so problems reach the user only as messages.
 */
package app.operation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalririx.common.utils.LogUtils;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.ai.api.PlaybackController;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;
import app.thirdplayer.BaseMusicPlayer;
import app.thirdplayer.ThirdPlayerManager;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class PlaybackControllerOperation extends BaseOperation<Instruction> {
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlaybackControllerOperation(Instruction instruction) {
        super(instruction);
    }

    @Override
    public void onInit() {

    }

    @Override
    public String getName() {
        return "PlaybackControllerOperation";
    }

    @Override
    public OpEnums.OpState execute() {
        // Stays empty for any instruction name not matched below, and that empty value selects the
        // unsupported-message branch after the switch.
        String mediaOperation = "";
        switch (instruction.getFullName()) {
            case "PlaybackController.Play":
            // Play and ContinuePlaying share one command, media_play.
            case "PlaybackController.ContinuePlaying": {
                mediaOperation = "media_play";
                break;
            }
            case "PlaybackController.Pause": {
                mediaOperation = "media_pause";
                break;
            }
            case "PlaybackController.Stop": {
                mediaOperation = "media_stop";
                break;
            }
            case "PlaybackController.Next": {
                mediaOperation = "media_next";
                break;
            }
            case "PlaybackController.Prev": {
                mediaOperation = "media_prev";
                break;
            }
            case "PlaybackController.SetProperty": {
                // Only a payload of the SetProperty type is handled here; any other payload falls
                // through into default with mediaOperation still empty, so the unsupported message
                // is shown.
                if (instruction.getPayload() instanceof PlaybackController.SetProperty) {
                    PlaybackController.SetProperty property =
                            (PlaybackController.SetProperty) instruction.getPayload();
                    String value = property.getValue();
                    String name = property.getName();
                    LogUtils.debug("PlaybackControllerOperation", "SetProperty [" + name + "]" +
                            " playMode [" + value + "]");
                    // The property value is used as the play mode, e.g. RANDOM; the property name
                    // is only logged.
                    changePlayMode(value, 1);
                    // Returns at once because changePlayMode posts its own event or message.
                    return OpEnums.OpState.STATE_SUCCESS;
                }
            }
            default:
                break;
        }

        if (TextUtils.isEmpty(mediaOperation)) {
            AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(
                    R.string.not_support_temporary));
            return OpEnums.OpState.STATE_SUCCESS;
        }

        LogUtils.debug("PlaybackControllerOperation",
                "onProcess: The media operation =  " + mediaOperation);
        // Example: PlaybackController.Next posts an outer VoiceAssistData with the
        // launch-media-app-play action, wrapping an inner one that pairs ai_media_operation with
        // media_next.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY", new VoiceAssistData("ai_media_operation", mediaOperation)));

        return OpEnums.OpState.STATE_SUCCESS;
    }

    /**
     * Checks run in order. An empty mode returns silently, a missing current player shows
     * media_ai_nonsupport, and a player without play-mode support shows the same text prefixed
     * with its display name.
     */
    public final void changePlayMode(String playMode, int mediaControl) {
        if (TextUtils.isEmpty(playMode)) {
            return;
        }

        if (!ThirdPlayerManager.getInstance().hasCurrentPlayer()) {
            AppRegistry.getAppCallback().showMessage(AppRegistry.getAppContext().getString(R.string.media_ai_nonsupport));
            return;
        }
        BaseMusicPlayer currentPlayer = ThirdPlayerManager.getInstance().getCurrentPlayer();
        LogUtils.debug("PlaybackControllerOperation", "currentPlayer [" + currentPlayer.getDisplayName() + "]");
        if (!currentPlayer.supportsPlayMode()) {
            AppRegistry.getAppCallback().showMessage(currentPlayer.getDisplayName() + AppRegistry.getAppContext().getString(R.string.media_ai_nonsupport));
            return;
        }

        String media_operation = "";
        LogUtils.debug("PlaybackControllerOperation", "changePlayMode: playMode = [" + playMode + "]");
        // SEQUENCE and LIST both map to media_mode_order; SINGLE and RANDOM each have their own
        // command.
        switch (playMode){
            case "SEQUENCE":
            case "LIST":{
                media_operation = "media_mode_order";
                break;
            }
            case "SINGLE":{
                media_operation = "media_mode_single";
                break;
            }
            case "RANDOM":{
                media_operation = "media_mode_random";
                break;
            }
            default:break;
        }
        // Uses the same channel and wrapper as execute, so mode changes reach the receiver the
        // same way as other media commands.
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
            .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY", new VoiceAssistData("ai_media_operation", media_operation)));
    }


}
