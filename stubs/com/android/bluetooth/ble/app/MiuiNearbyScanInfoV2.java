// Stand-in for the platform Bluetooth service's nearby scan info (parcelable of the AIDL): which of the
// app's scan configs matched a found device.
package com.android.bluetooth.ble.app;

import android.os.Parcel;
import android.os.Parcelable;

public class MiuiNearbyScanInfoV2 implements Parcelable {
    public final String serviceExtraInfo;
    public final String packageName;

    public MiuiNearbyScanInfoV2(String serviceExtraInfo, String packageName) {
        this.serviceExtraInfo = serviceExtraInfo;
        this.packageName = packageName;
    }

    protected MiuiNearbyScanInfoV2(Parcel in) {
        this(in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceExtraInfo);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MiuiNearbyScanInfoV2{serviceExtraInfo=" + serviceExtraInfo + ", packageName=" + packageName + "}";
    }

    public static final Creator<MiuiNearbyScanInfoV2> CREATOR = new Creator<MiuiNearbyScanInfoV2>() {
        @Override
        public MiuiNearbyScanInfoV2 createFromParcel(Parcel in) {
            return new MiuiNearbyScanInfoV2(in);
        }

        @Override
        public MiuiNearbyScanInfoV2[] newArray(int size) {
            return new MiuiNearbyScanInfoV2[size];
        }
    };
}
