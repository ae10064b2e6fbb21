/*
 * Keeps the process-wide registry of map UI clients, keyed by calling uid with one client per uid.
 * registerCallback resolves the caller's package and replaces any earlier client for that uid. It
 * then uses a background executor to push the home and company flags into the map listener.
 * Entries leave the registry through unregisterCallback or binder death. Changes synchronize on
 * clientMap itself, and MapClient relies on the same lock. Disabling the service releases all
 * clients, calls onUCarModeStateChange(false) on each, and switches the service component off
 * through PackageManager.
 */
package mapclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Binder;
import android.text.TextUtils;

import com.lorvalix.map.IUCarMapCallback;
import com.lorvalix.map.UCarMapListener;
import com.lorvalix.map.UCarMapManager;
import com.lorvalix.map.service.UCarMapService;

import com.jalririx.common.utils.LogUtils;
import executor.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapClientManager {

    /**
     * lazy singleton
     */
    public static volatile MapClientManager instance = null;

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully constructed
     * instance once it is non-null.
     */
    public static MapClientManager getInstance() {
        if (instance == null) {
            synchronized (MapClientManager.class) {
                if (instance == null) {
                    instance = new MapClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by uid, so a second registration from the same uid replaces the first; getClientMap
     * exposes this object as the lock MapClient uses.
     */
    public final Map<Integer/*uid*/, MapClient> clientMap = new HashMap<>();

    /**
     * 向新注册的回调同步 通勤地址状态.
     *
     * @param mapCallback 地图回调
     * @param packageName 包名(唯一标识)
     */
    public static void syncCommuterAddress(Context ctx, IUCarMapCallback mapCallback, String packageName) {
        // 获取地图回调
        UCarMapListener runnable = UCarMapManager.getInstance(ctx).getListener();
        // Nothing is synced when no listener is set. Any exception from querying the client or
        // notifying the listener is caught and only logged.
        if (runnable != null) {
            try {
                // 获取地址
                BaseBundle commuterAddress = mapCallback.getCommuterAddress();
                // A null bundle from the client means the listener is not called at all.
                if (commuterAddress != null) {
                    // 从地址里获取 是否设置家和公司
                    runnable.onCommuterAddressChanged(packageName,
                            commuterAddress.getBoolean("ucar.map.bundle.HAS_HAS_SET_HOME"),
                            commuterAddress.getBoolean("ucar.map.bundle.HAS_HAS_SET_COMPANY"));
                }
            } catch (Exception ignored) {
                LogUtils.error("UCarMapClientManager", "fail to query " + packageName);
            }
        }
    }

    /**
     * 释放所有客户端
     */
    public void releaseAllClients() {
        // Each client is unlinked from its binder before the map is cleared; unlike
        // notifyAndClearClients, no callback is told anything.
        synchronized (clientMap) {
            for (MapClient client : clientMap.values()) {
                // 加锁  调用client.release()
                client.release();
            }
            clientMap.clear();
        }
    }

    /**
     * 通知并清除地图客户端
     */
    public void notifyAndClearClients() {
        // Callbacks are collected under the lock but invoked after it is released, so a slow
        // client call cannot block other threads waiting on clientMap.
        List<IUCarMapCallback> callbackList = new ArrayList<>();
        synchronized (clientMap) {
            // 加锁 收集回调并释放客户端
            for (MapClient client : clientMap.values()) {
                if (client.callback != null) {
                    // Must be read before release(), which sets callback to null.
                    callbackList.add(client.callback);
                }
                client.release();
            }
            clientMap.clear();
        }
        for (IUCarMapCallback callback : callbackList) {
            // 退出U车模式
            try {
                // A failure from one client is ignored so the remaining callbacks are still
                // notified.
                callback.onUCarModeStateChange(false);
            } catch (Exception e) {
                // Ignored.
            }
        }
    }

    /**
     * 设置服务模式
     */
    public void setServiceEnabled(Context context, boolean enable) {
        LogUtils.debug("UCarMapClientManager", "enableService enable:" + enable);
        // Clients are dropped even when context or the package manager turns out to be missing,
        // because this step runs before those checks.
        if (!enable) {
            // 通知并清除客户端
            notifyAndClearClients();
        }
        if (context == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return;
        }
        try {
            ComponentName componentName = new ComponentName(context,UCarMapService.class);
            if (enable) {
                // The setting is only written when it differs from the current state;
                // DONT_KILL_APP keeps the app process running through the change.
                if (pm.getComponentEnabledSetting(componentName) !=
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    pm.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                }
            } else {
                if (pm.getComponentEnabledSetting(componentName) !=
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    pm.setComponentEnabledSetting(componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        } catch (Exception ignored) {
            LogUtils.error("UCarMapClientManager", "enableService fail. enable=" + enable);
        }
    }

    /**
     * Returns the matching client's callback, which is null after that client has been released.
     */
    public IUCarMapCallback getCallbackByPackage(String packageName) {
        MapClient client = getClientByPackage(packageName);
        if (client == null) {
            LogUtils.error("UCarMapClientManager", "UCarMapClient == null");
            return null;
        } else {
            // 有客户端 返回客户端回调
            return client.callback;
        }
    }

    /**
     * Linear scan over all clients. If several share a package name, HashMap iteration order
     * decides which one is returned. TextUtils.equals lets a null argument match a client with a
     * null package name.
     */
    public MapClient getClientByPackage(String packageName) {
        synchronized (clientMap) {
            for (MapClient client : clientMap.values()) {
                if (TextUtils.equals(client.packageName, packageName)) {
                    return client;
                }
            }
        }
        return null;
    }

    /**
     * Returns the live map, not a copy, so callers must synchronize on it themselves, as
     * MapClient.binderDied does.
     */
    public Map<Integer, MapClient> getClientMap() {
        return clientMap;
    }

    /**
     * 根据uid获取包名
     */
    public String getPackageNameForUid(int uid, PackageManager packageManager) {
        // Registered clients are checked first, so a known uid is answered without asking
        // PackageManager.
        synchronized (clientMap) {
            MapClient client = clientMap.get(uid);
            if (client != null) {
                return client.packageName;
            }
        }
        // 从 PackageManager 获取包名
        if (packageManager != null) {
            // PackageManager returns null for a uid it does not know.
            return packageManager.getNameForUid(uid);
        }
        return null;
    }

    /**
     * 注册回调
     */
    public void registerCallback(Context ctx, IUCarMapCallback mapCallback,
                                 PackageManager packageManager) {
        // 获取调用的uid
        int uid = Binder.getCallingUid();
        // The uid comes from Binder.getCallingUid, so this is only meaningful when called on the
        // thread handling the client's incoming binder call.
        if (packageManager == null) {
            return;
        }
        // 根据uid获取包信息
        String packageName = packageManager.getNameForUid(uid);
        LogUtils.error("UCarMapClientManager", "registerMapCallback " + packageName + ", uid=" + uid);
        // A caller whose uid resolves to no name is not registered and gets no sync.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        synchronized (clientMap) {
            // 根据uid从缓存中获取MapClient
            MapClient existClient = clientMap.get(uid);
            // The old client is unlinked so its later binderDied cannot remove the replacement
            // stored under the same uid.
            if (existClient != null) {
                // 释放
                existClient.release();
            }
            // A callback without a binder cannot be death-watched, so the uid's registration is
            // cleared instead of stored.
            if (mapCallback.asBinder() != null) {
                // 不为空 添加MapClient
                MapClient mapClient = new MapClient(uid, packageName, mapCallback);
                clientMap.put(uid, mapClient);
            } else {
                // 为空 把已注册的回调 移除
                clientMap.remove(uid);
            }
        }
        // 向新注册的回调同步 通勤地址状态
        TaskExecutor.getInstance().execute(() ->
                syncCommuterAddress(ctx, mapCallback, packageName));
    }

    /**
     * 取消注册客户端回调
     */
    public void unregisterCallback(int uid) {
        // The client is unlinked before removal so a later death of that binder does not touch the
        // map; an unknown uid changes nothing.
        synchronized (clientMap) {
            // 获取客户端
            MapClient client = clientMap.get(uid);
            if (client != null) {
                client.release();
            }
            clientMap.remove(uid);
        }
    }
}
