package com.jalririx.launcher.settings.phone;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.jalririx.common.utils.DisplayContextHelper;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.RecordWindowsHelper;
import com.miui.carlink.castfwk.CastController;

/**
 * The phone-side launcher screen: a list of entries into the phone settings screens
 * (res/xml/ucar_screen_settings.xml). carWindowController is the screen-record window on the car
 * display, shown from the recording entry and closed by UCarActivityManager when the car disconnects.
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
            findPreference("ucar_screen_record").setOnPreferenceClickListener(preference -> {
                // A window not showing is made anew, on the display of the current cast.
                if (carWindowController == null || !carWindowController.isShowing()) {
                    carWindowController = new RecordWindowsHelper(DisplayContextHelper.createDisplayContext(
                            CastController.getVirtualDisplayId(), WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
                    carWindowController.showWindow();
                    SharedPreferenceUtils.putBoolean2(getContext(), "key_record_screen", true);
                }
                return true;
            });
        }
    }
}
