/*
 * Shows the final wireless AP connection step. It marks the progress preference as done and fills
 * the tip, image and description preferences with one of two brands' texts and icons, chosen by
 * isGaldeRa. It also sets the host button to an enabled start-connect action. The host callback
 * and brand flag reach it through newInstance, onAttach and onCreate.
 */
package com.jalririx.launcher.settings.phone.galdera.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;

import miuix.preference.TextPreference;

/**
 * @ClassName: GalderaApConnectFragment
 * @Description: 无线AP连接
 */
public class GalderaApConnectFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {

    public ConnectProgressPerference connectProgressPreference;
    public TextPreference tipPreference;
    public TextPreference describeImagePreference;
    public TextPreference describePreference;
    public BaseGalderaActivity.ConnectViewCallback activityCallback;
    public boolean isGaldeRa;

    /**
     * The callback is a plain field outside the bundle; only the flag survives re-creation, after
     * which onAttach supplies the callback if the host implements the interface.
     */
    public static GalderaApConnectFragment newInstance(
            BaseGalderaActivity.ConnectViewCallback activityCallback,
            boolean isGaldeRa) {
        GalderaApConnectFragment galderaApConnectFragment =
                new GalderaApConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGaldeRa", isGaldeRa);
        galderaApConnectFragment.setArguments(bundle);
        galderaApConnectFragment.activityCallback = activityCallback;
        return galderaApConnectFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            activityCallback = (BaseGalderaActivity.ConnectViewCallback) context;
            // onCreate replaces this value with the "isGaldeRa" argument when arguments exist, so
            // the factory argument decides the brand.
            isGaldeRa = activityCallback.isEnabledByDefault();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isGaldeRa = getArguments().getBoolean("isGaldeRa", false);
        }

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_galdera_ap_connect);

        connectProgressPreference = findPreference("galdera_connect_progress");
        if (connectProgressPreference != null) {
            connectProgressPreference.setGaldeRa(isGaldeRa);
            // This step opens with the progress shown as done rather than idle.
            connectProgressPreference.setStageDone();
            // isGaldeRa picks between the GaldeRa and Yi Lian strings and icons in each preference
            // below.
            connectProgressPreference.setMessage(getString(isGaldeRa?R.string.phone_ap_connect_tip:R.string.yi_lian_phone_ap_connect_tip), false);
        }

        tipPreference = findPreference("galdera_connect_tip");
        if (tipPreference != null) {
            tipPreference.setIcon(isGaldeRa?R.drawable.app_icon_galdera:R.drawable.app_icon_yi_lian);
        }

        describeImagePreference = findPreference("galdera_start_connect_describe_image");
        if (describeImagePreference != null) {
            describeImagePreference.setIcon(isGaldeRa?R.drawable.ic_settings_open_galdera:R.drawable.ic_settings_open_yi_lian);
        }

        describePreference = findPreference("galdera_start_connect_describe");
        if (describePreference != null) {
            describePreference.setSummary(getResources().getString(isGaldeRa?R.string.phone_ap_start_connect_tip:R.string.yi_lian_phone_ap_start_connect_tip));
        }

        // The button is set up here rather than in onViewCreated. It is enabled unconditionally,
        // and nothing in this class disables it later.
        if (activityCallback != null) {
            activityCallback.setButtonText(getString(R.string.galdera_start_connect));
            activityCallback.setButtonEnabled(true);
        }
    }



    /**
     * Only delegates; this fragment registers no receiver, so there is nothing extra to release.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning false reports the click as not handled, so the preference's default click handling
     * still runs.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

}
