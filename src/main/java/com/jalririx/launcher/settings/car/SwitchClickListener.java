/*
 * Click handler for bindSwitch rows that asks the adapter to save and show the opposite of the
 * switch's current state.
 */
package com.jalririx.launcher.settings.car;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchClickListener implements View.OnClickListener {
    final SettingsAdapter adapter;
    final SwitchCompat switchView;
    final String key;

    public SwitchClickListener(SettingsAdapter adapter, SwitchCompat switchView, String key) {
        this.adapter = adapter;
        this.switchView = switchView;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        // Detaching first stops the toggle inside applySwitchPreference from calling it again.
        // Afterward, a SwitchCheckedListener sharing these fields is attached.
        switchView.setOnCheckedChangeListener(null);
        boolean isChecked = !switchView.isChecked();
        adapter.applySwitchPreference(key, isChecked, switchView);
        switchView.setOnCheckedChangeListener(new SwitchCheckedListener(this));
    }
}
