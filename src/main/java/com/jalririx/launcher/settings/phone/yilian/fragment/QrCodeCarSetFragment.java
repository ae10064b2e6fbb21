/*
 * Shows the car-side step of the QR-code connection: a progress row already in the car-enabled
 * state with a description, and a tip row carrying the YiLian app icon. Unlike the Bluetooth step,
 * it needs no selection and enables the host's Next button as soon as its view is created.
 */
package com.jalririx.launcher.settings.phone.yilian.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.QrCodeConnectProgressPerference;

import miuix.preference.TextPreference;

public class QrCodeCarSetFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener {
    public QrCodeConnectProgressPerference progressPreference;
    public TextPreference connectTipPreference;

    public BaseGalderaActivity.ConnectViewCallback galderaCallback;

    public QrCodeCarSetFragment() {
    }

    /**
     * onAttach replaces this callback when the host activity implements ConnectViewCallback, which
     * also covers the no-arg constructor used on recreation.
     */
    public QrCodeCarSetFragment(BaseGalderaActivity.ConnectViewCallback galderaCallback) {
        this.galderaCallback = galderaCallback;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseGalderaActivity.ConnectViewCallback){
            galderaCallback = (BaseGalderaActivity.ConnectViewCallback) context;
        }
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        addPreferencesFromResource(R.xml.ucar_yi_lian_qr_code_wlan_connect);
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRaMode(false);
            progressPreference.setStateCarEnabled();
            progressPreference.setStatusText(getString(R.string.yi_lian_qr_code_connect_title_desc), false);
        }
        connectTipPreference = findPreference("yi_lian_connect_tip");
        if (connectTipPreference != null) {
            connectTipPreference.setIcon(R.drawable.app_icon_yi_lian);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Returning false leaves the click unhandled, so the default preference click handling still
     * applies.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (galderaCallback != null) {
            galderaCallback.setButtonText(getString(R.string.galdera_next));
            galderaCallback.setButtonEnabled(true);
        }
    }

}
