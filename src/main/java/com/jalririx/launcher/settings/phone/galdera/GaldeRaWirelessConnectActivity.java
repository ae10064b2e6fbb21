/*
 * Sub-menu for wireless GaldeRa that offers phone-hotspot, car-hotspot and car WLAN connection
 * screens. A click stores the preference key in selectedKey and calls openSelectedConnection. On
 * Android 12 and later that method first needs the BLUETOOTH_CONNECT runtime permission. If the
 * permission is missing it launches the request, and a grant reruns openSelectedConnection with
 * the same stored key. The auto-connect checkbox from the XML is kept hidden.
 */
package com.jalririx.launcher.settings.phone.galdera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;

import miuix.autodensity.AutoDensityAware;
import miuix.preference.TextPreference;

public class GaldeRaWirelessConnectActivity extends BaseGalderaActivity implements AutoDensityAware {
    public GaldeRaWirelessConnectFragment wirelessConnectFragment;

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.galdera_wireless_connect_title));
        }
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void showContentFragment() {
        if (wirelessConnectFragment == null) {
            wirelessConnectFragment = new GaldeRaWirelessConnectFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, wirelessConnectFragment, getFragmentTag());
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getFragmentTag() {
        return "GaldeRaWirelessConnectActivity";
    }

    public static class GaldeRaWirelessConnectFragment extends BaseSettingsFragment
            implements Preference.OnPreferenceClickListener {
        public TextPreference apConnectPref;
        public TextPreference carApConnectPref;
        public TextPreference wlanConnectPref;
        public CheckBoxPreference autoConnectPref;
        /**
         * Registered in onCreatePreferences, during fragment creation, because
         * registerForActivityResult must be called before the fragment is started.
         */
        public ActivityResultLauncher<String> permissionLauncher;
        /**
         * Keeps the last clicked key across the permission round trip, so the grant callback knows
         * which screen to open.
         */
        public String selectedKey;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ucar_galdera_wireless_connect);
            apConnectPref = (TextPreference) findPreference("phone_ap_connect");
            if (apConnectPref != null) {
                apConnectPref.setOnPreferenceClickListener(this);
            }
            carApConnectPref = (TextPreference) findPreference("car_ap_connect");
            if (carApConnectPref != null) {
                carApConnectPref.setOnPreferenceClickListener(this);
            }
            wlanConnectPref = (TextPreference) findPreference("car_wlan_connect");
            if (wlanConnectPref != null) {
                wlanConnectPref.setOnPreferenceClickListener(this);
            }
            autoConnectPref = (CheckBoxPreference) findPreference("ucar_autoconnect_switch");
            if (autoConnectPref != null) {
                autoConnectPref.setVisible(false);
            }

            permissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onBluetoothPermissionResult);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        private void onBluetoothPermissionResult(Boolean isGranted) {
            // On denial nothing opens; a later click on an entry runs the permission check again.
            if (isGranted) {
                openSelectedConnection();
                return;
            }

            LogUtils.warn("BaseMiuixSettingsFragment", "request BLUETOOTH_CONNECT permission failed");
        }

        public final void openSelectedConnection() {
            // Build.VERSION_CODES.S is API 31, where BLUETOOTH_CONNECT became a runtime
            // permission; below it the check is skipped and the screen opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                LogUtils.warn("BaseMiuixSettingsFragment", "no BLUETOOTH_CONNECT permission");
                permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
                return;
            }
            // A null or unmatched key opens nothing.
            if (TextUtils.equals(selectedKey, "phone_ap_connect")) {
                Intent intent = new Intent(getContext(), GalderaApConnectActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(selectedKey, "car_ap_connect")) {
                Intent intent = new Intent(getContext(),
                        GaldeRaCarApConnectActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(selectedKey, "car_wlan_connect")) {
                Intent intent = new Intent(getContext(),
                        GaldeRaWlanConnectActivity.class);
                startActivity(intent);
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The key is stored before the permission check, since a pending request comes back
            // only through onBluetoothPermissionResult, which has no preference argument.
            selectedKey = preference.getKey();
            openSelectedConnection();
            return true;
        }
    }
}
