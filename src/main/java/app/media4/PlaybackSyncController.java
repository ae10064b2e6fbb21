/*
 * Controller variant that reports position straight from the stored playback state, requires the
 * main thread and does not publish metadata. Its tick is replaced: tickPlayback does nothing,
 * scheduleTick posts message 1 after one second, and advancePosition refreshes the playback state.
 * A change of state code notifies MediaCallbackHelper. Titles can take lyrics from DISPLAY_TITLE
 * or fall back to CUSTOM_FIELD_TITLE.
 */
package app.media4;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media5.MediaCallbackHelper;
import app.media7.MediaGeneralUtils;
import callback.AlbumArtCallback;

public class PlaybackSyncController extends MediaController2 {

    public PlaybackSyncController(@NonNull Context context) {
        super(context);
    }

    @Override
    public long getPositionMs() {
        // Returns the raw position of the stored state, not advanced by elapsed time, or 0 when no
        // state is known.
        PlaybackStateCompat state = this.playbackState;
        if (state == null) {
            return 0L;
        }
        return state.getPosition();
    }

    @Override
    public boolean requiresMainThread() {
        return true;
    }

    @Override
    public void fillPlaybackInfo(@NonNull AlbumArtCallback callback) {
        // Pushes the cached metadata, playback state, queue and art to the callback in one call.
        callback.onMetadataChanged(getPackageName(), metadata);
        callback.onPlaybackStateChanged(getPackageName(), playbackState);
        callback.onPlayListChanged(getPackageName(), buildQueueItems(), 0, queueStatus);
        callback.onAlbumArtChanged(artUri, artBitmap, thumbBitmap);
    }

    @Override
    public void tickPlayback() {
    }

    @Override
    public void scheduleTick() {
        // A single message 1 is posted one second later, with no pending messages removed first.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    @Override
    public void advancePosition() {
        refreshPlaybackState();
    }

    @Override
    public void applyPlaybackState(PlaybackStateCompat state, boolean dropOutdated, boolean forceUpdate) {
        // This is compared before calling super, against the state held before this update. For
        // example, PLAYING to PAUSED counts as a change, while PLAYING to PLAYING does not unless
        // forceUpdate is set.
        boolean statusChanged = forceUpdate ||
                playbackState == null ||
                state == null ||
                playbackState.getState() != state.getState();
        // dropOutdated is always passed as false, whatever the caller gave.
        super.applyPlaybackState(state, false, forceUpdate);
        if (statusChanged) {
            MediaCallbackHelper.getInstance().dispatchMediaReady(getPackageName());
        }
        // trackDau runs on every call, whether or not the state changed.
        trackDau();
    }

    @Override
    public boolean shouldPublishMetadata() {
        return false;
    }

    @Override
    public boolean needsLyricFallback() {
        return true;
    }

    @Override
    public void updateLyricTitles(@NonNull MediaMetadataCompat metadata) {
        super.updateLyricTitles(metadata);

        String simpleTitle_ = MediaGeneralUtils.getMetadataString(metadata, "android.media.metadata.TITLE");
        // With no TITLE, the simple title comes from CUSTOM_FIELD_TITLE only if fallback is
        // already active.
        if (TextUtils.isEmpty(simpleTitle_)) {
            if (lyricFallbackActive) {
                simpleTitle = MediaGeneralUtils.getMetadataString(metadata, "android.media.metadata.CUSTOM_FIELD_TITLE");
            }
        } else {
            String displayTitle = MediaGeneralUtils.getMetadataString(metadata, "android.media.metadata.DISPLAY_TITLE");
            // A DISPLAY_TITLE that differs from TITLE is stored as lastLyric and turns fallback
            // on. For example, TITLE "Song" with DISPLAY_TITLE "la la" activates it.
            if (!TextUtils.isEmpty(displayTitle) && !simpleTitle_.equals(displayTitle)) {
                lastLyric = displayTitle;
                lyricFallbackActive = true;
            }
        }
    }

    @Nullable
    @Override
    public String getWholeLyrics(@NonNull MediaMetadataCompat metadata) {
        // Whole lyrics are read from DISPLAY_DESCRIPTION.
        return metadata.getString("android.media.metadata.DISPLAY_DESCRIPTION");
    }
}
