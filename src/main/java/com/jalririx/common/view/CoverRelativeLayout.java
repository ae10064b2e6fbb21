/*
 * Builds a cover container on RelativeLayout: it draws a tinted rectangle the size of the view
 * under its children and keeps the wallpaper and tint current. Attaching loads the wallpaper and
 * registers receivers for the wallpaper and day/night actions. Detaching unregisters them,
 * unregisters the helper created in the constructor and clears the background. A day/night
 * broadcast reaches both updateBlurColor, through dayNightReceiver, and invalidate, through the
 * helper. A configuration change reloads the wallpaper.
 */
package com.jalririx.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;

import app.wallpaper.CarWallpaperManager;

public class CoverRelativeLayout extends RelativeLayout {
    public Paint blurPaint;

    /**
     * Reloads the wallpaper for each wallpaper-switch broadcast delivered between attach and
     * detach.
     */
    public final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshWallpaper();
        }
    };

    /**
     * Rebuilds the paint for each day/night broadcast; the helper's own receiver listens for the
     * same action.
     */
    public final BroadcastReceiver dayNightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBlurColor();
        }
    };

    public CoverWallPaperHelper wallpaperHelper;

    public CoverRelativeLayout(Context context) {
        this(context, null);
    }

    public CoverRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CoverRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBlurView();
    }


    public final void initBlurView() {
        // The listener is this::invalidate, which the helper runs on the main thread. The helper's
        // receiver is registered here, in the constructor, rather than on attach.
        wallpaperHelper = new CoverWallPaperHelper(this::invalidate);
        wallpaperHelper.registerDayNightReceiver(getContext());
        blurPaint = new Paint();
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

    /**
     * Called from onAttachedToWindow. RECEIVER_NOT_EXPORTED keeps both receivers to broadcasts
     * sent by this app.
     */
    public final void registerReceivers(Context context) {
        IntentFilter wallPaperFilter = new IntentFilter();
        wallPaperFilter.addAction("action_wallpaper_switch");
        context.registerReceiver(wallpaperReceiver, wallPaperFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter dayNightFilter = new IntentFilter();
        dayNightFilter.addAction("action_day_night_switch");
        context.registerReceiver(dayNightReceiver, dayNightFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public final void updateBlurColor() {
        // Replaces the paint, picks blur_cover when resolveMode() returns 2 and blur_cover_light
        // otherwise, then calls postInvalidate to queue a redraw, which works from any thread.
        blurPaint = new Paint();
        if (DayNightHelper.getInstance().getCurrentMode() == 2) {
            blurPaint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            blurPaint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        postInvalidate();
    }

    public final void refreshWallpaper() {
        loadWallpaper();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadWallpaper();
        registerReceivers(getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws when a receiver was never registered. The exception is logged,
        // and detach goes on to release the helper and clear the background.
        try {
            getContext().unregisterReceiver(wallpaperReceiver);
            getContext().unregisterReceiver(dayNightReceiver);
        } catch (Exception e) {
            LogUtils.logDebug("CoverRelativeLayout", "receiver have not register");
        }
        wallpaperHelper.unregisterDayNightReceiver(getContext());
        setBackground(null);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reloads the wallpaper when the configuration changes while the view is attached, for
        // example on rotation.
        loadWallpaper();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The color is chosen on every draw, so any redraw after a mode change already uses the
        // new tint, even when no broadcast arrived.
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
