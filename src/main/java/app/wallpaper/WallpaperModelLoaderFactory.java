/*
 * Glide factory that creates WallpaperModelLoader instances, all sharing the application context
 * captured at construction.
 */
package app.wallpaper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class WallpaperModelLoaderFactory implements ModelLoaderFactory<WallpaperModel, WallpaperData> {
    public final Context appContext;


    public WallpaperModelLoaderFactory(Context context) {
        // The application context is kept instead of the caller's, so the loaders do not hold an
        // Activity.
        this.appContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public ModelLoader<WallpaperModel, WallpaperData> build(@NonNull MultiModelLoaderFactory multiFactory) {
        return new WallpaperModelLoader(appContext);
    }

    @Override
    public void teardown() {
    }
}
