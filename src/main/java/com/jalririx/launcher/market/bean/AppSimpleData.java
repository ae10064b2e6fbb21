/*
 * Carries the catalogue details of one market app, including an optional nested IntroduceBean, and
 * makes them Parcelable so they can pass through a Parcel. writeToParcel and the Parcel
 * constructor must stay in step: eight strings in the same order, then the nested bean.
 */
package com.jalririx.launcher.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppSimpleData implements Parcelable {

    private String mId;
    private String mIcon;
    private String mName;
    private String mVersion;
    private String mAuthor;
    private String mPermissionUrl;
    private String mPrivacyUrl;

    private String mDeepLink;

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array of
     * the given size.
     */
    public static final Parcelable.Creator<AppSimpleData> CREATOR =
            new Parcelable.Creator<AppSimpleData>() {
                public AppSimpleData createFromParcel(Parcel in) {
                    return new AppSimpleData(in);
                }

                public AppSimpleData[] newArray(int size) {
                    return new AppSimpleData[size];
                }
            };

    /**
     * May be null: writeParcelable records a null marker for it and readParcelable returns null,
     * so the round trip keeps the absence.
     */
    private IntroduceBean mIntroduce;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getId() {
        return mId;
    }

    public IntroduceBean getIntroduce() {
        return mIntroduce;
    }

    public String getName() {
        return mName;
    }

    public String getPermissionUrl() {
        return mPermissionUrl;
    }

    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setDeepLink(String deepLink) {
        mDeepLink = deepLink;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setIntroduce(IntroduceBean introduce) {
        mIntroduce = introduce;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPermissionUrl(String permissionUrl) {
        mPermissionUrl = permissionUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * The field order here is the wire format. A new field must be added at the same position in
     * both this method and the Parcel constructor, or every later read shifts onto the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mIcon);
        dest.writeString(mName);
        dest.writeString(mVersion);
        dest.writeString(mAuthor);
        dest.writeString(mPermissionUrl);
        dest.writeString(mPrivacyUrl);
        dest.writeString(mDeepLink);
        dest.writeParcelable(mIntroduce, flags);
    }

    public AppSimpleData() {}

    public AppSimpleData(Parcel in) {
        this();
        mId = in.readString();
        mIcon = in.readString();
        mName = in.readString();
        mVersion = in.readString();
        mAuthor = in.readString();
        mPermissionUrl = in.readString();
        mPrivacyUrl = in.readString();
        mDeepLink = in.readString();
        // Passing IntroduceBean's class loader lets readParcelable find that class's CREATOR.
        mIntroduce = in.readParcelable(IntroduceBean.class.getClassLoader());
    }
}
