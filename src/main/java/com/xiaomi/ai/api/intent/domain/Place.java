/*
 * Models a place as one optional Miai.Location slot under "name", with no stored entity type;
 * entityType() always reports a new general. read creates an empty Place and fills name only when
 * the key exists. write builds a fresh object instead of calling writeEntityType, and adds name
 * only when it is set.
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

public class Place<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<Miai.Location>> name = Optional.empty();

    @Override
    public T entityType() {
        // Each call returns a new general instance with an unchecked cast to T; nothing is stored
        // or taken from JSON.
        return (T) new general();
    }

    public Optional<Slot<Miai.Location>> getName() {
        return name;
    }

    public Place setName(Slot<Miai.Location> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public static Place read(JsonNode node, Optional<String> valueName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Place ret = new Place(
        );
        if (node.has("name")) {
            ret.setName(IntentUtils.readSlot(node.get("name"), Miai.Location.class));
        }
        return ret;
    }

    public static JsonNode write(Place value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Starts from an empty object, so the output can hold at most the single "name" key.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (value.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) value.name.get()));
        }
        return node;
    }

}
