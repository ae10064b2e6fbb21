/*
 * Controller variant that requires the main thread and treats every isMediaDescription key as
 * false. It always reports feature 16 as supported and prefers DISPLAY_ICON_URI from the metadata
 * bundle as album art.
 */
package app.media4;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

public class LogoUriController extends MediaController2 {

    public LogoUriController(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean requiresMainThread() {
        return true;
    }

    @Override
    public boolean hasFlag(long supportedMediaActions, long feature) {
        // 16 = ACTION_SKIP_TO_PREVIOUS
        if (16L == feature) {
            return true;
        }
        return super.hasFlag(supportedMediaActions, feature);
    }

    @Override
    public boolean isMediaDescription(@Nullable Object key) {
        return false;
    }

    @Nullable
    @Override
    public Uri getAlbumArtUri(@NonNull MediaMetadataCompat metadata) {
        // The value is read straight from the bundle. An empty or missing string, or a parse
        // exception (which is logged), falls through to the base class lookup.
        String uri = metadata.getBundle().getString("android.media.metadata.DISPLAY_ICON_URI");
        if (!TextUtils.isEmpty(uri)) {
            try {
                return Uri.parse(uri);
            } catch (Exception e) {
                LogUtils.d("AppMediaController", getPackageName() + " getUseLogoUri error: " + e.getMessage());
            }
        }
        return super.getAlbumArtUri(metadata);
    }
}
