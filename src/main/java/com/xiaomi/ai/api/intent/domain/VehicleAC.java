/*
 * Models a vehicle air-conditioning intent entity and converts it to and from Jackson JSON trees.
 * The outer class keeps one optional position slot beside the required entity_type, and read and
 * write handle them the same way the other domain entities here do. The nested temperature, mode
 * and fanLevel types each hold one required slot that is read and written without a presence
 * check, while cold carries nothing. AirConditioningMode supplies the mode names, and unmatched
 * names fall back to UNKNOWN.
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

public class VehicleAC<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Starts empty, so position is only set when the JSON has a "position" key and is only written
     * back when present.
     */
    private Optional<Slot<VehiclePosition>> position = Optional.empty();

    @Required
    private T entity_type;

    public VehicleAC() { }

    public VehicleAC(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The entity type is resolved first from the "VehicleAC" literal and typeAlias, then the
     * optional position slot is added if its key exists.
     */
    public static VehicleAC read(JsonNode jsonNode, Optional<String> typeAlias) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        VehicleAC vehicleAC = new VehicleAC(IntentUtils.readEntityType(jsonNode, "VehicleAC", typeAlias));
        if (jsonNode.has("position")) {
            vehicleAC.setPosition(IntentUtils.readSlot(jsonNode.get("position"), VehiclePosition.class));
        }
        return vehicleAC;
    }

    public static JsonNode write(VehicleAC vehicleAC)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an ObjectNode; any other node kind throws a
        // ClassCastException.
        ObjectNode answer = (ObjectNode) IntentUtils.writeEntityType(vehicleAC.entity_type);
        if (vehicleAC.position.isPresent()) {
            // The raw VehicleAC parameter erases position to a raw Optional, so the (Slot) cast is
            // needed to pass its value to writeSlot.
            answer.set("position", IntentUtils.writeSlot((Slot) vehicleAC.position.get()));
        }
        return answer;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * Returns the same field as entityType().
     */
    @Required    
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<VehiclePosition>> getPosition() {
        return position;
    }

    @Required    
    public VehicleAC setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public VehicleAC setPosition(Slot<VehiclePosition> position) {
        this.position = Optional.ofNullable(position);
        return this;
    }

    /**
     * Its value slot is required, so read fetches "value" with no has() check and write always
     * emits it.
     */
    public static class temperature implements EntityType {

        @Required
        private Slot<Double> value; 

        public temperature(final Slot<Double> value) {
            this.value = value;
        }

        public static temperature read(JsonNode jsonNode)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            temperature entity = new temperature();
            // If "value" is absent, jsonNode.get returns null, and that null is what readSlot
            // receives.
            entity.setValue(IntentUtils.readSlot(jsonNode.get("value"), Double.class));
            return entity;
        }

        public static ObjectNode write(temperature entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            // The value is written unconditionally; an instance built with the no-arg constructor
            // and never given a value passes null to writeSlot.
            answer.set("value", IntentUtils.writeSlot(entity.value));
            return answer;
        }

        @Required
        public Slot<Double> getValue() {
            return value;
        }

        @Required
        public temperature setValue(final Slot<Double> value) {
            this.value = value;
            return this;
        }

        /**
         * Used by read, which then fills the value through setValue.
         */
        public temperature() { }

    }

    /**
     * The required slot here is keyed "name" rather than "value", and it is parsed as an
     * AirConditioningMode constant.
     */
    public static class mode implements EntityType {

        @Required
        private Slot<AirConditioningMode> name; 

        public mode(final Slot<AirConditioningMode> name) {
            this.name = name;
        }

        public static mode read(JsonNode jsonNode)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode entity = new mode();
            entity.setName(IntentUtils.readSlot(jsonNode.get("name"), AirConditioningMode.class));
            return entity;
        }

        public static ObjectNode write(mode entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            answer.set("name", IntentUtils.writeSlot(entity.name));
            return answer;
        }

        @Required
        public Slot<AirConditioningMode> getName() {
            return name;
        }

        @Required
        public mode setName(final Slot<AirConditioningMode> name) {
            this.name = name;
            return this;
        }

        public mode() { }

    }

    /**
     * Carries no slots: read ignores the node and write returns an empty object.
     */
    public static class cold implements EntityType {

        public static cold read(JsonNode jsonNode) {
            return new cold();
        }

        public static ObjectNode write(cold cold) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    /**
     * Like temperature, but the required "value" slot is parsed as Integer.
     */
    public static class fanLevel implements EntityType {

        @Required
        private Slot<Integer> value; 

        public fanLevel(final Slot<Integer> value) {
            this.value = value;
        }

        public static fanLevel read(JsonNode jsonNode)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fanLevel entity = new fanLevel();
            entity.setValue(IntentUtils.readSlot(jsonNode.get("value"), Integer.class));
            return entity;
        }

        public static ObjectNode write(fanLevel entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            answer.set("value", IntentUtils.writeSlot(entity.value));
            return answer;
        }

        @Required
        public Slot<Integer> getValue() {
            return value;
        }

        @Required
        public fanLevel setValue(final Slot<Integer> value) {
            this.value = value;
            return this;
        }

        public fanLevel() { }

    }

    /**
     * Ids run from -1 for UNKNOWN through 12, and each name equals its identifier.
     */
    public enum AirConditioningMode {

        /**
         * UNKNOWN is Jackson's fallback constant and is also the first constant, so find returns
         * it for unmatched names.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"), REFRIGERATION(0, "REFRIGERATION"), HEATING(1, "HEATING"),
        INNER_RECIRCULATION(2, "INNER_RECIRCULATION"), OUTER_RECIRCULATION(3, "OUTER_RECIRCULATION"),
        AUTOMATIC_RECIRCULATION(4, "AUTOMATIC_RECIRCULATION"), BLOW_FACE(5, "BLOW_FACE"),
        BLOW_FOOT(6, "BLOW_FOOT"), DEFROST(7, "DEFROST"), AUTO(8, "AUTO"),
        COMFORTABLE(9, "COMFORTABLE"), VENTILATION(10, "VENTILATION"),
        ENERGY_SAVING(11, "ENERGY_SAVING"), BLOW_WINDOW(12, "BLOW_WINDOW");

        private int id;

        private String name;

        private AirConditioningMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive match on name. For example, find("HEATING") returns HEATING with id 1,
         * while find("heating") returns UNKNOWN with id -1.
         */
        public static AirConditioningMode find(String name) {
            for (AirConditioningMode type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // A null or unmatched name reaches this fallback, which is UNKNOWN here.
            return values().length > 0 ? values()[0] : null;
        }

        public static AirConditioningMode read(String name) {
            return find(name);
        }

        /**
         * Dereferences type, so it must be non-null.
         */
        public static String write(AirConditioningMode type) {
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
