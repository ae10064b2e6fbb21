/*
 * Builds a snapshot of the media sessions that are currently playing, using the system
 * MediaSessionManager, and keeps it in a shared static set. refreshSessionInfos rebuilds that set
 * from scratch on each call, while getSessionInfos only logs and returns the last snapshot.
 * Callers must therefore refresh first to see current playback. Entries count as equal when their
 * package names match, which keeps one entry per app.
 */
package app.intent;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import base.AppContext;

import java.util.HashSet;
import java.util.List;

public class MediaSessionHelper {
    public static HashSet<MediaSessionInfo> sessionInfos = new HashSet<>();

    public static HashSet<MediaSessionInfo> getSessionInfos() {
        LogUtils.logDebug("MediaSessionHelper", MediaSessionHelper.sessionInfos.toString());
        return MediaSessionHelper.sessionInfos;
    }

    /**
     * Clears first, so an empty query result returns an empty set rather than a stale one; the
     * returned object is the shared set that the next refresh clears again.
     */
    public static HashSet<MediaSessionInfo> refreshSessionInfos() {
        sessionInfos.clear();
        MediaSessionManager mediaSessionManager =
                (MediaSessionManager)AppContext.getContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
        // A null component means no notification listener is named for this query.
        List<MediaController> activeSessions = mediaSessionManager.getActiveSessions(null);
        if (activeSessions == null || activeSessions.size() <= 0) {
            LogUtils.logDebug("MediaSessionHelper", "NO ACTIVE MEDIA.");
            return sessionInfos;
        }
        for (MediaController mediaController : activeSessions) {
            MediaSessionInfo mediaSessionInfo = new MediaSessionInfo();
            mediaSessionInfo.packageName = mediaController.getPackageName();
            // A controller with no playback state is treated as STATE_NONE, so the playing-only
            // filter below drops it.
            mediaSessionInfo.playbackState = mediaController.getPlaybackState() != null
                    ? mediaController.getPlaybackState().getState()
                    : PlaybackState.STATE_NONE;
            MediaMetadata metadata = mediaController.getMetadata();
            if (metadata != null) {
                mediaSessionInfo.title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                mediaSessionInfo.artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                mediaSessionInfo.album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
            }
            // Only playing sessions are kept; if two playing sessions share a package name, add
            // keeps the first one seen and ignores the later one.
            if (mediaSessionInfo.playbackState == PlaybackState.STATE_PLAYING) {
                sessionInfos.add(mediaSessionInfo);
            }
        }
        LogUtils.logDebug("MediaSessionHelper", "MEDIA = |||| sessionInfos size " + sessionInfos.size());
        return sessionInfos;
    }

    public static class MediaSessionInfo {
        public String packageName;

        public int playbackState;

        public String title;

        public String artist;

        public String album;

        /**
         * Equality is by package name, ignoring case; an info with an empty package name equals
         * nothing.
         */
        public boolean equals(@Nullable Object obj) {
            return obj != null && !TextUtils.isEmpty(packageName) && ((MediaSessionInfo)obj).packageName
                    .equalsIgnoreCase(packageName);
        }

        /**
         * Follows equals for non-empty names; an empty name falls back to the identity hash, so
         * such entries never collapse into one.
         */
        public int hashCode() {
            if (!TextUtils.isEmpty(packageName))
                return packageName.hashCode();
            return super.hashCode();
        }

        public String toString() {
            return "MediaSessionInfo{app='" + packageName + '\'' + ", state=" + playbackState + ", playingTitle='" + title + '\'' + ", playingArtist='" + artist + '\'' + ", playingAlbum='" + album + '\'' + '}';
        }
    }
}
