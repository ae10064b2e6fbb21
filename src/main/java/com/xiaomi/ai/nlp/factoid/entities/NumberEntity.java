/*
 * Wraps a plain numeric value and emits it under the key "number" in its factoid map and as
 * "value" in JSON.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberEntity extends Entity {
    private static final String entityTag = "<Number>";
    private double value;

    public NumberEntity(int start, int end, String text, double amount) {
        super(start, end, text);
        this.value = amount;
    }

    /**
     * Whole numbers drop the fraction by comparing with a long cast: 3.0 gives "3", 2.5 gives
     * "2.5". Values outside the long range fail that comparison, so 1e20 stays "1.0E20".
     */
    private String formatValue(double value) {
        long tmp = (long)value;
        if (value == tmp) {
            return String.valueOf(tmp);
        }
        return String.valueOf(value);
    }

    @Override
    public String getEntityTag() {
        return entityTag;
    }

    public double getValue() {
        return value;
    }

    public List<FactoidEntity> toFactoidEntity() {
        Map<String, String> map = new HashMap<>();
        map.put("number", formatValue(value));
        return Collections.singletonList(new FactoidEntity(getStart(),
                getEnd(), getText(), map, null));
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.basicJsonFields();
        json.addProperty("value", formatValue(value));
        return json;
    }
}
