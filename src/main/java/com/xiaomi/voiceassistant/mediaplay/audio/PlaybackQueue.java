package com.xiaomi.voiceassistant.mediaplay.audio;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of AudioPlayService: the items of the current playlist, the one playing, and the
 * metadata the media session shows for it.
 */
public class PlaybackQueue {

    public interface PlaylistListener {
        void onQueueUpdated(String playlistId, List<MediaSessionCompat.QueueItem> playlist);

        void onMetadataChanged(MediaMetadataCompat metadataCompat);

        void onMetadataUnavailable();
    }

    public final PlaylistListener listener;
    public List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
    public int currentIndex;
    public long currentDuration;

    public PlaybackQueue(PlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the queue; the item with the given media id (or the first one) becomes current.
     */
    public void setCurrentQueue(String title, List<MediaSessionCompat.QueueItem> items, String mediaId) {
        queue = items != null ? new ArrayList<>(items) : new ArrayList<>();
        currentIndex = 0;
        for (int i = 0; i < queue.size(); i++) {
            if (TextUtils.equals(queue.get(i).getDescription().getMediaId(), mediaId)) {
                currentIndex = i;
                break;
            }
        }
        currentDuration = 0;
        listener.onQueueUpdated(title, queue);
        updateMetadata();
    }

    public MediaSessionCompat.QueueItem getCurrentItem() {
        return currentIndex >= 0 && currentIndex < queue.size() ? queue.get(currentIndex) : null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getQueueSize() {
        return queue.size();
    }

    /**
     * Moves the current item by the amount; false when that leaves the queue.
     */
    public boolean skipQueuePosition(int amount) {
        int index = currentIndex + amount;
        if (index < 0 || index >= queue.size()) {
            return false;
        }
        currentIndex = index;
        currentDuration = 0;
        updateMetadata();
        return true;
    }

    public void setCurrentDuration(long duration) {
        if (duration != currentDuration) {
            currentDuration = duration;
            updateMetadata();
        }
    }

    public void updateMetadata() {
        MediaSessionCompat.QueueItem item = getCurrentItem();
        if (item == null) {
            listener.onMetadataUnavailable();
            return;
        }
        listener.onMetadataChanged(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, item.getDescription().getMediaId())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentDuration)
                .build());
    }
}
