package com.xiaomi.ai.nlp.factoid.entities;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

/**
 * A week-grain date span, e.g. 下周 or 周三.
 */
public class WeekEntity extends DateTimeUnitEntity {
    private static final String entityTag = "<Week>";

    public WeekEntity(int start, int end, String text, DateTime startTime, DateTime endTime) {
        super(start, end, text, startTime, endTime);
        setDateType(DateType.DATE);
        setGrainType(GrainType.WEEK);
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
