package com.xiaomi.aicr.common;

/**
 * Both callbacks default to no-ops so implementers override only what they need.
 */
public interface ServiceStatusListener {
    /**
     * 服务状态
     *
     * @param status 状态码
     */
    default void onStatusChanged(int status) {
    }

    /**
     * 服务断开连接时被调用
     */
    default void onDisconnected() {
    }
}
