/*
 * Preference row from layout_galdera_buttom holding a btn_sure button whose enabled state follows
 * the enabled field at bind time. The field starts false, so the button stays disabled until a
 * caller sets it and the row is bound again; no click handling is attached here.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class GalderaButtonPerference extends Preference {
    /**
     * Holds the button from the most recent bind.
     */
    public Button button;
    public boolean enabled;

    public GalderaButtonPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_buttom);
    }

    public GalderaButtonPerference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        button = (Button) holder.itemView.findViewById(R.id.btn_sure);
        button.setEnabled(enabled);
    }
}
