/*
 * Routes media events to registered listeners. It keeps per-package AlbumArtCallback lists in a
 * ConcurrentHashMap, each list guarded by synchronizing on itself, and two global
 * CopyOnWriteArrayLists for MediaPackageListener and MediaFailedCallback. Every dispatch method
 * iterates over a snapshot and calls one callback method on each entry, so a callback may change
 * registrations while a dispatch runs, as MediaAutoPlayHelper's callback does when it unregisters
 * itself. Some dispatches chain: errors also reach the failure listeners, a closed session is also
 * reported as removed, and an update sends position before metadata.
 */
package app.media5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media3.MediaControllerMgr;
import app.media4.MediaController2;
import callback.AlbumArtCallback;
import callback.MediaFailedCallback;
import callback.MediaPackageListener;
import com.jalririx.common.utils.LogUtils;
import error.ConnectionError;
import media.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaCallbackHelper {
    private static final String TAG = "MediaCallbackHelper";

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile MediaCallbackHelper instance;
    /**
     * Maps a package name to its callbacks; each ArrayList is read and changed only while
     * synchronized on that list.
     */
    private final Map<String, ArrayList<AlbumArtCallback>> sdkCallbacks = new ConcurrentHashMap<>();
    private final List<MediaPackageListener> notifyCallbacks = new CopyOnWriteArrayList<>();
    private final List<MediaFailedCallback> failedCallbacks = new CopyOnWriteArrayList<>();

    public static MediaCallbackHelper getInstance() {
        if (instance == null) {
            synchronized (MediaCallbackHelper.class) {
                if (instance == null) {
                    instance = new MediaCallbackHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Empties the package listeners and the per-package map; failedCallbacks is left unchanged.
     */
    public void clearAllCallbacks() {
        notifyCallbacks.clear();
        sdkCallbacks.clear();
    }

    public void removeMediaFailedCallback(@Nullable final MediaFailedCallback callback) {
        if (callback == null) {
            LogUtils.d(TAG, "removeMediaFailedCallback: params is empty");
            return;
        }

        // Removing a callback that was never added has no effect.
        failedCallbacks.remove(callback);
    }

    /**
     * @param callback the callback instance to remove
     */
    public void removeMediaNotifyCallback(@Nullable final MediaPackageListener callback) {
        if (callback == null) {
            LogUtils.d(TAG, "removeMediaNotifyCallback: params is empty");
            return;
        }

        notifyCallbacks.remove(callback);
    }

    /**
     * @param callback    the callback instance to remove
     * @param packageName the application package name
     */
    public void removeMediaSdkCallback(@Nullable final String packageName, @Nullable final AlbumArtCallback callback) {
        // An empty package or a null callback is only logged.
        if (TextUtils.isEmpty(packageName) || callback == null) {
            LogUtils.d(TAG, "removeMediaSdkCallback: params is empty");
            return;
        }

        ArrayList<AlbumArtCallback> callbacks = sdkCallbacks.get(packageName);
        if (callbacks != null) {
            synchronized (callbacks) {
                callbacks.remove(callback);
            }

            // Stores the same list object back, so a list emptied here stays mapped under its
            // package.
            sdkCallbacks.put(packageName, callbacks);
        }
    }

    public void addMediaFailedCallback(@Nullable final MediaFailedCallback callback) {
        if (callback == null) {
            LogUtils.d(TAG, "addMediaFailedCallback: params is empty");
            return;
        }

        // Each failure listener is kept once; a repeated add is ignored.
        if (!failedCallbacks.contains(callback)) {
            failedCallbacks.add(callback);
        }
    }

    public void addMediaNotifyCallback(@Nullable final MediaPackageListener callback) {
        if (callback == null) {
            LogUtils.d(TAG, "addMediaNotifyCallback: params is empty");
            return;
        }

        // A new listener is told about the current controller's package at once through
        // onMediaStarted, so it learns of a session that was already active; a repeated add gets
        // no such call.
        if (!notifyCallbacks.contains(callback)) {
            notifyCallbacks.add(callback);

            final MediaController2 controller = MediaControllerMgr.getInstance().getCurrentController();
            if (controller != null) {
                callback.onMediaStarted(controller.getPackageName());
            }
        }
    }

    /**
     * @param packageName play package name
     * @param callback    the callback to add
     */
    public void addMediaSdkCallback(@Nullable final String packageName, @Nullable final AlbumArtCallback callback) {
        if (TextUtils.isEmpty(packageName) || callback == null) {
            LogUtils.d(TAG, "addMediaSdkCallback: params is empty");
            return;
        }

        // A new list is stored at once, so concurrent registrations for one package share it.
        ArrayList<AlbumArtCallback> callbacks = sdkCallbacks.get(packageName);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            final ArrayList<AlbumArtCallback> existing = sdkCallbacks.putIfAbsent(packageName, callbacks);
            if (existing != null) {
                callbacks = existing;
            }
        }

        final boolean added;
        synchronized (callbacks) {
            // The contains check and the add run as one step under the list's lock, so the same
            // callback is never stored twice.
            added = !callbacks.contains(callback) && callbacks.add(callback);
        }

        if (added) {
            // Only a newly added callback is filled with the controller's playback info, and only
            // when the package has a controller.
            final MediaController2 controller = MediaControllerMgr.getInstance().getController(packageName);
            if (controller != null) {
                controller.fillPlaybackInfo(callback);
            }
        }

        // Puts back the list the map already holds for this package.
        sdkCallbacks.put(packageName, callbacks);
    }

    /**
     * Passes the title to each callback of the package through onLyricReset.
     */
    public void dispatchQueueTitle(@NonNull final String packageName, final String title) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onLyricReset(title);
        }
    }

    public void dispatchArtwork(final String packageName,
                                final Uri albumUri,
                                final Bitmap fullImage,
                                final Bitmap thumbImage) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onAlbumArtChanged(albumUri, fullImage, thumbImage);
        }
    }

    /**
     * Tells every package listener that packageName stopped, whichever package that listener
     * follows.
     */
    public void dispatchMediaStopped(String packageName) {
        final List<MediaPackageListener> copies = new ArrayList<>(notifyCallbacks);
        for (MediaPackageListener callback : copies) {
            callback.onMediaStopped(packageName);
        }
    }

    public void dispatchMediaStarted(String packageName) {
        final List<MediaPackageListener> copies = new ArrayList<>(notifyCallbacks);
        for (MediaPackageListener callback : copies) {
            callback.onMediaStarted(packageName);
        }
    }

    /**
     * Returns a fresh copy made under the list's lock, or an empty list for an empty package or
     * one with no registrations. Callers iterate the copy without the lock, so a callback may
     * unregister itself during dispatch.
     */
    @NonNull
    public List<AlbumArtCallback> getMediaSdkCallbacks(@Nullable final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.d(TAG, "getMediaSdkCallbacks: params is empty");
            return new ArrayList<>();
        }

        ArrayList<AlbumArtCallback> callbacks = sdkCallbacks.get(packageName);
        if (callbacks == null) {
            return new ArrayList<>();
        }

        synchronized (callbacks) {
            return new ArrayList<>(callbacks);
        }
    }

    /**
     * Sends the event to the global package listeners, not to the per-package callbacks.
     */
    public void dispatchMediaEvent(@NonNull final String packageName, @NonNull final String event, @Nullable final Bundle extras) {
        final List<MediaPackageListener> copies = new ArrayList<>(notifyCallbacks);
        for (MediaPackageListener callback : copies) {
            callback.onMediaEvent(packageName, event, extras);
        }
    }

    /**
     * Calls onMediaUpdated with the package name on each callback of that package.
     */
    public void dispatchMediaReady(String packageName) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onMediaUpdated(packageName);
        }
    }

    /**
     * Reaches only the global failure listeners; the per-package callbacks are notified by
     * dispatchError.
     */
    public void dispatchMediaFailed(String packageName, @NonNull final ConnectionError error) {
        final List<MediaFailedCallback> copies = new ArrayList<>(failedCallbacks);
        for (MediaFailedCallback callback : copies) {
            callback.onFailed(packageName, error);
        }
    }

    public void dispatchMediaRemoved(String packageName) {
        final List<MediaFailedCallback> copies = new ArrayList<>(failedCallbacks);
        for (MediaFailedCallback callback : copies) {
            callback.onRemoved(packageName);
        }
    }

    /**
     * Each of the package's callbacks gets onPositionChanged and then onMetadataUpdated, always in
     * that order.
     */
    public void dispatchMediaUpdate(@NonNull String packageName, long position, MediaMetadataCompat metadata) {
        dispatchPosition(packageName, position);
        dispatchMetadata(packageName, metadata);
    }

    public void dispatchSessionEvent(String packageName, MediaControllerCompat.PlaybackInfo event) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onPlaybackInfoChanged(packageName, event);
        }
    }

    /**
     * Calls onClearMediaCoverData on each callback of the package.
     */
    public void dispatchMediaCompleted(String packageName) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onClearMediaCoverData();
        }
    }

    /**
     * Calls onConnected on each callback of the package; MediaAutoPlayHelper's callback responds
     * by subscribing to the browse root.
     */
    public void dispatchPlayRequest(String packageName) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onConnected();
        }
    }

    /**
     * The package's callbacks get onConnectionFailed first, then every failure listener gets
     * onFailed with the same error.
     */
    public void dispatchError(String packageName, @NonNull final ConnectionError error) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (final AlbumArtCallback callback : callbacks) {
            callback.onConnectionFailed(error);
        }

        dispatchMediaFailed(packageName, error);
    }

    /**
     * Calls onDisconnected on each callback of the package.
     */
    public void dispatchMediaReset(String packageName) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onDisconnected();
        }
    }

    public void dispatchMediaExtras(String packageName, final Bundle extras) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onExtrasChanged(packageName, extras);
        }
    }

    /**
     * Calls onMetadataUpdated, which does not include the package name; dispatchMetadataChanged
     * calls the package-aware onMetadataChanged instead.
     */
    public void dispatchMetadata(String packageName, MediaMetadataCompat metadata) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onMetadataUpdated(metadata);
        }
    }

    /**
     * Calls onMetadataChanged with the package name; MediaAutoPlayHelper's callback retries auto
     * play on it.
     */
    public void dispatchMetadataChanged(String packageName, MediaMetadataCompat metadata) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onMetadataChanged(packageName, metadata);
        }
    }

    /**
     * Calls onPlaybackStateChanged with the package and the state on each of its callbacks.
     */
    public void dispatchPlaybackState(String packageName, PlaybackStateCompat state) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onPlaybackStateChanged(packageName, state);
        }
    }

    public void dispatchPosition(@NonNull String packageName, long position) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onPositionChanged(position);
        }
    }

    /**
     * Forwards the items together with the current index and the total to each callback of the
     * package.
     */
    public void dispatchQueueChanged(String packageName, List<MediaItem> items, int currentIndex, int total) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onPlayListChanged(packageName, items, currentIndex, total);
        }
    }

    public void dispatchTitleChanged(String packageName, CharSequence title) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onQueueTitleChanged(packageName, title);
        }
    }

    /**
     * The package's callbacks get onSessionDestroyed, then every failure listener gets onRemoved
     * for the package.
     */
    public void dispatchSessionClosed(String packageName) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onSessionDestroyed(packageName);
        }

        dispatchMediaRemoved(packageName);
    }

    /**
     * Forwards a custom session event and its extras to the package's callbacks through
     * onSessionEvent.
     */
    public void dispatchCustomEvent(String packageName, @NonNull final String event, @Nullable final Bundle extras) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onSessionEvent(packageName, event, extras);
        }
    }

    /**
     * Calls onSubscribeNoPermission on each callback of the package; MediaAutoPlayHelper's
     * callback treats it as a failed attempt.
     */
    public void dispatchMediaDestroyed(String packageName) {
        final List<AlbumArtCallback> callbacks = getMediaSdkCallbacks(packageName);
        for (AlbumArtCallback callback : callbacks) {
            callback.onSubscribeNoPermission();
        }
    }
}
