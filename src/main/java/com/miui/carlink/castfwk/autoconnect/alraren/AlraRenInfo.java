/*
 * Carries the car connection details for the easy-connect path (connect mode, the car's Bluetooth
 * MAC and name, a Wi-Fi SSID and a device name) across processes as a Parcelable or by Java
 * serialization. The parcel holds the mode as an int, then a presence flag for the MAC, one for
 * the name and one for the SSID, each followed by its string only when the flag is 1. The
 * constructor at the bottom reads them back in exactly that order.
 */
package com.miui.carlink.castfwk.autoconnect.alraren;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class AlraRenInfo implements Serializable, Parcelable {
    private String mCarBtMacAddress;
    private String mCarBtName;
    private int mConnectMode;
    private String mWifiSsid;
    /**
     * Set only through the constructor or setDeviceName; the parcel has no slot for it, so an
     * object built from a parcel returns null from getDeviceName.
     */
    private String mDeviceName;

    private static final int PARCEL_DTAT_FIELD_IS_NULL = 0;
    private static final int PARCEL_DTAT_FIELD_IS_EXIST = 1;

    public static final Creator<AlraRenInfo> CREATOR = new Creator<AlraRenInfo>() {
        @Override
        public AlraRenInfo createFromParcel(Parcel in) {
            return new AlraRenInfo(in);
        }

        @Override
        public AlraRenInfo[] newArray(int size) {
            return new AlraRenInfo[size];
        }
    };

    public AlraRenInfo(int mode, String bleMacAddress, String carName, String wifiSsid, String deviceName) {
        mConnectMode = mode;
        mCarBtMacAddress = bleMacAddress;
        mCarBtName = carName;
        mWifiSsid = wifiSsid;
        mDeviceName = deviceName;
    }

    public String getCarBtMacAddress() {
        return mCarBtMacAddress;
    }

    public String getCarBtName() {
        return mCarBtName;
    }

    public int getConnectMode() {
        return mConnectMode;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public String getWifiSsid() {
        // Returns an empty string for a null SSID.
        return mWifiSsid == null ? "" : mWifiSsid;
    }

    public void setCarBtName(String mCarBtName) {
        this.mCarBtName = mCarBtName;
    }

    public void setConnectMode(int mConnectMode) {
        this.mConnectMode = mConnectMode;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public void setWifiSsid(String mWifiSsid) {
        this.mWifiSsid = mWifiSsid;
    }

    @Override
    public String toString() {
        return "{" +
                "connectMode:" + mConnectMode +
                ", carBtMacAddress:" + mCarBtMacAddress +
                ", carBtName:" + mCarBtName +
                "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(mConnectMode);
        // Flag 0 with no string after it stands for null, and flag 1 is always followed by the
        // string.
        if (mCarBtMacAddress != null) {
            dest.writeInt(PARCEL_DTAT_FIELD_IS_EXIST);
            dest.writeString(mCarBtMacAddress);
        } else {
            dest.writeInt(PARCEL_DTAT_FIELD_IS_NULL);
        }

        if (mCarBtName != null) {
            dest.writeInt(PARCEL_DTAT_FIELD_IS_EXIST);
            dest.writeString(mCarBtName);
        } else {
            dest.writeInt(PARCEL_DTAT_FIELD_IS_NULL);
        }

        if (mWifiSsid != null) {
            dest.writeInt(PARCEL_DTAT_FIELD_IS_EXIST);
            dest.writeString(mWifiSsid);
        } else {
            dest.writeInt(PARCEL_DTAT_FIELD_IS_NULL);
        }
    }

    public AlraRenInfo(Parcel in) {
        mConnectMode = in.readInt();

        // Only flag 1 triggers a string read, so a 0 flag leaves the MAC null and the next readInt
        // lands on the name's flag.
        int i = in.readInt();
        if (i == PARCEL_DTAT_FIELD_IS_EXIST) {
            mCarBtMacAddress = in.readString();
        }

        i = in.readInt();
        if (i == PARCEL_DTAT_FIELD_IS_EXIST) {
            mCarBtName = in.readString();
        }

        i = in.readInt();
        if (i == PARCEL_DTAT_FIELD_IS_EXIST) {
            mWifiSsid = in.readString();
        }
    }
}
