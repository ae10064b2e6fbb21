/*
 * Maps the client app-name strings sent with a request to device constants. It classifies them as
 * phone or pad, TV or automotive, and yields a device-type string that is either "universal" or
 * the raw name. Besides its fixed canonical appName, each constant carries a mutable
 * appNameOriginal that fromAppName and parseAppNameWithNone overwrite with the raw request string.
 * Enum constants are single shared instances, so this value is whatever the last call stored for
 * that constant. isMiPhoneOrPad, isOtherPhoneDevice and the getDeviceType methods all read it.
 */
package com.xiaomi.ai.domain.mobileapp.common;

import java.util.ArrayList;
import java.util.List;

public enum Device {
    NONE("NONE"),

    PHONE("MIAI"),
    PAD("pad_miui_voiceassist"),

    SELTETO_LITE("com.xiaomi.xiaoailite"),
    SELTETO_LITE_IOS("com.xiaomi.xiaoailiteios"),

    M01("M01"),

    MIDR_RV_MIRROR_M5("midr.rv_mirror.m5"),

    WM_ASE("WM_ASE2.0"),

    WM_AUTO("com.wm.autocontrol"),

    MARS("xiaomi.watch.mars"),

    XMWT06("xmwt06"),

    XUNBRAIN("com.xxun.watch.xunbrain.x3"),

    EP30("EP30"),

    // mouse 项目
    MOUSE1("mouse_1"),

    // 音箱
    X08A("xiaomi.wifispeaker.x08a"),
    X08B("xiaomi.wifispeaker.x08b"),
    X08C("xiaomi.wifispeaker.x08c"),
    LX04("xiaomi.wifispeaker.lx04"),

    Bike("midr.e_bike.ev0008"),

    // TV 
    TVH1("xiaomi.tv.mitv5h1"),
    TVPROH1("xiaomi.tv.mitv5proh1"),
    TVMITV("mitv"),
    ;

    /**
     * isCheZaiDevice(String) compares against this without regard to case; it is a category
     * string, not one of the constants' app names.
     */
    public static final String automobileCategory = "Device/Automotive";

    private String appName;

    // 作为当前请求的客户端设备名
    private String appNameOriginal = "";

    Device(String appName) {
        this.appName = appName;
    }


    /**
     * Matches the canonical name exactly, case included. Any unknown name, null included, falls
     * back to PHONE with the raw name stored, so fromAppName("abc") yields PHONE with
     * appNameOriginal "abc".
     */
    public static Device fromAppName(String appName) {
        for (Device device : Device.values()) {
            if (device.appName.equals(appName)) {
                device.setAppNameOriginal(appName);
                return device;
            }
        }

        Device.PHONE.setAppNameOriginal(appName);
        return Device.PHONE;
    }

    /**
     * Splits on ";" and keeps the order, dropping unknown entries and keeping repeats:
     * "MIAI;foo;mitv;MIAI" gives [PHONE, TVMITV, PHONE]. Unlike the other parsers, it leaves
     * appNameOriginal untouched.
     */
    public static List<Device> parseAppNameList(String appNames) {
        List<Device> deviceList = new ArrayList<>();
        String [] appList = appNames.split(";");
        for (String appName : appList) {
            for (Device device : Device.values()) {
                if (device.appName.equals(appName)) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList;
    }

    /**
     * Matches like fromAppName, but an unknown name maps to NONE instead of PHONE.
     */
    public static Device parseAppNameWithNone(String appName) {
        for (Device device : Device.values()) {
            if (device.appName.equals(appName)) {
                device.setAppNameOriginal(appName);
                return device;
            }
        }

        Device.NONE.setAppNameOriginal(appName);
        return Device.NONE;
    }


    public String getAppName() {
        return this.appName;
    }

    public String getAppNameOriginal() {
        return appNameOriginal;
    }

    public void setAppNameOriginal(String appNameOriginal) {
        this.appNameOriginal = appNameOriginal;
    }


    /**
     * A PHONE or PAD counts only if its raw name is null or empty, or contains one of the keywords
     * once lowercased. "Some Voice Assistant" passes, while an unknown "abc" that fromAppName
     * mapped to PHONE does not.
     */
    public static boolean isMiPhoneOrPad(Device device) {
        if (device == null) {
            return false;
        }
        boolean isMIAI = false;
        String device_ = device.appNameOriginal;
        if (device_ != null && (!device_.isEmpty())) {
            device_ = device_.toLowerCase();
            // 设备名不严格时，按包含的关键字判断
            if (device_.contains("miai") ||
                    device_.contains("miui_voiceassist") ||
                    device_.contains("voice assistant") ||
                    device_.contains("pad_miui_voiceassist")) {
                isMIAI = true;
            }
        } else {
            isMIAI = true;
        }
        return (device == Device.PHONE || device == Device.PAD) && isMIAI;

    }

    /**
     * Unlike isMiPhoneOrPad, a null or empty raw name gives false here. The result is true only
     * for PHONE whose raw name contains "qin2" in any letter case.
     */
    public static boolean isOtherPhoneDevice(Device device) {
        if (device == null) {
            return false;
        }
        boolean isQin2 = false;
        String device_ = device.appNameOriginal;
        if (device_ != null) {
            device_ = device_.toLowerCase();
            if (device_.contains("qin2")) {
                isQin2 = true;
            }
        }
        return device == Device.PHONE && isQin2;

    }

    public static boolean isTV(Device device) {
        if (device == null) {
            return false;
        }
        return device.equals(Device.TVH1) || device.equals(Device.TVPROH1) || device.equals(Device.TVMITV);
    }

    /**
     * Returns the raw request name for the listed constants and "universal" for all others, PHONE,
     * PAD, NONE and SELTETO_LITE among them. A listed constant never set by a parser returns "".
     */
    public static String getDeviceType(Device device) {
        if (!(device.equals(Device.EP30) ||
                device.equals(Device.M01) ||
                device.equals(Device.WM_ASE) ||
                device.equals(Device.MIDR_RV_MIRROR_M5) ||
                device.equals(Device.MARS) ||
                device.equals(Device.XMWT06) ||
                device.equals(Device.XUNBRAIN) ||
                device.equals(Device.MOUSE1) ||
                device.equals(Device.LX04) ||
                device.equals(Device.X08A) ||
                device.equals(Device.X08B) ||
                device.equals(Device.X08C) ||
                device.equals(Device.Bike) ||
                device.equals(Device.WM_AUTO) ||
                device.equals(Device.SELTETO_LITE_IOS) ||
                device.equals(Device.TVH1) ||
                device.equals(Device.TVMITV) ||
                device.equals(Device.TVPROH1)
                )) {
            return "universal";
        }
        return device.getAppNameOriginal();
    }

    /**
     * Lists the same constants as getDeviceType, so the two return the same value for every
     * device.
     */
    public static String getDeviceTypeUpdate(Device device) {
        if (!(device.equals(Device.EP30) ||
                device.equals(Device.M01) ||
                device.equals(Device.WM_ASE) ||
                device.equals(Device.MIDR_RV_MIRROR_M5) ||
                device.equals(Device.MARS) ||
                device.equals(Device.XMWT06) ||
                device.equals(Device.XUNBRAIN) ||
                device.equals(Device.MOUSE1) ||
                device.equals(Device.LX04) ||
                device.equals(Device.X08A) ||
                device.equals(Device.X08B) ||
                device.equals(Device.X08C) ||
                device.equals(Device.Bike) ||
                device.equals(Device.WM_AUTO) ||
                device.equals(Device.SELTETO_LITE_IOS) ||
                device.equals(Device.TVH1) ||
                device.equals(Device.TVMITV) ||
                device.equals(Device.TVPROH1)
        )) {
            return "universal";
        }
        return device.getAppNameOriginal();
    }

    /**
     * Uses a shorter list than getDeviceType, so MARS, XMWT06, XUNBRAIN, LX04, X08A, X08B and X08C
     * return "universal" here.
     */
    public static String getDeviceTypeBase(Device device) {
        if (!(device.equals(Device.EP30) ||
                device.equals(Device.M01) ||
                device.equals(Device.WM_ASE) ||
                device.equals(Device.MIDR_RV_MIRROR_M5) ||
                device.equals(Device.MOUSE1) ||
                device.equals(Device.Bike) ||
                device.equals(Device.WM_AUTO) ||
                device.equals(Device.SELTETO_LITE_IOS) ||
                device.equals(Device.TVH1) ||
                device.equals(Device.TVMITV) ||
                device.equals(Device.TVPROH1)
                )) {
            return "universal";
        }
        return device.getAppNameOriginal();
    }

    public static boolean isCheZaiDevice(String deviceType) {
        if (deviceType == null) {
            return false;
        }
        return deviceType.equalsIgnoreCase(Device.automobileCategory);
    }

    /**
     * Checks five fixed constants instead of a category string.
     */
    @Deprecated
    public static boolean isCheZaiDevice(Device device) {
        if (device == null) {
            return false;
        }
        return device == Device.M01 ||
                device == Device.MIDR_RV_MIRROR_M5 ||
                device == Device.WM_ASE ||
                device == Device.EP30 ||
                device == Device.WM_AUTO;
    }

}
