/*
 * Controller variant that reads whole lyrics from the LYRIC metadata string and treats the first
 * id after a stored id of "0" as not new.
 */
package app.media4;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LyricController extends MediaController2 {

    public LyricController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean isNewMedia(String mediaId) {
        // When the stored id is "0", the incoming id replaces it and false is returned without the
        // base check. For example, "0" then "abc" is not new, and "abc" is stored.
        if (!TextUtils.isEmpty(lastMediaId) && "0".equals(lastMediaId)) {
            lastMediaId = mediaId;
            return false;
        }
        return super.isNewMedia(mediaId);
    }

    @Nullable
    @Override
    public String getWholeLyrics(@NonNull MediaMetadataCompat metadata) {
        return metadata.getString("android.media.metadata.LYRIC");
    }
}
