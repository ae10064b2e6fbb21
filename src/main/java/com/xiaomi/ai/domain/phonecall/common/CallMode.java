/*
 * Enumerates call modes (default, video, voice, hands-free) and parses them from text by a
 * case-insensitive name match.
 */
package com.xiaomi.ai.domain.phonecall.common;

public enum CallMode {

    DEFAULT("DEFAULT"), // 默认
    VIDEO("VIDEO"), // 视频通话
    VOICE("VOICE"), // 语音通话
    HAND_FREE("HAND_FREE"); // 免提通话

    private String text;

    CallMode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns null for unrecognized or null text; "video" and "VIDEO" both give VIDEO.
     */
    public static CallMode fromString(String text) {
        for (CallMode b : CallMode.values()) {
            if (b.getText().equalsIgnoreCase(text)) {
                return b;
            }
        }
        return null;
    }
}
