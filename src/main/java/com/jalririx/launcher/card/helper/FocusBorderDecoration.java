/*
 * Draws a rounded stroke over whichever card currently holds focus in a RecyclerView. The stroke's
 * width, colour, corner radius and outward inset are fixed once in the constructor. Each
 * onDrawOver then rebuilds the shared borderRect from the focused view's bounds, shrunk to match
 * the 0.98 focus scale that CardAdapterV2 animates. Nothing is drawn while DockFocusManager
 * reports focus.
 */
package com.jalririx.launcher.card.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.cards.DimenUtils;

import com.jalririx.common.manager.focus.DockFocusManager;
import com.jalririx.launcher.R;
import com.jalririx.launcher.card.v2.widget.BaseCardView;

public class FocusBorderDecoration extends RecyclerView.ItemDecoration {
    public final Paint borderPaint;
    public final RectF borderRect = new RectF();
    public final float cornerRadius;
    public final int borderInset;

    public FocusBorderDecoration(Context context) {
        this.cornerRadius = DimenUtils.getCardRadius();
        this.borderInset = dpToPx(context, 6.5f);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dpToPx(context, 3.6f));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.focused_color));
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
    }

    /**
     * Converts dp to pixels for the context's display density and truncates toward zero; at
     * density 1.5 the 6.5 dp inset gives 9.75, which is stored as 9.
     */
    public final int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 获取当前获得焦点的view
        View focusedView = parent.findFocus();
        // Only a BaseCardView whose direct parent is a RecyclerView gets a border; with no focused
        // view, findFocus yields null and nothing is drawn.
        if (focusedView instanceof BaseCardView && focusedView.getParent() instanceof RecyclerView) {
            if (DockFocusManager.getInstance().hasFocus()) {
                return;
            }
            // 计算焦点边框的位置
            float centerX = (focusedView.getLeft() + focusedView.getRight()) / 2f;
            float centerY = (focusedView.getTop() + focusedView.getBottom()) / 2f;
            // getWidth and getHeight ignore the view's scale, so the half-size is scaled by 0.98
            // by hand. Example: a 200 by 100 card at left 0, top 0 with a 9 px inset gives centre
            // (100, 50), half-size 98 by 49, and a rect from (-7, -8) to (207, 108).
            float focusWidth = focusedView.getWidth() / 2f * 0.98f;
            float focusHeight = focusedView.getHeight() / 2f * 0.98f;
            borderRect.set(
                    centerX - focusWidth - borderInset,
                    centerY - focusHeight - borderInset,
                    centerX + focusWidth + borderInset,
                    centerY + focusHeight + borderInset
            );
            c.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
