/*
 * Holds the latest cast display state in static fields: the app id, the visible region of the cast
 * display, its rotation and flags for mode switching, pausing and pending app state. update merges
 * a new report into these fields and treats -1 as "keep the current value". The getters and
 * getVisibleRegion then read the merged result.
 */
package com.miui.carlink.databus;

import com.jalririx.common.utils.Logger;
import com.jalririx.common.utils.LogUtils;
import com.miui.carlink.databus.proto.UCarProto;

public class CastStateBus {
    private static int appId;
    private static boolean isNeedShow;
    private static int mode;
    private static int originWidth;
    private static int originHeight;
    private static int left;
    private static int top;
    private static int right;
    private static int bottom;
    private static int displayRotation;
    /**
     * Mode switching starts out allowed and casting starts out unpaused, until a setter or update
     * changes them.
     */
    private static boolean allowSwitchMode = true;
    private static boolean pauseCasting = false;
    private static boolean switching = false;

    public static int getAppId() {
        return appId;
    }

    public static boolean isAllowSwitchMode() {
        return allowSwitchMode;
    }

    /**
     * Each read and each write of the pause flag is logged under the "DisplayVisibleInfo" tag, so
     * the log shows when the flag flipped and who read it.
     */
    public static boolean isPauseCasting() {
        LogUtils.d("DisplayVisibleInfo", "getIsPauseCasting:" + pauseCasting);
        return pauseCasting;
    }

    public static int getDisplayRotation() {
        return displayRotation;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * A new wrapper is built from the current fields on every call, so later updates do not change
     * a wrapper that was already returned.
     */
    public static DisplayVisibleRegionWrapper getVisibleRegion() {
        return new DisplayVisibleRegionWrapper(mode, originWidth, originHeight, left, top, right, bottom);
    }

    public static boolean isSwitching() {
        return switching;
    }

    public static String describe() {
        return new StringBuilder("DisplayVisibleInfo{")
                .append("appId=").append(appId)
                .append(", isNeedShow=").append(isNeedShow)
                .append(", mode=").append(mode)
                .append(", originWidth=").append(originWidth)
                .append(", originHeight=").append(originHeight)
                .append(", left=").append(left)
                .append(", top=").append(top)
                .append(", right=").append(right)
                .append(", bottom=").append(bottom)
                .append(", displayRotation=").append(displayRotation)
                .append(", isAllowSwitchMode=").append(allowSwitchMode)
                .append("}").toString();
    }

    public static void setAllowSwitchMode(boolean allowSwitchMode) {
        CastStateBus.allowSwitchMode = allowSwitchMode;
    }

    public static void setPauseCasting(boolean pauseCasting) {
        LogUtils.d("DisplayVisibleInfo", "setIsPauseCasting:" + pauseCasting);
        CastStateBus.pauseCasting = pauseCasting;
    }

    /** An app state that still has to be sent to the car once the privacy launcher is shown again. */
    private static boolean appStatePending = false;

    public static boolean isAppStatePending() {
        return appStatePending;
    }

    public static void setAppStatePending(boolean pending) {
        appStatePending = pending;
    }

    public static void setSwitching(boolean switching) {
        CastStateBus.switching = switching;
    }

    /**
     * The value -1 means "unchanged" for appId, every region field and displayRotation. isNeedShow
     * and allowSwitchMode are always overwritten. For example, update(-1, true, null, 90, false)
     * keeps the old appId and region, sets the rotation to 90 and disallows switching.
     */
    public static void update(int appId, boolean isNeedShow, UCarProto.DisplayVisibleRegion displayVisibleRegion, int displayRotation, boolean allowSwitchMode) {
        CastStateBus.appId = appId == -1 ? CastStateBus.appId : appId;
        CastStateBus.isNeedShow = isNeedShow;
        // A null region leaves all seven region fields as they were. Inside a region each field is
        // merged on its own, so left=-1 with right=1080 keeps the old left and stores 1080.
        if (displayVisibleRegion != null) {
            CastStateBus.mode = displayVisibleRegion.getMode() == -1 ? CastStateBus.mode : displayVisibleRegion.getMode();
            CastStateBus.originWidth = displayVisibleRegion.getOriginWidth() == -1 ? CastStateBus.originWidth : displayVisibleRegion.getOriginWidth();
            CastStateBus.originHeight = displayVisibleRegion.getOriginHeight() == -1 ? CastStateBus.originHeight : displayVisibleRegion.getOriginHeight();
            CastStateBus.left = displayVisibleRegion.getLeft() == -1 ? CastStateBus.left : displayVisibleRegion.getLeft();
            CastStateBus.top = displayVisibleRegion.getTop() == -1 ? CastStateBus.top : displayVisibleRegion.getTop();
            CastStateBus.right = displayVisibleRegion.getRight() == -1 ? CastStateBus.right : displayVisibleRegion.getRight();
            CastStateBus.bottom = displayVisibleRegion.getBottom() == -1 ? CastStateBus.bottom : displayVisibleRegion.getBottom();
        }

        CastStateBus.displayRotation = displayRotation == -1 ? CastStateBus.displayRotation : displayRotation;
        CastStateBus.allowSwitchMode = allowSwitchMode;
    }
}
