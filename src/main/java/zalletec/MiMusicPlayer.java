/*
 * Drives the com.miui.player app as a playback backend. start() launches its playback service and
 * marks the player ready, and playItems rotates the list so the chosen song comes first, then
 * sends the song IDs in a play_music URI intent. A broadcast receiver registered in the
 * constructor takes the app's responses and handles each through ThreadPoolManager. There
 * onPlayResult turns a response into notifyError calls, which pass a tip and an error type to
 * PlayerNotifier with the current dialog ID. The volatile flags are shared between the calling
 * thread and that handling path.
 */
package zalletec;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.baselibrary.utils.ThreadPoolManager;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;

import media.music.AppContext;
import media.music.PlayerNotifier;

import app.thirdplayer.BaseMusicPlayer;
import app.thirdplayer.PlayCallback;

import java.util.ArrayList;
import java.util.List;

import app.intent.IntentUtils2;
import oi.ArrayUtil;

import org.json.JSONArray;

public class MiMusicPlayer extends BaseMusicPlayer {
    /**
     * Broadcast actions the music app answers with; playResponseReceiver listens for both.
     */
    private static final String MUSIC_ACTION_SHARE_RESPONSE = "com.miui.player.responseplaymusic";
    private static final String MUSIC_ACTION_CHANGE_MODE_RESPONSE = "com.miui.player.responsechangemode";
    /**
     * Set only in start(), after the playback-service intent has been sent; isReady reports it,
     * and volatile makes the write visible to other threads.
     */
    public volatile boolean started = false;
    public List<MusicItem> musicItems;
    /**
     * Cleared after every play request that passes the version gate and after a handled success;
     * when it is true at a zero-code response, onPlayResult also reports the local-music result.
     */
    public volatile boolean localPlayPending = false;

    // 命中这些错误码时上报 -3001
    public final int[] errorCodes = {-1, -2, -3, -4};

    /**
     * The field initializer for playResponseReceiver runs before this constructor body, so the
     * receiver passed to registerReceiver is already set.
     */
    public MiMusicPlayer() {
        super("com.miui.player");

        IntentFilter filter = new IntentFilter();
        filter.addAction(MUSIC_ACTION_CHANGE_MODE_RESPONSE);
        filter.addAction(MUSIC_ACTION_SHARE_RESPONSE);
        AppContext.getContext().registerReceiver(playResponseReceiver, filter);
    }

    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    public void playItems(List<MusicItem> musicItems, int playIndex) {
        // 小米音乐版本需高于 97
        if (MusicAppUtils.getMusicAppVersion(AppContext.getContext()) > 97) {
            // Getting here needs a version above 97; getMusicAppVersion gives -1 when the app is
            // missing, so then nothing is sent and localPlayPending keeps its value. The list is
            // copied, so the caller's list is never reordered.
            this.musicItems = new ArrayList<>();
            this.musicItems.addAll(musicItems);
            // Rotates the list so the item at playIndex leads: for A,B,C,D with playIndex 2, the
            // copy becomes C,D after the clear and C,D,A,B after the append. The appended view is
            // taken from the caller's list, which clearing the copy leaves untouched; a playIndex
            // beyond the size throws from subList.
            if (playIndex > 0) {//将当前播放放在前面
                List<MusicItem> sublist = musicItems.subList(0, playIndex);
                // Only the leading items are removed by position, so a later duplicate of an
                // earlier song stays in place.
                this.musicItems.subList(0, playIndex).clear();
                this.musicItems.addAll(sublist);
            }

            // Only each item's mid goes into the request, in rotated order, as a JSON array string
            // in songIds.
            JSONArray jsonArray = new JSONArray();
            for (MusicItem item : this.musicItems) {
                jsonArray.put(item.getMid());
            }
            Intent intent = new Intent();
            intent.setPackage("com.miui.player");
            intent.setAction("com.miui.player.play_music");

            Uri.Builder builder = new Uri.Builder()
                    .scheme("miui-music").authority("play_music")
                    .path("music")
                    .appendQueryParameter("songIds", jsonArray.toString())
                    .appendQueryParameter("request_id", "")
                    .appendQueryParameter("cp", "miui")
                    .appendQueryParameter("domain", "music");

            // miref carries this app's own package name.
            builder.appendQueryParameter("miref", AppContext.getContext().getPackageName());
            Uri uri = builder.build();
            intent.setData(uri);
            // Adds the foreground marker when the music app targets API 26 or later, then sends
            // the intent as a service start.
            MusicAppUtils.markForegroundStart(intent);
            IntentUtils2.startServiceIntent(intent);
            localPlayPending = false;
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void onEvaluate(PlayCallback callback) {

    }

    @Override
    public void start() {
        // The service intent is sent before started is set, so isReady turns true only after the
        // launch request.
        startPlaybackService();
        started = true;
    }

    @Override
    public String getDisplayName() {
        return "小米音乐";
    }

    @Override
    public void playFromPackage(List<MusicItem> playList, int startIdx, String sessionId) {
        LogUtils.debug("MiMusicPlayer", "[musicItems] playIndex :" + startIdx + "dialogId:" + sessionId + "musicItems:" + playList);
        playItems(playList, startIdx);
    }

    /**
     * Maps the error code of a share response to notifications. Code 0 always sends an empty
     * success notice with type 0 first; for a non-zero code, membership in errorCodes makes the
     * type -3001, otherwise it stays -1.
     */
    public final void onPlayResult(int code, boolean responseCode, boolean isLocalEmpty) {
        String msg = null;
        int errorType = -1;

        if (code == 0) {
            notifyError("", 0);
            if (localPlayPending) {// 本地音乐播放结果
                LogUtils.info("MiMusicPlayer", "action = playLocalMusic , code = " + code + "...playResult = " + responseCode + "....localResult = " + isLocalEmpty);
                localPlayPending = false;
                // A failed local play is reported with type -1, worded by isLocalEmpty: an empty
                // local library gets the no-local-music text, anything else the generic failure
                // text.
                if (!responseCode) {
                    if (isLocalEmpty) {
                        msg = AppContext.getContext().getString(R.string.no_local_music_in_miuimusic);
                    } else {
                        msg = AppContext.getContext().getString(R.string.fail_to_play_local_music_in_miuimusic);
                    }
                    notifyError(msg, -1);
                }
            }
            return;
        } else if (ArrayUtil.contains(errorCodes, code)) {
            errorType = -3001;
        }

        // Code -5 is not in errorCodes, so it goes out with an empty tip and type -1.
        if (code == -5) {
            msg = AppContext.getContext().getString(R.string.mi_error_no_source);
            notifyError("", errorType);
        } else if (code == -1) {
            msg = AppContext.getContext().getString(R.string.mi_error_cts_block);
            notifyError(msg, errorType);
        } else {
            // For -2, -3 and -4 the matching text is sent with type -3001, for example -3 sends
            // the login-error text; any other non-zero code sends a null tip with type -1.
            switch (code) {
                case -4:
                    msg = AppContext.getContext().getString(R.string.mi_error_charge_error);
                    break;
                case -3:
                    msg = AppContext.getContext().getString(R.string.mi_error_login_error);
                    break;
                case -2:
                    msg = AppContext.getContext().getString(R.string.mi_error_data_alert);
                    break;
                default:
                    break;
            }
            notifyError(msg, errorType);
        }
    }

    /**
     * Every outcome, success included, goes through here, tagged with the dialog ID from
     * ArrayUtil.getDialogId().
     */
    public final void notifyError(String tips, int errorType) {
        PlayerNotifier.sendPlayerAction(AppContext.getContext(), tips, ArrayUtil.getDialogId(), errorType);
    }

    /**
     * Starts the app's MediaPlaybackService by explicit component, with the same foreground marker
     * that play requests get.
     */
    public final void startPlaybackService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.miui.player", "com.miui.player.service.MediaPlaybackService"));
        MusicAppUtils.markForegroundStart(intent);
        IntentUtils2.startServiceIntent(intent);
    }

    /**
     * Registered once in the constructor for both response actions; onReceive only hands the
     * intent on, and handleResponse does the parsing.
     */
    public BroadcastReceiver playResponseReceiver = new BroadcastReceiver() {
        private void handleResponse(Intent intent) {
            // Absent extras read as a success: code 0, play response true, local library empty and
            // favorites not empty.
            int code = intent.getIntExtra("play_music_error_code", 0);
            boolean responseCode = intent.getBooleanExtra("play_music_response", true);
            boolean isFavoritesEmpty = intent.getBooleanExtra("is_favorites_empty", false);
            boolean isLocalEmpty = intent.getBooleanExtra("is_local_empty", true);
            String action = intent.getAction();

            LogUtils.info("MiMusicPlayer", "action = " + action + " , code = " + code + ", playResult = " + responseCode +
                    ", localResult = " + isLocalEmpty + ", favoriteEmpty = " + isFavoritesEmpty);

            // When the favorites list is empty, that message is reported and the method returns.
            if (isFavoritesEmpty) {
                notifyError(AppContext.getContext().getString(R.string.mi_no_collect_music), -1);
                return;
            }
            // A change-mode response stops here with no notification; only share responses reach
            // onPlayResult.
            switch (action) {
                case MUSIC_ACTION_CHANGE_MODE_RESPONSE:
                    break;
                case MUSIC_ACTION_SHARE_RESPONSE:
                    onPlayResult(code, responseCode, isLocalEmpty);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The lambda captures the intent, so handleResponse, and with it onPlayResult and
            // notifyError, runs from ThreadPoolManager instead of inside onReceive.
            ThreadPoolManager.execute(() -> handleResponse(intent));
        }
    };
}
