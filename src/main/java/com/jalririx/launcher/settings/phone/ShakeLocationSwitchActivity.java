/*
 * Shows a switch with an animated preview that turns shake-triggered address transfer on or off.
 * Toggling the switch runs applyShakeSwitch. When the switch is turned on, ShakeManager starts
 * listening only if at least one work-mode check passes; turning it off always stops listening.
 * The activity builds the fragment in createFragment and drops its reference in onDestroy.
 */
package com.jalririx.launcher.settings.phone;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WorkModeHelper;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.preference.LottiePreference;

import app.shake.ShakeManager;

public class ShakeLocationSwitchActivity extends BaseSettingsActivity implements miuix.autodensity.AutoDensityAware {
    private static final String TAG = "ShakeLocationSwitchActivity";
    public ShakeSwitchFragment shakeSwitchFragment;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public BaseSettingsFragment createFragment() {
        shakeSwitchFragment = new ShakeSwitchFragment();
        return shakeSwitchFragment;
    }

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
        setTitle(getString(R.string.selteto_address_navigation_transfer));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the fragment reference when the activity is destroyed so the activity does not
        // hold it afterwards.
        shakeSwitchFragment = null;
    }


    public static class ShakeSwitchFragment extends BaseSettingsFragment {

        private boolean onShakeSwitchChanged(Preference preference, Object newValue) {
            // A SwitchPreference delivers its new state as a Boolean, which this cast unboxes.
            boolean switchStatus = (boolean) newValue;
            applyShakeSwitch(switchStatus);
            // Returning true lets the switch accept the new state even when listening could not
            // start.
            return true;
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String s) {
            addPreferencesFromResource(R.xml.shake_switch_fragment);
            SwitchPreference shakeSwitchPreference
                    = findPreference("shake_address_transfer_switch");
            LottiePreference lottiePreference = findPreference("lottie_view");
            // The preview is set up only if the XML contains the lottie_view entry.
            if (lottiePreference != null) {
                lottiePreference.setup(SizeUtils.dp2px(336.0F), SizeUtils.dp2px(160.0F), getContext());
            }
            // The change listener is attached only when the switch entry exists in the XML.
            if (shakeSwitchPreference != null) {
                shakeSwitchPreference.setOnPreferenceChangeListener((preference, newValue)
                        -> onShakeSwitchChanged(preference, newValue));
            }
        }

        public final void applyShakeSwitch(boolean enabled) {
            // This runs first for both states, before any work-mode check, so it happens whether
            // or not listening starts.
            SPUtils.getInstance().put("shake_address_transfer_switch", enabled);
            if (enabled) {
                boolean canEnableShakeSwitch = false;
                // Any one of these checks is enough. For example, dual-screen mode alone enables
                // listening even when normal work mode is false.
                if (WorkModeHelper.getInstance().isNormalWorkMode()
                        || WorkModeHelper.getInstance().isUiModeEnabled()
                        || WorkModeHelper.isAppFullscreenMode()
                        || WorkModeHelper.isFullscreenUiActive()
                        || WorkModeHelper.isDualScreenMode()) {
                    canEnableShakeSwitch = true;
                }
                if (canEnableShakeSwitch) {
                    LogUtils.logDebug("BaseMiuixSettingsFragment",
                            "[initShakeListener] startListening true : ");
                    ShakeManager.getInstance().startListening(BaseApplication.getAppContext());
                } else {
                    // Otherwise the switch stays on without listening, and only a later call to
                    // applyShakeSwitch(true) in an allowed mode starts it.
                    LogUtils.logDebug("BaseMiuixSettingsFragment",
                            "[initShakeListener] startListening false : ");
                }
            } else {
                // Stopping has no work-mode check, so turning the switch off always ends
                // listening.
                ShakeManager.getInstance().stopListening();
            }
        }
    }
}
