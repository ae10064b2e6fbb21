package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car sensor reading handed to IDataObserver. The data bus keeps these readings in SensorPackets
 * and does not forward their values, so the parcel carries no fields.
 */
public class LightsInfo implements Parcelable {
    public static final Creator<LightsInfo> CREATOR = new Creator<LightsInfo>() {
        @Override
        public LightsInfo createFromParcel(Parcel in) {
            return new LightsInfo();
        }

        @Override
        public LightsInfo[] newArray(int size) {
            return new LightsInfo[size];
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
