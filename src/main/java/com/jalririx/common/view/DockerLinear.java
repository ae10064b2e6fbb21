/*
 * Paints a full-size colored rectangle behind a LinearLayout's content, with the color chosen on
 * every draw from the theme's UI mode and the user's background-effect and transparency settings.
 * While attached, the view listens on the "action_day_night_switch" event-bus channel. An
 * "action_wallpaper_switch" value on that channel leads to refresh(), which also runs on attach
 * and on configuration changes.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalririx.common.R;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.DayNightHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;

public class DockerLinear extends LinearLayout {
    /**
     * Reused by every onDraw, which changes only its color.
     */
    public Paint paint;
    /**
     * Kept in a field so the instance registered in onAttachedToWindow is the same one removed in
     * onDetachedFromWindow.
     */
    public final Observer<String> wallpaperObserver = this::onWallpaperAction;

    public DockerLinear(Context context) {
        this(context, null);
    }

    public DockerLinear(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DockerLinear(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DockerLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        // The dock rectangle is painted in onDraw, which LinearLayout skips by default.
        setWillNotDraw(false);
    }

    private void initPaint() {
        paint = new Paint();
    }

    private void onWallpaperAction(String action) {
        // Any other value on the channel is ignored. The action must be non-null, since equals is
        // called on it.
        if (action.equals("action_wallpaper_switch")) {
            onWallpaperSwitched();
        }
    }

    private void onWallpaperSwitched() {
        refresh();
    }

    public void clearBackground() {
        setBackground(null);
    }

    public void refresh() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
        // This registration is paired with the removal in onDetachedFromWindow, so the observer is
        // live only while the view is attached.
        LiveEventBus.get("action_day_night_switch", String.class)
                .observeStickyForever(wallpaperObserver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refresh();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveEventBus.get("action_day_night_switch", String.class)
                .removeObserver(wallpaperObserver);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The blur effect is checked before the transparency mode, so with blur on the
        // transparency setting is never read. UI mode 3 changes only the resources used for the
        // full-transparent and fallback cases; the blur color is the same in both branches.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("blur_effect")) {
                paint.setColor(getContext().getColor(R.color.color_00FF));
            } else if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("full_transparent")) {
                paint.setColor(getContext().getColor(R.color.bg_dock_light_color));
            } else {
                paint.setColor(getContext().getColor(R.color.blur_cover));
            }
        } else {
            if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("blur_effect")) {
                paint.setColor(getContext().getColor(R.color.color_00FF));
            } else if (SharedPreferenceUtils.getCurrentStyle(getContext()).equals("full_transparent")) {
                paint.setColor(getContext().getColor(R.color.bg_dock_color));
            } else {
                paint.setColor(getContext().getColor(R.color.bg_dock_light_e6));
            }
        }
        // Filling the rectangle before super.onDraw keeps it beneath anything the layout itself
        // draws.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        super.onDraw(canvas);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }
}
