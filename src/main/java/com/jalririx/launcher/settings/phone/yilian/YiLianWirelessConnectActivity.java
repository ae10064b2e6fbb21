/*
 * Shows a menu of wireless connection methods; each of four preference rows opens its own
 * activity. Every click goes through runWithBluetoothPermission, which on Android 12 and later
 * first requests BLUETOOTH_CONNECT if it is missing. The requested action is kept in pendingAction
 * and run from the permission callback once granted. The permission launcher is registered in
 * onAttach, and on every resume the activity clears BluetoothUtil's connected device.
 */
package com.jalririx.launcher.settings.phone.yilian;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.Logger;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;

import miuix.autodensity.AutoDensityAware;
import miuix.preference.TextPreference;

public class YiLianWirelessConnectActivity extends BaseGalderaActivity implements AutoDensityAware {
    /**
     * Reused across calls to showContentFragment, so the same instance is swapped back into
     * R.id.content.
     */
    public YiLianWirelessConnectFragment fragment;
    @Override
    public String getFragmentTag() {
        return "YiLianWirelessConnectActivity";
    }

    @Override
    public void showContentFragment() {
        if (null == fragment) {
            fragment = new YiLianWirelessConnectFragment();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content, fragment, getFragmentTag());
        fragmentTransaction.commit();
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar appBar = getAppCompatActionBar();
        if (appBar != null) {
            appBar.setTitle(getResources().getString(R.string.yi_lian__wireless_connect_title));
        }
        // Rows open other activities on click, so the inherited confirm button has no use here and
        // is hidden.
        confirmButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothUtil.setConnectedDevice(null);
    }

    public static class YiLianWirelessConnectFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {
        public TextPreference phoneApConnect;
        public TextPreference carApConnect;
        public TextPreference carQrCodeConnect;
        public TextPreference carWlanConnect;
        public CheckBoxPreference autoConnectSwitch;

        public ActivityResultLauncher<String> permissionLauncher;
        /**
         * Holds only the most recent request; a second click before the permission result replaces
         * the first action.
         */
        public Runnable pendingAction; // 保存需要执行的操作

        @Override
        public void onAttach(@NonNull Context context) {
            super.onAttach(context);
            // Registered in onAttach because the Activity Result API requires registration before
            // the fragment is started; registering later throws.
            permissionLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    this::onPermissionResult
            );
        }

        private void onPermissionResult(Boolean granted) {
            // A denial, or a result that arrives with no pending action, only logs; the action is
            // not retried.
            if (granted && pendingAction != null) {
                pendingAction.run();
            } else {
                Logger.logError("BaseMiuixSettingsFragment", "request BLUETOOTH_CONNECT permission failed");
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            this.addPreferencesFromResource(R.xml.ucar_yi_lian_wireless_connect);
            phoneApConnect = findPreference("phone_ap_connect");
            if (phoneApConnect != null) {
                phoneApConnect.setOnPreferenceClickListener(this);
            }
            carApConnect = findPreference("car_ap_connect");
            if (carApConnect != null){
                carApConnect.setOnPreferenceClickListener(this);
            }
            carQrCodeConnect = findPreference("car_qr_code_connect");
            if (carQrCodeConnect != null) {
                carQrCodeConnect.setOnPreferenceClickListener(this);
            }
            carWlanConnect = findPreference("car_wlan_connect");
            if (carWlanConnect != null) {
                carWlanConnect.setOnPreferenceClickListener(this);
            }
            autoConnectSwitch = findPreference("ucar_autoconnect_switch");
            if (autoConnectSwitch != null) {
                autoConnectSwitch.setVisible(false);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // The key is captured in the lambda so the navigation can still run later, from the
            // permission callback.
            String preferenceKey = preference.getKey();

            // Returning true marks the click as handled, even when the action is deferred until
            // the permission is granted.
            runWithBluetoothPermission(() -> navigateToConnect(preferenceKey));
            return true;
        }

        /**
         * Below Android 12 BLUETOOTH_CONNECT does not exist, so the action runs at once. If the
         * permission is missing and no launcher is registered, the action is dropped after
         * logging.
         */
        public final void runWithBluetoothPermission(Runnable action) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int hasPermission = ContextCompat.checkSelfPermission(
                        requireActivity(), Manifest.permission.BLUETOOTH_CONNECT);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                    Logger.logError("BaseMiuixSettingsFragment", "no BLUETOOTH_CONNECT permission");
                    if (permissionLauncher != null) {
                        pendingAction = action;
                        // 申请权限
                        permissionLauncher.launch(Manifest.permission.BLUETOOTH_CONNECT);
                    }
                    return;
                }
            }
            action.run();
        }

        /**
         * Maps each row key to its connection activity; a key that matches none of the four starts
         * nothing.
         */
        private void navigateToConnect(String preferenceKey) {
            if (TextUtils.equals(preferenceKey, "phone_ap_connect")) {
                Intent intent = new Intent(this.getContext(), YiLianApConnectActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(preferenceKey, "car_qr_code_connect")) {
                Intent intent = new Intent(this.getContext(), YiLianQrCodeConnectActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(preferenceKey, "car_wlan_connect")) {
                Intent intent = new Intent(this.getContext(), YiLianWlanConnectActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(preferenceKey, "car_ap_connect")) {
                Intent intent = new Intent(this.getContext(), YiLianCarApConnectActivity.class);
                startActivity(intent);
            }
        }
    }
}
