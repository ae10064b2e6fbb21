/*
 * Gson wrapper that maps a JSON object's app_info array onto a list of AppInfoItem.
 */
package com.xiaomi.voiceassistant.fastjson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppInfo {

    /**
     * Stays null when app_info is absent from the JSON.
     */
    @SerializedName("app_info")
    private List<AppInfoItem> appInfo;

    public List<AppInfoItem> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfoItem> appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "app_info = '" + appInfo + '\'' +
                "}";
    }
}
