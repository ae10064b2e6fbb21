/*
 * Lets an implementer that is a View ask CarWallpaperManager to load the wallpaper onto itself,
 * passing 25 when enabled and 0 otherwise.
 */
package app.view.effect;

import android.content.Context;
import android.view.View;

import app.wallpaper.CarWallpaperManager;

public interface ViewEffect {
    default void applyEffect(Context context, boolean enable) {
        if(this instanceof View) {
            CarWallpaperManager.getInstance().loadWallpaper(context, (View) this, enable, enable ? 25F : 0F);
        }
    }
}
