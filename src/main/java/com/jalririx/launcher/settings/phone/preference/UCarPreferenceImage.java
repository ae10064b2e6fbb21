/*
 * A settings row that only swaps in a fixed image layout and adds no binding of its own, so what
 * it shows comes entirely from that layout.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.jalririx.launcher.R;

public class UCarPreferenceImage extends Preference {
    public Context context;

    public UCarPreferenceImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UCarPreferenceImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor, the one called during preference XML inflation, sets that layout and
     * keeps the context.
     */
    public UCarPreferenceImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_ucar_settings_image);
        this.context = context;
    }

    public UCarPreferenceImage(@NonNull Context context) {
        super(context);
    }
}
