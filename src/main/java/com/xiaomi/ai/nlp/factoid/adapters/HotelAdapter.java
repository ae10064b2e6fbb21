/*
 * Turns date-time models into a compact "time" ref value for hotel requests: a date or date_time
 * becomes its day as yyyyMMdd, and a duration becomes from<to in the same format. adapt adds these
 * values to the entities and returns the list it was given.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class HotelAdapter extends DomainAdapter {
    /**
     * Day precision only, so any time of day in the model is dropped.
     */
    private final static String timeFormat = "yyyyMMdd";

    private static String resolveDateTime(DateTimeModel dateTimeModel) {
        DateTime dt = DateTime.fromDateTimeString(dateTimeModel.getValue());
        return dt.toString(timeFormat);
    }

    private static String resolveDuration(DateTimeModel dateTimeModel) {
        String from = DateTime.fromDateTimeString(dateTimeModel.getStart()).toString(timeFormat);
        String to = DateTime.fromDateTimeString(dateTimeModel.getEnd()).toString(timeFormat);
        // A duration whose two ends fall on the same calendar day collapses to one date, giving
        // yyyyMMdd rather than yyyyMMdd<yyyyMMdd.
        if (from.equals(to)) {
            return from;
        }
        return from + "<" + to;
    }

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> factoidEntities, DateTime dateTime, TimeZone timeZone) {
        List<FactoidEntity> newFactoidEntities = new ArrayList<FactoidEntity>();
        for (FactoidEntity factoidEntity : factoidEntities) {
            for (Map.Entry<String, DateTimeModel> entry : factoidEntity.getRefDateTimeModelMap().entrySet()) {
                DateTimeModel dateTimeModel = entry.getValue();
                if (dateTimeModel.getType().equals("date_time") || dateTimeModel.getType().equals("date")) {
                    // Types other than date_time, date and duration add no value.
                    factoidEntity.addRefValue("time", resolveDateTime(dateTimeModel));
                } else if (dateTimeModel.getType().equals("duration")) {
                    factoidEntity.addRefValue("time", resolveDuration(dateTimeModel));
                }
            }

            if (factoidEntity.getRefDateTimeModelMap().size() > 0) {
                newFactoidEntities.add(factoidEntity);
            }
        }
        return factoidEntities;
    }
}
