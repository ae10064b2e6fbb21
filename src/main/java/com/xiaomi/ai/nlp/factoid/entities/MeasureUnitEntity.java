/*
 * Carries a single measured amount with its normalized unit name, built on NumberBasedEntity as a
 * non-range, non-integer value under the slot "measure_unit".
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeasureUnitEntity extends NumberBasedEntity {
    private static final String entityTag = "<MeasureUnit>";
    private String normUnitName;

    public MeasureUnitEntity(int start, int end, String text, double amount) {
        // Low and high both hold the amount and isInt is false, so the value prints in double
        // form, e.g. 3 becomes "3.0".
        super(start, end, text, amount, amount, false, false);
        setSlot("measure_unit");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }

    public void setNormUnitName(String normUnitName) {
        this.normUnitName = normUnitName;
    }

    @Override
    public void setOtherFields(JsonObject json) {
        json.addProperty("norm_unit_name", normUnitName);
    }

    @Override
    public List<FactoidEntity> toFactoidEntity() {
        Map<String, String> map = new HashMap<>();
        if(toFactoidValues() != null) {
            map.put(getSlot(), toFactoidValues());
        }
        // Added even when setNormUnitName was never called, leaving a null value in the map.
        map.put("norm_unit_name", normUnitName);
        return Collections.singletonList(new FactoidEntity(getStart(),
                getEnd(), getText(), map, null));
    }
}
