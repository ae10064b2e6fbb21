/*
 * Preference row from layout_galdera_bluetooth_set whose tv_open_bluetooth text opens the system
 * Bluetooth settings screen, through Settings.ACTION_BLUETOOTH_SETTINGS, when tapped.
 */
package com.jalririx.launcher.settings.phone.preference;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.jalririx.launcher.R;

public class GalderaBluetoothSetPreference extends Preference {
    public Context context;
    public TextView openBluetoothView;

    public GalderaBluetoothSetPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.layout_galdera_bluetooth_set);
        this.context = context;
    }

    public GalderaBluetoothSetPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The view is looked up and given a new listener on each bind, since the holder's views
        // may be reused. The listener starts the activity with the context stored by the
        // two-argument constructor.
        openBluetoothView = (TextView) holder.itemView.findViewById(R.id.tv_open_bluetooth);
        openBluetoothView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        });
    }
}
