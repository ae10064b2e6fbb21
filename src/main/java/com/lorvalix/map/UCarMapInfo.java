/*
 * Holds navigation fields (distance text and unit, operation, two titles, where, two Icons, a
 * source package and a progress value) and converts them to and from a Bundle for showNavInfo's
 * navInfo argument. toBundle and fromBundle share one private key set, so a round trip keeps all
 * nine Bundle fields. Progress has no key, so it comes back as 0. Every public setter except
 * setProgress returns this for chaining.
 */
package com.lorvalix.map;

import android.graphics.drawable.Icon;
import android.os.Bundle;

import java.io.Serializable;

/**
 * UCarMapInfo.java
 * 导航信息实体类，可通过 {@link UCarMapInfo#toBundle()} 与
 * {@link UCarMapInfo#fromBundle(Bundle)} 与 Bundle 互相转换
 */
public class UCarMapInfo implements Serializable {

    public static final int BAIDU_NAV_TYPE_NAV = 0;
    public static final int BAIDU_NAV_TYPE_CROSS = 1;
    public static final String KEY_BAIDU_NAV_TYPE = "NavType";
    public static final String KEY_BAIDU_END_TYPE = "EndType";
    /**
     * Public, unlike the other key strings, so a caller can read the source package straight from
     * a raw Bundle without calling fromBundle.
     */
    public static final String KEY_PKG = "ucar.map.bundle.pkg";
    public static final int BAIDU_END_TYPE_ACTIVITY_DESTROY = 0;
    public static final int BAIDU_END_TYPE_USER_BACK = 1;

    private String distance;
    private String distanceUnit;
    private String operation;
    private String title1;
    private String title2;
    private String where;
    private Icon directionIcon;
    private Icon crossingIcon;
    private String pkg;
    /**
     * Plain int that defaults to 0; it is not part of the Bundle form and is changed only through
     * setProgress.
     */
    private int progress;

    /**
     * Bundle参数
     */
    private static final String KEY_CROSSING_ICON = "ucar.map.bundle.CROSSING_ICON";
    /**
     * These strings form the contract between toBundle and fromBundle; renaming one makes Bundles
     * written with the old string read back null for that field.
     */
    private static final String KEY_DIRECTION_ICON = "ucar.map.bundle.DIRECTION_ICON";
    private static final String KEY_OPERATION = "ucar.map.bundle.OPERATION";
    private static final String KEY_WHERE = "ucar.map.bundle.WHERE";
    private static final String KEY_DISTANCE = "ucar.map.bundle.DISTANCE";
    private static final String KEY_DISTANCE_UNIT = "ucar.map.bundle.DISTANCE_UNIT";
    private static final String KEY_TITLE_1 = "ucar.map.bundle.TITLE_1";
    private static final String KEY_TITLE_2 = "ucar.map.bundle.TITLE_2";

    /**
     * 当前状态
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_IN_CRUSE = 1;
    public static final int STATUS_IN_NAV = 2;

    /**
     * 从Bundle解析导航信息
     */
    public static UCarMapInfo fromBundle(Bundle extra) {
        // extra must be non-null, or this first get throws NullPointerException; missing keys just
        // yield null fields, so a partial Bundle still produces an object.
        Icon directionIcon = extra.getParcelable(KEY_DIRECTION_ICON);
        String operation = extra.getString(KEY_OPERATION);
        String where = extra.getString(KEY_WHERE);
        String distance = extra.getString(KEY_DISTANCE);
        String distanceUnit = extra.getString(KEY_DISTANCE_UNIT);
        String title1 = extra.getString(KEY_TITLE_1);
        String title2 = extra.getString(KEY_TITLE_2);
        String pkg = extra.getString(KEY_PKG);
        Icon crossingIcon = extra.getParcelable(KEY_CROSSING_ICON);
        // The chained setters fill each field in turn, leaving progress at its default of 0
        // because the Bundle carries no progress value.
        return new UCarMapInfo()
                .setDirectionIcon(directionIcon)
                .setOperation(operation)
                .setWhere(where)
                .setDistance(distance)
                .setDistanceUnit(distanceUnit)
                .setTitle1(title1)
                .setTitle2(title2)
                .setPkg(pkg)
                .setCrossingIcon(crossingIcon);
    }

    /**
     * Private, so pkg can only be set through fromBundle; an object built with new has a null pkg,
     * and toBundle then stores null under KEY_PKG.
     */
    private UCarMapInfo setPkg(String pkg) {
        this.pkg = pkg;
        return this;
    }

    /**
     * 获取 directionIcon
     *
     * @return directionIcon
     */
    public Icon getDirectionIcon() {
        return directionIcon;
    }

    /**
     * 获取 distance
     *
     * @return distance
     */
    public String getDistance() {
        return distance;
    }

    /**
     * 获取 distanceUnit
     *
     * @return distanceUnit
     */
    public String getDistanceUnit() {
        return distanceUnit;
    }

    /**
     * 获取 operation
     *
     * @return operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     * 获取 title1
     *
     * @return title1
     */
    public String getTitle1() {
        return title1;
    }

    /**
     * 获取 title2
     *
     * @return title2
     */
    public String getTitle2() {
        return title2;
    }

    /**
     * 获取 where
     *
     * @return where
     */
    public String getWhere() {
        return where;
    }

    /**
     * 获取 crossingIcon
     *
     * @return crossingIcon
     */
    public Icon getCrossingIcon() {
        return crossingIcon;
    }

    /**
     * 设置 crossingIcon
     *
     * @param crossingIcon crossingIcon
     */
    public UCarMapInfo setCrossingIcon(Icon crossingIcon) {
        this.crossingIcon = crossingIcon;
        return this;
    }

    public UCarMapInfo setDirectionIcon(Icon directionIcon) {
        this.directionIcon = directionIcon;
        return this;
    }

    public UCarMapInfo setDistance(String distance) {
        this.distance = distance;
        return this;
    }

    public UCarMapInfo setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
        return this;
    }

    public UCarMapInfo setOperation(String operation) {
        this.operation = operation;
        return this;
    }

    public UCarMapInfo setTitle1(String title1) {
        this.title1 = title1;
        return this;
    }

    public UCarMapInfo setTitle2(String title2) {
        this.title2 = title2;
        return this;
    }

    public UCarMapInfo setWhere(String where) {
        this.where = where;
        return this;
    }

    /**
     * 获取 pkg
     *
     * @return pkg
     */
    public String getPkg() {
        return pkg;
    }

    /**
     * 获取 progress
     *
     * @return progress
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置 progress
     *
     * @param progress progress
     */
    public void setProgress(int progress) {
        // Returns void, unlike the other setters, so it cannot be used inside a setter chain.
        this.progress = progress;
    }
    /**
     * 转为Bundle
     */
    public Bundle toBundle() {
        Bundle extra = new Bundle();
        // putParcelable and putString accept null, so absent fields are stored as null entries
        // rather than left out; fromBundle reads either case back as null.
        extra.putParcelable(KEY_DIRECTION_ICON, directionIcon);
        extra.putString(KEY_OPERATION, operation);
        extra.putString(KEY_WHERE, where);
        extra.putString(KEY_DISTANCE, distance);
        extra.putString(KEY_DISTANCE_UNIT, distanceUnit);
        extra.putString(KEY_TITLE_1, title1);
        extra.putString(KEY_TITLE_2, title2);
        extra.putString(KEY_PKG, pkg);
        extra.putParcelable(KEY_CROSSING_ICON, crossingIcon);
        return extra;
    }

    @Override
    public String toString() {
        // Lists all ten fields, including progress, which toBundle does not carry.
        return "UCarMapInfo{" +
                "directionIcon=" + directionIcon +
                ", distance='" + distance + '\'' +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", operation='" + operation + '\'' +
                ", where='" + where + '\'' +
                ", title1='" + title1 + '\'' +
                ", title2='" + title2 + '\'' +
                ", crossingIcon=" + crossingIcon +
                ", pkg='" + pkg + '\'' +
                ", progress=" + progress +
                '}';
    }

}
