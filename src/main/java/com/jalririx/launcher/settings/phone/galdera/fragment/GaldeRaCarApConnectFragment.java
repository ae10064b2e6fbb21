/*
 * Shows the final step of the car AP flow, after the phone has been chosen. onCreatePreferences
 * sets the progress preference to the done stage in AP mode. It then fills the tip, image and
 * description preferences with texts and icons chosen by isGaldeRa, and gives the host's button
 * the start-connect label, enabled. isGaldeRa is taken from the host in onAttach and then
 * overwritten from the arguments in onCreate, before the preferences are built.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;

import miuix.preference.TextPreference;

public class GaldeRaCarApConnectFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {
    /**
     * Receives the button label and enabled state. It comes from newInstance or from onAttach, and
     * is skipped when null.
     */
    public BaseGalderaActivity.ConnectViewCallback host;

    public ConnectProgressPerference progressPreference;
    public TextPreference tipPreference;
    public TextPreference imagePreference;
    public TextPreference describePreference;

    /**
     * Picks between the two sets of texts and icons in onCreatePreferences. A missing argument
     * leaves the value from onAttach, and false when neither sets it.
     */
    public boolean isGaldeRa;

    /**
     * host is set directly; isGaldeRa goes into the arguments so it survives fragment recreation.
     */
    public static GaldeRaCarApConnectFragment newInstance(BaseGalderaActivity.ConnectViewCallback host, boolean isGaldeRa) {
        GaldeRaCarApConnectFragment fragment = new GaldeRaCarApConnectFragment();
        Bundle args = new Bundle();
        args.putBoolean("isGaldeRa", isGaldeRa);
        fragment.setArguments(args);
        // host is not part of the arguments. After recreation it is set only when the activity
        // implements the callback.
        fragment.host = host;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the activity implements the callback, it becomes the host. onCreate later replaces
        // isGaldeRa with the argument when arguments are present.
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            host = (BaseGalderaActivity.ConnectViewCallback) context;
            isGaldeRa = host.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs after onAttach, so the argument wins over host.isEnabledByDefault.
            isGaldeRa = getArguments().getBoolean("isGaldeRa", false);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // 设置偏好设置文件的布局
        addPreferencesFromResource(R.xml.ucar_galdera_car_ap_connect);

        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.markApMode();
            // Unlike the Bluetooth step, the progress bar starts at the done stage here.
            progressPreference.setStageDone();
            // isGaldeRa selects which app's texts and icons are shown throughout this screen.
            progressPreference.setMessage(getString(isGaldeRa ? R.string.car_ap_connect_tip_4 : R.string.yi_lian_car_ap_connect_tip_4), false);
        }
        tipPreference = findPreference("galdera_connect_tip");
        if (tipPreference != null) {
            tipPreference.setIcon(isGaldeRa ? R.drawable.app_icon_galdera : R.drawable.app_icon_yi_lian);
        }
        imagePreference = findPreference("galdera_start_connect_describe_image");
        if (imagePreference != null) {
            imagePreference.setIcon(isGaldeRa ? R.drawable.ic_settings_open_galdera : R.drawable.ic_settings_open_yi_lian);
        }
        describePreference = findPreference("galdera_start_connect_describe");
        if (describePreference != null) {
            describePreference.setSummary(getResources().getString(isGaldeRa ? R.string.phone_ap_start_connect_tip : R.string.yi_lian_phone_ap_start_connect_tip));
        }

        if (host != null) {
            // The button is enabled immediately. This screen has no selection to wait for.
            host.setButtonText(getString(R.string.galdera_start_connect));
            host.setButtonEnabled(true);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false marks the click as not handled by this fragment.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
