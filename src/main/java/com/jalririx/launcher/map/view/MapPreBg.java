/*
 * Paints a full-size colour cover over itself and hands itself to CarWallpaperManager as the
 * target of a wallpaper load. The cover colour depends on DayNightHelper's user mode: mode 3 uses
 * blur_cover, and any other mode uses blur_cover_light. When the context is a LifecycleOwner, it
 * listens on the "action_day_night_switch" bus channel. Each message is routed by dispatchAction.
 */
package com.jalririx.launcher.map.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import app.wallpaper.CarWallpaperManager;

public class MapPreBg extends View {
    /**
     * Replaced by refreshCoverColor and recoloured on every onDraw, so the colour set here in init
     * only lasts until the first draw.
     */
    public Paint paint;

    public MapPreBg(Context context) {
        super(context);
        init();
    }

    /**
     * Compares the message with the two action strings. A wallpaper switch reloads the wallpaper,
     * a day/night switch rebuilds the paint and redraws, and any other value is ignored.
     */
    private void dispatchAction(Object obj) {
        if (obj.equals("action_wallpaper_switch")) {
            applyBlur();
        } else if (obj.equals("action_day_night_switch")) {
            refreshCoverColor();
        }
    }

    public final void init() {
        // The paint must exist before the first onDraw, because onDraw dereferences it without a
        // null check.
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(getContext().getColor(R.color.blur_cover));
        // The lifecycle-bound observe needs a LifecycleOwner. With any other context the view
        // never receives bus updates, but it still picks up the mode on each draw.
        if (getContext() instanceof LifecycleOwner) {
            LiveEventBus.get("action_day_night_switch").observe((LifecycleOwner) getContext(), obj -> {
                dispatchAction(obj);
            });
        }
        applyBlur();
    }

    public void applyBlur() {
        // The view itself is passed as the load target, together with fixed flags and the values
        // 25.0f and 4. It is called once from init and again on each wallpaper-switch message.
        CarWallpaperManager.getInstance().glideLoadWallpaper(getContext(), this, false, true, false, 25.0f, 4);
    }

    public final void refreshCoverColor() {
        this.paint = new Paint();
        // postInvalidate schedules the redraw on the UI thread, so this also works when the bus
        // delivers off the main thread.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            this.paint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            this.paint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The colour is re-chosen on every draw, so the cover follows the current mode even
        // without a bus message.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            this.paint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            this.paint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        // Fills the whole view from (0,0) to its width and height. For example, a 400x300 view
        // gets one rectangle of exactly that size.
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.paint);
        super.onDraw(canvas);
    }

    public MapPreBg(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MapPreBg(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }
}
