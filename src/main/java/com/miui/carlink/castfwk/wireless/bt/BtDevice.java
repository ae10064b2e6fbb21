/*
 * Holds the fields decoded from one BLE advertisement and passes a subset of them through a
 * Parcel. parseScanResult fills this instance from a ScanResultImp through a BleBeaconInfo parser.
 * It returns this or null, and callers use that to tell accepted advertisements apart. The fluent
 * setters return this so the parse can chain them. equals and hashCode use the id alone.
 */
package com.miui.carlink.castfwk.wireless.bt;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.castfwk.utils.ScanResultImp;
import com.miui.carlink.databus.CertChannel;

public class BtDevice implements Parcelable {
    public String id;
    public String key;
    public String name;
    public int brand;
    public int signal;
    public String mac;
    public String extraInfo;//存储 versionString
    public String customData;
    public String bleSerialNum;
    /**
     * Set before validation, so it is present even when parseScanResult returns null for invalid
     * advertising data or a target service UUID.
     */
    public BleBeaconInfo parser;
    /**
     * Taken from the parser's product index. A non-zero value is compared with the phone's
     * Bluetooth id when a car sends a directed broadcast.
     */
    public int macCrc16;
    /**
     * Taken from the parser's protocol version; the scan receiver treats a value of 1 as -70 dBm.
     */
    public int rssiThreshold;

    public String getBleSerialNum() {
        return bleSerialNum;
    }

    public int getMacCrc16() {
        return macCrc16;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getKey() {
        return key;
    }

    public int getRssiThreshold() {
        return rssiThreshold;
    }

    public BleBeaconInfo getParser() {
        return parser;
    }

    public int getSignal() {
        return signal;
    }

    public String getCustomData() {
        return customData;
    }

    /**
     * Mutates and returns this instance. It returns null for a null result, invalid advertising
     * data or the target service UUID. When the device id or local name is empty it still returns
     * this, with only parser updated and the other fields left as they were, so on a new instance
     * the id is null.
     */
    @Nullable
    public BtDevice parseScanResult(ScanResultImp result) {
        if (result == null) {
            return null;
        }

        parser = new BleBeaconInfo();
        parser.parseScanResult(result);

        if (!parser.isValid()) {
            LogUtils.logDebug("BtDevice", "advertising data is invalid, abandoned!");
            return null;
        }

        if (result.hasTargetServiceUuid()) {  // ucar
            return null;
        }

        String mLocalName = parser.getLocalName();
        String mProductCode = parser.getProductCode();
        String mVendorCode = parser.getVendorCode();
        String mFirmwareCode = parser.getFirmwareCode();
        String mDeviceId = parser.getDeviceId();
        String mTypeCode = parser.getTypeCode();
        String mVersionString = parser.getVersionString();
        int mRssiThreshold = parser.getProtocolVersion();
        int mMacCrc16 = parser.getProductIndex();
        // The device key goes to CertChannel before the completeness check, so it is set even when
        // the id or name is missing.
        CertChannel.getInstance().setDeviceKey(mProductCode + mVendorCode);
        if (TextUtils.isEmpty(mDeviceId) || TextUtils.isEmpty(mLocalName)) {
            LogUtils.logWarn("BtDevice",
                    "Package data missing, illegal content:" + "\n"
                            + BleUtils.toHexString(result.getAdvertisingData()) + BleUtils.toHexString(
                            result.getScanResponse()));
            return this;
        }

        LogUtils.logDebug("BtDevice", String.format("parse: id=%s, name=%s", mDeviceId,
                mLocalName));
        // Key is product code plus vendor code. bleSerialNum is the type code and customData the
        // firmware code.
        setId(mDeviceId)
                .setKey(mProductCode + mVendorCode)
                .setName(mLocalName)
                .setSignal(result.getRssi())
                .setBleSerialNum(mTypeCode)
                .setExtraInfo(mVersionString)
                .setCustomData(mFirmwareCode)
                .setRssiThreshold(mRssiThreshold)
                .setMacCrc16(mMacCrc16);
        this.mac = result.getDeviceAddress();

        return this;
    }

    public BtDevice setBleSerialNum(String bleSerialNum) {
        this.bleSerialNum = bleSerialNum;
        return this;
    }

    public BtDevice setMacCrc16(int macCrc16) {
        this.macCrc16 = macCrc16;
        return this;
    }

    public BtDevice setId(String id) {
        this.id = id;
        return this;
    }

    public BtDevice setKey(String key) {
        this.key = key;
        return this;
    }

    public BtDevice() {
    }

    public BtDevice setName(String name) {
        this.name = name;
        return this;
    }

    public BtDevice setSignal(int signal) {
        this.signal = signal;
        return this;
    }

    public BtDevice setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public BtDevice setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    public BtDevice setRssiThreshold(int rssiThreshold) {
        this.rssiThreshold = rssiThreshold;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only id, name, signal, brand, mac, bleSerialNum and rssiThreshold are written, in the order
     * the Parcel constructor reads them. key, extraInfo, customData, parser and macCrc16 come back
     * as null or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.signal);
        dest.writeInt(this.brand);
        dest.writeString(this.mac);
        dest.writeString(this.bleSerialNum);
        dest.writeInt(rssiThreshold);
    }

    @Override
    public boolean equals(Object obj) {
        // Identity first, then any BtDevice with the same id. Two devices with null ids are equal
        // because TextUtils.equals treats two nulls as equal, which matches hashCode returning 0
        // for a null id.
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof BtDevice) {
            return TextUtils.equals(id, ((BtDevice) obj).getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BtDevice: {" +
                "mId=" + id +
                ", mName=" + name +
                ", mSignal=" + signal +
                ", mBrand=" + brand +
                ", mMac=" + mac +
                ", mBleSerialNum=" + bleSerialNum +
                ", mRssiThreshold=" + rssiThreshold +
                "}";
    }

    public static final Creator<BtDevice> CREATOR = new Creator<BtDevice>() {
        @Override
        public BtDevice createFromParcel(Parcel source) {
            return new BtDevice(source);
        }

        @Override
        public BtDevice[] newArray(int size) {
            return new BtDevice[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public BtDevice(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.signal = source.readInt();
        this.brand = source.readInt();
        this.mac = source.readString();
        this.bleSerialNum = source.readString();
        this.rssiThreshold = source.readInt();
    }

}
