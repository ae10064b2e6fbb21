/*
 * A floating dialog on the car display stack that the user can drag downward to dismiss. The
 * constructor registers an on-show listener that puts a touch handler on the window's decor view.
 * The handler records the starting position on touch-down, moves the view only downward once the
 * finger passes 30 pixels, and on release either animates the view off and hides the dialog or
 * springs it back to zero. show resets the offset first, so a dialog hidden by a swipe reappears
 * in place. The position fields, the dragging flag and contentView are shared between the touch
 * handler and the animators.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appstate.CarDisplayManager;
import com.jalririx.common.display.DialogBaseDisplayStack;
import com.jalririx.common.display.IDisplayStackManager;
import com.jalririx.common.utils.LogUtils;

import java.util.List;

public class CarFloatDialog extends DialogBaseDisplayStack {


    /**
     * View translation captured at ACTION_DOWN; each move delta is added to it.
     */
    public float startTranslationY;

    /**
     * Raw screen Y of the finger at ACTION_DOWN, used as the reference point for move deltas.
     */
    public float startRawY;

    /**
     * Set once the finger passes the threshold; only while it is true do moves shift the view and
     * releases trigger an animation.
     */
    public boolean dragging = false;

    /**
     * The window decor view, assigned when the dialog is first shown; it is null before then,
     * which is why show and the animators check it.
     */
    public View contentView;

    public CarFloatDialog(@NonNull Context context) {
        super(context);
        setupShowListener();
    }

    @Override
    @NonNull
    public String getStackName() {
        return "FloatDialog";
    }

    @Override
    public int getStackId() {
        // Looked up from the default wrapper on every call, not cached.
        return CarDisplayManager.getInstance().getDefaultWrapper().getStackId();
    }

    @Override
    public boolean isOnlyFloatWindow() {
        return true;
    }

    @Override
    public void hide() {
        super.hide();
        LogUtils.d("FloatDialog", "hide");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("FloatDialog", "onAttachedToWindow");

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        LogUtils.d("FloatDialog", "onContentChanged");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("FloatDialog", "onDetachedFromWindow");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        // Only logs; the superclass method is not called.
        LogUtils.d("FloatDialog", "onPointerCaptureChanged");
    }

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        LogUtils.d("FloatDialog", "onWindowAttributesChanged");
    }

    @Override
    public IDisplayStackManager.MyDisplayType getDisplayType() {
        return IDisplayStackManager.MyDisplayType.CAR_PARENT;
    }

    @Override
    public void show() {
        if (contentView != null) {
            // Clears the offset left by a dismiss animation, since hide leaves the view at its
            // slid-out translation.
            contentView.setTranslationY(0);
        }
        super.show();
        LogUtils.d("FloatDialog", "show");
    }

    public final void setupShowListener() {
        // The listener runs on each show; setOnTouchListener replaces any previous handler, so
        // handlers do not pile up.
        setOnShowListener(this::attachDragListener);
    }

    private void attachDragListener(DialogInterface dialogInterface) {
        // Without a window there is no decor view to drag, so the handler is not attached.
        if (getWindow() == null) return;

        contentView = getWindow().getDecorView();
        contentView.setOnTouchListener(this::onDragTouch);
    }

    private boolean onDragTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTranslationY = contentView.getTranslationY();
                startRawY = event.getRawY();
                dragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view itself moves, which would shift
                // view-relative positions.
                float delta = event.getRawY() - startRawY;
                // Only downward movement counts. Example: down at Y 500 and move to 540 gives a
                // delta of 40, which passes 30, so the view sits 40 below its start. After that,
                // smaller positive deltas still apply, and upward moves leave the view where it
                // last was.
                if (delta > 0) {
                    if (!dragging && Math.abs(delta) > 30) {
                        dragging = true;
                    }
                    if (dragging) {
                        contentView.setTranslationY(startTranslationY + delta);
                    }
                }
                return true;

            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release, so an interrupted drag still settles.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float finalTranslationY = contentView.getTranslationY();
                    float screenH = getWindow().getDecorView().getHeight();
                    // Example: with a decor height of 1000, an offset of 310 dismisses and an
                    // offset of 290 springs back.
                    if (finalTranslationY > screenH * 0.3f) {
                        // 超过30%，关闭弹窗
                        animateDismiss(finalTranslationY, screenH);
                    } else {
                        // 未拖动到关闭高度，回弹
                        animateSpringBack(finalTranslationY);
                    }
                }
                // A tap without a drag only resets the flag; the event is still consumed.
                dragging = false;
                return true;
        }
        // Other actions are not consumed.
        return false;
    }

    /**
     * Slides the view from its current offset to the given one; callers pass the decor height so
     * the view moves fully out. The dialog is hidden when the animation ends, and the translation
     * is left in place until the next show.
     */
    public final void animateDismiss(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::onDismissAnimationUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后隐藏弹窗
                hide();
            }
        });
        animator.start();
    }

    /**
     * The animated value is applied directly as the translation; the null check covers a view that
     * was never attached.
     */
    private void onDismissAnimationUpdate(ValueAnimator animation) {
        if (contentView != null) {
            contentView.setTranslationY((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Animates back to zero over the same 200 ms; it has no end listener, so the dialog stays
     * shown.
     */
    public final void animateSpringBack(float fromY) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromY, 0);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::onSpringBackAnimationUpdate);
        animator.start();
    }

    private void onSpringBackAnimationUpdate(ValueAnimator animation) {
        if (contentView != null) {
            contentView.setTranslationY((Float) animation.getAnimatedValue());
        }
    }
}
