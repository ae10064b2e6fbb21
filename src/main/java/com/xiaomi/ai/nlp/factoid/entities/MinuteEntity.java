/*
 * Marks a minute expression as a DURATION of MINUTE grain over a start and end time, and records
 * the minute's raw number and whether it overrides the hour.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

public class MinuteEntity extends DateTimeUnitEntity {
    private static final String entityTag = "<Minute>";
    // Whether this minute overrides the hour
    private boolean isOverrideHour;
    private int minuteNumber;  // 此分钟的原始数字表达

    /**
     * Start and end times go to DateTimeUnitEntity unchanged; the minute number and override flag
     * stay 0 and false until their setters run.
     */
    public MinuteEntity(int start, int end, String text, DateTime startTime, DateTime endTime) {
        super(start, end, text, startTime, endTime);
        setDateType(DateType.DURATION);
        setGrainType(GrainType.MINUTE);
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }

    public int getMinuteNumber() {
        return minuteNumber;
    }

    public boolean isOverrideHour() {
        return isOverrideHour;
    }

    public void setMinuteNumber(int minuteNumber) {
        this.minuteNumber = minuteNumber;
    }

    public void setOverrideHour(boolean overrideHour) {
        isOverrideHour = overrideHour;
    }

    @Override
    public void setOtherFields(JsonObject json) {
        // Only the override flag is added to the JSON; minuteNumber is reachable through its
        // getter but not serialized here.
        json.addProperty("is_override_hour", isOverrideHour);
    }
}
