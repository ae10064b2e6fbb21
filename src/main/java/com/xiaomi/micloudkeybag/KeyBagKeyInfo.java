/*
 * Parcelable holding a key version and a 16-bit tag, written and read in the same order: a long,
 * then an int.
 */
package com.xiaomi.micloudkeybag;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyBagKeyInfo implements Parcelable {
    public static final Parcelable.Creator<KeyBagKeyInfo> CREATOR = new Parcelable.Creator<KeyBagKeyInfo>() {
        public KeyBagKeyInfo createFromParcel(Parcel parcel) {
            return new KeyBagKeyInfo(parcel);
        }

        public KeyBagKeyInfo[] newArray(int size) {
            return new KeyBagKeyInfo[size];
        }
    };
    public final long version;
    public final short tag;

    public KeyBagKeyInfo(Parcel source) {
        version = source.readLong();
        // The tag travels as an int. Masking to the low 16 bits before the cast keeps it in short
        // range: 0x1FFFF becomes 0xFFFF, which reads as -1. Because writeToParcel writes -1 as an
        // int, the round trip returns the same tag.
        tag = (short) (0xffff & source.readInt());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(version);
        parcel.writeInt(tag);
    }

    public String toString() {
        return "KeyBagKeyInfo{version=" + this.version + ", tag=" + (int) this.tag + "}";
    }
}
