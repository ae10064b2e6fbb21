/*
 * Maps a dishwasher intent between Jackson JSON and a typed object. read builds the instance
 * around the entity type that IntentUtils.readEntityType returns, then copies in each of seven
 * optional slot keys found in the node. write starts from the node IntentUtils.writeEntityType
 * produces for that type and adds back only the slots that are present. The type parameter T is
 * filled by one of the nested EntityType classes, such as mode or temperature, each with its own
 * static read and write pair. Setters return this so calls chain, and the enum gives each washing
 * mode a numeric id.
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

/**
 * Every slot field starts as an empty Optional, so an instance from either constructor serializes
 * only its entity type until a setter fills a slot.
 */
public class DishWasher<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null; set it with setEntityType before calling write, which passes it
     * straight to writeEntityType.
     */
    public DishWasher() {}

    public DishWasher(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Each key is checked with has before reading, so a missing key leaves the field empty instead
     * of handing null to readSlot. For example, a node holding only device and timing yields an
     * instance whose other five slot getters return empty Optionals. The entity type is read first
     * because the constructor needs it, and exceptions from the reflective IntentUtils calls
     * propagate unchanged.
     */
    public static DishWasher read(JsonNode jsonNode, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DishWasher instance = new DishWasher<>(IntentUtils.readEntityType(jsonNode, "DishWasher", entityTypeName));
        if (jsonNode.has("device")) {
            instance.setDevice(IntentUtils.readSlot(jsonNode.get("device"), String.class));
        }
        if (jsonNode.has("room")) {
            instance.setRoom(IntentUtils.readSlot(jsonNode.get("room"), String.class));
        }
        if (jsonNode.has("is_all_to_operate")) {
            // is_all_to_operate is the only slot decoded as Boolean, and its setter name drops the
            // underscores.
            instance.setIsAllToOperate(IntentUtils.readSlot(jsonNode.get("is_all_to_operate"), Boolean.class));
        }
        if (jsonNode.has("sub_category")) {
            instance.setSubCategory(IntentUtils.readSlot(jsonNode.get("sub_category"), String.class));
        }
        if (jsonNode.has("service_entity")) {
            instance.setServiceEntity(IntentUtils.readSlot(jsonNode.get("service_entity"), String.class));
        }
        if (jsonNode.has("description")) {
            instance.setDescription(IntentUtils.readSlot(jsonNode.get("description"), String.class));
        }
        if (jsonNode.has("timing")) {
            // timing is decoded to a Miai.Datetime slot rather than a String.
            instance.setTiming(IntentUtils.readSlot(jsonNode.get("timing"), Miai.Datetime.class));
        }
        return instance;
    }

    /**
     * Keys appear only for present slots, so writing an instance produced by read gives back the
     * same set of slot keys. The result of writeEntityType is cast to ObjectNode so fields can be
     * set on it; any other node kind makes the cast throw ClassCastException.
     */
    public static JsonNode write(DishWasher instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
        if (instance.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot) instance.device.get()));
        }
        if (instance.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) instance.room.get()));
        }
        if (instance.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) instance.is_all_to_operate.get()));
        }
        if (instance.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) instance.sub_category.get()));
        }
        if (instance.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) instance.service_entity.get()));
        }
        if (instance.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) instance.description.get()));
        }
        if (instance.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) instance.timing.get()));
        }
        return node;
    }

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

    public DishWasher setDescription(Slot<String> slot) {
        // Each slot setter wraps its argument with Optional.ofNullable and returns this, so calls
        // can be chained.
        description = Optional.ofNullable(slot);
        return this;
    }

    public DishWasher setDevice(Slot<String> slot) {
        device = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public DishWasher setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DishWasher setIsAllToOperate(Slot<Boolean> slot) {
        is_all_to_operate = Optional.ofNullable(slot);
        return this;
    }

    public DishWasher setRoom(Slot<String> slot) {
        room = Optional.ofNullable(slot);
        return this;
    }

    public DishWasher setServiceEntity(Slot<String> slot) {
        service_entity = Optional.ofNullable(slot);
        return this;
    }

    public DishWasher setSubCategory(Slot<String> slot) {
        sub_category = Optional.ofNullable(slot);
        return this;
    }

    public DishWasher setTiming(Slot<Miai.Datetime> slot) {
        timing = Optional.ofNullable(slot);
        return this;
    }

    /**
     * __switch, leftTime, childLock and alarm hold no fields. Their read ignores the node and
     * returns a new instance, and their write returns an empty object node from the shared
     * IntentUtils.objectMapper.
     */
    public static class __switch implements com.xiaomi.ai.api.intent.EntityType {
        public static __switch read(JsonNode jsonNode) {
            return new __switch();
        }

        public static ObjectNode write(__switch instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * mode carries one optional name slot whose value is decoded as a DishWasherMode constant; an
     * absent key leaves it empty, and write then emits an empty object.
     */
    public static class mode implements com.xiaomi.ai.api.intent.EntityType {
        private Optional<Slot<DishWasherMode>> name = Optional.empty();

        public static mode read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode instance = new mode();
            if (jsonNode.has("name")) {
                instance.setName(IntentUtils.readSlot(jsonNode.get("name"), DishWasherMode.class));
            }
            return instance;
        }

        public static ObjectNode write(mode instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(instance.name.get()));
            }
            return node;
        }

        public Optional<Slot<DishWasherMode>> getName() {
            return name;
        }

        public mode setName(Slot<DishWasherMode> slot) {
            name = Optional.ofNullable(slot);
            return this;
        }
    }

    public enum DishWasherMode {
        @JsonEnumDefaultValue
        Basic(1, "Basic"),
        EnergySaving(2, "EnergySaving"),
        QuickWash(3, "QuickWash"),
        Intensive(4, "Intensive"),
        Glass(5, "Glass"),
        Prewash(6, "Prewash"),
        BitWash(7, "BitWash"),
        Dry(8, "Dry"),
        SelfClean(9, "SelfClean"),
        Disinfecting(10, "Disinfecting"),
        Bottle(11, "Bottle"),
        Fresh(12, "Fresh"),
        Seafood(13, "Seafood");

        private int id;
        private String name;

        DishWasherMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static DishWasherMode find(String name) {
            // Matching is exact and case-sensitive. find("QuickWash") returns QuickWash (id 3),
            // while find("quickwash") or find(null) matches nothing, because equals(null) is
            // false, and so returns Basic.
            for (DishWasherMode candidate : values()) {
                if (candidate.name.equals(name)) {
                    return candidate;
                }
            }
            // The length check matters only for an empty enum; with thirteen constants the
            // fallback is always Basic.
            return values().length > 0 ? values()[0] : null;
        }

        public static DishWasherMode read(String name) {
            return find(name);
        }

        /**
         * For known names this inverts read: write(Glass) gives "Glass", and read("Glass") returns
         * Glass.
         */
        public static String write(DishWasherMode mode) {
            return mode.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * temperature carries one optional value slot decoded as Miai.Number, read only when the key
     * exists.
     */
    public static class temperature implements com.xiaomi.ai.api.intent.EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static temperature read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            temperature instance = new temperature();
            if (jsonNode.has("value")) {
                instance.setValue(IntentUtils.readSlot(jsonNode.get("value"), Miai.Number.class));
            }
            return instance;
        }

        public static ObjectNode write(temperature instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.value.isPresent()) {
                node.set("value", IntentUtils.writeSlot(instance.value.get()));
            }
            return node;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public temperature setValue(Slot<Miai.Number> slot) {
            value = Optional.ofNullable(slot);
            return this;
        }
    }

    public static class leftTime implements com.xiaomi.ai.api.intent.EntityType {
        public static leftTime read(JsonNode jsonNode) {
            return new leftTime();
        }

        public static ObjectNode write(leftTime instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class childLock implements com.xiaomi.ai.api.intent.EntityType {
        public static childLock read(JsonNode jsonNode) {
            return new childLock();
        }

        public static ObjectNode write(childLock instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class alarm implements com.xiaomi.ai.api.intent.EntityType {
        public static alarm read(JsonNode jsonNode) {
            return new alarm();
        }

        public static ObjectNode write(alarm instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
