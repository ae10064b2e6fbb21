/*
 * A day unit that defaults to day grain, duration date type and MORNING, plus a day-of-month
 * number that stays 0 until set. DateTimeEntity clamps that number to the month's length before
 * applying it, and copies the day type, which it then uses to normalize later hours.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

public class DayEntity extends DateTimeUnitEntity {
  private int dateNumber;
  private DayType dayType;
  private static final String entityTag = "<Day>";
  @Override
  public String getEntityTag() {
    return entityTag;
  }

  public DayEntity(int start, int end, String text, DateTime startDateTime, DateTime endDateTime) {
    super(start, end, text, startDateTime, endDateTime);
    setGrainType(GrainType.DAY);
    setDateType(DateType.DURATION);
    setDayType(DayType.MORNING);
  }

  public int getDateNumber() {
    return dateNumber;
  }

  public DayType getDayType() {
    return dayType;
  }

  public void setDateNumber(int num) {
    dateNumber = num;
  }

  public void setDayType(DayType type) {
    dayType = type;
  }

  @Override
  public void setOtherFields(JsonObject jsonObject) {
    // Appended after the base fields as date_num.
    jsonObject.addProperty("date_num", dateNumber);
  }
}
