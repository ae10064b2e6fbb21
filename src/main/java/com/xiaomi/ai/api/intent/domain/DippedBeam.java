/*
 * Maps a dipped-beam intent entity to and from JSON. All of its data lives in the entity type: the
 * outer class has no slots, so read only resolves the entity type and write only returns that
 * type's node. Each of the three nested types holds one required integer slot under the key value.
 * That slot is read without first checking that the key exists and written without checking that
 * the slot is set.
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
 * Same generic form as the other domain entities: T is the carried nested entity type, paired with
 * general.
 */
public class DippedBeam<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public DippedBeam() {
    }

    public DippedBeam(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Delegates entirely to readEntityType with the domain name "DippedBeam"; there are no outer
     * keys to inspect.
     */
    public static DippedBeam read(JsonNode data, Optional<String> typeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DippedBeam dippedbeam = new DippedBeam(IntentUtils.readEntityType(data, "DippedBeam", typeName));
        return dippedbeam;
    }

    /**
     * Nothing is added to the node, so the output is exactly what writeEntityType returns for
     * entity_type.
     */
    public static JsonNode write(DippedBeam model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType yields a ObjectNode for this entity type.
        ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(model.entity_type);
        return root;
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
    public DippedBeam setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Unlike the Optional-backed types elsewhere, value is a bare Slot. It stays null after the
     * no-argument constructor until setValue or the one-argument constructor supplies it.
     */
    public static class height implements EntityType {
        @Required
        private Slot<Integer> value;

        public height() {
        }

        public height(Slot<Integer> value) {
            this.value = value;
        }

        public static height read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            height height = new height();
            // There is no has check here. For a missing key, Jackson's get returns null, and that
            // null is what reaches readSlot.
            height.setValue(IntentUtils.readSlot(data.get("value"), Integer.class));
            return height;
        }

        public static ObjectNode write(height model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            // model.value goes to writeSlot as it stands, null included when the slot was never
            // set.
            root.set("value", IntentUtils.writeSlot(model.value));
            return root;
        }

        @Required
        public Slot<Integer> getValue() {
            return this.value;
        }

        /**
         * Stores the slot with no Optional wrapping, so null is kept as null, and the setter
         * returns this for chaining.
         */
        @Required
        public height setValue(Slot<Integer> value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Same required-integer layout as height, under the same key value.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightnessLevel() {
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }

        public static brightnessLevel read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel brightnesslevel = new brightnessLevel();
            // As in height, data.get yields null for an absent key, and that is passed on to
            // readSlot.
            brightnesslevel.setValue(IntentUtils.readSlot(data.get("value"), Integer.class));
            return brightnesslevel;
        }

        public static ObjectNode write(brightnessLevel model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("value", IntentUtils.writeSlot(model.value));
            return root;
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
     * Identical in layout to brightnessLevel; the two differ only by class, so which one is chosen
     * as T is all that separates them.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public brightness() {
        }

        public brightness(Slot<Integer> value) {
            this.value = value;
        }

        public static brightness read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightness brightness = new brightness();
            brightness.setValue(IntentUtils.readSlot(data.get("value"), Integer.class));
            return brightness;
        }

        public static ObjectNode write(brightness model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("value", IntentUtils.writeSlot(model.value));
            return root;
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
