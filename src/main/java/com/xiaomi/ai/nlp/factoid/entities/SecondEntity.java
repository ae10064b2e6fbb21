package com.xiaomi.ai.nlp.factoid.entities;

import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

/**
 * A second-grain time, e.g. 三十秒后; also keeps the raw second number.
 */
public class SecondEntity extends DateTimeUnitEntity {
    private static final String entityTag = "<Second>";

    public SecondEntity(int start, int end, String text, DateTime startTime, DateTime endTime) {
        super(start, end, text, startTime, endTime);
        setDateType(DateType.DATETIME);
        setGrainType(GrainType.SECOND);
    }

    private int secondNumber;

    public int getSecondNumber() {
        return secondNumber;
    }

    public void setSecondNumber(int secondNumber) {
        this.secondNumber = secondNumber;
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }
}
