/*
 * Adapts a MediaSessionCompat.QueueItem from a playback queue to the app's MediaItem type. Every
 * getter goes through getMediaDescription, which yields null when the queue item is null, and then
 * reads one field of the description. Nullable getters pass nulls through, while title, subtitle
 * and media id fall back to an empty string. Queue entries are treated as playable leaves and are
 * never browsable.
 */
package app.media2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.MediaItem;

public class QueueMediaItem extends MediaItem {

    public final MediaSessionCompat.QueueItem queueItem;

    public QueueMediaItem(MediaSessionCompat.QueueItem item) {
        queueItem = item;
    }

    @Nullable
    @Override
    public Bundle getExtras() {
        MediaDescriptionCompat mediaDescriptionCompat = getMediaDescription();
        return mediaDescriptionCompat == null ? null : mediaDescriptionCompat.getExtras();
    }

    @Nullable
    @Override
    public Bitmap getIcon() {
        MediaDescriptionCompat mediaDescriptionCompat = getMediaDescription();
        return mediaDescriptionCompat == null ? null : mediaDescriptionCompat.getIconBitmap();
    }

    @Nullable
    @Override
    public String getIconUri() {
        MediaDescriptionCompat mediaDescriptionCompat = getMediaDescription();
        if (mediaDescriptionCompat == null) {
            return null;
        }
        // A missing icon URI stays null here, whereas MediaBrowserItem returns "".
        Uri iconUri = mediaDescriptionCompat.getIconUri();
        return iconUri == null ? null : iconUri.toString();
    }

    @Nullable
    @Override
    public Object getTag() {
        // The tag is the compat description itself, or null when there is no queue item.
        return getMediaDescription();
    }

    @NonNull
    @Override
    public String getMediaId() {
        MediaDescriptionCompat mediaDescriptionCompat = getMediaDescription();
        if (mediaDescriptionCompat == null) {
            return "";
        }
        String mediaId = mediaDescriptionCompat.getMediaId();
        return mediaId == null ? "" : mediaId;
    }

    @NonNull
    @Override
    public CharSequence getSubtitle() {
        MediaDescriptionCompat mediaDescriptionCompat = getMediaDescription();
        if (mediaDescriptionCompat == null) {
            return "";
        }
        CharSequence subtitle = mediaDescriptionCompat.getSubtitle();
        return subtitle == null ? "" : subtitle;
    }

    @NonNull
    @Override
    public CharSequence getTitle() {
        MediaDescriptionCompat mediaDescriptionCompat = getMediaDescription();
        if (mediaDescriptionCompat == null) {
            return "";
        }
        CharSequence title = mediaDescriptionCompat.getTitle();
        return title == null ? "" : title;
    }

    @Override
    public boolean isBrowsable() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    /**
     * Shared entry point for every getter; because it is final, subclasses cannot change where the
     * description comes from, and it does not throw for a null queue item.
     */
    @Nullable
    public final MediaDescriptionCompat getMediaDescription() {
        return queueItem == null ? null : queueItem.getDescription();
    }
}
