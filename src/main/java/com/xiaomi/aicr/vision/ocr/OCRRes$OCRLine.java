package com.xiaomi.aicr.vision.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recognised line that contains its characters; it nests OCRChar inside the parcel stream.
 */
public class OCRRes$OCRLine implements Parcelable {
    public OCRRes$Location location;
    public String text;
    public int rotation;
    public OCRRes$OCRChar[] chars;
    public float confidence;

    /**
     * The read sequence location, text, rotation, chars, confidence must match writeToParcel field
     * for field.
     */
    public OCRRes$OCRLine(Parcel dest) {
        this.location = dest.readParcelable(OCRRes$Location.class.getClassLoader());
        this.text = dest.readString();
        this.rotation = dest.readInt();
        // createTypedArray returns null when a null array was written, so chars may be null after
        // reading.
        this.chars = dest.createTypedArray(OCRRes$OCRChar.CREATOR);
        this.confidence = dest.readFloat();
    }

    public static final Creator<OCRRes$OCRLine> CREATOR = new Creator<OCRRes$OCRLine>() {
        @Override
        public OCRRes$OCRLine createFromParcel(Parcel dest) {
            return new OCRRes$OCRLine(dest);
        }

        @Override
        public OCRRes$OCRLine[] newArray(int size) {
            return new OCRRes$OCRLine[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
        dest.writeString(text);
        dest.writeInt(rotation);
        dest.writeTypedArray(chars, flags);
        dest.writeFloat(confidence);
    }
}
