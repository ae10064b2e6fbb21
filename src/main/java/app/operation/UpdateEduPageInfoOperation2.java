/*
 * Opens an education video's detail page in the video app for a Video.ShowDetailPage instruction.
 * onInit captures the dialog and video ids, and execute uses them to build a play URL and launch
 * it. When the installed video app is not the new version, execute opens the app market instead.
 * Any exception is logged, and execute still reports STATE_SUCCESS.
 */
package app.operation;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.xiaomi.ai.api.Video;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.utils.EducationHelper;

import app.card.BaseOperation;
import app.voice.assistant.AppRegistry;

public class UpdateEduPageInfoOperation2 extends BaseOperation<Instruction<Video.ShowDetailPage>> {
    public String logTag = "UpdateEduPageInfoOperation";

    public String dialogId;
    public String videoId;

    public EducationHelper.VideoPlayResultReceiver videoPlayResultReceiver = new EducationHelper.VideoPlayResultReceiver();

    public UpdateEduPageInfoOperation2(Instruction<Video.ShowDetailPage> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return logTag;
    }

    @Override
    public void onInit() {
        // An absent dialog id becomes an empty string, so buildVideoPlayUrl never receives null
        // for it.
        dialogId = instruction.getDialogId().isPresent()
                ? instruction.getDialogId().get() : "";
        videoId = instruction.getPayload().getItem().getId();
    }

    @Override
    public OpEnums.OpState execute() {
        try {
            if ("new".equals(EducationHelper.getVideoAppVersion())) {
                String videoUrl = EducationHelper.buildVideoPlayUrl(videoId, dialogId, "", "");
                // The URL is parsed with the intent URI scheme, so it describes a full Intent
                // rather than plain data.
                Intent intent = Intent.parseUri(videoUrl, Intent.URI_INTENT_SCHEME);
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When the video app can report play results, the voice UI stays up and
                // videoPlayResultReceiver listens for VIDEO_PLAY_RESULT; otherwise the voice UI is
                // hidden before the launch.
                if (EducationHelper.isPlayResultBroadcastSupported()) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("miui.video.action.VIDEO_PLAY_RESULT");
                    AppRegistry.getAppContext().registerReceiver(videoPlayResultReceiver, filter);
                } else {
                    AppRegistry.getVoiceUi().hide();
                }
                AppRegistry.getAppContext().startActivity(intent);
            } else {
                EducationHelper.openVideoAppMarket();
            }
        } catch (Exception e) {
            Log.e(logTag, "stopService fail: " + e.getLocalizedMessage());
        }
        return OpEnums.OpState.STATE_SUCCESS;
    }

}
