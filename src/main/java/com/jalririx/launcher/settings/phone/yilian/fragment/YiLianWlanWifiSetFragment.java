/*
 * Wi-Fi step of a connection flow: it waits until Wi-Fi is on and a Wi-Fi P2P peer has been found,
 * then asks the host activity to move to its connect page. A WifiP2pHelper, created on first use,
 * reports peers in two ways. One is the callback that discoverPeers sets during
 * onCreatePreferences. The other is requestPeers, called on resume and from refreshWifiState
 * whenever Wi-Fi is on. Every report ends in updateDeviceUi, which sets the host's button, shows
 * the peer name and calls notifyConnectActivity when Wi-Fi is on and a peer is present.
 * syncWifiSwitchState keeps wifiEnabled and the switch equal to the system state, and onDestroy
 * unregisters the receiver and releases the helper.
 */
package com.jalririx.launcher.settings.phone.yilian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.jalririx.common.BaseApplication;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ToastUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.jalririx.launcher.R;
import com.jalririx.launcher.settings.phone.BaseSettingsFragment;
import com.jalririx.launcher.settings.phone.galdera.BaseGalderaActivity;
import com.jalririx.launcher.settings.phone.preference.ConnectProgressPerference;
import com.jalririx.launcher.settings.phone.yilian.YiLianWlanConnectActivity;

import app.wifi.p2p.WifiP2pHelper;

import miuix.preference.TextPreference;

public class YiLianWlanWifiSetFragment extends BaseSettingsFragment {
    public boolean wifiEnabled;
    /**
     * Set by applyP2pDevice from whether a peer was reported, and cleared when Wi-Fi goes off. The
     * requestPeers path in refreshWifiState leaves it unchanged.
     */
    public boolean deviceSelected;

    public TextPreference deviceNamePreference;
    public CheckBoxPreference wifiSwitchPreference;
    public ConnectProgressPerference progressPreference;
    public WifiP2pHelper p2pManager;
    public BaseGalderaActivity.ConnectViewCallback activityCallback;
    /**
     * Both final states go through refreshWifiState: turning Wi-Fi on queries peers again, and
     * turning it off clears the device name.
     */
    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            LogUtils.debug("YiLianWlanWifiSetFragment", "wlan state had changed wifiState:" + wifiState);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                case WifiManager.WIFI_STATE_DISABLED:
                    refreshWifiState();
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    //ignore this case
                default:
                    break;
            }
        }
    };

    public YiLianWlanWifiSetFragment() {
        // Required empty public constructor
    }

    @NonNull
    public static YiLianWlanWifiSetFragment newInstance(BaseGalderaActivity.ConnectViewCallback activityCallback) {
        YiLianWlanWifiSetFragment wlanAlertDialogFragment = new YiLianWlanWifiSetFragment();
        wlanAlertDialogFragment.activityCallback = activityCallback;
        return wlanAlertDialogFragment;
    }

    public final void notifyConnectActivity() {
        FragmentActivity activity = getHostActivity();
        // Only a YiLianWlanConnectActivity host is asked to switch pages; with any other host the
        // request is dropped.
        if (activity instanceof YiLianWlanConnectActivity) {
            ((YiLianWlanConnectActivity) activity).switchToConnectFragmentOnce();
        }
    }

    @NonNull
    public WifiP2pHelper getP2pManager() {
        // Created on first use and reused after that. onDestroy releases it and nulls the field,
        // so a later call builds a new helper.
        if (p2pManager == null) {
            p2pManager = new WifiP2pHelper(getContext());
        }
        return p2pManager;
    }

    /**
     * 只有打开Wifi，并且Wifi P2P发现一个热点时才能进入下一个界面操作。
     */
    public final void applyP2pDevice(WifiP2pDevice device) {
        //同步Wifi开关状态
        syncWifiSwitchState();
        // A null device means no peer. For example, a report of null while Wi-Fi is on leaves
        // deviceSelected false, blanks the name and keeps the page open.
        deviceSelected = device != null;
        //根据设置UI样式
        updateDeviceUi(device);
    }

    /**
     * 当Wifi打开或者关闭时，手动刷新发现的wifi p2p热点数量。
     */
    public final void refreshWifiState() {
        //同步Wifi开关状态
        syncWifiSwitchState();
        //如果打开了Wifi开关，则重新获取发现的热点列表
        if (wifiEnabled) {
            // The peer goes straight to updateDeviceUi, so this path refreshes the button and the
            // name without touching deviceSelected.
            getP2pManager().requestPeers(device -> {
                updateDeviceUi(device);
            });
        } else {
            //否则设置为未发现热点
            deviceSelected = false;
            updateDeviceUi(null);
        }
    }

    /**
     * 进入界面就尝试发现热点，手动刷新可以调用Wifi P2P的requestPeers方法来刷新
     */
    public final void discoverPeers() {
        // Each device the helper reports is handled like a requestPeers result: the switch is
        // synced first, then the UI is updated.
        getP2pManager().setCallback(device -> applyP2pDevice(device));
    }

    public final void updateDeviceUi(WifiP2pDevice device) {
        // Returns before attachment, or after the host or callback is gone, so a late peer report
        // changes nothing.
        if (activityCallback == null || getHostActivity() == null) {
            return;
        }
        activityCallback.setButtonEnabled(wifiEnabled);
        activityCallback.setButtonText(getString(R.string.galdera_next));

        //一旦Wifi打开并且选解析到了设备，进入下一个界面
        if (wifiEnabled && device != null) {
            notifyConnectActivity();
        }
        if (deviceNamePreference != null) {
            if (device != null) {
                deviceNamePreference.setText(device.deviceName);
            } else {
                deviceNamePreference.setText("");
            }
        }
    }

    public final void syncWifiSwitchState() {
        // Reads the live system state each time rather than trusting wifiEnabled, because the
        // switch handler sets the flag before the system has finished.
        WifiManager wifiManager = (WifiManager) BaseApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean enable = (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED);
        wifiEnabled = enable;
        // setChecked does not call the change listener, so syncing never sends a new
        // setWifiEnabled request.
        wifiSwitchPreference.setChecked(enable);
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
        addPreferencesFromResource(R.xml.ucar_yi_lian_wlan_wifi);
        progressPreference = findPreference("wlan_connect_progress");
        if (progressPreference != null) {
            progressPreference.setGaldeRa(false);
            progressPreference.setStageLinking();
            progressPreference.setMessage(getString(R.string.yi_lian_car_wlan_connect_tip_2), false);
        }

        deviceNamePreference = findPreference("wlan_wifi_p2p_set");
        if (deviceNamePreference != null) {
            deviceNamePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                private void openWifiP2pSettingsOrHint() {
                    // While the personal hotspot is on, the user is asked to turn it off instead
                    // of being sent to the Wi-Fi P2P settings.
                    if (MiuiCarReflector.getInstance(requireContext()).isWifiApEnabled()) {
                        ToastUtils.showToastRes(requireContext(), R.string.yi_lian_close_personal_hotspot_hit, Toast.LENGTH_SHORT);
                    } else {
                        WifiP2pHelper.openWifiP2pSettings(getContext());
                    }
                }

                @Override
                public boolean onPreferenceClick(@NonNull Preference preference) {
                    // The permission request goes through the host activity, cast to
                    // YiLianWlanConnectActivity, and opening the settings or showing the hint is
                    // passed as the action that follows it. Returning true marks the click as
                    // handled.
                    WifiP2pHelper.requestPermissions((YiLianWlanConnectActivity) getHostActivity(), this::openWifiP2pSettingsOrHint);
                    return true;
                }
            });
        }
        wifiSwitchPreference = findPreference("wlan_connect_open_wlan");
        if (wifiSwitchPreference != null) {
            wifiSwitchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    LogUtils.debug("YiLianWlanWifiSetFragment", "newValue =" + newValue);
                    WifiManager wifiManager = (WifiManager) BaseApplication.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // A refused request returns false, so the switch keeps its old state and
                    // wifiEnabled is left unchanged.
                    if (!wifiManager.setWifiEnabled((Boolean) newValue)) {
                        return false;
                    }
                    // The flag changes before the system finishes. The state broadcast later reads
                    // the real state again through refreshWifiState.
                    wifiEnabled = (Boolean) newValue;
                    if (activityCallback != null && getHostActivity() != null) {
                        activityCallback.setButtonEnabled(wifiEnabled);
                    }
                    return true;
                }
            });
        }
        //注册广播监听打开WiFi的动作
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Registered on the host activity, so onDestroy unregisters it from the same activity.
        getHostActivity().registerReceiver(wifiStateReceiver, filter);

        // Discovery starts while the preferences are created, before the view exists; reports that
        // arrive early still update the button if the callback and host are set.
        discoverPeers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostActivity().unregisterReceiver(wifiStateReceiver);
        if (p2pManager != null) {
            p2pManager.release();
            p2pManager = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queries peers on every resume, so peers found while the page was hidden are applied and
        // can move the flow on.
        getP2pManager().requestPeers(device -> {
            applyP2pDevice(device);
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != activityCallback) {
            activityCallback.setButtonText(getString(R.string.galdera_next));
            activityCallback.setButtonEnabled(wifiEnabled);
            LogUtils.info("YiLianWlanWifiSetFragment", "onViewCreated: " + wifiEnabled);
        }
        // Now that the view exists, this syncs the switch with the system and queries peers; with
        // Wi-Fi off it clears the device row instead.
        refreshWifiState();
    }

}
