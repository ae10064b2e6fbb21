package com.jalririx.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots stacked top to bottom: every page is an outlined circle and the current page is filled
 * with the indicator colour.
 */
public class VerticalCircleNavigator extends View implements IPagerNavigator {
    public int circleCount;
    public int circleColor;
    public int indicatorColor;
    public int circleSpacing;
    public int radius;
    public int strokeWidth;
    public int currentIndex;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalCircleNavigator(Context context) {
        super(context);
    }

    public void setCircleCount(int count) {
        circleCount = count;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float total = circleCount * 2f * radius + Math.max(0, circleCount - 1) * circleSpacing;
        float y = (getHeight() - total) / 2f + radius;
        for (int i = 0; i < circleCount; i++) {
            paint.setStyle(i == currentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(i == currentIndex ? indicatorColor : circleColor);
            canvas.drawCircle(cx, y, radius, paint);
            y += 2 * radius + circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
