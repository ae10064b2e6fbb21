/*
 * Settings screen whose one preference opens the system accessibility toggle page for
 * FocusAccessibilityService. The activity gives BaseSettingsActivity a tag and a fragment factory,
 * and the base class adds AuthorizationFragment unless a fragment with that tag already exists.
 * The fragment loads its preferences from XML and hooks a click listener to the preference key. On
 * a click it builds an explicit intent for the Settings SubSettings activity that carries the
 * fragment name, the title and an argument bundle.
 */
package com.jalririx.launcher.settings.phone;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.jalririx.common.accessibility.FocusAccessibilityService;
import com.jalririx.launcher.R;

import miuix.autodensity.AutoDensityAware;

/**
 * 无障碍授权页面
 */
public class AccessibilityAuthorizationActivity extends BaseSettingsActivity implements AutoDensityAware {
    public AuthorizationFragment mSettingFragment;

    @Override
    public String getFragmentTag() {
        // attachFragment and onNewIntent in the base class look the fragment up by this tag, so it
        // must stay the same across recreation.
        return "UBrideRaInfoActivity";
    }

    @Override
    public BaseSettingsFragment createFragment() {
        mSettingFragment = new AuthorizationFragment();
        return mSettingFragment;
    }

    /**
     * A restored fragment is left as it is, so mSettingFragment is set only when createFragment
     * runs.
     */
    @Override
    public void onFragmentExists(Fragment fragment) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.accessibility_authorization));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSettingFragment = null;
    }

    @Override
    public boolean isDensityAdaptive() {
        // Always returns true for the AutoDensityAware interface.
        return true;
    }

    public static class AuthorizationFragment extends BaseSettingsFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String str) {
            addPreferencesFromResource(R.xml.ucar_accessibility_authorization);
            // findPreference returns null if the XML has no such key, and the row then gets no
            // click handling.
            Preference accessibilityPreference = findPreference("accessibility_general_key");
            if (accessibilityPreference != null) {
                accessibilityPreference.setOnPreferenceClickListener(this::onAccessibilityClicked);
            }
        }

        private boolean onAccessibilityClicked(Preference preference) {
            openAccessibilityAuthorization();
            // Returning true marks the click as consumed.
            return true;
        }

        /**
         * Settings reads the :settings:show_fragment extras to open the toggle fragment inside
         * SubSettings. The argument bundle names the service component, uses its flattened string
         * as the preference key and carries the summary text.
         */
        public final void showAccessibilitySettings(String title, String summary, String className) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setPackage("com.miui.carlink");
            intent.setClassName("com.android.settings", "com.android.settings.SubSettings");
            intent.putExtra(
                    ":settings:show_fragment",
                    "com.android.settings.accessibility.ToggleAccessibilityServicePreferenceFragment");
            intent.putExtra(":settings:show_fragment_title", title);
            Bundle bundle = new Bundle();
            ComponentName componentName = new ComponentName("com.miui.carlink", className);
            bundle.putParcelable("component_name", componentName);
            bundle.putString("preference_key", componentName.flattenToString());
            bundle.putString("summary", summary);
            intent.putExtra(":settings:show_fragment_args", bundle);
            startActivity(intent);
        }

        /**
         * 通用控制权限申请
         */
        public final void openAccessibilityAuthorization() {
            showAccessibilitySettings(getString(R.string.accessibility_general_authorization),
                    getString(R.string.app_description), FocusAccessibilityService.class.getName());
        }
    }
}
