package com.lorvalix.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file-share task offered between phone and car: its id and name, the total size and file count,
 * a thumbnail and the counts and sizes per kind of file.
 */
public class TaskInfo implements Parcelable {
    public String id;
    public String name;
    public long size;
    public int count;
    public String thumbUri;
    public int videoFileCount;
    public long videoFileSize;
    public int audioFileCount;
    public long audioFileSize;
    public int docFileCount;
    public long docFileSize;
    public int imageFileCount;
    public long imageFileSize;
    public int otherFileCount;
    public long otherFileSize;

    public TaskInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** A task of files to send; archives count as documents. */
    public TaskInfo(String id, String name, int count, long size, String thumbUri, int imageFileCount,
                    int videoFileCount, int audioFileCount, int docFileCount, int otherFileCount,
                    long imageFileSize, long videoFileSize, long audioFileSize, long docFileSize,
                    long otherFileSize) {
        this(id, name);
        this.count = count;
        this.size = size;
        this.thumbUri = thumbUri;
        this.imageFileCount = imageFileCount;
        this.videoFileCount = videoFileCount;
        this.audioFileCount = audioFileCount;
        this.docFileCount = docFileCount;
        this.otherFileCount = otherFileCount;
        this.imageFileSize = imageFileSize;
        this.videoFileSize = videoFileSize;
        this.audioFileSize = audioFileSize;
        this.docFileSize = docFileSize;
        this.otherFileSize = otherFileSize;
    }

    public String getId() {
        return id;
    }

    public int getFileCount() {
        return count;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public void setVideoFileCount(int videoFileCount) {
        this.videoFileCount = videoFileCount;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public void setAudioFileCount(int audioFileCount) {
        this.audioFileCount = audioFileCount;
    }

    public void setAudioFileSize(long audioFileSize) {
        this.audioFileSize = audioFileSize;
    }

    public void setDocFileCount(int docFileCount) {
        this.docFileCount = docFileCount;
    }

    public void setDocFileSize(long docFileSize) {
        this.docFileSize = docFileSize;
    }

    public void setImageFileCount(int imageFileCount) {
        this.imageFileCount = imageFileCount;
    }

    public void setImageFileSize(long imageFileSize) {
        this.imageFileSize = imageFileSize;
    }

    public void setOtherFileCount(int otherFileCount) {
        this.otherFileCount = otherFileCount;
    }

    public void setOtherFileSize(long otherFileSize) {
        this.otherFileSize = otherFileSize;
    }

    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            TaskInfo info = new TaskInfo(in.readString(), in.readString());
            info.size = in.readLong();
            info.count = in.readInt();
            info.thumbUri = in.readString();
            info.videoFileCount = in.readInt();
            info.videoFileSize = in.readLong();
            info.audioFileCount = in.readInt();
            info.audioFileSize = in.readLong();
            info.docFileCount = in.readInt();
            info.docFileSize = in.readLong();
            info.imageFileCount = in.readInt();
            info.imageFileSize = in.readLong();
            info.otherFileCount = in.readInt();
            info.otherFileSize = in.readLong();
            return info;
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeInt(count);
        dest.writeString(thumbUri);
        dest.writeInt(videoFileCount);
        dest.writeLong(videoFileSize);
        dest.writeInt(audioFileCount);
        dest.writeLong(audioFileSize);
        dest.writeInt(docFileCount);
        dest.writeLong(docFileSize);
        dest.writeInt(imageFileCount);
        dest.writeLong(imageFileSize);
        dest.writeInt(otherFileCount);
        dest.writeLong(otherFileSize);
    }

    @Override
    public String toString() {
        return "TaskInfo{id=" + id + ", name=" + name + ", size=" + size + ", count=" + count + "}";
    }
}
