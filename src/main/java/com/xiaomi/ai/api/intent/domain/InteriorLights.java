/*
 * Represents an interior-lights entity whose whole content is its required entity type, with two
 * nested type variants that each carry one required integer slot. read delegates entirely to
 * IntentUtils.readEntityType, passing the name InteriorLights and the caller's hint, and wraps the
 * result. write hands the stored type back to IntentUtils.writeEntityType and adds no slot of its
 * own, so the JSON is exactly what the entity type produces.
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

public class InteriorLights<T extends EntityType> extends IntentionEntity<T,
        general> {
    /**
     * Both entityType and getEntityType return this field and write serialises it directly; an
     * instance built with the no-argument constructor and never given a type holds null here.
     */
    @Required
    private T entity_type;

    public InteriorLights() {
    }

    public static InteriorLights
    read(JsonNode node, Optional<String> hint) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new InteriorLights(IntentUtils.readEntityType(node, "InteriorLights", hint));
    }

    public static JsonNode write(InteriorLights entity) throws
            InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The cast assumes writeEntityType yields an object node; any other node kind raises
        // ClassCastException at this point.
        return (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public InteriorLights setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public InteriorLights(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The two nested variants, brightnessLevel and brightness, have the same structure and JSON
     * shape, a single value key holding an integer slot, and differ only in their class.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        public static brightnessLevel
        read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel ret = new brightnessLevel();
            // value is required, so it is read without a has check; when the key is missing,
            // Jackson's get returns null and readSlot receives that null.
            ret.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return ret;
        }

        public static ObjectNode write(brightnessLevel entity) throws
                InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // The value key is written on every call, even if the slot was never set.
            node.put("value", IntentUtils.writeSlot(entity.value));
            return node;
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

        /**
         * Equivalent to the no-argument constructor followed by setValue.
         */
        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }

    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        public static brightness
        read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightness ret = new brightness();
            ret.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            return ret;
        }

        public static ObjectNode write(brightness entity) throws
                InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.put("value", IntentUtils.writeSlot(entity.value));
            return node;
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
    }
}
