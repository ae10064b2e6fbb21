/*
 * Singleton that shares the phone's network with a connected car and tells the car about changes
 * over the control socket channel. init loads the stored set of supported device ids. startSharing
 * sends a start action, starts the local and remote proxy services once, and asks a vendor Wi-Fi
 * service, looked up by reflection, to tether the P2P interface to the active network's interface.
 * While started, a NetworkMonitor triggers updateAvailability, which sends a notification only
 * when the validated-online state flips. stopSharing sends a stop action, drops pending handler
 * work and the monitor callback, then kills the proxy processes. The started flag lets each of
 * start and stop take effect only once.
 */
package alrerel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.miui.carlink.databus.ControlChannel;
import com.miui.carlink.databus.proto.UCarProto;
import com.miui.carlink.databus.sharenetwork.service.LocalProxyService;
import com.miui.carlink.databus.sharenetwork.service.RemoteProxyService;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import carmessage.MessageCodec;

import socket.SendCallback;

import channel.SocketChannel;

public class ShareNetworkManager {
    private static final String TAG = "ShareNetworkManager";
    private static final String SHARE_NET_TABLE_NAME = "share_net_table_name";
    private static final String SHARE_DATA_CAR_ADDRESS = "share_data_car_address";
    public Context context;
    public Handler handler;
    public NetworkMonitor networkMonitor;
    /**
     * Set true only by startShareNetworkServices and cleared by stopSharing; stopSharing does
     * nothing while it is false.
     */
    public boolean started = false;
    /**
     * Set true by startSharing before the services start, so it can be true even when
     * startShareNetworkServices returns early.
     */
    public boolean sharing = false;
    /**
     * Stays null until init runs; isDeviceSupported then answers false, and addSupportedDevice
     * must follow init.
     */
    public Set<String> supportedDevices = null;
    public static ShareNetworkManager instance = null;
    /**
     * Last availability seeded at start or sent to the car; updateAvailability compares against it
     * so only changes are sent.
     */
    public boolean isAvailable;

    /**
     * The null check is repeated inside the lock, so two threads arriving together share one
     * instance.
     */
    public static ShareNetworkManager getInstance() {
        if (instance == null) {
            synchronized (ShareNetworkManager.class) {
                if (instance == null) {
                    instance = new ShareNetworkManager();
                }
            }
        }
        return instance;
    }

    public ShareNetworkManager() {

    }

    public void init(Context context) {
        this.context = context;
        this.supportedDevices = SharedPreferenceUtils.getStringSetInPrefs(this.context,
                SHARE_NET_TABLE_NAME,
                new HashSet<String>(),
                SHARE_NET_TABLE_NAME);
    }

    /**
     * Check whether the device supports sharing network or not.
     *
     * @param deviceId deviceid
     * @return true if supported
     */
    public boolean isDeviceSupported(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            LogUtils.warn(TAG, "deviceId is null");
            return false;
        }
        if (supportedDevices == null) {
            LogUtils.warn(TAG, "stringSet is null");
            return false;
        }
        boolean isInclude = false;
        // Linear scan with TextUtils.equals; for a stored set {"A", "B"}, the id "B" matches and
        // the method returns true.
        for (String id : supportedDevices) {
            if (TextUtils.equals(id, deviceId)) {
                isInclude = true;
                break;
            }
        }
        if (!isInclude) {
            LogUtils.debug(TAG, "device not support");
            return false;
        } else {
            LogUtils.debug(TAG, "device support share net");
            return true;
        }
    }

    public boolean isSharing() {
        return sharing;
    }

    public void addSupportedDevice(String deviceId) {
        LogUtils.debug(TAG, "deviceId= " + deviceId);
        // Adding an id already present leaves the set unchanged, and the whole set is written back
        // to preferences after each call.
        supportedDevices.add(deviceId);
        SharedPreferenceUtils.putStringSet2(context,
                SHARE_NET_TABLE_NAME,
                supportedDevices,
                SHARE_NET_TABLE_NAME);
    }

    /**
     * Start sharing network: start the proxy services and P2P tethering.
     *
     * @param carIP car ip
     */
    public void startSharing(String carIP) {
        // A null or empty address returns before any state changes or messages are sent.
        if (TextUtils.isEmpty(carIP)) {
            LogUtils.warn(TAG, "localIp is isEmpty");
            return;
        }
        sharing = true;
        sendShareNetworkAction(UCarProto.ShareNetworkAction.SHARE_NETWORK_START);
        // Goes through getInstance, which is this same object when it is the singleton.
        ShareNetworkManager.getInstance().startShareNetworkServices(carIP);
        ShareNetworkManager.getInstance().startP2pTethering();
    }

    public void stopSharing() {
        if (!started) {
            return;
        }
        if (context == null) {
            LogUtils.warn(TAG, "mContext == null");
            return;
        }
        if (handler != null) {
            // Passing null removes every pending runnable, including delayed availability checks
            // posted by onLost2.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        sharing = false;
        LogUtils.debug(TAG, "stopShareNetwork");
        sendShareNetworkAction(UCarProto.ShareNetworkAction.SHARE_NETWORK_STOP);
        if (networkMonitor != null) {
            // The listener is cleared before unregistering, so an event that is already in flight
            // cannot start a new availability update.
            networkMonitor.setListener(null);
            networkMonitor.unregisterCallback();
        }
        started = false;
        killProxyProcesses();
    }

    public final void killProxyProcesses() {
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // Matches the local and remote proxy process names exactly and kills each process it
        // finds.
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (TextUtils.equals(procInfo.processName, "com.miui.carlink:local")) {
                android.os.Process.killProcess(procInfo.pid);
            }
            if (TextUtils.equals(procInfo.processName, "com.miui.carlink:remote")) {
                android.os.Process.killProcess(procInfo.pid);
            }
        }
    }

    public final void updateAvailability() {
        if (context == null) {
            LogUtils.warn(TAG, "mContext == null");
            return;
        }
        SocketChannel controlSocketChannel
                = ControlChannel.getInstance(context).getControlSocketChannel();
        // Returning here leaves isAvailable unchanged, so the next call still compares against the
        // last value sent.
        if (controlSocketChannel == null || !controlSocketChannel.isConnected()) {
            LogUtils.warn(TAG, "mControlSocketChannel not Available");
            return;
        }
        boolean available = networkMonitor.isOnline();
        LogUtils.debug(TAG, "isAvailable= " + available);
        // For example, with isAvailable true and isOnline true nothing is sent; if isOnline turns
        // false, isAvailable becomes false and a notification carrying false is sent.
        if (isAvailable == available) {
            LogUtils.warn(TAG, "same isAvailable");
            return;
        }
        isAvailable = available;
        UCarProto.NetWorkNotification.Builder builder
                = UCarProto.NetWorkNotification.newBuilder();
        UCarProto.NetWorkState.Builder stateBuilder = UCarProto.NetWorkState.newBuilder();
        builder.setState(stateBuilder.setIsNetworkAvailable(available));
        // The send callback only logs; a failed send is not retried, and isAvailable has already
        // been updated.
        controlSocketChannel.sendMessage(
                MessageCodec.encodeNetworkNotification(builder.build())
                , new SendCallback() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtils.debug(TAG, "sendNetworkNotificationMessage succeeded");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.debug(TAG, "sendNetworkNotificationMessage failed");

                    }
                }
                , true, 500L);
    }

    public final void sendShareNetworkAction(final UCarProto.ShareNetworkAction action) {
        if (context == null) {
            LogUtils.warn(TAG, "mContext == null");
            return;
        }
        SocketChannel controlSocketChannel
                = ControlChannel.getInstance(context).getControlSocketChannel();
        if (controlSocketChannel == null || !controlSocketChannel.isConnected()) {
            LogUtils.warn(TAG, "mControlSocketChannel not Available");
            return;
        }
        UCarProto.ShareNetwork.Builder builder = UCarProto.ShareNetwork.newBuilder();
        builder.setAction(action);
        Future future = controlSocketChannel.sendMessage(
                MessageCodec.encodeShareNetwork(builder.build())
                , new SendCallback() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        LogUtils.info(TAG, "send shareNetwork completed, " + aBoolean);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        LogUtils.error(TAG, "failed to send shareNetwork", e);
                    }
                }
                , true, 500L);
        try {
            // Blocks the caller for up to 500 ms waiting for the send result; a timeout, failure
            // or cast error is only logged.
            boolean booleanResponse = (Boolean) future.get(500L, TimeUnit.MILLISECONDS);
            LogUtils.debug(TAG, "sendShareNetwork complete: " + booleanResponse);
        } catch (Exception e) {
            LogUtils.warn(TAG, "send shareNetwork get ack time out" + e.getLocalizedMessage());
        }
    }

    /**
     * Returns null when there is no context, no active network or no link properties for it.
     */
    public final String getActiveInterfaceName() {
        String interfaceName = null;
        if (context == null) {
            LogUtils.warn(TAG, "mContext == null");
            return interfaceName;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) {
            return interfaceName;
        }
        LinkProperties prop = connectivityManager.getLinkProperties(activeNetwork);
        if (prop != null) {
            interfaceName = prop.getInterfaceName();
        }
        return interfaceName;
    }

    /**
     * Returns the first listed interface whose name starts with "p2p", and falls back to "p2p0"
     * when none is listed or listing fails.
     */
    public final String getP2pInterfaceName() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface anInterface = interfaces.nextElement();
                // Returns the first name in enumeration order that starts with "p2p"; for example,
                // with wlan0 and then p2p-wlan0-0 listed, it returns "p2p-wlan0-0".
                if (!anInterface.getName().startsWith("p2p")) {
                    continue;
                }
                LogUtils.debug(TAG, "getP2pNetworkIface: " + anInterface.getName());
                return anInterface.getName();
            }
        } catch (Exception socketException) {
            LogUtils.debug(TAG, "getP2pNetworkIface ERROR=" +
                    socketException.getLocalizedMessage());
        }
        // Also reached when the enumeration is null, because the resulting exception is caught
        // above.
        return "p2p0";
    }

    public final void startP2pTethering() {
        // The upstream interface may be null and is passed to the tethering call as is.
        String remoteIface = getActiveInterfaceName();
        LogUtils.debug(TAG, "remoteIface= " + remoteIface);
        String localIface = getP2pInterfaceName();
        LogUtils.debug(TAG, "localIface= " + localIface);
        Class<?> miuiWifiManagerCLS;
        try {
            // The class, the service and the method are all resolved at runtime; any failure is
            // logged, and sharing goes on without tethering.
            miuiWifiManagerCLS = Class.forName("android.net.wifi.MiuiWifiManager");
            Object manager = context.getSystemService("MiuiWifiService");
            Method startP2pTethering =
                    miuiWifiManagerCLS.getMethod("startP2ptethering",
                            new Class[]{String.class, String.class});
            startP2pTethering.invoke(manager, localIface, remoteIface);
        } catch (Exception e) {
            LogUtils.warn(TAG, "startP2pTethering Exception: "
                    + e.getLocalizedMessage());
        }
    }

    public final void startShareNetworkServices(String address) {
        // A second start while already started is ignored, so the services and the monitor are
        // created only once.
        if (started) {
            return;
        }
        if (context == null) {
            LogUtils.warn(TAG, "mContext == null");
            return;
        }
        LogUtils.debug(TAG, "startShareNetwork address " + address);
        Intent localProxyIntent = new Intent(context, LocalProxyService.class);
        Intent remoteProxyIntent = new Intent(context, RemoteProxyService.class);
        // Only the local proxy receives the car address; it starts as a foreground service, while
        // the remote proxy is started as a plain service.
        localProxyIntent.putExtra(SHARE_DATA_CAR_ADDRESS, address);//传递连接车机的ip地址
        context.startService(remoteProxyIntent);
        ContextCompat.startForegroundService(context, localProxyIntent);
        // Set before the monitor is created, so delayed checks posted from onLost2 run on the main
        // thread.
        started = true;
        handler = new Handler(Looper.getMainLooper());
        networkMonitor = new NetworkMonitor(context);
        // Seeding with the current state means the first callback sends a notification only if the
        // state has since changed.
        isAvailable = networkMonitor.isOnline();
        networkMonitor.setListener(new NetworkMonitor.NetworkListener() {
            @Override
            public void onAvailable2() {

            }

            @Override
            public void onCapabilitiesChanged2() {
                updateAvailability();
            }

            @Override
            public void onLost2() {
                LogUtils.debug(TAG, "onNetworkLost");
                // The recheck runs 500 ms after the loss; it is skipped once stopSharing has
                // nulled the handler.
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateAvailability();
                        }
                    }, 500);
                }
            }
        });
        try {
            // A registration error is only logged; started stays true, so stopSharing can still
            // clean up.
            networkMonitor.registerCallback();
        } catch (Exception e) {
            LogUtils.warn(TAG, "registerNetworkCallback error");
        }
    }
}
