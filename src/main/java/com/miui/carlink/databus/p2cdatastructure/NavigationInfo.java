package com.miui.carlink.databus.p2cdatastructure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One turn-by-turn update of the phone's map app, sent to the car through
 * IDataBusService.sendNavigationInfoToCar.
 */
public class NavigationInfo implements Parcelable {
    private final boolean navigating;
    private final byte[] directionIcon;
    private final String distance;
    private final String distanceUnit;
    private final String operation;
    private final String where;
    private final String roadName;
    private final String laneLine;
    private int id;

    public NavigationInfo(boolean navigating, byte[] directionIcon, String distance, String distanceUnit,
                          String operation, String where, String roadName, String laneLine) {
        this.navigating = navigating;
        this.directionIcon = directionIcon;
        this.distance = distance;
        this.distanceUnit = distanceUnit;
        this.operation = operation;
        this.where = where;
        this.roadName = roadName;
        this.laneLine = laneLine;
    }

    public boolean isNavigating() {
        return navigating;
    }

    public byte[] getDirectionIcon() {
        return directionIcon;
    }

    public String getDistance() {
        return distance;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public String getOperation() {
        return operation;
    }

    public String getWhere() {
        return where;
    }

    public String getRoadName() {
        return roadName;
    }

    public String getLaneLine() {
        return laneLine;
    }

    /** The map app's id of this route; 0 when none was given. */
    public int getId() {
        return id;
    }

    public static final Creator<NavigationInfo> CREATOR = new Creator<NavigationInfo>() {
        @Override
        public NavigationInfo createFromParcel(Parcel in) {
            NavigationInfo info = new NavigationInfo(in.readInt() != 0, in.createByteArray(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
            info.id = in.readInt();
            return info;
        }

        @Override
        public NavigationInfo[] newArray(int size) {
            return new NavigationInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(navigating ? 1 : 0);
        dest.writeByteArray(directionIcon);
        dest.writeString(distance);
        dest.writeString(distanceUnit);
        dest.writeString(operation);
        dest.writeString(where);
        dest.writeString(roadName);
        dest.writeString(laneLine);
        dest.writeInt(id);
    }

    @Override
    public String toString() {
        return "NavigationInfo{navigating=" + navigating + ", distance=" + distance + distanceUnit
                + ", operation=" + operation + ", where=" + where + ", road=" + roadName + "}";
    }
}
