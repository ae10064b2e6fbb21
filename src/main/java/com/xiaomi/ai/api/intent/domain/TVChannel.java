/*
 * Intention entity for a channel with two optional slots, an integer number and a string name.
 * read fills only the slots whose keys appear in the JSON, and write emits only the slots that are
 * present. A missing key therefore stays missing after a round trip instead of turning into a null
 * entry. Its entity type is a fresh general.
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

public class TVChannel<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts empty, so write leaves out the number key until read or setNumber fills it.
     */
    private Optional<Slot<Integer>> number = Optional.empty();
    private Optional<Slot<String>> name = Optional.empty();

    public TVChannel() {
    }

    public static TVChannel read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        TVChannel instance = new TVChannel();
        // The has check keeps a missing key away from readSlot; for example, input holding only
        // name sets name and leaves number empty.
        if (json.has("number")) {
            instance.setNumber(IntentUtils.readSlot(json.get("number"), Integer.class));
        }
        if (json.has("name")) {
            instance.setName(IntentUtils.readSlot(json.get("name"), String.class));
        }
        return instance;
    }

    /**
     * Each key is written only when its Optional is present, so an untouched instance serialises
     * to {}.
     */
    public static JsonNode write(TVChannel<?> instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        if (instance.number.isPresent()) {
            json.set("number", IntentUtils.writeSlot(instance.number.get()));
        }
        if (instance.name.isPresent()) {
            json.set("name", IntentUtils.writeSlot(instance.name.get()));
        }
        return json;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    public Optional<Slot<Integer>> getNumber() {
        return this.number;
    }

    /**
     * Wrapped with ofNullable, so passing null empties the slot and write then drops name. Returns
     * this for chaining.
     */
    public TVChannel setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public TVChannel setNumber(Slot<Integer> number) {
        this.number = Optional.ofNullable(number);
        return this;
    }
}
