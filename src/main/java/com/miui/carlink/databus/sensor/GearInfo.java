package com.miui.carlink.databus.sensor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The car's gear and speed from the SENSOR channel, handed to IDataObserver.onGearInfoChanged.
 */
public class GearInfo implements Parcelable {
    private final int gear;
    private final float speed;

    public GearInfo(int gear, float speed) {
        this.gear = gear;
        this.speed = speed;
    }

    public int getGear() {
        return gear;
    }

    public float getSpeed() {
        return speed;
    }

    public static final Creator<GearInfo> CREATOR = new Creator<GearInfo>() {
        @Override
        public GearInfo createFromParcel(Parcel in) {
            return new GearInfo(in.readInt(), in.readFloat());
        }

        @Override
        public GearInfo[] newArray(int size) {
            return new GearInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gear);
        dest.writeFloat(speed);
    }

    @Override
    public String toString() {
        return "GearInfo{gear=" + gear + ", speed=" + speed + "}";
    }
}
