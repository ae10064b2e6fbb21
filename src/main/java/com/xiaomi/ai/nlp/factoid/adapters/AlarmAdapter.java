/*
 * Reshapes extracted date and time entities for alarm requests. Entities without date-time models
 * are left out of the result, and entities whose token says "now" are also removed from the
 * caller's list. Each model is stored by setDateTimeRefValue as a JSON string with millisecond
 * timestamps, keyed by its type. Date-grain models then become whole-day durations, offset models
 * gain an "offset" entry, and morning clock times are shifted, kept or skipped relative to the
 * reference DateTime.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class AlarmAdapter extends DomainAdapter {
    public final static long DAY = 1000 * 60 * 60 * 24;
    public final static long HALF_DAY = 1000 * 60 * 60 * 12;
    /**
     * Serialised field names are written in lower case with underscores, so a field named
     * startTime would appear as start_time.
     */
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();
    /**
     * Parts of the day; when the token contains one, a clock time is kept as resolved and the
     * half-day check below is skipped.
     */
    public static Pattern pattern = Pattern.compile("上午|下午|中午|早上|早晨|凌晨|晚上|傍晚|今早|今晚|明早|明晚");
    public static Pattern nowPattern = Pattern.compile("当前|现在|此时此刻|此时|此刻");

    private static void removeRefValue(Map<String, String> refValues, String key) {
        refValues.remove(key);
    }

    /**
     * Builds a DATE-grain model spanning the whole day of the source value: start is that day at
     * 00:00:00 and end is withTimeAtEndOfDay, both formatted as yyyy-MM-dd'T'HH:mm:ss. The value
     * is parsed without the time zone that adapt receives.
     */
    private static DateTimeModel resolveDate(DateTimeModel dateTimeModel) {
        DateTimeModel result = new DateTimeModel();
        result.setType(dateTimeModel.getType());
        result.setGrain(GrainType.DATE);
        DateTime dt = DateTime.fromDateTimeString(dateTimeModel.getValue());
        result.setStart(dt.withTimeAtStartOfDay().toString("yyyy-MM-dd'T'HH:mm:ss"));
        result.setEnd(dt.withTimeAtEndOfDay().toString("yyyy-MM-dd'T'HH:mm:ss"));
        return result;
    }

    /**
     * Stores the model as a JSON string under key type, overwriting any earlier entry with that
     * key; each non-empty value, start or end gains a matching *_timestamp in milliseconds
     * computed in the given time zone.
     */
    private static void setDateTimeRefValue(String token, String type, DateTimeModel dateTimeModel, Map<String, String> refValues, TimeZone timeZone) {
        JsonObject result = gson.toJsonTree(dateTimeModel).getAsJsonObject();
        result.addProperty("token", token);

        if (StringUtils.isNotEmpty(dateTimeModel.getValue())) {
            result.addProperty("value_timestamp", DateTime.getMillis(dateTimeModel.getValue(), timeZone));
        }

        if (StringUtils.isNotEmpty(dateTimeModel.getStart())) {
            result.addProperty("start_timestamp", DateTime.getMillis(dateTimeModel.getStart(), timeZone));
        }

        if (StringUtils.isNotEmpty(dateTimeModel.getEnd())) {
            result.addProperty("end_timestamp", DateTime.getMillis(dateTimeModel.getEnd(), timeZone));
        }

        result.remove("exceptional");
        refValues.put(type, result.toString());
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> factoidEntitys, DateTime dateTime, TimeZone timeZone) {
        List<FactoidEntity> newFactoidEntitys = new ArrayList<FactoidEntity>();

        // An explicit iterator lets "now" entities be removed from the caller's list during the
        // loop.
        Iterator<FactoidEntity> iterator = factoidEntitys.iterator();
        while (iterator.hasNext()) {
            FactoidEntity factoidEntity = iterator.next();
            // Skipped entities are not added to the result but stay in the input list.
            if (factoidEntity.getRefDateTimeModelMap().size() == 0) {
                continue;
            }
            if (nowPattern.matcher(factoidEntity.getToken()).find()) {
                iterator.remove();
                continue;
            }

            // This map replaces the entity's ref values at the end, so any ref value not written
            // here is discarded.
            Map<String, String> refValues2 = new HashMap<String, String>();
            for (Map.Entry<String, DateTimeModel> entry : factoidEntity.getRefDateTimeModelMap().entrySet()) {
                DateTimeModel dateTimeModel = entry.getValue();
                String type = dateTimeModel.getType();

                setDateTimeRefValue(factoidEntity.getToken(), type, dateTimeModel, refValues2, timeZone);

                if (dateTimeModel.getType().equals("date_time") || dateTimeModel.getType().equals("date") || dateTimeModel.getType().equals("lunar_date")) {
                    if (!dateTimeModel.getGrain().equals("date") && !dateTimeModel.getGrain().equals("lunar_date")) {
                        if (dateTimeModel.getGrain().equals("date_time") && dateTimeModel.getSubType() != null && !dateTimeModel.getSubType().equals("offset")) {
                            if (pattern.matcher(factoidEntity.getToken()).find()) {
                                continue;
                            }

                            // dateTimeMillis is the midnight that starts the day of the resolved
                            // time: whole days between it and the reference midnight, truncated
                            // toward zero, are added. Example: a value at 07:15 on the day after
                            // the reference date is 31h15m ahead, one whole day, so dateTimeMillis
                            // is the next midnight and 07:15 lies in its first twelve hours. Any
                            // value before the reference midnight truncates to a day at or after
                            // it and fails the window test.
                            DateTime dateTime2 = DateTime.fromDateTimeString(dateTimeModel.getValue(), timeZone);
                            DateTime currDateTime = new DateTime(dateTime.getMillis(), timeZone).withTimeAtStartOfDay();
                            long dateTimeMillis = currDateTime
                                    .plusDays((int) ((dateTime2.getMillis() - currDateTime.getMillis()) / DAY))
                                    .getMillis();

                            // 如果时间在当天前12小时内，则输出到date_time里面
                            if (dateTime2.getMillis() > dateTimeMillis && dateTime2.getMillis() < dateTimeMillis + HALF_DAY) {
                                // 在当前时间之前
                                if (dateTime2.getMillis() < dateTime.getMillis() && factoidEntity.getToken().contains("今天")) {
                                    // A past morning time in a token saying today moves twelve
                                    // hours later: with the reference at 15:00, a value of 07:00
                                    // becomes 19:00. setValue mutates the model held in the
                                    // entity's map, and the JSON entry is rewritten under the same
                                    // key.
                                    long dateTimeMillis2 = DateTime.getMillis(dateTimeModel.getValue(), timeZone) + HALF_DAY;
                                    dateTimeModel.setValue(new DateTime(dateTimeMillis2, timeZone).toString("yyyy-MM-dd'T'HH:mm:ss"));
                                    setDateTimeRefValue(factoidEntity.getToken(), type, dateTimeModel, refValues2, timeZone);
                                    // This continue, like the ones for a part-of-day word and for
                                    // a time over twelve hours past, also skips the date and
                                    // lunar_date cleanup at the bottom of the loop.
                                    continue;
                                } else if (dateTime2.getMillis() < dateTime.getMillis() && dateTime2.getMillis() + HALF_DAY < dateTime.getMillis()) {
                                    // 在当前时间12小时之前
                                    continue;
                                }
                                // Reached for morning times still ahead of the reference, or past
                                // it by at most twelve hours without the word today.
                                Map<String, DateTimeModel> refDateTimeModelMap = new HashMap<String, DateTimeModel>();
                                refDateTimeModelMap.put("date_time", dateTimeModel);
                                factoidEntity.setRefDateTimeModelMap(refDateTimeModelMap);
                            }
                        } else if ("offset".equals(dateTimeModel.getSubType())) {
                            // 如果是offset的相对时间，则输出到offset里面
                            Map<String, DateTimeModel> refDateTimeModelMap = new HashMap<String, DateTimeModel>();
                            // The model is also stored under "offset", next to the entry keyed by
                            // its own type unless that type is date or lunar_date, which the
                            // cleanup removes.
                            refDateTimeModelMap.put("offset", dateTimeModel);
                            factoidEntity.setRefDateTimeModelMap(refDateTimeModelMap);

                            setDateTimeRefValue(factoidEntity.getToken(), "offset", dateTimeModel, refValues2, timeZone);
                        }
                    } else {
                        // Date-grain models become a full-day range stored as "duration", both as
                        // the entity's only model and as a ref value.
                        DateTimeModel dateTimeModel2 = resolveDate(dateTimeModel);

                        Map<String, DateTimeModel> refDateTimeModelMap = new HashMap<String, DateTimeModel>();
                        refDateTimeModelMap.put("duration", dateTimeModel2);
                        factoidEntity.setRefDateTimeModelMap(refDateTimeModelMap);

                        setDateTimeRefValue(factoidEntity.getToken(), "duration", dateTimeModel2, refValues2, timeZone);
                    }
                }

                // 清理掉冗余的date和lunar_date信息
                removeRefValue(refValues2, "date");
                // Because this runs per model, entries written under date or lunar_date at the top
                // of the loop are removed again.
                removeRefValue(refValues2, "lunar_date");
            }

            factoidEntity.setRefValues(refValues2);
            newFactoidEntitys.add(factoidEntity);
        }
        return newFactoidEntitys;
    }
}
