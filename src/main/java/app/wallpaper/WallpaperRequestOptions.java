/*
 * A subclass of z0.f_2 whose overrides call the parent method and cast the result to
 * WallpaperRequestOptions, so chained option calls keep this type. WallpaperRequestManager.A wraps
 * option objects of other types in a new instance of it. No override adds behaviour, and since the
 * class is final each cast targets exactly this class. A parent result of any other class throws
 * ClassCastException.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class WallpaperRequestOptions extends z0.f_2 {
    /**
     * Class<?> accepts any class; it is passed on unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions h(@NonNull Class<?> decodeClass) {
        return (WallpaperRequestOptions) super.h(decodeClass);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions i(@NonNull j0.j_2 diskCacheStrategy) {
        return (WallpaperRequestOptions) super.i(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions j(@NonNull DownsampleStrategy downsampleStrategy) {
        return (WallpaperRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions k(@DrawableRes int resourceId) {
        return (WallpaperRequestOptions) super.k(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions l(@Nullable Drawable drawable) {
        return (WallpaperRequestOptions) super.l(drawable);
    }

    @Override
    @NonNull
    public WallpaperRequestOptions X() {
        return (WallpaperRequestOptions) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions Y() {
        return (WallpaperRequestOptions) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions Z() {
        return (WallpaperRequestOptions) super.Z();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions a0() {
        return (WallpaperRequestOptions) super.a0();
    }

    /**
     * Both sizes pass through unchanged; this override checks no range.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions e0(int overrideWidth, int overrideHeight) {
        return (WallpaperRequestOptions) super.e0(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions f0(@DrawableRes int placeholderResId) {
        return (WallpaperRequestOptions) super.f0(placeholderResId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions g0(@Nullable Drawable placeholderDrawable) {
        return (WallpaperRequestOptions) super.g0(placeholderDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions h0(@NonNull Priority priority) {
        return (WallpaperRequestOptions) super.h0(priority);
    }

    /**
     * Y ties the value type to the option's type, so the compiler rejects a mismatched value.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> WallpaperRequestOptions l0(@NonNull h0.c_2<Y> option, @NonNull Y value) {
        return (WallpaperRequestOptions) super.l0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions m0(@NonNull h0.b_2 signature) {
        return (WallpaperRequestOptions) super.m0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions n0(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (WallpaperRequestOptions) super.n0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions o0(boolean skipMemoryCache) {
        return (WallpaperRequestOptions) super.o0(skipMemoryCache);
    }

    /**
     * Only Bitmap transformations fit this parameter type.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions q0(@NonNull h0.g_2<Bitmap> transformation) {
        return (WallpaperRequestOptions) super.q0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions t0(boolean isTransformationAllowed) {
        return (WallpaperRequestOptions) super.t0(isTransformationAllowed);
    }

    /**
     * WallpaperRequestManager.A calls this on a fresh instance with the options it received; the
     * parameter is typed z0.a_2<?>, wider than this class.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestOptions b(@NonNull z0.a_2<?> o) {
        return (WallpaperRequestOptions) super.b(o);
    }

    @Override
    @NonNull
    public WallpaperRequestOptions e() {
        return (WallpaperRequestOptions) super.e();
    }

    /**
     * The cast holds only if the parent's copy keeps this runtime class.
     */
    @Override
    @CheckResult
    public WallpaperRequestOptions clone() {
        return (WallpaperRequestOptions) super.clone();
    }
}
