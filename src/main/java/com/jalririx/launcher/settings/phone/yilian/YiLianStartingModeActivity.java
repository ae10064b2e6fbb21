/*
 * Runs a settings screen for starting an easy-connect session. The activity puts its nested
 * fragment into R.id.content and keeps one static MiuiCarReflector, which the fragment reads
 * through getConnectionHelper(). The fragment inflates its preference XML and fills a drop-down
 * with the host package plus installed connect apps, saving the user's pick through
 * AlraRenInstallHelper. It also shows a wired-enhancement switch when the helper's support
 * mode allows it. A receiver registered in onCreatePreferences keeps that switch matched to state
 * broadcasts until onDestroy unregisters it.
 */
package com.jalririx.launcher.settings.phone.yilian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.jalririx.common.utils.AppUtils;
import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.CustomTextPreference;

import carlink.alraren.AlraRenInstallHelper;

import java.util.ArrayList;
import java.util.List;

import miuix.autodensity.AutoDensityAware;
import miuix.preference.DropDownPreference;
import miuix.preference.TextPreference;

public class YiLianStartingModeActivity extends BaseGalderaActivity implements AutoDensityAware {
    /**
     * Static, so it outlives any single activity instance; onCreate creates it only while it is
     * still null, and the fragment reaches it through getConnectionHelper().
     */
    public static MiuiCarReflector miuiCarReflector;
    /**
     * Kept across calls to showContentFragment, so the same fragment instance is put back into the
     * container instead of a new one each time.
     */
    public YiLianStartingModeFragment fragment;

    public static MiuiCarReflector getConnectionHelper() {
        return miuiCarReflector;
    }

    @Override
    public String getFragmentTag() {
        return "YiLianStartingModeActivity";
    }

    @Override
    public void showContentFragment() {
        if (null == fragment) {
            fragment = new YiLianStartingModeFragment();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment R.id.content currently holds and tags the new one with
        // getFragmentTag().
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
            appBar.setTitle(getResources().getString(R.string.yi_lian_starting_connect_title));
        }
        // The choices on this screen take effect through preference change listeners, so the
        // inherited confirm button is hidden.
        confirmButton.setVisibility(View.GONE);
        if (miuiCarReflector == null) {
            miuiCarReflector = MiuiCarReflector.getInstance(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static class YiLianStartingModeFragment extends BaseSettingsFragment {
        public SwitchPreference usbEnhanceSwitch;
        public DropDownPreference defaultAppSelect;
        public CustomTextPreference defaultAppDescribe;
        public TextPreference wiredEnhancementSummary;

        /**
         * Builds the drop-down label by prefixing the app name with the xiao_mi string for the
         * host package and with yi_lian_app_name for any other package. If the prefix is "A", an
         * app name of "AB" is returned as is, while "C" becomes "AC", so the prefix never appears
         * twice.
         */
        private String buildAppDisplayName(String app) {
            String name = requireActivity().getString(requireActivity().getPackageName().equals(app) ?
                    com.miui.carlink.castfwk.R.string.xiao_mi :
                    com.miui.carlink.castfwk.R.string.yi_lian_app_name);
            String appName = AppUtils.getAppName(requireActivity(), app);
            if (appName.startsWith(name)) {
                return appName;
            }
            return String.format("%s%s", name, appName);
        }

        /**
         * Returns early, leaving both preferences as the XML defines them, when either preference
         * is missing or the helper returns no app list.
         */
        public void setupDefaultAppPreference() {
            defaultAppSelect = findPreference("easy_usb_default_app_select");
            if (defaultAppSelect == null) {
                return;
            }
            defaultAppDescribe = findPreference("easy_usb_default_app_select_describe");
            if (defaultAppDescribe == null) {
                return;
            }
            List<String> entryValues = AlraRenInstallHelper.getInstalledConnectApps(requireActivity());
            if (entryValues == null) {
                return;
            }
            List<String> entryvalueList = new ArrayList<>();
            // This first pass keeps only the neutral package, so the list is non-empty only when
            // that package is installed.
            for (int i = 0; i < entryValues.size(); i++) {
                if (entryValues.get(i).equals("net.fennora.carman.neutral")) {
                    entryvalueList.add("net.fennora.carman.neutral");
                }
            }
            // The selector is shown only when the neutral package is installed and the SDK level
            // is above 34. Above 35 the whole installed list replaces the filtered one. For
            // example, with [neutral, X] installed, level 35 gives [host, neutral] and level 36
            // gives [host, neutral, X].
            if (!entryvalueList.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    entryvalueList.clear();
                    entryvalueList.addAll(entryValues);
                }
                // The host package is always at index 0, which is also the position indexOfApp
                // falls back to.
                entryvalueList.add(0, requireActivity().getPackageName());
                // Labels and values come from the same list in the same order, so label i always
                // describes value i.
                CharSequence[] entries = entryvalueList.stream().map(this::buildAppDisplayName).toArray(String[]::new);
                defaultAppSelect.setEntries(entries);
                defaultAppSelect.setEntryValues(entryvalueList.toArray(new CharSequence[0]));
                String curSelectedConnectApp = AlraRenInstallHelper.getSelectedConnectApp(requireActivity());
                Logger.logError("BaseMiuixSettingsFragment", "curSelectedConnectApp: " + curSelectedConnectApp);
                if (curSelectedConnectApp != null) {
                    try {
                        if (curSelectedConnectApp.equals("net.fennora.carman.neutral")) {
                            defaultAppSelect.setValue(this.getString(R.string.yi_lian_app_name));
                        } else if (curSelectedConnectApp.equals("com.miui.carlink")) {
                            defaultAppSelect.setValue(this.getString(R.string.xiao_mi));
                        } else if (curSelectedConnectApp.equals("net.fennora.carman")) {
                            defaultAppSelect.setValue(this.getString(R.string.xiao_mi));
                        }
                        // Selects the entry by its position in the value list; a stored app that
                        // is not in the list selects index 0, the host package.
                        defaultAppSelect.setValueIndex(indexOfApp(entryvalueList, curSelectedConnectApp));
                    } catch (Exception e) {
                        Logger.logError("BaseMiuixSettingsFragment", "Exception: " + e);
                    }
                }
                defaultAppSelect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
                        Logger.logError("BaseMiuixSettingsFragment", "newValue: " + newValue);
                        if (newValue instanceof String) {
                            // Only String values are saved. Returning true lets the preference
                            // keep the new value.
                            AlraRenInstallHelper.setSelectedConnectApp(requireActivity(), (String) newValue);
                        }
                        return true;
                    }
                });
            } else {
                // Without the neutral package, or at SDK level 34 or below, both the selector and
                // its description are hidden.
                defaultAppDescribe.setVisible(false);
                defaultAppSelect.setVisible(false);
            }
        }

        // 索引
        public int indexOfApp(List<String> list, String val) {
            for (int i = 0; i < list.size(); i++) {
                if (val != null && val.equals(list.get(i))) {
                    return i;
                }
            }
            return 0;
        }

        public BroadcastReceiver usbStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if ("miui.carlink.action.ACTION_USB_ENHANCE_STATE".equals(action)) {
                    // A missing extra reads as 0, which unchecks the switch below.
                    int usbState = intent.getIntExtra("miui.intent.extra.EXTRA_USB_ENHANCE_STATE",
                            0);
                    Logger.logDebug("BaseMiuixSettingsFragment", "usbState= " + usbState);
                    // The switch only exists when wired enhancement is supported
                    if (usbEnhanceSwitch == null) {
                        return;
                    }
                    // Only the value 2 means enabled; every other value, including the default 0,
                    // unchecks the switch.
                    if (usbState == 2) {
                        usbEnhanceSwitch.setChecked(true);
                    } else {
                        usbEnhanceSwitch.setChecked(false);
                    }
                }
            }
        };

        /**
         * Reads the support mode as a decimal string and tests the bit with value 2. "3" gives 3 &
         * 2 = 2, so the section is shown; "1" gives 0 and nothing changes. A null helper or an
         * empty string counts as mode 0.
         */
        public final void setupWiredEnhancement() {
            int modeFlag = 0;
            if (getConnectionHelper() != null) {
                String modeStr = getConnectionHelper().getUsbEnhanceSupportMode();
                if (!TextUtils.isEmpty(modeStr)) {
                    modeFlag = Integer.parseInt(modeStr);
                }
            }
            Logger.logDebug("BaseMiuixSettingsFragment", "modeFlag= " + modeFlag);

            if ((modeFlag & 2) == 2) {
                Logger.logDebug("BaseMiuixSettingsFragment", "useWiredEnhancement");
                PreferenceCategory wiredEnhancement =
                        findPreference("ucar_wired_enhancement");
                if (wiredEnhancement == null) {
                    return;
                }
                // The category stays as the XML defines it unless this bit is set.
                wiredEnhancement.setVisible(true);

                // Assigning the field here is what lets usbStateReceiver update the switch; while
                // the field is null, broadcasts are ignored.
                usbEnhanceSwitch = findPreference("wired_connection_enhancement");
                if (usbEnhanceSwitch == null) {
                    return;
                }
                // Starts unchecked, so the switch is turned on only when the helper reports "2"
                // below.
                usbEnhanceSwitch.setChecked(false);

                wiredEnhancementSummary = findPreference("wired_connection_enhancement_summary");
                if (wiredEnhancementSummary != null) {
                    // The usb_charge_summary string is formatted with 5 as its argument.
                    wiredEnhancementSummary.setSummary(getString(R.string.usb_charge_summary,
                            5));
                }

                // The helper is called here with false as its first argument, while the change
                // listener passes true. The result is compared with "2", the same value the
                // receiver treats as enabled.
                if (TextUtils.equals(getConnectionHelper().getUsbEnhanceStateValue(false, true),
                        "2")) {
                    usbEnhanceSwitch.setChecked(true);
                }

                usbEnhanceSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(@NonNull Preference preference,
                                                      Object newValue) {
                        // The helper is called with true and the new state. Its result is only
                        // logged, and returning true lets the switch flip whatever it returns.
                        boolean enable = (boolean) newValue;
                        String usbEnhanceStateValue =
                                getConnectionHelper().getUsbEnhanceStateValue(true, enable);
                        Logger.logDebug("BaseMiuixSettingsFragment", "open=" + newValue + "getUsbEnhanceStateValue=" + usbEnhanceStateValue);
                        return true;
                    }
                });
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The XML must be inflated before the findPreference lookups in the setup methods. If
            // there is no context, the method returns before the receiver is registered.
            this.addPreferencesFromResource(R.xml.ucar_yi_lian_start_mode);
            if (getContext() == null) {
                return;
            }
            setupDefaultAppPreference();
            setupWiredEnhancement();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("miui.carlink.action.ACTION_USB_ENHANCE_STATE");
            // Each registration here is paired with the unregister in onDestroy.
            getContext().registerReceiver(this.usbStateReceiver, intentFilter, 2);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregistering a receiver that is not registered throws on Android, and the catch
            // only logs it. The field is set to null after a successful unregister.
            try {
                if (getContext() != null) {
                    getContext().unregisterReceiver(this.usbStateReceiver);
                    this.usbStateReceiver = null;
                }
            } catch (Exception e) {
                Logger.logError("BaseMiuixSettingsFragment", "unregisterReceiver error");
            }
        }
    }
}
