/*
 * Carries one optional Datetime slot under the key "datetime". read sets it only when the key is
 * present, and write emits it only when the Optional is present, so reading {} and writing it back
 * gives {}. entityType always answers a new general instance.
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

public class ScheduleIntent<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Set to empty at declaration, so write can call isPresent on an instance made by the implicit
     * constructor.
     */
    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();

    public static ScheduleIntent read(JsonNode node, Optional<String> optional) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ScheduleIntent scheduleIntent = new ScheduleIntent();
        if (node.has("datetime")) {
            // Any other keys in the node are ignored.
            scheduleIntent.setDatetime(IntentUtils.readSlot(node.get("datetime"), Miai.Datetime.class));
        }
        return scheduleIntent;
    }

    public static JsonNode write(ScheduleIntent<?> scheduleIntent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
        if (scheduleIntent.datetime.isPresent()) {
            ret.set("datetime", IntentUtils.writeSlot(scheduleIntent.datetime.get()));
        }
        return ret;
    }

    @Override
    public T entityType() {
        // The cast to T is unchecked and erased, so it never fails at this point.
        return (T) new general();
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    public ScheduleIntent setDatetime(Slot<Miai.Datetime> slot) {
        this.datetime = Optional.ofNullable(slot);
        return this;
    }
}
