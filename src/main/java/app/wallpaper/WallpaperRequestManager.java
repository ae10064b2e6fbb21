/*
 * A RequestManager subclass that makes its builders WallpaperRequestBuilder instances and hands
 * the parent only WallpaperRequestOptions. b(Class) creates the builders, and the other overrides
 * cast the parent's result. Those casts succeed only when the parent returns a
 * WallpaperRequestBuilder, such as one made by b(Class).
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import w0.p_2;

public class WallpaperRequestManager extends RequestManager {
    /**
     * Arguments go straight to RequestManager; this class adds no state.
     */
    public WallpaperRequestManager(@NonNull Glide glide, @NonNull w0.l_2 lifecycle, @NonNull p_2 treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options of another type never reach the parent as they are: a new WallpaperRequestOptions is
     * built, given them through its b, and that object is passed instead.
     */
    @Override
    public void A(@NonNull z0.f_2 options) {
        if (options instanceof WallpaperRequestOptions) {
            super.A(options);
        } else {
            super.A(new WallpaperRequestOptions().b(options));
        }
    }

    /**
     * Uses the parent's a and b fields and this manager; every call makes a new builder, nothing
     * is cached.
     */
    @Override
    @CheckResult
    @NonNull
    public <ResourceType> WallpaperRequestBuilder<ResourceType> b(@NonNull Class<ResourceType> resourceClass) {
        return new WallpaperRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    /**
     * Cast only; a builder of another type from the parent throws ClassCastException.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Bitmap> j() {
        return (WallpaperRequestBuilder) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> l() {
        return (WallpaperRequestBuilder) super.l();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> q(@Nullable Bitmap bitmap) {
        return (WallpaperRequestBuilder) super.q(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> r(@Nullable Uri uri) {
        return (WallpaperRequestBuilder) super.r(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> s(@Nullable File file) {
        return (WallpaperRequestBuilder) super.s(file);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> t(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (WallpaperRequestBuilder) super.t(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> u(@Nullable Object model) {
        return (WallpaperRequestBuilder) super.u(model);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<Drawable> v(@Nullable String string) {
        return (WallpaperRequestBuilder) super.v(string);
    }
}
