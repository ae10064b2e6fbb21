package com.xiaomi.ai.nlp.factoid.entities.datetime;

/**
 * Whether a time is named outright (CONCRETE, "3点") or relative to now (OFFSET, "3小时后").
 */
public enum TimeSubType {
    CONCRETE, OFFSET
}
