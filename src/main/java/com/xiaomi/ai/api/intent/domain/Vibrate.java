/*
 * Represents a vibrate entity with one optional delay slot of Miai.Duration. The slot is read only
 * when the node has a delay key and written only when it is present. No entity type is stored;
 * entityType returns a new general instance per call, and write emits at most the delay key.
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

public class Vibrate<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<Miai.Duration>> delay = Optional.empty();

    public static Vibrate read(JsonNode node, Optional<String> rule) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Vibrate entity = new Vibrate<>();
        // Keys other than delay are ignored, as is the rule argument.
        if(node.has("delay")) {
            entity.setDelay(IntentUtils.readSlot(node.get("delay"), Miai.Duration.class));
        }
        return entity;
    }

    public static JsonNode write(Vibrate entity) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if(entity.delay.isPresent()) {
            node.set("delay", IntentUtils.writeSlot((Slot) entity.delay.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        // The cast is unchecked, so the result fits only callers whose T is general.
        return (T)new general();
    }

    public Optional<Slot<Miai.Duration>> getDelay() { return this.delay; }

    public Vibrate setDelay(Slot<Miai.Duration> value) {
        this.delay = Optional.ofNullable(value);
        return this;
    }
}
