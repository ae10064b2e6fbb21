/*
 * Plays the audio items of a play-app instruction on a third-party player and reports the outcome
 * asynchronously. onInit records the target package as current, converts the payload items to
 * MusicItems and fetches the current player; a player that is not ready is started, with a
 * one-shot music-state receiver waiting for it. execute then calls startPlay, which subscribes
 * playerObserver to the player-code bus and plays at once if the player is ready. Playback
 * therefore starts either in startPlay or in the bind receiver, and playStarted lets only the
 * first of these play.
 */
package music.operation;

import com.jeremyliao.liveeventbus.LiveEventBus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.card.BaseOperation;
import app.music2.MusicStateBroadcasts;
import app.thirdplayer.BaseMusicPlayer;
import app.thirdplayer.ThirdPlayerManager;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.AudioPlayer;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;
import com.xiaomi.voiceassistant.instruction.base.OpEnums;
import com.xiaomi.voiceassistant.instruction.model.MusicPlayerModel;

import app.helper2.MusicItemConverter;

import media.music.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AutoPlayOperation extends BaseOperation<Instruction<AudioPlayer.PlayApp>> {
    public BaseMusicPlayer player;
    public String dialogId;
    public String pkgName;
    public List<AudioPlayer.AppAudioItem> audioItems;
    public List<MusicItem> musicItems;
    /**
     * Set only by execute, so a bind broadcast arriving during onInit does not start playback;
     * startPlay plays in that case instead.
     */
    public volatile boolean processing;
    /**
     * Set by whichever of startPlay or the bind receiver plays first, so the other skips its play
     * call.
     */
    public volatile boolean playStarted;

    public AutoPlayOperation(Instruction<AudioPlayer.PlayApp> instruction) {
        super(instruction);
    }

    @Override
    public String getName() {
        return "AutoPlayOperation";
    }

    @Override
    public void onInit() {
        LogUtils.logDebug(getName(), "onCreateOp");
        playStarted = false;
        processing = false;
        AudioPlayer.PlayApp playApp = instruction.getPayload();
        if (playApp != null && playApp.getApp() != null) {
            pkgName = playApp.getApp().getPkgName();
            if (!TextUtils.isEmpty(pkgName)) {
                ThirdPlayerManager.getInstance().setCurrentPackage(pkgName);
            } else {
                LogUtils.logWarn(getName(), "no player specified");
            }
        }
        if (playApp != null) {
            // musicItems stays null when there is no payload, which startPlay treats as nothing to
            // play; items keep payload order, so start index 0 is the first payload item.
            musicItems = new ArrayList<>();
            audioItems = playApp.getAudioItems();
            if (audioItems != null) {
                for (AudioPlayer.AppAudioItem appAudioItem : audioItems) {
                    MusicItem musicItem = MusicItemConverter.toMusicItem(appAudioItem);
                    musicItems.add(musicItem);
                }
            }
        }

        player = ThirdPlayerManager.getInstance().getCurrentPlayer();
        if (player != null) {
            player.onEvaluate(null);
        }

        // A not-ready player is started and waited on here; a ready one is played directly by
        // startPlay.
        if (player != null && !player.isReady()) {
            bindPlayer();
        }


        // Captured once and passed to playFromPackage, while the observer compares incoming ids
        // against a fresh getDialogId() each time.
        dialogId = getDialogId();
    }

    public final void bindPlayer() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtils.logDebug(getName(), "bind success");
                // Unregisters on the first matching broadcast whether or not it plays, so it
                // handles at most one broadcast.
                AppContext.getContext().unregisterReceiver(this);
                // This path plays through playItems without the dialog id, unlike playFromPackage
                // in startPlay.
                if (processing && player != null && player.isReady() && !playStarted) {
                    playStarted = true;
                    player.playItems(musicItems, 0);
                }
            }
        };
        IntentFilter intentFilter = MusicStateBroadcasts.createMusicStateFilter();
        // 不接收其他应用的广播
        AppContext.getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        // Started only after the receiver is registered, so the ready broadcast cannot arrive
        // unheard.
        player.start();
    }

    @Override
    public OpEnums.OpState execute() {
        LogUtils.logDebug(getName(), "onProcess");
        processing = true;
        startPlay();
        // Success here only means playback was requested; the real result is set later by
        // onPlayerModelChanged.
        return OpEnums.OpState.STATE_SUCCESS;
    }

    public final Observer<MusicPlayerModel> playerObserver = this::onPlayerModelChanged;

    private void onPlayerModelChanged(MusicPlayerModel model) {
        final String currentId = getDialogId();
        LogUtils.logInfoMessage(getName(), "receiver id:" + model.getKet() + ",diaLogId:" + currentId);
        // A model keyed "music_player_id" is ignored unless it carries the current dialog id;
        // other keys fall through.
        if (model.getKet().equals("music_player_id")
                && !Objects.equals(model.getObject(), currentId)) {
            return;
        }
        LogUtils.logInfoMessage(getName(), "receiver code:" + model.getCode());
        // Code 0 succeeds; -3001 fails only for key "music_player_ins" and otherwise sets no
        // result; any other code fails. Every model that passes the id check removes the observer.
        if (model.getCode() == 0) {
            setResult(OpEnums.OpResult.RESULT_SUCCESS, "player started");
        } else if (model.getCode() == -3001) {
            if (model.getKet().equals("music_player_ins")) {
                setResult(OpEnums.OpResult.RESULT_FAIL, model.getKet());
            }

        } else {
            setResult(OpEnums.OpResult.RESULT_FAIL, "unknown failure");
        }
        removePlayerObserver();
    }

    public final void startPlay() {
        if (musicItems == null || musicItems.size() <= 0 || player == null) {
            LogUtils.logError(getName(), "play music failed");
            return;
        }
        // A sticky observer also receives the last model already posted, which is why keyed models
        // are checked against the dialog id; the early return above leaves no observer and no
        // result.
        LiveEventBus.get("music.player.code.action", MusicPlayerModel.class).observeStickyForever(playerObserver);
        if (player.isReady() && !playStarted) {
            playStarted = true;
            player.playFromPackage(musicItems, 0, dialogId);
        }
    }

    /**
     * 移除观察者
     */
    public void removePlayerObserver() {
        // Must remove the same playerObserver instance that was registered, which is why it is a
        // final field.
        LiveEventBus.get("music.player.code.action", MusicPlayerModel.class).removeObserver(playerObserver);
    }
}
