package com.xiaomi.ai.domain.phonecall.common;

/**
 * The client a phone-call request comes from: its app id, app name and device category. Default()
 * is the phone's own voice assistant with no id.
 */
public class DeviceApp {
    private final String appId;
    private final String appName;
    private final String category;

    public DeviceApp(String appId, String appName, String category) {
        this.appId = appId == null ? "" : appId;
        this.appName = appName == null ? "" : appName;
        this.category = category == null ? "" : category;
    }

    public static DeviceApp Default() {
        return new DeviceApp("", "", "");
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "DeviceApp{appId=" + appId + ", appName=" + appName + ", category=" + category + "}";
    }
}
