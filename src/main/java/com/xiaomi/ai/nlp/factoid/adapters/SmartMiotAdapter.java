/*
 * Filters and rewrites numeric ref values for smart-device commands. An entity is kept when it has
 * a level or number key, a fraction (prefixed with %), a temperature (renamed
 * factoid_temperature), or a speed in kilometres per hour with a measure unit, which becomes
 * speed_level; entities with none of these are dropped.
 */
package com.xiaomi.ai.nlp.factoid.adapters;

import com.xiaomi.ai.nlp.factoid.FactoidEntity;
import com.xiaomi.ai.nlp.factoid.entities.datetime.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class SmartMiotAdapter extends DomainAdapter {

    @Override
    public List<FactoidEntity> adapt(List<FactoidEntity> factoidEntitys, DateTime dateTime, TimeZone timeZone) {
        List<FactoidEntity> newFactoidEntitys = new ArrayList<FactoidEntity>();
        for (FactoidEntity factoidEntity : factoidEntitys) {

            // 单位为千米每小时的速度转换为speed_level
            Boolean flag = false;
            Boolean added = false;
            // flag and unit are checked only after the loop, so the order in which the map yields
            // norm_unit_name and measure_unit does not matter.
            String unit = "";
            for (Map.Entry<String, String> entry : factoidEntity.getRefValues().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // The entity is added once, even when it carries both level and number.
                if (key.equals("level") || key.equals("number")) {
                    if (!added) {
                        newFactoidEntitys.add(factoidEntity);
                        added = true;
                    }
                } else if (key.equals("fraction")) {
                    // 百分比需要加上%前缀
                    Map<String, String> newRefValues = factoidEntity.getRefValues();
                    // The value is changed in the existing map, so other ref values stay; for
                    // example 50 becomes %50.
                    newRefValues.put("fraction", "%" + value);
                    factoidEntity.setRefValues(newRefValues);
                    newFactoidEntitys.add(factoidEntity);
                } else if (key.equals("temperature")) {
                    // The new map holds only the temperature, so every other ref value of the
                    // entity is discarded.
                    Map<String, String> newRefValues = new HashMap<String, String>();
                    newRefValues.put("factoid_temperature", value);
                    factoidEntity.setRefValues(newRefValues);
                    newFactoidEntitys.add(factoidEntity);
                } else if (key.equals("norm_unit_name") && value.equals("千米每小时")) {
                    flag = true;
                } else if (key.equals("measure_unit")) {
                    unit = value;
                }
            }

            // speed_level receives the measure_unit text itself and replaces all other ref values;
            // the added check keeps an entity already added for level or number from appearing
            // twice.
            if (flag && !"".equals(unit)) {
                Map<String, String> newRefValues = new HashMap<String, String>();
                newRefValues.put("speed_level", unit);
                factoidEntity.setRefValues(newRefValues);
                if (!added) {
                    newFactoidEntitys.add(factoidEntity);
                }
            }
        }
        return newFactoidEntitys;
    }
}
