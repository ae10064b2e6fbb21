/*
 * Enum of broadcast modes, each pairing a numeric code from -1 to 2 with a Chinese description;
 * UNKNOWN holds -1 and the others count up from 0.
 */
package com.xiaomi.ai.local.interfaces.resource_provider.map_navigation;

// 播报模式
public enum BroadcastMode {
    UNKNOWN(-1, "未知"), // 未知
    DETAIL(0, "详细播报模式"), // 详细播报模式
    BRIEF(1, "简洁播报模式"), // 简洁播报模式
    STANDARD(2, "标准模式");  // 标准模式

    // 状态码
    private int code;

    // 状态描述
    private String desc;

    BroadcastMode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() { return code; }
    public String getDesc() { return desc; }
}
