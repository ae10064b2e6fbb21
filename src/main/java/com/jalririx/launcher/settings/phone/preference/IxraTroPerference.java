/*
 * Plain preference row shown with the layout_galdera_connect layout when built from XML
 * attributes; it adds no behavior of its own.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.jalririx.launcher.R;

public class IxraTroPerference extends Preference {
    public IxraTroPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_connect);
    }

    public IxraTroPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
