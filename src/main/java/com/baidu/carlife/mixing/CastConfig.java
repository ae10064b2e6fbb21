package com.baidu.carlife.mixing;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

/** What the projection app asks to be cast: width a, height b, density c, on its Surface d. */
public class CastConfig implements Parcelable {
    public int a;
    public int b;
    public int c;
    public Surface d;

    public CastConfig(int width, int height, int dpi, Surface surface) {
        a = width;
        b = height;
        c = dpi;
        d = surface;
    }

    protected CastConfig(Parcel in) {
        a = in.readInt();
        b = in.readInt();
        c = in.readInt();
        d = in.readInt() != 0 ? Surface.CREATOR.createFromParcel(in) : null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(c);
        dest.writeInt(d != null ? 1 : 0);
        if (d != null) d.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CastConfig> CREATOR = new Creator<CastConfig>() {
        @Override
        public CastConfig createFromParcel(Parcel in) {
            return new CastConfig(in);
        }

        @Override
        public CastConfig[] newArray(int size) {
            return new CastConfig[size];
        }
    };
}
