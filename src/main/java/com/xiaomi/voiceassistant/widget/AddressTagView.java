/*
 * Places a TextView title and one second view, the mark, in one of three arrangements. onMeasure
 * measures both children, records the title's last-line top and right edge through
 * measureLastLine, then picks layoutMode 1 when both fit side by side, 2 when the mark fits after
 * the end of the last line, or 3 when it must drop below the title. onLayout reads layoutMode and
 * the stored last-line values, so it relies on a prior onMeasure; with layoutMode still 0 it
 * places nothing.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.voiceassist.baselibrary.R;

public class AddressTagView extends ViewGroup {

    public AddressTagView(Context context) {
        super(context);
    }

    public AddressTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float lastLineRight;

    public int lastLineTop;

    /**
     * Holds 1, 2 or 3 after onMeasure, matching the cases in onLayout; 0 until then.
     */
    public int layoutMode;

    /**
     * Lays the text out at the given width with no extra line spacing and keeps only the last
     * line's top and right edge.
     */
    public final void measureLastLine(CharSequence text, int width, TextPaint textPaint) {
        StaticLayout layout = new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int lastLineIndex = layout.getLineCount() - 1;

        lastLineTop = layout.getLineTop(lastLineIndex);
        lastLineRight = layout.getLineRight(lastLineIndex);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int sideKick = getResources().getDimensionPixelSize(R.dimen.side_kick_dimens_6dp);
        View titleView;
        View flagView;
        switch (layoutMode) {
            // Modes 1 and 2 share one placement: the mark starts sideKick pixels right of the last
            // line's end and is centred in the span from lastLineTop to the title's bottom less
            // its bottom padding, e.g. lastLineTop 40, bottom 90, padding 10 gives a span of 40,
            // so a 20-pixel mark gets top 40 + (40 - 20) / 2 = 50.
            case 1:
            case 2:
                titleView = (TextView) getChildAt(0);
                flagView = getChildAt(1);
                titleView.layout(0, 0, titleView.getMeasuredWidth(), titleView.getMeasuredHeight());

                int marginLeft = (int) lastLineRight + sideKick;
                int baseLeft = lastLineTop;
                int offsetHeight = titleView.getBottom() - titleView.getPaddingBottom() -
                        lastLineTop;
                // A mark taller than the span keeps its top at lastLineTop.
                if (flagView.getMeasuredHeight() < offsetHeight) {
                    baseLeft += (offsetHeight - flagView.getMeasuredHeight()) / 2;
                }

                flagView.layout(marginLeft, baseLeft, marginLeft +
                                flagView.getMeasuredWidth(),
                        baseLeft + flagView.getMeasuredHeight());
                break;
            case 3:
                titleView = getChildAt(0);
                flagView = getChildAt(1);
                titleView.layout(0, 0, titleView.getMeasuredWidth(), titleView.getMeasuredHeight());
                flagView.layout(0, titleView.getMeasuredHeight(), flagView.getMeasuredWidth(),
                        titleView.getMeasuredHeight() + flagView.getMeasuredHeight());
                break;
            default:
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int parentMeasureWidth = MeasureSpec.getSize(widthMeasureSpec);

        // The first child's text and paint feed measureLastLine, so exactly two children with a
        // TextView first are required.
        if (childCount != 2) {
            throw new RuntimeException("CustomLayout child count must is 2");
        }

        if (!(getChildAt(0) instanceof TextView)) {
            throw new RuntimeException("CustomLayout first child view not a TextView");
        }

        TextView titleView = (TextView) getChildAt(0);
        CharSequence title = titleView.getText();

        View addressMarkView = getChildAt(1);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // The children are measured first, so this uses the title width of this pass.
        measureLastLine(title, titleView.getMeasuredWidth(), titleView.getPaint());

        int sideKick = getResources().getDimensionPixelSize(R.dimen.side_kick_dimens_6dp);

        // Example: title 200, mark 40, gap 6 in a 300-wide parent gives 246 ≤ 300, so width 246
        // and mode 1.
        if (titleView.getMeasuredWidth() + addressMarkView.getMeasuredWidth() + sideKick <=
                parentMeasureWidth) {
            setMeasuredDimension(titleView.getMeasuredWidth() +
                            addressMarkView.getMeasuredWidth() + sideKick,
                    Math.max(titleView.getMeasuredHeight(), addressMarkView.getMeasuredHeight()));
            layoutMode = 1;
        } else if (getChildAt(0) instanceof TextView) {
            // Mode 3 stacks the mark under the title when it would overflow after the last line;
            // mode 2 keeps it beside that line, growing the height only if lastLineTop plus the
            // mark's height exceeds the title's.
            if (lastLineRight + addressMarkView.getMeasuredWidth() + sideKick > parentMeasureWidth) {
                setMeasuredDimension(titleView.getMeasuredWidth(),
                        titleView.getMeasuredHeight() + addressMarkView.getMeasuredHeight());
                layoutMode = 3;
            } else {
                int measuredHeight = Math.max(titleView.getMeasuredHeight(),
                        lastLineTop + addressMarkView.getMeasuredHeight());
                setMeasuredDimension(titleView.getMeasuredWidth(), measuredHeight);
                layoutMode = 2;
            }
        }
    }

}
