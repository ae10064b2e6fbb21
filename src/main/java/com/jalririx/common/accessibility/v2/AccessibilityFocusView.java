/*
 * A View that draws a stroked focus outline, in one of three shapes, around a rectangle in the
 * view's own coordinates. Each show method sets shapeType first and then calls updateBounds, which
 * reads shapeType to decide on padding, stores the grown rectangle and invalidates. onDraw then
 * strokes the chosen shape with a paint built once per constructor. Nothing is drawn until the
 * first show call supplies bounds.
 */
package com.jalririx.common.accessibility.v2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class AccessibilityFocusView extends View {
    public enum ShapeType {
        ROUNDED_RECT, PILL_RECT, CIRCLE
    }

    // 焦点框的样式配置
    public final Paint paint;
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    public final float cornerRadius = dpToPx(9);
    public final float padding = dpToPx(3);

    public final Paint createPaint() {
        // One paint per view: anti-aliased stroke in the focused_color resource, 3 dp wide.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getContext().getColor(com.jalririx.common.R.color.focused_color));
        paint.setStyle(Paint.Style.STROKE); // 描边样式
        paint.setStrokeWidth(dpToPx(3));    // 描边宽度
        return paint;
    }

    // 当前要绘制的边界矩形
    public RectF bounds;
    public ShapeType shapeType = ShapeType.ROUNDED_RECT;

    public AccessibilityFocusView(Context context) {
        super(context);
        paint = createPaint();
    }

    public AccessibilityFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = createPaint();
    }

    public AccessibilityFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = createPaint();
    }

    /**
     * Rounds to the nearest pixel; at density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, which becomes 5 px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    // 显示圆形焦点框
    public void showCircle(@NonNull Rect rect) {
        shapeType = ShapeType.CIRCLE;
        updateBounds(rect);
    }

    // 显示胶囊形状焦点框
    public void showPill(@NonNull Rect rect) {
        shapeType = ShapeType.PILL_RECT;
        updateBounds(rect);
    }

    public final void updateBounds(Rect rect) {
        float p;
        // Rounded rectangles hug the rect with no padding, while pill and circle grow outward; at
        // a padding of 5 px, a rect of (10,20,110,60) becomes (5,15,115,65).
        if (shapeType == ShapeType.ROUNDED_RECT) {
            p = 0;
        } else {
            p = padding;
        }

        // 直接设置焦点框边界（带内边距）
        this.bounds = new RectF(
                rect.left - p,
                rect.top - p,
                rect.right + p,
                rect.bottom + p
        );
        // invalidate only schedules onDraw, so it must be called on the UI thread that owns the
        // view.
        invalidate(); // 触发重绘
    }

    // 显示圆角矩形焦点框
    public void showRoundedRect(@NonNull Rect rect) {
        shapeType = ShapeType.ROUNDED_RECT;
        updateBounds(rect);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // bounds stays null until a show method runs, so a freshly attached view draws nothing.
        if (bounds == null) return;

        switch (shapeType) {
            case ROUNDED_RECT:
                // 绘制圆角矩形
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                break;
            case PILL_RECT:
                // 绘制胶囊形状（圆角半径为宽高较小值的一半）
                float radius = Math.min(bounds.height(), bounds.width()) / 2;
                canvas.drawRoundRect(bounds, radius, radius, paint);
                break;
            case CIRCLE:
                // 绘制圆形
                float centerX = bounds.centerX();
                float centerY = bounds.centerY();
                // In non-square bounds the circle uses the shorter side and is centred, so it can
                // sit inside the node's longer edges.
                float circleRadius = Math.min(bounds.width(), bounds.height()) / 2;
                canvas.drawCircle(centerX, centerY, circleRadius, paint);
                break;
        }
    }
}
