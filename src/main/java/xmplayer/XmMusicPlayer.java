package xmplayer;

import android.content.Intent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.thkj.liveeventbus.VoiceAssistData;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import java.util.List;

import app.common.PackageUtil;
import app.thirdplayer.BaseMusicPlayer;
import app.thirdplayer.PlayCallback;
import app.voice.assistant.AppRegistry;

/**
 * Ximalaya (com.ximalaya.ting.android): the app has no play API here, so it is opened and played through the car's media
 * channel, like any media app.
 */
public class XmMusicPlayer extends BaseMusicPlayer {

    public XmMusicPlayer() {
        super("com.ximalaya.ting.android");
    }

    @Override
    public String getDisplayName() {
        return "喜马拉雅";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isReady() {
        return PackageUtil.isPackageInstalled(AppRegistry.getAppContext(), getPackageName());
    }

    @Override
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(getPackageName());
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP", intent));
    }

    @Override
    public void playItems(List<MusicItem> items, int index) {
        LiveEventBus.get("com.lorvalix.intent.action.VOICE_ASSIST", VoiceAssistData.class)
                .post(new VoiceAssistData("com.lorvalix.intent.action.VOICE_ASSIST_LAUNCH_MEDIA_APP_PLAY",
                        new VoiceAssistData("ai_media_operation", "media_play")));
    }

    @Override
    public void playFromPackage(List<MusicItem> items, int index, String dialogId) {
        playItems(items, index);
    }

    @Override
    public void onEvaluate(PlayCallback callback) {
    }
}
