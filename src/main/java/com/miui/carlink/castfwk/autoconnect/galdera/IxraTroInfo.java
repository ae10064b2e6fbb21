/*
 * Holds the car connection details for the Galdera path (connect mode, the car's Bluetooth MAC and
 * name, and a Wi-Fi SSID) and moves them between processes as a Parcelable or by Java
 * serialization. writeToParcel and the Parcel constructor must agree on one field order: the mode
 * as an int, then for the MAC, the name and then the SSID a presence flag, followed by the string
 * only when the flag is 1.
 */
package com.miui.carlink.castfwk.autoconnect.galdera;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class IxraTroInfo implements Serializable, Parcelable {
    /**
     * Filled only from the constructor's bleMacAddress argument or from a parcel, since no setter
     * exists.
     */
    private String mCarBtMacAddress;
    private String mCarBtName;
    private int mConnectMode;
    private String mWifiSsid;

    private static final int PARCEL_DTAT_FIELD_IS_NULL = 0;
    private static final int PARCEL_DTAT_FIELD_IS_EXIST = 1;

    public static final Creator<IxraTroInfo> CREATOR = new Creator<IxraTroInfo>() {
        @Override
        public IxraTroInfo createFromParcel(Parcel in) {
            return new IxraTroInfo(in);
        }

        @Override
        public IxraTroInfo[] newArray(int size) {
            return new IxraTroInfo[size];
        }
    };

    public IxraTroInfo(int mode, String bleMacAddress, String carName, String wifiSsid) {
        mConnectMode = mode;
        mCarBtMacAddress = bleMacAddress;
        mCarBtName = carName;
        mWifiSsid = wifiSsid;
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

    /**
     * Maps a null SSID to an empty string so callers need no null check.
     */
    public String getWifiSsid() {
        return mWifiSsid == null ? "" : mWifiSsid;
    }

    public void setCarBtName(String mCarBtName) {
        this.mCarBtName = mCarBtName;
    }

    public void setConnectMode(int mConnectMode) {
        this.mConnectMode = mConnectMode;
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
        // A null value is written as flag 0 with no string after it, so the reader can restore
        // null without reading a string slot.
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

    public IxraTroInfo(Parcel in) {
        mConnectMode = in.readInt();

        // Any flag other than 1 leaves the field null and reads no string, which keeps the next
        // flag read aligned with what writeToParcel wrote.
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
