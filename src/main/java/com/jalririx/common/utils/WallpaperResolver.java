/*
 * Turns the saved wallpaper name into a drawable id by looking up the resource by name. It falls
 * back to wallpaper_01 when no name is stored or no drawable matches. It also saves a chosen
 * wallpaper's fields and keeps a static counter.
 */
package com.jalririx.common.utils;

import android.content.Context;

import com.jalririx.common.R;
import com.jalririx.common.bean.WallpaperResBean;

public class WallpaperResolver {

    /**
     * Starts at 1 and grows by one on each advanceWallpaperIndex call, with no upper bound.
     */
    public static int wallpaperIndex = 1;

    public static void advanceWallpaperIndex() {
        wallpaperIndex = wallpaperIndex + 1;
    }

    public static int getWallpaperResId(Context context) {
        String wallpaperName = SharedPreferenceUtils.getWallpaperName(context);
        if (wallpaperName == null) {
            return R.drawable.wallpaper_01;
        }

        int drawableId = getDrawableId(context, wallpaperName);
        // A name with no matching drawable resolves to 0, which sends it to the default.
        if (drawableId == 0) {
            return R.drawable.wallpaper_01;
        }
        return drawableId;
    }

    public static int getDrawableId(Context context, String drawableName) {
        int id = 0;
        if (drawableName != null) {
            // getIdentifier returns 0 when no drawable of that name exists in the app package.
            id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        return id;
    }

    public static int getWallpaperIndex() {
        return wallpaperIndex;
    }

    public static void saveWallpaper(Context context, WallpaperResBean.WallpaperCategorysBean.WallpapersBean selectedWallpaper) {
        SharedPreferenceUtils.saveWallpaperInfo(context, selectedWallpaper.getId(), selectedWallpaper.getWallpaper_name(), selectedWallpaper.getLight_color(), selectedWallpaper.getDark_color());
    }

}
