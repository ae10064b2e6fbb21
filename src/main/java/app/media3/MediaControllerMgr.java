/*
 * Keeps one MediaController2 wrapper per media app package and routes playback commands and
 * hardware media keys to them. init stores the application context and hooks MediaKeyHelper so key
 * events reach dispatchMediaKeyEvent. registerControllerWithState and addControllerList only work
 * after init, and they create or reuse a wrapper keyed by package name. currentPkg marks the
 * focused app, and getActiveController falls back from it to a playing app and then to any usable
 * wrapper. Per-package play time accumulates in playTimes and is reported when release tears the
 * singleton down; after that, getInstance builds a fresh manager that has not been initialised.
 */
package app.media3;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.media4.MediaController2;
import app.media5.MediaAutoPlayHelper;
import app.media5.MediaCallbackHelper;
import app.media6.KeyEventCallback;
import app.media6.MediaKeyHelper;
import app.media7.MediaGeneralUtils;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import com.jalririx.common.utils.ThreadUtils;

import media.MediaItem;

import service.BaseQPlayService;

import media.MediaServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaControllerMgr {
    /**
     * Lazily created singleton. It is volatile so the double-checked locking in getInstance
     * publishes a fully built object, and release clears it.
     */
    public static volatile MediaControllerMgr instance;
    /**
     * Package name to wrapper. Being a ConcurrentHashMap, it holds no null keys or values and has
     * no defined iteration order.
     */
    public final Map<String, MediaController2> controllers = new ConcurrentHashMap();
    public Context appContext;
    /**
     * Package chosen through setCurrentPackage. It stays null until the first accepted call, and
     * while it is null getCurrentController returns null.
     */
    public volatile String currentPkg;
    /**
     * Accumulated play time per package, summed by addPlayTime and read only by reportPlayTimes.
     */
    public final Map<String, Long> playTimes = new HashMap<String, Long>();
    /**
     * When true, dispatchMediaKeyEvent consumes STOP and PAUSE keys without pausing.
     */
    public boolean pauseKeyDisabled;

    /**
     * The second null test inside the lock stops two threads that both saw null from each creating
     * a manager.
     */
    public static MediaControllerMgr getInstance() {
        if (instance == null) {
            synchronized (MediaControllerMgr.class) {
                if (instance == null) {
                    instance = new MediaControllerMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for null or empty names instead of querying the map, because a
     * ConcurrentHashMap rejects null keys.
     */
    public MediaController2 getController(String pkgName) {
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        return this.controllers.get(pkgName);
    }

    /**
     * Picks a target in priority order: the current package's wrapper, then the first playing
     * wrapper, then the first wrapper whose isControllerNull is false. The last step follows map
     * iteration order, so with two idle apps either may be chosen. Returns null when nothing
     * matches.
     */
    @Nullable
    public MediaController2 getActiveController() {
        //如果当前的控制器不为null，则直接返回；
        MediaController2 currentController = getCurrentController();
        if (currentController != null) {
            return currentController;
        }
        //如果有正在播放的控制器，则返回；
        MediaController2 playingController = findPlayingController();
        if (playingController != null) {
            return playingController;
        }
        //如果有遍历到的控制器，则返回；
        for (String pkgName : this.controllers.keySet()) {
            if (!TextUtils.isEmpty(pkgName)) {
                MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
                if (mediaControllerByPkgName != null && !mediaControllerByPkgName.isControllerNull()) {
                    return mediaControllerByPkgName;
                }
            }
        }
        return null;
    }

    @Nullable
    public String getCurrentPackage() {
        return this.currentPkg;
    }

    /**
     * Switches the focused package unless the currently focused wrapper is playing, so another app
     * cannot take focus from one that is playing. Empty names are ignored.
     */
    public void setCurrentPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // Same package again: focus does not change, and listeners are told media started only if
        // a wrapper exists.
        if (!TextUtils.isEmpty(this.currentPkg) && this.currentPkg.equals(pkgName)) {
            if (getCurrentController() != null) {
                MediaCallbackHelper.getInstance().dispatchMediaStarted(pkgName);
                return;
            }
            return;
        }
        MediaController2 currentController = getCurrentController();
        if (currentController != null && currentController.isPlaying()) {
            return;
        }
        this.currentPkg = pkgName;
        // Connects the app's media service when no session exists or the session is no longer
        // connected.
        BaseQPlayService session = MediaServiceManager.getInstance().getSession(pkgName);
        if (session == null || !session.isConnected()) {
            MediaServiceManager.getInstance().connect(pkgName);
        }
        // Listeners always get dispatchMediaStarted; dispatchMediaReady is sent only when a
        // wrapper is already registered for the package.
        if (getController(pkgName) != null)
        {
            MediaCallbackHelper.getInstance().dispatchMediaStarted(pkgName);
            MediaCallbackHelper.getInstance().dispatchMediaReady(pkgName);
        } else {
            MediaCallbackHelper.getInstance().dispatchMediaStarted(pkgName);
        }
    }

    @Nullable
    public MediaController2 getCurrentController() {
        return getController(this.currentPkg);
    }

    @UiThread
    public void setPauseKeyDisabled(boolean disabled) {
        this.pauseKeyDisabled = disabled;
    }

    /**
     * Tears the manager down in this order: detaches the key callback, releases each wrapper with
     * z passed through, reports play times, then empties the map and drops the singleton.
     * appContext is cleared later on a background task, after TaskUtils.clearMediaTask has used
     * it.
     */
    public void release(boolean z) {
        MediaKeyHelper.getInstance().clearCallback();
        for (MediaController2 mediaControllerCompat : this.controllers.values()) {
            if (mediaControllerCompat != null) {
                mediaControllerCompat.release(z);
            }
        }
        reportPlayTimes();
        ThreadUtils.submitTask(new Runnable() {
            @Override
            public void run() {
                if (MediaControllerMgr.this.appContext != null) {
                    TaskUtils.clearMediaTask(MediaControllerMgr.this.appContext);
                    MediaControllerMgr.this.appContext = null;
                }
            }
        });
        this.controllers.clear();
        // A later getInstance creates a new manager, which needs init again before controllers can
        // be registered.
        instance = null;
    }

    /**
     * Same as registerControllerWithState with no playback state.
     */
    @UiThread
    public void registerController(MediaControllerCompat mediaControllerCompat) {
        registerControllerWithState(mediaControllerCompat, null);
    }

    /**
     * Silently ignores the controller when it is null, when init has not set appContext, or when
     * it reports an empty package. An existing wrapper for the package is reused, so the map holds
     * one wrapper per package, and that wrapper is fed each new MediaControllerCompat.
     */
    @UiThread
    public void registerControllerWithState(MediaControllerCompat mediaControllerCompat, @Nullable PlaybackStateCompat playbackStateCompat) {
        MediaController2 mediaController2;
        if (mediaControllerCompat != null && this.appContext != null) {
            String pkgName = mediaControllerCompat.getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName == null) {
                mediaController2 = MediaController2.createForPackage(this.appContext, pkgName);
            } else {
                mediaController2 = mediaControllerByPkgName;
            }
            mediaController2.onControllerChanged(mediaControllerCompat, playbackStateCompat);
            // The put comes after onControllerChanged, so a newly created wrapper is stored only
            // once it holds the controller.
            this.controllers.put(pkgName, mediaController2);
        }
    }

    /**
     * Like registerControllerWithState, but hands a list of candidate controllers for one package
     * to the wrapper. A null list, an empty package or a missing appContext makes it a no-op.
     */
    @UiThread
    public void addControllerList(String pkgName, List<MediaControllerCompat> list) {
        if (list != null && this.appContext != null && !TextUtils.isEmpty(pkgName)) {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            LogUtils.debug("MediaControllerMgr", "addAppMediaControllerList appMediaController=" + mediaControllerByPkgName);
            if (mediaControllerByPkgName == null) {
                mediaControllerByPkgName = MediaController2.createForPackage(this.appContext, pkgName);
            }
            mediaControllerByPkgName.onControllerCandidates(list);
            this.controllers.put(pkgName, mediaControllerByPkgName);
        }
    }

    /**
     * Returns a snapshot copy, so callers may iterate it while wrappers are added or removed.
     */
    @NonNull
    public List<MediaController2> getControllers() {
        return new ArrayList(this.controllers.values());
    }

    /**
     * Returns the first wrapper whose playback state is 3, which is
     * PlaybackStateCompat.STATE_PLAYING. With several playing apps, the choice follows map
     * iteration order.
     */
    public MediaController2 findPlayingController() {
        for (String pkgName : this.controllers.keySet()) {
            if (!TextUtils.isEmpty(pkgName)) {
                MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
                if (mediaControllerByPkgName != null) {
                    PlaybackStateCompat playbackState = mediaControllerByPkgName.getPlaybackState();
                    if (playbackState != null && 3 == playbackState.getState()) {
                        return mediaControllerByPkgName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Handles only PLAY, PAUSE, STOP, NEXT and PREVIOUS; any other key returns false so it can be
     * handled elsewhere. It also returns false when there is no active wrapper. Once a wrapper is
     * found, every supported key is consumed, but only ACTION_DOWN does any work, so a press
     * followed by its release runs the command once.
     */
    public boolean dispatchMediaKeyEvent(int keyCode, int action) {
        if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    break;
                default:
                    return false;
            }
        }
        MediaController2 activeController = getActiveController();
        if (activeController != null) {
            if (action != KeyEvent.ACTION_DOWN) {
                return true;
            }
            switch (keyCode) {
                // STOP and PAUSE both pause the active app, and pauseKeyDisabled swallows both.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (this.pauseKeyDisabled) {
                        LogUtils.debug("MediaControllerMgr", "disable pause key event");
                        return true;
                    }
                    activeController.pausePlayback();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    activeController.skipToNext();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    activeController.skipToPrevious();
                    break;
                // PLAY is consumed without any call when the app already plays; otherwise
                // stopMedia is invoked on the wrapper.
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (activeController.isPlaying()) {
                        LogUtils.debug("MediaControllerMgr", activeController.getPackageName() + " is playing");
                        return true;
                    }
                    activeController.stopMedia();
                    break;
            }
            LogUtils.debug("MediaControllerMgr", activeController.getPackageName() + " disposed " + keyCode + " keyEvent");
            return true;
        }
        LogUtils.debug("MediaControllerMgr", "disposeMediaKeyEvent：No available MediaController");
        return false;
    }

    /**
     * Returns false for an empty name, for an unregistered package, or when the wrapper throws a
     * NullPointerException, which is logged.
     */
    public boolean isAppPlaying(String pkgName) {
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                return mediaControllerByPkgName.isPlaying();
            }
            return false;
        } catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "isAppPlaying: NullPointerException with pkgName: " + pkgName, e);
            return false;
        }
    }

    /**
     * Invokes stopMedia on the package's wrapper, or calls MediaAutoPlayHelper.stopAutoPlay when
     * no wrapper is registered. As in the other per-package transport methods, a
     * NullPointerException from the wrapper is logged and swallowed.
     */
    public void playMedia(@Nullable String pkgName) {
        LogUtils.debug("MediaControllerMgr", " playMedia: pkg = " + pkgName);
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }

        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.stopMedia();
            } else {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "playMedia: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    /**
     * Unlike playMedia and the skip methods, this ignores an unregistered package instead of
     * calling MediaAutoPlayHelper.
     */
    public void pauseMedia(@Nullable String pkgName) {
        LogUtils.debug("MediaControllerMgr", " pauseMedia: pkg = " + pkgName);
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.pausePlayback();
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "pauseMedia: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    public void skipToNext(@Nullable String pkgName) {
        LogUtils.debug("MediaControllerMgr", " skipToNext: pkg = " + pkgName);
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.skipToNext();
            } else {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "skipToNext: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    public void skipToPrevious(@Nullable String pkgName) {
        LogUtils.debug("MediaControllerMgr", " skipToPrevious: pkg = " + pkgName);
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.skipToPrevious();
            } else {
                MediaAutoPlayHelper.getInstance().stopAutoPlay("");
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "skipToPrevious: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    /**
     * pos goes to the wrapper unchecked; empty names and unregistered packages are ignored.
     */
    public void seekTo(String pkgName, long pos) {
        LogUtils.debug("MediaControllerMgr", " seekTo: pkg = " + pkgName + ", position = " + pos);
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.seekTo(pos);
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "seekTo: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    /**
     * Releases the wrapper with false and drops it, then asks MediaServiceManager to connect the
     * package whether or not a wrapper existed.
     */
    public void stopAndRemove(@NonNull String pkgName) {
        MediaController2 mediaControllerByPkgName = getController(pkgName);
        if (mediaControllerByPkgName != null) {
            mediaControllerByPkgName.release(false);
            this.controllers.remove(pkgName);
        }
        MediaServiceManager.getInstance().connect(pkgName);
    }

    /**
     * Releases the wrapper with true and drops it; unlike stopAndRemove, it does not connect the
     * service again.
     */
    public void pauseAndRemove(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
        if (mediaControllerByPkgName != null) {
            mediaControllerByPkgName.release(true);
            this.controllers.remove(pkgName);
        }
    }

    /**
     * Sums durations per package: adding 30 and then 45 for one package stores 75. The unit is
     * whatever callers pass.
     */
    public void addPlayTime(String pkgName, long time) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        Long l = this.playTimes.get(pkgName);
        this.playTimes.put(pkgName, l == null ? Long.valueOf(time) : Long.valueOf(l.longValue() + time));
    }

    /**
     * Sends one feature report per package, with the package under media_use_app and its total as
     * a decimal string under media_play_time. Totals are not reset here.
     */
    public final void reportPlayTimes() {
        for (String pkgName : this.playTimes.keySet()) {
            if (!TextUtils.isEmpty(pkgName)) {
                HashMap featureMap = new HashMap();
                featureMap.put("media_use_app", pkgName);
                featureMap.put("media_play_time", String.valueOf(this.playTimes.get(pkgName)));
                MediaGeneralUtils.reportFeature(featureMap);
            }
        }
    }

    /**
     * Pauses every other registered package whose state is STATE_PLAYING, leaving pkgName's own
     * wrapper untouched.
     */
    public void pauseOtherApps(@NonNull String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        for (String otherPkgName : this.controllers.keySet()) {
            if (!pkgName.equals(otherPkgName)) {
                MediaController2 otherMediaController = this.controllers.get(otherPkgName);
                if (otherMediaController != null) {
                    PlaybackStateCompat playbackState = otherMediaController.getPlaybackState();
                    if (playbackState != null && PlaybackStateCompat.STATE_PLAYING == playbackState.getState()) {
                        LogUtils.debug("MediaControllerMgr", "exclusivePauseOtherApp pause : " + otherPkgName);
                        otherMediaController.pausePlayback();
                    }
                }
            }
        }
    }

    /**
     * Moves focus to the first playing app; setCurrentPackage still refuses if the currently
     * focused app is itself playing.
     */
    public void updateCurrentFromPlaying() {
        MediaController2 findPlayingController = findPlayingController();
        if (findPlayingController != null) {
            setCurrentPackage(findPlayingController.getPackageName());
        }
    }

    public void sendCustomAction(String pkgName, String action, Bundle bundle) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
        if (mediaControllerByPkgName != null) {
            mediaControllerByPkgName.sendCustomAction(action, bundle);
        }
    }

    /**
     * True only when a wrapper exists and its isCurrentSong accepts the item.
     */
    public boolean checkFilter(String pkgName, @Nullable MediaItem qMediaItem) {
        MediaController2 mediaControllerByPkgName = getController(pkgName);
        if (mediaControllerByPkgName != null) {
            return mediaControllerByPkgName.isCurrentSong(qMediaItem);
        }
        return false;
    }

    /**
     * Returns the wrapper's album title, or an empty string rather than null when the package is
     * unregistered.
     */
    @Nullable
    public String getMediaId(String pkgName) {
        MediaController2 mediaControllerByPkgName = getController(pkgName);
        if (mediaControllerByPkgName != null) {
            return mediaControllerByPkgName.getAlbumTitle();
        }
        return "";
    }

    @Nullable
    public MediaMetadataCompat getMetadata(String pkgName) {
        MediaController2 mediaControllerByPkgName = getController(pkgName);
        if (mediaControllerByPkgName != null) {
            return mediaControllerByPkgName.getMetadata();
        }
        return null;
    }

    /**
     * Walks the list in caller order and returns the first package whose wrapper reports a
     * controller through isControllerNull. Returns null for a null or empty list, or when no
     * package qualifies.
     */
    public String findAvailablePackage(List<String> appList) {
        if (appList != null && !appList.isEmpty()) {
            for (String pkgName : appList) {
                if (!TextUtils.isEmpty(pkgName)) {
                    MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
                    if (mediaControllerByPkgName != null && !mediaControllerByPkgName.isControllerNull()) {
                        return pkgName;
                    }
                }
            }
            return null;
        }
        LogUtils.debug("MediaControllerMgr", "getMediaControllerByList: appList is empty");
        return null;
    }

    public boolean matchesTag(String pkgName, @Nullable Object obj) {
        MediaController2 mediaControllerByPkgName = getController(pkgName);
        if (mediaControllerByPkgName != null) {
            return mediaControllerByPkgName.isMediaDescription(obj);
        }
        return false;
    }

    /**
     * Forwards mediaId and the extras bundle. Unregistered packages are ignored, and
     * NullPointerExceptions from the wrapper are logged.
     */
    public void playFromMediaId(@Nullable String pkgName, String mediaId, Bundle bundle) {
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.playFromMediaId(mediaId, bundle);
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "playFromMediaId: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    /**
     * Passes the list and the starting item to the wrapper's playSong; neither is checked for null
     * here.
     */
    public void playFromMediaList(@Nullable String pkgName, @Nullable List<MediaItem> songList, @Nullable MediaItem qMediaItem) {
        if (pkgName == null || TextUtils.isEmpty(pkgName)) {
            return;
        }
        try {
            MediaController2 mediaControllerByPkgName = this.controllers.get(pkgName);
            if (mediaControllerByPkgName != null) {
                mediaControllerByPkgName.playSong(songList, qMediaItem);
            }
        }
        catch (NullPointerException e) {
            LogUtils.error("MediaControllerMgr", "playFromMediaList: NullPointerException with pkgName: " + pkgName, e);
        }
    }

    /**
     * Must run before any registration. It keeps the application context rather than the one
     * given, so a shorter-lived context passed in is not retained, and it routes media keys from
     * MediaKeyHelper to dispatchMediaKeyEvent.
     */
    public void init(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        MediaKeyHelper.getInstance().setCallback(new KeyEventCallback() {
            @Override
            public boolean onMediaKey(int keyCode, int action) {
                return MediaControllerMgr.this.dispatchMediaKeyEvent(keyCode, action);
            }
        });
    }
}
