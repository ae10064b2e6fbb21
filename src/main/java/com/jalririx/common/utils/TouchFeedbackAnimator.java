/*
 * Gives views press and focus feedback with view animations. A press fades the view to half
 * opacity, and a release or cancel fades it back. Gaining focus scales it to 110% around its
 * center, and losing focus scales it back. Each instance holds its own four animations; the static
 * handleTouch builds a fresh instance per event and never consumes the touch.
 */
package com.jalririx.common.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;

/**
* 触摸反馈动画类, 设置触摸生效.
*/
public final class TouchFeedbackAnimator {
    public final AlphaAnimation fadeInAnim = createFadeAnim(1f, 0.5f);
    public final AlphaAnimation fadeOutAnim = createFadeAnim(0.5f, 1f);
    public final ScaleAnimation scaleUpAnim = createScaleAnim(1f, 1.1f);
    public final ScaleAnimation scaleDownAnim = createScaleAnim(1.1f, 1f);

    public static TouchFeedbackAnimator create() {
        return new TouchFeedbackAnimator();
    }

    /**
     * Returning false leaves the touch unconsumed, so the view's own press and click handling
     * still run.
     */
    public static boolean handleTouch(View view, MotionEvent event) {
        create().onTouchEvent(view, event);
        return false;
    }

    public final AlphaAnimation createFadeAnim(float start, float end) {
        AlphaAnimation anim = new AlphaAnimation(start, end);
        anim.setDuration(300);
        // fillAfter keeps the end state, so the view stays at 0.5 alpha or 1.1 scale until the
        // next animation replaces it.
        anim.setFillAfter(true);
        return anim;
    }

    public final ScaleAnimation createScaleAnim(float start, float end) {
        ScaleAnimation anim = new ScaleAnimation(start, end, start, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        return anim;
    }

    /**
    * 触摸事件动画, 设置触摸生效 .
    *
    * @param view  view.
    * @param event event.
    */
    public void onTouchEvent(@NonNull View view, @NonNull MotionEvent event) {
        // Disabled views get no feedback.
        if (!view.isEnabled()) return;

        // getAction is not masked, so secondary-pointer events fall to default and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Clearing first stops a running fade, so the new one starts from its own start
                // value.
                view.clearAnimation();
                view.startAnimation(fadeInAnim);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                view.clearAnimation();
                view.startAnimation(fadeOutAnim);
                break;
            }
            default:
                break;
        }
    }

    /**
    * 焦点动画, 设置焦点生效 .
    *
    * @param view     view.
    * @param hasFocus boolean.
    */
    public void onFocusAnim(@NonNull View view, boolean hasFocus) {
        ScaleAnimation anim = hasFocus ? scaleUpAnim : scaleDownAnim;
        view.clearAnimation();
        view.startAnimation(anim);
    }

    /**
    * 移除触摸事件动画 .
    *
    * @param view view.
    */
    public void removeTouchEventAnim(@NonNull View view) {
        view.clearAnimation();
    }

    /**
    * 设置焦点动画参数 .
    *
    * @param targetView 不能为null.
    */
    public void setAnimFocusChangeListener(@NonNull final View targetView) {
        targetView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                onFocusAnim(targetView, b);
            }
        });
    }

    /**
    * 设置触摸动画参数 .
    *
    * @param targetView 不能为null.
    */
    public void setAnimTouchListener(@NonNull final View targetView) {
        // Replaces any touch listener already set on the view.
        targetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return handleTouch(view, motionEvent);
            }
        });
    }
}
