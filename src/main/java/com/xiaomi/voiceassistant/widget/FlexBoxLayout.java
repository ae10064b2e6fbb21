/*
 * Arranges children left to right in rows, wrapping when a child would pass the inner width.
 * onMeasure measures each child and records where each row ends and how much width it leaves
 * unused. It picks a height limited by the parent's AT_MOST size and by maxHeight, then spreads
 * each row's leftover width over its children as equal left and right padding, weighted by content
 * width. onLayout positions the children and tags each with its row-column position and whether
 * its row starts within maxHeight. Child widths are cached by index on first measure, so the
 * padding added here does not feed back into later passes.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.voiceassist.baselibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最大高度可控制的ViewGroup，超出最大高度的child view将不会显示
 */
public class FlexBoxLayout extends ViewGroup {
    /**
     * Height cap in pixels, where 0 means no cap; only the two-argument constructor reads it.
     */
    public float maxHeight = 0;
    public int horizontalSpacing = 4;
    public int verticalSpacing = 4;
    /**
     * Both width caches are keyed by child index, filled once per index and never cleared, so a
     * different child later placed at the same index reuses the earlier widths.
     */
    public Map<Integer, Integer> childWidths = new HashMap<>();
    public Map<Integer, Integer> childContentWidths = new HashMap<>();
    /**
     * Maps the index of each row's last child to that row's unused width; rebuilt on every
     * measure.
     */
    public Map<Integer, Integer> lineEndSpaces = new HashMap<>();
    public List<Integer> lineEndIndices = new ArrayList<Integer>();
    /**
     * Cumulative bottom of each row, padding excluded, used when trimming to an AT_MOST height.
     */
    public List<Integer> rowBottoms = new ArrayList<>();

    /**
     * Row 2, column 3 gives "2-3".
     */
    public static String formatPosition(int row, int col) {
        return row + "-" + col;
    }

    /**
     * Share of the child's content width among the children from spanStart to lineEnd inclusive;
     * content widths 50, 30 and 20 give 0.3 for the middle one.
     */
    public final float getSpanRatio(int spanStart, int lineEnd, int index) {
        int spanlinWidths = 0;
        for (int spanIndex = spanStart; spanIndex < lineEnd + 1; spanIndex++) {
            spanlinWidths = spanlinWidths + childContentWidths.get(spanIndex);
        }
        float width = childContentWidths.get(index);
        float spanWidth = spanlinWidths * 1.0f;
        return width / spanWidth;
    }

    public FlexBoxLayout(Context ctx) {
        this(ctx, null);
    }

    public FlexBoxLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        TypedArray a = ctx.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.MaxHeightRecyclerView,
                0, 0);
        try {
            maxHeight = a.getDimension(R.styleable.MaxHeightRecyclerView_maxHeightDp, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * This constructor skips the attribute read, so maxHeight stays 0.
     */
    public FlexBoxLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing to position without children.
        if (getChildCount() == 0) {
            return;
        }
        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        int curW = 0;
        int curH = 0;
        int childrenCount = getChildCount();
        int currentRow = 1;
        int currentCol = 1;
        for (int i = 0; i < childrenCount; i++) {
            View childrenOne = getChildAt(i);
            if (childrenOne.getMeasuredHeight() > curH) {
                curH = childrenOne.getMeasuredHeight();
            }

            //换行
            if (curL + childrenOne.getMeasuredWidth() > getWidth() - getPaddingRight() - getPaddingLeft()) {
                curL = getPaddingLeft();
                curT = curT + curH + verticalSpacing;
                currentRow++;
                currentCol = 1;
                curH = 0;
                curW = 0;
            }

            int childW = childrenOne.getMeasuredWidth();
            int childH = childrenOne.getMeasuredHeight();
            childrenOne.layout(curL, curT, childW + curL, childH + curT);
            childrenOne.setTag(R.string.recommend_item_position, formatPosition(currentRow, currentCol++));
            boolean isVisible = false;
            // maxHeight is rounded, so 100.4 becomes 100 and a row starting at y 100 still counts
            // as visible.
            if (maxHeight == 0 || curT <= Math.round(maxHeight)) {
                isVisible = true;
            }
            childrenOne.setTag(R.string.recommend_item_visibility, isVisible);
            // curW is at least 1 after the increment, so every child, the last in a row included,
            // is followed by horizontalSpacing.
            curL += childW + (++curW > 0 ? 1 : 0) * horizontalSpacing;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        lineEndSpaces.clear();
        lineEndIndices.clear();
        rowBottoms.clear();
        int count = getChildCount();
        int totalHeight = 0;
        int curLineH = 0;// the current line height
        int curLineW = 0;
        int curL = getPaddingLeft();
        int row = 0;
        //determine the layout
        for (int i = 0; i < count; i++) {
            View childrenOne = getChildAt(i);
            // A height spec of 0 is UNSPECIFIED, so each child picks its own height.
            measureChild(childrenOne, widthMeasureSpec, 0);
            // Content width excludes the child's own horizontal padding, which this method
            // replaces further down.
            int contentWidth = childrenOne.getMeasuredWidth() - childrenOne.getPaddingLeft() - childrenOne.getPaddingRight();

            //保存children的宽度，布局完毕后不再变化
            if (!childWidths.containsKey(i)) {
                childContentWidths.put(i, contentWidth);
                childWidths.put(i, childrenOne.getMeasuredWidth());
            }

            int childH = childrenOne.getMeasuredHeight() + childrenOne.getPaddingTop() + childrenOne.getPaddingBottom();
            if ((childH > curLineH)) {
                curLineH = childrenOne.getMeasuredHeight();
            }

            // Uses the cached width and adds horizontalSpacing for every child after the first in
            // its row.
            int childW = childWidths.get(i) + (curLineW > 0 ? 1 : 0) * horizontalSpacing;
            //换行
            if (childW + curL > widthSize - getPaddingRight() - getPaddingLeft()) {
                // The child overflows, so the row ends at i - 1 and child i opens the next row;
                // vertical spacing is added only from the second row on.
                row++;
                totalHeight = totalHeight + curLineH + (curLineH > 0 && row > 1 ? 1 : 0) * verticalSpacing;
                rowBottoms.add(totalHeight);
                lineEndSpaces.put(i - 1, widthSize - getPaddingRight() - getPaddingLeft() - curL);
                curL = getPaddingLeft() + childWidths.get(i);
                curLineW = 0;
            } else if (childW + curL == widthSize - getPaddingRight() - getPaddingLeft()) {
                // Exact fit: child i closes the row with no leftover, and the next child starts a
                // new row at the left padding.
                row++;
                curL = getPaddingLeft();
                totalHeight = totalHeight + curLineH + (curLineH > 0 && row > 1 ? 1 : 0) * verticalSpacing;
                rowBottoms.add(totalHeight);
                lineEndSpaces.put(i, 0);
                curLineH = 0;
                curLineW = 0;
            } else {
                curL = curL + childW;
            }
            curLineW++;

            //最后一个
            if (i == count - 1) {
                // The final row's leftover is stored under the last index; when that child just
                // closed a row exactly, curL is back at the left padding, so childW is used
                // instead.
                if (curL == getPaddingLeft()) {
                    lineEndSpaces.put(i, widthSize - getPaddingRight() - getPaddingLeft() - childW);
                } else {
                    lineEndSpaces.put(i, widthSize - getPaddingRight() - getPaddingLeft() - curL);
                }

            }
        }
        // Adds the final row; spacing joins it only when an earlier row was closed, that is, when
        // row is at least 1.
        totalHeight = totalHeight + curLineH + (curLineH > 0 && row + 1 > 1 ? 1 : 0) * verticalSpacing;
        rowBottoms.add(totalHeight);


        int heightResult;

        // 忽略maxHeight测量子View来确定最终高度
        if (heightMode != MeasureSpec.EXACTLY) {
            heightResult = totalHeight + getPaddingBottom() + getPaddingTop();
        } else {
            heightResult = heightSize;
        }

        // 在容器所给高度范围内取处于maxHeight最小行的高度或者处于容器内的最后一行的高度
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = heightResult > heightSize ? heightSize : heightResult;
            int availableHeight = 0;
            boolean allRowsFit = true;
            for (int pixel : rowBottoms) {
                if (pixel <= heightSize) {
                    availableHeight = pixel;
                } else {
                    allRowsFit = false;
                    break;
                }
            }
            heightResult = allRowsFit ? heightSize : availableHeight;
        }
        // 最终高度为heightResult与maxHeight中较小的一个
        if (maxHeight != 0) {
            // Rounded to whole pixels before capping.
            int max = Math.round(maxHeight);
            heightResult = heightResult >= max ? max : heightResult;
        }

        // Spread each line's remaining space over its children as horizontal padding
        lineEndIndices.addAll(lineEndSpaces.keySet());
        Collections.sort(lineEndIndices);
        int spanStart = 0;
        int indexLine = 0;
        for (int i = 0; i < count && lineEndIndices.size() > indexLine && lineEndSpaces.size() > 0; i++) {
            View child = getChildAt(i);
            int lineEndIndex = lineEndIndices.get(indexLine);
            int spaceRest = lineEndSpaces.get(lineEndIndex);
            if (i <= lineEndIndex) {
                int span = lineEndIndex - spanStart + 1;
                int leftSpace;

                leftSpace = spaceRest / (2 * span);
                // Each side gets half the child's original horizontal padding plus half its share
                // of the row's leftover. With leftover 60 and content widths 50, 30 and 20, a
                // child of width 50 with content 30 gets 10 + 9 = 19 per side.
                leftSpace = (childWidths.get(i) - childContentWidths.get(i)) / 2
                        + (int) (spaceRest * getSpanRatio(spanStart, lineEndIndex, i) / 2);
                child.setPadding(leftSpace, child.getPaddingTop(), leftSpace, child.getPaddingBottom());
            }

            // Once the row's last child is reached, the next row starts at the following index.
            if (i >= lineEndIndex) {
                spanStart = lineEndIndex + 1;
                indexLine += 1;
            }
        }
        // Only this view's measured height is fixed here; children keep the sizes measured above,
        // so their new padding shows in their size only when they are measured again.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightResult, MeasureSpec.EXACTLY));
    }
}
