package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car sensor reading handed to IDataObserver. The data bus keeps these readings in SensorPackets
 * and does not forward their values, so the parcel carries no fields.
 */
public class GyroInfo implements Parcelable {
    public static final Creator<GyroInfo> CREATOR = new Creator<GyroInfo>() {
        @Override
        public GyroInfo createFromParcel(Parcel in) {
            return new GyroInfo();
        }

        @Override
        public GyroInfo[] newArray(int size) {
            return new GyroInfo[size];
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
