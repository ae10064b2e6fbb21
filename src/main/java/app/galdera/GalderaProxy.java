/*
 * Keeps process-wide connection state for an external casting service, starts that service with
 * explicit intents, and passes events out to registered listeners. init must run first, because
 * every start method and blockMac read the context it stores. The start methods build the same
 * service intent and differ only in usb_type and extras. Each one tries a foreground start and
 * falls back to a plain start. The device id table is one semicolon-joined string saved in
 * SPUtils. setDisconnectFromPhone grows or prunes it, and isDeviceAlreadyConnected searches it.
 * Listeners live in copy-on-write lists, so a listener can remove itself while it is being
 * notified.
 */
package app.galdera;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.ShaUtil;
import com.jalririx.common.utils.SharedPreferenceUtils;
import com.jalririx.common.utils.TaskUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Process-wide holder for Galdera connection state, listener lists and the service-start intents.
 * Created lazily by getInstance; context stays null until init is called.
 */
public final class GalderaProxy {
    /**
     * getInstance creates this lazily under the class lock, and every later getInstance caller
     * shares the same object.
     */
    public static GalderaProxy instance;

    // ─── 依赖 ──────────────────────────────────────────────────────────────
    public Context context;

    // ─── 监听列表 ────────────────────────────────────────────────────────────
    public List<VirtualDisplayCallback> virtualDisplayCallbacks = new CopyOnWriteArrayList<>();
    /**
     * dispatchCastState and stopAllCasts notify these in registration order. Copy-on-write
     * iteration lets a listener remove itself mid-loop, as the one added in startBoxConnection
     * does.
     */
    public List<CastListener> castListeners = new CopyOnWriteArrayList<>();

    // ─── 状态标志 ────────────────────────────────────────────────────────────
    public boolean galderaEnabled;
    /**
     * This id keys both the saved table and the display-name suffix. It is set by
     * startBoxConnection or setCurrentDeviceId. When it is empty, setDisconnectFromPhone and
     * isDeviceAlreadyConnected return early.
     */
    public String currentDeviceId;
    public String displayName;
    public Intent launchIntent;
    public ReleaseCallback releaseCallback;

    /**
     * This gates invokeReleaseCallback: a release callback that is set while this is false is not
     * called.
     */
    public boolean callbackEnabled = false;
    public boolean screenMirroring = false;
    public boolean castActive;
    public boolean boxMode = false;
    public boolean connectedToBox = false;
    public boolean disconnectFromPhone = false;

    // ─── 持久存储 ────────────────────────────────────────────────────────────
    public String deviceIdTable;

    // ─── 单例 ───────────────────────────────────────────────────────────────
    public GalderaProxy() {
        displayName = "百度Carlife+";
        // Loads the semicolon-separated id table that setDisconnectFromPhone saves under the same
        // key, so the table survives a restart.
        deviceIdTable = SPUtils.getInstance().getString("galdera_box_table_name");
    }

    public static GalderaProxy getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (GalderaProxy.class) {
                if (instance == null) {
                    instance = new GalderaProxy();
                }
            }
        }
        return instance;
    }

    // ─── 开关与标志管理 ──────────────────────────────────────────────────────
    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setDisconnectFromPhone(boolean disconnect) {
        // Without a current id there is nothing to add or remove, so the flag and the table stay
        // unchanged.
        if (TextUtils.isEmpty(currentDeviceId)) {
            LogUtils.e("GalderaProxy", "setDisconnectFormPhone fail  mCurrentDeviceId is null");
            return;
        }

        disconnectFromPhone = disconnect;
        LogUtils.d("GalderaProxy", "mIsDisconnectFormPhone= " + disconnectFromPhone);

        if (disconnectFromPhone) {
            // The id is appended without a check, so calling twice with true turns "a;" into
            // "a;a;". The other branch then removes every copy, because the filter drops each
            // matching entry.
            deviceIdTable += currentDeviceId + ";";
        } else {
            // Each kept id is written back with its trailing separator, so "a;b;" minus "b"
            // becomes "a;" and a later append gives "a;c;".
            deviceIdTable = Arrays.stream(deviceIdTable.split(";"))
                    .filter(this::isOtherDevice)
                    .map(id -> id + ";")
                    .collect(Collectors.joining());
        }

        // The table is saved on both branches, so the constructor reloads the same contents that
        // isDeviceAlreadyConnected would see now.
        SPUtils.getInstance().put("galdera_box_table_name", deviceIdTable);
        LogUtils.d("GalderaProxy", "mDeviceIdLists= " + deviceIdTable);
    }

    public void setBoxMode(boolean enable) {
        boxMode = enable;
    }

    public void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    public void setScreenMirroring(boolean on) {
        screenMirroring = on;
    }

    // ─── 回调管理 ────────────────────────────────────────────────────────────

    public void setCallbackEnabled(boolean on) {
        callbackEnabled = on;
    }

    public void addVirtualDisplayCallback(VirtualDisplayCallback cb) {
        virtualDisplayCallbacks.add(cb);
    }

    public void setCastActive(boolean active) {
        castActive = active;
    }

    private boolean isOtherDevice(String id) {
        return !id.equals(currentDeviceId);
    }


    // ─── Galdera 服务启动 ───────────────────────────────────────
    public void startUsbAccessoryService(UsbAccessory accessory) {
        displayName = "百度Carlife+";
        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.service.IxraTroService");
        intent.putExtra("bindPackageName", "com.miui.carlink");
        intent.putExtra("bindClassName", "com.xiaomi.ucar.galdera.GalderaConnService");
        intent.putExtra("bindVersion", "8.1.1");
        intent.putExtra("manufacturer", "xiaomi");
        // usb_type is 11 here, 12 in startGalderaServiceAlt, 0 in startGalderaService and 1 in
        // startBoxConnection and startGalderaServiceUsb. Only this method adds the accessory, and
        // it sends it under two keys.
        intent.putExtra("usb_type", 11);
        intent.putExtra("accessory", accessory);
        intent.putExtra("usb_accessory_info", accessory);
        // If the foreground start throws, the same intent is retried with startService. An
        // exception from that second call reaches the caller.
        try {
            context.getApplicationContext().startForegroundService(intent);
        } catch (Exception e) {
            context.getApplicationContext().startService(intent);
        }
    }

    public void startGalderaServiceAlt() {
        displayName = "百度Carlife+";
        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.service.IxraTroService");
        intent.putExtra("bindPackageName", "com.miui.carlink");
        intent.putExtra("bindClassName", "com.xiaomi.ucar.galdera.GalderaConnService");
        intent.putExtra("bindVersion", "8.1.1");
        intent.putExtra("manufacturer", "xiaomi");
        intent.putExtra("usb_type", 12);
        try {
            context.getApplicationContext().startForegroundService(intent);
        } catch (Exception e) {
            context.getApplicationContext().startService(intent);
        }
    }

    public void startGalderaService(String name) {
        // An empty name keeps whatever displayName was set last, including any hash suffix added
        // by startBoxConnection.
        if (!TextUtils.isEmpty(name)) {
            displayName = name;
        }
        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.service.IxraTroService");
        intent.putExtra("bindPackageName", "com.miui.carlink");
        intent.putExtra("bindClassName", "com.xiaomi.ucar.galdera.GalderaConnService");
        intent.putExtra("bindVersion", "8.1.1");
        intent.putExtra("manufacturer", "xiaomi");
        intent.putExtra("usb_type", 0);
        try {
            context.getApplicationContext().startForegroundService(intent);
        } catch (Exception e) {
            context.getApplicationContext().startService(intent);
        }
    }


    public void startBoxConnection(String name, String deviceId, byte[] manufData) {
        if (!TextUtils.isEmpty(name)) {
            displayName = name;
        }
        if (!TextUtils.isEmpty(deviceId)) {
            currentDeviceId = deviceId;
            // The name shows only a short prefix of the hashed id. For example, "Car" becomes
            // "Car-" followed by the first eight characters of ShaUtil.sha256(deviceId). Math.min
            // keeps substring in range for a hash shorter than eight characters.
            String macSha = ShaUtil.sha256(deviceId);
            // This appends to whatever name is current. When name is empty the suffix goes onto
            // the previous value, unless that value already ends with the same suffix.
            String suffix = "-" + macSha.substring(0, Math.min(macSha.length(), 8));
            if (!displayName.endsWith(suffix)) {
                displayName += suffix;
            }
        }
        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.service.IxraTroService");
        intent.putExtra("bindPackageName", "com.miui.carlink");
        intent.putExtra("bindClassName", "com.xiaomi.ucar.galdera.GalderaConnService");
        intent.putExtra("bindVersion", "8.1.1");
        intent.putExtra("manufacturer", "xiaomi");
        intent.putExtra("usb_type", 1);
        // is_box and the ble extras set this apart from startGalderaServiceUsb, which sends the
        // same usb_type 1 without them. ble_name carries the raw name argument, not the suffixed
        // displayName.
        intent.putExtra("is_box", true);
        intent.putExtra("ble_name", name);
        intent.putExtra("ble_mac", deviceId);
        // When there is no manufacturer data, the ble_scan_record key is left out instead of being
        // stored as null.
        if (manufData != null) {
            intent.putExtra("ble_scan_record", manufData);
        }
        try {
            context.getApplicationContext().startForegroundService(intent);
        } catch (Exception e) {
            context.getApplicationContext().startService(intent);
        }
        // 注册短期封锁关闭监听
        addCastListener(new CastListener() {
            // This listener is one-shot: the first stopCast after this start blocks this id for
            // three seconds through blockMac, then unregisters it. Each call adds a new anonymous
            // listener, since contains never matches a new instance.
            @Override
            public void stopCast() {
                LogUtils.d("GalderaProxy", "block short");
                blockMac(deviceId);
                // Removing the listener during stopAllCasts is allowed, because that loop walks a
                // copy-on-write snapshot and the other listeners still receive stopCast.
                GalderaProxy.getInstance().removeCastListener(this);
            }
        });
    }

    public void startGalderaServiceUsb(String name) {
        if (!TextUtils.isEmpty(name)) {
            displayName = name;
        }
        Intent intent = new Intent();
        intent.setClassName("com.baidu.galdera.xiaomi", "com.baidu.galdera.service.IxraTroService");
        intent.putExtra("bindPackageName", "com.miui.carlink");
        intent.putExtra("bindClassName", "com.xiaomi.ucar.galdera.GalderaConnService");
        intent.putExtra("bindVersion", "8.1.1");
        intent.putExtra("manufacturer", "xiaomi");
        intent.putExtra("usb_type", 1);
        try {
            context.getApplicationContext().startForegroundService(intent);
        } catch (Exception e) {
            context.getApplicationContext().startService(intent);
        }
    }


    // ─── 回调调用 ────────────────────────────────────────────────────────────

    public void invokeReleaseCallback() {
        // The field is copied to a local first, so a concurrent setReleaseCallback(null) between
        // the null check and the call cannot cause a null dereference.
        ReleaseCallback callback = releaseCallback;
        if (callback != null && callbackEnabled) {
            callback.onRelease();
        }
    }

    public void removeVirtualDisplayCallback(VirtualDisplayCallback cb) {
        virtualDisplayCallbacks.remove(cb);
    }

    // ─── 监听器管理 ──────────────────────────────────────────────────────────
    public void addCastListener(CastListener l) {
        // The contains check stops one listener from being registered twice and therefore notified
        // twice per dispatch.
        if (!castListeners.contains(l)) {
            castListeners.add(l);
        }
    }

    // ─── 释放回调设置 ───────────────────────────────────────────────────────
    public void setReleaseCallback(ReleaseCallback cb) {
        releaseCallback = cb;
    }


    public void blockMac(String deviceId) {
        // The default is 0, so an unseen id compares as not blocked and gets an expiry stored.
        // A stored value that is not numeric throws NumberFormatException.
        long blockTime = Long.parseLong(SharedPreferenceUtils.getStringInPrefs(context, deviceId, "0", "DEVICE_CONFIGS"));
        // The block is written only when the stored expiry is earlier than now + 3000 ms. With
        // stored 0 and now 10000, 0 < 13000, so 13000 is written. A stored 60000 is kept as the
        // longer block.
        if (blockTime < Long.parseLong(String.valueOf(System.currentTimeMillis() + 3000))) {
            // 未被封锁，延迟3秒后允许重新连接
            SharedPreferenceUtils.putStringInPrefs(context, deviceId, String.valueOf(System.currentTimeMillis() + 3000), "DEVICE_CONFIGS");
            LogUtils.d("GalderaProxy", "Try to block mac " + deviceId);
        } else {
            LogUtils.d("GalderaProxy", "This mac has been blocked in longer time");
        }
    }

    public void forceStopGaldera(Context ctx) {
        TaskUtils.forceStopPackage(ctx, "com.baidu.galdera.xiaomi");
    }

    // ─── 初始化 ───────────────────────────────────────────────────────
    public void init(Context ctx) {
        // init must run before any start method or blockMac, all of which read the context. Both
        // service packages are then force-stopped, so any running instance is stopped before the
        // next start.
        context = ctx;
        TaskUtils.forceStopPackage(ctx, "com.baidu.galdera.xiaomi");
        TaskUtils.forceStopPackage(ctx, "com.baidu.galdera");
    }

    public Context getContext() {
        return context;
    }

    public String getCurrentDeviceId() {
        return currentDeviceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Intent getLaunchIntent() {
        return launchIntent;
    }

    public boolean isScreenMirroring() {
        return screenMirroring;
    }

    public boolean isConnectedToBox() {
        return connectedToBox;
    }

    public boolean isGalderaEnabled() {
        return galderaEnabled;
    }

    /**
     * Matches only when the stored table contains the id.
     */
    public boolean isDeviceAlreadyConnected() {
        if (TextUtils.isEmpty(currentDeviceId)) {
            LogUtils.e("GalderaProxy", "deviceId is null");
            return false;
        }
        if (TextUtils.isEmpty(deviceIdTable)) {
            LogUtils.e("GalderaProxy", "stringSet is null");
            return false;
        }
        // split drops the trailing empty piece, so "a;b;" yields only "a" and "b". An empty entry
        // can never equal the current id, which was checked to be non-empty above.
        String[] ids = deviceIdTable.split(";");
        for (String id : ids) {
            LogUtils.d("GalderaProxy", "tagDeviceId= " + id);
            if (TextUtils.equals(id, currentDeviceId)) {
                LogUtils.d("GalderaProxy", "device has connect");
                return true;
            }
        }
        LogUtils.d("GalderaProxy", "mCurrentDeviceId= " + currentDeviceId);
        return false;
    }

    public boolean isBoxMode() {
        return boxMode;
    }

    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }

    public boolean isCastActive() {
        return castActive;
    }

    public void dispatchCastState(CastRequest req) {
        for (CastListener l : castListeners) {
            // The request goes to each listener in registration order. A listener that throws
            // stops the loop for those after it.
            l.onConfigChanged(req);
        }
    }

    public void stopAllCasts() {
        for (CastListener l : castListeners) {
            l.stopCast();
        }
    }

    public void releaseVirtualDisplays() {
        // The loop walks a copy, so a callback that calls removeVirtualDisplayCallback during
        // release does not change the loop. Null entries are skipped. A callback that throws is
        // logged, and the remaining callbacks still run.
        ArrayList<VirtualDisplayCallback> snapshot =
                new ArrayList<>(virtualDisplayCallbacks);
        int n = snapshot.size();
        for (int i = 0; i < n; i++) {
            VirtualDisplayCallback cb = snapshot.get(i);
            if (cb != null) {
                try {
                    cb.release();
                } catch (Exception e) {
                    LogUtils.e("GalderaProxy", "Error releasing virtual display callback: " + e.getLocalizedMessage());
                }
            }
        }
    }

    public void removeCastListener (CastListener cl) {
        if (castListeners.contains(cl)) {
            castListeners.remove(cl);
        }
    }

    public void setConnectedToBox(boolean flag) {
        connectedToBox = flag;
    }

    public void setGalderaEnabled(boolean enable) {
        galderaEnabled = enable;
    }

    public void setCurrentDeviceId(String id) {
        currentDeviceId = id;
    }

    // ─── 内部接口 ───────────────────────────────────────────────────────────
    public interface ReleaseCallback {
        /**
         * Set through setReleaseCallback and called only from invokeReleaseCallback, and only
         * while callbackEnabled is true.
         */
        void onRelease();
    }
}
