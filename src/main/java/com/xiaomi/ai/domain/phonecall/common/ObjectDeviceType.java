/*
 * Names the channel a call goes through, looked up case-insensitively from text.
 */
package com.xiaomi.ai.domain.phonecall.common;

public enum ObjectDeviceType {
    TELECOM("TELECOM"), // 运营商
    APP("APP"),         // 使用app传输
    WATCH("WATCH");      // 使用手表内嵌app实现蓝牙传输


    private String text;

    ObjectDeviceType(String text) {
        this.text = text;
    }

    /**
     * Because equalsIgnoreCase is used, "app" and "APP" both give APP. Unknown or null text gives
     * null.
     */
    public static ObjectDeviceType fromString(String text) {
        for (ObjectDeviceType type : values()) {
            if (type.getText().equalsIgnoreCase(text)) {
                return type;
            }
        }

        return null;
    }

    public String getText() {
        return text;
    }
}
