/*
 * Carries a create intent with one optional keyword slot and a general entity type. read sets
 * keyword only when the node has that key, and write adds the key only when the slot is present,
 * so an absent keyword round-trips as an absent key.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class CreateIntent<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> keyword = Optional.empty();

    public static CreateIntent read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        CreateIntent intent = new CreateIntent<>();
        if (node.has("keyword")) {
            intent.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }

        return intent;
    }

    public static JsonNode write(CreateIntent entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        // The raw CreateIntent parameter makes getKeyword().get() an Object, hence the cast to
        // Slot before IntentUtils.writeSlot.
        if ((entity).getKeyword().isPresent()) {
            node.set("keyword", IntentUtils.writeSlot((Slot) (entity).getKeyword().get()));
        }

        return node;
    }

    @Override
    public T entityType() {
        // A new general is made on each call and cast unchecked to T.
        return (T) new general();
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public CreateIntent setKeyword(Slot<String> slot) {
        this.keyword = Optional.of(slot);
        return this;
    }
}
