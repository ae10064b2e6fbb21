package com.baidu.carlife.mixing;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** The playing song the phone reports to the projection app; its fields travel as one Bundle. */
public class MusicInfo implements Parcelable {
    public final Bundle extras;

    public MusicInfo(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in.readBundle(MusicInfo.class.getClassLoader()));
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
