/*
 * Holds a lunar-calendar date found in text and renders it as a FactoidEntity carrying one
 * DateTimeModel, or as JSON. The constructor picks a grain from which parts were found, and both
 * output methods branch on that same three-way split. toFactoidEntity may rewrite the stored
 * dateTime, so calling it before toJson changes the hour that toJson prints.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LunarEntity extends Entity {
    private static final String entityTag = "<LunarDate>";
    private DateTime dateTime;
    private DayType dayType;
    private boolean hasHour;
    /**
     * Fixed once in the constructor; toJson switches on it, while toFactoidEntity re-derives the
     * same case from dayType and hasHour.
     */
    private GrainType grainType;

    public LunarEntity(int start, int end, String text, DateTime dateTime, DayType dayType, boolean hasHour) {
        super(start, end, text);
        this.dateTime = dateTime;
        this.dayType = dayType;
        this.hasHour = hasHour;
        // No part of day gives DATE, a part of day without an hour gives PARTOFDAY, and a part of
        // day plus an hour gives DATETIME; a null dayType wins even when hasHour is true.
        if (dayType == null) {
            this.grainType = GrainType.DATE;
        } else if (!hasHour) {
            this.grainType = GrainType.PARTOFDAY;
        } else {
            this.grainType = GrainType.DATETIME;
        }
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }

    @Override
    public List<FactoidEntity> toFactoidEntity() {
        Map<String, DateTimeModel> map = new HashMap<>();
        DateTimeModel dateTimeModel;
        if (dayType == null) {
            dateTimeModel = DateTime.getDateModel(dateTime, dateTime, DateType.LUNARDATE);
            dateTimeModel.setGrain(GrainType.DATE);
            dateTimeModel.setSubType(TimeSubType.CONCRETE);
        } else if (!hasHour) {
            // A part of day without an hour becomes a start/end pair from getPartOfDayDuration,
            // reported as a DURATION rather than a single instant.
            Pair<DateTime,DateTime> pair = DateTime.getPartOfDayDuration(dateTime, dayType);
            dateTimeModel = DateTime.getDateModel(pair.getKey(), pair.getValue(), DateType.DURATION);
            dateTimeModel.setGrain(GrainType.PARTOFDAY);
        } else {
            // The hour is normalized against the part of day and the result is stored back into
            // this.dateTime, so a toJson call made after this method prints the normalized hour
            // instead of the raw one.
            int hour = DateTime.normalizeHour(dayType, dateTime.getHourOfDay());
            DateTime dateTime = this.dateTime.withHourOfDay(hour).withMinuteOfHour(this.dateTime.getMinuteOfHour());
            this.dateTime = dateTime;
            dateTimeModel = DateTime.getDateModel(dateTime, dateTime, DateType.DATETIME);
            dateTimeModel.setGrain(GrainType.DATETIME);
            dateTimeModel.setSubType(TimeSubType.CONCRETE);
        }
        map.put(dateTimeModel.getType(), dateTimeModel);
        return Collections.singletonList(new FactoidEntity(getStart(),
                getEnd(), getText(), null, map));
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.basicJsonFields();
        json.addProperty("grain_type", grainType.toString());
        if (grainType == GrainType.DATE) {
            json.addProperty("value", dateTime.toString(DateType.LUNARDATE.getFormat()));
        } else if (grainType == GrainType.PARTOFDAY) {
            Pair<DateTime,DateTime> pair = DateTime.getPartOfDayDuration(dateTime, dayType);
            DateTime start = pair.getKey();
            DateTime end = pair.getValue();
            json.addProperty("start", start.toString(DateType.DATETIME.getFormat()));
            json.addProperty("end", end.toString(DateType.DATETIME.getFormat()));
        } else if (grainType == GrainType.DATETIME) {
            json.addProperty("value", dateTime.toString(DateType.DATETIME.getFormat()));
        }
        json.addProperty("date_type", DateType.LUNARDATE.toString());
        return json;
    }
}
