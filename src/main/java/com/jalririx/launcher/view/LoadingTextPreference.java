/*
 * Row preference whose icon shows a spinning loading image or a static right-arrow image,
 * depending on loadingState. setLoadingState stores the state and binds again the last holder seen
 * in a non-idle state, so the row changes in place. Each bind scans the row's direct children for
 * image views and sets up each one it finds.
 */
package com.jalririx.launcher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

import miuix.preference.TextPreference;

public class LoadingTextPreference extends TextPreference {
    private static final String TAG = "LoadingTextPreference";

    /**
     * -1 is idle and clears the icon, 1 shows the spinner, and any other value shows the
     * system_right_in drawable.
     */
    public int loadingState = -1;
    public PreferenceViewHolder holder;
    public ImageView iconView;
    public RotateAnimation rotateAnimation;

    public LoadingTextPreference(Context context) {
        super(context);
    }

    public LoadingTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadingTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // In the idle state the holder is not stored. The icon is cleared only when the holder
        // being bound is the remembered one, since iconView belongs to that holder.
        if (loadingState == -1) {
            // 取消搜索 或者 未开始
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
            if (iconView != null && this.holder == holder) {
                iconView.clearAnimation();
                iconView.setImageDrawable(null);
            }
            return;
        }
        // Remembered so setLoadingState can bind this same row again.
        this.holder = holder;
        View view = holder.itemView;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Only direct children are checked. If several are image views, each is set up and
            // iconView ends as the last one.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof ImageView) {
                    this.iconView = (ImageView) childView;
                    Log.d(TAG, "find tag view");
                    if (loadingState == 1) {
                        // loading
                        Log.d(TAG, "find tag view loading");
                        Drawable loading = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.galdera_loading, null);

                        iconView.setImageDrawable(loading);
                        // Pivot at the icon's centre: one full turn every 1000 ms, repeating until
                        // cancelled.
                        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setRepeatCount(Animation.INFINITE);
                        rotateAnimation.setDuration(1000);
                        iconView.startAnimation(rotateAnimation);
                    } else {
                        // nothing to display
                        Log.d(TAG, "find tag view cancel loading");
                        // 取消搜索 或者 未开始
                        if (rotateAnimation != null) {
                            rotateAnimation.cancel();
                            rotateAnimation = null;
                        }
                        Drawable loading = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.system_right_in, null);
                        iconView.setImageDrawable(loading);
                    }
                }
            }
        }
    }

    public void setLoadingState(int state) {
        loadingState = state;
        // If the row has not been bound yet, the state is only stored and takes effect on the next
        // bind.
        if (holder != null) {
            onBindViewHolder(holder);
        }
    }
}
