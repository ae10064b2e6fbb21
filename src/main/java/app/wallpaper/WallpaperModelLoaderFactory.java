package app.wallpaper;

import android.content.Context;

import androidx.annotation.NonNull;

import n0.n_2;
import n0.o_2;
import n0.r_2;

public class WallpaperModelLoaderFactory implements o_2<WallpaperModel, WallpaperData> {
    public final Context appContext;


    /**
     * Keeps the application context, so loaders do not hold an Activity.
     */
    public WallpaperModelLoaderFactory(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @NonNull
    @Override
    public n_2<WallpaperModel, WallpaperData> b(@NonNull r_2 multiFactory) {
        return new WallpaperModelLoader(appContext);
    }


}
