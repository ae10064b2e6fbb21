/*
 * Holder pairing an AivsConfig with an app key string.
 */
package com.xiaomi.ai;

import com.xiaomi.ai.core.AivsConfig;

public class AivsConfigHolder {
    public AivsConfig config;
    public String appKey;
}
