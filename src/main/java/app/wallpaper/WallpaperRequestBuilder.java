/*
 * A RequestBuilder subclass whose overrides each call the parent method with the same arguments
 * and cast the result to WallpaperRequestBuilder, so chained calls keep this type.
 * WallpaperRequestManager.b(Class) creates these builders. No override adds behaviour of its own.
 * Each cast assumes the parent returned a WallpaperRequestBuilder and throws ClassCastException
 * otherwise.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

public class WallpaperRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Arguments go straight to RequestBuilder's constructor; this class adds no state.
     */
    public WallpaperRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The parameter takes any z0.a_2 type argument, so option objects of other subclasses are
     * accepted too.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> b(@NonNull z0.a_2<?> requestOptions) {
        return (WallpaperRequestBuilder) super.b(requestOptions);
    }

    /**
     * The cast holds only if the parent's copy keeps this runtime class; a copy of another class
     * throws ClassCastException here.
     */
    @Override
    @CheckResult
    public WallpaperRequestBuilder<TranscodeType> clone() {
        return (WallpaperRequestBuilder) super.clone();
    }

    /**
     * Class<?> accepts any class; it is passed on unchanged.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> h(@NonNull Class<?> decodeClass) {
        return (WallpaperRequestBuilder) super.h(decodeClass);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> i(@NonNull j0.j_2 diskCacheStrategy) {
        return (WallpaperRequestBuilder) super.i(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> j(@NonNull DownsampleStrategy strategy) {
        return (WallpaperRequestBuilder) super.j(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> k(@DrawableRes int resourceId) {
        return (WallpaperRequestBuilder) super.k(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> l(@Nullable Drawable drawable) {
        return (WallpaperRequestBuilder) super.l(drawable);
    }

    /**
     * Nullable sources here and in the overloads below are passed on as given; none adds null
     * handling.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> H0(@Nullable Bitmap bitmap) {
        return (WallpaperRequestBuilder) super.H0(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> I0(@Nullable Uri uri) {
        return (WallpaperRequestBuilder) super.I0(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> J0(@Nullable File file) {
        return (WallpaperRequestBuilder) super.J0(file);
    }

    /**
     * The boxed Integer may be null and is marked as either a drawable or a raw resource id for
     * lint.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> K0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (WallpaperRequestBuilder) super.K0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> L0(@Nullable Object model) {
        return (WallpaperRequestBuilder) super.L0(model);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> M0(@Nullable String string) {
        return (WallpaperRequestBuilder) super.M0(string);
    }

    @Override
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> X() {
        return (WallpaperRequestBuilder) super.X();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> Y() {
        return (WallpaperRequestBuilder) super.Y();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> Z() {
        return (WallpaperRequestBuilder) super.Z();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> a0() {
        return (WallpaperRequestBuilder) super.a0();
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> d0(int retryCount) {
        return (WallpaperRequestBuilder) super.d0(retryCount);
    }

    /**
     * Both sizes pass through unchanged; this override checks no range.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> e0(int overrideWidth, int overrideHeight) {
        return (WallpaperRequestBuilder) super.e0(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> f0(@DrawableRes int placeholderResId) {
        return (WallpaperRequestBuilder) super.f0(placeholderResId);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> g0(@Nullable Drawable placeholderDrawable) {
        return (WallpaperRequestBuilder) super.g0(placeholderDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> h0(@NonNull Priority priority) {
        return (WallpaperRequestBuilder) super.h0(priority);
    }

    /**
     * Y ties the value type to the option's type, so the compiler rejects a mismatched value.
     */
    @Override
    @CheckResult
    @NonNull
    public <Y> WallpaperRequestBuilder<TranscodeType> l0(@NonNull h0.c_2<Y> option, @NonNull Y value) {
        return (WallpaperRequestBuilder) super.l0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> m0(@NonNull h0.b_2 signature) {
        return (WallpaperRequestBuilder) super.m0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> n0(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return (WallpaperRequestBuilder) super.n0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> o0(boolean skipMemoryCache) {
        return (WallpaperRequestBuilder) super.o0(skipMemoryCache);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> Q0(float thumbSizeMultiplier) {
        return (WallpaperRequestBuilder) super.Q0(thumbSizeMultiplier);
    }

    /**
     * Only Bitmap transformations fit this parameter type.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> q0(@NonNull h0.g_2<Bitmap> transformation) {
        return (WallpaperRequestBuilder) super.q0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> t0(boolean isTransformationAllowed) {
        return (WallpaperRequestBuilder) super.t0(isTransformationAllowed);
    }

    /**
     * The listener is typed by TranscodeType, so it must handle this builder's result type.
     */
    @Override
    @CheckResult
    @NonNull
    public WallpaperRequestBuilder<TranscodeType> u0(@Nullable z0.e_2<TranscodeType> requestListener) {
        return (WallpaperRequestBuilder) super.u0(requestListener);
    }
}
