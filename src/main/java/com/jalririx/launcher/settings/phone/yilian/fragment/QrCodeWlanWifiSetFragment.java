/*
 * Lets the user turn Wi-Fi on, and enables the host's next button only while Wi-Fi is on.
 * onCreatePreferences reads the current Wi-Fi state into wifiEnabled and the switch, connects the
 * switch to WifiManager.setWifiEnabled, and registers wifiStateReceiver, which onDestroy
 * unregisters. Both the switch handler and the receiver write wifiEnabled and pass it to
 * activityCallback. As a result, the button follows a tap on the switch as well as a Wi-Fi change
 * made outside this page. onViewCreated then sets the button from the flag already read in
 * onCreatePreferences.
 */
package com.jalririx.launcher.settings.phone.yilian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.QrCodeConnectProgressPerference;

/**
 * 开启Wi-Fi界面
 */
public class QrCodeWlanWifiSetFragment extends BaseSettingsFragment {
    /**
     * Copy of the system Wi-Fi state, used as the enabled state of the host's button.
     */
    public boolean wifiEnabled;
    public BaseGalderaActivity.ConnectViewCallback activityCallback;
    public QrCodeConnectProgressPerference progressPreference;
    public CheckBoxPreference wifiSwitchPreference;
    //监听wifi的打开与关闭，与wifi的连接无关
    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("QrCodeWlanWifiSetFragment","wlan state had changed");
            int wifiState= intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_UNKNOWN);
            // Only the enabled and disabled states change anything. The enabling, disabling and
            // unknown states leave the switch, the flag and the button as they are, so the UI
            // moves only once a transition has finished.
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtils.debug("QrCodeWlanWifiSetFragment","WIFI_STATE_ENABLED");
                    // setChecked does not call the change listener, so syncing the switch from the
                    // broadcast never sends another setWifiEnabled request.
                    wifiSwitchPreference.setChecked(true);
                    wifiEnabled=true;
                    if(activityCallback!=null){
                        activityCallback.setButtonText(getString(R.string.galdera_next));
                        activityCallback.setButtonEnabled(wifiEnabled);
                    }
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtils.debug("QrCodeWlanWifiSetFragment","WIFI_STATE_DISABLED");
                    wifiSwitchPreference.setChecked(false);
                    wifiEnabled=false;
                    if(activityCallback!=null){
                        activityCallback.setButtonText(getString(R.string.galdera_next));
                        activityCallback.setButtonEnabled(wifiEnabled);
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    LogUtils.debug("QrCodeWlanWifiSetFragment","WIFI_STATE_UNKNOWN");
                    break;
            }
        }
    };

    /**
     * Lets the caller pass the button callback directly; onAttach replaces it when the host
     * activity implements the interface.
     */
    public QrCodeWlanWifiSetFragment(BaseGalderaActivity.ConnectViewCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    /**
     * Used when the framework recreates the fragment; the callback then comes only from onAttach.
     */
    public QrCodeWlanWifiSetFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseGalderaActivity.ConnectViewCallback) {
            activityCallback = (BaseGalderaActivity.ConnectViewCallback) context;
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.ucar_yi_lian_qr_code_wifi);
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setStateWlanEnabled();
            progressPreference.setStatusText(getString(R.string.yi_lian_qr_code_connect_title_desc),false);
        }
        wifiSwitchPreference = findPreference("wlan_connect_open_wlan");
        if(wifiSwitchPreference!=null){
            // The same WifiManager is captured by the change listener below, so both the initial
            // read and later toggles go through it.
            WifiManager wifiManager = (WifiManager) BaseApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Only WIFI_STATE_ENABLED counts as on. If Wi-Fi is still enabling or in any other
            // state, the switch starts unchecked and the button disabled.
            boolean enable=(wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
            wifiSwitchPreference.setChecked(enable);
            wifiEnabled=enable;
            wifiSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LogUtils.debug("QrCodeWlanWifiSetFragment","newValue ="+newValue);
                    // The switch and the flag follow the user's choice at once, unless the system
                    // refuses the request, in which case both stay as they were.
                    if(!wifiManager.setWifiEnabled((Boolean) newValue)){
                        return false;
                    }
                    // The flag changes here as soon as the request is accepted, before the system
                    // has finished; the receiver sets it again once the final state is broadcast.
                    // The button text is not touched on this path.
                    wifiEnabled=(Boolean)newValue;
                    if(activityCallback!=null){
                        activityCallback.setButtonEnabled(wifiEnabled);
                    }
                    return true;
                }
            });
        }
        //注册广播监听打开WiFi的动作
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered on the host activity rather than on the fragment, so onDestroy must
        // unregister it from the same activity.
        getHostActivity().registerReceiver(wifiStateReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreatePreferences.
        getHostActivity().unregisterReceiver(wifiStateReceiver);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != activityCallback) {
            activityCallback.setButtonText(getString(R.string.galdera_next));
            // onCreatePreferences runs before this method, so wifiEnabled already holds the state
            // read there.
            activityCallback.setButtonEnabled(wifiEnabled);
        }
    }
}
