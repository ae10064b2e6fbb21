/*
 * Static helpers for visual feedback: a scale-and-elevation animation on focus changes, and a
 * spring "shake" along one translation axis when a D-pad move hits an edge. shakeView marks the
 * view with tagShakeAnimRunning, then posts startSpring; the spring's end listeners clear the
 * mark, so a shake requested while one is still running is dropped.
 * AnimatorHelper.isSimpleAnimation switches focus changes to instant property sets and shakes to a
 * stiffer spring.
 */
package com.jalririx.common.manager.focus;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import car.ui.EaseOutBackInterpolator;

import com.jalririx.common.R;
import com.jalririx.common.utils.AnimatorHelper;

public class FocusAnimatorHelper {
    /**
     * Overshooting curve used when a view gains focus; focus loss uses the decelerate curve below.
     */
    public static final EaseOutBackInterpolator overshootInterpolator = new EaseOutBackInterpolator(3.8f);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.2f);

    // View tag marking that a shake animation is in progress
    public static final int tagShakeAnimRunning = R.id.tag_shake_anim_running;

    /**
     * Uses a 1.2 zoom; DockFocusManager passes 1.28 instead.
     */
    public static void animateFocus(View view, boolean focused) {
        animateFocusScale(view, focused, 1.2f);
    }

    /**
     * Example: focused with zoom 1.28 targets scale 1.28 and elevation 10; unfocused targets 1.0
     * and 0.
     */
    public static void animateFocusScale(View view, boolean focused, float zoom) {
        if (view == null) return;

        float scale = focused ? zoom : 1.0f;
        float elevation = focused ? 10f : 0f;

        // A hidden view would show no animation, so values are set at once and are ready when it
        // appears.
        if (!view.isShown()) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setElevation(elevation);
            return;
        }
        if (AnimatorHelper.isSimpleAnimation()) {
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setElevation(elevation);
            return;
        }

        // Cancelling first stops a quick focus toggle from leaving two animations competing; the
        // new one starts from the current scale.
        view.animate().cancel();
        view.clearAnimation();

        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .translationZ(focused ? elevation : 0f)
                .setDuration(focused ? 380 : 170)
                .setInterpolator(focused ? overshootInterpolator : decelerateInterpolator)
                .start();
        // View Z is elevation plus translationZ, so on this path a focused view ends at Z 20 (10 +
        // 10) and an unfocused one at 0.
        view.setElevation(focused ? elevation : 0f);
    }

    /**
     * Returns null for keys other than the four D-pad directions; handleKeyFocus then skips the
     * shake.
     */
    public static Direction directionFromKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return Direction.LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return Direction.RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return Direction.UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return Direction.DOWN;
            default:
                return null;
        }
    }

    /**
     * Clears the running mark whether the spring finished or was cancelled, which lets shakeView
     * start again.
     */
    public static void onSpringEndFast(View view, DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        view.setTag(tagShakeAnimRunning, false);
    }

    public static void onSpringEndSoft(View view, DynamicAnimation dynamicAnimation, boolean canceled, float value, float velocity) {
        view.setTag(tagShakeAnimRunning, false);
    }

    /**
     * The simple profile uses a stiff spring that settles at 0 and gets 1.5 times the start
     * velocity, so 500 becomes 750. The default profile uses a softer, bouncier spring that also
     * settles at 0.
     */
    public static void startSpring(View view, DynamicAnimation.ViewProperty viewProperty, float startVelocity) {
        if (AnimatorHelper.isSimpleAnimation()) {
            SpringAnimation animation = new SpringAnimation(view, viewProperty);
            animation.setSpring(
                    new SpringForce(0f)
                            .setDampingRatio(0.5f)
                            .setStiffness(2200f)
            );
            animation.setStartVelocity(startVelocity * 1.5f);
            animation.addEndListener((anim, canceled, endValue, endVel) ->
                    onSpringEndFast(view, anim, canceled, endValue, endVel)
            );
            animation.start();
        } else {
            SpringAnimation animation = new SpringAnimation(view, viewProperty);
            animation.setSpring(
                    new SpringForce(0f)
                            .setDampingRatio(0.4f)
                            .setStiffness(400f)
            );
            animation.setStartVelocity(startVelocity);
            animation.addEndListener((anim, canceled, endValue, endVel) ->
                    onSpringEndSoft(view, anim, canceled, endValue, endVel)
            );
            animation.start();
        }
    }

    /**
     * Does not check the event action, so a down and an up event can each try to shake the view;
     * the running mark drops the second while the first is still running.
     */
    public static void handleKeyFocus(final View root, KeyEvent event) {
        if (root == null || event == null) return;
        Direction direction = directionFromKeyCode(event.getKeyCode());
        if (direction != null) shakeView(root, direction);
    }

    /**
     * The velocity sign follows the direction (left and up are -500, right and down +500) on the
     * matching translation axis. The springs settle at 0, so the view returns to rest.
     */
    public static void shakeView(final View view, Direction direction) {
        if (view == null || view.isShown() == false) return;
        if (Boolean.TRUE.equals(view.getTag(tagShakeAnimRunning))) {
            return;
        }
        // Set before posting, so repeated calls between now and the spring's start are also
        // dropped.
        view.setTag(tagShakeAnimRunning, true);

        final float startVelocity;
        DynamicAnimation.ViewProperty viewProperty;
        switch (direction) {
            case LEFT:
                startVelocity = -500F;
                viewProperty = DynamicAnimation.TRANSLATION_X;
                break;
            case RIGHT:
                startVelocity = 500F;
                viewProperty = DynamicAnimation.TRANSLATION_X;
                break;
            case UP:
                startVelocity = -500F;
                viewProperty = DynamicAnimation.TRANSLATION_Y;
                break;
            case DOWN:
                startVelocity = 500F;
                viewProperty = DynamicAnimation.TRANSLATION_Y;
                break;
            default:
                startVelocity = 0;
                viewProperty = DynamicAnimation.TRANSLATION_X;
        }
        view.post(() -> startSpring(view, viewProperty, startVelocity));
    }

    /**
     * Resets scale only; elevation and translationZ are left as they are.
     */
    public static void resetFocusEffect(View view) {
        if (view == null) return;
        view.animate().cancel();
        view.setScaleX(1.0f);
        view.setScaleY(1.0f);
    }

    public enum Direction { LEFT, RIGHT, UP , DOWN }
}
