/*
 * Models a screen-lock intention whose entity type is one of the nested EntityType classes, chosen
 * when IntentUtils.readEntityType reads the node under the name "ScreenLock". The outer class has
 * no slots of its own: read and write hand everything to the entity type, and write returns
 * whatever object writeEntityType produced. Each nested type supplies its own static read and
 * write. alwaysOnDisplay, pictorial and speedCamera are empty markers, auto requires one Datetime
 * slot, and sleep has two optional slots.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ScreenLock<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * This is the outer class's only state, and both entityType and getEntityType return it.
     */
    @Required
    private T entity_type;

    /**
     * Marker type with no fields: read ignores its input and write emits an empty object.
     */
    public static class alwaysOnDisplay implements EntityType {
        public static alwaysOnDisplay read(JsonNode jsonNode) {
            return new alwaysOnDisplay();
        }

        public static ObjectNode write(alwaysOnDisplay alwaysondisplay) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Entity type that carries a required Datetime slot under the key "datetime".
     */
    public static class auto implements EntityType {
        @Required
        private Slot<Miai.Datetime> datetime;

        public auto() {
        }

        public auto(Slot<Miai.Datetime> slot) {
            this.datetime = slot;
        }

        public static auto read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            auto auto = new auto();
            // Read without a has() check, so for a missing key JsonNode.get yields null and that
            // null reaches readSlot.
            auto.setDatetime(IntentUtils.readSlot(node.get("datetime"), Miai.Datetime.class));
            return auto;
        }

        public static ObjectNode write(auto autoType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            // Always written, since the slot is marked required.
            ret.set("datetime", IntentUtils.writeSlot(autoType.datetime));
            return ret;
        }

        @Required
        public Slot<Miai.Datetime> getDatetime() {
            return this.datetime;
        }

        @Required
        public auto setDatetime(Slot<Miai.Datetime> slot) {
            this.datetime = slot;
            return this;
        }
    }

    /**
     * Another field-less marker, serialized as an empty object.
     */
    public static class pictorial implements EntityType {
        public static pictorial read(JsonNode jsonNode) {
            return new pictorial();
        }

        public static ObjectNode write(pictorial pictorialType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class sleep implements EntityType {
        /**
         * Both fields start empty so write can test isPresent on a new instance, and read sets
         * only those whose key exists.
         */
        private Optional<Slot<Boolean>> is_never_lock = Optional.empty();
        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        /**
         * duration is read before is_never_lock, but the order has no effect because each value
         * lands in its own field.
         */
        public static sleep read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            sleep ret = new sleep();
            if (node.has("duration")) {
                ret.setDuration(IntentUtils.readSlot(node.get("duration"), Miai.Duration.class));
            }
            if (node.has("is_never_lock")) {
                ret.setIsNeverLock(IntentUtils.readSlot(node.get("is_never_lock"), Boolean.class));
            }
            return ret;
        }

        /**
         * For example, a sleep with only is_never_lock set writes an object holding just
         * "is_never_lock" and omits duration.
         */
        public static ObjectNode write(sleep sleepType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
            if (sleepType.duration.isPresent()) {
                ret.set("duration", IntentUtils.writeSlot(sleepType.duration.get()));
            }
            if (sleepType.is_never_lock.isPresent()) {
                ret.set("is_never_lock", IntentUtils.writeSlot(sleepType.is_never_lock.get()));
            }
            return ret;
        }

        public Optional<Slot<Miai.Duration>> getDuration() {
            return this.duration;
        }

        public Optional<Slot<Boolean>> getIsNeverLock() {
            return this.is_never_lock;
        }

        public sleep setDuration(Slot<Miai.Duration> slot) {
            this.duration = Optional.ofNullable(slot);
            return this;
        }

        public sleep setIsNeverLock(Slot<Boolean> slot) {
            this.is_never_lock = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * Field-less marker like alwaysOnDisplay and pictorial.
     */
    public static class speedCamera implements EntityType {
        public static speedCamera read(JsonNode jsonNode) {
            return new speedCamera();
        }

        public static ObjectNode write(speedCamera speedcamera) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * entity_type stays null until setEntityType is called.
     */
    public ScreenLock() {
    }

    public ScreenLock(T entity_type) {
        this.entity_type = entity_type;
    }

    public static ScreenLock read(JsonNode jsonNode, Optional<String> optional) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The raw constructor takes whatever readEntityType returns as the entity type, with no
        // further checks.
        return new ScreenLock(IntentUtils.readEntityType(jsonNode, "ScreenLock", optional));
    }

    public static JsonNode write(ScreenLock screenLock) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast does not change the value: the entity type's own object is returned as is.
        return (ObjectNode) IntentUtils.writeEntityType(screenLock.entity_type);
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
    public ScreenLock setEntityType(T t) {
        this.entity_type = t;
        // Returns this so the call can be chained.
        return this;
    }
}
