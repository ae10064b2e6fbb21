/*
 * Checked-change listener that passes a switch's new state to
 * SettingsAdapter.applySwitchPreference. It uses the adapter, switch and key of the
 * SwitchClickListener that attaches it after each click.
 */
package com.jalririx.launcher.settings.car;

import android.widget.CompoundButton;

public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SwitchClickListener clickListener;

    public SwitchCheckedListener(SwitchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SwitchClickListener switchClickListener = this.clickListener;
        switchClickListener.adapter.applySwitchPreference(
                switchClickListener.key,
                isChecked,
                switchClickListener.switchView);
    }
}
