/*
 * Inflates the connect layout, puts the progress preference in its connected state, and shows the
 * open-blue-set entry as disabled. It also changes the host button label to "start connect".
 * Nothing is registered, so teardown only calls the superclass.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.os.Bundle;

import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.GalderaApSetPreference;
import com.jalririx.launcher.settings.phone.preference.GalderaProgressPerference;

/**
 * The final Galdera step. It has no live state checks, so Next (labelled "start connect") is
 * always enabled.
 */
public class IxraTroFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {
    public GalderaProgressPerference progressPreference;
    public GalderaApSetPreference openBlueSetPreference;
    public BaseGalderaActivity.ConnectViewCallback callback;

    /**
     * This is the only constructor, so the fragment always receives a callback reference. If it is
     * null, the host button is left unchanged.
     */
    public IxraTroFragment(BaseGalderaActivity.ConnectViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {
        addPreferencesFromResource(R.xml.ucar_galdera_connect);

        progressPreference = findPreference("galdera_connect_progress");
        if (progressPreference != null) {
            // Progress is set to the connected state because this is the last step.
            progressPreference.setStateConnected();
            progressPreference.setContent(getString(R.string.galdera_ap_show_hint), true);
        }

        openBlueSetPreference = findPreference("galdera_open_blue_set");
        if (openBlueSetPreference != null) {
            // Disabled, so the entry is visible but cannot be used on this screen.
            openBlueSetPreference.setEnabled(false);
        }

        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_start_connect));
            callback.setButtonEnabled(true);
        }
    }

    /**
     * Returns false, so the click is reported as not handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    @Override
    public void onDestroy() {
        // There is no receiver to release, so this only calls through.
        super.onDestroy();
    }
}
