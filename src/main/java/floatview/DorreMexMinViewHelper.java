/*
 * Inflates a small floating view once and turns touches on it into drags or clicks for a
 * DorreMexModel. Moves pass per-event deltas to moveToggle. A release within touch slop of the
 * press triggers a click that calls setActivityVisible(false), unless markClickTime ran within the
 * last 800 ms.
 */
package floatview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import app.callbacks.DorreMexModel;

public class DorreMexMinViewHelper {

    public final Context context;
    public final DorreMexModel controller;
    /**
     * The down point is kept to tell a click from a drag, and the last point to compute each
     * move's delta.
     */
    public float downX = 0;
    public float downY = 0;
    public float lastY = 0;
    public float lastX = 0;
    public View view = null;


    public DorreMexMinViewHelper(Context context, DorreMexModel controller) {
        this.context = context;
        this.controller = controller;
    }

    public View getView() {
        return view;
    }

    public View obtainView() {
        initView();
        return view;
    }

    public long lastClickTime = 0;

    /**
     * Inflates and wires listeners only on the first call; later calls return the same view.
     */
    public final View initView() {
        LogUtils.debug("DorreMexMinViewHelper", "initView");
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_phone_driving_mode_min, null);
            view.setOnTouchListener(this::dispatchTouch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug("DorreMexMinViewHelper", "initView" + lastClickTime);
                    // Clicks within 800 ms after markClickTime are ignored; with lastClickTime 0
                    // the first click always passes.
                    if (controller != null && (System.currentTimeMillis() - lastClickTime > 800)) {
                        controller.setActivityVisible(false);
                    }

                }
            });
        }
        return view;
    }

    private boolean dispatchTouch(View view, MotionEvent motionEvent) {
        return handleTouch(motionEvent);
    }

    /**
     * Each move sends the distance since the previous event, not since the press, so deltas of 3
     * px and then 5 px move the view 8 px in total.
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                lastX = downX;
                lastY = downY;
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                float moveX = motionEvent.getRawX() - lastX;
                float moveY = motionEvent.getRawY() - lastY;
                controller.moveToggle(moveX, moveY);
                lastX = motionEvent.getRawX();
                lastY = motionEvent.getRawY();
                return true;
            }

            case MotionEvent.ACTION_UP: {
                //判断是否是点击事件
                int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                // The slop is checked per axis against the press point. With a slop of 8 px, a
                // release 5 px away counts as a click, while a release 8 px away on either axis
                // ends the drag with no click.
                if (Math.abs(motionEvent.getRawX() - downX) >= touchSlop
                        || Math.abs(motionEvent.getRawY() - downY) >= touchSlop) {
                    return true;
                } else {
                    if (view != null) {
                        view.performClick();
                    }
                    // A click returns false even though performClick has already run.
                    return false;
                }
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Static accessors read the instance fields of the helper passed in.
     */
    public static long getLastClickTime(DorreMexMinViewHelper oneObject) {
        return oneObject.lastClickTime;
    }

    public static DorreMexModel getController(DorreMexMinViewHelper oneObject) {
        return oneObject.controller;
    }

    public void markClickTime() {
        lastClickTime = System.currentTimeMillis();
    }
}
