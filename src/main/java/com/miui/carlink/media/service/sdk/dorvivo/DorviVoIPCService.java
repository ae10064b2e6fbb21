/*
 * Connects a car media service to an external music app's AIDL API service and turns its folders,
 * songs and play queue into MediaItem results for the shared media callbacks. connect binds on a
 * worker thread, and onServiceConnected stores the IQQMusicApi binder. sayHiAndInitDataAsync then
 * sends a "hi" handshake, and on success initDataAsync registers the event listener, marks the
 * service initialized and loads the root folder and the current song. Folder pages, the queue and
 * playback commands go through executeAsync, whose callbacks run checkReturnResult before parsing
 * the JSON "data" string with Gson. The qqMusicApi field is the connection flag shared by worker,
 * binder and main threads, and a disconnect either hands off to playbackController for a reconnect
 * or tears down through resetState.
 */
package com.miui.carlink.media.service.sdk.dorvivo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ThreadUtil;
import com.jalririx.common.utils.ThreadUtils;
import com.jalririx.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.carlink.media.R;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback;
import com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener;

import app.media4.MediaController2;

import app.media5.MediaCallbackHelper;

import app.media3.MediaControllerMgr;

import app.media2.MediaDisplayItem;

import media.MediaServiceManager;

import callback.MediaLoadCallback;

import media.MediaItem;

import reconnect.PlaybackController2;

import auth.AuthLauncher;

import util.CryptoUtils;

import util.FolderUtils;

import service.BaseQPlayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Each instance serves the one package name given to the constructor; context, packageName and
 * playbackController are inherited from BaseQPlayService.
 */
public class DorviVoIPCService extends BaseQPlayService {
    private static final String TAG = "DorviVoIPCService";
    /**
     * Cache of the root folder list, written only by root-page results in loadFolderInternal and
     * served by subscribeRoot; it is a CopyOnWriteArrayList because binder callback threads write
     * it while other threads read it.
     */
    public final List<MediaItem> playlistItems = new CopyOnWriteArrayList<>();
    /**
     * Binder proxy to the remote API; null means not connected (see isConnected), and resetFields
     * sets it back to null on every unbind.
     */
    public IQQMusicApi qqMusicApi;
    /**
     * Built by createServiceConnection; unbindService does nothing while this is null.
     */
    public ServiceConnection serviceConnection;
    /**
     * Last song fetched by syncCurrentPlayInfoAsync; resetFields clears it, and isCurrentSong
     * returns false while it is null.
     */
    public Data.Song currentSong;
    /**
     * Set by initDataAsync after the event registration attempt, even if that attempt threw;
     * isPlaybackReady also needs the binder.
     */
    public boolean initialized = false;
    /**
     * Set as a side effect of resolveServiceComponent when the bind intent is built, then passed
     * to CommonCmd.init and sent in the "hi" bundle.
     */
    public String platformType;
    /**
     * Filled only by a verified requestAuth reply in startAidlAuthAsync; user folders are not
     * queried until both this and openToken are non-empty.
     */
    public String openId;
    public String openToken;

    /**
     * Registered for three event names in initDataAsync; each handled event starts its own
     * asynchronous refresh, and any other name is ignored.
     */
    public final IQQMusicApiEventListener eventListener = new IQQMusicApiEventListener.Stub() {
        @Override
        public void onEvent(String eventName, Bundle bundle) {
            LogUtils.d(TAG, "event: " + eventName);
            switch (eventName) {
                case "API_EVENT_PLAY_SONG_CHANGED":
                    syncCurrentPlayInfoAsync();
                    break;
                case "API_EVENT_PLAY_LIST_CHANGED":
                    // Reloads the queue from its first page; later pages are not fetched here,
                    // only reported through the next page index.
                    fetchPlaylist(0);
                    break;
                /* 登录状态变化 */
                case "API_EVENT_LOGIN_STATE_CHANGED":
                    // Posted so the custom event is dispatched on the main thread rather than on
                    // the binder thread that delivered onEvent.
                    ThreadUtils.postToMainThread(() ->
                            MediaCallbackHelper.getInstance().dispatchCustomEvent(getPackageName(), "ucar.media.local.event.REFRESH_USER_FOLDER", null)
                    );
                    break;
                default:
                    break;
            }
        }
    };

    public DorviVoIPCService(@NonNull Context context, @NonNull String packageName) {
        super(context, packageName);
    }

    /**
     * Starts a bind on a worker thread; when a binder is already held, that task only re-sends the
     * play request and repeats the handshake.
     */
    @Override
    public void connect() {
        bindQqMusicServiceAsync();
        // Only a bind that is still to come arms the watchdog: a held binder gets no new
        // onServiceConnected to stop it, and its retries would end in resetState.
        if (!isConnected()) {
            playbackController.start();
        }
    }

    @Override
    public int getBrowserType() {
        return 2;
    }

    /**
     * A result of 0 means no further page, so callers stop paging on a non-positive value; e.g.
     * page 3 with hasMore true gives 4, and a null bundle or hasMore false gives 0.
     */
    @Override
    public int getNextPageIndex(int page, @Nullable Bundle bundle) {
        return bundle != null && bundle.getBoolean("hasMore") ? page + 1 : 0;
    }

    /**
     * Maps a reply's "code" to success: 0 and 1030 pass and every other code fails. The status
     * code is first reset to 0, so only codes 12 and 5 leave an error status (-1002 and -1004) and
     * dispatch getCurrentErrorInfo. needAuth decides whether code 5 also launches the external
     * authorization. A null bundle fails without touching the status code.
     */
    public final boolean checkReturnResult(Bundle bundle, boolean needAuth) {
        if (bundle == null) {
            return false;
        }
        setStatusCode(0);
        // A reply with no "code" key reads as 0 from Bundle.getInt and therefore counts as
        // success.
        int code = bundle.getInt("code");
        switch (code) {
            case 2:
                LogUtils.d(TAG, "checkReturnResult: ERROR_API_NOT_INITIALIZED");
                return false;
            // 1030 也视为成功
            case 0:
            case 1030:
                return true;
            case 12:
                LogUtils.d(TAG, "checkReturnResult: no permission");
                setStatusCode(-1002);
                MediaCallbackHelper.getInstance().dispatchError(packageName, getCurrentErrorInfo());
                return false;
            case 5:
                LogUtils.d(TAG, "checkReturnResult: CommonCmd.verifyCallerIdentity");
                if (needAuth) {
                    requestAuthorization();
                }
                setStatusCode(-1004);
                MediaCallbackHelper.getInstance().dispatchError(packageName, getCurrentErrorInfo());
                return false;
            case 7:
                LogUtils.d(TAG, "checkReturnResult: CommonCmd.loginQQMusic");
                return false;
            default:
                LogUtils.d(TAG, "checkReturnResult: error code = " + code);
                return false;
        }
    }

    /**
     * Drops all per-connection state, so isConnected and isPlaybackReady turn false and, after a
     * later reconnect, subscribeRoot finds an empty cache and reruns the handshake.
     */
    public final void resetFields() {
        initialized = false;
        currentSong = null;
        qqMusicApi = null;
        playlistItems.clear();
    }

    /**
     * Hooks driven by playbackController: each reconnect attempt rebinds and calls
     * scheduleReconnect(false), a final failure tears down through resetState, and a timeout does
     * nothing. onServiceConnected stops the cycle.
     */
    @Override
    public PlaybackController2.PlaybackCallback getReconnectCallback() {
        return new PlaybackController2.PlaybackCallback() {
            @Override
            public void onReconnect() {
                bindQqMusicServiceAsync();
                playbackController.scheduleReconnect(false);
            }

            @Override
            public void onReconnectionFailed() {
                resetState();
            }

            @Override
            public void onTimeout() {
            }
        };
    }

    /**
     * Runs on a worker thread. With a binder already held, it re-dispatches the play request on
     * the main thread and repeats the handshake. Otherwise it starts a bind whose result arrives
     * through serviceConnection.
     */
    public final void bindQqMusicServiceAsync() {
        ThreadUtil.submitTask(new Runnable() {
            private void notifyBound() {
                MediaCallbackHelper.getInstance().dispatchPlayRequest(packageName);
            }

            @Override
            public void run() {
                // A null context or an empty package name ends the attempt without binding or
                // notifying anyone.
                if (context == null || TextUtils.isEmpty(packageName)) {
                    LogUtils.d(TAG, "bindDorviVoIPCService: context or pkgName is empty");
                    return;
                }
                if (qqMusicApi != null) {
                    LogUtils.d(TAG, "bindDorviVoIPCService: Binding completed");
                    ThreadUtils.postToMainThread(() -> notifyBound());
                    sayHiAndInitDataAsync(null);
                    return;
                }
                // The intent action is the service name chosen for the package, and setPackage
                // limits it to that app. resolveServiceComponent also sets platformType here,
                // before onServiceConnected reads it.
                Intent intent = new Intent(resolveServiceComponent(packageName));
                intent.setPackage(packageName);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        });
    }

    /**
     * Picks the API service action by package. Only the car package maps to the car service with
     * platformType "car"; an empty, phone or unknown package falls back to the phone service and
     * "phone".
     */
    public final String resolveServiceComponent(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            platformType = "phone";
            return "com.tencent.qqmusic.third.api.QQMusicApiService";
        }
        switch (pkg) {
            case "com.tencent.qqmusic":
                platformType = "phone";
                return "com.tencent.qqmusic.third.api.QQMusicApiService";
            case "com.tencent.qqmusiccar":
                platformType = "car";
                return "com.tencent.qqmusiccar.third.api.QQMusicApiService";
            default:
                platformType = "phone";
                return "com.tencent.qqmusic.third.api.QQMusicApiService";
        }
    }

    /**
     * Every disconnect, binding death and null binding unbinds with resetState true. That either
     * schedules a reconnect or tears down fully, depending on whether the app is a supported
     * installed app.
     */
    @Override
    public void createServiceConnection() {
        serviceConnection = new ServiceConnection() {
            private void initAfterConnected() {
                sayHiAndInitDataAsync(null);
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                LogUtils.d(TAG, "QQMusicApiService onServiceConnected");
                // Stopping the watchdog first keeps a connection that arrives mid-cycle from later
                // being torn down by onReconnectionFailed.
                playbackController.stop();
                qqMusicApi = IQQMusicApi.Stub.asInterface(iBinder);
                // CommonCmd.init gets the platformType that was set when the bind intent was
                // built.
                CommonCmd.init(platformType);
                MediaCallbackHelper.getInstance().dispatchPlayRequest(packageName);
                // The handshake is submitted to a worker thread, and sayHiAndInitDataAsync submits
                // again, so the synchronous "hi" call never runs on the main thread that delivers
                // onServiceConnected.
                ThreadUtil.submitTask(() -> initAfterConnected());
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                LogUtils.d(TAG, "QQMusicApiService serviceDisconnected");
                unbindService(true);
            }

            @Override
            public void onBindingDied(ComponentName componentName) {
                LogUtils.d(TAG, "QQMusicApiService onBindingDied");
                unbindService(true);
            }

            @Override
            public void onNullBinding(ComponentName componentName) {
                LogUtils.d(TAG, "QQMusicApiService onNullBinding");
                unbindService(true);
            }
        };
    }

    /**
     * Returns an empty string when no song has been fetched, otherwise the cached song's own id.
     */
    @Nullable
    public String getCurrentSongId() {
        return currentSong == null ? "" : currentSong.getId();
    }

    /**
     * True only after a successful handshake and initDataAsync on the current binder; resetFields
     * clears both conditions.
     */
    @Override
    public boolean isPlaybackReady() {
        if (!isConnected()) {
            return false;
        }
        return initialized;
    }

    /**
     * Loads one page of a folder on a worker thread and reports it through notifyPlaylistCallback
     * on the main thread. A user folder without both credentials first starts authorization and
     * reports an empty page, then reloads itself if authorization succeeds. When a reply says more
     * pages exist, it calls itself for the next page, so the callback gets one result per page. A
     * null folderInfo returns without calling the callback.
     */
    public final void loadFolderInternal(@Nullable Data.FolderInfo folderInfo, int page, @Nullable MediaLoadCallback callback) {
        if (folderInfo == null) {
            return;
        }
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                // Type 0 marks the root node, as built by initDataAsync; this flag goes to every
                // callback and decides whether the playlistItems cache is written.
                boolean isRootNode = folderInfo.getType() == 0;
                // 用户文件夹需要授权，先授权
                if (FolderUtils.isUserFolder(folderInfo) && (TextUtils.isEmpty(openId) || TextUtils.isEmpty(openToken))) {
                    startAidlAuthAsync(new AuthCallback() {
                        @Override
                        public void onAuthResult(boolean isSuccess) {
                            if (isSuccess) {
                                // 授权成功重新获取歌单列表
                                loadFolderInternal(folderInfo, page, callback);
                            }
                        }
                    });
                    // 空列表回调
                    notifyPlaylistCallback(callback, isRootNode, page, new ArrayList<>(), 0, "", null);
                    return;
                }
                // The request carries the folder id (empty when null), its type and the page, plus
                // the credentials for user folders.
                Bundle bundle = new Bundle();
                bundle.putString("folderId", folderInfo.getId() != null ? folderInfo.getId() : "");
                bundle.putInt("folderType", folderInfo.getType());
                bundle.putInt("page", page);
                if (FolderUtils.isUserFolder(folderInfo)) {
                    bundle.putString("openId", openId);
                    bundle.putString("openToken", openToken);
                }

                // Two flags choose one of four queries; e.g. a user folder that holds songs uses
                // getUserSongList, and a shared folder of folders uses getFolderList.
                String queryName;
                if (folderInfo.isSongFolder()) {
                    queryName = FolderUtils.isUserFolder(folderInfo) ? "getUserSongList" : "getSongList";
                } else {
                    queryName = FolderUtils.isUserFolder(folderInfo) ? "getUserFolderList" : "getFolderList";
                }
                try {
                    // If the API was unbound between scheduling and running, qqMusicApi is null
                    // here. The resulting exception is caught below and the callback gets an
                    // empty page.
                    qqMusicApi.executeAsync(queryName, bundle, new IQQMusicApiCallback.Stub() {
                        @Override
                        public void onReturn(Bundle bundle) {
                            if (!checkReturnResult(bundle, true)) {
                                int errorType = 0;
                                // Only codes 201 and 202 report errorType 2; every other failure
                                // reports errorType 0 with an empty list, including code 5, which
                                // has already launched authorization.
                                if (isAuthErrorBundle(bundle)) {
                                    // 授权相关错误
                                    errorType = 2;
                                }
                                notifyPlaylistCallback(callback, isRootNode, page, new ArrayList<>(), errorType, "", null);
                                return;
                            }
                            String dataStr = bundle.getString("data");
                            // An empty data string ends here without calling the callback, so the
                            // caller receives no result for this page.
                            if (TextUtils.isEmpty(dataStr)) {
                                return;
                            }
                            List<MediaItem> list;
                            Gson gson = new Gson();
                            if (folderInfo.isSongFolder()) {
                                List<Data.Song> songList = gson.fromJson(dataStr, new TypeToken<List<Data.Song>>() {
                                }.getType());
                                list = MediaItem.fromSongs(songList);
                            } else {
                                List<Data.FolderInfo> folderList = gson.fromJson(dataStr, new TypeToken<List<Data.FolderInfo>>() {
                                }.getType());
                                list = MediaItem.fromFolders(folderList);
                                // The extra type-4 folder titled "电台" is appended only to the
                                // first root page. Only root results fill the playlistItems cache
                                // that loadPlaylist serves from: the first root page clears it and
                                // every root page adds its folders, so a multi-page root is cached
                                // whole.
                                if (isRootNode && page == 0) {
                                    // 手动添加电台到歌单列表
                                    Data.FolderInfo radioStat = new Data.FolderInfo();
                                    radioStat.setSongFolder(false);
                                    radioStat.setType(4);
                                    radioStat.setMainTitle("电台");
                                    list.add(MediaItem.fromFolder(radioStat));
                                    playlistItems.clear();
                                }
                                if (isRootNode) {
                                    playlistItems.addAll(list);
                                }
                            }

                            // The next page index is read from the reply before this page is
                            // posted, and the next load starts afterwards; e.g. page 0 with
                            // hasMore true posts page 0 and then loads page 1.
                            int nextPageNo = getNextPageIndex(page, bundle);
                            notifyPlaylistCallback(callback, isRootNode, page, list, 0, "", bundle);
                            if (nextPageNo > 0) {
                                loadFolderInternal(folderInfo, nextPageNo, callback);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures raised while sending the request end with an empty page and
                    // errorType 0; exceptions thrown later inside onReturn are not caught by this
                    // block.
                    LogUtils.logError(TAG, "getUserFolderList error : " + e.getMessage());
                    notifyPlaylistCallback(callback, isRootNode, page, new ArrayList<>(), 0, "", null);
                }
            }
        });
    }

    /**
     * The binder reference is the only connection flag: onServiceConnected sets it and resetFields
     * clears it.
     */
    @Override
    public boolean isConnected() {
        return qqMusicApi != null;
    }

    /**
     * Fetches one page of the current play queue and dispatches it on the main thread with the
     * next page index. The binder is checked before the task is submitted but not again inside it,
     * so a binder cleared in between surfaces as an exception that is caught and logged. Failed or
     * empty replies dispatch nothing.
     */
    public void fetchPlaylist(int page) {
        if (qqMusicApi == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putInt("page", page);
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    qqMusicApi.executeAsync("getPlayList", params, new IQQMusicApiCallback.Stub() {
                        @Override
                        public void onReturn(Bundle bundle) {
                            if (!checkReturnResult(bundle, true)) {
                                return;
                            }
                            String dataStr = bundle.getString("data");
                            if (TextUtils.isEmpty(dataStr)) {
                                return;
                            }
                            Gson gson = new Gson();
                            List<Data.Song> songList = gson.fromJson(dataStr, new TypeToken<List<Data.Song>>() {
                            }.getType());
                            List<MediaItem> list = MediaItem.fromSongs(songList);

                            int nextPageNo = getNextPageIndex(page, bundle);

                            ThreadUtils.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    MediaCallbackHelper.getInstance().dispatchQueueChanged(packageName, list, nextPageNo, 0);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    LogUtils.logError(TAG, "getNowPlayList: error " + e.getMessage());
                }
            }
        });
    }

    /**
     * Recognises codes 201 and 202 as authorization errors; a null bundle is not one.
     */
    public final boolean isAuthErrorBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        int code = bundle.getInt("code");
        if (code == 201
                || code == 202) {
            return true;
        }
        return false;
    }

    /**
     * Runs the base release first, then unbinds without resetState, so no reconnect is scheduled
     * and no disconnect error is dispatched.
     */
    @Override
    public void release() {
        super.release();
        unbindService(false);
    }

    /**
     * Second step after the handshake: it registers for events, marks the service initialized,
     * loads the root folder with the caller's callback and refreshes the current song. initialized
     * is set even if event registration failed, so the root load still runs.
     */
    public final void initDataAsync(@Nullable MediaLoadCallback callback) {
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                if (qqMusicApi == null) {
                    return;
                }
                LogUtils.d(TAG, "initData");
                try {
                    List<String> eventList = Arrays.asList(
                            "API_EVENT_PLAY_SONG_CHANGED",
                            "API_EVENT_LOGIN_STATE_CHANGED",
                            "API_EVENT_PLAY_LIST_CHANGED"
                    );
                    qqMusicApi.registerEventListener(eventList, eventListener);
                } catch (RemoteException e) {
                    LogUtils.logError(TAG, "initData error :" + e.getMessage());
                }
                initialized = true;

                // The root node is an empty id, type 0 and not a song folder; loadFolderInternal
                // keys its root handling on type 0.
                Data.FolderInfo folderInfo = new Data.FolderInfo();
                folderInfo.setId("");
                folderInfo.setType(0);
                folderInfo.setSongFolder(false);
                loadFolderInternal(folderInfo, 0, callback);
                syncCurrentPlayInfoAsync();
            }
        });
    }

    /**
     * Compares the item's media id with the cached song id; e.g. media id "a1" against a current
     * song "a1" gives true. A missing item, no cached song or an empty media id gives false before
     * any comparison.
     */
    public boolean isCurrentSong(MediaItem item) {
        if (item == null || currentSong == null) {
            return false;
        }
        String songId = item.getMediaId();
        if (TextUtils.isEmpty(songId)) {
            return false;
        }
        return songId.equals(getCurrentSongId());
    }

    /**
     * Only a MediaDisplayItem that carries folder info can be opened; anything else returns
     * without calling the callback.
     */
    @Override
    public void subscribe(MediaItem item, int page, @Nullable MediaLoadCallback callback) {
        if (!(item instanceof MediaDisplayItem)) {
            return;
        }
        Data.FolderInfo folderInfo = ((MediaDisplayItem) item).getFolderInfo();
        if (folderInfo == null) {
            return;
        }
        loadFolderInternal(folderInfo, page, callback);
    }

    /**
     * Full teardown: unbinds without scheduling a reconnect, stops the watchdog, sets status
     * -1000, dispatches the disconnect error and has MediaServiceManager disconnect this package.
     * Passing false to unbindService keeps it from calling resetState again.
     */
    public final void resetState() {
        unbindService(false);
        playbackController.stop();
        setStatusCode(-1000);
        MediaCallbackHelper.getInstance().dispatchError(packageName, getDisconnectError());
        MediaServiceManager.getInstance().disconnect(packageName);
    }

    /**
     * Serves the cached root list when there is one. An empty cache reruns the handshake with this
     * callback, so the callback fires only if the handshake succeeds and the load replies. When
     * not connected, it returns without a callback.
     */
    @Override
    public void subscribeRoot(@Nullable MediaLoadCallback callback) {
        if (!isConnected()) {
            return;
        }
        if (playlistItems.isEmpty()) {
            sayHiAndInitDataAsync(callback);
        } else {
            // The callback receives the cache list itself, with page 0 and no reply bundle.
            notifyPlaylistCallback(callback, true, 0, playlistItems, 0, "", null);
        }
    }

    /**
     * Every folder result is posted to the main thread; a null callback makes the post a no-op.
     */
    public final void notifyPlaylistCallback(@Nullable MediaLoadCallback callback, boolean isRootNode,
                                             int pageNo, @NonNull List<MediaItem> list,
                                             int errorType, String errorMsg, @Nullable Bundle bundle) {
        ThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(isRootNode, pageNo, list, errorType, errorMsg, bundle);
                }
            }
        });
    }

    /**
     * Sends the song ids in the queue to the remote player, starting at the tapped item. Entries
     * that are not MediaDisplayItem or carry no song are left out. On success it refreshes the
     * current song; on failure it posts a toast event on the main thread.
     */
    public void playSongList(List<MediaItem> queue, MediaItem item) {
        if (queue == null || queue.isEmpty() || item == null || !isConnected()) {
            return;
        }
        if (!(item instanceof MediaDisplayItem)) {
            return;
        }
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                // This local variable is the tapped item's song and hides the currentSong field.
                Data.Song currentSong = ((MediaDisplayItem) item).getSong();
                if (currentSong == null) {
                    return;
                }
                ArrayList<String> songIdList = new ArrayList<>();
                int currentIndex = 0;
                for (int i = 0; i < queue.size(); i++) {
                    MediaItem mediaItem = queue.get(i);
                    if (!(mediaItem instanceof MediaDisplayItem)) {
                        continue;
                    }
                    Data.Song list = ((MediaDisplayItem) mediaItem).getSong();
                    if (list == null) {
                        continue;
                    }
                    // The song's index is taken from its position in songIdList, which skips
                    // non-song entries. For example, with [folder, songA, songB] and songB
                    // tapped, the index is 1.
                    songIdList.add(list.getId());
                    // If the tapped id appears more than once, the last match wins; if it never
                    // appears, the index stays 0.
                    if (currentSong.getId().equals(list.getId())) {
                        currentIndex = songIdList.size() - 1;
                    }
                }
                Bundle args = new Bundle();
                args.putStringArrayList("songIdList", songIdList);
                IQQMusicApiCallback.Stub result = new IQQMusicApiCallback.Stub() {
                    @Override
                    public void onReturn(Bundle bundle) {
                        if (checkReturnResult(bundle, true)) {
                            syncCurrentPlayInfoAsync();
                        } else {
                            ThreadUtils.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ucar.media.bundle.TOAST_TEXT",
                                            context.getString(R.string.media_qq_music_play_failed));
                                    MediaCallbackHelper.getInstance().dispatchMediaEvent(packageName, "ucar.media.event.SHOW_TOAST", bundle);
                                }
                            });
                        }
                    }
                };
                try {
                    // Index 0 uses playSongId with no index, which covers both a tapped first song
                    // and a tapped song that was not found.
                    if (currentIndex > 0) {
                        args.putInt("index", currentIndex);
                        qqMusicApi.executeAsync("playSongIdAtIndex", args, result);
                    } else {
                        qqMusicApi.executeAsync("playSongId", args, result);
                    }
                } catch (Exception e) {
                    LogUtils.logError(TAG, "playSongList error: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends a synchronous "hi" handshake on a worker thread with the SDK version and platformType,
     * and only a successful reply continues to initDataAsync. Code 5 launches authorization only
     * when a callback is given, as from subscribeRoot; calls made on connect pass null.
     */
    public final void sayHiAndInitDataAsync(@Nullable MediaLoadCallback callback) {
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                if (qqMusicApi == null) {
                    return;
                }
                LogUtils.d(TAG, "sayHiAndInitData");
                Bundle bundle = new Bundle();
                bundle.putInt("sdkVersionCode", 10000);
                bundle.putString("platformType", platformType);
                try {
                    Bundle result = qqMusicApi.execute("hi", bundle);
                    // A null reply stops here without a status change or a callback.
                    if (result == null) {
                        return;
                    }
                    if (checkReturnResult(result, callback != null)) {
                        initDataAsync(callback);
                    }
                } catch (RemoteException e) {
                    LogUtils.logError(TAG, "sayHiAndInitData error :" + e.getMessage());
                }
            }
        });
    }

    /**
     * Asks the remote app for authorization with an encrypted timestamp. Success needs code 0, a
     * reply that decrypts to JSON and a sign that verifies against its nonce, and then openId and
     * openToken are stored before the callback runs. With no binder, it returns without calling
     * the callback.
     */
    public final void startAidlAuthAsync(AuthCallback callback) {
        if (qqMusicApi == null) {
            LogUtils.d(TAG, "[startAIDLAuth] mDorviVoApi is empty");
            return;
        }
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                String timeEncrypt = CryptoUtils.encrypt(String.valueOf(System.currentTimeMillis()));
                Bundle bundle = new Bundle();
                bundle.putString("encryptString", timeEncrypt);
                LogUtils.d(TAG, "[startAIDLAuth] executeAsync requestAuth");
                try {
                    qqMusicApi.executeAsync("requestAuth", bundle, new IQQMusicApiCallback.Stub() {
                        @Override
                        public void onReturn(Bundle data) {
                            // This call only updates the status and dispatches errors; its result
                            // is ignored and the code is read again below.
                            checkReturnResult(data, true);
                            boolean isSuccess = false;
                            int code = data.getInt("code");
                            if (code == 0) {
                                String encryptString = data.getString("encryptString");
                                String decryptString = CryptoUtils.decrypt(encryptString);
                                if (decryptString != null) {
                                    JSONTokener jsonParser = new JSONTokener(decryptString);
                                    try {
                                        JSONObject dataJSon = (JSONObject) jsonParser.nextValue();
                                        isSuccess = CryptoUtils.verifySign(dataJSon.getString("sign"),
                                                dataJSon.getString("nonce"));
                                        if (isSuccess) {
                                            openId = dataJSon.getString("openId");
                                            openToken = dataJSon.getString("openToken");
                                        }
                                    } catch (JSONException e) {
                                        LogUtils.d(TAG, "[startAIDLAuth] json error : " + e.getMessage());
                                    }
                                }
                            } else {
                                LogUtils.d(TAG, "[startAIDLAuth] Authorization failure，code = " + code);
                            }
                            // The callback runs on the binder thread that delivered the reply, and
                            // it also runs on failure, with false.
                            if (callback != null) {
                                callback.onAuthResult(isSuccess);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    LogUtils.d(TAG, "[startAIDLAuth] executeAsync error : " + e.getMessage());
                }
            }
        });
    }

    /**
     * Refreshes currentSong from the remote player, then pushes the package controller's metadata
     * to listeners.
     */
    public final void syncCurrentPlayInfoAsync() {
        if (!isConnected()) {
            return;
        }
        // The synchronous getCurrentSong IPC call runs on a worker thread, and the metadata
        // dispatch is handed to the main thread.
        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the task because the binder can be cleared after the outer
                // isConnected check.
                if (qqMusicApi == null) {
                    return;
                }
                try {
                    Bundle song = qqMusicApi.execute("getCurrentSong", null);
                    if (song == null) {
                        return;
                    }
                    String dataStr = song.getString("data");
                    Gson gson = new Gson();
                    // A null data string makes Gson return null, which clears currentSong.
                    currentSong = gson.fromJson(dataStr, Data.Song.class);
                    MediaController2 controller2 = MediaControllerMgr.getInstance().getController(packageName);
                    // The dispatched metadata comes from the controller registered for this
                    // package, not from the parsed song; without a controller nothing is
                    // dispatched.
                    if (controller2 != null) {
                        ThreadUtils.postToMainThread(() ->
                                MediaCallbackHelper.getInstance().dispatchMetadataChanged(packageName, controller2.getMetadata())
                        );
                    }
                } catch (RemoteException e) {
                    LogUtils.logError(TAG, "syncCurrentPlayInfo error");
                }
            }
        });
    }

    /**
     * Clears the per-connection fields before unbinding, so state is reset even when unbindService
     * throws. With resetState true, a supported installed app gets a reconnect scheduled and any
     * other app gets a full resetState. Nothing happens while context or serviceConnection is
     * null.
     */
    public final void unbindService(boolean resetState) {
        if (context != null && serviceConnection != null) {
            try {
                resetFields();
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                LogUtils.d(TAG, "unbindDorviVoService error");
            }
            if (resetState) {
                if (CarThirdAppsManager.getInstance().isSupportedInstalledApp(getPackageName())) {
                    playbackController.scheduleReconnect(true);
                } else {
                    resetState();
                }
            }
        }
    }

    /**
     * Launches the external authorization flow with an encrypted current timestamp;
     * checkReturnResult calls it on code 5 when needAuth is set.
     */
    public final void requestAuthorization() {
        String encryptString = CryptoUtils.encrypt(String.valueOf(System.currentTimeMillis()));
        AuthLauncher.launchAuth(context, "YOUR_QQMUSIC_APP_ID", context.getPackageName(), encryptString, "exampleapp://carlink/qqmusiccallback", 0);
    }

    /**
     * Receives the outcome of startAidlAuthAsync; loadFolderInternal uses it to retry a user
     * folder load after authorization.
     */
    public interface AuthCallback {
        void onAuthResult(boolean isSuccess);
    }
}
