package listener;

import com.jalririx.common.bean.WallpaperResBean;

/**
 * Receives the wallpaper picked in the car settings wallpaper list (WallpaperAdapter).
 */
public interface SettingsCallback {
    void onWallpaperSelected(WallpaperResBean.WallpaperCategorysBean.WallpapersBean wallpaper);
}
