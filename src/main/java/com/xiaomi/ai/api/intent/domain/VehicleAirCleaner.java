/*
 * Models a vehicle air-purifier intent entity whose outer class holds only the required
 * entity_type. read resolves the type from the "VehicleAirCleaner" literal and the alias, and
 * write returns the node built for that type with nothing added. The one nested type, mode,
 * requires both a cleaner mode name and a vehicle position.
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

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * Unlike VehicleAC, there are no shared slots, so all request data lives in the entity type.
 */
public class VehicleAirCleaner<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public VehicleAirCleaner() { }

    public VehicleAirCleaner(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The result depends wholly on what IntentUtils.readEntityType returns for this node and
     * alias.
     */
    public static VehicleAirCleaner read(JsonNode jsonNode, Optional<String> typeAlias) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        VehicleAirCleaner vehicleAirCleaner = new VehicleAirCleaner(IntentUtils.readEntityType(jsonNode, "VehicleAirCleaner", typeAlias));
        return vehicleAirCleaner;
    }

    public static JsonNode write(VehicleAirCleaner vehicleAirCleaner)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes an ObjectNode and throws ClassCastException otherwise; it is returned
        // without extra fields.
        ObjectNode answer = (ObjectNode) IntentUtils.writeEntityType(vehicleAirCleaner.entity_type);
        return answer;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required    
    public T getEntityType() {
        return entity_type;
    }

    @Required    
    public VehicleAirCleaner setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Both slots are required. read fetches each key without a has() check, so a missing key
     * passes null to readSlot, and write emits both unconditionally.
     */
    public static class mode implements EntityType {

        @Required
        private Slot<AirCleanerMode> name; 

        @Required
        private Slot<VehiclePosition> position; 

        public mode(final Slot<AirCleanerMode> name, final Slot<VehiclePosition> position) {
            this.name = name;
            this.position = position;
        }

        public static mode read(JsonNode jsonNode)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // name is read before position; a failure in the first readSlot call stops read before
            // position is touched.
            mode entity = new mode();
            entity.setName(IntentUtils.readSlot(jsonNode.get("name"), AirCleanerMode.class));
            entity.setPosition(IntentUtils.readSlot(jsonNode.get("position"), VehiclePosition.class));
            return entity;
        }

        public static ObjectNode write(mode entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            answer.set("name", IntentUtils.writeSlot(entity.name));
            // If position was never set, for example after the no-arg constructor, null is passed
            // to writeSlot.
            answer.set("position", IntentUtils.writeSlot(entity.position));
            return answer;
        }

        @Required
        public Slot<AirCleanerMode> getName() {
            return name;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        @Required
        public mode setName(final Slot<AirCleanerMode> name) {
            this.name = name;
            return this;
        }

        @Required
        public mode setPosition(final Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        public mode() { }

    }

    /**
     * UNKNOWN comes first with id -1 and carries Jackson's default-value marker.
     */
    public enum AirCleanerMode {

        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"), AUTO(0, "AUTO"), OPERATION(1, "OPERATION"), MUTE(2, "MUTE");

        private int id;

        private String name;

        private AirCleanerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive name scan. For example, find("MUTE") returns MUTE with id 2, while "mute"
         * or null falls back to UNKNOWN.
         */
        public static AirCleanerMode find(String name) {
            for (AirCleanerMode type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static AirCleanerMode read(String name) {
            return find(name);
        }

        /**
         * type must be non-null, since getName is called on it.
         */
        public static String write(AirCleanerMode type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }

}
