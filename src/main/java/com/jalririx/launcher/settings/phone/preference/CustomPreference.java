/*
 * Plain preference row drawn with custom_preference_layout that answers true from both l_2 methods
 * and adds nothing on bind.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

import miuix.preference.l_2;

public class CustomPreference extends Preference implements l_2 {
    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.custom_preference_layout);
    }

    /**
     * CustomTextPreference returns false from these same two methods.
     */
    @Override
    public boolean a() {
        return true;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
    }
}
