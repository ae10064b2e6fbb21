package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car sensor reading handed to IDataObserver. The data bus keeps these readings in SensorPackets
 * and does not forward their values, so the parcel carries no fields.
 */
public class OilInfo implements Parcelable {
    public static final Creator<OilInfo> CREATOR = new Creator<OilInfo>() {
        @Override
        public OilInfo createFromParcel(Parcel in) {
            return new OilInfo();
        }

        @Override
        public OilInfo[] newArray(int size) {
            return new OilInfo[size];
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
