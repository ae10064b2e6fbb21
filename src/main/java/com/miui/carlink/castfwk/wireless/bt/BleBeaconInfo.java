/*
 * Parses a BLE scan result into fixed-offset fields of its advertising data plus an optional
 * 16-byte local name, and exposes them as lowercase hex strings or numbers. parseScanResult must
 * succeed before the getters give meaningful values. When it rejects the data it clears both
 * buffers and marks the object invalid, so the string getters return null. One parsed object can
 * be published through setInstance; the static current* accessors read from it and return null, or
 * 0 for the version code, while none is set.
 */
package com.miui.carlink.castfwk.wireless.bt;

import com.jalririx.common.utils.ConnectInfoUtils;
import com.google.common.io.BaseEncoding;
import com.miui.carlink.castfwk.utils.ScanResultImp;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 蓝牙广播功能解析类
 *
 */
public class BleBeaconInfo {
    /**
     * Shared object read by every static current* accessor; only setInstance replaces it.
     */
    private static BleBeaconInfo instance;
    /**
     * Set to false when parseScanResult rejects the data; while false, the getters return null or
     * a numeric default instead of reading the buffers.
     */
    private boolean valid = true;
    private byte[] advData;
    private byte[] nameBytes;
    private String deviceName;

    public static String currentTypeCode() {
        if (instance == null) return null;
        return instance.getTypeCode();
    }

    public static String currentDeviceId() {
        if (instance == null) return null;
        return instance.getDeviceId();
    }

    public static String currentLocalName() {
        if (instance == null) return null;
        return instance.getLocalName();
    }

    public static String currentDeviceIdAgain() {
        if (instance == null) return null;
        return instance.getDeviceId();
    }

    public static String currentDeviceName() {
        if (instance == null) {
            return null;
        }
        return instance.getDeviceName();
    }

    public static String currentVendorCode() {
        if (instance == null) return null;
        return instance.getVendorCode();
    }

    public static String currentVersionString() {
        if (instance == null) return null;
        return instance.getVersionString();
    }

    public static int currentVersionCode() {
        if (instance == null) return 0;
        return instance.getVersionCode();
    }

    public static String currentProductCode() {
        if (instance == null) return null;
        return instance.getProductCode();
    }

    /**
     * Besides storing the object, this pushes its local name, full id and product code to
     * ConnectInfoUtils; passing null only clears the shared object and pushes nothing.
     */
    public static void setInstance(BleBeaconInfo inst) {
        instance = inst;
        if (instance != null) {
            ConnectInfoUtils.setConnectInfo(
                    instance.getLocalName(), instance.getFullId(), instance.getProductCode());
        }
    }

    //对外提供获取蓝牙广播数据的接口
    public String getDeviceId() {
        if (!valid) {
            return null;
        }
        // Six bytes at offsets 3 to 8 become twelve hex characters, e.g. 0A 1B 2C 3D 4E 5F gives
        // "0a1b2c3d4e5f".
        return BaseEncoding.base16().lowerCase().encode(advData, 3, 6);
    }

    public String getLocalName() {
        if (!valid) {
            return null;
        }
        String localName = "";
        if (nameBytes != null) {
            // Only the first 16 bytes are decoded, which parseScanResult guarantees exist, and
            // trim strips leading and trailing characters up to space, including zero padding;
            // without name bytes the result is "", not null.
            localName = new String(nameBytes, 0, 16, StandardCharsets.UTF_8).trim();
        }
        return localName;
    }

    // 字节 16、17 组成的大端无符号数
    public int getProductIndex() {
        // Bytes 16 and 17 lie beyond the 15 bytes parseScanResult guarantees, so shorter data
        // yields 0 instead of an index error; e.g. 0x01, 0x2C gives 256 + 44 = 300.
        if (!valid || advData.length < 18) {
            return 0;
        }
        int high = (advData[16] & 0xff) << 8;
        return high | (advData[17] & 0xff);
    }

    public String getFullId() {
        if (!valid) {
            return null;
        }
        // Product code (offsets 9-10) followed by vendor code (11-12), so bytes 01 02 AB CD give
        // "0102abcd".
        return getProductCode() + getVendorCode();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getVendorCode() {
        if (!valid) {
            return null;
        }
        return BaseEncoding.base16().lowerCase().encode(advData, 11, 2);
    }

    public int getProtocolVersion() {
        // Byte 15 is also past the guaranteed length, so shorter data defaults to version 1.
        if (!valid || advData.length < 16) {
            return 1;
        }
        return advData[15];
    }

    public String getTypeCode() {
        if (!valid) {
            return null;
        }
        return BaseEncoding.base16().lowerCase().encode(advData, 2, 1);
    }

    public String getFirmwareCode() {
        if (!valid) {
            return null;
        }
        return BaseEncoding.base16().lowerCase().encode(advData, 13, 2);
    }

    public String getVersionString() {
        if (!valid) {
            return null;
        }
        // Major and minor come from bytes 0 and 1 read as unsigned, e.g. 0x02 and 0x0A give
        // "2.10".
        return String.format(
                "%s.%s",
                String.format(Locale.getDefault(), "%d", Byte.toUnsignedInt(advData[0])),
                String.format(Locale.getDefault(), "%d", Byte.toUnsignedInt(advData[1])));
    }

    public int getVersionCode() {
        if (!valid) {
            return 0;
        }
        // The same two bytes packed as major * 1000 + minor, so 2 and 10 give 2010; the minor byte
        // is at most 255, so it never spills into the major part.
        return Byte.toUnsignedInt(advData[0]) * 1000 + Byte.toUnsignedInt(advData[1]);
    }

    public String getProductCode() {
        if (!valid) {
            return null;
        }
        return BaseEncoding.base16().lowerCase().encode(advData, 9, 2);
    }

    /**
     * A null result returns false without touching the current state; on any other failure both
     * buffers are dropped, so an earlier parsed result is not kept, and the device name is only
     * taken on success.
     */
    public Boolean parseScanResult(ScanResultImp result) {
        if (result == null) return false;

        advData = result.getAdvertisingData();
        nameBytes = result.getLocalNameBytes();
        // Fifteen bytes cover the fixed fields at offsets 0 to 14. Shorter or null data is
        // rejected, since the getters read those fields.
        if (advData == null || advData.length < 15) {
            advData = null;
            nameBytes = null;
            valid = false;
            return false;
        }

        // getLocalName reads a fixed 16 bytes, so shorter name data is rejected here.
        if (nameBytes != null && nameBytes.length < 16) {
            advData = null;
            nameBytes = null;
            valid = false;
            return false;
        }

        deviceName = result.getDeviceName();
        valid = true;
        return true;
    }

    public boolean isValid() {
        return valid;
    }
}
