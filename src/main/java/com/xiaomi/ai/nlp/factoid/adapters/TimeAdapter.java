/*
 * Converts date-time references on time-domain entities into JSON strings with epoch-millisecond
 * timestamps, kept under the ref value key "start_time". adapt visits every reference model of
 * every entity and picks a shape by the model's key. Lunar and point dates become a single
 * timestamp, and a range whose token contains 到 is split into two point entities. Any other key
 * becomes a start and end pair. setEntity writes the JSON and replaces the entity's ref values,
 * and entries rejected by the lunar or present-moment checks produce nothing.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateType;
import com.xiaomi.ai.nlp.factoid.entities.datetime.GrainType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeAdapter extends DomainAdapter {
    /**
     * A lunar_date reference is kept only when its token contains one of these lunar-calendar
     * markers; otherwise it is dropped and does not fall through to the other branches.
     */
    private static final Pattern lunarPattern = Pattern.compile("农历|阴历|正月|初|闰|冬月");
    /**
     * Date and date-time references whose token contains one of these present-moment words are
     * skipped.
     */
    private static final Pattern excludeDateTimePattern = Pattern.compile("现在|当前");

    /**
     * Returns the entity it was given, after replacing its ref values with a one-entry map. For
     * type "duration" it writes start_ts and end_ts and forces festivalFlag to false. For any
     * other type it writes only ts from beginTs, ignores endTs and uses the given festivalFlag.
     * Timestamps are stored as strings.
     */
    private FactoidEntity setEntity(FactoidEntity entity, long beginTs, long endTs, String type, boolean festivalFlag) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", entity.getToken());
        jsonObject.addProperty("norm_token", entity.getNormToken());
        jsonObject.addProperty("type", type);
        if (type.equals("duration")) {
            jsonObject.addProperty("start_ts", String.valueOf(beginTs));
            jsonObject.addProperty("end_ts", String.valueOf(endTs));
            jsonObject.addProperty("festivalFlag", false);
        } else {
            jsonObject.addProperty("ts", String.valueOf(beginTs));
            jsonObject.addProperty("festivalFlag", festivalFlag);
        }
        Map<String, String> values = new HashMap<>();
        values.put("start_time", jsonObject.toString());
        entity.setRefValues(values);
        return entity;
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> entities,
                                     DateTime baseTime, TimeZone timeZone) {
        List<FactoidEntity> convertFactoids = new ArrayList<>();

        // An entity with several accepted reference models is added once per model, and each
        // setEntity call replaces its ref values, so every occurrence in the result shows the last
        // JSON written.
        for (FactoidEntity entity : entities) {
            String token = entity.getToken();
            for (Map.Entry<String, DateTimeModel> refValue : entity.getRefDateTimeModelMap().entrySet()) {
                if (refValue.getKey().equals("lunar_date")) {
                    if (lunarPattern.matcher(token).find()) {
                        boolean festivalFlag = refValue.getValue().getFestivalTag();
                        // Point values use the single-argument getMillis, so no time zone is
                        // passed in here.
                        long ts = DateTime.getMillis(refValue.getValue().getValue());
                        convertFactoids.add(setEntity(entity, ts, ts, refValue.getKey(), festivalFlag));
                    }
                } else if (refValue.getKey().equals("date_time")
                        || refValue.getKey().equals("date")) {
                    Matcher matcher = excludeDateTimePattern.matcher(entity.getToken());
                    if (!matcher.find()) {
                        boolean festivalFlag = refValue.getValue().getFestivalTag();
                        long ts = DateTime.getMillis(refValue.getValue().getValue());
                        convertFactoids.add(setEntity(entity, ts, ts, refValue.getKey(), festivalFlag));
                    }
                } else if (refValue.getKey().equals("duration") && entity.getToken().contains("到")) {
                    // split "A到B" into a start entity and an end entity
                    int idx = entity.getToken().indexOf('到');
                    // idx marks the 到 character. The start half takes the token characters before
                    // it and spans beginIndex to beginIndex + idx, while the end half starts one
                    // past it. For example, with beginIndex 10 and 到 at idx 2, the start half runs
                    // from 10 to 12 and the end half begins at 13.
                    DateTimeModel startDateTimeModel = new DateTimeModel();
                    startDateTimeModel.setType(DateType.DATETIME.getType());
                    startDateTimeModel.setGrain(GrainType.DATETIME);
                    startDateTimeModel.setValue(refValue.getValue().getStart());
                    Map<String, DateTimeModel> startDateTimeModelMap = new HashMap<>();
                    startDateTimeModelMap.put(DateType.DATETIME.getType(), startDateTimeModel);
                    // Each half gets an empty ref value map, which setEntity then replaces, and a
                    // date-time model whose value is the range's start or end.
                    FactoidEntity beginEntity = new FactoidEntity(entity.getBeginIndex(),
                            entity.getBeginIndex() + idx, entity.getToken().substring(0, idx),
                            new HashMap<>(), startDateTimeModelMap);
                    long startTs = DateTime.getMillis(refValue.getValue().getStart());
                    setEntity(beginEntity, startTs, startTs,
                            DateType.DATETIME.getType(), false);
                    convertFactoids.add(beginEntity);

                    DateTimeModel endDateTimeModel = new DateTimeModel();
                    endDateTimeModel.setType(DateType.DATETIME.getType());
                    endDateTimeModel.setGrain(GrainType.DATETIME);
                    endDateTimeModel.setValue(refValue.getValue().getEnd());
                    Map<String, DateTimeModel> endDateTimeModelMap = new HashMap<>();
                    endDateTimeModelMap.put(DateType.DATETIME.getType(), endDateTimeModel);
                    FactoidEntity endEntity = new FactoidEntity(
                            entity.getBeginIndex() + idx + 1, entity.getEndIndex(),
                            entity.getToken().substring(idx + 1),
                            new HashMap<>(), endDateTimeModelMap);
                    long endTs = DateTime.getMillis(refValue.getValue().getEnd());
                    setEntity(endEntity, endTs, endTs, DateType.DATETIME.getType(), false);
                    convertFactoids.add(endEntity);
                } else {
                    // Any other key, including a duration whose token has no 到, becomes one
                    // duration JSON on the original entity carrying both ends of the range.
                    long beginTs = DateTime.getMillis(refValue.getValue().getStart());
                    long endTs = DateTime.getMillis(refValue.getValue().getEnd());
                    setEntity(entity, beginTs, endTs, DateType.DURATION.getType(), false);
                    convertFactoids.add(entity);
                }
            }
        }
        return convertFactoids;
    }
}
