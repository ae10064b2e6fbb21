package app.wallpaper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import n0.n_2;

/**
 * Loader that accepts every WallpaperModel and pairs a key built from the model with a new
 * fetcher.
 */
public class WallpaperModelLoader implements n_2<WallpaperModel, WallpaperData> {
    public final Context context;

    public WallpaperModelLoader(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public n_2.a_2<WallpaperData> b(@NonNull WallpaperModel imageModel, int width, int height, @NonNull h0.d_2 options) {
        return new n_2.a_2<>(new c1.d_2(imageModel), new WallpaperDataFetcher(imageModel, context));
    }

    @Override
    public boolean a(@NonNull WallpaperModel imageModel) {
        return true;
    }
}
