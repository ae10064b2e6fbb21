/*
 * Provides the same cover container on a LinearLayout: it paints a tinted rectangle the full size
 * of the view under its children and reloads the wallpaper on broadcasts. On attach it loads the
 * wallpaper and registers two receivers, one for wallpaper switches and one for day/night switches
 * that rebuilds the paint and schedules a redraw. The constructor also registers a
 * CoverWallPaperHelper whose listener is invalidate. No detach hook unregisters anything, so the
 * owner must call releaseReceivers, which also clears the background. Configuration changes reload
 * the wallpaper.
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
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.LogUtils;

import app.wallpaper.CarWallpaperManager;

public class CoverLinear extends LinearLayout {
    public Paint blurPaint;

    /**
     * Reloads the wallpaper for each wallpaper-switch broadcast received after registerReceivers
     * has run.
     */
    public final BroadcastReceiver wallpaperReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshWallpaper();
        }
    };

    /**
     * Registered alongside the helper's receiver for the same action, so one switch runs both
     * updateBlurColor and invalidate.
     */
    public final BroadcastReceiver dayNightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBlurColor();
        }
    };

    public CoverWallPaperHelper wallpaperHelper;

    public CoverLinear(Context context) {
        this(context, null);
    }

    public CoverLinear(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverLinear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CoverLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBlurView();
    }

    /**
     * Runs from the constructor, so the helper's day/night registration exists from creation,
     * independent of attach.
     */
    private void initBlurView() {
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
     * Called on every attach. Both filters use RECEIVER_NOT_EXPORTED, so only this app's
     * broadcasts are delivered.
     */
    private void registerReceivers(Context context) {
        IntentFilter wallPaperFilter = new IntentFilter();
        wallPaperFilter.addAction("action_wallpaper_switch");
        context.registerReceiver(wallpaperReceiver, wallPaperFilter, Context.RECEIVER_NOT_EXPORTED);
        IntentFilter dayNightFilter = new IntentFilter();
        dayNightFilter.addAction("action_day_night_switch");
        context.registerReceiver(dayNightReceiver, dayNightFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void updateBlurColor() {
        // A fresh Paint replaces the old one, and its color is chosen the same way onDraw chooses
        // it. postInvalidate then schedules the redraw through the message queue.
        blurPaint = new Paint();
        if (DayNightHelper.getInstance().getCurrentMode() == 2) {
            blurPaint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            blurPaint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        postInvalidate();
    }

    private void refreshWallpaper() {
        loadWallpaper();
    }

    /**
     * 释放receiver
     */
    public void releaseReceivers() {
        // Both unregister calls share one try block, and the exception that unregisterReceiver
        // throws for an unregistered receiver is only logged. The helper's receiver and the
        // background are released afterwards in every case.
        try {
            getContext().unregisterReceiver(wallpaperReceiver);
            getContext().unregisterReceiver(dayNightReceiver);
        } catch (Exception e) {
            LogUtils.logDebug("CoverLinear", "receiver have not register");
        }
        wallpaperHelper.unregisterDayNightReceiver(getContext());
        setBackground(null);
    }

    /**
     * load wall paper
     */
    public void loadWallpaper() {
        CarWallpaperManager.getInstance().loadWallpaper(getContext(), this, false, 0.0F);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadWallpaper();
        registerReceivers(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Reloads the wallpaper for changes such as rotation or UI mode that reach the view while
        // it stays attached.
        loadWallpaper();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // resolveMode() returning 2 selects blur_cover, and anything else selects
        // blur_cover_light. The choice is recomputed on every draw, so the tint follows the
        // current mode even without a broadcast.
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
