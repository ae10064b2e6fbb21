package galdera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.carlink4.ConfigReader;

import com.jalririx.common.utils.ConnectTypeUtil;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.WifiUtil;
import com.miui.carlink.castfwk.CarlinkServiceManager;
import com.miui.carlink.castfwk.autoconnect.galdera.IxraTroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Known GaldeRa cars and the wireless auto-connect to them (the GaldeRa twin of
 * EasyAutoConnectManager): the cars' connect records, the car being connected, the Wi-Fi the
 * connect switched off, and the receiver waiting for the car's hotspot.
 */
public final class IxraTroManager {
    private static final String TAG = "IxraTroManager";
    private static final String KEY = "saveIxraTroInfo";
    private static final String PREF = "GaldeRaConnectInfo";
    /** Connect mode 3: the phone joins the car's hotspot; others: Wi-Fi LAN. */
    private static final int MODE_AP = 3;
    private static volatile IxraTroManager instance;

    private final Context context;
    private IxraTroInfo connectInfo;
    private boolean connected;
    private boolean pendingWirelessConnect;
    private boolean wifiClosed;
    private int remainingRetries;
    private BroadcastReceiver apWifiReceiver;

    private IxraTroManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static IxraTroManager getInstance(Context context) {
        if (instance == null) {
            synchronized (IxraTroManager.class) {
                if (instance == null) {
                    instance = new IxraTroManager(context);
                }
            }
        }
        return instance;
    }

    private List<IxraTroInfo> readInfos() {
        List<IxraTroInfo> list = ConfigReader.readList(context, KEY, PREF);
        return list == null ? new ArrayList<>() : list;
    }

    public IxraTroInfo getConnectInfo(String carBtMac) {
        for (IxraTroInfo info : readInfos()) {
            if (info.getCarBtMacAddress() != null && info.getCarBtMacAddress().equals(carBtMac)) {
                return info;
            }
        }
        return null;
    }

    public String getCarMacAddress() {
        return connectInfo == null ? null : connectInfo.getCarBtMacAddress();
    }

    /** Connects again to a known car: through its hotspot or the Wi-Fi LAN, as it was saved. */
    public boolean startAutoConnect(IxraTroInfo info) {
        if (info == null) {
            return false;
        }
        LogUtils.info(TAG, "startAutoConnect " + info.getCarBtMacAddress());
        connectInfo = info;
        remainingRetries = 3;
        pendingWirelessConnect = true;
        Intent intent = new Intent();
        intent.putExtra("startType", 4);
        intent.putExtra("galdera_wireless_type", info.getConnectMode() == MODE_AP ? "Baidu_ap" : "Baidu_wlan");
        intent.putExtra("galdera_wireless_type_name", info.getCarBtName());
        intent.putExtra("ble_mac", info.getCarBtMacAddress());
        intent.putExtra("ble_name", info.getCarBtName());
        ConnectTypeUtil.setConnectType(info.getConnectMode() == MODE_AP ? "wifi_ap_galdera_connect" : "wifi_galdera_connect");
        if (info.getConnectMode() == MODE_AP) {
            registerApWifiReceiver();
        }
        return CarlinkServiceManager.getInstance().startCarlinkService(context, intent);
    }

    /** Records the car being connected (mode, Bluetooth MAC and name), for writeConnectInfo. */
    public void connect(int mode, String carBtMac, String carBtName) {
        LogUtils.info(TAG, "connect mode:" + mode + ", carBtName:" + carBtName);
        connectInfo = new IxraTroInfo(mode, carBtMac, carBtName, null);
    }

    /** After a drop, tries the same car again while retries are left. */
    public boolean reconnectGaldeRa() {
        if (connectInfo == null || remainingRetries <= 0) {
            return false;
        }
        remainingRetries--;
        return startAutoConnect(connectInfo) || remainingRetries > 0;
    }

    public boolean isPendingWirelessConnect() {
        return pendingWirelessConnect;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void connectSuccess() {
        pendingWirelessConnect = false;
        remainingRetries = 3;
        connected = true;
    }

    public void onConnectSuccess() {
        connectSuccess();
        unregisterApWifiReceiver();
    }

    public void cancelAutoConnect2() {
        pendingWirelessConnect = false;
        remainingRetries = 0;
        unregisterApWifiReceiver();
    }

    public boolean writeConnectInfo() {
        if (connectInfo == null || TextUtils.isEmpty(connectInfo.getCarBtMacAddress())) {
            return false;
        }
        List<IxraTroInfo> list = readInfos();
        for (int i = 0; i < list.size(); i++) {
            if (connectInfo.getCarBtMacAddress().equals(list.get(i).getCarBtMacAddress())) {
                list.set(i, connectInfo);
                ConfigReader.writeList(context, KEY, list, PREF);
                return true;
            }
        }
        list.add(connectInfo);
        ConfigReader.writeList(context, KEY, list, PREF);
        return true;
    }

    public boolean deleteConnectInfo(String carBtMac) {
        List<IxraTroInfo> list = readInfos();
        boolean removed = list.removeIf(info -> carBtMac != null && carBtMac.equals(info.getCarBtMacAddress()));
        if (removed) {
            ConfigReader.writeList(context, KEY, list, PREF);
        }
        return removed;
    }

    /** Switches the phone's Wi-Fi off for the car's hotspot session, to restore it afterwards. */
    public void disableWifi() {
        if (WifiUtil.isWifiEnabled(context)) {
            wifiClosed = true;
            WifiUtil.setWifiEnabled(context, false);
        }
    }

    public void restoreWifiState() {
        if (wifiClosed) {
            wifiClosed = false;
            WifiUtil.setWifiEnabled(context, true);
        }
    }

    public void closeWifiAp() {
        restoreWifiState();
    }

    public boolean hasApWifiReceiver() {
        return apWifiReceiver != null;
    }

    private synchronized void registerApWifiReceiver() {
        if (apWifiReceiver != null) {
            return;
        }
        apWifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                        && WifiUtil.isWifiConnected(context)) {
                    LogUtils.info(TAG, "car hotspot joined");
                    pendingWirelessConnect = false;
                }
            }
        };
        context.registerReceiver(apWifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
    }

    public synchronized void unregisterApWifiReceiver() {
        if (apWifiReceiver != null) {
            context.unregisterReceiver(apWifiReceiver);
            apWifiReceiver = null;
        }
    }
}
