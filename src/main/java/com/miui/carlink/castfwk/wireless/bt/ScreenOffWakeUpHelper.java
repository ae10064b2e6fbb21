/*
 * Keeps up to four 20-character unique codes, each with its last-use time, and turns them into
 * 15-byte service-data arrays for the screen-off BLE scan. The storage backend is chosen once, at
 * construction. If the car service command returns 4, the codes go into one global setting string
 * of the form "code millis,code millis". Otherwise they go into a DeviceConfigStore list. Saving
 * is a read-modify-write cycle: queryWakeUpInfo loads the list, saveUniqueCode refreshes, appends
 * or evicts an entry, and saveWakeUpInfo writes the whole list back. A single instance keeps the
 * context passed on the first getInstance call.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.NeedMoreAppReporter;
import com.google.common.io.BaseEncoding;
import storage.DeviceConfigStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenOffWakeUpHelper {

    /**
     * Created by getInstance. The context of the first caller is kept for the lifetime of the
     * process.
     */
    public static volatile ScreenOffWakeUpHelper instance;
    /**
     * Set by setUniqueCode and read by saveUniqueCode, which accepts it only when it is exactly 20
     * characters long.
     */
    public String uniqueCode;
    public boolean sdkSupported = false;

    /**
     * Fixed at construction. It selects the storage backend for all reads and writes, and it gates
     * setDisableBleSwitch.
     */
    public boolean miuiCarServiceSupported;
    public Context context;

    public ScreenOffWakeUpHelper(Context context) {
        // Screen-off wake-up needs an API level above 31. When the level is lower,
        // getUniqueCodeBytes always returns null.
        if (Build.VERSION.SDK_INT > 31) {
            sdkSupported = true;
        } else {
            sdkSupported = false;
        }
        this.context = context;
        // Must come after the context is assigned, because the support query uses it.
        miuiCarServiceSupported = queryCarServiceSupport();
    }

    /**
     * 获取实例
     */
    public static ScreenOffWakeUpHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenOffWakeUpHelper.class) {
                if (instance == null) {
                    instance = new ScreenOffWakeUpHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 是否支持息屏唤醒
     */
    public boolean isSdkSupported() {
        return sdkSupported;
    }

    /**
     * 保存当前更新的Unique Code
     */
    public boolean saveUniqueCode() {
        LogUtils.logDebug("BleScreenOffWakeUp", "saveUniqueCode");
        // 判断此次mUniqueCode
        if (uniqueCode == null || uniqueCode.length() != 20) {
            LogUtils.logError("BleScreenOffWakeUp", "current set mUniqueCode's value is error!");
            return false;
        }
        List<UniqueCodeInfo> list = queryWakeUpInfo();

        if (list == null || list.isEmpty()) {
            // 第一次写入sp，添加进去
            LogUtils.logDebug("BleScreenOffWakeUp", "List first write sp!add new uniqueCode");
            List<UniqueCodeInfo> newList = new ArrayList<>();
            newList.add(new UniqueCodeInfo(uniqueCode));
            return saveWakeUpInfo(newList);
        } else {
            // 遍历集合，有相同，直接更新，没有相同且小于集合大小，添加。没有相同且集合已经满了，剔除用时久的Code
            int listSize = list.size();
            LogUtils.logDebug("BleScreenOffWakeUp", "listSize = " + listSize);
            // 寻找下标和用时时间合集
            int index = 0;
            // The search starts from entry 0, so entry 0 is evicted when it is the oldest or when
            // all times are equal.
            long timeInterval = list.get(0).getMilliSecond();
            // 遍历集合比较
            for (int i = 0; i < listSize; i++) {
                UniqueCodeInfo itemInfo = list.get(i);
                if (uniqueCode.equals(itemInfo.getUniqueCode())) {
                    itemInfo.update();
                    LogUtils.logDebug("BleScreenOffWakeUp", "update the same uniqueCode:" + itemInfo.toString());
                    list.set(i, itemInfo);
                    return saveWakeUpInfo(list);
                } else {
                    long writeSpInterval = itemInfo.getMilliSecond();
                    // 取出时间间隔最大且下标最小的UniqueCodeInfo
                    if (writeSpInterval < timeInterval) {
                        timeInterval = writeSpInterval;
                        index = i;
                    }

                }
            }
            // 集合没满
            if (listSize < 4) {
                LogUtils.logDebug("BleScreenOffWakeUp", "add new uniqueCode");
                // 添加new uniqueCode
                list.add(new UniqueCodeInfo(uniqueCode));
            } else {
                // 集合已满
                LogUtils.logDebug("BleScreenOffWakeUp", "new uniqueCode will replace old uniqueCode by rule");
                list.set(index, new UniqueCodeInfo(uniqueCode));
            }
            return saveWakeUpInfo(list);
        }
    }

    /**
     * 删除指定的Unique Code
     */
    public boolean deleteUniqueCode(String deleteInfo) {
        LogUtils.logDebug("BleScreenOffWakeUp", "deleteUniqueCode:" + deleteInfo);
        if (deleteInfo == null || deleteInfo.length() <= 0) {
            LogUtils.logError("BleScreenOffWakeUp", "deleteInfo's value is error!");
            return false;
        }
        try {
            List<UniqueCodeInfo> list = queryWakeUpInfo();
            if (list == null || list.isEmpty()) {
                LogUtils.logError("BleScreenOffWakeUp", "No uniqueCode was found");
                return false;
            }
            for (int i = 0; i < list.size(); i++) {
                UniqueCodeInfo uniqueCodeInfo = list.get(i);
                if (uniqueCodeInfo == null || uniqueCodeInfo.getUniqueCode() == null ||
                        uniqueCodeInfo.getUniqueCode().length() != 20) {
                    LogUtils.logError("BleScreenOffWakeUp", "Read uniqueCodeInfo error!");
                    continue;
                }
                String readUniqueCode = uniqueCodeInfo.getUniqueCode().substring(0, 12);
                // 若该UniqueCode存在,则删除
                if (deleteInfo.equals(readUniqueCode)) {
                    // Returning right after the removal avoids any effect of the shifted indices
                    // on the rest of the loop.
                    list.remove(i);
                    LogUtils.logDebug("BleScreenOffWakeUp", "deleteUniqueCode success");
                    return saveWakeUpInfo(list);
                }
            }
            return false;

        } catch (Exception ex) {
            LogUtils.logError("BleScreenOffWakeUp", "deleteUniqueCode:" + ex);
            return false;
        }
    }

    /**
     * No check happens here. Length is validated only when saveUniqueCode runs.
     */
    public void setUniqueCode(String tempUniqueCode) {
        LogUtils.logDebug("BleScreenOffWakeUp", "setUniqueCode enable:" + sdkSupported +
                ", isSupportMiuiCarServiceConfigWakeUpInfo:" + miuiCarServiceSupported + ", tempUniqueCode:" + tempUniqueCode);
        uniqueCode = tempUniqueCode;
    }

    /**
     * 查询车服务是否支持存储键值对，返回4时为支持
     */
    public final boolean queryCarServiceSupport() {
        boolean result;
        try {
            int value = NeedMoreAppReporter.getInstance(context).doIntCommand(1000, 4);
            if (value == 4) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            LogUtils.logError("BleScreenOffWakeUp", "doIntCommandMethod:" + e);
            result = false;
        }
        return result;
    }

    /**
     * 获取保存的UniqueCode并转换为byteArray
     * 1.若为空，则返回null并打印日志
     * 2.否则全部转换，以list返回给调用者
     */
    public List<byte[]> getUniqueCodeBytes() {
        // 先判断系统版本是否支持息屏唤醒
        if (!sdkSupported) {
            return null;
        }
        LogUtils.logDebug("BleScreenOffWakeUp", "getUniqueCode");
        // 获取UniqueCode
        List<UniqueCodeInfo> readList = queryWakeUpInfo();
        // 若readList==null,或readList.isEmpty(),返回null
        if (readList == null || readList.isEmpty()) {
            LogUtils.logError("BleScreenOffWakeUp", "readList == null or readList.isEmpty");
            return null;
        }
        // 读取并保存Unique Code并转换为byte数组
        List<byte[]> dataByte = new ArrayList<>();
        for (UniqueCodeInfo uniqueCodeInfo : readList) {
            if (uniqueCodeInfo == null || uniqueCodeInfo.getUniqueCode() == null ||
                    uniqueCodeInfo.getUniqueCode().length() != 20) {
                continue;
            }
            LogUtils.logDebug("BleScreenOffWakeUp", "UniqueCode:" + uniqueCodeInfo.getUniqueCode());
            // 将20位的Code转换为10byte的数据
            try {
                // The result must be exactly 10 bytes, or the entry is skipped. A decoding
                // exception is logged and skips only that entry.
                byte[] bytes = BaseEncoding.base16().lowerCase().decode(uniqueCodeInfo.getUniqueCode());
                if (bytes.length != 10) {
                    continue;
                }
                // byte数组添加到byte集合的形式，并把byte长度变为15
                byte[] expandedBytes = new byte[15];
                // 前3byte和最后2byte为0
                System.arraycopy(bytes, 0, expandedBytes, 3, 10);
                dataByte.add(expandedBytes);
                LogUtils.logDebug("BleScreenOffWakeUp", "byte[]:" + Arrays.toString(expandedBytes));
            } catch (Exception e) {
                LogUtils.logError("BleScreenOffWakeUp", "decode:" + e);
            }
        }
        return dataByte;
    }

    /**
     * 查询保存的UniqueCode
     */
    public List<UniqueCodeInfo> queryWakeUpInfo() {
        if (context == null) {
            LogUtils.logError("BleScreenOffWakeUp", "mContext = null!");
            return null;
        }
        try {
            if (miuiCarServiceSupported) {
                LogUtils.logDebug("BleScreenOffWakeUp", "queryWakeUpInfoInSettingGlobal");
                return queryWakeUpInfoInSettingGlobal();
            } else {
                LogUtils.logDebug("BleScreenOffWakeUp", "queryWakeUpInfoInSharedPreference");
                return DeviceConfigStore.readList(context, "savewakeupinfo",
                        "wakeupinfo");
            }
        } catch (Exception e) {
            LogUtils.logError("BleScreenOffWakeUp", "queryWakeUpInfo:" + e);
            return null;
        }

    }

    /**
     * Each element must split on a space into exactly two parts: a 20-character code and a
     * non-negative time. Other elements are skipped. A non-numeric time throws, and the outer
     * catch then makes the whole read return null rather than skipping that one element.
     */
    public final List<UniqueCodeInfo> queryWakeUpInfoInSettingGlobal() {
        try {
            String getString = Settings.Global.getString(context.getContentResolver(),
                    "miuisg_wakeupinfo");
            LogUtils.logDebug("BleScreenOffWakeUp", "getString in sg:" + getString);
            if (getString != null && getString.length() > 0) {
                // 把存储的时间转换为数组
                String[] wakeUpInfoArray = getString.split(",");
                // A non-empty value made only of commas splits into an empty array, so this check
                // is reachable.
                if (wakeUpInfoArray == null || wakeUpInfoArray.length <= 0) {
                    LogUtils.logError("BleScreenOffWakeUp", "wakeUpInfoArray illegality");
                    return null;
                }
                String uniqueCode;
                long milliSecond;
                String[] wakeUpInfo;
                List<UniqueCodeInfo> list = new ArrayList<UniqueCodeInfo>();
                // 转换数据并存入List,正常读取：集合长度至多为4
                for (int j = 0; j < wakeUpInfoArray.length; j++) {
                    wakeUpInfo = wakeUpInfoArray[j].split(" ");
                    if (wakeUpInfo == null || wakeUpInfo.length != 2) {
                        LogUtils.logError("BleScreenOffWakeUp", "wakeUpInfo illegality");
                        continue;
                    }
                    uniqueCode = wakeUpInfo[0];
                    milliSecond = Long.parseLong(wakeUpInfo[1]);
                    if (uniqueCode == null || uniqueCode.length() != 20 || milliSecond < 0) {
                        LogUtils.logError("BleScreenOffWakeUp", "wakeUpInfo param illegality");
                        continue;
                    }
                    list.add(new UniqueCodeInfo(uniqueCode, milliSecond));
                }
                return list;
            } else {
                LogUtils.logDebug("BleScreenOffWakeUp", "no data in sg");
            }
        } catch (Exception e) {
            LogUtils.logError("BleScreenOffWakeUp", "query sg:" + e);
        }
        return null;
    }

    /**
     * 保存WakeUpInfo
     */
    public final boolean saveWakeUpInfo(List<UniqueCodeInfo> mList) {
        // The shared-preference branch reports success whenever saveList returns without throwing.
        if (context == null || mList == null) {
            LogUtils.logError("BleScreenOffWakeUp", "param error!");
            return false;
        }

        try {
            if (miuiCarServiceSupported) {
                LogUtils.logDebug("BleScreenOffWakeUp", "saveWakeUpInfoInSettingGlobal");
                return saveWakeUpInfoInSettingGlobal(mList);
            } else {
                LogUtils.logDebug("BleScreenOffWakeUp", "saveWakeUpInfoInSharedPreference");
                DeviceConfigStore.saveList(context,
                        "savewakeupinfo", mList, "wakeupinfo");
                return true;
            }
        } catch (Exception e) {
            LogUtils.logError("BleScreenOffWakeUp", "saveWakeUpInfo:" + e);
        }
        return false;
    }

    /**
     * Entries that are null or not 20 characters long are left out. The separator depends on the
     * index, not on the entries written, so a skipped last entry leaves a trailing comma.
     * String.split drops trailing empty strings, so that value still reads back correctly. An
     * empty list writes an empty string, which the reader treats as no data.
     */
    public final boolean saveWakeUpInfoInSettingGlobal(List<UniqueCodeInfo> mList) {
        try {
            if (mList == null) {
                LogUtils.logError("BleScreenOffWakeUp", "mList illegality");
                return false;
            }
            // 拼接为字符串
            StringBuilder strBuilder = new StringBuilder();
            UniqueCodeInfo info;
            for (int i = 0, size = mList.size(); i < size; i++) {
                info = mList.get(i);
                if (info == null || info.getUniqueCode() == null || info.getUniqueCode().length() != 20) {
                    continue;
                }
                strBuilder.append(info.getUniqueCode()).append(" ").append(info.getMilliSecond());
                // 用“,”来分隔元素
                if (i + 1 != size) {
                    strBuilder.append(",");
                }
            }

            String putString = strBuilder.toString();
            LogUtils.logDebug("BleScreenOffWakeUp", "putSting in sg:" + putString);
            return Settings.Global.putString(context.getContentResolver(),
                    "miuisg_wakeupinfo", putString);
        } catch (Exception e) {
            LogUtils.logError("BleScreenOffWakeUp", "save sg:" + e);
            return false;
        }
    }


    /**
     * 设置disablebleswitch
     * 传"on"时写入"on"，否则写入空字符串
     */
    public boolean setDisableBleSwitch(String value) {
        LogUtils.logDebug("BleScreenOffWakeUp", "setDisableBleSwitch:" + value);
        // 判断value
        if (value == null || value.length() == 0) {
            LogUtils.logError("BleScreenOffWakeUp", "value is error!");
            return false;
        }
        // 判断上下文是否存在
        if (context == null) {
            LogUtils.logError("BleScreenOffWakeUp", "mContext = null!");
            return false;
        }
        // 判断版本包是否支持车服务
        if (!miuiCarServiceSupported) {
            LogUtils.logDebug("BleScreenOffWakeUp", "don't save state in sg");
            return false;
        }
        try {
            // 存入设置
            if ("on".equals(value)) {
                return Settings.Global.putString(context.getContentResolver(),
                        "miuisg_disablebleswitch", value);
            } else {
                return Settings.Global.putString(context.getContentResolver(),
                        "miuisg_disablebleswitch", "");
            }
        } catch (Exception ex) {
            LogUtils.logError("BleScreenOffWakeUp", "setDisableBleSwitch:" + ex);
            return false;
        }
    }
}
