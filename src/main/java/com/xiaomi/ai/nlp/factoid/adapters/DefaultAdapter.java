/*
 * Copies each date-time model's value into the entity's string ref values, keyed by model type,
 * and returns only entities that carry at least one model.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTimeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DefaultAdapter extends DomainAdapter {

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> factoidEntitys, DateTime dateTime, TimeZone timeZone) {
        List<FactoidEntity> newFactoidEntitys = new ArrayList<FactoidEntity>();
        for (FactoidEntity factoidEntity : factoidEntitys) {
            for (Map.Entry<String, DateTimeModel> entry : factoidEntity.getRefDateTimeModelMap().entrySet()) {
                DateTimeModel dateTimeModel = entry.getValue();
                // Only date_time, date and duration types add a ref value; a model of any other
                // type adds nothing, yet its entity is still kept.
                if (dateTimeModel.getType().equals("date_time")) {
                    factoidEntity.addRefValue("date_time", dateTimeModel.getValue());
                } else if (dateTimeModel.getType().equals("date")) {
                    factoidEntity.addRefValue("date", dateTimeModel.getValue());
                } else if (dateTimeModel.getType().equals("duration")) {
                    // 返回结果格式为start<end
                    factoidEntity.addRefValue("duration", dateTimeModel.getStart() + "<" + dateTimeModel.getEnd());
                }
            }

            // Entities with an empty model map are left out of the result.
            if (factoidEntity.getRefDateTimeModelMap().size() > 0) {
                newFactoidEntitys.add(factoidEntity);
            }
        }
        return newFactoidEntitys;
    }
}
