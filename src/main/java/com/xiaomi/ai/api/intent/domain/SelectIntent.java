package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.DomainType;

/**
 * Value types of selecting among listed items.
 */
public class SelectIntent {
    /**
     * The measure word an item is counted by ("个", "首", ...).
     */
    public static class MeasureWord implements DomainType {
    }
}
