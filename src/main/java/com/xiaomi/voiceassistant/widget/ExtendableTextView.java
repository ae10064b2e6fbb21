/*
 * Shows text capped at maxLines lines, with a toggle button below it. setText stores the full
 * text; once the TextView has a layout, updateEllipsis either hides the button or cuts the text at
 * the end of the last allowed line and appends "...". The button's click handler expands to the
 * full text or collapses back, using the button's own label to tell which state it is in.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.voiceassist.business.R;

/**
 * 支持扩展显示全部内容的TextView
 */
public class ExtendableTextView extends LinearLayout {
    private static final String TAG = "ExtendableTextView";
    //最大显示行数
    public int maxLines = 5;

    public TextView contentView;
    public Button moreButton;
    /**
     * Untruncated text; the TextView may hold a shortened copy, so expanding and re-truncating
     * always start from this.
     */
    public CharSequence fullText;

    public ExtendableTextView(Context context) {
        super(context);
        initViews(context);
    }

    public ExtendableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExtendableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Runs in the constructor and inflates the text and its "More" button into this layout before
     * looking them up.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.layout_extendable_text, this);
        contentView = findViewById(R.id.tv_content);
        moreButton = findViewById(R.id.btn_more);
        final CharSequence extendLabel = getResources().getString(R.string.extend_more);
        final CharSequence collapseLabel = getResources().getString(R.string.collapse);
        moreButton.setText(getResources().getText(R.string.extend_more));
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the only record of expand/collapse state; TextUtils.equals compares
                // characters, so the text set from getText still matches the String label.
                if (TextUtils.equals(moreButton.getText(), extendLabel)) {
                    expandText();
                    moreButton.setText(collapseLabel);
                } else {
                    collapseText();
                    moreButton.setText(extendLabel);
                }
            }
        });
    }

    public void setMoreBtnClickListener(MoreBtnClickListener listener) {

    }

    public interface MoreBtnClickListener{

    }

    public void setText(CharSequence text) {
        LogUtils.debug(TAG, "setText ");
        this.fullText = text;
        if (contentView != null) {
            contentView.setMaxLines(maxLines);
            contentView.setText(text);
            // Before the first layout getLayout is null and the direct call below does nothing, so
            // this one-shot listener removes itself and repeats the check after the next layout.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    updateEllipsis();
                }
            });
            updateEllipsis();
        } else {
            LogUtils.warn(TAG, "content(TextView) is null");
        }
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        if (maxLines < 1) {
            this.maxLines = 1;
        }
        contentView.setMaxLines(this.maxLines);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public final void updateEllipsis() {
        SpannableStringBuilder builder;
        if (contentView.getLayout() != null) {
            int lines = contentView.getLineCount();
            LogUtils.debug(TAG, "setText: lineCount=" + lines);
            if (lines <= maxLines) {
                hideMoreButton();
            } else {
                moreButton.setVisibility(VISIBLE);
                // getLineEnd gives the character offset just past the last allowed line, and
                // dropping three characters makes room for "..." on that line. With maxLines 5 and
                // the fifth line ending at offset 120, characters 0 to 116 are kept. These offsets
                // match fullText only while the TextView shows fullText.
                int startIndex = contentView.getLayout().getLineEnd(maxLines - 1);
                builder = new SpannableStringBuilder();
                builder.append(fullText.subSequence(0, startIndex - 3));
                builder.append("...");
                contentView.setText(builder);
            }
        }
    }

    public final void hideMoreButton() {
        moreButton.setVisibility(GONE);
    }

    public final void expandText() {
        // Lifts the line cap and restores the full text over any truncated copy.
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setText(fullText);
    }

    public final void collapseText() {
        // setLines pins the height to exactly maxLines lines; updateEllipsis then re-cuts the full
        // text the TextView now shows.
        contentView.setLines(maxLines);
        updateEllipsis();
    }
}
