/*
 * Reads and writes a daytime-running-lights intent that carries no slots of its own; all of its
 * data lives in the entity type. read resolves that type with IntentUtils.readEntityType under the
 * name "DaytimeRunningLights". write returns exactly what IntentUtils.writeEntityType produces for
 * it. The two nested entity types each hold a single required Integer slot under the JSON key
 * "value".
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

public class DaytimeRunningLights<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Set by the one-argument constructor or by setEntityType. The no-argument constructor leaves
     * it null.
     */
    @Required
    private T entity_type;

    public DaytimeRunningLights() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public DaytimeRunningLights setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DaytimeRunningLights(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type holding a required integer slot. Unlike the optional fields elsewhere in these
     * intents, it is not wrapped in Optional, so it is null until set through the constructor, the
     * setter or read.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightnessLevel() {
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        /**
         * Reads "value" without a has check, because the slot is required. Integer.class tells
         * readSlot what type the slot holds.
         */
        public static brightnessLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel result = new brightnessLevel();
            result.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return result;
        }

        /**
         * Always writes the "value" key, mirroring read, which always looks it up.
         */
        public static ObjectNode write(brightnessLevel value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("value", IntentUtils.writeSlot(value.value));
            return node;
        }
    }

    /**
     * Same shape and JSON layout as brightnessLevel: one required Integer slot under "value", read
     * and written unconditionally.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public brightness() {
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public static brightness read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightness result = new brightness();
            result.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return result;
        }

        public static ObjectNode write(brightness value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("value", IntentUtils.writeSlot(value.value));
            return node;
        }
    }

    /**
     * The entity type is the whole payload, so nothing beyond readEntityType is taken from the
     * node.
     */
    public static com.xiaomi.ai.api.intent.domain.DaytimeRunningLights read(JsonNode node, Optional<String> cls) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DaytimeRunningLights result =
            new DaytimeRunningLights(IntentUtils.readEntityType(node, "DaytimeRunningLights", cls));
        return result;
    }

    /**
     * The output is exactly the entity-type object, with no extra keys added.
     */
    public static JsonNode write(DaytimeRunningLights value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        return node;
    }
}
