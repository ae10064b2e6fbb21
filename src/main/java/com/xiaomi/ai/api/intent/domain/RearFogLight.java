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

public class RearFogLight<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Shared by entityType and getEntityType. It is null until set, whether by the one-argument
     * constructor or by setEntityType.
     */
    @Required
    private T entity_type;

    public RearFogLight(T entity_type) {
        this.entity_type = entity_type;
    }

    public RearFogLight() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * The returned object is raw-typed. Which variant it holds depends only on what readEntityType
     * returns for this node and breakWhenUnknown.
     */
    public static RearFogLight read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new RearFogLight(IntentUtils.readEntityType(jsonNode, "RearFogLight", breakWhenUnknown));
    }

    public static JsonNode write(RearFogLight data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Nothing besides the variant is serialized. A non-ObjectNode result from writeEntityType
        // makes the cast throw ClassCastException.
        return (ObjectNode)IntentUtils.writeEntityType(data.entity_type);
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public RearFogLight setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        public brightnessLevel() {
        }

        
        /**
         * The entity is built empty and then filled. A missing "value" key gives null from
         * jsonNode.get, and readSlot receives that null.
         */
        public static brightnessLevel read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel entity = new brightnessLevel();
            entity.setValue(IntentUtils.readSlot(jsonNode.get("value"), Integer.class));
            return entity;
        }

        public static ObjectNode write(brightnessLevel data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // A fresh node from the shared IntentUtils.objectMapper, holding only "value".
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("value", IntentUtils.writeSlot(data.value));
            return objectNode;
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
    }

    /**
     * Mirrors brightnessLevel field for field; a different class is kept so the variant kind can
     * be told apart.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public brightness() {
        }

        
        public static brightness read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightness entity = new brightness();
            entity.setValue(IntentUtils.readSlot(jsonNode.get("value"), Integer.class));
            return entity;
        }

        public static ObjectNode write(brightness data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("value", IntentUtils.writeSlot(data.value));
            return objectNode;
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
    }
}
