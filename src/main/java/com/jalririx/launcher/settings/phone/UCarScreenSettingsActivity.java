package com.jalririx.launcher.settings.phone;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalririx.launcher.R;
import com.jalririx.launcher.RecordWindowsHelper;

/**
 * The phone-side launcher screen: a list of entries into the phone settings screens
 * (res/xml/ucar_screen_settings.xml). carWindowController is the screen-record window on the car
 * display, closed by UCarActivityManager when the car disconnects.
 */
public class UCarScreenSettingsActivity extends BaseSettingsActivity {
    public static RecordWindowsHelper carWindowController;

    @Override
    public String getFragmentTag() {
        return "UCarScreenSettingsActivity";
    }

    @Override
    public BaseSettingsFragment createFragment() {
        return new UCarScreenSettingsFragment();
    }

    @Override
    public void onFragmentExists(Fragment fragment) {
    }

    public static class UCarScreenSettingsFragment extends BaseSettingsFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ucar_screen_settings);
        }
    }
}
