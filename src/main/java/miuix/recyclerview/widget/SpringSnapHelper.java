/*
 * Snaps a RecyclerView after a fling or a finished drag. The abstract snapToTarget is given the
 * velocity along the subclass's axis, and prepareSnap always runs just before it. onFling handles
 * flings, and the scroll listener snaps with zero velocity once scrolling has actually moved the
 * list. The static helpers turn a velocity into spring offsets by dividing by 4.2 times a target,
 * with the property's minimum visible change as the smallest step.
 */
package miuix.recyclerview.widget;

import android.graphics.Rect;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.OnFlingListener;
import androidx.recyclerview.widget.RecyclerView.OnScrollListener;

import miuix.animation.Folme;
import miuix.animation.controller.FolmeState;
import miuix.animation.property.FloatProperty;
import miuix.spring.view.SpringHelper;

/**
 * Fling listener that hands flings and finished scrolls to a horizontal or vertical snap implementation.
 */
public abstract class SpringSnapHelper extends OnFlingListener {
    /**
     * Must be assigned before onFling is called, because onFling reads it with no null check.
     */
    public RecyclerView recyclerView;
    public boolean snapping;
    public int scrollState;

    public int verticalOffset;
    public int horizontalOffset;
    public int snapDistance;

    public final float offsetRatio = 0.2f;
    public float positionRatio = 0.61904764f;
    public float velocityScale = 1f;
    public float snapThresholdRatio = 0.4f;
    public float maxVelocity = 1000f;

    public OnScrollListener scrollListener;
    public SpringHelper springHelper;
    public FolmeState folmeState;
    public FloatProperty springProperty;

    public int minCenterPosition = Integer.MAX_VALUE;
    public int maxCenterPosition = Integer.MAX_VALUE;
    public Rect keepRect = new Rect();
    public int keepPosition = 0;

    /**
     * initScrollListener is called from the constructor, so an override in a subclass runs before
     * that subclass's own field initializers.
     */
    public SpringSnapHelper() {
        initScrollListener();
    }

    public abstract void snapToTarget(LayoutManager lm, int velocity);

    /**
     * Called before a snap is started.
     */
    public abstract void prepareSnap();

    /**
     * Overrides must call super, or scrollListener and folmeState stay null.
     */
    @CallSuper
    public void initScrollListener() {
        scrollListener = new OnScrollListener() {
            public boolean hasScrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
                // Snaps with zero velocity only when scrolling has moved the list and has come to
                // rest; hasScrolled is then cleared for the next scroll.
                if (hasScrolled && newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    hasScrolled = false;
                    prepareSnap();
                    snapToTarget(recyclerView.getLayoutManager(), 0);
                }
            }

            @Override
            public void onScrolled(@NonNull androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
                if (dx != 0 || dy != 0) {
                    hasScrolled = true;
                }
            }
        };
        folmeState = (FolmeState) Folme.useValue(this).setFlags(1L);
    }

    /**
     * Passes the value unchanged as the horizontal distance. If the helper is null, nothing
     * happens.
     */
    public void applyHorizontalDistance(SpringHelper springHelper, int velocity) {
        if (springHelper == null) {
            return;
        }
        springHelper.setHorizontalDistance(velocity);
    }

    public void applyVerticalDistance(SpringHelper springHelper, int velocity) {
        if (springHelper == null) {
            return;
        }
        springHelper.setVerticalDistance(velocity);
    }

    /**
     * Returns -1 when the velocity is under the threshold or does not point toward the target.
     * Otherwise it returns (v0 - s) / (4.2 * x0). Example: v0 = 1000, s = 1, cur = 0, target = 100
     * gives 999 / 420 ≈ 2.38.
     */
    public static float computeFlingDistance(float v0, float cur, FloatProperty prop, float target, float threshold) {
        float s = prop.getMinVisibleChange();
        // Gives the minimum visible change the same sign as the velocity, so subtracting it always
        // moves toward zero.
        if (v0 * s < 0) {
            s = -s;
        }
        float x0 = target - cur;

        if (Math.abs(v0) < threshold || v0 * x0 <= 0) {
            return -1f;
        }

        return (float) (-(v0 - s) / x0 / -4.2);
    }

    /**
     * Works out to v0 / (4.2 * target). Example: v0 = 840 and target = 100 give 2.0. A target of
     * zero gives infinity or NaN.
     */
    public static float computeSpringOffset(float v0, float target) {
        return -v0 / (target * -4.2f);
    }

    public static float computeSpringDelta(float v, FloatProperty prop, float target, float threshold) {
        float s = prop.getMinVisibleChange();
        if (v * s < 0) {
            s = -s;
        }
        float d0 = computeSpringOffset(v, target);
        float d1 = computeSpringOffset(s, target);
        // The offset for the full velocity, minus the offset for the smallest visible step.
        // Example: v = 840, s = 1, target = 100 gives 2.0 - 0.0024 ≈ 1.998.
        return Math.abs(v) < threshold ? 0 : d0 - d1;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Returning false lets RecyclerView run its own default fling.
        if (layoutManager == null) {
            return false;
        }

        Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }

        prepareSnap();
        if (this instanceof HorizontalSnapHelper) {
            snapToTarget(recyclerView.getLayoutManager(), velocityX);
        } else if (this instanceof VerticalSnapHelper) {
            snapToTarget(recyclerView.getLayoutManager(), velocityY);
        }
        // Reports the fling as handled, so RecyclerView does not also fling the list itself.
        return true;
    }
}
