/*
 * Intent entity for a taxi request with one optional user_name slot, converted to and from JSON by
 * the static read and write pair. No entity type is stored: entityType builds a general value on
 * every call. write emits the user_name key only when the slot is present, so an empty instance
 * writes an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Taxi<T extends EntityType> extends IntentionEntity<T ,general> {
    private Optional<Slot<String>> user_name;

    /**
     * Default constructor for the domain
     */
    public Taxi() {
        user_name = Optional.empty();

    }

    /**
     * @return the value for the field user_name
     */
    public Optional<Slot<String>> getUserName() {
        return user_name;
    }

    /**
     * Set the values for the field user_name
     * @param user_name
     */
    public Taxi setUserName(Slot<String> user_name) {
        this.user_name = Optional.ofNullable(user_name);
        return this;
    }

    /**
     * The name parameter plays no part here. A missing user_name key leaves the slot empty.
     */
    public static Taxi read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Taxi result = new Taxi();
        if (node.has("user_name")) {
            result.setUserName(IntentUtils.readSlot(node.get("user_name"), String.class));
        }
        return result;
    }
    public static JsonNode write(Taxi<?> target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();
        if (target.user_name.isPresent()) {
            result.set("user_name", IntentUtils.writeSlot(target.user_name.get()));
        }
        return result;
    }

    @Override
    public T entityType() {
        // Each call returns a fresh general instance through an unchecked cast to T.
        return (T) new general();
    }
}
