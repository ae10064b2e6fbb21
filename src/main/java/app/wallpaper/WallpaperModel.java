/*
 * Describes which wallpaper to load and how, and carries the loaded result back to a view. equals
 * and hashCode use only resId, imagePath, isBlur, blurRadius and inSampleSize, which lets the
 * model act as a Glide cache key. flipped, useBlur, allowCache, target and holder affect only how
 * the result is applied. applyToTarget installs the loaded holder on the target view and then
 * forgets the view.
 */
package app.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalririx.common.utils.LogUtils;

import java.util.Objects;

public class WallpaperModel {

    public boolean flipped;
    public boolean isBlur;
    public float blurRadius;
    public int resId;
    public String imagePath;
    public boolean useBlur;
    /**
     * -1 disables downsampling in the fetcher; any other value is passed to BitmapFactory as
     * inSampleSize.
     */
    public int inSampleSize;
    public View target;
    public DrawableHolder holder;
    public boolean allowCache = true;


    public void applyToTarget(DrawableHolder holder) {
        this.holder = holder;
        if (target != null && holder != null && holder.getBitmapDrawable() != null) {
            // With useBlur the bitmap is wrapped in a scrolling WallpaperDrawable, with flipped as
            // its vertical flag; otherwise the bitmap drawable is set directly.
            if (useBlur) {
                target.setBackground(new WallpaperDrawable(target.getContext(), holder.getBitmapDrawable(),
                        flipped));
            } else {
                target.setBackground(holder.getBitmapDrawable());
            }
            LogUtils.d("WallpaperModel", "mTarget:" + target.getId() + " context:" + target.getContext().getClass().getName());
            BitmapDrawable bitmapDrawable = holder.getBitmapDrawable();
            // prepareToDraw warms the bitmap's drawing caches before the first frame; a recycled
            // bitmap is skipped.
            if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null
                    && !bitmapDrawable.getBitmap().isRecycled())
                bitmapDrawable.getBitmap().prepareToDraw();

            target.postInvalidate();
        }
        // The view is cleared on every call, even when nothing was applied, so a repeated call
        // needs setmTarget again.
        target = null;
    }

    public boolean isBitmapInvalid() {
        // True when the holder, its drawable or its bitmap is missing, or when the bitmap is
        // recycled.
        return holder == null || holder.getBitmapDrawable() == null || holder.getBitmapDrawable().getBitmap() == null ||
                holder.getBitmapDrawable().getBitmap().isRecycled();
    }

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    public void setUseBlur(boolean useBlur) {
        this.useBlur = useBlur;
    }

    public boolean isSameModel(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WallpaperModel that = (WallpaperModel) o;
        // Only blur flag, blur radius and sample size are compared, so models for different images
        // with the same settings match.
        return isBlur == that.isBlur && Float.compare(that.blurRadius, blurRadius) == 0 &&
                inSampleSize == that.inSampleSize;
    }

    /**
     * Copies every field except target and shares the same holder.
     */
    public WallpaperModel(WallpaperModel source) {
        this.resId = source.resId;
        this.imagePath = source.imagePath;
        this.isBlur = source.isBlur;
        this.holder = source.holder;
        this.flipped = source.flipped;
        this.allowCache = source.allowCache;
        this.blurRadius = source.blurRadius;
        this.useBlur = source.useBlur;
        this.inSampleSize = source.inSampleSize;
    }

    public WallpaperModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WallpaperModel that = (WallpaperModel) o;
        return resId == that.resId && isBlur == that.isBlur && Float.compare(that.blurRadius
                , blurRadius) == 0 && Objects.equals(imagePath, that.imagePath) && inSampleSize == that.inSampleSize;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    @Override
    public int hashCode() {
        return Objects.hash(resId, imagePath, isBlur, blurRadius, inSampleSize);
    }

    public void setmTarget(View mTarget) {
        this.target = mTarget;
    }

    @NonNull
    @Override
    public String toString() {
        return "WallpaperModel{" +
                "mResId=" + resId +
                ", mImagePath='" + imagePath + '\'' +
                ", mIsBlur=" + isBlur +
                ",mInSampleSize=" + inSampleSize +
                ", mBlurRadius=" + blurRadius +
                '}';
    }

}
