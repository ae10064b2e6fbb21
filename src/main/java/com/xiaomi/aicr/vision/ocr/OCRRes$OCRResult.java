package com.xiaomi.aicr.vision.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Top-level OCR result holding paragraphs and the full recognised text.
 */
public class OCRRes$OCRResult implements Parcelable {
    public OCRRes$OCRParagraph[] paragraphs;
    public String text;

    public OCRRes$OCRResult(Parcel dest) {
        // The paragraph array, then the text string, mirroring writeToParcel; a written null array
        // reads back as null.
        this.paragraphs = dest.createTypedArray(OCRRes$OCRParagraph.CREATOR);
        this.text = dest.readString();
    }

    public static final Creator<OCRRes$OCRResult> CREATOR = new Creator<OCRRes$OCRResult>() {
        @Override
        public OCRRes$OCRResult createFromParcel(Parcel dest) {
            return new OCRRes$OCRResult(dest);
        }

        @Override
        public OCRRes$OCRResult[] newArray(int size) {
            return new OCRRes$OCRResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(paragraphs, flags);
        dest.writeString(text);
    }
}
