/*
 * Final decode step: wraps the fetched WallpaperData's drawable in a DrawableHolder resource with
 * no further processing.
 */
package app.wallpaper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

public class WallpaperResourceDecoder implements ResourceDecoder<WallpaperData, DrawableHolder> {
    public final Context context;

    public WallpaperResourceDecoder(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public Resource<DrawableHolder> decode(@NonNull WallpaperData source, int width, int height, @NonNull Options options) {
        LogUtils.d("WallpaperResourceDecoder", "decode drawable:" + (source.getDrawable() != null));
        // A missing drawable yields null, which Glide treats as no resource from this decoder.
        // Width, height and options are not used.
        if (source.getDrawable() != null) {
            return new WallpaperResource(new DrawableHolder(source.getDrawable()));
        }
        return null;
    }

    @Override
    public boolean handles(@NonNull WallpaperData source, @NonNull Options options) {
        // Claims every WallpaperData, so this decoder is always tried.
        return true;
    }
}
