/*
 * Holds a single temperature reading with an optional unit, stored as a non-range double under the
 * slot "temperature", and attaches a reference JSON object to its factoid entity.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemperatureEntity extends NumberBasedEntity {
    private static final String entityTag = "<Temperature>";
    private String unit;

    public TemperatureEntity(int start, int end, String text, double temperature) {
        super(start, end, text, temperature, temperature, false, false);
        setSlot("temperature");
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }

    @Override
    public void setOtherFields(JsonObject json) {
        json.addProperty("unit", unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public List<FactoidEntity> toFactoidEntity() {
        Map<String, String> map = new HashMap<>();
        if(toFactoidValues() != null) {
            map.put(getSlot(), toFactoidValues());
        }
        // The reference object, keyed by the same slot, carries the raw low value as a JSON
        // number, the fixed type "temperature" and the unit, so 36.5 appears both as the string
        // "36.5" in the value map and as the number 36.5 here.
        Map<String, JsonObject> refMap = new HashMap<>();
        JsonObject ref = new JsonObject();
        ref.addProperty("number", getLow());
        ref.addProperty("type", "temperature");
        ref.addProperty("unit", unit);
        refMap.put(getSlot(), ref);
        FactoidEntity factoidEntity = new FactoidEntity(getStart(),
                getEnd(), getText(), map, null);
        factoidEntity.setRefJsonMap(refMap);
        return Collections.singletonList(factoidEntity);
    }
}
