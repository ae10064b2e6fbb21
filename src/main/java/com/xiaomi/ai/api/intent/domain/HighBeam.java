/*
 * Converts a high-beam intent between Jackson JSON and an entity that holds only an entity type,
 * resolved by IntentUtils under the literal "HighBeam". Neither read nor write touches any slots
 * at the top level. The nested brightness and brightnessLevel types each carry one required
 * Integer slot under the key "value", which is read and written without a presence check.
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

public class HighBeam<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Only readEntityType looks at the node; the caller's entityType hint is passed through to it.
     */
    public static HighBeam read(JsonNode node, Optional<String> entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        HighBeam entity = new HighBeam(IntentUtils.readEntityType(node, "HighBeam", entityType));

        return entity;
    }

    public static JsonNode write(HighBeam entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);

        return node;
    }


    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public HighBeam() {
    }


    @Override
    public T entityType() {
        return entity_type;
    }


    // entityType
    @Required
    private T entity_type;

    public HighBeam(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public HighBeam setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Holds its value in a plain Slot<Integer> rather than an Optional; the no-arg constructor
     * leaves it null.
     */
    public static class brightness implements EntityType {

        public static brightness read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            brightness entity = new brightness();

            // Jackson's get returns null when "value" is absent, and that null goes to readSlot
            // with Integer as the value class.
            JsonNode value = node.get("value");
            Slot value1 = IntentUtils.readSlot(value, Integer.class);
            entity.setValue(value1);

            return entity;
        }

        public static ObjectNode write(brightness entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            // Always written under "value", the same key read uses.
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.value);
            node.set("value", value);

            return node;
        }

        @Required
        private Slot<Integer> value;

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        public brightness setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        public brightness(){
        }

    }


    /**
     * Same shape and key as brightness, also reading "value" as Integer; only the class differs.
     */
    public static class brightnessLevel implements EntityType {

        public static brightnessLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            brightnessLevel entity = new brightnessLevel();

            JsonNode value = node.get("value");
            Slot value1 = IntentUtils.readSlot(value, Integer.class);
            entity.setValue(value1);

            return entity;
        }

        public static ObjectNode write(brightnessLevel entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            // Written without a presence check, so the value slot should be set before write is
            // called.
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.value);
            node.set("value", value);

            return node;
        }

        @Required
        private Slot<Integer> value;

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        @Required
        public brightnessLevel setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        public brightnessLevel(){
        }

    }


}
