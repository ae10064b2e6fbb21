/*
 * A horizontal LinearLayout pairing a key text and a value text, filled by setTvKey and
 * setTvValue. Every constructor funnels into the four-argument one, which sets horizontal
 * orientation after the superclass has read any XML attributes, so that orientation always wins.
 */
package com.xiaomi.voiceassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 *  左右两个textview
 */
public class WordPairView extends LinearLayout {
    public TextView tvKey;
    public TextView tvValue;

    public WordPairView(Context context) {
        this(context, null);
    }

    public WordPairView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordPairView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WordPairView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
    }

    /**
     * tvKey must already be assigned; the view does not create it.
     */
    public void setTvKey(String key){
        tvKey.setText(key);
    }

    public void setTvValue(String value) {
        tvValue.setText(value);
    }
}
