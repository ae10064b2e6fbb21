/*
 * Entry menu for the GaldeRa connection modes. The activity hides the shared confirm button and
 * shows one preference fragment listing wireless, plugin and USB entries. Every entry goes through
 * the fragment's single click handler, which opens the wireless sub-menu, the companion app's own
 * activity, or the wired settings screen.
 */
package com.jalririx.launcher.settings.phone.galdera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import miuix.autodensity.AutoDensityAware;
import miuix.preference.TextPreference;

public class IxraTroActivity extends BaseGalderaActivity implements AutoDensityAware {
    public IxraTroFragment connectFragment;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.galdera_connect_title));
        }
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void showContentFragment() {
        if (connectFragment == null) {
            // Created once per activity instance and reused if showContentFragment runs again.
            connectFragment = new IxraTroFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, connectFragment, getFragmentTag());
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getFragmentTag() {
        return "IxraTroActivity";
    }

    public static class IxraTroFragment extends BaseSettingsFragment
            implements Preference.OnPreferenceClickListener {
        public TextPreference wirelessConnectPref;
        public TextPreference usbConnectPref;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Each lookup is null-checked, so a key missing from the XML only leaves that entry
            // without a click handler.
            addPreferencesFromResource(R.xml.ucar_galdera_connect);
            wirelessConnectPref = (TextPreference) findPreference("galdera_wireless_connect");
            if (wirelessConnectPref != null) {
                wirelessConnectPref.setOnPreferenceClickListener(this);
            }

            // Cast to TextPreference but held as Preference, since only the click listener is
            // attached.
            Preference pluginPref = (TextPreference) findPreference("ucar_galdera_plugin");
            if (pluginPref != null) {
                pluginPref.setOnPreferenceClickListener(this);
            }
            usbConnectPref = (TextPreference) findPreference("galdera_usb_connect");
            if (usbConnectPref != null) {
                usbConnectPref.setOnPreferenceClickListener(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();
            // TextUtils.equals handles a null key, so a preference without a key matches nothing
            // and falls through.
            if (TextUtils.equals(key, "galdera_wireless_connect")) {
                Intent intent = new Intent(getContext(),
                        GaldeRaWirelessConnectActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(key, "ucar_galdera_plugin")) {
                Intent intent = new Intent();
                intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.GalderaActivity");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Companion app is not installed; there is nothing to open.
                }
            } else if (TextUtils.equals(key, "galdera_usb_connect")) {
                // The wired screen opens only on builds newer than UPSIDE_DOWN_CAKE (API 34); on
                // older ones the click is consumed with no effect.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    Intent intent = new Intent(getContext(), GaldeRaWiredConnectActivity.class);

                    startActivity(intent);
                }
            }
            // Reports every click as handled, including keys that matched nothing.
            return true;
        }
    }
}
