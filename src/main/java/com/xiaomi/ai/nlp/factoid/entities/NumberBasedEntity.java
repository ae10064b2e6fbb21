/*
 * Base for entities whose text maps to a number or a low-high range, turning that value into a
 * factoid string and into JSON under a slot name set by subclasses. Range bounds use
 * Double.MIN_VALUE and Double.MAX_VALUE as open-end markers, and subclasses add JSON fields
 * through setOtherFields.
 */
package com.xiaomi.ai.nlp.factoid.entities;

import com.google.gson.JsonObject;
import com.xiaomi.ai.nlp.factoid.FactoidEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个base entity抽象的是那些可能中文表示可以直接转为阿拉伯数字且格式为 <低值>和<高值>来表示范围
 */
public abstract class NumberBasedEntity extends Entity {
    private double low;
    private double high;
    private boolean isInt;
    private boolean isRange;
    /**
     * Key for both the factoid map and the JSON value; it stays null until setSlot is called.
     */
    private String slot;
    private String otherSlot;

    public NumberBasedEntity(int start, int end, String text, double low, double high, boolean isInt, boolean isRange) {
        super(start, end, text);
        this.low = low;
        this.high = high;
        this.isInt = isInt;
        this.isRange = isRange;
    }

    /**
     * With isInt the value is truncated by an int cast, so 3.7 prints as "3"; otherwise Java's
     * double text is used, so 3 prints as "3.0".
     */
    private String formatValue(double value) {
        if (isInt) {
            return String.valueOf((int) value);
        }
        return String.valueOf(value);
    }

    public double getHigh() {
        return high;
    }

    public double getLow() {
        return low;
    }

    public String getSlot() {
        return slot;
    }

    public void setOtherFields(JsonObject json) {
        return;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public List<FactoidEntity> toFactoidEntity() {
        Map<String, String> map = new HashMap<>();
        if(toFactoidValues() != null) {
            map.put(slot, toFactoidValues());
        }
        return Collections.singletonList(new FactoidEntity(getStart(),
                getEnd(), getText(), map, null));
    }

    public String toFactoidValues() {
        // Both bounds give "2<5", only a high bound gives "<5", only a low bound gives ">2", and
        // two open ends give null so no map entry is added; a non-range value uses low alone.
        if (isRange) {
            if (low == Double.MIN_VALUE && high == Double.MAX_VALUE) {
                return null;
            }
            if (low != Double.MIN_VALUE && high != Double.MAX_VALUE) {
                return formatValue(low) + "<" + formatValue(high);
            } else if (low == Double.MIN_VALUE) {
                return "<" + formatValue(high);
            } else {
                return ">" + formatValue(low);
            }
        } else{
            return formatValue(low);
        }
    }

    @Override
    public JsonObject toJson() {
        JsonObject json = super.basicJsonFields();
        if (isRange) {
            JsonObject range = new JsonObject();
            range.addProperty("low", formatValue(this.low));
            range.addProperty("high", formatValue(this.high));
            json.add(slot, range);
        } else {
            json.addProperty(slot, formatValue(this.low));
        }
        // Runs last, so a subclass's extra fields follow the slot value.
        setOtherFields(json);
        return json;
    }
}
