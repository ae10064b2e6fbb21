package app.wallpaper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;

import j0.u_2;

/**
 * Passes the fetched drawable into a WallpaperResource without decoding; a null drawable yields
 * null, which Glide treats as unable to decode.
 */
public class WallpaperResourceDecoder implements h0.e_2<WallpaperData, DrawableHolder> {
    public final Context context;

    public WallpaperResourceDecoder(Context context) {
        this.context = context;
    }


    @Nullable
    @Override
    public u_2<DrawableHolder> b(@NonNull WallpaperData source, int width, int height, @NonNull h0.d_2 options) {
        LogUtils.d("WallpaperResourceDecoder", "decode drawable:" + (source.getDrawable() != null));
        if (source.getDrawable() != null) {
            return new WallpaperResource(new DrawableHolder(source.getDrawable()));
        }
        return null;
    }

    @Override
    public boolean a(@NonNull WallpaperData source, @NonNull h0.d_2 options) {
        return true;
    }
}
