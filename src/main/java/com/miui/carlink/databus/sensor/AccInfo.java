package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car sensor reading handed to IDataObserver. The data bus keeps these readings in SensorPackets
 * and does not forward their values, so the parcel carries no fields.
 */
public class AccInfo implements Parcelable {
    public static final Creator<AccInfo> CREATOR = new Creator<AccInfo>() {
        @Override
        public AccInfo createFromParcel(Parcel in) {
            return new AccInfo();
        }

        @Override
        public AccInfo[] newArray(int size) {
            return new AccInfo[size];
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
