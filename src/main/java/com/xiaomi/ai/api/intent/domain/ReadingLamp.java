/*
 * Converts the ReadingLamp intent entity to and from Jackson JSON trees. The outer class holds one
 * required variant in entity_type. read has IntentUtils.readEntityType build that variant under
 * the name "ReadingLamp", and write hands it back to IntentUtils.writeEntityType. The nested
 * brightnessLevel and brightness variants each carry one integer slot under the JSON key "value".
 * Setters return this, so calls can be chained after the no-argument constructor.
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

public class ReadingLamp<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The one piece of state. entityType and getEntityType both return this same reference. It
     * stays null after the no-argument constructor until setEntityType is called.
     */
    @Required
    private T entity_type;

    public ReadingLamp(T entity_type) {
        this.entity_type = entity_type;
    }

    public ReadingLamp() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * readEntityType alone decides which variant to build from the node, the literal "ReadingLamp"
     * and breakWhenUnknown; its result is wrapped with no further checks.
     */
    public static ReadingLamp read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new ReadingLamp(IntentUtils.readEntityType(jsonNode, "ReadingLamp", breakWhenUnknown));
    }

    public static JsonNode write(ReadingLamp data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Only the variant is written, so its node is the whole output. The cast throws
        // ClassCastException if writeEntityType returns a node that is not an ObjectNode.
        return (ObjectNode)IntentUtils.writeEntityType(data.entity_type);
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public ReadingLamp setEntityType(T entity_type) {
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
         * jsonNode.get yields null when "value" is absent, and that null goes to readSlot
         * unchanged; a null jsonNode throws NullPointerException here.
         */
        public static brightnessLevel read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel entity = new brightnessLevel();
            entity.setValue(IntentUtils.readSlot(jsonNode.get("value"), Integer.class));
            return entity;
        }

        public static ObjectNode write(brightnessLevel data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            // The result always has exactly one key, "value", the same key read looks up.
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
     * Same shape as brightnessLevel, one integer slot under "value"; only the class itself tells
     * the two variants apart.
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
