/*
 * Plain preference row whose two-argument constructor sets the layout_galdera_open_item layout;
 * the three-argument constructor keeps the superclass layout.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.jalririx.launcher.R;

public class GalderaOpenItemPerference extends Preference {
    public GalderaOpenItemPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_open_item);
    }

    public GalderaOpenItemPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
