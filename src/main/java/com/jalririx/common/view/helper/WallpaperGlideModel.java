/*
 * Registers wallpaper loading components with Glide so that it can turn a WallpaperModel into a
 * DrawableHolder. The loader factory maps WallpaperModel to WallpaperData, then the decoder maps
 * WallpaperData to DrawableHolder; both receive the context.
 */
package com.jalririx.common.view.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import app.wallpaper.DrawableHolder;
import app.wallpaper.WallpaperData;
import app.wallpaper.WallpaperModel;
import app.wallpaper.WallpaperModelLoaderFactory;
import app.wallpaper.WallpaperResourceDecoder;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;

public class WallpaperGlideModel extends AppGlideModule implements GlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append places these after any components already registered for the same source and
        // result types.
        registry.append(WallpaperData.class, DrawableHolder.class, new WallpaperResourceDecoder(context))
                .append(WallpaperModel.class, WallpaperData.class, new WallpaperModelLoaderFactory(context));
    }
}
