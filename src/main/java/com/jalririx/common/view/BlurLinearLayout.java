/*
 * A LinearLayout that applies the ViewEffect blur according to the stored blur style. It applies
 * once at construction, and again when its observer receives "action_wallpaper_switch". The
 * observer is handed to LiveEventBus on attach and passed again on detach, when the background is
 * also cleared.
 */
package com.jalririx.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalririx.common.utils.SharedPreferenceUtils;

import app.view.effect.ViewEffect;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class BlurLinearLayout extends LinearLayout implements ViewEffect {

    /**
     * Kept in a field so that the attach and detach calls get the same instance; a fresh method
     * reference would be a different object.
     */
    public final Observer<Object> themeObserver=this::onEvent;

    public BlurLinearLayout(Context context) {
        this(context, null);
    }

    public BlurLinearLayout(Context context, @Nullable AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public BlurLinearLayout(Context context, @Nullable AttributeSet attrSet, int defStyle) {
        this(context, attrSet, defStyle, 0);
    }

    public BlurLinearLayout(Context context, AttributeSet attrSet, int defStyle, int defRes) {
        super(context, attrSet, defStyle, defRes);
        refreshBlur();
    }

    private void onEvent(Object event) {
        // Only this value triggers a refresh; every other event is ignored.
        if ("action_wallpaper_switch".equals(event)) {
            updateBlur();
        }
    }

    public final void refreshBlur() {
        updateBlur();
    }

    public void updateBlur() {
        boolean isBlur = SharedPreferenceUtils.isCurrentBlurStyle();
        // Passes the saved flag straight to applyEffect; true applies the blur look.
        applyEffect(getContext(), isBlur);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveEventBus.get("action_day_night_switch").observeStickyForever(themeObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        LiveEventBus.get("action_day_night_switch").removeObserver(themeObserver);
        // Cleared before super.onDetachedFromWindow().
        setBackground(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }
}
