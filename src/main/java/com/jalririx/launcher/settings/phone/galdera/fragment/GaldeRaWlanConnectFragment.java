/*
 * Builds the last wireless-connection screen from a preference resource and fills its rows with
 * one of two sets of icons and strings, chosen by isGaldeRa. The flag and the callback come either
 * through newInstance, which sets the callback directly and puts the flag in the arguments, or
 * from a host activity in onAttach. onCreatePreferences reads the flag to style the progress, tip,
 * image and description rows. onViewCreated runs after that and sets up the host's shared button.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;

import miuix.preference.TextPreference;

/**
 * Final step of the wireless setup: shows the finished progress stage and the Galdera or Yi Lian
 * instructions, and sets the host button to start connecting.
 */
public class GaldeRaWlanConnectFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {

    /**
     * Each of the four preference fields stays null if its key is missing from the resource, and
     * every use below checks for that.
     */
    public ConnectProgressPerference progressPreference;
    public TextPreference tipPreference;
    public TextPreference describeImagePreference;
    public TextPreference describePreference;
    public boolean isGaldeRa;

    /**
     * Hooks for the host's bottom button; stays null when neither newInstance nor an attaching
     * host supplies one, and then the button is left untouched.
     */
    public BaseGalderaActivity.ConnectViewCallback callback;

    public GaldeRaWlanConnectFragment() {
        // Required empty public constructor
    }

    /**
     * The callback is kept as a plain field rather than in the bundle, so after the system
     * re-creates the fragment through the empty constructor, only onAttach can set it again.
     */
    public static GaldeRaWlanConnectFragment newInstance(BaseGalderaActivity.ConnectViewCallback callback, boolean isGaldeRa) {
        GaldeRaWlanConnectFragment fragment = new GaldeRaWlanConnectFragment();

        fragment.callback = callback;

        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putBoolean("isGaldeRa", isGaldeRa);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host is the callback, isGaldeRa is first taken from isEnabledByDefault;
        // onCreate runs later and overrides it whenever arguments exist.
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            callback = (BaseGalderaActivity.ConnectViewCallback) context;
            isGaldeRa = callback.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isGaldeRa = getArguments().getBoolean("isGaldeRa");
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_galdera_wlan_connect);

        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRa(isGaldeRa);
            // setStageDone marks the finished stage, while the Wi-Fi and hotspot steps in this
            // package call setStageLinking.
            progressPreference.setStageDone();
            progressPreference.setMessage(getString(isGaldeRa ? R.string.car_wlan_connect_tip_4 : R.string.yi_lian_car_wlan_connect_tip_4), false);
        }

        tipPreference = findPreference("galdera_connect_tip");
        if (tipPreference != null) {
            tipPreference.setIcon(isGaldeRa ? R.drawable.app_icon_galdera : R.drawable.app_icon_yi_lian);
            tipPreference.setTitle(isGaldeRa ? R.string.galdera_connect_tip : R.string.yi_lian_qr_code_connect_tip);
        }

        describeImagePreference = findPreference("galdera_start_connect_describe_image");
        if (describeImagePreference != null) {
            describeImagePreference.setIcon(isGaldeRa ? R.drawable.ic_settings_open_galdera : R.drawable.ic_settings_open_yi_lian);
        }

        describePreference = findPreference("galdera_start_connect_describe");
        if (describePreference != null) {
            describePreference.setSummary(getResources().getString(isGaldeRa ? R.string.phone_ap_start_connect_tip : R.string.yi_lian_phone_ap_start_connect_tip));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Enabled unconditionally, unlike the Wi-Fi and hotspot steps, which gate the button on a
        // live system state.
        if (callback != null) {
            callback.setButtonText(getString(R.string.galdera_start_connect));
            callback.setButtonEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning false tells the preference framework the click was not consumed.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
