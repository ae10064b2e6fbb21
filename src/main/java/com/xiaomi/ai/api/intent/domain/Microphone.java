/*
 * Models a Microphone intent whose only data is its entity type, converted to and from Jackson
 * JSON. The static read resolves the entity type through IntentUtils.readEntityType and passes it
 * to the one-argument constructor. The static write returns the node from
 * IntentUtils.writeEntityType unchanged. Of the nested entity types, frontPosition and
 * rearPosition carry nothing, while timer carries a required duration slot with its own read and
 * write.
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
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Microphone<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Has no fields: read ignores its JSON and write returns a new empty ObjectNode.
     */
    public static class frontPosition implements EntityType {
        public frontPosition() {
        }

        public static frontPosition read(JsonNode json) {
            return new frontPosition();
        }

        public static ObjectNode write(frontPosition obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class rearPosition implements EntityType {
        public rearPosition() {
        }

        public static rearPosition read(JsonNode json) {
            return new rearPosition();
        }

        public static ObjectNode write(rearPosition obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * This entity type carries one required Miai.Duration slot under the key "duration". It can be
     * built with a duration here, or empty through the no-argument constructor and then
     * setDuration.
     */
    public static class timer implements EntityType {
        public timer(Slot<Miai.Duration> duration) {
            this.duration = duration;
        }

        /**
         * read starts from the no-argument constructor, then reads "duration" without a has check,
         * so a missing key passes null from json.get to readSlot.
         */
        public static timer read(JsonNode json)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            timer obj = new timer();
            obj.setDuration(IntentUtils.readSlot(json.get("duration"), Miai.Duration.class));
            return obj;
        }

        public static ObjectNode write(timer obj)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            // Always writes the "duration" key; writeSlot decides how an unset slot is rendered.
            json.set("duration", IntentUtils.writeSlot(obj.getDuration()));
            return json;
        }

        @Required
        private Slot<Miai.Duration> duration;

        @Required
        public Slot<Miai.Duration> getDuration() {
            return duration;
        }

        @Required
        public timer setDuration(Slot<Miai.Duration> duration) {
            this.duration = duration;
            return this;
        }

        public timer() {
        }
    }

    public Microphone() {
    }

    /**
     * No slots are read, so every key in the JSON except what readEntityType consumes is ignored.
     */
    public static Microphone read(JsonNode json, Optional<String> optionalName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Microphone<EntityType> obj = new Microphone(IntentUtils.readEntityType(json, "Microphone", optionalName));
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static JsonNode write(Microphone obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode, and that node is the whole
        // output.
        ObjectNode json = (ObjectNode) IntentUtils.writeEntityType(obj.getEntityType());
        return json;
    }

    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Microphone setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * read uses this constructor; the no-argument one leaves entity_type null until setEntityType
     * runs.
     */
    public Microphone(T entity_type) {
        this.entity_type = entity_type;
    }
}
