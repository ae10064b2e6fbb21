/*
 * Snapshot of a BLE scan hit that can be sent as a Parcelable. The ScanResult constructor copies
 * the raw record, service UUIDs, two service-data payloads, name, address and RSSI, and the Parcel
 * constructor restores them. Only the byte arrays, name, address, rssi and deviceFoundType are
 * parcelled. scanRecord and serviceUuids stay null in an unparcelled copy, so hasTargetServiceUuid
 * returns false there.
 */
package com.miui.carlink.castfwk.utils;

import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.miui.carlink.castfwk.wireless.bt.BleUtils;

import java.util.List;

import carlink.wireless.GattUuids;

public class ScanResultImp implements Parcelable {
    public byte[] scanRecordBytes;
    public ScanRecord scanRecord;
    public List<ParcelUuid> serviceUuids = null;
    public String deviceName;
    public byte[] advertisingData;
    public byte[] scanResponse;
    public String deviceAddress;
    public int rssi;
    public int deviceFoundType;

    /**
     * A null result leaves every field at its default except deviceFoundType. A result with no
     * scan record keeps the name, address and RSSI but has no byte data or UUIDs.
     */
    public ScanResultImp(ScanResult result, int deviceFoundType) {
        if (result != null) {
            this.scanRecord = result.getScanRecord();
            if (this.scanRecord != null) {
                this.scanRecordBytes = this.scanRecord.getBytes();
                this.serviceUuids = this.scanRecord.getServiceUuids();
                // Service data is looked up by the DATA and RESPONSE characteristic UUIDs; either
                // one is null when the record has no entry for it.
                this.advertisingData = this.scanRecord.getServiceData(GattUuids.GattCharacteristicUuids.DATA);
                this.scanResponse = this.scanRecord.getServiceData(GattUuids.GattCharacteristicUuids.RESPONSE);
            }
            this.deviceName = result.getDevice().getName();
            this.deviceAddress = result.getDevice().getAddress();
            this.rssi = result.getRssi();
        }

        this.deviceFoundType = deviceFoundType;
    }

    public byte[] getAdvertisingData() {
        return this.advertisingData;
    }

    public String getDeviceAddress() {
        return this.deviceAddress;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasTargetServiceUuid() {
        // False when the record listed no service UUIDs, which includes every copy read back from
        // a Parcel.
        return this.serviceUuids != null ? this.serviceUuids.contains(GattUuids.GattServiceUuids.CARLINK_SERVICE) : false;
    }

    /** The advertised name as UTF-8 bytes, or null without a name. */
    public byte[] getLocalNameBytes() {
        return deviceName == null ? null : deviceName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public int getRssi() {
        return this.rssi;
    }

    public byte[] getScanRecordBytes() {
        return this.scanRecordBytes;
    }

    public byte[] getScanResponse() {
        return this.scanResponse;
    }

    @Override
    public String toString() {
        // Prints both payloads as hex and leaves out the device name and the raw scan record.
        return "ScanResultImp: {advertisingData:" + BleUtils.toHexString(this.advertisingData) + ", scanResponse:" + BleUtils.toHexString(this.scanResponse) + ", devcieAddress:" + this.deviceAddress + ", rssi:" + this.rssi + ", deviceFoundType:" + this.deviceFoundType + "}";
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Each nullable field is written as a presence int (1 or 0), followed by its value only
        // when present; byte arrays also write their length first. For example, a hit with only a
        // name and an address writes 0, 1, name, 0, 0, 1, address, rssi, deviceFoundType.
        if (this.scanRecordBytes != null) {
            dest.writeInt(1);
            dest.writeInt(this.scanRecordBytes.length);
            dest.writeByteArray(this.scanRecordBytes);
        } else {
            dest.writeInt(0);
        }

        if (this.deviceName != null) {
            dest.writeInt(1);
            dest.writeString(this.deviceName);
        } else {
            dest.writeInt(0);
        }

        if (this.advertisingData != null) {
            dest.writeInt(1);
            dest.writeInt(this.advertisingData.length);
            dest.writeByteArray(this.advertisingData);
        } else {
            dest.writeInt(0);
        }

        if (this.scanResponse != null) {
            dest.writeInt(1);
            dest.writeInt(this.scanResponse.length);
            dest.writeByteArray(this.scanResponse);
        } else {
            dest.writeInt(0);
        }

        if (this.deviceAddress != null) {
            dest.writeInt(1);
            dest.writeString(this.deviceAddress);
        } else {
            dest.writeInt(0);
        }

        // rssi and deviceFoundType are always written last, with no presence flag.
        dest.writeInt(this.rssi);
        dest.writeInt(this.deviceFoundType);
    }

    public static final Creator<ScanResultImp> CREATOR = new Creator<ScanResultImp>() {
        @Override
        public ScanResultImp createFromParcel(Parcel in) {
            return new ScanResultImp(in);
        }

        @Override
        public ScanResultImp[] newArray(int size) {
            return new ScanResultImp[size];
        }
    };


    public ScanResultImp(Parcel in) {
        // Reads in exactly the order writeToParcel writes. The length int sizes each array because
        // readByteArray fills an existing array whose length must match what was written.
        if (in.readInt() == 1) {
            this.scanRecordBytes = new byte[in.readInt()];
            in.readByteArray(this.scanRecordBytes);
        }

        if (in.readInt() == 1) {
            this.deviceName = in.readString();
        }

        if (in.readInt() == 1) {
            this.advertisingData = new byte[in.readInt()];
            in.readByteArray(this.advertisingData);
        }

        if (in.readInt() == 1) {
            this.scanResponse = new byte[in.readInt()];
            in.readByteArray(this.scanResponse);
        }

        if (in.readInt() == 1) {
            this.deviceAddress = in.readString();
        }

        this.rssi = in.readInt();
        this.deviceFoundType = in.readInt();
    }
}
