/*
 * A RelativeLayout that draws a tinted cover over its own area, and can apply the ViewEffect blur.
 * The tint follows the day/night user mode and is skipped for the "full_transparent" style.
 * Wallpaper events re-run the blur decision and day/night events refresh the cover paint. These
 * events arrive through LiveEventBus, registered only when the context is a LifecycleOwner.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.jalririx.common.R;
import com.jalririx.common.utils.DayNightHelper;
import com.jalririx.common.utils.PageChangedDebounceHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;

import app.view.effect.ViewEffect;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class BlurRelativeLayout extends RelativeLayout implements ViewEffect {
    public Paint coverPaint;

    public BlurRelativeLayout(Context context) {
        this(context, null);
    }

    public BlurRelativeLayout(Context context, @Nullable AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public BlurRelativeLayout(Context context, @Nullable AttributeSet attrSet, int defStyle) {
        this(context, attrSet, defStyle, 0);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrSet, int defStyle, int defRes) {
        super(context, attrSet, defStyle, defRes);
        // Runs in every constructor because onDraw needs a non-null coverPaint.
        initBlur();
    }

    private void onEvent(Object event) {
        // The event must be non-null; unknown strings are ignored.
        if (event.equals("action_wallpaper_switch")) {
            updateWallpaperBlur();
        } else if (event.equals("action_day_night_switch")) {
            updateCoverColor();
        }
    }

    public final void initBlur() {
        coverPaint = new Paint();
        // Blur starts off; only updateWallpaperBlur switches it on.
        applyEffect(getContext(), false);
        // 监听深浅色主题的变化
        if (getContext() instanceof LifecycleOwner) {
            LiveEventBus.get("action_day_night_switch").observe((LifecycleOwner) getContext(), this::onEvent);
        }
    }

    public void updateWallpaperBlur() {
        // 是否已经为毛玻璃样式
        boolean isBlur = SharedPreferenceUtils.isCurrentBlurStyle();
        // 首页与应用列表页不使用毛玻璃
        String tag = PageChangedDebounceHelper.getCurrentPageTag();
        boolean isFullPageFragment = "home_card_v2_fragment".equals(tag)
                || "apps_fragment".equals(tag);
        // These two page tags always force blur off, even when the blur style is saved.
        if (isFullPageFragment) {
            isBlur = false;
        }
        applyEffect(getContext(), isBlur);
    }

    public final void updateCoverColor() {
        coverPaint = new Paint();
        // User mode 3 selects the dark cover colour; any other mode selects the light one.
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            coverPaint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            coverPaint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        // postInvalidate queues the redraw, so this can be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setBackground(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 是否为全透明
        String style = SharedPreferenceUtils.getCurrentStyle(getContext());
        // For the transparent style, both the cover and super.onDraw are skipped.
        boolean isTransparent = style.equals("full_transparent");
        if (isTransparent) {
            return;
        }
        // 绘制蒙层
        if (DayNightHelper.getInstance().getUserMode() == 3) {
            coverPaint.setColor(getContext().getColor(R.color.blur_cover));
        } else {
            coverPaint.setColor(getContext().getColor(R.color.blur_cover_light));
        }
        // Drawn before super.onDraw, so the layout's own drawing lands on top of the cover.
        canvas.drawRect(0, 0, getWidth(), getHeight(), coverPaint);
        super.onDraw(canvas);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }
}
