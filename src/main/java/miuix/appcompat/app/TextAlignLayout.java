/*
 * Lays out children as a LinearLayout, then after each measure pass sets TextView gravity. Leading
 * single-line TextViews are centered. The first TextView that wraps, or the first TextView at all
 * when dialogPanelHasCheckbox is set, is aligned to the start edge. Any later TextViews keep their
 * gravity.
 */
package miuix.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.appcompat.widget.ViewUtils;

public class TextAlignLayout extends LinearLayout {

    public TextAlignLayout(Context context) {
        super(context);
    }

    public TextAlignLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TextAlignLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        boolean needSetGravity = true;
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (needSetGravity && (view instanceof TextView)) {
                TextView tv = (TextView) view;

                // Line counts are read after super.onMeasure, so they reflect the measured width;
                // once this turns false, later TextViews are skipped. Example: with children of 1,
                // 3 and 1 lines and no checkbox, they come out centered, start-aligned, and
                // untouched.
                needSetGravity = tv.getLineCount() <= 1 && !dialogPanelHasCheckbox;

                if (needSetGravity) {
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {
                    final boolean isRTL = ViewUtils.isLayoutRtl(view);
                    tv.setGravity(isRTL ? Gravity.RIGHT : Gravity.LEFT);
                }
            }
        }
    }

    public void setDialogPanelHasCheckbox(boolean dialogPanelHasCheckbox) {
        this.dialogPanelHasCheckbox = dialogPanelHasCheckbox;
    }

    /**
     * Only read during onMeasure, so a change takes effect on the next measure pass.
     */
    public boolean dialogPanelHasCheckbox;
}
