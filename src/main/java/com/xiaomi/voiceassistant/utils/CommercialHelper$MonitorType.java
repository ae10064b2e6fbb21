/*
 * Maps each ad and app event kind to the string reported for it, read through getValue. Only VIEW
 * and CLICK have a name() equal to their value, so callers must use getValue rather than the
 * constant name.
 */
package com.xiaomi.voiceassistant.utils;

/**
 * 事件上报
 */
public enum CommercialHelper$MonitorType {
    VIEW("VIEW"),//广告show

    CLICK("CLICK"),//广告click

    START_DOWNLOAD("APP_START_DOWNLOAD"),//开始下载

    FINISH_DOWNLOAD("APP_DOWNLOAD_SUCCESS"),//下载完成（缓存成功）

    /**
     * The install start and install success constants share one comment but report different
     * strings.
     */
    START_INSTALL("APP_INSTALL_START"),//app安装
    FINISH_INSTALL("APP_INSTALL_SUCCESS"),//app安装

    LAUNCH("APP_LAUNCH_START"),//应用打开

    LAUNCH_DEEPLINK("APP_LAUNCH_START_DEEPLINK"),//deeplink调起
    LAUNCH_DEEPLINK_SUCCESS("APP_LAUNCH_SUCCESS_DEEPLINK"),//deeplink调起成功
    LAUNCH_DEEPLINK_FAIL("APP_LAUNCH_FAIL_DEEPLINK"),//deeplink调起失败

    LAUNCH_PACKAGE("APP_LAUNCH_START_PACKAGENAME"),//包名调起
    LAUNCH_PACKAGE_SUCCESS("APP_LAUNCH_SUCCESS_PACKAGENAME"),//包名调起成功
    LAUNCH_PACKAGE_FAIL("APP_LAUNCH_FAIL_PACKAGENAME");//包名调起失败

    /**
     * Set once in the constructor and never reassigned by the code shown.
     */
    private String mEventValue;

    CommercialHelper$MonitorType(String mEventValue) {
        this.mEventValue = mEventValue;
    }

    public String getValue() {
        return mEventValue;
    }
}
