/*
 * Models an entity whose payload is a required entity type, with two entity types declared here:
 * brightness and brightnessLevel. Each holds one required Slot<Integer> under the JSON key
 * "value". Static read passes the JSON context, the name "OutlineMarkerLamp" and the matched
 * string to IntentUtils.readEntityType, and stores the result as entity_type. Static write hands
 * entity_type to IntentUtils.writeEntityType. The nested types have their own static read and
 * write, which map "value" to a slot and back through IntentUtils.readSlot and writeSlot.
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

/**
 * 描边灯
 */
public class OutlineMarkerLamp<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * The only state of the outer class, so write emits exactly what writeEntityType produces for
     * it. It is null after the no-arg constructor until setEntityType is called.
     */
    @Required
    private T entity_type;

    // brightness
    public static class brightness implements EntityType {

        @Required
        private Slot<Integer> value;

        public static brightness read(JsonNode context) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            brightness entityType = new brightness();
            // There is no has() check here. A missing "value" key makes context.get return null,
            // and that null goes straight to readSlot.
            entityType.setValue(IntentUtils.readSlot(context.get("value"), Integer.class));
            return entityType;
        }

        public static ObjectNode write(brightness entityType)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            // Written as is, even when value is null, since the field is required and never
            // wrapped in Optional.
            entityTypeNode.put("value", IntentUtils.writeSlot(entityType.value));
            return entityTypeNode;
        }

        public brightness() {
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }
    }

    // brightnessLevel
    public static class brightnessLevel implements EntityType {

        @Required
        private Slot<Integer> value;

        public static brightnessLevel read(JsonNode context) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            brightnessLevel entityType = new brightnessLevel();
            // Read the same way as in brightness: without a presence check, so a missing key hands
            // null to readSlot.
            entityType.setValue(IntentUtils.readSlot(context.get("value"), Integer.class));
            return entityType;
        }

        public static ObjectNode write(brightnessLevel entityType)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            entityTypeNode.put("value", IntentUtils.writeSlot(entityType.value));
            return entityTypeNode;
        }

        public brightnessLevel() {
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }
    }

    public static OutlineMarkerLamp read(JsonNode context, Optional<String> matchedString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The result is a raw OutlineMarkerLamp because the concrete T is whatever readEntityType
        // returns. matchedString is passed on unchanged.
        return new OutlineMarkerLamp(IntentUtils.readEntityType(context, "OutlineMarkerLamp", matchedString));
    }

    public static JsonNode write(OutlineMarkerLamp node)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return a JSON object; any other node type throws
        // ClassCastException here. No further keys are added because entity_type is the only
        // field.
        ObjectNode rootNode = (ObjectNode) IntentUtils.writeEntityType(node.entity_type);
        return rootNode;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public OutlineMarkerLamp() {
    }

    public OutlineMarkerLamp(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public OutlineMarkerLamp setEntityType(T entity_type) {
        // Returns this so that setters can be chained after construction.
        this.entity_type = entity_type;
        return this;
    }
}
