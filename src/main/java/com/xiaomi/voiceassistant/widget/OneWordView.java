/*
 * A ConstraintLayout holding a pinyin text, a word image and a fallback text shown in place of the
 * image, all exposed through getters. Every constructor chains to the three-argument one, which
 * hides the pinyin and fallback texts (GONE).
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public class OneWordView extends ConstraintLayout {

    public TextView tvPinYin;
    public ImageView imgWord;
    /**
     * Typed as AppCompatTextView, but getNoImgTv returns it as a plain TextView.
     */
    public AppCompatTextView noImgTv;

    public OneWordView(Context context) {
        this(context, null);
    }

    public OneWordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneWordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tvPinYin.setVisibility(GONE);
        noImgTv.setVisibility(GONE);
    }

    public ImageView getImgWord() {
        return imgWord;
    }

    public TextView getNoImgTv() {
        return noImgTv;
    }

    public TextView getTvPinYin() {
        return tvPinYin;
    }
}
