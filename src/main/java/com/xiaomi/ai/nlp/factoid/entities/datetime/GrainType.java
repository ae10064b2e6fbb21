package com.xiaomi.ai.nlp.factoid.entities.datetime;

/**
 * The finest unit a date-time expression names.
 */
public enum GrainType {
    ARBITRARY, YEAR, MONTH, WEEK, DAY, DATE, PARTOFDAY, HOUR, MINUTE, SECOND, DATETIME, RECENT
}
