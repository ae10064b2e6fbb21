package com.xiaomi.aicr.vision.ocr;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OCR results of the vision plugin: text locations, characters, lines, paragraphs and the whole result,
 * with the focus and rotation options.
 */
public class OCRRes {
    /**
     * Polygon outline stored as separate x and y arrays that are expected to pair up index by index.
     */
    public static class Location implements Parcelable {
        public float[] xCoords;
        public float[] yCoords;

        public Location(Parcel dest) {
            // The x array is read before the y array, matching the write order; swapping them would
            // exchange the axes.
            this.xCoords = dest.createFloatArray();
            this.yCoords = dest.createFloatArray();
        }

        public static final Creator<Location> CREATOR = new Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel dest) {
                return new Location(dest);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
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

    /**
     * A single recognised character with its outline, text and confidence score.
     */
    public static class OCRChar implements Parcelable {
        public Location location;
        public String text;
        public float confidence;

        /**
         * The read order location, text, confidence mirrors writeToParcel and must change together
         * with it.
         */
        public OCRChar(Parcel dest) {
            this.location = dest.readParcelable(Location.class.getClassLoader());
            this.text = dest.readString();
            this.confidence = dest.readFloat();
        }

        public static final Creator<OCRChar> CREATOR = new Creator<OCRChar>() {
            @Override
            public OCRChar createFromParcel(Parcel dest) {
                return new OCRChar(dest);
            }

            @Override
            public OCRChar[] newArray(int size) {
                return new OCRChar[size];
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

    /**
     * One recognised line that contains its characters; it nests OCRChar inside the parcel stream.
     */
    public static class OCRLine implements Parcelable {
        public Location location;
        public String text;
        public int rotation;
        public OCRChar[] chars;
        public float confidence;

        /**
         * The read sequence location, text, rotation, chars, confidence must match writeToParcel field
         * for field.
         */
        public OCRLine(Parcel dest) {
            this.location = dest.readParcelable(Location.class.getClassLoader());
            this.text = dest.readString();
            this.rotation = dest.readInt();
            // createTypedArray returns null when a null array was written, so chars may be null after
            // reading.
            this.chars = dest.createTypedArray(OCRChar.CREATOR);
            this.confidence = dest.readFloat();
        }

        public static final Creator<OCRLine> CREATOR = new Creator<OCRLine>() {
            @Override
            public OCRLine createFromParcel(Parcel dest) {
                return new OCRLine(dest);
            }

            @Override
            public OCRLine[] newArray(int size) {
                return new OCRLine[size];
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

    /**
     * A paragraph made of lines plus its combined text; the no-arg constructor leaves both fields
     * null.
     */
    public static class OCRParagraph implements Parcelable {
        public OCRLine[] lines;
        public String text;

        public OCRParagraph() {
        }

        public OCRParagraph(Parcel dest) {
            // Lines are read before text; this order must mirror writeToParcel.
            this.lines = dest.createTypedArray(OCRLine.CREATOR);
            this.text = dest.readString();
        }

        public static final Creator<OCRParagraph> CREATOR = new Creator<OCRParagraph>() {
            @Override
            public OCRParagraph createFromParcel(Parcel dest) {
                return new OCRParagraph(dest);
            }

            @Override
            public OCRParagraph[] newArray(int size) {
                return new OCRParagraph[size];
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

    /**
     * Top-level OCR result holding paragraphs and the full recognised text.
     */
    public static class OCRResult implements Parcelable {
        public OCRParagraph[] paragraphs;
        public String text;

        public OCRResult(Parcel dest) {
            // The paragraph array, then the text string, mirroring writeToParcel; a written null array
            // reads back as null.
            this.paragraphs = dest.createTypedArray(OCRParagraph.CREATOR);
            this.text = dest.readString();
        }

        public static final Creator<OCRResult> CREATOR = new Creator<OCRResult>() {
            @Override
            public OCRResult createFromParcel(Parcel dest) {
                return new OCRResult(dest);
            }

            @Override
            public OCRResult[] newArray(int size) {
                return new OCRResult[size];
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

    /**
     * Focus mode options; any code using ordinal() depends on the declaration order.
     */
    public enum FocusFlags {
        FOCUS_TYPE_AUTO,
        FOCUS_TYPE_FORCE
    }

    /**
     * Rotations in quarter turns; an ordinal times 90 gives the angle in degrees, so ROTATE_270 is
     * ordinal 3.
     */
    public enum RotateFlags {
        ROTATE_0,
        ROTATE_90,
        ROTATE_180,
        ROTATE_270,
    }
}
