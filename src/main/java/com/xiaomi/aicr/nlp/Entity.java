package com.xiaomi.aicr.nlp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A named entity the NER plugin found in a query: its type, text and character span.
 */
public class Entity implements Parcelable {
    public String type;
    public String text;
    public int start;
    public int end;

    public Entity(String type, String text, int start, int end) {
        this.type = type;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    protected Entity(Parcel in) {
        type = in.readString();
        text = in.readString();
        start = in.readInt();
        end = in.readInt();
    }

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    @Override
    public String toString() {
        return type + ":" + text + "[" + start + "," + end + ")";
    }
}
