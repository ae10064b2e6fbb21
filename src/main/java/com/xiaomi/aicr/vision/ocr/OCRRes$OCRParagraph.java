package com.xiaomi.aicr.vision.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A paragraph made of lines plus its combined text; the no-arg constructor leaves both fields
 * null.
 */
public class OCRRes$OCRParagraph implements Parcelable {
    public OCRRes$OCRLine[] lines;
    public String text;

    public OCRRes$OCRParagraph() {
    }

    public OCRRes$OCRParagraph(Parcel dest) {
        // Lines are read before text; this order must mirror writeToParcel.
        this.lines = dest.createTypedArray(OCRRes$OCRLine.CREATOR);
        this.text = dest.readString();
    }

    public static final Creator<OCRRes$OCRParagraph> CREATOR = new Creator<OCRRes$OCRParagraph>() {
        @Override
        public OCRRes$OCRParagraph createFromParcel(Parcel dest) {
            return new OCRRes$OCRParagraph(dest);
        }

        @Override
        public OCRRes$OCRParagraph[] newArray(int size) {
            return new OCRRes$OCRParagraph[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(lines, flags);
        dest.writeString(text);
    }
}
