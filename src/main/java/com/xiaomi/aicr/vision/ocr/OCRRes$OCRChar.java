package com.xiaomi.aicr.vision.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A single recognised character with its outline, text and confidence score.
 */
public class OCRRes$OCRChar implements Parcelable {
    public OCRRes$Location location;
    public String text;
    public float confidence;

    /**
     * The read order location, text, confidence mirrors writeToParcel and must change together
     * with it.
     */
    public OCRRes$OCRChar(Parcel dest) {
        this.location = dest.readParcelable(OCRRes$Location.class.getClassLoader());
        this.text = dest.readString();
        this.confidence = dest.readFloat();
    }

    public static final Creator<OCRRes$OCRChar> CREATOR = new Creator<OCRRes$OCRChar>() {
        @Override
        public OCRRes$OCRChar createFromParcel(Parcel dest) {
            return new OCRRes$OCRChar(dest);
        }

        @Override
        public OCRRes$OCRChar[] newArray(int size) {
            return new OCRRes$OCRChar[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name, so a null location is written and read back as
        // null.
        dest.writeParcelable(location, flags);
        dest.writeString(text);
        dest.writeFloat(confidence);
    }
}
