/*
 * Preference row drawn with custom_text_preference_layout that returns false from both l_2 methods
 * and keeps the parent's bind.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

import miuix.preference.l_2;

/**
 * [CustomTextPreference 文本自定义控件]
 * <p>
 * 文件功能描述：它是继承于《Preference》类的自定义控件
 */
public class CustomTextPreference extends Preference implements l_2 {
    /**
     * The only constructor, so the row can be built only with an AttributeSet, as during XML
     * inflation.
     */
    public CustomTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.custom_text_preference_layout);

    }

    /**
     * Miuix
     */
    @Override
    public boolean a() {
        return false;
    }

    /**
     * Returns false like a(); CustomPreference returns true from both.
     */
    @Override
    public boolean d() {
        return false;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }
}
