/*
 * Shows the YiLian connection settings screen: the activity hosts one preference fragment, titles
 * its action bar and removes the inherited confirm button. The fragment inflates its preferences
 * from XML and sends the wireless-connect entry to YiLianWirelessConnectActivity. It also decides
 * whether the starting-mode entry opens YiLianStartingModeActivity. That entry gets a click
 * handler when the neutral package is installed on an API level above 34, or when the USB enhance
 * mode, read through the shared MiuiCarReflector, has bit 2 set.
 */
package com.jalririx.launcher.settings.phone.yilian;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;

import carlink.alraren.AlraRenInstallHelper;

import java.util.ArrayList;
import java.util.List;

import miuix.autodensity.AutoDensityAware;
import miuix.preference.TextPreference;

public class YiLianConnectActivity extends BaseGalderaActivity
        implements AutoDensityAware {

    /**
     * Created on the first showContentFragment call and reused afterwards, so repeated calls
     * replace the content with the same instance.
     */
    public YiLianConnectFragment connectFragment;

    @Override
    public String getFragmentTag() {
        return "YiLianConnectActivity";
    }

    @Override
    public boolean isDensityAdaptive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getAppCompatActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.yi_lian_connect_title));
        }
        // Navigation here happens only through preference clicks, so the inherited confirm button
        // is taken out of the layout (GONE, not INVISIBLE).
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * 显示内容 Fragment
     */
    @Override
    public void showContentFragment() {
        if (connectFragment == null) {
            connectFragment = new YiLianConnectFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content, connectFragment, getFragmentTag());
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static class YiLianConnectFragment extends BaseSettingsFragment {

        /**
         * Static, so every fragment instance shares one reflector; it is created lazily on the
         * first onCreatePreferences.
         */
        public static MiuiCarReflector sSettings;
        public TextPreference wirelessConnectPref;
        public TextPreference startingModePref;

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(R.xml.ucar_yi_lian_connect);
            if (sSettings == null) {
                sSettings = MiuiCarReflector.getInstance(getContext());
            }
            wirelessConnectPref = findPreference("yi_lian_wireless_connect");
            wirelessConnectPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    Intent intent = new Intent(getContext(), YiLianWirelessConnectActivity.class);
                    startActivity(intent);
                    return true;
                }
            });

            // If the starting-mode preference is missing from the XML, neither update below runs,
            // since both use startingModePref.
            startingModePref = findPreference("yi_lian_wireless_connect1");

            if (startingModePref == null) {
                return;
            }
            startingModePref.setVisible(false);
            updateNeutralAppEntry();
            updateModeEntry();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        /**
         * Both this check and updateModeEntry may install the same click listener; either
         * condition is enough, and a second install just replaces the first.
         */
        public void updateNeutralAppEntry() {
            List<String> launcherActivities = AlraRenInstallHelper.getInstalledPackages(requireActivity());
            // A null package list leaves the entry as it was configured in onCreatePreferences.
            if (launcherActivities == null) return;
            List<String> thirdApps = new ArrayList<>();
            String thirdPkg;
            // Only whether the neutral package appears matters; the list serves as a found flag.
            for (int num = 0; num < launcherActivities.size(); num++) {
                thirdPkg = launcherActivities.get(num);
                if (thirdPkg.equals("net.fennora.carman.neutral")) {
                    thirdApps.add("net.fennora.carman.neutral");
                }
            }
            // Requires API level 35 or later.
            if (!thirdApps.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startingModePref.setVisible(true);
                startingModePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(@NonNull Preference preference) {
                        Intent intent = new Intent(getContext(), YiLianStartingModeActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
            }
        }

        public final void updateModeEntry() {
            String modeString;
            int modeFlag = 0;
            // A missing or empty mode string leaves modeFlag at 0, so this path never configures
            // the entry.
            if (sSettings != null && !TextUtils.isEmpty(modeString = sSettings.getUsbEnhanceSupportMode())) {
                modeFlag = Integer.parseInt(modeString);
            }
            LogUtils.logDebug("BaseMiuixSettingsFragment", "modeFlag= " + modeFlag);
            int ENHANCE_MODE_DOUBLE = 2;
            // Bit test: mode "3" gives 3 & 2 = 2 and enables the entry; mode "1" gives 1 & 2 = 0
            // and does not.
            if ((modeFlag & ENHANCE_MODE_DOUBLE) == ENHANCE_MODE_DOUBLE) {
                startingModePref.setVisible(true);
                startingModePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(@NonNull Preference preference) {
                        Intent intent = new Intent(getContext(), YiLianStartingModeActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
            }
        }
    }
}
