/*
 * Text view for spannable text whose touched span is drawn with a highlight. setSpannableText
 * keeps the given text, displays it and applies highlightColor, a colour read from the application
 * context's resources when the view is created.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.voiceassist.business.R;

import base.AppContext;

/**
 * 可点击的TextView
 */
public class ClickableTextView extends AppCompatTextView {

    //Spannable text
    public Spannable spannableText;
    public int highlightColor = AppContext.getContext().getResources().getColor(R.color.text_highlight_opacity_20);

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ClickableTextView(Context context){
        super(context);
    }

    public final void applyHighlightColor(){
        // setHighlightColor sets the colour TextView draws behind the selected or pressed span,
        // and invalidate redraws with it.
        setHighlightColor(highlightColor);
        invalidate();
    }


    public void setSpannableText(Spannable spannableText){
        this.spannableText = spannableText;
        setText(spannableText);
        applyHighlightColor();
    }
}
