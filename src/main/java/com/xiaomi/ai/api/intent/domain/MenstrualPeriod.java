package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * All four fields are optional; no entity type field is kept, and entityType() always returns a
 * new general.
 */
public class MenstrualPeriod<T extends EntityType> extends IntentionEntity<T, general> {
    private a_2<Slot<String>> period_type = a_2.a();

    public a_2<Slot<String>> getPeriodType() {return this.period_type; }

    public MenstrualPeriod setPeriodType(Slot<String> value) {
        this.period_type = a_2.e(value);
        return this;
    }

    private a_2<Slot<Miai.Duration>> duration = a_2.a();

    public a_2<Slot<Miai.Duration>> getDuration() {return this.duration; }

    public MenstrualPeriod setDuration(Slot<Miai.Duration> value) {
        this.duration = a_2.e(value);
        return this;
    }

    private a_2<Slot<Miai.Datetime>> datetime = a_2.a();

    public a_2<Slot<Miai.Datetime>> getDatetime() {return this.datetime; }

    public MenstrualPeriod setDatetime(Slot<Miai.Datetime> value) {
        this.datetime = a_2.e(value);
        return this;
    }

    /**
     * Circle is a Double slot, unlike the Miai slot types beside it.
     */
    private a_2<Slot<Double>> circle = a_2.a();

    public a_2<Slot<Double>> getCircle() {return this.circle; }

    public MenstrualPeriod setCircle(Slot<Double> value) {
        this.circle = a_2.e(value);
        return this;
    }

    /**
     * className is unused; each key is read only if present.
     */
    public static MenstrualPeriod read(JsonNode jsonNode, a_2<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            MenstrualPeriod out = new MenstrualPeriod();
            if (jsonNode.t("period_type")) {
                out.setPeriodType(IntentUtils.readSlot(jsonNode.r("period_type"), String.class));
            }
            if (jsonNode.t("duration")) {
                out.setDuration(IntentUtils.readSlot(jsonNode.r("duration"), Miai.Duration.class));
            }
            if (jsonNode.t("datetime")) {
                out.setDatetime(IntentUtils.readSlot(jsonNode.r("datetime"), Miai.Datetime.class));
            }
            if (jsonNode.t("circle")) {
                out.setCircle(IntentUtils.readSlot(jsonNode.r("circle"), Double.class));
            }
        return out;
    }

    public static JsonNode write(MenstrualPeriod o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
        // The raw Slot cast matches writeSlot's parameter; only present fields are emitted.
        if (o.period_type.c()) { jsonNode.S("period_type", IntentUtils.writeSlot((Slot) o.period_type.b())); }
        if (o.duration.c()) { jsonNode.S("duration", IntentUtils.writeSlot((Slot) o.duration.b())); }
        if (o.datetime.c()) { jsonNode.S("datetime", IntentUtils.writeSlot((Slot) o.datetime.b())); }
        if (o.circle.c()) { jsonNode.S("circle", IntentUtils.writeSlot((Slot) o.circle.b())); }
        return jsonNode;
    }
    public MenstrualPeriod() {}

    @Override
    public T entityType() { return (T) new general(); }


}
