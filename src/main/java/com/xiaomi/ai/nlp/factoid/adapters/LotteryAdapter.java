/*
 * Builds a yyyyMMdd "time" ref value for lottery requests from date, date_time and duration
 * models, and for every other model type falls back to a part-of-day word in the token. adapt
 * returns the list it was given, with these values added to its entities.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;
import com.xiaomi.ai.nlp.factoid.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LotteryAdapter extends DomainAdapter {
    private final static String timeFormat = "yyyyMMdd";
    /**
     * Parts of the day, including the forms for tomorrow and yesterday morning and evening.
     */
    public static Pattern pattern = Pattern.compile("上午|下午|中午|早上|早晨|凌晨|晚上|傍晚|今早|今晚|明早|明晚|昨早|昨晚");

    private static String resolveDateTime(DateTimeModel dateTimeModel) {
        DateTime dt = DateTime.fromDateTimeString(dateTimeModel.getValue());
        return dt.toString(timeFormat);
    }

    private static String resolveDuration(DateTimeModel dateTimeModel) {
        String from = DateTime.fromDateTimeString(dateTimeModel.getStart()).toString(timeFormat);
        String to = DateTime.fromDateTimeString(dateTimeModel.getEnd()).toString(timeFormat);
        if (from.equals(to)) {
            return from;
        }
        return from + "<" + to;
    }

    /**
     * Returns "" when the token has no part-of-day word; otherwise the model value's date in
     * yyyyMMdd, moved one day ahead only for 明早 and 明晚 (tomorrow morning and evening), so a value
     * on day D with 明晚 gives D+1. Only the first match in the token counts.
     */
    private static String resolveReletiveTime(FactoidEntity factoidEntity, DateTimeModel dateTimeModel) {
        Matcher matcher = pattern.matcher(factoidEntity.getToken());
        if (!matcher.find()) {
            return "";
        }

        String type = matcher.group();
        DateTime dt = DateTime.fromDateTimeString(dateTimeModel.getValue());

        // The yesterday forms keep the value's own date.
        String value = dt.toString(timeFormat);
        if (type.equals("明早") || type.equals("明晚")) {
            value = dt.plusDays(1).toString(timeFormat);
        }
        return value;
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> factoidEntities, DateTime dateTime, TimeZone timeZone) {
        List<FactoidEntity> newFactoidEntities = new ArrayList<FactoidEntity>();
        for (FactoidEntity factoidEntity : factoidEntities) {
            for (Map.Entry<String, DateTimeModel> entry : factoidEntity.getRefDateTimeModelMap().entrySet()) {
                DateTimeModel dateTimeModel = entry.getValue();
                if (dateTimeModel.getType().equals("date_time") || dateTimeModel.getType().equals("date")) {
                    factoidEntity.addRefValue("time", resolveDateTime(dateTimeModel));
                } else if (dateTimeModel.getType().equals("duration")) {
                    factoidEntity.addRefValue("time", resolveDuration(dateTimeModel));
                } else {
                    // An empty result means no part-of-day word, so this model adds no time value.
                    String value = resolveReletiveTime(factoidEntity, dateTimeModel);
                    if (!StringUtils.isNullOrEmpty(value)) {
                        factoidEntity.addRefValue("time", value);
                    }
                }
            }

            if (factoidEntity.getRefDateTimeModelMap().size() > 0) {
                newFactoidEntities.add(factoidEntity);
            }
        }
        return factoidEntities;
    }
}
