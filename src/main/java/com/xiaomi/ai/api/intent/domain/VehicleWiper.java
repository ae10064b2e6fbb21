/*
 * Models a vehicle wiper entity and converts it between Jackson JSON trees and typed slots. read
 * resolves the entity type from the node under the key "VehicleWiper" and the rule, then copies an
 * optional position slot. write reverses this, starting from the serialized entity type and adding
 * position when it is present. The nested mode and speed types are entity-type payloads with their
 * own read/write pairs, and WiperMode maps wire strings to constants and back.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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

public class VehicleWiper<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Wire names equal the constant names, and the ids run from -1 for UNKNOWN to 2 for CLEAN; the
     * ids are reachable only through getId.
     */
    public enum WiperMode {
        @JsonEnumDefaultValue UNKNOWN(-1, "UNKNOWN"),
        FAST(0, "FAST"),
        SLOW(1, "SLOW"),
        CLEAN(2, "CLEAN");

        private int id;
        private String name;

        private WiperMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Scans the constants comparing names with equals, so matching is case-sensitive. A null
         * or unmatched input such as "MEDIUM" or "fast" returns values()[0], which is UNKNOWN. The
         * result is never null here because four constants exist.
         */
        public static WiperMode find(String name) {
            for (WiperMode entity : WiperMode.values()) {
                if (entity.name.equals(name)) {
                    return entity;
                }
            }
            // Unmatched names fall back to the first constant.
            return WiperMode.values().length > 0 ? WiperMode.values()[0] : null;
        }

        public static WiperMode read(String name) {
            return WiperMode.find(name);
        }

        /**
         * The argument must be non-null because getName is called on it directly. For example,
         * write(FAST) returns "FAST", which find maps back to FAST.
         */
        public static String write(WiperMode entity) {
            return entity.getName();
        }

        public int getId() { return id; }
        public String getName() { return name; }
    }

    public static class mode implements EntityType {
        @Required
        private Slot<WiperMode> name;

        public mode(Slot<WiperMode> name) { this.name = name; }
        public mode() { }

        public static mode read(JsonNode node) throws
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode entity = new mode();
            // Unlike speed, the name key is read without a has check, so a missing key hands
            // readSlot whatever node.get returns for it, which is null in Jackson.
            entity.setName(IntentUtils.readSlot(node.get("name"), WiperMode.class));
            return entity;
        }

        public static ObjectNode write(mode entity) throws
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.writeSlot(entity.name));
            return node;
        }

        @Required
        public Slot<WiperMode> getName() { return this.name; }
        @Required
        public mode setName(Slot<WiperMode> name) {
            this.name = name;
            return this;
        }
    }

    public static class speed implements EntityType {
        /**
         * Starts empty, so a speed read from JSON without a value key is written back without one.
         */
        private Optional<Slot<Integer>> value = Optional.empty();

        public static speed read(JsonNode node) 
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            speed entity = new speed();
            if (node.has("value")) {
                entity.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
            }
            return entity;
        }

        public static ObjectNode write(speed entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                node.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return node;
        }

        public Optional<Slot<Integer>> getValue() { return this.value; }
        public speed setValue(Slot<Integer> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Stays empty until read finds a position key or setPosition is called; write checks it to
     * decide whether to emit the key.
     */
    private Optional<Slot<VehiclePosition>> position = Optional.empty();
    @Required
    private T entity_type;

    public static VehicleWiper read(JsonNode node, Optional<String> rule) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type comes from IntentUtils using this class's key and the optional rule, so
        // the concrete T depends on the node's content; the raw VehicleWiper type leaves T
        // unchecked.
        VehicleWiper entity = new VehicleWiper<>(IntentUtils.readEntityType(node, "VehicleWiper", rule));
        if(node.has("position")) {
            entity.setPosition(IntentUtils.readSlot(node.get("position"), VehiclePosition.class));
        }
        return entity;
    }

    public static JsonNode write(VehicleWiper entity) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode. position is layered onto that
        // node, so ObjectNode.set replaces any position key the type's JSON already held.
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
        if(entity.position.isPresent()) {
            node.set("position", IntentUtils.writeSlot((Slot) entity.position.get()));
        }
        return node;
    }

    public VehicleWiper() { }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() { return this.entity_type; }

    public Optional<Slot<VehiclePosition>> getPosition() { return this.position; }

    @Required
    public VehicleWiper setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public VehicleWiper setPosition(Slot<VehiclePosition> value) {
        this.position = Optional.ofNullable(value);
        return this;
    }

    public VehicleWiper(T entityType) {
        this.entity_type = entityType;
    }
}
