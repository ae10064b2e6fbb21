/*
 * Controller variant that turns on the lyric fallback and, while it is active, uses the ALBUM
 * string as the simple title. It keeps the last TITLE string in lastLyric. The first non-empty
 * title is stored without activating fallback. A later, different title switches fallback on, and
 * from then on every non-empty title keeps it on.
 */
package app.media4;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.media7.MediaGeneralUtils;

public class AlbumMetadataController extends MediaController2 {
    public AlbumMetadataController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean needsLyricFallback() {
        return true;
    }

    @Override
    public void updateLyricTitles(@NonNull MediaMetadataCompat metadata) {
        simpleTitle = MediaGeneralUtils.getTitle(metadata);
        String displayTitle = MediaGeneralUtils.getMetadataString(metadata, "android.media.metadata.TITLE");
        if (!TextUtils.isEmpty(displayTitle)) {
            // An empty or missing TITLE leaves both lastLyric and lyricFallbackActive unchanged.
            if (TextUtils.isEmpty(lastLyric)) {
                lastLyric = displayTitle;
                lyricFallbackActive = false;
            } else if (lyricFallbackActive || !lastLyric.equals(displayTitle)) {
                lastLyric = displayTitle;
                lyricFallbackActive = true;
            }
        }
        if (lyricFallbackActive) {
            simpleTitle = MediaGeneralUtils.getMetadataString(metadata, "android.media.metadata.ALBUM");
        }
    }
}
