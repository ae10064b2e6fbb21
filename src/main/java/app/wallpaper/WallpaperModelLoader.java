/*
 * Glide model loader that turns each WallpaperModel into a fetch keyed by the model itself.
 */
package app.wallpaper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public class WallpaperModelLoader implements ModelLoader<WallpaperModel, WallpaperData> {
    public final Context context;

    public WallpaperModelLoader(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<WallpaperData> buildLoadData(@NonNull WallpaperModel imageModel, int width, int height, @NonNull Options options) {
        // ObjectKey relies on the model's equals and hashCode, so models differing only in
        // flipped, useBlur or target share cached results. The requested width, height and options
        // are ignored.
        return new ModelLoader.LoadData<>(new ObjectKey(imageModel), new WallpaperDataFetcher(imageModel, context));
    }

    @Override
    public boolean handles(@NonNull WallpaperModel imageModel) {
        return true;
    }
}
