/*
 * Frame layout the user can drag, which restores and saves its place as fractions of the screen
 * size. On creation, a posted call places it from the stored fractions, defaulting to 3.5% across
 * and 70% down. Dragging moves it within its parent; on release a drag saves the new fractions,
 * while a short touch becomes a click. onInterceptTouchEvent and onTouchEvent share the touch
 * fields: the first lets children take taps but takes the gesture past the threshold, and the
 * second moves the view.
 */
package com.jalririx.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.ScreenUtil;
import com.miui.carlink.castfwk.CastController;

public class DraggableLayout extends FrameLayout {
    public float touchDownY;

    public float touchDownX;

    public float lastTouchX;

    public float lastTouchY;

    /**
     * True once the current gesture has moved past dragThreshold. On release it decides between
     * click and save, and it is reset on each down and up.
     */
    public boolean dragged = false;

    /**
     * Threshold in raw pixels, measured from the down point on either axis.
     */
    public final int dragThreshold = 10;

    public DraggableLayout(Context context) {
        super(context);
        init();
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DraggableLayout(Context context, AttributeSet attrs, int attr) {
        super(context, attrs, attr);
        init();
    }

    private void init() {
        setClickable(true);
        // Deferred with post so sizing can happen first; getWidth and getHeight are 0 until it
        // has, and the edge overflow depends on them.
        post(() -> applyPosition());
    }

    private void applyPosition() {
        setX(getXByPercent());
        setY(getYByPercent());
    }

    private float getDefaultPercentX() {
        return 0.035f;
    }

    private float getDefaultPercentY() {
        return 0.7f;
    }

    /**
     * Stored fraction times screen width, pulled back so the right edge stays on screen and never
     * below 0. For example, with a width of 1080, a fraction of 0.98 and a view 100 wide, x =
     * 1058.4, the overflow is 78.4, so x = 980.
     */
    private float getXByPercent() {
        float percentX = SPUtils.getInstance(getLastPositionSPName())
                .getFloat("percent_x", getDefaultPercentX());

        percentX = clamp(percentX, 0f, 1f);

        float x = ScreenUtil.getScreenWidth() * percentX;

        float overflow = x + getWidth() - ScreenUtil.getScreenWidth();

        if (overflow > 0) {
            x -= overflow;
        }
        return Math.max(0, x);
    }

    /**
     * Same as getXByPercent, on the vertical axis with the screen height.
     */
    private float getYByPercent() {
        float percentY = SPUtils.getInstance(getLastPositionSPName())
                .getFloat("percent_y", getDefaultPercentY());

        percentY = clamp(percentY, 0f, 1f);

        float y = ScreenUtil.getScreenHeight() * percentY;

        float overflow = y + getHeight() - ScreenUtil.getScreenHeight();

        if (overflow > 0) {
            y -= overflow;
        }
        return Math.max(0, y);
    }

    public final float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Stores the position divided by the screen size, clamped to 0..1, under the keys
     * getXByPercent and getYByPercent read. For example, x 540 on a 1080 screen saves 0.5.
     */
    public final void savePercentPosition() {
        float percentX = getX() / ScreenUtil.getScreenWidth();
        float percentY = getY() / ScreenUtil.getScreenHeight();

        percentX = clamp(percentX, 0f, 1f);
        percentY = clamp(percentY, 0f, 1f);

        SPUtils.getInstance(getLastPositionSPName()).put("percent_x", percentX);

        SPUtils.getInstance(getLastPositionSPName()).put("percent_y", percentY);
    }

    /**
     * Name of the preferences store that holds the position keys; overriding it gives another
     * layout its own saved position.
     */
    public String getLastPositionSPName() {
        return "draggable_layout_prefs";
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When the view gets shorter, Y is recomputed from the saved fraction using the new
        // height.
        if (h < oldh) {
            setY(getYByPercent());
        }
        ViewTreeObserver vto = getViewTreeObserver();
        // One-shot listener that removes itself on the first layout pass and then clamps the view
        // inside its parent. It skips when there is no parent or the parent has no real size yet.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                View parent = (View) getParent();
                if (parent == null) {
                    return;
                }
                int parentWidth = parent.getWidth();
                int parentHeight = parent.getHeight();

                if (parentWidth <= 1 || parentHeight <= 1) {
                    return;
                }

                float currentX = getX();
                float currentY = getY();

                float maxX = parentWidth - getWidth();
                float maxY = parentHeight - getHeight();
                float newX = Math.max(0, Math.min(currentX, maxX));
                float newY = Math.max(0, Math.min(currentY, maxY));

                if (newX != currentX || newY != currentY) {
                    setX(newX);
                    setY(newY);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down is recorded but not intercepted, so children still get taps. A move past the
        // threshold from the down point intercepts, and the rest of the gesture then goes to
        // onTouchEvent.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                lastTouchX = touchDownX;
                lastTouchY = touchDownY;
                dragged = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getRawX() - touchDownX;
                float deltaY = ev.getRawY() - touchDownY;
                if (Math.abs(deltaX) > dragThreshold || Math.abs(deltaY) > dragThreshold) {
                    dragged = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Delta since the previous event rather than since the down point, so the view
                // follows the finger. The first delta after interception covers all movement since
                // the down.
                float dx = event.getRawX() - lastTouchX;
                float dy = event.getRawY() - lastTouchY;

                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();

                if (Math.abs(lastTouchX - touchDownX) > dragThreshold
                        || Math.abs(lastTouchY - touchDownY) > dragThreshold) {
                    dragged = true;
                }

                float newX = getX() + dx;
                float newY = getY() + dy;

                View parent = (View) getParent();
                if (parent != null) {
                    int parentWidth = parent.getWidth();
                    int parentHeight = parent.getHeight();

                    // Keeps the view fully inside the parent. If the view is larger than the
                    // parent, the upper bound is negative and 0 wins.
                    newX = Math.max(0, Math.min(newX, parentWidth - getWidth()));
                    newY = Math.max(0, Math.min(newY, parentHeight - getHeight()));
                }

                CastController.flashFrameTemporary();

                setX(newX);
                setY(newY);
                break;
            case MotionEvent.ACTION_UP:
                CastController.flashFrameTemporary();
                // A gesture that never passed the threshold counts as a click; a drag saves its
                // place as fractions instead.
                if (!dragged) {
                    performClick();
                } else {
                    savePercentPosition();
                }
                dragged = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the view keeps receiving the gesture after the down.
        return true;
    }
}
