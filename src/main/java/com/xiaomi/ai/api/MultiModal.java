package com.xiaomi.ai.api;

/**
 * Value types of the MultiModal namespace that other payloads carry.
 */
public class MultiModal {

    public static class MultiModalParam {
        public MultiModalParam() {
        }
    }
}
