package com.xiaomi.ai.nlp.factoid.entities;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

/**
 * A year-grain date span, e.g. 明年 or 2018年.
 */
public class YearEntity extends DateTimeUnitEntity {
    private static final String entityTag = "<Year>";

    public YearEntity(int start, int end, String text, DateTime startTime, DateTime endTime) {
        super(start, end, text, startTime, endTime);
        setDateType(DateType.DATE);
        setGrainType(GrainType.YEAR);
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
