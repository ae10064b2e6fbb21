/*
 * Shows a Lottie animation inside a preference row whose view is neither clickable nor focusable.
 * setup stores the size and a context. Each bind then finds the animation view and, if a context
 * was set, picks the day or night animation from the current night-mode bits. It plays that
 * animation at the stored size.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.jalririx.launcher.R;

import miuix.preference.l_2;

/**
 *  支持 Lottie 动画展示的 Preference。
 */
public class LottiePreference extends Preference implements l_2 {
    /**
     * Width and height written into the animation view's layout params each time an animation
     * plays; setup overwrites these defaults.
     */
    public int animWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int animHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public LottieAnimationView animationView;
    public Context context;

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean d() {
        return true;
    }

    public LottiePreference(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        setLayoutResource(R.layout.preference_lottie);
    }

    /**
     * Does nothing before the first bind, while there is no view yet, or when the resource id is
     * 0. The size is written into the view's existing layout params object.
     */
    public final void playAnimation(int rawRes) {
        if (animationView != null && rawRes != 0) {
            animationView.setAnimation(rawRes);
            animationView.playAnimation();
            animationView.getLayoutParams().width = animWidth;
            animationView.getLayoutParams().height = animHeight;
        }
    }

    /**
     * Expects uiMode already masked with UI_MODE_NIGHT_MASK. For example, a raw uiMode of 0x21
     * masks to 0x20, which is night yes, so the night animation plays. Undefined and night no both
     * play the day animation.
     */
    public void selectAnimationForUiMode(int uiMode) {
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
            case Configuration.UI_MODE_NIGHT_NO:
                playAnimation(R.raw.address_shake_raw);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                playAnimation(R.raw.address_shake_raw_night);
                break;
        }
    }

    /**
     * Must be called before the preference is bound for an animation to play on bind, because
     * onBindViewHolder skips selection while context is null.
     */
    public void setup(int animWidth, int animHeight, Context context) {
        this.context = context;
        this.animWidth = animWidth;
        this.animHeight = animHeight;
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.itemView.setClickable(false);
        holder.itemView.setFocusable(false);
        // The view reference is refreshed on every bind, because the row's views can be recycled.
        animationView = (LottieAnimationView) holder.itemView.findViewById(R.id.lottie_animation_view);
        if (context != null) {
            selectAnimationForUiMode(context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        }
    }
}
