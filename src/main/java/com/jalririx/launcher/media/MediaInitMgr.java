/*
 * Keeps track of a single current media controller for the launcher and, for some apps, a service
 * connection to that app's media browser. Building an instance registers listeners with the
 * session monitor, the session manager, the uninstall listener manager and the car service
 * manager. Session list updates, playback starts, controller-ready events and fallbacks after a
 * non-playing state all lead into attachController. That method drops the old controller, stores
 * the new one, binds its package, refreshes the title and registers callbacks. The fields
 * mediaController and mediaSessionHelper are shared by every callback, and release() undoes the
 * registrations.
 */
package com.jalririx.launcher.media;

import android.content.Context;
import android.media.session.MediaController;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.AppConfigManager;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.activity.DoubleOpenAppTipsActivity;

import java.util.List;

import listener.SessionsChangedListener;

import mediacore.BelsaVoManager;
import mediacore.MediaControllerUtils;
import mediacore.MediaNotifyManager;
import mediacore.MediaSessionManager;
import mediacore.MediaStatsManager;
import mediacore.PackageListenerManager;

import monitor.SessionsMonitor;

import tools.MediaPackageUtils;
import tools.MediaServiceHelper;
import tools.MediaSessionUtils;

/**
 * 功能描述: 服务控制管理者
 */
public class MediaInitMgr implements AppMediaConnection.ConnectionCallback {

    private static final String TAG = "MediaInitMgr";

    public final Context context;
    /**
     * The current audio source, or null when none is attached; the callbacks check it before using
     * it.
     */
    public MediaControllerCompat mediaController;
    /**
     * Connection to the current package's media service; it is created only for packages whose
     * connect type is 1, and is null otherwise.
     */
    public AppMediaConnection mediaSessionHelper;
    public String currentTitle;
    /**
     * Last play state reported through playbackCallback, starting as paused; onStartPlay reads it
     * to ignore repeated starts.
     */
    public int playState = PlaybackStateCompat.STATE_PAUSED;

    public MediaInitMgr(Context context) {
        this(context, null);
    }

    public MediaInitMgr(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs and defStyleAttr are not used; context is stored before initListeners because the
     * managers are initialised with it.
     */
    public MediaInitMgr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        initListeners();
    }

    public final SessionsChangedListener sessionsChangedListener = list -> onSessionsUpdated(list);

    /**
     * Reacts only when the changed package is the one behind the current controller.
     */
    public final MediaSessionManager.PackageChangeListener packageChangeCallback = new MediaSessionManager.PackageChangeListener() {
        @Override
        public void onPackageChanged(String pkgName) {
            if (mediaController == null) {
                return;
            }
            String packName = mediaController.getPackageName();
            if (TextUtils.isEmpty(packName)) {
                return;
            }
            if (!packName.equals(pkgName)) {
                return;
            }
            // Connect type 1 reconnects the existing service connection; type 2 drops the
            // controller and also finishes its session.
            int type = AppConfigManager.getInstance().getConnectType(packName);
            if (type == 1) {
                if (mediaSessionHelper != null) {
                    mediaSessionHelper.reconnect();
                }
            } else if (type == 2) {
                unregisterController(true);
            }
            // A connectable package stops here; for any other package the tips activity is shown
            // and the notify manager is told of the package.
            if (AppConfigManager.getInstance().isConnectable(packName)) {
                return;
            }
            // 显示双开应用提示
            DoubleOpenAppTipsActivity.showTips(packName);
            MediaNotifyManager.getInstance().notifyPackage(context, packName);
        }
    };

    /**
     * Registered on the current controller in addController and removed again in
     * unregisterController.
     */
    public final MediaSessionManager.MediaCallback mediaCallback = new MediaSessionManager.MediaCallback() {
        @Override
        public void onSessionEvent(String event, Bundle extras) {
        }

        @Override
        public void onControllerReady(MediaControllerCompat controller) {
            // A passed state of null makes attachController look up the stored state for the
            // package.
            attachController(controller, null);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata == null) {
                return;
            }
            updateTitle(metadata);
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // The state may be null here; checkPlaybackState handles that case.
            LogUtils.debug(TAG, "onPlaybackStateChanged: "+ (state == null ? null : state.getPosition()));
            // Any state other than playing or buffering can move the current controller to the
            // session manager's active one.
            checkPlaybackState(state);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

        }
    };

    /**
     * Added once for all packages, so onPlayStateChanged updates playState from whichever package
     * reports a state.
     */
    public final MediaSessionManager.PlaybackCallback playbackCallback = new MediaSessionManager.PlaybackCallback() {
        @Override
        public void onPlayStateChanged(String packageName, MediaControllerCompat controller, PlaybackStateCompat state) {
            if (state != null) {
                playState = state.getState();
            }
        }

        // Example: A is current and B starts. If A still plays and playState is already playing, B
        // is ignored; if A plays but playState is not yet playing, playState is set and B is
        // attached; if A is not playing, B is attached.
        @Override
        public void onStartPlay(String packageName, MediaControllerCompat controller, PlaybackStateCompat state) {
            if(mediaController != null){
                String currentController = mediaController.getPackageName();
                // 当前音源自身的回调，不处理
                if(currentController.equals(packageName)){
                    return;
                }
                PlaybackStateCompat currentPlaybackState = MediaSessionManager.getInstance().getPlaybackState(currentController);
                if(currentPlaybackState != null && PlaybackStateCompat.STATE_PLAYING == currentPlaybackState.getState()){
                    if(playState == PlaybackStateCompat.STATE_PLAYING){
                        LogUtils.info(TAG, " onStartPlay repeat STATE_PLAYING, return.");
                        return;
                    }
                    playState = PlaybackStateCompat.STATE_PLAYING;
                }
            }

            attachController(controller, state);
        }
    };

    /**
     * Uninstalling the current package closes its service connection first and then drops the
     * controller, finishing its session.
     */
    public final PackageListenerManager.UninstallCallback uninstallCallback = new PackageListenerManager.UninstallCallback() {
        @Override
        public void onPackageRemoved(@NonNull String packageName) {
            if (mediaController == null) {
                return;
            }
            if (packageName.equals(mediaController.getPackageName())) {
                releaseSessionHelper();
                unregisterController(true);
            }
        }
    };

    /**
     * The list is filtered and converted before the check, but an already attached controller is
     * never replaced here.
     */
    public final void onSessionsUpdated(List<MediaController> controllerList) {
        List<MediaControllerCompat> controllerList1 = MediaControllerUtils.toCompatControllers(MediaControllerUtils.filterControllers(context, controllerList));

        if (mediaController != null) {
            return;
        }
        // If no controller qualifies, a connectable last-used package is only bound; its
        // controller arrives later through onConnected.
        MediaControllerCompat pickController = MediaControllerUtils.pickController(context, controllerList1);
        // 找不到符合要求的MediaController时，尝试绑定已使用过的APP
        if (pickController == null) {
            String currentPackage = MediaPackageUtils.getLastUsedPackage(context);
            if (AppConfigManager.getInstance().isConnectable(currentPackage)) {
                LogUtils.info(TAG,"try connecting to a used app " + currentPackage);
                bindPackage(currentPackage);
                return;
            }
        }
        // pickController can be null here, and attachController then returns without doing
        // anything.
        attachController(pickController, null);
    }

    /**
     * The old controller is unregistered, without finishing its session, before mediaController is
     * overwritten, so its callbacks are removed under its own package name.
     */
    public final void attachController(MediaControllerCompat controller, PlaybackStateCompat state) {
        if (controller == null) {
            return;
        }
        String packageName = controller.getPackageName();
        PlaybackStateCompat lastState = state;
        if(state == null){
            lastState = MediaSessionManager.getInstance().getPlaybackState(packageName);
        }
        unregisterController(false);
        //将controller记录下来
        mediaController = controller;
        //绑定播放服务
        bindPackage(packageName);
        //刷新媒体信息
        handlePlaybackUpdate(lastState);
        MediaSessionManager.getInstance().requestUpdate(packageName);
        addController();
    }

    /**
     * The check uses MediaControllerUtils.getTitle, but the stored value is the description title,
     * which may differ or be null.
     */
    public final void updateTitle(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return;
        }

        String title = MediaControllerUtils.getTitle(metadata);
        if (TextUtils.isEmpty(title)) {
            return;
        }

        String artTitle = metadata.getDescription().getTitle() == null ? null : metadata.getDescription().getTitle().toString();
        // In every branch currentTitle ends up equal to artTitle; for example, if it is "A" and
        // artTitle is null, it becomes null.
        if (TextUtils.isEmpty(currentTitle) || !currentTitle.equals(artTitle)) {
            currentTitle = artTitle;
        }
    }

    @Override
    public void onSessionExtrasChanged(String event, Bundle extras) {
    }

    /**
     * Must run after mediaController is set; it registers mediaCallback on the controller, adds
     * the package change listener and records the package in usage stats.
     */
    public final void addController() {
        if (mediaController == null) {
            LogUtils.debug(TAG, "MediaController is null");
            return;
        }
        LogUtils.info(TAG, "addMediaController: " + mediaController.getPackageName());
        String packageName = mediaController.getPackageName();
        // 注册controller
        MediaNotifyManager.getInstance().setMediaController(mediaController);
        MediaSessionManager.getInstance().registerCallback(mediaController, mediaCallback, true);
        MediaSessionManager.getInstance().addPackageChangeListener(packageChangeCallback);
        MediaStatsManager.getInstance().recordPackage(packageName);
    }

    /**
     * 记录当前音源
     */
    @Override
    public void onMediaControllerSelected(MediaControllerCompat controller) {
        if (controller != null) {
            mediaController = controller;
            String packageName = controller.getPackageName();
            MediaSessionManager.getInstance().requestUpdate(packageName);
        }
    }

    /**
     * Example: a paused or stopped state calls fallbackToActiveController, which may attach the
     * same controller again, while playing or buffering keeps the current one.
     */
    public final void checkPlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        int playBackState = state.getState();
        if (playBackState == PlaybackStateCompat.STATE_PLAYING || playBackState == PlaybackStateCompat.STATE_BUFFERING) {
            return;
        }
        fallbackToActiveController();
    }

    /**
     * A null active controller leaves the current controller as it is.
     */
    public final void fallbackToActiveController() {
        MediaControllerCompat activeController = MediaSessionManager.getInstance().getActiveController();
        if (activeController != null) {
            attachController(activeController, null);
        }
    }

    /**
     * The current package is recorded first, then the title is refreshed from the connection's
     * metadata when it has any.
     */
    public final void handlePlaybackUpdate(PlaybackStateCompat state) {
        if (mediaController != null) {
            MediaSessionUtils.updateMediaPackage(context, mediaController.getPackageName());
        }
        // 更新媒体状态信息
        MediaMetadataCompat metadata = getCurrentMetadata();
        updateTitle(metadata);
    }

    /**
     * mediaController is cleared last because each step before it needs its package name; passing
     * true also finishes that package's session.
     */
    public final void unregisterController(boolean isNotificationEnd) {
        if (mediaController != null) {
            LogUtils.info(TAG, "destroyMediaController: " + mediaController.getPackageName());
            if (isNotificationEnd) {
                MediaSessionManager.getInstance().finishSession(mediaController.getPackageName());
            }
            MediaNotifyManager.getInstance().setMediaController(null);
            MediaSessionManager.getInstance().unregisterCallback(mediaController.getPackageName(), mediaCallback);
            MediaSessionManager.getInstance().removePackageChangeListener(packageChangeCallback);
            mediaController = null;
        }
    }

    /**
     * The callback is removed before disconnecting, and the field is set to null so that
     * bindPackage builds a fresh connection.
     */
    public final void releaseSessionHelper() {
        if (mediaSessionHelper != null) {
            mediaSessionHelper.removeCallback(this);
            mediaSessionHelper.disconnect();
            mediaSessionHelper = null;
        }
    }

    /**
     * Returns null when there is no controller, no connection, or no metadata yet; in the last two
     * cases it requests an update so that onMetadataChanged can fill the title later.
     */
    public final MediaMetadataCompat getCurrentMetadata() {
        if (mediaController == null) {
            return null;
        }
        MediaMetadataCompat metadataCompat = null;
        if (mediaSessionHelper != null) {
            metadataCompat = mediaSessionHelper.getMetadata();
        }
        if (metadataCompat == null) {
            MediaSessionManager.getInstance().requestUpdate(mediaController.getPackageName());
        }
        return metadataCompat;
    }

    /**
     * The session manager is initialised before initCarListeners adds the playback callback to it.
     */
    public final void initListeners() {
        MediaServiceHelper.getInstance().start(context);
        // 监听
        SessionsMonitor.getInstance().addListener(sessionsChangedListener);
        MediaSessionManager.getInstance().init(context);
        initCarListeners();
        PackageListenerManager.getInstance().addUninstallCallback(uninstallCallback);
    }

    public final void initCarListeners() {
        BelsaVoManager.getInstance().init(context);
        // Only onServiceReady acts, by starting the manager; stop and failure events are ignored.
        BelsaVoManager.getInstance().setCallback(new BelsaVoManager.CarCallback() {
            @Override
            public void onServiceReady() {
                BelsaVoManager.getInstance().start();
            }

            @Override
            public void onServiceStopped() {
            }

            @Override
            public void onServiceFailed() {

            }
        });
        MediaSessionManager.getInstance().addPlaybackCallback(playbackCallback);
    }

    /**
     * Binding the package that is already bound does nothing; a different package first releases
     * the old connection.
     */
    public final void bindPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        LogUtils.info(TAG, " init package name = " + packageName);
        if (mediaSessionHelper != null) {
            String bindPackageName = mediaSessionHelper.getPackageName();
            if (packageName.equals(bindPackageName)) {
                return;
            }
            releaseSessionHelper();
        }
        int type = AppConfigManager.getInstance().getConnectType(packageName);
        // Packages of any other connect type end with no connection and mediaSessionHelper left
        // null.
        if (1 != type) {
            return;
        }
        mediaSessionHelper = new AppMediaConnection(context, true);
        mediaSessionHelper.connect(packageName);
        mediaSessionHelper.setConnectionListener(new AppMediaConnection.ConnectionListener() {
            @Override
            public void onConnectionFailed(int error) {
                // A failed connection drops both the connection and the controller, finishing the
                // session.
                releaseSessionHelper();
                unregisterController(true);
            }

            @Override
            public void onConnected(boolean needNotificationSwitch) {
                // The connection's controller replaces the current one directly, without
                // unregisterController, and is then registered through addController.
                if (mediaSessionHelper.getMediaController() != null) {
                    mediaController = mediaSessionHelper.getMediaController();
                    handlePlaybackUpdate(null);
                    addController();
                    if (needNotificationSwitch) {
                        MediaSessionManager.getInstance().finishSession(mediaController.getPackageName());
                    }
                }
            }

        });
        // Registers this object for ConnectionCallback events such as onMediaControllerSelected.
        mediaSessionHelper.addCallback(this);
    }

    /**
     * Removes the uninstall callback, drops the controller without finishing its session, closes
     * the connection and releases the car manager.
     */
    public void release() {
        LogUtils.info(TAG, "releaseMediaListener");
        PackageListenerManager.getInstance().removeUninstallCallback(uninstallCallback);
        unregisterController(false);
        releaseSessionHelper();
        BelsaVoManager.getInstance().release();
    }

}
