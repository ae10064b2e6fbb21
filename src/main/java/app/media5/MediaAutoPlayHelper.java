/*
 * Starts playback of a media app without user action. It first checks whether any app is already
 * playing, then tries the app's existing controller through its titled metadata or its queue. If
 * that fails, it registers an AlbumArtCallback with MediaCallbackHelper, connects the app's
 * service, and walks its browse tree through chained MediaLoadCallback subscriptions until it
 * finds a playable item. Every outcome ends in onAutoPlayResult, which unregisters the callback
 * and, on failure in fallback mode, moves on through the installed media apps that are also cast
 * packages. init must run first, because stopAutoPlay and playNextApp return at once while context
 * is null.
 */
package app.media5;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import app.media7.MediaGeneralUtils;
import callback.AlbumArtCallback;
import callback.MediaLoadCallback;
import com.jalririx.common.utils.CarThirdAppsManager;
import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;
import error.ConnectionError;
import media.MediaItem;
import media.MediaServiceManager;
import service.BaseQPlayService;
import ra.SysMediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体自动播放类
 */
public final class MediaAutoPlayHelper {
    private static final String TAG = "MediaAutoPlayHelper";
    /**
     * Message code that re-enables the pause key once the GaldeRa delay after a successful auto
     * play has passed.
     */
    private static final int ADJUST_KEY_EVENT = 1;
    /**
     * Application context stored by init; it stays null until then.
     */
    private Context context;
    private static MediaAutoPlayHelper instance;
    /**
     * Set per autoPlay call; only a request made with true arms the GaldeRa pause-key suppression,
     * and the first success clears it.
     */
    private boolean autoPlayRequested;
    /**
     * Remaining fallback candidates. It is loaded when null, its head is dropped on each later
     * playNextApp call, and it is reset to null once emptied so the next round reloads it.
     */
    private List<String> mediaApps = null;
    /**
     * Created again for every registration, so its captured package name and stop flag are those
     * of the latest registration.
     */
    private AlbumArtCallback mediaCallback = null;
    /**
     * Package that mediaCallback is currently registered for.
     */
    private String callbackPackage = null;

    /**
     * Bound to the main looper, so the pause-key toggling and its delayed re-enable run on the
     * main thread whichever thread reports the result.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == ADJUST_KEY_EVENT) {
                MediaControllerMgr.getInstance().setPauseKeyDisabled(false);
            }
        }
    };

    public static MediaAutoPlayHelper getInstance() {
        if (instance == null) {
            instance = new MediaAutoPlayHelper();
        }

        return instance;
    }

    /**
     * Keeps the application context rather than the one passed, so the singleton does not hold on
     * to an activity.
     */
    public void init(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Auto play that does not arm the GaldeRa pause-key suppression.
     */
    public void startAutoPlay(@NonNull final String packageName) {
        autoPlay(packageName, false);
    }

    /**
     * Returns early for an empty package or while any controller is playing. A missing or
     * unconnected session is handled by registering a callback and connecting, and onConnected
     * continues from there. A connected session gets a retry and then a root subscription. Every
     * path here passes playNextIfFailed as false, so a failure never starts the fallback chain.
     */
    public void autoPlay(@NonNull final String packageName, boolean autoPlayRequested) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d(TAG, "There is no application used last time");
            return;
        }

        if (isMediaPlaying()) {
            return;
        }

        LogUtils.d(TAG, "auto play " + packageName);
        // Stored before any attempt, because onAutoPlayResult may run later from a callback and
        // must see this request's flag.
        this.autoPlayRequested = autoPlayRequested;

        if (!tryAutoPlay(packageName)) {
            BaseQPlayService service = MediaServiceManager.getInstance().getSession(packageName);
            // The session can only be browsed once connected; the registered callback's
            // onConnected subscribes the root after connect succeeds.
            if (service == null || !service.isConnected()) {
                registerCallback(packageName, false);
                MediaServiceManager.getInstance().connect(packageName);
                return;
            }

            // Second try, since the controller may have become available while the session
            // connected.
            if (!tryAutoPlay(packageName)) {
                registerCallback(packageName, false);
                service.subscribeRoot(createSubscribeCallback(packageName, false));
            } else {
                onAutoPlayResult(true, packageName, false);
            }
        } else {
            onAutoPlayResult(true, packageName, false);
        }
    }

    /**
     * An empty package skips callback removal, which playNextApp relies on to advance past
     * candidates that do not match.
     */
    public void stopAutoPlay(String packageName) {
        if (context == null) {
            return;
        }

        if (!TextUtils.isEmpty(packageName) && mediaCallback != null) {
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, mediaCallback);
        }

        playNextApp();
    }

    /**
     * Registers with playNextIfFailed true, so any failure for this app calls stopAutoPlay and
     * moves on to the next one.
     */
    private void playAppNow(String packageName) {
        registerCallback(packageName, true);
        MediaServiceManager.getInstance().connect(packageName);
    }

    private void playNextApp() {
        if (context == null) {
            return;
        }

        // Every call after the first drops the head entry. For example, [A, B] becomes [B] and
        // play continues; the next call empties the list, resets it to null and stops the chain.
        if (mediaApps != null && !mediaApps.isEmpty()) {
            mediaApps.remove(0);

            if (mediaApps.isEmpty()) {
                mediaApps = null;
                return;
            }
        }

        if (mediaApps == null) {
            mediaApps = getInstalledMediaApps(context);
        }

        // Only apps present in both lists are candidates; if either list is empty, nothing is
        // played.
        List<String> castPackages = CarThirdAppsManager.getNormalInstance().getCastPackages();
        if (mediaApps.isEmpty() || castPackages.isEmpty()) {
            return;
        }

        // The package reported by SysMediaController is preferred when it is a candidate;
        // otherwise the first candidate in mediaApps order is played.
        String packageName = SysMediaController.getInstance().getTargetPackage();
        if (!TextUtils.isEmpty(packageName) && mediaApps.contains(packageName) && castPackages.contains(packageName)) {
            playAppNow(packageName);
            return;
        }

        for (String media : mediaApps) {
            if (TextUtils.isEmpty(media)) {
                continue;
            }

            if (castPackages.contains(media)) {
                playAppNow(media);
                return;
            }
        }

        // No candidate matched, so this re-enters playNextApp, which drops the head entry; this
        // repeats until the list empties and resets to null.
        stopAutoPlay("");
    }

    /**
     * Keeps only installed packages of type media_app, in the order they are configured.
     */
    private ArrayList<String> getInstalledMediaApps(Context context) {
        ArrayList<String> apps = new ArrayList<>();
        List<String> packageNames = CarThirdAppsManager.getNormalInstance().getPackageNamesByType("media_app");
        for (String name : packageNames) {
            if (TaskUtils.isAppInstalled(context, name)) {
                apps.add(name);
            }
        }

        return apps;
    }

    /**
     * Handles one browse level. Each path either ends in onAutoPlayResult or subscribes a chosen
     * child with a fresh handler that carries the same stopOnFail, descending until a playable
     * item is reached.
     */
    private MediaLoadCallback createSubscribeCallback(@NonNull final String packageName, final boolean stopOnFail) {
        return new MediaLoadCallback() {

            @Override
            public void onResult(boolean isConnected,
                                         int state,
                                         @NonNull List<MediaItem> children,
                                         int mediaStatus,
                                         String summary,
                                         @Nullable Bundle summaryIntent) {
                //other media is playing
                if (isMediaPlaying()) {
                    onAutoPlayResult(true, packageName, stopOnFail);
                    return;
                }

                BaseQPlayService service = MediaServiceManager.getInstance().getSession(packageName);
                if (service == null) {
                    onAutoPlayResult(false, packageName, stopOnFail);
                    return;
                }

                //try to play more than once
                if (tryAutoPlay(packageName)) {
                    onAutoPlayResult(true, packageName, stopOnFail);
                    return;
                }

                // At this point the controller could not play and there are no children to descend
                // into.
                if (children.isEmpty()) {
                    onAutoPlayResult(false, packageName, stopOnFail);
                    return;
                }

                if (isConnected) {
                    // pick the child at the index reported for this session, if any
                    MediaItem item = null;
                    // Acts like children.get(status) when the status is a valid index. For
                    // example, status 2 with five children picks the third child, while status -1
                    // or 5 leaves item null and the attempt fails.
                    for (int i = 0; i < children.size(); i++) {
                        if (MediaServiceManager.getInstance().getSessionStatus(packageName) == i) {
                            item = children.get(i);
                            break;
                        }
                    }

                    if (item == null) {
                        onAutoPlayResult(false, packageName, stopOnFail);
                        return;
                    }

                    service.subscribe(item, 0, createSubscribeCallback(packageName, stopOnFail));
                    return;
                }

                // When not connected, only the first child is examined.
                final MediaItem first = children.get(0);
                if (first == null) {
                    onAutoPlayResult(false, packageName, stopOnFail);
                    return;
                }

                if (first.isBrowsable()) {
                    LogUtils.d(TAG, " subscribe browsable media data");
                    service.subscribe(first, 0, createSubscribeCallback(packageName, stopOnFail));
                } else if (first.isPlayable()) {
                    LogUtils.d(TAG, "The media data in the queue starts to play");
                    // Plays from the whole child list starting at the first item, and reports
                    // success without waiting for playback to begin.
                    MediaControllerMgr.getInstance().playFromMediaList(packageName, children, first);
                    onAutoPlayResult(true, packageName, stopOnFail);
                } else {
                    onAutoPlayResult(false, packageName, stopOnFail);
                }
            }
        };
    }

    private boolean isMediaPlaying() {
        MediaController2 controller = MediaControllerMgr.getInstance().findPlayingController();
        if (controller != null) {
            LogUtils.d(TAG, controller.getPackageName() + " is playing ");
            return true;
        }

        return false;
    }

    /**
     * Returns true if something already plays, or if the app's controller has titled metadata
     * (then stopMedia is called on it), or if it has a non-null first queue item (then that item
     * is played by media id). Otherwise it returns false.
     */
    private boolean tryAutoPlay(final String packageName) {
        if (isMediaPlaying()) {
            return true;
        }

        final MediaController2 controller = MediaControllerMgr.getInstance().getController(packageName);
        if (controller == null) {
            return false;
        }

        final MediaMetadataCompat metadata = controller.getMetadata();
        if (metadata != null && metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) != null) {
            LogUtils.d(TAG, "auto play media = " + MediaGeneralUtils.getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_TITLE));

            controller.stopMedia();
            return true;
        }

        final List<MediaItem> queue = controller.getQueue();
        if (queue == null || queue.isEmpty()) {
            return false;
        }

        final MediaItem firstItem = queue.get(0);
        if (firstItem == null) {
            return false;
        }

        LogUtils.d(TAG, "auto play media = " + firstItem.getTitle());
        MediaControllerMgr.getInstance().playFromMediaId(controller.getPackageName(), firstItem.getMediaId(), firstItem.getExtras());

        return true;
    }

    /**
     * Common end of every attempt. The callback is removed first so later events for the package
     * are not handled again. A failure with playNextIfFailed true hands over to stopAutoPlay,
     * which tries the next app.
     */
    private void onAutoPlayResult(boolean isSuccess, String packageName, boolean playNextIfFailed) {
        if (!TextUtils.isEmpty(packageName) && mediaCallback != null) {
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(packageName, mediaCallback);
        }

        if (!isSuccess && playNextIfFailed) {
            stopAutoPlay(packageName);
        }

        // For example a success with autoPlayRequested true on GaldeRa disables the pause key,
        // then re-enables it 3 * 1000 = 3000 ms later.
        if (isSuccess && autoPlayRequested) {
            // Cleared on the first success, so later results do not trigger the suppression again
            // until another request made with true.
            autoPlayRequested = false;

            // on GaldeRa, disable the pause key for a short while after auto play
            if (ConnectTypeUtil.isGaldera()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MediaControllerMgr.getInstance().setPauseKeyDisabled(true);
                        handler.sendEmptyMessageDelayed(ADJUST_KEY_EVENT, 3 * 1000);
                    }
                });
            }
        }
    }

    /**
     * Keeps at most one auto-play registration at a time: the previous callback is removed from
     * its own package before a new one, capturing packageName and playNextIfFailed, is created and
     * added.
     */
    private void registerCallback(final String packageName, final boolean playNextIfFailed) {
        if (mediaCallback != null && !TextUtils.isEmpty(callbackPackage)) {
            MediaCallbackHelper.getInstance().removeMediaSdkCallback(callbackPackage, mediaCallback);
        }
        callbackPackage = packageName;
        {
            mediaCallback = new AlbumArtCallback() {

                @Override
                public void onConnected() {
                    // Subscribes the browse root only when the session exists and reports
                    // connected; otherwise the event is ignored.
                    BaseQPlayService service = MediaServiceManager.getInstance().getSession(packageName);
                    if (service == null || !service.isConnected()) {
                        return;
                    }

                    service.subscribeRoot(createSubscribeCallback(packageName, playNextIfFailed));
                }

                @Override
                public void onSubscribeNoPermission() {
                    // Both this event and a connection failure end the attempt as a failure, which
                    // moves to the next app when playNextIfFailed is true.
                    onAutoPlayResult(false, packageName, playNextIfFailed);
                }

                @Override
                public void onConnectionFailed(@NonNull ConnectionError error) {
                    onAutoPlayResult(false, packageName, playNextIfFailed);
                }

                @Override
                public void onMetadataChanged(@NonNull String packageName, @Nullable MediaMetadataCompat metadata) {
                    // Uses the package passed by the dispatcher, which shadows the captured one,
                    // and reports only success; a false result simply waits for later metadata.
                    if (tryAutoPlay(packageName)) {
                        onAutoPlayResult(true, packageName, playNextIfFailed);
                    }
                }
            };
        }

        // MediaCallbackHelper hands a newly added callback to the package's controller through
        // fillPlaybackInfo when a controller exists.
        MediaCallbackHelper.getInstance().addMediaSdkCallback(packageName, mediaCallback);
    }
}
