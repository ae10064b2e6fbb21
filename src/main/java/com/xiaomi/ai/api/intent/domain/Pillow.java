/*
 * Models a pillow command as a required entity type plus seven optional slots, with JSON read and
 * write using the same snake_case keys in the same order. read gets the entity type by passing the
 * node, "Pillow" and valueName to IntentUtils.readEntityType, then fills each slot only if
 * node.has finds its key. write starts from writeEntityType's object and sets each key only when
 * its Optional is present. Nested entity types fill T: __switch and battery carry nothing, mode
 * holds a PillowMode slot and heatLevel a Miai.Number slot. PillowMode converts by name and falls
 * back to Sleep for unknown names.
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
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Pillow<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * Each optional slot below starts empty and read replaces it only when the matching key
     * exists, so to write a missing JSON key and a field that was never set look the same.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    /**
     * Uses the Miai.Datetime value type, so read passes Miai.Datetime.class to readSlot instead of
     * String.class.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * Each setter wraps its argument with Optional.ofNullable and returns the raw Pillow type, so
     * chained calls lose the T parameter.
     */
    public Pillow setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Pillow setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public Pillow setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Pillow setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Pillow setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Pillow setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Pillow setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Pillow setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public Pillow() {
    }

    public Pillow(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Each key is tested with has() before get(), so an absent key leaves its field empty rather
     * than passing a missing node to readSlot. The seven checks are independent, and their order
     * does not affect the result.
     */
    public static Pillow read(JsonNode node, Optional<String> valueName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Pillow ret = new Pillow(
                IntentUtils.readEntityType(node, "Pillow", valueName)
        );
        if (node.has("device")) {
            ret.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            ret.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            ret.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            ret.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            ret.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            ret.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            ret.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return ret;
    }

    public static JsonNode write(Pillow value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast needs writeEntityType to return an ObjectNode, or it throws ClassCastException.
        // Keys are then added in field order, and set replaces any same-named key already in the
        // entity-type output.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot) value.device.get()));
        }
        if (value.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) value.room.get()));
        }
        if (value.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) value.is_all_to_operate.get()));
        }
        if (value.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) value.sub_category.get()));
        }
        if (value.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) value.service_entity.get()));
        }
        if (value.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) value.description.get()));
        }
        if (value.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) value.timing.get()));
        }
        return node;
    }


    /**
     * Field-less entity type: read ignores its node and write returns an empty object.
     */
    public static class __switch implements EntityType{
        public static __switch read(JsonNode node) {
            return new __switch();
        }

        public static ObjectNode write(__switch entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * Entity type with an optional PillowMode slot under "name". read converts that key with
     * PillowMode.class, and write emits "name" only when it is present, so {} reads back as an
     * empty mode and writes back as {}.
     */
    public static class mode implements EntityType {
        private Optional<Slot<PillowMode>> name = Optional.empty();

        public Optional<Slot<PillowMode>> getName() {
            return name;
        }

        public mode setName(Slot<PillowMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
        public static mode read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode ret = new mode();
            if(node.has("name")){
                ret.setName(IntentUtils.readSlot(node.get("name"), PillowMode.class));
            }
            return ret;
        }

        public static ObjectNode write(mode entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityNode = IntentUtils.objectMapper.createObjectNode();
            if(entity.name.isPresent()){
                entityNode.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return entityNode;
        }
    }
    /**
     * Entity type with an optional Miai.Number slot under "number". It uses the same present-only
     * read/write rule as mode.
     */
    public static class heatLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public heatLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }
        public static heatLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            heatLevel ret = new heatLevel();
            if(node.has("number")){
                ret.setNumber(IntentUtils.readSlot(node.get("number"), Miai.Number.class));
            }
            return ret;
        }

        public static ObjectNode write(heatLevel entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode entityNode = IntentUtils.objectMapper.createObjectNode();
            if(entity.number.isPresent()){
                entityNode.set("number", IntentUtils.writeSlot(entity.number.get()));
            }
            return entityNode;
        }
    }
    /**
     * Named pillow modes with ids 0 to 2. read and write convert by the stored name string, not by
     * the id.
     */
    public enum PillowMode {
        /**
         * Jackson's JsonEnumDefaultValue marks Sleep as the value for unknown names when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find below falls back to the
         * same constant on its own.
         */
        @JsonEnumDefaultValue Sleep(0, "Sleep"),
        WakeUp(1, "WakeUp"),
        Favorite(2, "Favorite");

        private int id;
        private String name;

        PillowMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive scan over each constant's name; with no match it returns the first
         * constant. For example, find("WakeUp") gives WakeUp, but find("wakeup") or find(null)
         * gives Sleep, because String.equals is case-sensitive and false for null. Callers cannot
         * tell a real Sleep from a fallback.
         */
        public static PillowMode find(String name) {
            for (PillowMode e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static PillowMode read(String value) {
            return PillowMode.find(value);
        }

        /**
         * Returns the name string; a null value throws NullPointerException.
         */
        public static String write(PillowMode value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
    /**
     * Field-less entity type: read ignores its node and write returns an empty object.
     */
    public static class battery implements EntityType{
        public static battery read(JsonNode node) {
            return new battery();
        }

        public static ObjectNode write(battery entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
