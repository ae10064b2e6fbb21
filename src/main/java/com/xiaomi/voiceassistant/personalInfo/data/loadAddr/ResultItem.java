/*
 * A place record filled from JSON through Gson field names (uid, address, coordinates, city,
 * district, name) that can also be sent through an Android Parcel. Only name, lat, lng, city and
 * district go into the parcel, so uid and address are always null on an item rebuilt from one.
 */
package com.xiaomi.voiceassistant.personalInfo.data.loadAddr;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultItem implements Parcelable {

    @SerializedName("uid")
    private Object uid;
    @SerializedName("address")
    private Object address;
    @SerializedName("lng")
    private double lng;
    @SerializedName("city")
    private String city;
    @SerializedName("district")
    private String district;
    @SerializedName("name")
    private String name;
    @SerializedName("lat")
    private double lat;

    /**
     * The three strings start empty rather than null; uid, address and both coordinates keep their
     * defaults of null and 0.0.
     */
    public ResultItem(){
        city = "";
        district = "";
        name = "";
    }

    @Override
    public String toString() {
        return "ResultItem{" +
                "uid = '" + uid + '\'' +
                ",address = '" + address + '\'' +
                ",lng = '" + lng + '\'' +
                ",city = '" + city + '\'' +
                ",district = '" + district + '\'' +
                ",name = '" + name + '\'' +
                ",lat = '" + lat + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor below must read fields in exactly this order; swapping the two
        // doubles there would silently exchange latitude and longitude.
        dest.writeString(name);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(city);
        dest.writeString(district);
    }

    public ResultItem(Parcel in){
        this.name = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.city = in.readString();
        this.district = in.readString();
    }

    /**
     * Android's Parcel unmarshalling looks up this static field to rebuild items and arrays of
     * items.
     */
    public static final Creator<ResultItem> CREATOR = new Creator<ResultItem>() {
        @Override
        public ResultItem createFromParcel(Parcel source) {
            return new ResultItem(source);
        }

        @Override
        public ResultItem[] newArray(int size) {
            return new ResultItem[size];
        }
    };
}
