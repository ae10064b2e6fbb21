/*
 * Adapts a MediaBrowserCompat.MediaItem to the app's MediaItem type, reading each field from the
 * item's description. Most getters tolerate a null wrapped item: extras, icon and tag come back
 * null, while title, subtitle, icon URI and media id come back as an empty string. Null values
 * read from the description are mapped to empty strings in the same way.
 */
package app.media2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.MediaItem;

public class MediaBrowserItem extends MediaItem {

    public final MediaBrowserCompat.MediaItem mediaItem;

    public MediaBrowserItem(MediaBrowserCompat.MediaItem item) {
        mediaItem = item;
    }

    @Nullable
    @Override
    public Bundle getExtras() {
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return null;
        }
        return mediaItem.getDescription().getExtras();
    }

    @Nullable
    @Override
    public Bitmap getIcon() {
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return null;
        }
        return mediaItem.getDescription().getIconBitmap();
    }

    @Nullable
    @Override
    public Object getTag() {
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return null;
        }
        // Returns the platform MediaDescription converted from the compat description, whereas
        // QueueMediaItem's tag is the compat description itself.
        return mediaItem.getDescription().getMediaDescription();
    }

    @NonNull
    @Override
    public CharSequence getTitle() {
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return "";
        }
        // The description's title is read here and its subtitle below, matching how
        // QueueMediaItem uses them.
        CharSequence title = mediaItem.getDescription().getTitle();
        return title != null ? title : "";
    }

    @Nullable
    @Override
    public String getIconUri() {
        // Unlike the other nullable getters, both a null item and a null icon URI yield an empty
        // string rather than null.
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return "";
        }
        Uri iconUri = mediaItem.getDescription().getIconUri();
        return iconUri == null ? "" : iconUri.toString();
    }

    @NonNull
    @Override
    public String getMediaId() {
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return "";
        }
        String mediaId = mediaItem.getMediaId();
        return mediaId == null ? "" : mediaId;
    }

    @NonNull
    @Override
    public CharSequence getSubtitle() {
        MediaBrowserCompat.MediaItem mediaItem = this.mediaItem;
        if (mediaItem == null) {
            return "";
        }
        CharSequence subtitle = mediaItem.getDescription().getSubtitle();
        return subtitle != null ? subtitle : "";
    }

    /**
     * These two flags come from the wrapped item's own flags and, unlike the other getters,
     * require a non-null item.
     */
    @Override
    public boolean isBrowsable() {
        return mediaItem.isBrowsable();
    }

    @Override
    public boolean isPlayable() {
        return mediaItem.isPlayable();
    }
}
