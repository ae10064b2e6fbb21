/*
 * Static helpers that read media session metadata and playback state with fallbacks, plus small
 * checks for event tracking, installed packages and calendar days. The text getters all go through
 * getMetadataString, which turns null input, missing keys and exceptions into "". That lets
 * getTitle and getArtist try several keys in order and keep the first non-empty value.
 * isControllerPlaying passes the controller's current state to isPlaybackActive.
 */
package app.media7;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.tracking.api.TrackManager;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.TaskUtils;

import java.util.Calendar;
import java.util.Map;

public class MediaGeneralUtils {

    /**
     * Never returns null, so callers can test the result with TextUtils.isEmpty alone.
     */
    public static String getMetadataString(MediaMetadataCompat metadata, @Nullable String keyString) {
        if (metadata == null || TextUtils.isEmpty(keyString)) {
            return "";
        }
        try {
            String str = metadata.getString(keyString);
            return str != null ? str : "";
        } catch (Exception e) {
            LogUtils.debug("MediaGeneralUtil", "getMediaData type: " + keyString + "， error： " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取标题
     */
    public static String getTitle(MediaMetadataCompat metadata) {
        // Tries the custom title key first, then the standard title, then the display title; the
        // result is "" when all three are empty.
        String title = getMetadataString(metadata, "ucar.media.metadata.UCAR_TITLE");
        if (TextUtils.isEmpty(title)) {
            title = getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_TITLE);
        }
        if (TextUtils.isEmpty(title)) {
            title = getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE);
        }
        return title;
    }

    /**
     * 获取歌手
     */
    public static String getArtist(MediaMetadataCompat metadata) {
        // Same order as getTitle: the custom artist key, then the artist, then the display
        // subtitle.
        String artist = getMetadataString(metadata, "ucar.media.metadata.UCAR_ARTIST");
        if (TextUtils.isEmpty(artist)) {
            artist = getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_ARTIST);
        }
        if (TextUtils.isEmpty(artist)) {
            artist = getMetadataString(metadata, MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE);
        }
        return artist;
    }

    public static Uri getAlbumArtUri(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        // Only the description's icon URI is read; null metadata gives null.
        return metadata.getDescription().getIconUri();
    }

    @Nullable
    public static Bitmap getAlbumArt(MediaMetadataCompat metadata) {
        if (metadata == null) {
            return null;
        }
        // 优先使用 DISPLAY_ICON，没有时使用描述中的图标
        Bitmap art = metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON);
        if (art == null) {
            art = metadata.getDescription().getIconBitmap();
        }

        return art;
    }

    public static boolean isPlaybackActive(@Nullable PlaybackStateCompat state) {
        if (state == null) {
            return false;
        }
        final int playbackState = state.getState();
        // Any state other than none (0) or error counts as active, so paused, stopped and
        // buffering all return true.
        return playbackState != 0 && PlaybackStateCompat.STATE_ERROR != playbackState;
    }

    @WorkerThread
    public static boolean isControllerPlaying(final MediaControllerCompat controller) {
        if (controller == null) {
            return false;
        }
        return isPlaybackActive(controller.getPlaybackState());
    }

    public static void reportFeature(Map<String, String> dataMap) {
        if (dataMap == null) {
            return;
        }
        // Sends a single "feature" event whose value is the map's toString form; a null map sends
        // nothing.
        TrackManager.getInstance().getTrack().onEventValue("feature", dataMap.toString());
    }

    public static boolean isPackageAvailable(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // A package counts only if TaskUtils reports it both installed and enabled.
        return TaskUtils.isAppInstalled(context, packageName)
                && TaskUtils.isEnabled(context, packageName);
    }

    /**
     * Both times are read in the default time zone and compared by year, month and day. So 23:59
     * and 00:01 on the next day give false even though they are two minutes apart.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTimeInMillis(timeStamp1);
        cal2.setTimeInMillis(timeStamp2);
        return  cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }
}
