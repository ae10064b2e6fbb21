package com.xiaomi.ai.nlp.factoid.entities.datetime;

/**
 * What a date-time value denotes, with its key in the factoid output and its print format.
 */
public enum DateType {
    DATE("date", "yyyy-MM-dd"),
    DATETIME("datetime", "yyyy-MM-dd HH:mm:ss"),
    DURATION("duration", "yyyy-MM-dd HH:mm:ss"),
    LUNARDATE("lunar_date", "yyyy-MM-dd");

    private final String type;
    private final String format;

    DateType(String type, String format) {
        this.type = type;
        this.format = format;
    }

    public String getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }
}
