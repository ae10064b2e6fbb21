/*
 * Gson model for a JSON object with five keys. @SerializedName maps snake_case keys such as
 * all_app_info and is_lock_state onto camelCase fields, and plain getters and setters expose them.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccessibilityInfo {

    /**
     * Keeps the JSON array order. The field stays null, not an empty list, when the key is absent,
     * because Gson leaves missing fields at their defaults.
     */
    @SerializedName("all_app_info")
    private List<AllAppInfoItem> allAppInfo;

    @SerializedName("current_page_info")
    private CurrentPageInfo currentPageInfo;

    @SerializedName("current_play_info")
    private CurrentPlayInfo currentPlayInfo;

    @SerializedName("drive_mode")
    private DriveMode driveMode;

    /**
     * A missing is_lock_state reads as false, the boolean default.
     */
    @SerializedName("is_lock_state")
    private boolean isLockState;

    public List<AllAppInfoItem> getAllAppInfo() {
        return allAppInfo;
    }

    public CurrentPageInfo getCurrentPageInfo() {
        return currentPageInfo;
    }

    public CurrentPlayInfo getCurrentPlayInfo() {
        return currentPlayInfo;
    }

    public DriveMode getDriveMode() {
        return driveMode;
    }

    /**
     * The getter repeats the is prefix because the field itself is named isLockState.
     */
    public boolean isIsLockState() {
        return isLockState;
    }

    public void setAllAppInfo(List<AllAppInfoItem> allAppInfo) {
        this.allAppInfo = allAppInfo;
    }

    public void setCurrentPageInfo(CurrentPageInfo currentPageInfo) {
        this.currentPageInfo = currentPageInfo;
    }

    public void setCurrentPlayInfo(CurrentPlayInfo currentPlayInfo) {
        this.currentPlayInfo = currentPlayInfo;
    }

    public void setDriveMode(DriveMode driveMode) {
        this.driveMode = driveMode;
    }

    public void setIsLockState(boolean isLockState) {
        this.isLockState = isLockState;
    }

    /**
     * Uses the JSON key names in a different order from the fields, and quotes every value,
     * including lists and nested objects printed through their own toString.
     */
    @Override
    public String toString() {
        return "AccessibilityInfo{" +
            "is_lock_state = '" + isLockState + '\'' + 
            ",all_app_info = '" + allAppInfo + '\'' + 
            ",current_play_info = '" + currentPlayInfo + '\'' + 
            ",current_page_info = '" + currentPageInfo + '\'' + 
            ",drive_mode = '" + driveMode + '\'' + 
            "}";
        }
}
