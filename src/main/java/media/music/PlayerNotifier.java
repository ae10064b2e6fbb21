/*
 * Publishes player actions as MusicPlayerModel events on the LiveEventBus channel
 * "music.player.code.action". It also schedules a timeout that publishes action -1 after a delay.
 */
package media.music;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.voiceassistant.instruction.model.MusicPlayerModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.disposables.Disposable;

public final class PlayerNotifier {
    public static final int CODE_UNKNOWN = 0;

    public static void sendPlayerAction(Context context, String instruction, String playerId, int action) {
        sendPlayerActionWithCode(context, instruction, playerId, action, CODE_UNKNOWN);
    }

    public static void sendPlayerActionWithCode(Context context, String instruction, String playerId, int action, int code) {
        // A call sends up to two events, one carrying the player id and one carrying the
        // instruction. Empty values are skipped, so when both are empty nothing is sent.
        if (!TextUtils.isEmpty(playerId)) {
            LiveEventBus.get("music.player.code.action", MusicPlayerModel.class).post(new MusicPlayerModel(action, "music_player_id", playerId));
        }
        if (!TextUtils.isEmpty(instruction)) {
            LiveEventBus.get("music.player.code.action", MusicPlayerModel.class).post(new MusicPlayerModel(action, "music_player_ins", instruction));
        }
    }

    public static void onOperationTimeout(Context context, String playerId, Long aLong) {
        PlayerNotifier.sendPlayerAction(context, "operation time out", playerId, -1);
    }

    /**
     * The caller keeps the returned Disposable, and disposing it before the delay elapses cancels
     * the timeout event. Observable.timer emits on RxJava's computation scheduler.
     */
    public static Disposable delayedTimeout(Context context, String playerId, int seconds) {
        return Observable.timer(seconds, TimeUnit.SECONDS).subscribe(ms -> onOperationTimeout(context, playerId, ms));
    }
}
