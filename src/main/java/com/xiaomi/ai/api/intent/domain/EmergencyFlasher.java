/*
 * Maps an emergency-flasher intent to and from JSON, where the whole content is the entity type.
 * read hands the node to IntentUtils.readEntityType and wraps the result, and write returns what
 * IntentUtils.writeEntityType produces for it. brightnessLevel and brightness are EntityType
 * variants that each hold one required integer slot under the key "value" and convert it with
 * their own static read and write.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class EmergencyFlasher<T extends EntityType> extends IntentionEntity<T, general> {
    @Required private T entity_type;

    public static class brightnessLevel implements EntityType {
        /**
         * Required, so it is a plain Slot rather than an Optional; the no-argument constructor
         * leaves it null.
         */
        @Required private Slot<Integer> value;

        public static ObjectNode write(brightnessLevel entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // Written with no presence check, so the slot is expected to be set before write is
            // called.
            node.set("value", IntentUtils.writeSlot(entity.value));
            return node;
        }

        public static brightnessLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel entity = new brightnessLevel();
            // Read without a has check because the slot is required; if the key is absent,
            // JsonNode.get returns null and that null is what readSlot receives.
            entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return entity;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        public brightnessLevel() {
        }
    }

    /**
     * Has the same shape as brightnessLevel and differs only in class, so the chosen class is what
     * distinguishes the two in an intent.
     */
    public static class brightness implements EntityType {
        @Required private Slot<Integer> value;

        public static ObjectNode write(brightness entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("value", IntentUtils.writeSlot(entity.value));
            return node;
        }

        public static brightness read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightness entity = new brightness();
            entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return entity;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public brightness() {
        }
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public static EmergencyFlasher read(JsonNode node, Optional<String> parentDomain) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Only the entity type is taken from the node; no other keys are read.
        return new EmergencyFlasher(IntentUtils.readEntityType(node, "EmergencyFlasher", parentDomain));
    }

    public static JsonNode write(EmergencyFlasher entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The output is exactly the entity-type node with no keys added, mirroring read.
        return (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    }

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public EmergencyFlasher() {
    }

    public EmergencyFlasher(T entityType) {
        this.entity_type = entityType;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public EmergencyFlasher setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
}
