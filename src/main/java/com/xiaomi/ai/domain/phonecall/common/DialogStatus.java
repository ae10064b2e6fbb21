/*
 * Dialog progress states: processing, finished, or awaiting a follow-up intent.
 */
package com.xiaomi.ai.domain.phonecall.common;

public enum DialogStatus {
    /**
     * 处理中
     */
    PROCESSING,
    /**
     * 完成
     */
    FINISH,
    /**
     * 后续意图匹配
     */
    FOLLOWUP
}
