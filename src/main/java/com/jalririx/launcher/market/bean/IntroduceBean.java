/*
 * Holds an app's introduction details and flattens them into a Parcel so they can travel inside
 * AppSimpleData. The write and read sides list five strings and one long in matching order.
 */
package com.jalririx.launcher.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IntroduceBean implements Parcelable {

    private String briefShow; // 简介

    private String publisherName; // 发布者名称

    private String changeLog; // 更新内容

    /**
     * Stored as a raw long with no conversion or check here; an unset value reads back as 0.
     */
    private long updateTime; // 更新时间

    private String versionName; // 版本名称

    private String introduction; // 详细介绍

    public static final Parcelable.Creator<IntroduceBean> CREATOR =
            new Parcelable.Creator<IntroduceBean>() {
                public IntroduceBean createFromParcel(Parcel in) {
                    return new IntroduceBean(in);
                }

                public IntroduceBean[] newArray(int size) {
                    return new IntroduceBean[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBriefShow() {
        return briefShow;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setBriefShow(String briefShow) {
        this.briefShow = briefShow;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * updateTime goes fourth, between the change log and the version name. It must be read back
     * with readLong at that same spot, because a type or order mismatch misreads every value after
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(briefShow);
        dest.writeString(publisherName);
        dest.writeString(changeLog);
        dest.writeLong(updateTime);
        dest.writeString(versionName);
        dest.writeString(introduction);
    }

    /**
     * Leaves the strings null and updateTime 0; the Parcel constructor calls this first and then
     * fills each field.
     */
    public IntroduceBean() {}

    public IntroduceBean(Parcel in) {
        this();
        briefShow = in.readString();
        publisherName = in.readString();
        changeLog = in.readString();
        updateTime = in.readLong();
        versionName = in.readString();
        introduction = in.readString();
    }
}
