/*
 * Moves media info between Android media-session objects. putMediaInfo writes a URL and a duration
 * into a Bundle, and getMediaUrl and getMediaDuration read those same keys back from a
 * PlaybackStateCompat's extras. toQueueItems turns a NetWorkMedia list into session queue items,
 * and getPlaylistId reads a playlist id from the state's extras. Each reader falls back to an
 * empty string or to zero when the state or its extras are null.
 */
package app.media.session;

import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.xiaomi.voiceassistant.mediaplay.NetWorkMedia;

import java.util.ArrayList;
import java.util.List;

public class PlaybackUtils {
    /**
     * Writes into the caller's Bundle and returns that same Bundle so the call can be chained; the
     * keys must match the ones the getters read.
     */
    public static Bundle putMediaInfo(Bundle extras, String url, long duration){
        extras.putString("media_url", url);
        extras.putLong("media_duration", duration);
        return extras;
    }

    /**
     * Each item's play URL becomes its media id, and the URL's hash code becomes its queue id, so
     * equal URLs share an id; a null or empty list gives an empty list.
     */
    public static ArrayList<MediaSessionCompat.QueueItem> toQueueItems(List<NetWorkMedia> netWorkMedia) {
        ArrayList<MediaSessionCompat.QueueItem> queueItems = new ArrayList<>();
        if (netWorkMedia != null && netWorkMedia.size() > 0) {
            for (NetWorkMedia item : netWorkMedia) {
                MediaDescriptionCompat descriptionCompat = new MediaDescriptionCompat.Builder()
                        .setMediaId(item.getPlayUrl())
                        .build();
                queueItems.add(
                        new MediaSessionCompat.QueueItem(
                                descriptionCompat,
                                item.getPlayUrl().hashCode()
                        ));
            }
        }
        return queueItems;
    }

    public static String getPlaylistId(PlaybackStateCompat mediaMetaData){
        String playlistId = "";
        if ( mediaMetaData != null ) {
            Bundle extras = mediaMetaData.getExtras();
            if ( extras != null ) {
                playlistId = extras.getString( "KEY_PLAYLIST_ID", "" );
            }
        }
        return playlistId;
    }

    public static long getMediaDuration(PlaybackStateCompat mediaMetaData){
        long mediaDuration = 0;
        if ( mediaMetaData != null ) {
            Bundle extras = mediaMetaData.getExtras();
            if ( extras != null ) {
                mediaDuration = extras.getLong( "media_duration", 0);
            }
        }
        return mediaDuration;
    }

    public static String getMediaUrl(PlaybackStateCompat mediaMetaData){
        String mediaUrl = "";
        if ( mediaMetaData != null ) {
            Bundle extras = mediaMetaData.getExtras();
            if ( extras != null ) {
                mediaUrl = extras.getString( "media_url", "" );
            }
        }
        return mediaUrl;
    }
}
