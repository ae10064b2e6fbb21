package callback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

import error.ConnectionError;
import media.MediaItem;

/**
 * Per-package media events fanned out by MediaCallbackHelper; a listener overrides the ones it
 * needs.
 */
public interface AlbumArtCallback {
    /** The browser or music-API service of the package is connected. */
    default void onConnected() {}

    /** The connection was suspended and a reconnect is under way. */
    default void onDisconnected() {}

    /** The app refused browsing (no permission root). */
    default void onSubscribeNoPermission() {}

    default void onConnectionFailed(ConnectionError error) {}

    /** Metadata or playback state of the package is ready to be read from its controller. */
    default void onMediaUpdated(String packageName) {}

    /** A new media id started playing; lyrics of the previous one are stale. */
    default void onLyricReset(String mediaId) {}

    default void onSessionDestroyed(String packageName) {}

    default void onMetadataChanged(String packageName, MediaMetadataCompat metadata) {}

    /** Metadata handed on with every position tick (lyric line, title). */
    default void onMetadataUpdated(MediaMetadataCompat metadata) {}

    default void onPlaybackStateChanged(String packageName, PlaybackStateCompat state) {}

    default void onPositionChanged(long position) {}

    default void onPlayListChanged(String packageName, List<MediaItem> items, int currentIndex, int total) {}

    default void onQueueTitleChanged(String packageName, CharSequence title) {}

    default void onAlbumArtChanged(Uri uri, Bitmap albumArt, Bitmap thumbArt) {}

    default void onClearMediaCoverData() {}

    default void onExtrasChanged(String packageName, Bundle extras) {}

    default void onPlaybackInfoChanged(String packageName, MediaControllerCompat.PlaybackInfo info) {}

    default void onSessionEvent(String packageName, String event, Bundle extras) {}
}
