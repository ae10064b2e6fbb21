/*
 * Carries four strings, code, name, market and data_type, and can be passed between Android
 * components as a Parcelable. writeToParcel writes the four strings in turn, and CREATOR rebuilds
 * an object by reading them back through the Parcel constructor.
 */
package com.xiaomi.voiceassistant.fastjson;

import android.os.Parcel;
import android.os.Parcelable;

public class StockInfoBean implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild objects from a Parcel. newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<StockInfoBean> CREATOR = new Parcelable.Creator<StockInfoBean>() {
        public StockInfoBean createFromParcel(Parcel parcel) {
            return new StockInfoBean(parcel);
        }

        public StockInfoBean[] newArray(int size) {
            return new StockInfoBean[size];
        }
    };
    private String code;
    private String data_type;
    private String market;
    private String name;

    public StockInfoBean() {
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return this.code;
    }

    public String getData_type() {
        return this.data_type;
    }

    public String getMarket() {
        return this.market;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("StockInfoBean{code='");
        sb.append(this.code);
        sb.append('\'');
        sb.append(", name='");
        sb.append(this.name);
        sb.append('\'');
        sb.append(", market='");
        sb.append(this.market);
        sb.append('\'');
        sb.append(", data_type='");
        sb.append(this.data_type);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * The write order code, name, market, data_type must match the read order in the Parcel
     * constructor exactly. Parcel strings carry no names, so swapping two lines on one side would
     * silently swap those fields on the other.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.code);
        parcel.writeString(this.name);
        parcel.writeString(this.market);
        parcel.writeString(this.data_type);
    }

    public StockInfoBean(Parcel parcel) {
        this.code = parcel.readString();
        this.name = parcel.readString();
        this.market = parcel.readString();
        this.data_type = parcel.readString();
    }
}
