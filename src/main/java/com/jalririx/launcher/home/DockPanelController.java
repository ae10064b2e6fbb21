/*
 * Keeps the Docker panel in one of two placements, a full-width bar along the parent's bottom edge
 * (shown is true) or a full-height bar along its start edge, and pads the content view so nothing
 * sits under the bar. attach stores the three views, reads the window size and subscribes to scale
 * changes. detach clears the views, which makes isAttached false, so later calls and pending
 * animation frames do nothing. setShown can play animateOut first; applyShown then swaps layout
 * rules, sizes the bar, stores the offset, and either snaps into place or runs the animatePadding
 * slide-in. onResize re-sizes the bar for the current placement.
 */
package com.jalririx.launcher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;

import com.jalririx.common.utils.DockerScaleManager;
import com.jalririx.common.utils.ScreenUtil;
import com.jalririx.launcher.docker.DockerView;
import com.jalririx.launcher.wms.CallFloatWindowManager;

import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Controls where the Docker panel sits (bottom bar or side bar), its slide
 * animations and the matching padding of the content view.
 */
public class DockPanelController {

    public Activity activity;
    public DockerView dockerView;
    public View contentView;

    /**
     * Filled by readDimensions from the window width and height. dockSize is passed with the bar
     * size in bottom placement, and screenSize is passed with the bar size in side placement.
     */
    public int dockSize;
    public int screenSize;
    /**
     * True means bottom placement. It holds the state applyShown last applied, and setShown
     * compares against it to detect a change.
     */
    public boolean shown = true;

    /** Listener registered with DockerScaleManager while attached. */
    public DockerScaleManager.ScaleListener configListener =
            scale -> onResize(scale);

    // ---- Lifecycle ----

    public void attach(Activity activity, DockerView dockerView, View contentView) {
        // The fields must be set before readDimensions, which returns early while activity is
        // null.
        this.activity = activity;
        this.dockerView = dockerView;
        this.contentView = contentView;
        readDimensions();
        // The field holds one listener object, so detach removes the same instance that was added
        // here.
        DockerScaleManager.addListener(configListener);
    }

    public void detach() {
        activity = null;
        dockerView = null;
        contentView = null;
        // Clearing the views first turns any in-flight animation frame or scale callback into a
        // no-op through isAttached.
        DockerScaleManager.removeListener(configListener);
    }

    // ---- Public toggle API ----

    public void setShown(boolean show, boolean animate) {
        if (!isAttached()) return;
        // Runs before any change check, so the focus update happens even when the placement stays
        // the same.
        syncDocker(show);
        boolean changed = show != shown;
        if (animate && changed) {
            boolean finalShow = show;
            boolean finalInstant = !animate;
            // animateOut gets the old placement, so the exit slides in the old direction. Only its
            // end callback applies the new placement, with a slide-in.
            animateOut(shown, () -> setShownAnimated(finalShow, finalInstant));
        } else {
            // Used when there is no animation or no change. It snaps translation and alpha back
            // and sets padding directly.
            applyShown(show, !animate, false);
        }
    }

    public boolean isShown() {
        return shown;
    }

    /** Forwards a refresh request to the Docker view. */
    public void refreshDocker() {
        if (dockerView != null) {
            dockerView.updateHomeViewType();
        }
    }

    /** Shows or hides Docker and updates the content padding to match. */
    public void setVisible(boolean visible) {
        if (dockerView != null) {
            dockerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            // Restores the offset that applyShown or onResize stored last, padded on the side that
            // matches the current placement.
            applyPadding(ScreenUtil.getScreenOffset(), shown);
        } else {
            applyPadding(0, shown);
        }
    }

    // ---- Internal helpers ----

    public final boolean isAttached() {
        return activity != null && dockerView != null && contentView != null;
    }

    public final void syncDocker(boolean focus) {
        if (dockerView != null) dockerView.delayedFocusUpdate(focus);
    }

    /** Applies the new state together with the slide-in animation. */
    private void setShownAnimated(boolean show, boolean skipAnim) {
        applyShown(show, skipAnim, true);
    }

    /**
     * Internal: apply the docked layout synchronously. {@code useAnim} triggers
     * the slide animation in addition to the visual state change.
     */
    public final void applyShown(boolean docked, boolean fromExit, boolean useAnim) {
        // Stops here while detached, so a delayed animateOut callback after detach leaves nothing
        // changed.
        if (!isAttached()) return;
        ScreenUtil.setSideMode(docked);
        // Updated before the layout work, so onResize and setVisible triggered during it see the
        // new placement.
        shown = docked;
        updateLayoutRules(docked);
        int sz, x, y;
        if (docked) {
            // Both branches compute the same bar size; only the layout dimensions and the entry
            // direction differ.
            sz = ScreenUtil.calcBarSize(screenSize, activity);
            ScreenUtil.setLayoutSize(dockerView, dockSize, sz, true);
            // The view starts half the bar size below its resting spot and fully transparent, and
            // animatePadding eases it back. For example, sz 120 gives translationY 60.
            if (useAnim) setOffset(0, sz * 0.5f);
            else resetOffset();
            x = 0;
            y = sz;
        } else {
            sz = ScreenUtil.calcBarSize(screenSize, activity);
            ScreenUtil.setLayoutSize(dockerView, sz, screenSize, true);
            // Side entry starts half the bar size to the left. For example, sz 120 gives
            // translationX -60.
            if (useAnim) setOffset(-sz * 0.5f, 0);
            else resetOffset();
            x = sz;
            y = 0;
        }
        ScreenUtil.setScreenOffset(sz);
        CallFloatWindowManager.setDisplayId(sz);
        // Receives the target left and bottom padding: (0, sz) for bottom placement and (sz, 0)
        // for side placement.
        if (useAnim) animatePadding(x, y);
        else applyPadding(sz, docked);
        // Posted last, so receivers see the final size, offset and padding.
        LiveEventBus.get("event_bus_action_refresh_window", String.class)
                .post("refresh");
    }

    /** Recomputes the bar size and layout when the Docker scale changes. */
    public final void onResize(float scale) {
        if (!isAttached()) return;
        // Uses the dimensions read at attach time; only the bar size is recomputed.
        int offset = ScreenUtil.calcBarSize(screenSize, activity);
        ScreenUtil.setScreenOffset(offset);
        CallFloatWindowManager.setDisplayId(offset);
        if (shown) {
            ScreenUtil.setLayoutSize(dockerView, dockSize, offset, true);
        } else {
            ScreenUtil.setLayoutSize(dockerView, offset, screenSize, true);
        }
        // Resizing uses no layout-rule swap or animation; it only re-sizes the bar and pads for
        // the current placement.
        applyPadding(offset, shown);
        dockerView.postInvalidate();
    }

    /** Snap Docker back to its resting (zero-translation) position. */
    public final void resetOffset() {
        if (dockerView != null) {
            dockerView.setTranslationX(0);
            dockerView.setTranslationY(0);
            dockerView.setAlpha(1f);
        }
    }

    /** Put Docker at the off-screen start point before animating in. */
    public final void setOffset(float x, float y) {
        if (dockerView != null) {
            dockerView.setTranslationX(x);
            dockerView.setTranslationY(y);
            dockerView.setAlpha(0f);
        }
    }

    /** Apply parent content padding depending on side vs bottom mode. */
    public final void applyPadding(int offset, boolean docked) {
        if (contentView == null) return;
        // Example: offset 96 gives padding (0, 0, 0, 96) in bottom placement and (96, 0, 0, 0) in
        // side placement. Top and right padding are always reset to 0.
        int l = docked ? 0 : offset;
        int b = docked ? offset : 0;
        contentView.setPadding(l, 0, 0, b);
    }

    // ---- Dimension reading ----

    public void readDimensions() {
        if (activity == null) return;
        dockSize = ScreenUtil.getWindowWidth(activity);
        screenSize = ScreenUtil.getWindowHeight(activity);
    }

    // ---- Static singleton ----

    public static volatile DockPanelController instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one instance is created.
     */
    public static DockPanelController getInstance() {
        if (instance == null) {
            synchronized (DockPanelController.class) {
                if (instance == null) {
                    instance = new DockPanelController();
                }
            }
        }
        return instance;
    }

    // ---- Layout-rule swap for docked position ----

    public final void updateLayoutRules(boolean docked) {
        if (dockerView == null) return;
        ViewGroup.LayoutParams lp = dockerView.getLayoutParams();
        if (!(lp instanceof RelativeLayout.LayoutParams)) return;
        RelativeLayout.LayoutParams rps = (RelativeLayout.LayoutParams) lp;
        // All four parent alignments are cleared first, so no rule from the previous placement is
        // left behind.
        rps.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rps.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        rps.removeRule(RelativeLayout.ALIGN_PARENT_START);
        rps.removeRule(RelativeLayout.ALIGN_PARENT_END);
        if (docked) {
            // Bottom placement anchors to bottom, start and end, so the bar spans the width.
            rps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rps.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            rps.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        } else {
            // Side placement anchors to start, top and bottom, so the bar spans the height.
            rps.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            rps.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            rps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }
        // Setting the params back makes the parent lay the view out with the new rules.
        dockerView.setLayoutParams(rps);
    }

    // ---- Slide animations ----

    public static final Interpolator easeInterpolator =
            new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * The 1.5 factor drives the 200 ms exit; the cubic Bézier above drives the 350 ms slide-in.
     */
    public static final Interpolator accelerateInterpolator =
            new AccelerateInterpolator(1.5f);

    /**
     * Slide Docker out with a brief exit animation, then fire {@code onEnd}.
     * Used by setShown before Docker switches position.
     */
    public final void animateOut(boolean wasShown, Runnable onEnd) {
        if (dockerView == null) {
            // With no view there is nothing to animate, but the callback still runs so the state
            // change is not lost.
            if (onEnd != null) onEnd.run();
            return;
        }
        // Cancels any running property animation so the exit starts from the current translation
        // and alpha.
        dockerView.animate().cancel();
        final DockerView view = dockerView;
        // Slides 30% of the bar's thickness away from the screen. For example, a bottom bar 100
        // high moves 30 down, and a side bar 80 wide moves 24 left.
        float dY = (wasShown ? dockerView.getHeight() : dockerView.getWidth()) * 0.3f;
        float endX = wasShown ? 0 : -dY;
        float endY = wasShown ? dY : 0;
        dockerView.animate()
                .translationX(endX)
                .translationY(endY)
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(accelerateInterpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        // animate() returns the same animator object for a view, so a listener
                        // left in place would fire again after later animate() calls.
                        view.animate().setListener(null);
                        if (onEnd != null) onEnd.run();
                    }
                }).start();
    }

    /** Returns the Docker view of the given controller. */
    public static DockerView getDocker(DockPanelController controller) {
        // Reads the field when called, so it returns null once detach has run.
        return controller.dockerView;
    }

    public final void animatePadding(int fromOff, int toOff) {
        if (!isAttached()) return;
        final float fromX = dockerView.getTranslationX();
        final float fromY = dockerView.getTranslationY();
        final int startL = contentView.getPaddingLeft();
        final int startB = contentView.getPaddingBottom();
        // Returns when the view is already at rest and the padding already has both targets, so
        // there is nothing to animate.
        if (fromX == 0 && fromY == 0 && dockerView.getAlpha() == 1f
                && startL == fromOff && startB == toOff) {
            // Already in the target state
            return;
        }
        // Animates a 0 to 1 fraction that applyAnimationFrame maps to translation, alpha and
        // padding.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(350);
        anim.setInterpolator(easeInterpolator);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                // A hardware layer is used only for the animation's lifetime and removed at its
                // end.
                if (getDocker(DockPanelController.this) != null)
                    getDocker(DockPanelController.this)
                            .setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            @Override
            public void onAnimationEnd(Animator a) {
                if (getDocker(DockPanelController.this) != null)
                    getDocker(DockPanelController.this)
                            .setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // The start values are captured once, so each frame interpolates from where the animation
        // began.
        anim.addUpdateListener(a -> applyAnimationFrame(fromX, fromY, startL,
                fromOff, startB, toOff, a));
        anim.start();
    }

    /** Applies one frame of the slide-in and padding animation. */
    private void applyAnimationFrame(float fromX, float fromY,
                                     int startL, int fromOff,
                                     int startB, int toOff,
                                     ValueAnimator a) {
        if (!isAttached()) return;
        float t = (float) a.getAnimatedValue();
        float i = 1f - t;
        // Translation shrinks linearly toward 0 as t goes from 0 to 1, and alpha equals t. For
        // example, a start of 60 at t 0.5 gives 30.
        dockerView.setTranslationX(fromX * i);
        dockerView.setTranslationY(fromY * i);
        dockerView.setAlpha(t);
        // When the padding already matches both targets, only the slide and fade run.
        if (startL == fromOff && startB == toOff) return;
        // Example: startL 0, target left 120 and t 0.25 give left padding 30, while bottom moves
        // from its start toward 0.
        int l = (int) (startL + (fromOff - startL) * t);
        int b = (int) (startB + (toOff - startB) * t);
        // Skips setPadding when the rounded values did not change. Top and right padding are kept,
        // unlike in applyPadding.
        if (contentView.getPaddingLeft() != l
                || contentView.getPaddingBottom() != b) {
            contentView.setPadding(l, contentView.getPaddingTop(),
                    contentView.getPaddingRight(), b);
        }
    }
}
