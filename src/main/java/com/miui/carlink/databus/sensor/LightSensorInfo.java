package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car sensor reading handed to IDataObserver. The data bus keeps these readings in SensorPackets
 * and does not forward their values, so the parcel carries no fields.
 */
public class LightSensorInfo implements Parcelable {
    public static final Creator<LightSensorInfo> CREATOR = new Creator<LightSensorInfo>() {
        @Override
        public LightSensorInfo createFromParcel(Parcel in) {
            return new LightSensorInfo();
        }

        @Override
        public LightSensorInfo[] newArray(int size) {
            return new LightSensorInfo[size];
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
