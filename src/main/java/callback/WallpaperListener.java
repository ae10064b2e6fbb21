package callback;

import com.jalririx.launcher.settings.car.view.SetUpRoundImageView;

/**
 * Told by the wallpaper lists when a thumbnail view is picked and which wallpaper it shows.
 */
public interface WallpaperListener<T> {
    void onViewSelected(SetUpRoundImageView view);

    void onWallpaperSelected(T wallpaper);
}
