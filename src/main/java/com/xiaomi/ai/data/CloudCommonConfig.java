/*
 * Holds three numeric settings that Gson fills from the JSON keys displayTime, keyevent_min_time
 * and simplify_timeout. Callers read and write them through plain getters and setters with no
 * range checks, and any key missing from the JSON leaves its field at 0.
 */
package com.xiaomi.ai.data;

import com.google.gson.annotations.SerializedName;

public class CloudCommonConfig {
    /**
     * 展示时间
     */
    @SerializedName("displayTime")
    private int mDisplayTime;
    /**
     * keyevent最小时间
     */
    @SerializedName("keyevent_min_time")
    private int mKeyeventMinTime = 0;
    /**
     * 简化模式超时时间
     */
    @SerializedName("simplify_timeout")
    private long mSimplifyTimeout = 0;

    public int getDisplayTime() {
        return mDisplayTime;
    }

    public int getKeyeventMinTime() {
        return mKeyeventMinTime;
    }

    /**
     * This is a long rather than an int, so a JSON value beyond the int range still fits here.
     */
    public long getSimplifyTimeout() {
        return mSimplifyTimeout;
    }

    public void setDisplayTime(int displayTime) {
        mDisplayTime = displayTime;
    }

    public void setKeyeventMinTime(int keyeventMinTime) {
        mKeyeventMinTime = keyeventMinTime;
    }

    public void setSimplifyTimeout(long simplifyTimeout) {
        mSimplifyTimeout = simplifyTimeout;
    }
}
