/*
 * Draws a tinted rectangle the full size of the view beneath its children as a cover layer, and
 * keeps the container's wallpaper and tint in step with app broadcasts. The constructor builds a
 * CoverWallPaperHelper whose day/night listener is invalidate, so a switch leads to a redraw, and
 * onDraw picks the tint again on every pass. Attaching loads the wallpaper and registers for the
 * wallpaper-switch action and the helper's day/night receiver. Detaching unregisters both receivers
 * and clears the background.
 */
package com.jalririx.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;

import app.wallpaper.CarWallpaperManager;

public class CoverFrameLayout extends FrameLayout {
    public Paint blurPaint;

    /**
     * Any broadcast matching the filter from registerWallpaperReceiver reloads the wallpaper;
     * registration happens in onAttachedToWindow.
     */
    public final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshWallpaper();
        }
    };

    public CoverWallPaperHelper wallpaperHelper;

    public CoverFrameLayout(Context context) {
        this(context, null);
    }

    public CoverFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CoverFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBlurView();
    }

    public final void initBlurView() {
        // this::invalidate becomes the DayNightListener, and the helper posts it to the main
        // thread, where invalidate may be called.
        wallpaperHelper = new CoverWallPaperHelper(this::invalidate);
        blurPaint = new Paint();
        // Starting color only; onDraw overwrites it on every pass.
        blurPaint.setColor(getContext().getColor(R.color.blur_cover));
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    /**
     * load wall paper
     */
    public void loadWallpaper() {
        CarWallpaperManager.getInstance().loadWallpaper(getContext(), this, false, 0.0F);
    }

    public final void registerWallpaperReceiver(Context context) {
        IntentFilter wallPaperFilter = new IntentFilter();
        wallPaperFilter.addAction("action_wallpaper_switch");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent by this app.
        context.registerReceiver(wallpaperReceiver, wallPaperFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public final void refreshWallpaper() {
        loadWallpaper();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadWallpaper();
        registerWallpaperReceiver(getContext());
        wallpaperHelper.registerDayNightReceiver(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws when the receiver is not registered, for example on a detach
        // with no prior attach; that case is only logged, and the helper and background are still
        // released.
        try {
            getContext().unregisterReceiver(wallpaperReceiver);
        } catch (Exception e) {
            LogUtils.logDebug("CoverFrameLayout", "receiver have not register");
        }
        wallpaperHelper.unregisterDayNightReceiver(getContext());
        setBackground(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The tint is chosen on every draw: resolveMode() returning 2 gives blur_cover, and any
        // other value gives blur_cover_light. ViewGroup skips onDraw unless a background is set or
        // setWillNotDraw(false) is called.
        if (DayNightHelper.getInstance().getCurrentMode() == 2) {
            blurPaint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            blurPaint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        // 绘制模糊背景
        canvas.drawRect(0, 0, getWidth(), getHeight(), blurPaint);
        // 调用父类的onDraw以继续绘制布局内容
        super.onDraw(canvas);
    }
}
