/*
 * Parcelable result item: the attribute it was detected under, plus named float boxes. CREATOR
 * reads the attribute first and uses its flags to choose between Text and the base class, so the
 * subclass constructor continues from the same parcel position. The wire form is the attribute,
 * the list of keys, and then for each key a length int followed by a float array. Keys and boxes
 * are taken from the same unchanged HashMap, whose keySet and values iterate in matching order, so
 * the i-th key pairs with the i-th box.
 */
package com.xiaomi.aicr.vision;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisionObject implements Parcelable {
    public final static Creator<VisionObject> CREATOR = new Creator<VisionObject>() {
        @Override
        public VisionObject createFromParcel(Parcel source) {
            // The writer must have sent a non-null attribute, because its flags are read at once.
            VisionAttribute attr = source.readParcelable(VisionAttribute.class.getClassLoader());
            if ((attr.getFlags() & 0x1000000) == 16777216) {
                return new Text(source, attr);
            }
            return new VisionObject(source, attr);
        }

        @Override
        public VisionObject[] newArray(int size) {
            return new VisionObject[size];
        }
    };
    public VisionAttribute attribute;
    public final Map<String, float[]> boxes;

    public VisionObject(VisionAttribute a) {
        boxes = new HashMap<>();
        attribute = a;
    }

    public VisionObject(Parcel p, VisionAttribute a) {
        this(a);

        List<String> keys = new ArrayList<>();
        p.readStringList(keys);
        for (int i = 0; i < keys.size(); i++) {
            // The extra length lets the reader allocate an exact-size array first. readFloatArray
            // then checks it against the array's own length prefix and throws on a mismatch.
            int count = p.readInt();
            float[] box = new float[count];
            p.readFloatArray(box);
            boxes.put(keys.get(i), box);
        }
    }

    public VisionObject() {
        this(new VisionAttribute(-1));
    }

    public float[] getBox(String key) {
        return boxes.get(key);
    }

    /**
     * Returns null for base objects, which is how VisionResult.collectTexts skips non-text items.
     */
    public Text asText() {
        if (this instanceof Text) return (Text) this;
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(attribute, flags);

        dest.writeStringList(new ArrayList<>(boxes.keySet()));

        for (float[] box : boxes.values()) {
            dest.writeInt(box.length);
            dest.writeFloatArray(box);
        }
    }
}
