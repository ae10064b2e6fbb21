/*
 * Keeps one shared receiver for the system connectivity broadcast and passes each change on to
 * listeners. Callers get the object from getInstance, add listeners to the public list, then call
 * registerReceiver with a context. On each broadcast, onReceive works out the state through
 * isNetworkConnected, stores it in connected and hands it to every listener. unregisterReceiver
 * detaches from the context and empties the listener list, so listeners must be added again after
 * a later registration.
 */
package com.jalririx.launcher.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalririx.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变换
 */

public final class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Created lazily by getInstance. registerReceiver and unregisterReceiver always register or
     * unregister this object, not the one they are called on, and do nothing while it is null.
     */
    public static NetworkChangeReceiver instance;
    /**
     * Last state computed by onReceive; false until the first broadcast arrives.
     */
    public boolean connected;
    /**
     * Called in list order on each broadcast; only unregisterReceiver removes entries, and it
     * removes them all.
     */
    public final List<NetworkChangeListener> listeners = new ArrayList<>();

    // 私有构造方法
    private NetworkChangeReceiver() {
    }

    // 静态方法来获取实例
    public static NetworkChangeReceiver getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeReceiver.class) {
                if (instance == null) {
                    instance = new NetworkChangeReceiver();
                }
            }
        }
        return instance;
    }

    // 检查网络是否连接
    public final boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means no active network and is reported as disconnected. An active network
        // that is neither Wi-Fi nor mobile, such as Ethernet, is also reported as disconnected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null &&
                (networkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    // 注册广播接收器到上下文中
    public void registerReceiver(Context context) {
        if (context != null && instance != null) {
            LogUtils.d("NetworkChangeReceiver", "registerReceiver: ");
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(instance, filter);
        }
    }

    // 注销广播接收器
    public void unregisterReceiver(Context context) {
        if (context != null && instance != null) {
            LogUtils.d("NetworkChangeReceiver", "unRegisterReceiver: ");
            context.unregisterReceiver(instance);
            listeners.clear();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isConnected = isNetworkConnected(context);
            LogUtils.d("NetworkChangeReceiver", " network connect =  " + isConnected);
            this.connected = isConnected;
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChanged(this.connected);
            }
        }
    }

    // 监听网络状态变换
    public interface NetworkChangeListener {
        void onNetworkChanged(boolean connected);
    }
}
