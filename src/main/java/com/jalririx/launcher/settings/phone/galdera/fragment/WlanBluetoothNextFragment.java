/*
 * Shows a Wi-Fi flow screen with a fixed Wi-Fi-only progress state and a Next button that is
 * always enabled; it reads no device state and registers no receivers, so onDestroy only calls
 * through.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.os.Bundle;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.GalderaProgressPerference;

public class WlanBluetoothNextFragment extends BaseSettingsFragment {
    public GalderaProgressPerference progressPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;

    public WlanBluetoothNextFragment(BaseGalderaActivity.ConnectViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.ucar_wlan_bluetooth_next);
        // Keys use the wlan_ prefix of this layout. If the key is missing, progressPreference is
        // null and the block is skipped.
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setStateWlanOnly();
            // The tip uses the Wi-Fi title text, with false as the second argument, unlike the
            // Galdera steps, which pass true.
            progressPreference.setContent(getString(R.string.galdera_wlan_title_tip), false);
        }

        // Next is enabled unconditionally because nothing on this screen gates it. The text is
        // reset in case the host showed another label.
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_next));
            callback.setButtonEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
