/*
 * Parcelable value that holds a display's visible region: a mode, the original width and height,
 * and the left, top, right and bottom edges. writeToParcel and the Parcel constructor handle the
 * fields in the same order, which lets CREATOR rebuild an equal object on the receiving side. It
 * also implements IDisplayVisibleRegionWrapper, whose getters DataBusService reads to build the
 * proto region.
 */
package com.miui.carlink.databus;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DisplayVisibleRegionWrapper implements Parcelable, IDisplayVisibleRegionWrapper {
    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor.
     */
    public final static Creator<DisplayVisibleRegionWrapper> CREATOR = new Creator<DisplayVisibleRegionWrapper>() {
        @Override
        public DisplayVisibleRegionWrapper createFromParcel(Parcel parcel) {
            return new DisplayVisibleRegionWrapper(parcel);
        }

        @Override
        public DisplayVisibleRegionWrapper[] newArray(int size) {
            return new DisplayVisibleRegionWrapper[size];
        }
    };

    int bottom;
    int left;
    int mode;
    int originHeight;
    int originWidth;
    int right;
    int top;

    /**
     * Stores values as given, with no check that left is below right or top below bottom.
     */
    public DisplayVisibleRegionWrapper(int mode, int originWidth, int originHeight, int left, int top, int right, int bottom) {
        this.mode = mode;
        this.originWidth = originWidth;
        this.originHeight = originHeight;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public IBinder asBinder() {
        // Returns null because the object travels by value inside a Parcel, not as a binder.
        return null;
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public int getBottom() {
        return this.bottom;
    }

    @Override
    public int getLeft() {
        return this.left;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public int getOriginHeight() {
        return this.originHeight;
    }

    @Override
    public int getOriginWidth() {
        return this.originWidth;
    }

    @Override
    public int getRight() {
        return this.right;
    }

    @Override
    public int getTop() {
        return this.top;
    }

    @Override
    @NonNull
    public String toString() {
        return "DisplayVisibleRegionWrapper{mode=" + this.mode + ", originWidth=" + this.originWidth + ", originHeight=" + this.originHeight + ", left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        // This order is the wire format: mode, originWidth, originHeight, left, top, right,
        // bottom. Reading in any other order would swap fields, for example left and top.
        parcel.writeInt(this.mode);
        parcel.writeInt(this.originWidth);
        parcel.writeInt(this.originHeight);
        parcel.writeInt(this.left);
        parcel.writeInt(this.top);
        parcel.writeInt(this.right);
        parcel.writeInt(this.bottom);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them.
     */
    public DisplayVisibleRegionWrapper(Parcel parcel) {
        this.mode = parcel.readInt();
        this.originWidth = parcel.readInt();
        this.originHeight = parcel.readInt();
        this.left = parcel.readInt();
        this.top = parcel.readInt();
        this.right = parcel.readInt();
        this.bottom = parcel.readInt();
    }
}
