/*
 * Hosts a preference screen of privacy entries. Two entries open web pages through ACTION_VIEW
 * intents, one opens PermissionMgrActivity, and two show countdown dialogs for cancelling the
 * privacy agreement or logging out. The activity builds the fragment in createFragment and keeps a
 * reference to it. The fragment registers itself as the click listener for each entry it finds in
 * the XML, routes clicks by preference key, and holds both dialogs until it is destroyed. Each
 * dialog entry has two guards: a 500 ms debounce per entry and a check that its dialog is not
 * already showing.
 */
package com.jalririx.launcher.settings.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;

import miuix.preference.TextPreference;

public class PrivacyActivity extends BaseSettingsActivity implements miuix.autodensity.AutoDensityAware {
    private static final String TAG = "PrivacyActivity";
    /**
     * Replaced on every createFragment call, so it holds the most recently created fragment.
     */
    public UCarPrivacySettingsFragment uCarPrivacyFragment;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public BaseSettingsFragment createFragment() {
        uCarPrivacyFragment = new UCarPrivacySettingsFragment();
        return uCarPrivacyFragment;
    }

    /**
     * Nothing needs to be done when an existing fragment is found.
     */
    @Override
    public void onFragmentExists(Fragment fragment) {
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getAppCompatActionBar();
        // The title is set only when an action bar is present, so screens without one skip this
        // step.
        if (bar != null) {
            bar.setTitle(getResources().getString(R.string.ucar_privacy_setting));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static class UCarPrivacySettingsFragment extends BaseSettingsFragment
            implements Preference.OnPreferenceClickListener {
        public TextPreference userPrivacyPref;
        public TextPreference privacyProtocolPref;
        public TextPreference permissionManagerPref;
        public TextPreference cancelPrivacyPref;
        public TextPreference logOutPrivacyPref;
        public PrivacyDialog cancelDialog;
        public PrivacyDialog logOutDialog;
        /**
         * Elapsed-realtime values of the last accepted click for each dialog entry. They start at
         * 0, so the first click passes once the device has been up longer than CLICK_INTERVAL.
         */
        public long lastCancelClickTime = 0;
        public long lastLogOutClickTime = 0;

        // 500ms 防抖
        private static final long CLICK_INTERVAL = 500L;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            addPreferencesFromResource(R.xml.ucar_privacy);
            userPrivacyPref = findPreference("ucar_user_privacy");
            privacyProtocolPref = findPreference("ucar_privacy_protocol");
            permissionManagerPref = findPreference("ucar_permission_manager");
            cancelPrivacyPref = findPreference("ucar_cancel_privacy_protocol");
            logOutPrivacyPref = findPreference("ucar_log_out_privacy_protocol");
            // findPreference returns null for keys missing from the XML, so listeners are attached
            // only to entries that were found.
            if (userPrivacyPref != null) {
                userPrivacyPref.setOnPreferenceClickListener(this);
            }
            if (privacyProtocolPref != null) {
                privacyProtocolPref.setOnPreferenceClickListener(this);
            }
            if (permissionManagerPref != null) {
                permissionManagerPref.setOnPreferenceClickListener(this);
            }
            if (cancelPrivacyPref != null) {
                cancelPrivacyPref.setOnPreferenceClickListener(this);
            }
            if (logOutPrivacyPref != null) {
                logOutPrivacyPref.setOnPreferenceClickListener(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // A dialog is dismissed and cleared only if it is still showing; one closed earlier
            // keeps its reference until the fragment is gone.
            if (cancelDialog != null && cancelDialog.isShowing2()) {
                cancelDialog.dismissDialog();
                cancelDialog = null;
            }
            if (logOutDialog != null && logOutDialog.isShowing2()) {
                logOutDialog.dismissDialog();
                logOutDialog = null;
            }
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Keys match those looked up in onCreatePreferences; an unrecognised key matches no
            // branch and still returns true.
            String key = preference.getKey();
            if (TextUtils.equals(key, "ucar_user_privacy")) {
                Uri uri =
                        Uri.parse(
                                "https://app.example/static/userProtocol.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (TextUtils.equals(key, "ucar_privacy_protocol")) {
                Uri uri = Uri.parse("https://privacy.example/app/zh_CN/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (TextUtils.equals(key, "ucar_permission_manager")) {
                Intent intent = new Intent(getContext(), PermissionMgrActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(key, "ucar_cancel_privacy_protocol")) {
                // elapsedRealtime is monotonic, so wall-clock changes do not affect the debounce.
                // For example, after an accepted click at 10000 ms, a click at 10300 gives 300 <
                // 500 and is ignored with the timestamp left at 10000; a click at 10600 passes.
                long now = SystemClock.elapsedRealtime();
                if (now - lastCancelClickTime < CLICK_INTERVAL) {
                    LogUtils.logDebug(TAG, "Cancel click ignored (debounce)");
                    return true;
                }
                // The timestamp is updated before the showing check, so a click rejected by that
                // check still restarts the debounce window.
                lastCancelClickTime = now;

                // 避免重复弹出
                if (cancelDialog != null && cancelDialog.isShowing2()) {
                    LogUtils.logDebug(TAG, "Cancel dialog already showing");
                    return true;
                }
                // true selects the cancel variant; the log-out branch passes false to the same
                // constructor.
                cancelDialog = new PrivacyDialog(getContext(), true);
                cancelDialog.showCountdownDialog(R.string.ucar_privacy_cancel_delay);
            } else if (TextUtils.equals(key, "ucar_log_out_privacy_protocol")) {
                long now = SystemClock.elapsedRealtime();
                // Uses its own timestamp, separate from the cancel entry, so a click on one entry
                // never debounces the other.
                if (now - lastLogOutClickTime < CLICK_INTERVAL) {
                    LogUtils.logDebug(TAG, "Logout click ignored (debounce)");
                    return true;
                }
                lastLogOutClickTime = now;

                if (logOutDialog != null && logOutDialog.isShowing2()) {
                    LogUtils.logDebug(TAG, "Logout dialog already showing");
                    return true;
                }
                // Overwrites any earlier log-out dialog reference, which at this point is null or
                // no longer showing.
                logOutDialog = new PrivacyDialog(getContext(), false);
                logOutDialog.showCountdownDialog(R.string.ucar_privacy_log_out_delay);
            }
            // Returning true marks every click as handled, including the debounced ones.
            return true;
        }
    }
}
