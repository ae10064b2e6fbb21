/*
 * Stores device codes of 20 lowercase hex characters, each with a timestamp, and turns them into
 * the 15-byte service-data patterns BleDiscoverManager scans for while the screen is off. The
 * storage backend is chosen once at construction: when a reflective car-service command answers 4,
 * records go to one Settings.Global string; otherwise they go through ConfigReader's list storage.
 * Saving, deleting and byte conversion all read the whole list through queryWakeUpInfo, and
 * changes are written back whole through saveWakeUpInfo. A code is first set in memory with
 * setUniqueCode and then committed by saveUniqueCode.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.carlink4.ConfigReader;
import com.jalririx.common.utils.LogUtils;
import com.jalririx.common.utils.MiuiCarReflector;
import com.google.common.io.BaseEncoding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 息屏唤醒信息（uniqueCode）的存取
 */
public class BleScreenOffWakeUp {
    private static final String TAG = "BleScreenOffWakeUp";
    public String uniqueCode;
    public Context context;
    public static volatile BleScreenOffWakeUp instance;
    public boolean supportsCarConfigWakeUp;
    public boolean sdkAboveS = false;

    /**
     * sdkAboveS is true only for API levels strictly above S, so S itself counts as below. The
     * car-config probe runs once here and fixes the storage backend for the life of this instance.
     */
    public BleScreenOffWakeUp(Context mContext) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            sdkAboveS = true;
        } else {
            sdkAboveS = false;
        }
        this.context = mContext;
        supportsCarConfigWakeUp = checkCarConfigSupport();
    }

    /**
     * Double-checked creation on a volatile field; the first caller's context is kept for the
     * process.
     */
    public static BleScreenOffWakeUp getInstance(Context mContext) {
        if (instance == null) {
            synchronized (BleScreenOffWakeUp.class) {
                if (instance == null) {
                    instance = new BleScreenOffWakeUp(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 删除uniqueCode，按记录的前12位匹配
     *
     * @param uniqueCode 删除的前12位
     * @return true 删除成功，false 无记录需要删除或者参数非法
     */
    public boolean deleteUniqueCode(String uniqueCode) {
        LogUtils.d(TAG, "deleteUniqueCode:" + uniqueCode);
        if (uniqueCode == null || uniqueCode.length() <= 0) {
            LogUtils.e(TAG, "deleteInfo's value is error!");
            return false;
        }
        try {
            List<UniqueCodeInfo> readList = queryWakeUpInfo();
            if (readList == null || readList.isEmpty()) {
                LogUtils.e(TAG, "No uniqueCode was found");
                return false;
            }
            // Only the first matching record is removed, because the method saves the shortened
            // list and returns straight after removal.
            for (int i = 0; i < readList.size(); ++i) {
                UniqueCodeInfo uniqueCodeInfo = readList.get(i);
                if (uniqueCodeInfo != null && uniqueCodeInfo.getUniqueCode() != null
                        && uniqueCodeInfo.getUniqueCode().length() == 20) {
                    // The argument must equal the first 12 characters of a stored 20-character
                    // code exactly; records of any other length are logged and skipped.
                    String uniqueCodeShort = uniqueCodeInfo.getUniqueCode().substring(0, 12);
                    if (uniqueCode.equals(uniqueCodeShort)) {
                        readList.remove(i);
                        LogUtils.d(TAG, "deleteUniqueCode success");
                        return saveWakeUpInfo(readList);
                    }
                } else {
                    LogUtils.e(TAG, "Read uniqueCodeInfo error!");
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteUniqueCode:" + e);
        }
        return false;
    }

    /**
     * 获取UniqueCode字节数组，S以上调用
     */
    public List<byte[]> getUniqueCodeBytes() {
        // Both this null and the null for an empty store make BleDiscoverManager skip service-data
        // filters and per-code notification.
        if (!sdkAboveS) {
            return null; // S以下不需要使用
        }
        LogUtils.d(TAG, "getUniqueCode");
        List<UniqueCodeInfo> readList = queryWakeUpInfo();
        if (readList == null || readList.isEmpty()) {
            LogUtils.e(TAG, "readList == null or readList.isEmpty");
            return null;
        }
        // The list can come back empty when no record decodes to 10 bytes; callers then install no
        // filters.
        List<byte[]> scanBytes = new ArrayList<>();
        for (UniqueCodeInfo uniqueCodePojo : readList) {
            if (uniqueCodePojo != null && uniqueCodePojo.getUniqueCode() != null
                    && uniqueCodePojo.getUniqueCode().length() == 20) {
                LogUtils.d(TAG, "UniqueCode:" + uniqueCodePojo.getUniqueCode());
                try {
                    byte[] encodeBytes =
                            BaseEncoding.base16().lowerCase().decode(uniqueCodePojo.getUniqueCode());
                    //解码后的长度必须是10
                    if (encodeBytes.length == 10) {
                        // 20 hex characters decode to 10 bytes, which are copied to positions 3 to
                        // 12. Bytes 0–2 and 13–14 stay zero, which is the layout
                        // BleDiscoverManager.dataMask lines up with.
                        byte[] byteTemp = new byte[15]; // 总数由3byte偏移量+10byte数据+2byte补齐
                        System.arraycopy(encodeBytes, 0, byteTemp, 3, 10);
                        scanBytes.add(byteTemp);
                        LogUtils.d(TAG, "byte[]:" + Arrays.toString(byteTemp));
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "decode:" + e);
                }
            }
        }
        return scanBytes;
    }

    public boolean isSdkAboveS() {
        return sdkAboveS;
    }

    /*是否支持MiuiCarService接口配置*/
    public final boolean checkCarConfigSupport() {
        // Any reply other than 4, or any exception from the reflective call, selects local list
        // storage instead of Settings.Global.
        boolean isSupport = false;
        try {
            int aboveSConfig = MiuiCarReflector
                    .getInstance(context)
                    .doIntCommand(1000, 4);
            if (aboveSConfig == 4) {
                isSupport = true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "doIntCommandMethod:" + e);
        }
        return isSupport;
    }

    /**
     * 读取唤醒信息
     *
     * @return List<UniqueCodeInfo> 存储的是唤醒的条件
     */
    public List<UniqueCodeInfo> queryWakeUpInfo() {
        // Null means no context, no stored data or a failed read; every caller here treats null
        // like an empty list.
        if (context == null) {
            LogUtils.e(TAG, "mContext = null!");
            return null;
        }
        List<UniqueCodeInfo> readList = null;
        try {
            // Reads follow the flag fixed in the constructor, so records written to one backend
            // are never read through the other.
            if (supportsCarConfigWakeUp) {
                LogUtils.d(TAG, "queryWakeUpInfoInSettingGlobal");
                return queryWakeUpInfoInGlobal();
            } else {
                LogUtils.d(TAG, "queryWakeUpInfoInSharedPreference");
                return ConfigReader.readList(context, "savewakeupinfo",
                        "wakeupinfo");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "queryWakeUpInfo:" + e);
        }
        return readList;
    }

    /**读取Global信息
     * @return List<UniqueCodeInfo>
     */
    public final List<UniqueCodeInfo> queryWakeUpInfoInGlobal() {
        // Parses the stored string as comma-separated records, each a code and a millisecond time
        // separated by one space. A record with the wrong part count, a code not 20 characters
        // long or a negative time is logged and skipped. A non-numeric time throws, and the whole
        // read then returns null.
        String settingInfo = null;
        List<UniqueCodeInfo> readList = null;
        try {
            String key = "miuisg_wakeupinfo";
            ContentResolver contentResolver = context.getContentResolver();
            settingInfo = Settings.Global.getString(contentResolver, key);
            LogUtils.d(TAG, "getString in sg:" + settingInfo);
            if (settingInfo == null || settingInfo.length() <= 0) {
                LogUtils.d(TAG, "no data in sg");
                return null;
            }
            String[] wakeUpInfoArray = settingInfo.split(",");
            if (wakeUpInfoArray != null && wakeUpInfoArray.length > 0) {
                readList = new ArrayList<>();
                for (int i = 0; i < wakeUpInfoArray.length; i++) {
                    String[] wakeUpInfo = wakeUpInfoArray[i].split(" ");
                    if (wakeUpInfo != null && wakeUpInfo.length == 2) {
                        String uniqueCode = wakeUpInfo[0];
                        long sacnTime = Long.parseLong(wakeUpInfo[1]);
                        if (uniqueCode != null && uniqueCode.length() == 20
                                && sacnTime >= 0) {
                            UniqueCodeInfo item =
                                    new UniqueCodeInfo(uniqueCode, sacnTime);
                            readList.add(item);
                        } else {
                            LogUtils.e(TAG, "wakeUpInfo param illegality");
                        }
                    } else {
                        LogUtils.e(TAG, "wakeUpInfo illegality");
                    }
                }
            } else {
                LogUtils.e(TAG, "wakeUpInfoArray illegality");
                return null;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "query sg:" + e);
            return null;
        }
        return readList;
    }

    /**
     * 保存UniqueCode
     * 最大支持4个，大于则覆盖最早的记录
     *
     * @return true 保存成功， false失败，不满足调用条件
     */
    public boolean saveUniqueCode() {
        LogUtils.d(TAG, "saveUniqueCode");
        if (uniqueCode == null || uniqueCode.length() != 20) {
            LogUtils.e(TAG, "current set mUniqueCode's value is error!");
            return false;
        }
        // The list read back is modified in place and then written back whole.
        List<UniqueCodeInfo> readList = queryWakeUpInfo();
        List<UniqueCodeInfo> writeList;
        if (readList == null || readList.isEmpty()) {
            // first write
            LogUtils.d(TAG, "List first write sp!add new uniqueCode");
            writeList = new ArrayList<>();
            UniqueCodeInfo uniqueCodePojo = new UniqueCodeInfo(uniqueCode);
            writeList.add(uniqueCodePojo);
            return saveWakeUpInfo(writeList);
        }
        writeList = readList;
        int deviceSize = writeList.size();
        LogUtils.d(TAG, "listSize = " + deviceSize);
        // Index 0 seeds the search for the oldest timestamp.
        long oldestTime = writeList.get(0).getMilliSecond();
        int oldestIndex = 0;
        // One pass both looks for an equal code, which only gets a fresh timestamp and is saved at
        // once, and tracks the smallest timestamp. Because the comparison is strict, a tie keeps
        // the earlier index.
        for (int i = 0; i < deviceSize; ++i) {
            UniqueCodeInfo idsInfoTemp = writeList.get(i);
            if (uniqueCode.equals(idsInfoTemp.getUniqueCode())) {
                // update the same uniqueCode
                idsInfoTemp.update();
                LogUtils.d(TAG,
                        "update the same uniqueCode:" + idsInfoTemp.toString());
                writeList.set(i, idsInfoTemp); // update
                return saveWakeUpInfo(writeList);
            }
            if (idsInfoTemp.getMilliSecond() < oldestTime) {
                oldestTime = idsInfoTemp.getMilliSecond();
                oldestIndex = i;// find the index of the oldest uniqueCode
            }
        }
        // New codes are appended until four are stored; after that the oldest is overwritten. For
        // example, with times 50, 20, 20 and 90 stored, the new code replaces index 1.
        if (deviceSize < 4) {
            LogUtils.d(TAG, "add new uniqueCode");
            writeList.add(new UniqueCodeInfo(uniqueCode));
        } else {
            LogUtils.d(TAG, "new uniqueCode will replace old uniqueCode by rule");
            writeList.set(oldestIndex, new UniqueCodeInfo(uniqueCode));
        }
        return saveWakeUpInfo(writeList);
    }

    /**
     * 保存唤醒信息
     */
    public final boolean saveWakeUpInfo(List<UniqueCodeInfo> list) {
        // The local path returns true once writeList completes without throwing; the Global path
        // returns what Settings.Global.putString reports.
        if (context == null || list == null) {
            LogUtils.e(TAG, "param error!");
            return false;
        }
        try {
            if (supportsCarConfigWakeUp) {
                LogUtils.d(TAG, "saveWakeUpInfoInSettingGlobal");
                return saveWakeUpInfoInGlobal(list);
            } else {// 不是则存储到本地
                LogUtils.d(TAG, "saveWakeUpInfoInSharedPreference");
                ConfigReader.writeList(context, "savewakeupinfo", list,
                        "wakeupinfo");
                return true;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "saveWakeUpInfo:" + e);
        }
        return false;
    }

    /**
     * 存储Global信息
     *
     * @return true存储成功
     */
    public final boolean saveWakeUpInfoInGlobal(List<UniqueCodeInfo> list) {
        if (list == null) {
            LogUtils.e(TAG, "mList illegality");
            return false;
        }
        try {
            // Builds the same format queryWakeUpInfoInGlobal parses. Invalid entries are left out,
            // and a skipped last entry leaves a trailing comma, which String.split drops on
            // reading.
            StringBuilder builder = new StringBuilder();
            int listCount = list.size();
            UniqueCodeInfo info;
            for (int i = 0; i < listCount; i++) {
                info = list.get(i);
                if (info != null && info.getUniqueCode() != null
                        && info.getUniqueCode().length() == 20) {
                    builder.append(info.getUniqueCode());
                    builder.append(" ");
                    builder.append(info.getMilliSecond());
                    if (i + 1 != listCount) {
                        builder.append(",");
                    }
                }
            }
            String putSting = builder.toString();
            LogUtils.d(TAG, "putSting in sg:" + putSting);
            String key = "miuisg_wakeupinfo";
            ContentResolver contentResolver = context.getContentResolver();
            // Saving an empty list stores an empty string, which queryWakeUpInfoInGlobal reads
            // back as null.
            return Settings.Global.putString(contentResolver, key, putSting);
        } catch (Exception e) {
            LogUtils.e(TAG, "save sg:" + e);
        }
        return false;
    }

    /**
     * 保存息屏唤醒设置状态
     *
     * @return 保存成功or失败
     */
    public boolean setDisableBleSwitch(String state) {
        LogUtils.d(TAG, "setDisableBleSwitch:" + state);
        if (state == null || state.length() == 0) {
            LogUtils.e(TAG, "value is error!");
            return false;
        }
        if (context == null) {
            LogUtils.e(TAG, "mContext = null!");
            return false;
        }
        // Only the Settings.Global backend records this switch; with local storage the call
        // returns false without writing anything.
        if (!supportsCarConfigWakeUp) {
            LogUtils.d(TAG, "don't save state in sg");
            return false;
        }
        boolean isSuccess = false;
        try {
            String key = "miuisg_disablebleswitch";
            ContentResolver contentResolver = context.getContentResolver();
            if ("on".equals(state)) {// 开启了才写，否则清空
                return Settings.Global.putString(contentResolver, key, state);
            } else {
                return Settings.Global.putString(contentResolver, key, "");
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setDisableBleSwitch:" + e);
        }
        return isSuccess;
    }

    /**
     * 设置唯一设备码
     */
    public void setUniqueCode(String tempUniqueCode) {
        // Only keeps the code in memory; saveUniqueCode later persists it and rejects any code
        // that is not exactly 20 characters long.
        LogUtils.d(TAG, "setUniqueCode enable:" + sdkAboveS +
                ", isSupportMiuiCarServiceConfigWakeUpInfo:" + supportsCarConfigWakeUp +
                ", tempUniqueCode:" + tempUniqueCode);
        uniqueCode = tempUniqueCode;
    }
}
