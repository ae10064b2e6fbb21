/*
 * Holds the reading of one date or time unit found in the text: start and end times, grain, date
 * type, subtype, an optional duration, and relative and half flags. Subclasses fill these through
 * the setters, as DayEntity does for grain and date type in its constructor, and DateTimeEntity
 * reads them through the getters while folding units together. toJson writes the shared fields and
 * then calls setOtherFields so a subclass can append its own.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public abstract class DateTimeUnitEntity extends Entity {
  private DateTime startDt;
  private DateTime endDt;
  private boolean hasHalf;
  private boolean isRelative;
  private GrainType grainType;
  private DateType dateType;
  private TimeSubType subType;
  /**
   * -1 means the unit carries no duration; DateTimeEntity skips negative values when it adds
   * durations.
   */
  private long durationMillis;

  /**
   * Grain, date type and subtype start as null; toFactoidEntity needs the date type, and toJson
   * needs both it and the grain.
   */
  public DateTimeUnitEntity(int start, int end, String text, DateTime startDateTime, DateTime endDateTime) {
    super(start, end, text);

    startDt = startDateTime;
    endDt = endDateTime;
    isRelative = false;
    hasHalf = false;
    durationMillis = -1;
  }

  public DateType getDateType() {
    return dateType;
  }

  public long getDurationMillis() {
    return durationMillis;
  }

  public DateTime getEndDateTime() {
    return endDt;
  }

  public GrainType getGrainType() {
    return grainType;
  }

  public DateTime getStartDateTime() {
    return startDt;
  }

  public TimeSubType getSubType() {
    return subType;
  }

  public boolean hasHalf() {
    return hasHalf;
  }

  public boolean isRelative() {
    return isRelative;
  }

  public void setDateType(DateType type) {
    dateType = type;
  }

  public void setDurationMillis(long durationMillis) {
    this.durationMillis = durationMillis;
  }

  public void setEndDateTime(DateTime dateTime) {
    endDt = dateTime;
  }

  public void setGrainType(GrainType type) {
    grainType = type;
  }

  public void setHalf(boolean half) {
    hasHalf = half;
  }

  /**
   * Called last in toJson; the base version adds nothing.
   */
  public void setOtherFields(JsonObject jsonObject) {
  }

  public void setRelative(boolean relative) {
    isRelative = relative;
  }

  public void setStartDateTime(DateTime dateTime) {
    startDt = dateTime;
  }

  public void setSubType(TimeSubType type) {
    subType = type;
  }

  @Override
  public List<FactoidEntity> toFactoidEntity() {
    Map<String, DateTimeModel> dateModelMap = new HashMap<>();
    // Unlike DateTimeEntity, this model gets no grain, subtype or exceptional flag.
    DateTimeModel model = DateTime.getDateModel(this.getStartDateTime(), this.getEndDateTime(), this.getDateType());
    dateModelMap.put(this.getDateType().getType(), model);
    return Collections.singletonList(new FactoidEntity(this.getStart(), this.getEnd(), this.getText(), null, dateModelMap));
  }

  @Override
  public JsonObject toJson() {
    JsonObject jsonObject = this.basicJsonFields();
    // Both ends use the start's time zone and the date type's format.
    TimeZone tz = startDt.getTimeZone();
    jsonObject.addProperty("start_dt", startDt.toString(dateType.getFormat(), tz));
    jsonObject.addProperty("end_dt", endDt.toString(dateType.getFormat(), tz));
    jsonObject.addProperty("is_relative", isRelative);
    jsonObject.addProperty("date_type", dateType.toString());
    jsonObject.addProperty("grain_type", grainType.toString());
    if (subType != null) {
      jsonObject.addProperty("sub_type", subType.toString());
    }
    setOtherFields(jsonObject);
    return jsonObject;
  }
}
