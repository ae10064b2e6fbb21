/*
 * Models an intent entity with no top-level slots, only an entity-type object read and written
 * through IntentUtils under the class name "Ihc". Its two nested entity types, brightnessLevel and
 * brightness, each hold a single required integer slot under the key value. Unlike the optional
 * slots used elsewhere, that slot is stored directly rather than inside an Optional, and it is
 * read and written with no presence check.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public class Ihc<T extends EntityType> extends IntentionEntity<T, general> {
    // Reads only the entity type; any other keys at this level are ignored.
    @SuppressWarnings("unchecked")
    public static Ihc read(JsonNode node, Optional<String> entityType) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Ihc entity = new Ihc(IntentUtils.readEntityType(node,
                "Ihc", entityType));
        return entity;
    }

    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public static JsonNode write(Ihc entity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // entity_type must be set before this call; no slots are added after the entity-type
        // fields.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return node;
    }

    public Ihc(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    private T entity_type;

    // value is @Required. read calls node.get("value") with no has() check, so a node without the
    // key hands null to readSlot instead of leaving the slot empty.
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public static brightnessLevel read(JsonNode node) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            brightnessLevel entity = new brightnessLevel();
            entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return entity;
        }

        @SuppressWarnings({"WeakerAccess", "unchecked"})
        public static ObjectNode write(brightnessLevel entity) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // Written unconditionally. After the no-arg constructor, if setValue was never called,
            // writeSlot receives null.
            node.put("value", IntentUtils.writeSlot(entity.value));
            return node;
        }

        /**
         * Sets the required slot at construction, for building an instance directly rather than
         * through read.
         */
        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        public brightnessLevel() {
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        /**
         * Stores the argument as given, null included; there is no Optional here to mark absence.
         */
        @Required
        public brightnessLevel setValue(Slot<Integer> newValue) {
            value = newValue;
            return this;
        }
    }

    // Same shape and JSON key as brightnessLevel; only the class differs, and the class is what
    // distinguishes the two entity types.
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public static brightness read(JsonNode node) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            brightness entity = new brightness();
            entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return entity;
        }

        @SuppressWarnings({"WeakerAccess", "unchecked"})
        public static ObjectNode write(brightness entity) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.put("value", IntentUtils.writeSlot(entity.value));
            return node;
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public brightness() {
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightness setValue(Slot<Integer> newValue) {
            value = newValue;
            return this;
        }
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    // Leaves entity_type null; call setEntityType before write.
    public Ihc() {
    }

    // Returns this so a chain can set the entity type right after the no-arg constructor.
    @Required
    public Ihc setEntityType(T newEntityType) {
        entity_type = newEntityType;
        return this;
    }
}
