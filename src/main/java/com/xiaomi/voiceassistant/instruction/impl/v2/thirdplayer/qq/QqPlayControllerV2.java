/*
 * Singleton bridge to the music app's remote API. It is the ServiceConnection used for binding,
 * holds the IQQMusicApi proxy, and caches playback state (current song, mapped play state,
 * converted play list) that API events update. On connect it stores the proxy, initialises
 * CommonCmd, registers a verification receiver and the event listener, then broadcasts music
 * state; disconnect undoes this and clears api. Play calls go through QqApi with callbacks that
 * either report success (event 4000) or pass nonzero codes to handleAllCode. That method picks a
 * result code and message, notifies only for PlayAction names, and either shows the message or
 * opens the app.
 */
package com.xiaomi.voiceassistant.instruction.impl.v2.thirdplayer.qq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.common.DigestUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NavigationController;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;
import com.xiaomi.voiceassist.business.R;
import com.xiaomi.voiceassistant.fastjson.music.MusicItem;
import com.xiaomi.voiceassistant.v2.thirdplayer.qq.QqApi;

import base.AppContext;
import media.music.PlayerNotifier;

import app.music2.MusicStateBroadcasts;

import app.intent.IntentUtils2;
import app.intent.ListUtils;
import app.intent.SongConverter;

import li.PlayStateMapper;
import kotlin.Unit;
import app.thirdplayer.PlayCallback;
import app.thirdplayer.PlayerListener;
import oi.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class QqPlayControllerV2 implements ServiceConnection, PlayerListener {
    private static final String TAG = "QqMusicPlayer2: QQPlayController";
    public IQQMusicApi api;
    public List<MusicItem> playList;
    public MusicItem firstItem;
    /**
     * Stays -1 until the first play-state event; after that it only ever holds PlayStateMapper
     * output.
     */
    public volatile int playState = -1;
    /**
     * Only the song-changed event assigns this; fetchCurrentSong returns a fetched song without
     * storing it.
     */
    public volatile Data.Song currentSong;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; QqMusicPlayerV2 reads it to
     * decide whether to bind.
     */
    public volatile boolean connected = false;

    public static QqPlayControllerV2 getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class initialises on the first getInstance call; the JVM makes
         * that initialisation happen once.
         */
        public static final QqPlayControllerV2 INSTANCE = new QqPlayControllerV2();

        public static QqPlayControllerV2 getInstance() {
            return INSTANCE;
        }
    }

    public QqPlayControllerV2() {
    }

    @Override
    public void onEvaluate(PlayCallback cb) {
    }

    /**
     * Codes listed here map to result -3001 in handleAllCode, except 1030, which is checked first
     * and maps to 0.
     */
    public final int[] permissionErrorCodes = new int[]{
            5,
            203,
            201,
            204,
            7,
            1031,
            106,
            105,
            104,
            1032,
            1033,
            107,
            1030,
            12,
            400
    };

    public BroadcastReceiver activeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is registered for "callback_verify_notify"; a missing "ret" extra
            // reads as 0 and is treated as success.
            if (intent != null && intent.getExtras() != null) {
                int ret = intent.getExtras().getInt("ret");
                if (ret == 0) {
                    broadcastMusicState();
                } else {
                    LogUtils.info("QqMusicPlayer2: QQPlayController",
                            " activeBroadcastReceiver 授权失败 ret = " + ret);
                }
            }
        }
    };

    public IQQMusicApiEventListener.Stub eventListener = new IQQMusicApiEventListener.Stub() {
        @Override
        public void onEvent(String event, Bundle bundle) {
            // Events with no name or no bundle are dropped without logging.
            if (TextUtils.isEmpty(event) || bundle == null) {
                return;
            }
            LogUtils.info(TAG, " eventListener enter onEvent:" + event);
            switch (event) {
                case "API_EVENT_PLAY_SONG_CHANGED":
                    String playSong = bundle.getString("playSong");
                    currentSong = JSON.parseObject(playSong, Data.Song.class);
                    break;
                case "API_EVENT_PLAY_STATE_CHANGED":
                    // The raw value is mapped before it is stored, so readers only ever see
                    // mapped states.
                    playState = PlayStateMapper.map(bundle.getInt("playState"));
                    break;
                case "API_EVENT_PLAY_LIST_CHANGED":
                    // The refresh is asynchronous; the list changes only when handlePlayListResult
                    // runs from the QqApi callback.
                    refreshPlayList();
                    break;
                default:
                    break;
            }
        }
    };

    public enum PlayAction {
        // 播放默认歌单
        AUTO_PLAY,
        // 播放私人漫游
        PERSONAL_RADIO_PLAY,
        // 收藏歌曲
        COLLECT_SONG,
        // 取消收藏歌曲
        CANCEL_COLLECT_SONG,
        // 播放我收藏的音乐
        FAVOURITE_LIST_PLAY
    }

    /**
     * 判断是否与QQ音乐，Action对应
     * 不满足的话，就直接返回不处理
     *
     * @return true 有QQ音乐对应，false 无对应
     */
    public final boolean isValidAction(String action) {
        // A null action, which handleErrorCode always passes, is never valid, so that path never
        // sends a player notification.
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        // The match is exact and case-sensitive against enum constant names.
        for (PlayAction playAction : PlayAction.values()) {
            if (playAction.name().equals(action)) {
                return true;
            }
        }
        return false;
    }

    public void refreshPlayList() {
        QqApi.INSTANCE.getPlayList(api, 0, bundle -> handlePlayListResult(bundle));
    }

    public Data.Song fetchCurrentSong() {
        // A song cached from events skips the remote call. With no cache, a null bundle returns
        // null, code 0 returns the parsed song, and any other code runs error handling and then
        // returns the still-null cache.
        if (currentSong == null) {
            Bundle result = QqApi.INSTANCE.getCurrentSong(api);
            if (result == null) {
                return null;
            }
            int code = result.getInt("code");
            if (code == 0) {
                return JSON.parseObject(result.getString("data"), Data.Song.class);
            }
            handleErrorCode(code);
        }
        return currentSong;
    }

    // ====================================Begin handle error=============================================
    /**
     * 这里是QQ音乐确定的返回值
     */
    public final void handleAllCode(int code, String action, String dialogId) {
        // Worked example: code 1030 gives 0, code 7 (listed) gives -3001, code 103 (not listed)
        // gives -1, and code 101 gives -1.
        int result;
        if (code == 1030) {
            result = 0;
        } else if (ArrayUtil.contains(permissionErrorCodes, code)) {
            result = -3001;
        } else {
            result = -1;
        }
        LogUtils.info(TAG, ".......<handleAllCode>.......code = " + code + "| resultCode =" + result);
        String errStr = null;
        // Codes 7, 12, 103, 107 and 1032 notify and then open the app's tab, returning early;
        // every other code falls to the shared tail, which notifies and shows a plain message.
        switch (code) {
            case 5:
                // The verification request goes out before the message is picked; its int result
                // is not checked here.
                verifyCaller();
                // 权限验证失败
                errStr = AppContext.getContext().getString(R.string.qq_error_no_permission);
                break;
            case 7:
                // Starts the app's login flow, which returns to this app through the callback URI.
                CommonCmd.loginQQMusic(AppContext.getContext(), AppContext.getContext().getPackageName(), "xiaomi://selteto/qqmusiccallback");
                //没有登录 请登录
                errStr = AppContext.getContext().getString(R.string.qq_error_user_authentication);
                notifyIfAllowed(action, result, errStr, code, dialogId);
                openQqMusicTab(code, errStr);
                return;

            case 12:
                //需要同意免责声明
                errStr = AppContext.getContext().getString(R.string.qq_error_policy_not_agreed);
                notifyIfAllowed(action, result, errStr, code, dialogId);
                openQqMusicTab(code, errStr);
                return;

            case 103:
                //没有播放权限
                errStr = AppContext.getContext().getString(R.string.qq_error_play_no_permission);
                notifyIfAllowed(action, result, errStr, code, dialogId);
                openQqMusicTab(code, errStr);
                return;
            case 106:
                //海外版无网络
                errStr = AppContext.getContext().getString(R.string.qq_error_over_no_network);
                break;
            case 105:
                //海外版无存储
                errStr = AppContext.getContext().getString(R.string.qq_error_over_no_storage);
                break;
            case 104:
                //海外版无播放权限
                errStr = AppContext.getContext().getString(R.string.qq_error_over_sea_forbidden);
                break;
            case 107:
                errStr = AppContext.getContext().getString(R.string.qq_error_play_roaming_data);
                notifyIfAllowed(action, result, errStr, code, dialogId);
                openQqMusicTab(code, errStr);
                return;
            case 1031:
                //当不在绿通区播放绿通歌曲时
                errStr = AppContext.getContext().getString(R.string.qq_error_play_green_no_permission);
                break;
            case 1032:
                //当播放付费歌曲时
                errStr = AppContext.getContext().getString(R.string.qq_error_play_pay_song);
                notifyIfAllowed(action, result, errStr, code, dialogId);
                openQqMusicTab(code, errStr);
                return;
            case 1033:
                //当歌曲无版权时
                errStr = AppContext.getContext().getString(R.string.qq_error_play_no_right);
                break;
            case 400:
                //没有收藏过的歌曲
                errStr = AppContext.getContext().getString(R.string.qq_not_favorite_song);
                break;
            case 101:
                //歌曲无播放音源
                errStr = AppContext.getContext().getString(R.string.qq_error_play_no_media);
                break;
            case 10:
            case 11:
                errStr = AppContext.getContext().getString(R.string.qq_error_play_failure);
                break;
            case 100:
                errStr = AppContext.getContext().getString(R.string.qq_error_play_unknown);
                break;
            case 9:
                //服务正在初始化中，请稍后再试
                errStr = AppContext.getContext().getString(R.string.qq_error_service_initiating_timeout);
                break;
            case 1:
            case 2:
            case 6:
            case 8:
            case 102:
            case 200:
            case 202:
                //服务器出现异常啦，请稍后再试
                errStr = AppContext.getContext().getString(R.string.qq_error_server_failure);
                break;
            case 109:
                errStr = AppContext.getContext().getString(R.string.qq_error_play_too_often);
                break;
            case 203:
                errStr = AppContext.getContext().getString(R.string.qq_error_auth_failed);
                break;
            case 204:
                errStr = AppContext.getContext().getString(R.string.qq_error_invalid_app);
                break;
            // Unknown codes leave errStr null, so the notification carries a null error and no
            // message is shown.
            default:
                break;
        }

        // Both tail steps are conditional: notification needs a PlayAction name, and the message
        // needs non-empty text.
        notifyIfAllowed(action, result, errStr, code, dialogId);
        if (!TextUtils.isEmpty(errStr)) {
            showErrorMessage(code, errStr);
        }
    }

    public final void showErrorMessage(int code, String errStr) {
        ArrayUtil.showMessage(errStr);
    }

    // 处理QQ appInner 无权限时 由播放器端打开
    public final void openQqMusicTab(int code, String errStr) {
        // An empty message means the app is not opened.
        if (!TextUtils.isEmpty(errStr)) {
            String url = "qqmusic://qq.com/ui/jumpTab?p=%7B%22page%22%3A%225%22%7D&source=" +
                    "https%3A%2F%2Fy.qq.com%2F%3FADTAG%3Dhz_cs_xiaoaisy";
            String packageName = "com.tencent.qqmusic";
            ArrayUtil.showMessageAndOpen(errStr, packageName, url);

        }
    }

    private Unit handlePlayListResult(Bundle result) {
        // Code 0 with empty or unparsable-to-list data returns early and keeps the old list.
        // Otherwise the list is cleared in place, so holders of the same reference see the new
        // items, and then refilled with converted songs. Returning null satisfies the Kotlin Unit
        // callback type.
        int code = result.getInt("code");
        if (code == 0) {
            List<Data.Song> songs = JSON.parseArray(result.getString("data"), Data.Song.class);
            if (ListUtils.isEmpty(songs)) {
                return null;
            }
            if (playList != null) {
                playList.clear();
            } else {
                playList = new ArrayList<>();
            }
            for (Data.Song song : songs) {
                playList.add(SongConverter.toMusicItem(song));
            }
        } else {
            handleErrorCode(code);
        }
        return null;
    }

    public final void handleErrorCode(int code) {
        handleAllCode(code, null, ArrayUtil.getDialogId());
    }

    private Unit handlePersonalRadioResult(String dialogId, Integer result) {
        // Success is reported here because handleResult does nothing for 0; a nonzero code goes on
        // as PERSONAL_RADIO_PLAY, which is a valid action, so it is notified.
        if (result.intValue() == 0) {
            notifySuccess("", 0, dialogId);
        }
        handleResult(result, PlayAction.PERSONAL_RADIO_PLAY.name(), dialogId);
        return null;
    }

    private Unit handlePlayResult(String dialogId, Bundle result) {
        // A null bundle is reported as result -1 with event id 4001, separate from the success id
        // 4000.
        if (result == null) {
            notifyPlayerResult("", -1, 4001, dialogId);
            return null;
        }
        int code = result.getInt("code");
        if (code == 0) {
            notifySuccess("", 0, dialogId);
            // A remote lookup is made only when no song-changed event has set the cache yet.
            if (currentSong == null) {
                fetchCurrentSong();
            }
        } else {
            // Failures are labelled AUTO_PLAY so notifyIfAllowed lets them through.
            handleResult(code, PlayAction.AUTO_PLAY.name(), dialogId);
        }
        return null;
    }

    public final void handleResult(int code, String action, String dialogId) {
        LogUtils.info(TAG, "handlerResult code:" + code + " action:" + action);
        // Code 0 is a no-op here; callers report success themselves.
        if (code != 0) {
            handleFailure(action, null, code, dialogId);
        }
    }

    public void broadcastMusicState() {
        MusicStateBroadcasts.sendMusicStateChange(AppContext.getContext());
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogUtils.info(TAG, "onServiceConnected()");
        // api must be set before registerEventListeners, which passes it to QqApi.
        api = IQQMusicApi.Stub.asInterface(iBinder);
        CommonCmd.init("phone");
        // The receiver is registered on every connect and unregistered on every disconnect.
        IntentUtils2.registerReceiverSafely(AppContext.getContext(), activeBroadcastReceiver, new IntentFilter("callback_verify_notify"));
        connected = true;
        registerEventListeners();
        broadcastMusicState();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtils.info(TAG, "onServiceDisconnected()");
        connected = false;
        // Cleanup runs in reverse of connect, and api is cleared last so unregistering can still
        // use the proxy.
        AppContext.getContext().unregisterReceiver(activeBroadcastReceiver);
        unregisterEventListeners();
        api = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public final int verifyCaller() {
        // A hex digest of the current time is passed with the verification request as a per-call
        // value.
        String md5 = DigestUtils.md5Hex(String.valueOf(System.currentTimeMillis()));
        // Navigation is stopped unless the current page is local or empty.
        if (!PageChangedDebounceHelper.isLocalPageOrEmpty()) {
            NavigationController.getInstance().stopNavigation();
        }
        return CommonCmd.verifyCallerIdentity(BaseApplication.getAppContext(), "YOUR_QQMUSIC_APP_ID", AppContext.getContext().getPackageName(), md5, "xiaomi://selteto/qqmusiccallback");
    }

    public void handleFailure(String action, Exception ex, int resultCode, String dialogId) {
        handleAllCode(resultCode, action, dialogId);
    }

    public void playSongAtIndex(List<MusicItem> qqMusicItems, int index, String dialogId) {
        if (!ListUtils.isEmpty(qqMusicItems)) {
            // An empty or null list sends nothing, so no callback or notification follows. Mids
            // are collected in list order, so index points at the same position in the remote
            // list.
            firstItem = qqMusicItems.get(0);
            ArrayList<String> songTypes = new ArrayList<>();
            for (MusicItem qqMusicItem : qqMusicItems) {
                songTypes.add(qqMusicItem.getMid());
            }
            LogUtils.info(TAG, "playSongMidAtIndex");
            // 设置了播放列表播放歌曲的时候的回调
            QqApi.INSTANCE.playSongMidAtIndex(api, songTypes, index, bundle -> handlePlayResult(dialogId, bundle));
        }
    }

    public void playPersonalRadio(String dialogId) {
        LogUtils.info(TAG, "playPersonalRadio");
        // 播放私人广播 id
        QqApi.INSTANCE.voiceShortcut(api, "personalRadio", integer -> handlePersonalRadioResult(dialogId, integer));
    }

    /**
     * 监听QQ音乐播放器状态变化
     */
    public final void registerEventListeners() {
        // This list must match the one in unregisterEventListeners so that every registered event
        // is removed.
        List<String> eventNames = new ArrayList<>();
        eventNames.add("API_EVENT_MUSIC_BLOCKED_NO_WIFI");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_TIMER");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_WIFI_ONLY");
        eventNames.add("API_EVENT_PLAY_LIST_CHANGED");
        eventNames.add("API_EVENT_PLAY_MODE_CHANGED");
        eventNames.add("API_EVENT_PLAY_SONG_CHANGED");
        eventNames.add("API_EVENT_PLAY_STATE_CHANGED");
        eventNames.add("API_EVENT_SONG_FAVORITE_STATE_CHANGED");
        eventNames.add("API_EVENT_SONG_PLAY_ERROR");
        QqApi.INSTANCE.registerEventListener(api, eventNames, eventListener);
    }

    public final void unregisterEventListeners() {
        List<String> eventNames = new ArrayList<>();
        eventNames.add("API_EVENT_MUSIC_BLOCKED_NO_WIFI");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_TIMER");
        eventNames.add("API_EVENT_MUSIC_BLOCKED_WIFI_ONLY");
        eventNames.add("API_EVENT_PLAY_LIST_CHANGED");
        eventNames.add("API_EVENT_PLAY_MODE_CHANGED");
        eventNames.add("API_EVENT_PLAY_SONG_CHANGED");
        eventNames.add("API_EVENT_PLAY_STATE_CHANGED");
        eventNames.add("API_EVENT_SONG_FAVORITE_STATE_CHANGED");
        eventNames.add("API_EVENT_SONG_PLAY_ERROR");
        QqApi.INSTANCE.unregisterEventListener(api, eventNames, eventListener);
    }

    public final void notifyPlayerResult(String error, int resultCode, int eventId, String dialogId) {
        PlayerNotifier.sendPlayerActionWithCode(AppContext.getContext(), error, dialogId, resultCode, eventId);
    }

    public final void notifySuccess(String error, int resultCode, String dialogId) {
        // Event id 4000 marks success; handlePlayResult uses 4001 when the call returned no
        // bundle.
        notifyPlayerResult(error, resultCode, 4000, dialogId);
    }

    /**
     * 仅当 action 为 PlayAction 中的操作时才通知结果
     */
    public final void notifyIfAllowed(String action, int resultCode, String error, int eventId, String dialogId) {
        // Only actions named in PlayAction produce a broadcast; the error code is sent as the
        // event id.
        if (isValidAction(action)) {
            notifyPlayerResult(error, resultCode, eventId, dialogId);
        }
    }
}
