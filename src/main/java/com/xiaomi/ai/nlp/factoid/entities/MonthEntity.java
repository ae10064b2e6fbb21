package com.xiaomi.ai.nlp.factoid.entities;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

/**
 * A month-grain date span, e.g. 下个月 or 五月.
 */
public class MonthEntity extends DateTimeUnitEntity {
    private static final String entityTag = "<Month>";

    public MonthEntity(int start, int end, String text, DateTime startTime, DateTime endTime) {
        super(start, end, text, startTime, endTime);
        setDateType(DateType.DATE);
        setGrainType(GrainType.MONTH);
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
