package media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import app.media2.MediaBrowserItem;
import app.media2.MediaDisplayItem;
import app.media2.QueueMediaItem;

/**
 * One entry of a music app's browse tree, queue or song list, whatever its source: a browser
 * item, a session queue item or a song/folder of the music API.
 */
public abstract class MediaItem {

    @NonNull
    public abstract String getMediaId();

    @NonNull
    public abstract CharSequence getTitle();

    @NonNull
    public abstract CharSequence getSubtitle();

    @Nullable
    public abstract String getIconUri();

    public abstract boolean isBrowsable();

    public abstract boolean isPlayable();

    @Nullable
    public Bitmap getIcon() {
        return null;
    }

    @Nullable
    public Bundle getExtras() {
        return null;
    }

    /**
     * The source's own description object (the platform MediaDescription for browser and queue
     * items), or null.
     */
    @Nullable
    public Object getTag() {
        return null;
    }

    @Nullable
    public Object getDescription() {
        return getTag();
    }

    public boolean isValid() {
        return true;
    }

    /** The browse-tree content style hint of the item (1 list, 2 grid), or 0. */
    private int contentStyle() {
        Bundle extras = getExtras();
        return extras == null ? 0 : extras.getInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 0);
    }

    public boolean isListLayout() {
        return contentStyle() == 1;
    }

    public boolean isGridLayout() {
        return contentStyle() == 2;
    }

    public boolean isUserFolder() {
        return false;
    }

    @NonNull
    public static MediaItem from(MediaBrowserCompat.MediaItem item) {
        return new MediaBrowserItem(item);
    }

    @NonNull
    public static List<MediaItem> fromList(@Nullable List<MediaBrowserCompat.MediaItem> items) {
        List<MediaItem> list = new ArrayList<>();
        if (items != null) {
            for (MediaBrowserCompat.MediaItem item : items) {
                list.add(new MediaBrowserItem(item));
            }
        }
        return list;
    }

    @NonNull
    public static List<MediaItem> fromQueueItems(@Nullable List<MediaSessionCompat.QueueItem> items) {
        List<MediaItem> list = new ArrayList<>();
        if (items != null) {
            for (MediaSessionCompat.QueueItem item : items) {
                list.add(new QueueMediaItem(item));
            }
        }
        return list;
    }

    @NonNull
    public static MediaItem fromFolder(Data.FolderInfo folder) {
        return new MediaDisplayItem(folder);
    }

    @NonNull
    public static List<MediaItem> fromFolders(@Nullable List<Data.FolderInfo> folders) {
        List<MediaItem> list = new ArrayList<>();
        if (folders != null) {
            for (Data.FolderInfo folder : folders) {
                list.add(new MediaDisplayItem(folder));
            }
        }
        return list;
    }

    @NonNull
    public static List<MediaItem> fromSongs(@Nullable List<Data.Song> songs) {
        List<MediaItem> list = new ArrayList<>();
        if (songs != null) {
            for (Data.Song song : songs) {
                list.add(new MediaDisplayItem(song));
            }
        }
        return list;
    }
}
