/*
 * Carries a device's id and name as a value that Gson can fill from JSON through the serialized
 * names and that Android can pass between processes as a Parcelable. CREATOR rebuilds instances
 * through the Parcel constructor, which must read the strings in the same order writeToParcel
 * writes them.
 */
package com.lorvalix.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo implements Parcelable, Comparable<DeviceInfo> {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public DeviceInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id before name, matching writeToParcel; swapping only one side would swap the two
     * fields on arrival.
     */
    public DeviceInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // For id "7" and name "Car" this yields "id:7, name:Car"; a null field is appended as the
        // text null.
        StringBuilder ret = new StringBuilder();
        ret.append("id");
        ret.append(":");
        ret.append(this.id);
        ret.append(", ");

        ret.append("name");
        ret.append(":");
        ret.append(this.name);

        return ret.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
    }

    @Override
    public int compareTo(DeviceInfo deviceInfo) {
        return 0;
    }
}
