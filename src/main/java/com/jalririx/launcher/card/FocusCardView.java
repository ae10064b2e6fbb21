/*
 * A CardView that draws an animated focus border. setFocused ignores repeated values; otherwise it
 * calls animateFocus, which over 200 ms moves focusProgress between 0 and 1 while scaling the card
 * between 1 and 0.99. Each progress update invalidates the view, and dispatchDraw then strokes a
 * rounded rectangle whose width grows with the progress. onLayout keeps the rectangle matching the
 * card's size, and setRadius keeps its corners matching the card's.
 */
package com.jalririx.launcher.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.jalririx.launcher.R;

public class FocusCardView extends CardView {
    public float focusStrokeWidth;
    public final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF focusRect = new RectF();
    public float radius = 0;
    public boolean focused = false;
    public float focusProgress = 0;

    public FocusCardView(@NonNull Context context) {
        this(context, null);
    }

    public FocusCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = getRadius();
        initFocusStyle(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, so 10 dp at density 2.75 gives
     * 28; with no context the dp value is returned unchanged.
     */
    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onFocusAnimationUpdate(ValueAnimator animation) {
        focusProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    public final void initFocusStyle(Context context) {
        // 设置焦点样式
        focusStrokeWidth = dpToPx(context, 10);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(context.getColor(R.color.focused_color));
        // Starts with zero width; dispatchDraw sets the real width on each frame.
        focusPaint.setStrokeWidth(0);
        // With no elevation, compat padding or content padding, the card fills its bounds, so
        // focusRect traces the visible edge.
        setCardElevation(0);
        setPreventCornerOverlap(false);
        setUseCompatPadding(false);
        setContentPadding(0, 0, 0, 0);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // The border is drawn after the children so it sits on top of the content; nothing is
        // drawn at progress 0 or below.
        super.dispatchDraw(canvas);
        // 如果有焦点画焦点边框
        if (focusProgress > 0) {
            // A stroke is centred on the rectangle edge; for example, progress 0.5 with a 28 px
            // maximum gives a 14 px stroke.
            float strokeWidth = focusStrokeWidth * focusProgress;
            focusPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(focusRect, radius, radius, focusPaint);
        }
    }

    public final void animateFocus(boolean focused) {
        // 1. 进度动画：控制描边动画（0->1 或 1->0）
        ValueAnimator progressAnimator =
                ValueAnimator.ofFloat(focused ? 0f : 1f, focused ? 1f : 0f);
        progressAnimator.addUpdateListener(this::onFocusAnimationUpdate);
        // 2. 缩放动画：有焦点时微缩小（0.99f），无焦点时恢复（1f）
        float startScale = focused ? 1.0f : 0.99f; // 动画开始的缩放值
        float endScale = focused ? 0.99f : 1.0f; // 动画结束的缩放值
        // 使用 ObjectAnimator 控制缩放
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", startScale, endScale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", startScale, endScale);
        // 4. 插值器（弹性效果，适合焦点动画）
        OvershootInterpolator interpolator = new OvershootInterpolator();

        // 5. 组合动画集合（同时执行描边和缩放）
        AnimatorSet animatorSet = new AnimatorSet();
        // The overshoot applies to all three animators, so progress briefly passes 1 or drops
        // below 0, and the scale moves past its target before settling.
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(progressAnimator, scaleX, scaleY);
        animatorSet.setDuration(200);
        animatorSet.start();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The rectangle is recomputed only when the bounds change.
        if (changed) {
            focusRect.set(0, 0, getWidth(), getHeight());
        }
    }

    public void setFocused(boolean focused) {
        // Repeated calls with the same state start no new animation.
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;
        animateFocus(focused);
    }

    @Override
    public void setRadius(float radius) {
        // Kept locally so the border uses the same corner radius as the card.
        this.radius = radius;
        super.setRadius(radius);
    }
}
