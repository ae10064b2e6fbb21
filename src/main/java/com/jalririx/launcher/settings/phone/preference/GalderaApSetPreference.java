/*
 * Preference row from layout_galdera_ap_set whose tv_open_ap text opens the system tethering
 * settings screen when tapped. The visible field decides on each bind whether that text shows. A
 * change to the field takes effect only when the row is bound again, since nothing here calls
 * notifyChanged.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class GalderaApSetPreference extends Preference {
    public Context context;
    public TextView openApView;
    public boolean visible = true;

    public GalderaApSetPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_ap_set);
        // The stored context is the one the click listener uses to start the tethering settings
        // activity.
        this.context = context;
    }

    public GalderaApSetPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The view is looked up and its listener reattached on every bind, because the holder's
        // views may have been bound before.
        openApView = (TextView) holder.itemView.findViewById(R.id.tv_open_ap);
        openApView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent("android.settings.TETHER_SETTINGS"));
            }
        });
        openApView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
