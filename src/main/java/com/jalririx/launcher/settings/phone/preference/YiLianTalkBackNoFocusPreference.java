/*
 * Preference row on a transparent-background base whose item view can neither take focus nor be
 * long-clicked.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceViewHolder;

public class YiLianTalkBackNoFocusPreference extends TransparentBgPreference {

    public YiLianTalkBackNoFocusPreference(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YiLianTalkBackNoFocusPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        // Set after super.onBindViewHolder so these values win over whatever the base binding
        // applied to the same recycled view.
        itemView.setLongClickable(false);
        itemView.setFocusable(false);
    }
}
