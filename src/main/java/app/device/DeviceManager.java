/*
 * Keeps the app-wide device state: the current device, a concurrent map of connected devices, a
 * plain map of saved devices, and a unique id. The single instance lives in SingletonHolder and is
 * created when that holder class is first initialized. getUniqueId reads the id from preferences
 * and, if it is empty, generates one once from the Bluetooth helper and saves it, so later calls
 * return the stored value.
 */
package app.device;

import android.text.TextUtils;

import app.storage.AppContextHolder;
import app.storage.AppPrefs;

import com.jalririx.common.utils.BluetoothUtil;
import com.jalririx.common.utils.LogUtils;
import com.lorvalix.sdk.bean.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceManager {

    public static class SingletonHolder {
        /**
         * The JVM runs class initialization once, so every getInstance call returns this same
         * object.
         */
        public static final DeviceManager INSTANCE = new DeviceManager();

        public static DeviceManager getInstance() {
            return INSTANCE;
        }

    }

    public static DeviceManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public DeviceInfo currentDevice; // 当前连接的设备
    public final Map<String, DeviceInfo> connectedDevices = new ConcurrentHashMap<>(); // 连接的设备列表
    public Map<String, DeviceInfo> savedDevices = new HashMap<>(); // 已保存的设备列表

    /**
     * 获取当前连接的设备
     */
    public DeviceInfo getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Synchronized so two threads that both find the preference empty cannot each generate and
     * save a different id. The second caller waits and then reads the saved value.
     */
    public synchronized String getUniqueId() {
        String id;

        // 1. 从配置获取
        id = AppPrefs.getUniqueId(AppContextHolder.getInstance().getContext());
        if (TextUtils.isEmpty(id)) {
            // 2. 配置中没有时重新生成并保存
            id = BluetoothUtil.getAdapterAddress(6);
            AppPrefs.setUniqueId(AppContextHolder.getInstance().getContext(), id);
        }

        LogUtils.d("DeviceManager", "getUniqueId uniqueId: " + id);
        return id;
    }

    /**
     * 设置当前连接的设备
     * @param currentDevice 设备信息
     */
    public void setCurrentDevice(DeviceInfo currentDevice) {
        this.currentDevice = currentDevice;
    }
}
