/*
 * Reduces date-time references on weather entities to formatted strings under the ref value keys
 * "date", "time" and "duration". adapt checks each model's grain before its type. Day grain gives
 * a yyyyMMdd date, and date-time grain gives both a time and a date. Part-of-day grain gives one
 * representative hour through PART_OF_DAY_MAPPING, and other duration models give a "start/end"
 * pair of dates. Only entities that carry at least one reference model are returned.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WeatherAdapter extends DomainAdapter {
    // maps a part-of-day time range to the hour used to represent it
    private static final Map<Pair<String, String>, Integer> PART_OF_DAY_MAPPING;

    static {
        PART_OF_DAY_MAPPING = new HashMap<>();
        // A lookup matches only when the start and end HH:mm strings equal a key exactly.
        PART_OF_DAY_MAPPING.put(new Pair<>("00:00", "06:00"), 3);
        PART_OF_DAY_MAPPING.put(new Pair<>("06:00", "08:00"), 8);
        PART_OF_DAY_MAPPING.put(new Pair<>("08:00", "11:00"), 10);
        PART_OF_DAY_MAPPING.put(new Pair<>("11:00", "12:00"), 12);
        PART_OF_DAY_MAPPING.put(new Pair<>("12:00", "17:00"), 16);
        PART_OF_DAY_MAPPING.put(new Pair<>("17:00", "18:00"), 18);
        PART_OF_DAY_MAPPING.put(new Pair<>("18:00", "23:59"), 21);
    }

    private static String resolveDate(DateTimeModel dateTimeModel) {
        DateTime dateTime = DateTime.fromDateTimeString(dateTimeModel.getValue());
        return dateTime.toString("yyyyMMdd");
    }

    /**
     * Keeps the minutes as well as the day, as "yyyyMMdd HH:mm".
     */
    private static String resolveDateTime(DateTimeModel dateTimeModel) {
        DateTime dateTime = DateTime.fromDateTimeString(dateTimeModel.getValue());
        return dateTime.toString("yyyyMMdd HH:mm");
    }

    /**
     * Joins the start and end days with a slash, giving "S/E" in yyyyMMdd.
     */
    private static String resolveDuration(DateTimeModel dateTimeModel) {
        DateTime startDateTime = DateTime.fromDateTimeString(dateTimeModel.getStart());
        DateTime endDateTime = DateTime.fromDateTimeString(dateTimeModel.getEnd());
        return startDateTime.toString("yyyyMMdd") + "/" +
                endDateTime.toString("yyyyMMdd");
    }

    /**
     * Picks the hour for the start day from the table and zeroes the minutes and seconds. For
     * example, a span from 12:00 to 17:00 yields hour 16, giving "yyyyMMdd 16:00". Any span not in
     * the table falls back to hour 0, which is midnight of the start day.
     */
    private static String resolvePartOfDay(DateTimeModel dateTimeModel) {
        DateTime startDateTime = DateTime.fromDateTimeString(dateTimeModel.getStart());
        DateTime endDateTime = DateTime.fromDateTimeString(dateTimeModel.getEnd());
        Pair<String, String> rangeTimes = new Pair<>(startDateTime.toString("HH:mm"),
                endDateTime.toString("HH:mm"));
        int hour = PART_OF_DAY_MAPPING.containsKey(rangeTimes) ?
                PART_OF_DAY_MAPPING.get(rangeTimes) : 0;
        DateTime dateTime = startDateTime.withHourOfDay(hour).withMinuteOfHour(0).withSecondOfMinute(0);
        return dateTime.toString("yyyyMMdd HH:mm");
    }

    /**
     * Uses the base time's day in place of the model's start, so the range runs from the base day
     * to the model's end day.
     */
    private static String resolveRecent(DateTimeModel dateTimeModel, DateTime baseTime) {
        DateTime endDateTime = DateTime.fromDateTimeString(dateTimeModel.getEnd());
        return baseTime.toString("yyyyMMdd") + "/" +
                endDateTime.toString("yyyyMMdd");
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> entities,
                                     DateTime baseTime, TimeZone timeZone) {
        List<FactoidEntity> weatherFactoids = new ArrayList<>();
        for (FactoidEntity entity : entities) {
            for (Map.Entry<String, DateTimeModel> e : entity.getRefDateTimeModelMap().entrySet()) {
                DateTimeModel dateTimeModel = e.getValue();
                // Grain is tested before type, so a model with day grain is read from its value
                // whatever its type.
                if (dateTimeModel.getGrain().equals("date")) {
                    String date = resolveDate(dateTimeModel);
                    entity.addRefValue("date", date);
                } else if (dateTimeModel.getGrain().equals("date_time")) {
                    String dateTime = resolveDateTime(dateTimeModel);
                    entity.addRefValue("time", dateTime);
                    dateTime = resolveDate(dateTimeModel);
                    entity.addRefValue("date", dateTime);
                } else if (dateTimeModel.getGrain().equals("part_of_day")) {
                    String dateTime = resolvePartOfDay(dateTimeModel);
                    entity.addRefValue("time", dateTime);
                } else if (dateTimeModel.getType().equals("duration")) {
                    if (dateTimeModel.getGrain().equals("recent")) {
                        String recent = resolveRecent(dateTimeModel, baseTime);
                        entity.addRefValue("duration", recent);
                    } else {
                        String duration = resolveDuration(dateTimeModel);
                        entity.addRefValue("duration", duration);
                    }
                }
            }
            // An entity is returned whenever it has a reference model, even if no branch added a
            // value for it.
            if (entity.getRefDateTimeModelMap().size() > 0) {
                weatherFactoids.add(entity);
            }
        }
        return weatherFactoids;
    }
}
