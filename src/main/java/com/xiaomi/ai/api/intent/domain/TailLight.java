/*
 * Intention entity for a tail light that stores only a required entity type. read resolves the
 * type through IntentUtils.readEntityType under the name "TailLight", and write serialises it back
 * through writeEntityType. The nested brightness and brightnessLevel classes are entity types of
 * identical shape: each holds one required integer slot under the JSON key value, read and written
 * with no presence check. entityType returns the stored type, not a fresh general.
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

public class TailLight<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Set by the one-argument constructor that read calls. It stays null after the no-argument
     * constructor.
     */
    @Required
    private T entity_type;

    public TailLight() {
    }

    public static TailLight read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new TailLight(IntentUtils.readEntityType(json, "TailLight", defaultEntityType));
    }

    public static JsonNode write(TailLight instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode json = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);
        return json;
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
    public TailLight setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public TailLight(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type carrying one integer slot named value; only its class tells it apart from
     * brightnessLevel.
     */
    public static class brightness implements EntityType {
        @Required
        private Slot<Integer> value;

        public static brightness read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightness instance = new brightness();
            {
                // No has check here, unlike optional slots, because value is @Required. A JSON
                // object without value hands readSlot the null that json.get returns.
                instance.setValue(IntentUtils.readSlot(json.get("value"), Integer.class));
            }
            return instance;
        }

        public static ObjectNode write(brightness instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            {
                // Set unconditionally, so the output always has a value key, even when the slot
                // was never assigned.
                json.set("value",IntentUtils.writeSlot(instance.value));
            }
            return json;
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

        public brightness() {
        }

        /**
         * Same as new brightness().setValue(value), without the intermediate call.
         */
        public brightness(Slot<Integer> value) {
            this.value = value;
        }
    }

    /**
     * Same layout and JSON key as brightness; read and write differ only in the class they build.
     */
    public static class brightnessLevel implements EntityType {
        @Required
        private Slot<Integer> value;

        public static brightnessLevel read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            brightnessLevel instance = new brightnessLevel();
            {
                // Read unconditionally, as for brightness, since the slot is required.
                instance.setValue(IntentUtils.readSlot(json.get("value"), Integer.class));
            }
            return instance;
        }

        public static ObjectNode write(brightnessLevel instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            {
                // The value key is always set, whether or not the slot was assigned.
                json.set("value",IntentUtils.writeSlot(instance.value));
            }
            return json;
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

        public brightnessLevel() {
        }

        public brightnessLevel(Slot<Integer> value) {
            this.value = value;
        }
    }
}
