package com.xiaomi.ai.nlp.factoid.entities.datetime;

import java.util.Locale;

/**
 * The output form of a date-time entity: its type key, start, end and value as text, its grain
 * and sub type, and whether it comes from a festival.
 */
public class DateTimeModel {
    private String type;
    private String start;
    private String end;
    private String value;
    private String grain;
    private String subType;
    private boolean festivalFlag;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGrain() {
        return grain;
    }

    public void setGrain(GrainType grain) {
        this.grain = grain == null ? null : grain.name().toLowerCase(Locale.ROOT);
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(TimeSubType subType) {
        this.subType = subType == null ? null : subType.name().toLowerCase(Locale.ROOT);
    }

    public boolean getFestivalTag() {
        return festivalFlag;
    }

    public void setFestivalFlag(boolean festivalFlag) {
        this.festivalFlag = festivalFlag;
    }
}
