/*
 * Controller variant that sets shouldSkipArtUri, turns off the lyric fallback and adds a second
 * album art source. getAlbumArtUri uses the base class result first. Only when that is null does
 * it parse the hicar.media.metadata.ICON_URL string.
 */
package app.media4;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

public class HiCarLogoController extends MediaController2 {

    public HiCarLogoController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean shouldSkipArtUri() {
        return true;
    }

    @Override
    public boolean needsLyricFallback() {
        return false;
    }

    @Nullable
    @Override
    public Uri getAlbumArtUri(@NonNull MediaMetadataCompat metadata) {
        Uri uri = super.getAlbumArtUri(metadata);
        if (uri != null) {
            return uri;
        }
        // Any exception while reading or parsing the icon string is logged and ends in null
        // instead of propagating.
        try {
            String uriStr = metadata.getString("hicar.media.metadata.ICON_URL");
            // An empty or missing icon string also yields null.
            if (!TextUtils.isEmpty(uriStr)) {
                return Uri.parse(uriStr);
            }
        } catch (Exception e) {
            LogUtils.printLog("AppMediaController", getPackageName() + " getUseLogoUri error: " + e.getMessage());
        }
        return null;
    }
}
