package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car sensor reading handed to IDataObserver. The data bus keeps these readings in SensorPackets
 * and does not forward their values, so the parcel carries no fields.
 */
public class GpsInfo implements Parcelable {
    public static final Creator<GpsInfo> CREATOR = new Creator<GpsInfo>() {
        @Override
        public GpsInfo createFromParcel(Parcel in) {
            return new GpsInfo();
        }

        @Override
        public GpsInfo[] newArray(int size) {
            return new GpsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
