/*
 * Parcelable options sent with a detection request: an int of type flags, an extras Bundle and
 * three boolean switches. The shorter constructors chain to the four-argument one, so the defaults
 * are flags -1, an empty Bundle and all switches false. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them: flags, keepAlive, extras, reuse, async. Reordering
 * either side misaligns every field after the change.
 */
package com.xiaomi.aicr.vision;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class VisionAttribute implements Parcelable {
    public static final Creator<VisionAttribute> CREATOR = new Creator<VisionAttribute>() {
        public VisionAttribute createFromParcel(Parcel parcel) {
            return new VisionAttribute(parcel);
        }

        public VisionAttribute[] newArray(int i) {
            return new VisionAttribute[i];
        }
    };
    /**
     * VisionObject.CREATOR tests bit 0x1000000 of this value to decide whether a received object
     * is a Text.
     */
    public int flags;
    public Bundle extras;
    public boolean keepAlive;
    public boolean reuse;
    public boolean async;

    public VisionAttribute() {
        this(-1);
    }

    public VisionAttribute(int vision_type) {
        this(vision_type, false);
    }

    public VisionAttribute(int vision_type, boolean keep) {
        this(vision_type, keep, false, false);
    }

    public VisionAttribute(int vision_type, boolean keep, boolean reuse, boolean async) {
        extras = new Bundle();
        flags = vision_type;
        keepAlive = keep;
        this.reuse = reuse;
        this.async = async;
    }

    public VisionAttribute(Parcel p) {
        flags = p.readInt();
        keepAlive = p.readBoolean();
        // Gives null if the writer's bundle was null, so extras is not guaranteed non-null after
        // unparceling.
        extras = p.readBundle();
        reuse = p.readBoolean();
        async = p.readBoolean();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(flags);
        parcel.writeBoolean(keepAlive);
        parcel.writeBundle(extras);
        parcel.writeBoolean(reuse);
        parcel.writeBoolean(async);
    }

    public int getFlags() {
        return flags;
    }
}
