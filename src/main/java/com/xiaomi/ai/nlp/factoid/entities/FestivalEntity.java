/*
 * Expands one festival match into one FactoidEntity per entry of its key-to-date map, each flagged
 * as a festival and carrying the key. The model depends on what was matched: no day type gives the
 * whole date, and a day type with hour -1 gives the part-of-day range from
 * DateTime.getPartOfDayDuration. A day type with an hour gives one date-time at the hour
 * normalized for that day type, and toJson stores the map instead.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DayType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.TimeSubType;
import com.xiaomi.ai.nlp.factoid.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FestivalEntity extends Entity {
  private Map<String, DateTime> normFesDate;
  private DayType dayType;
  // -1表示没有具体的小时
  private int hour;
  /**
   * One static instance, used only to serialize the map in toJson.
   */
  private static Gson gson = new Gson();

  private static final String entityTag = "<Festival>";
  @Override
  public String getEntityTag() {
    return entityTag;
  }

  public FestivalEntity(int start, int end, String text, Map<String, DateTime> normFesDate, DayType dayType, int hour) {
    super(start, end, text);
    this.normFesDate = normFesDate;
    // 如果没有dayType则是全天
    this.dayType = dayType;
    this.hour = hour;
  }

  @Override
  public List<FactoidEntity> toFactoidEntity() {
    List<FactoidEntity> entityList = new ArrayList<>();
    // Output order follows the map's iteration; an empty map gives an empty list.
    for (Map.Entry<String, DateTime> festival : normFesDate.entrySet()) {
      String content = festival.getKey();
      DateTime dateTime = festival.getValue();
      Map<String, DateTimeModel> dateModelMap = new HashMap<>();
      DateTimeModel model;
      if (dayType == null) {
        model = DateTime.getDateModel(dateTime, dateTime, DateType.DATE);
        model.setGrain(GrainType.DATE);
        model.setSubType(TimeSubType.CONCRETE);
      } else if (hour == -1) {
        Pair<DateTime, DateTime> dayTimePair = DateTime.getPartOfDayDuration(dateTime, dayType);
        model = DateTime.getDateModel(dayTimePair.getKey(), dayTimePair.getValue(), DateType.DURATION);
        model.setGrain(GrainType.PARTOFDAY);
      } else {
        dateTime = dateTime.withHourOfDay(DateTime.normalizeHour(dayType, hour));
        model = DateTime.getDateModel(dateTime, dateTime, DateType.DATETIME);
        model.setGrain(GrainType.DATETIME);
        model.setSubType(TimeSubType.CONCRETE);
      }
      model.setFestivalFlag(true);
      dateModelMap.put(model.getType(), model);
      // The map key becomes the content argument, distinct from the matched text.
      entityList.add(new FactoidEntity(this.getStart(), this.getEnd(), this.getText(), content, null, dateModelMap));
    }
    return entityList;
  }

  @Override
  public JsonObject toJson() {
    JsonObject jsonObject = this.basicJsonFields();
    // The map is stored as a JSON string in one property, not as a nested object, so a reader has
    // to parse it again.
    jsonObject.addProperty("festivals", gson.toJson(normFesDate));
    jsonObject.addProperty("fes_flag", true);
    return jsonObject;
  }
}
