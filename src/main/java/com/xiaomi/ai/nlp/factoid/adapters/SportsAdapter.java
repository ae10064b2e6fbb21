/*
 * Turns date-time references on sports entities into a JSON string stored under the single ref
 * value key "datetime". adapt walks the input list and removes present-moment tokens from it. For
 * each remaining entity it serializes every reference model through setDateTimeRefValue, first
 * widening day-grain dates to a whole-day range with resolveDate. Only entities that carry
 * reference models and no present-moment word are returned.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SportsAdapter extends DomainAdapter {
    /**
     * Milliseconds in one day (24 × 3600 × 1000); HALF_DAY is 12 hours in the same unit.
     */
    public static final long DAY = 86400000;
    public static final long HALF_DAY = 43200000;
    public static Pattern pattern = Pattern.compile("上午|下午|中午|早上|早晨|凌晨|晚上|傍晚|今早|今晚|明早|明晚");
    /**
     * Any token containing one of these present-moment words is removed in adapt, both from the
     * result and from the caller's list.
     */
    public static Pattern nowPattern = Pattern.compile("当前|现在|此时此刻|此时|此刻");
    /**
     * Snake_case naming makes the serialized model's field names follow the same style as the
     * added keys such as value_timestamp.
     */
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    /**
     * Builds a duration model spanning the whole day of the model's value, from the start of that
     * day to its end, both written as date-time strings with no zone.
     */
    private static DateTimeModel resolveDate(DateTimeModel dateTimeModel) {
        DateTimeModel resolveTime = new DateTimeModel();
        resolveTime.setType("duration");
        resolveTime.setGrain(GrainType.DATE);
        DateTime dateTime = DateTime.fromDateTimeString(dateTimeModel.getValue());
        resolveTime.setStart(dateTime.withTimeAtStartOfDay().toString("yyyy-MM-dd'T'HH:mm:ss"));
        resolveTime.setEnd(dateTime.withTimeAtEndOfDay().toString("yyyy-MM-dd'T'HH:mm:ss"));
        return resolveTime;
    }

    /**
     * Serializes the model to a JSON object and adds the source token. It adds an epoch-millis
     * field for each of value, start and end that is non-empty, reading them in the given time
     * zone. It then stores the JSON text under slot, replacing any earlier entry for that slot.
     */
    private static void setDateTimeRefValue(
            String token, String slot,
            DateTimeModel dateTimeModel,
            Map<String, String> values, TimeZone timeZone) {
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(dateTimeModel);
        jsonObject.addProperty("token", token);
        if (StringUtils.isNotEmpty(dateTimeModel.getValue())) {
            jsonObject.addProperty("value_timestamp", DateTime.getMillis(dateTimeModel.getValue(), timeZone));
        }
        if (StringUtils.isNotEmpty(dateTimeModel.getStart())) {
            jsonObject.addProperty("start_timestamp", DateTime.getMillis(dateTimeModel.getStart(), timeZone));
        }
        if (StringUtils.isNotEmpty(dateTimeModel.getEnd())) {
            jsonObject.addProperty("end_timestamp", DateTime.getMillis(dateTimeModel.getEnd(), timeZone));
        }
        values.put(slot, gson.toJson(jsonObject));
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> entities,
                                     DateTime baseTime, TimeZone timeZone) {
        List<FactoidEntity> sportEntities = new ArrayList<>();
        // An explicit iterator is used so that matching entities can be removed from the input
        // list during the walk.
        for (Iterator<FactoidEntity> it = entities.iterator(); it.hasNext(); ) {
            FactoidEntity entity = it.next();
            // Entities without reference models stay in the input list but are not returned.
            if (entity.getRefDateTimeModelMap().size() == 0) {
                continue;
            }
            Matcher matcher = nowPattern.matcher(entity.getToken());
            if (matcher.find()) {
                it.remove();
                continue;
            }
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, DateTimeModel> e : entity.getRefDateTimeModelMap().entrySet()) {
                DateTimeModel dateTimeModel = e.getValue();
                // Every entry writes the same "datetime" slot, so when an entity has several
                // models only the last one iterated is kept.
                setDateTimeRefValue(entity.getToken(), "datetime", dateTimeModel, values, timeZone);
                // For a day-grain date or date-time, the whole-day duration overwrites the point
                // value just written, so the slot holds start and end timestamps for that day
                // instead.
                if ((dateTimeModel.getType().equals("date_time")
                        || dateTimeModel.getType().equals("date"))
                        && dateTimeModel.getGrain().equals("date")) {
                    DateTimeModel resolveDate = resolveDate(dateTimeModel);
                    setDateTimeRefValue(entity.getToken(), "datetime", resolveDate, values, timeZone);
                }
            }
            entity.setRefValues(values);
            sportEntities.add(entity);
        }
        return sportEntities;
    }
}
