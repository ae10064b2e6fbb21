package com.xiaomi.ai.nlp.factoid.entities;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

/**
 * An hour-grain time, e.g. 下午三点 or 三个小时后.
 */
public class HourEntity extends DateTimeUnitEntity {
    private static final String entityTag = "<Hour>";

    public HourEntity(int start, int end, String text, DateTime startTime, DateTime endTime) {
        super(start, end, text, startTime, endTime);
        setDateType(DateType.DATETIME);
        setGrainType(GrainType.HOUR);
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
