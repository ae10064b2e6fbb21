/*
 * Carries segmentation output, a list of bitmaps, boxes and confidences, across a binder call by
 * writing and reading the three lists in a fixed order.
 */
package com.xiaomi.aicr.vision.imagesegment;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SegmentResult implements Parcelable {
    public List<Bitmap> bitmaps;
    public List<float[]> boxes;
    public List<float[]> confidences;

    public SegmentResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeTypedList(bitmaps);
        dest.writeList(boxes);
        dest.writeList(confidences);
    }

    public static final Creator<SegmentResult> CREATOR = new Creator<SegmentResult>() {
        @Override
        public SegmentResult createFromParcel(Parcel source) {
            return new SegmentResult(source);
        }

        @Override
        public SegmentResult[] newArray(int size) {
            return new SegmentResult[size];
        }
    };

    public SegmentResult(Parcel source) {
        // A null bitmap list is written as absent and read back as null, while boxes and
        // confidences always come back as lists, empty if they were null when written.
        this.bitmaps = source.createTypedArrayList(Bitmap.CREATOR);
        this.boxes = new ArrayList<>();
        source.readList(this.boxes, float[].class.getClassLoader());
        this.confidences = new ArrayList<>();
        source.readList(this.confidences, float[].class.getClassLoader());
    }
}
