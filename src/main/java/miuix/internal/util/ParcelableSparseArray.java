/*
 * Lets a SparseArray of Parcelable values be written to and read back from a Parcel. writeToParcel
 * writes the entry count, then every key as an int array, then every value as a Parcelable array,
 * all in the array's key order. The Parcel constructor, reached through CREATOR, reads the same
 * three items in the same order and puts each pair back.
 */
package miuix.internal.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ParcelableSparseArray extends SparseArray<Parcelable> implements Parcelable {

    /**
     * The ClassLoaderCreator lets the caller supply the loader that resolves the stored value
     * classes.
     */
    public static final Creator<ParcelableSparseArray> CREATOR = new ClassLoaderCreator<ParcelableSparseArray>() {

        @Nullable
        @Override
        public ParcelableSparseArray createFromParcel(@NonNull Parcel source) {
            // The single-argument form passes a null loader through to readParcelableArray.
            return new ParcelableSparseArray(source, null);
        }

        @NonNull
        @Override
        public ParcelableSparseArray createFromParcel(@NonNull Parcel source, ClassLoader loader) {
            return new ParcelableSparseArray(source, loader);
        }

        @NonNull
        @Override
        public ParcelableSparseArray[] newArray(int size) {
            return new ParcelableSparseArray[size];
        }
    };

    public ParcelableSparseArray() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        int N = this.size();
        int[] keys = new int[N];
        Parcelable[] values = new Parcelable[N];

        // keyAt and valueAt walk the entries in ascending key order, so index i of both arrays
        // belongs to the same pair.
        for (int i = 0; i < N; ++i) {
            keys[i] = this.keyAt(i);
            values[i] = this.valueAt(i);
        }

        // The count goes first so the reader can size its key array before readIntArray, which
        // needs an array of exactly that length.
        dest.writeInt(N);
        dest.writeIntArray(keys);
        dest.writeParcelableArray(values, flags);
    }

    public ParcelableSparseArray(@NonNull Parcel parcel, @Nullable ClassLoader loader) {
        int N = parcel.readInt();
        int[] keys = new int[N];
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(loader);

        // Keys arrive in ascending order, so each put adds at the end. A count of 0 writes two
        // empty arrays and reads back as an empty map.
        for (int i = 0; i < N; ++i) {
            this.put(keys[i], values[i]);
        }
    }
}
