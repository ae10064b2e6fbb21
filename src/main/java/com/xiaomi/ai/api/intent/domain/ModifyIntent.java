/*
 * Converts a modify intent entity that has an optional keyword slot but no stored entity type.
 * read never consults entity_name or readEntityType, and write starts from a fresh empty object
 * rather than an entity-type node.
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

public class ModifyIntent<T extends EntityType> extends IntentionEntity<T, general> {

    private Optional<Slot<String>> keyword = Optional.empty();

    public static ModifyIntent read(JsonNode node, Optional<String> entity_name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Only keyword is taken from the node; if the key is absent, keyword stays empty.
        ModifyIntent entity = new ModifyIntent();
        if (node.has("keyword")) {
            entity.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }
        return entity;
    }

    public static JsonNode write(ModifyIntent entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
        if (entity.keyword.isPresent()) {
            // The raw parameter type erases the Optional, so get returns Object and is cast to
            // Slot.
            objectNode.set("keyword", IntentUtils.writeSlot((Slot) entity.keyword.get()));
        }
        return objectNode;
    }

    @Override
    public T entityType() {
        // Nothing is stored, so a new general is built on each call and cast unchecked to T.
        return (T) new general();
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public ModifyIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

}
