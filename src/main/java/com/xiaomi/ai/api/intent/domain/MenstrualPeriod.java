/*
 * Converts a menstrual-period intent with no action variant. It has four optional slots, each held
 * in an Optional that starts empty: period_type as text, duration, datetime, and circle as a
 * Double. read fills a field only when its key is present, and write emits a key only when its
 * Optional is filled, so absent values stay absent through a round trip. Setters map null to empty
 * and return this for chaining. entityType() builds a new general on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class MenstrualPeriod<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * All four fields start as Optional.empty(), so a fresh instance writes {}.
     */
    private Optional<Slot<String>> period_type = Optional.empty();

    public Optional<Slot<String>> getPeriodType() {return this.period_type; }

    /**
     * null clears the field through ofNullable rather than storing null.
     */
    public MenstrualPeriod setPeriodType(Slot<String> value) {
        this.period_type = Optional.ofNullable(value);
        return this;
    }

    private Optional<Slot<Miai.Duration>> duration = Optional.empty();

    public Optional<Slot<Miai.Duration>> getDuration() {return this.duration; }

    public MenstrualPeriod setDuration(Slot<Miai.Duration> value) {
        this.duration = Optional.ofNullable(value);
        return this;
    }

    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

    public Optional<Slot<Miai.Datetime>> getDatetime() {return this.datetime; }

    public MenstrualPeriod setDatetime(Slot<Miai.Datetime> value) {
        this.datetime = Optional.ofNullable(value);
        return this;
    }

    /**
     * Numeric slot decoded with Double.class rather than a Miai type.
     */
    private Optional<Slot<Double>> circle = Optional.empty();

    public Optional<Slot<Double>> getCircle() {return this.circle; }

    public MenstrualPeriod setCircle(Slot<Double> value) {
        this.circle = Optional.ofNullable(value);
        return this;
    }

    /**
     * Example: input with only "circle" and "duration" keys fills those two fields and leaves
     * period_type and datetime empty. className plays no part in the result.
     */
    public static MenstrualPeriod read(JsonNode jsonNode, Optional<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            MenstrualPeriod out = new MenstrualPeriod();
            if (jsonNode.has("period_type")) {
                out.setPeriodType(IntentUtils.readSlot(jsonNode.get("period_type"), String.class));
            }
            if (jsonNode.has("duration")) {
                out.setDuration(IntentUtils.readSlot(jsonNode.get("duration"), Miai.Duration.class));
            }
            if (jsonNode.has("datetime")) {
                out.setDatetime(IntentUtils.readSlot(jsonNode.get("datetime"), Miai.Datetime.class));
            }
            if (jsonNode.has("circle")) {
                out.setCircle(IntentUtils.readSlot(jsonNode.get("circle"), Double.class));
            }
        return out;
    }

    /**
     * Each value is cast to a raw Slot before writeSlot; keys come out in the order period_type,
     * duration, datetime, circle.
     */
    public static JsonNode write(MenstrualPeriod o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
        if (o.period_type.isPresent()) { jsonNode.set("period_type", IntentUtils.writeSlot((Slot) o.period_type.get())); }
        if (o.duration.isPresent()) { jsonNode.set("duration", IntentUtils.writeSlot((Slot) o.duration.get())); }
        if (o.datetime.isPresent()) { jsonNode.set("datetime", IntentUtils.writeSlot((Slot) o.datetime.get())); }
        if (o.circle.isPresent()) { jsonNode.set("circle", IntentUtils.writeSlot((Slot) o.circle.get())); }
        return jsonNode;
    }
    public MenstrualPeriod() {}

    /**
     * Unchecked cast of a fresh general to T, so every call returns a new object.
     */
    @Override
    public T entityType() { return (T) new general(); }


}
