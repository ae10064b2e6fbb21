/*
 * Draws a wallpaper bitmap center-cropped to the window's aspect ratio and shifted by a scroll
 * offset, and forwards the other Drawable calls to the wrapped BitmapDrawable. The constructor
 * reads the window size and the offset from CarWallpaperManager: docker width when vertical,
 * wallpaper width otherwise. setBitmapDrawable then builds the rectangles and registers this
 * object as the wrapped drawable's callback. draw recomputes the crop on every frame and picks one
 * of four canvas shifts, based on vertical and on whether the window is portrait or the layout is
 * fixed. Invalidate and schedule requests from the wrapped drawable are re-raised as this
 * drawable's own.
 */
package app.wallpaper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Insets;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.graphics.drawable.DrawableCompat;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;

import display.DisplayStatus;

public class WallpaperDrawable extends Drawable implements Drawable.Callback {
    public BitmapDrawable mBitmapDrawable;
    /**
     * When true, the portrait-style offset is used even on a landscape window.
     */
    public boolean fixed;
    /**
     * Pixel shift for the image; 0 is treated as unknown and is re-read from CarWallpaperManager
     * on the next draw.
     */
    public int scrollOffset;
    public final boolean vertical;
    public final boolean portrait;
    public Rect srcRect;
    /**
     * Starts as the full window; some draw branches overwrite its top and bottom, and those edits
     * persist until setBitmapDrawable builds a new one.
     */
    public Rect destRect;

    public final int windowWidth;
    public final int windowHeight;
    public WallpaperDrawable(Context context, BitmapDrawable bitmapDrawable, boolean vertical) {
        // fixed comes from the simple-card-layout preference.
        this(context, bitmapDrawable, vertical, SharedPreferenceUtils.isSimpleCardLayout(context));
    }

    public BitmapDrawable getBitmapDrawable() {
        return mBitmapDrawable;
    }

    public final void setBitmapDrawable(BitmapDrawable bitmapDrawable) {
        // Detaching the old drawable stops it from invalidating this wrapper after it is replaced.
        if (mBitmapDrawable != null) {
            mBitmapDrawable.setCallback(null);
        }
        mBitmapDrawable = bitmapDrawable;
        if (mBitmapDrawable != null) {
            mBitmapDrawable.setCallback(this);
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null) {
                // This full-bitmap source is replaced by the crop on the first draw. Both
                // rectangles stay unset when the bitmap is null.
                srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                destRect = new Rect(0, 0, windowWidth, windowHeight);//按比例计算,不超出屏幕
            }
        }
    }

    public WallpaperDrawable(Context context, BitmapDrawable bitmapDrawable, boolean vertical, boolean fixed) {
        if (vertical) {
            scrollOffset = CarWallpaperManager.getInstance().getDockerWidth();
        } else {
            scrollOffset = CarWallpaperManager.getInstance().getWallpaperWidth();
        }
        Point point = DisplayStatus.getWindowSize(context);
        // The window size must be assigned before setBitmapDrawable runs, because it builds
        // destRect from these values.
        windowWidth = point.x;
        windowHeight = point.y;

        this.vertical = vertical;
        // A square window counts as landscape.
        portrait = windowHeight > windowWidth;
        this.fixed = fixed;
        setBitmapDrawable(bitmapDrawable);
        LogUtils.d("WallPaperDrawableHelper", "windowWidth:" + windowWidth + "windowHeight:" + windowHeight);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn while the bitmap is missing or recycled.
        if (mBitmapDrawable != null && mBitmapDrawable.getBitmap() != null
                && !mBitmapDrawable.getBitmap().isRecycled()) {
            if (scrollOffset == 0) {
                scrollOffset = vertical ? CarWallpaperManager.getInstance().getDockerWidth()
                        : CarWallpaperManager.getInstance().getWallpaperWidth();
            }

            Bitmap bitmap = mBitmapDrawable.getBitmap();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            //计算缩放
            float scaleX = (float) windowWidth / bitmapWidth;
            float scaleY = (float) windowHeight / bitmapHeight;
            // Taking the larger scale keeps the crop inside the bitmap. Example: a 1920x720 window
            // and a 2560x1440 bitmap give scales 0.75 and 0.5, so scale is 0.75. The crop is
            // 2560x960 at left 0, top 240, giving srcRect (0,240,2560,1200) with the overflow cut
            // evenly from top and bottom.
            float scale = Math.max(scaleX, scaleY);

            //计算缩放后的新尺寸
            int scaledWidth = (int) (windowWidth / scale);
            int scaledHeight = (int) (windowHeight / scale);

            //计算裁剪区域
            int left = (bitmapWidth - scaledWidth) / 2;
            int top = (bitmapHeight - scaledHeight) / 2;
            srcRect.set(left, top, left + scaledWidth, top + scaledHeight);

            if (vertical) {
                if (portrait || fixed) {//上下
                    // The image is shifted up by windowHeight - scrollOffset, so only its bottom
                    // scrollOffset rows show at the top. With height 1920 and offset 300 the shift
                    // is 1620 px; the second translate restores the canvas.
                    canvas.translate(0, -(windowHeight - scrollOffset));
                    canvas.drawBitmap(bitmap, srcRect, destRect, mBitmapDrawable.getPaint());
                    canvas.translate(0, windowHeight - scrollOffset);
                } else {//横屏
                    // Landscape vertical case: the image is stretched to the view's bounds height
                    // with no shift.
                    destRect.top = 0;
                    destRect.bottom = getBounds().height();
                    // These translates do nothing, so the canvas is left as it was after draw
                    // returns.
                    canvas.translate(0, 0);
                    canvas.drawBitmap(bitmap, srcRect, destRect, mBitmapDrawable.getPaint());
                    canvas.translate(0, 0);
                }
            } else {
                if (portrait || fixed) {
                    // The canvas moves down by scrollOffset while destRect.top moves up by the
                    // same amount. The image's top therefore lands at view y = 0 and its bottom at
                    // the bounds height plus scrollOffset.
                    canvas.translate(0, scrollOffset);
                    destRect.top = -scrollOffset;
                    destRect.bottom = getBounds().height();
                    canvas.drawBitmap(bitmap, srcRect, destRect, mBitmapDrawable.getPaint());
                    canvas.translate(0, -scrollOffset);
                } else {
                    destRect.top = 0;
                    destRect.bottom = getBounds().height();
                    // Shifting left by scrollOffset hides the image's leftmost scrollOffset
                    // columns; the opposite translate restores the canvas for the caller.
                    canvas.translate(-scrollOffset, 0);
                    canvas.drawBitmap(bitmap, srcRect, destRect, mBitmapDrawable.getPaint());
                    canvas.translate(scrollOffset, 0);
                }
            }
        }
    }

    @Override
    public int getChangingConfigurations() {
        // The forwarding overrides from here on report the wrapped drawable's own state, size,
        // padding and opacity. Intrinsic size is therefore the bitmap's, not the window's, and
        // these overrides need mBitmapDrawable to be non-null.
        return mBitmapDrawable.getChangingConfigurations();
    }

    @NonNull
    @Override
    public Drawable getCurrent() {
        return mBitmapDrawable.getCurrent();
    }

    @NonNull
    @Override
    public Rect getDirtyBounds() {
        return mBitmapDrawable.getDirtyBounds();
    }

    @Override
    public void getHotspotBounds(@NonNull Rect outRect) {
        mBitmapDrawable.getHotspotBounds(outRect);
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapDrawable.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapDrawable.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mBitmapDrawable.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return mBitmapDrawable.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return mBitmapDrawable.getOpacity();
    }

    @RequiresApi(api = 29)
    @NonNull
    @Override
    public Insets getOpticalInsets() {
        return mBitmapDrawable.getOpticalInsets();
    }

    @Override
    public void getOutline(@NonNull Outline outline) {
        mBitmapDrawable.getOutline(outline);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        return mBitmapDrawable.getPadding(padding);
    }

    @NonNull
    @Override
    public int[] getState() {
        return mBitmapDrawable.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return mBitmapDrawable.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        // This object is the wrapped drawable's callback, so the wrapped drawable's invalidations
        // become this drawable's and reach the host view.
        invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        return DrawableCompat.isAutoMirrored(mBitmapDrawable);
    }

    @Override
    public boolean isStateful() {
        return mBitmapDrawable.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        mBitmapDrawable.jumpToCurrentState();
    }

    @Override
    public boolean onLevelChange(int level) {
        // The wrapped drawable's result tells whether the level change needs a redraw.
        return mBitmapDrawable.setLevel(level);
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        // Animation scheduling is passed up in the same way.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        mBitmapDrawable.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(mBitmapDrawable, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        mBitmapDrawable.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mBitmapDrawable.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        mBitmapDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mBitmapDrawable.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(mBitmapDrawable, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(mBitmapDrawable, left, top, right, bottom);
    }

    @Override
    public boolean setState(@NonNull int[] stateSet) {
        return mBitmapDrawable.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(mBitmapDrawable, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(mBitmapDrawable, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(mBitmapDrawable, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The wrapped drawable is always told, whether or not super reports a change.
        boolean changed = super.setVisible(visible, restart);
        return mBitmapDrawable.setVisible(visible, restart) || changed;
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }

}
