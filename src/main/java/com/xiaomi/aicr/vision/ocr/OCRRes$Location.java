package com.xiaomi.aicr.vision.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Polygon outline stored as separate x and y arrays that are expected to pair up index by index.
 */
public class OCRRes$Location implements Parcelable {
    public float[] xCoords;
    public float[] yCoords;

    public OCRRes$Location(Parcel dest) {
        // The x array is read before the y array, matching the write order; swapping them would
        // exchange the axes.
        this.xCoords = dest.createFloatArray();
        this.yCoords = dest.createFloatArray();
    }

    public static final Creator<OCRRes$Location> CREATOR = new Creator<OCRRes$Location>() {
        @Override
        public OCRRes$Location createFromParcel(Parcel dest) {
            return new OCRRes$Location(dest);
        }

        @Override
        public OCRRes$Location[] newArray(int size) {
            return new OCRRes$Location[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(xCoords);
        dest.writeFloatArray(yCoords);
    }
}
