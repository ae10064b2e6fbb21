/*
 * Detected object that also carries one recognized string, stored after the base class's attribute
 * and boxes. VisionObject.CREATOR builds this subclass when the attribute's flags have the
 * 0x1000000 bit set. writeToParcel appends the string after the base fields, in the same order the
 * constructor reads it.
 */
package com.xiaomi.aicr.vision;

import android.os.Parcel;

import java.util.Arrays;

public class Text extends VisionObject {
    public String text;

    public Text(Parcel p, VisionAttribute a) {
        super(p, a);
        this.attribute = a;
        this.text = p.readString();
    }

    /**
     * Returns the box stored under the key "text", or null when the parcel carried no such key.
     */
    public float[] getTextBox() {
        return super.getBox("text");
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        String res = "info: " + text;
        for (float[] box : boxes.values()) {
            res += "box: " + Arrays.toString(box);
        }
        return res;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(text);
    }
}
