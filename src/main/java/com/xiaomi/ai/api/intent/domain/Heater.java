/*
 * Converts a heater intent between Jackson JSON trees and a typed entity whose entity type T comes
 * from IntentUtils. The static read first resolves the entity type. It then fills each of seven
 * optional slots whose key appears in the node. The static write starts from the node that
 * IntentUtils.writeEntityType returns and adds back only the slots that are present, under the
 * same keys that read uses. The nested classes are EntityType implementations with the same
 * read/write pairing, and HeaterHeatLevel maps level names to constants.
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
 * T is the EntityType stored in entity_type and returned by entityType(); the second type argument
 * of IntentionEntity is fixed to general.
 */
public class Heater<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Hands the node, the literal "Heater" and the caller's optional entityType hint to
     * IntentUtils.readEntityType, then probes each slot key with has(), so a missing key leaves
     * that field Optional.empty. The declared reflection exceptions come from the IntentUtils
     * calls and are not caught here.
     */
    public static Heater read(JsonNode node, Optional<String> entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Heater entity = new Heater(IntentUtils.readEntityType(node, "Heater", entityType));

        if (node.has("device")) {
            JsonNode value = node.get("device");
            // The class passed to readSlot must be kept in line with the field's generic type by
            // hand, because the raw Slot local is not checked against it.
            Slot device = IntentUtils.readSlot(value, String.class);
            entity.setDevice(device);
        }

        if (node.has("room")) {
            JsonNode value = node.get("room");
            Slot room = IntentUtils.readSlot(value, String.class);
            entity.setRoom(room);
        }

        if (node.has("is_all_to_operate")) {
            JsonNode value = node.get("is_all_to_operate");
            // This slot is read with Boolean as its value class, unlike the String slots around
            // it.
            Slot is_all_to_operate = IntentUtils.readSlot(value, Boolean.class);
            entity.setIsAllToOperate(is_all_to_operate);
        }

        if (node.has("sub_category")) {
            JsonNode value = node.get("sub_category");
            Slot sub_category = IntentUtils.readSlot(value, String.class);
            entity.setSubCategory(sub_category);
        }

        if (node.has("service_entity")) {
            JsonNode value = node.get("service_entity");
            Slot service_entity = IntentUtils.readSlot(value, String.class);
            entity.setServiceEntity(service_entity);
        }

        if (node.has("description")) {
            JsonNode value = node.get("description");
            Slot description = IntentUtils.readSlot(value, String.class);
            entity.setDescription(description);
        }

        if (node.has("timing")) {
            JsonNode value = node.get("timing");
            // The timing slot uses Miai.Datetime as its value class.
            Slot timing = IntentUtils.readSlot(value, Miai.Datetime.class);
            entity.setTiming(timing);
        }

        return entity;
    }

    /**
     * The cast assumes writeEntityType yields an ObjectNode; ObjectNode.set replaces an existing
     * key, so a slot key that matches a key already written by writeEntityType would overwrite it.
     */
    public static JsonNode write(Heater entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);

        // An absent slot is left out of the output rather than written as null, which matches the
        // has() checks in read.
        if(entity.device.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.device.get());
            node.set("device", value);
        }

        if(entity.room.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.room.get());
            node.set("room", value);
        }

        if(entity.is_all_to_operate.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.is_all_to_operate.get());
            node.set("is_all_to_operate", value);
        }

        if(entity.sub_category.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.sub_category.get());
            node.set("sub_category", value);
        }

        if(entity.service_entity.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.service_entity.get());
            node.set("service_entity", value);
        }

        if(entity.description.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.description.get());
            node.set("description", value);
        }

        if(entity.timing.isPresent()) {
            JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.timing.get());
            node.set("timing", value);
        }

        return node;
    }


    /**
     * Leaves entity_type null and every slot empty; write then passes that null entity type on to
     * writeEntityType.
     */
    public Heater() {
    }

    // slot
    private Optional<Slot<String>> device = Optional.empty();
    /**
     * Slot fields start as Optional.empty rather than null, so write can call isPresent on each of
     * them as long as only the setters assign them.
     */
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Returns the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    // setter method
    public Heater setDevice(Slot<String> device) {
        // The setters wrap their argument with Optional.ofNullable, so passing null clears the
        // slot back to empty. Each returns this, which allows chains such as new
        // Heater(t).setRoom(r).setTiming(d).
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Heater setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Heater setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Heater setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Heater setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Heater setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public Heater setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }


    // getter method
    public Optional<Slot<String>> getDevice() {
        // The getters return the stored Optional itself; an empty one means the key was absent in
        // read or was never set.
        return device;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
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


    // entityType
    @Required
    private T entity_type;

    /**
     * read builds the entity through this constructor, using the value from
     * IntentUtils.readEntityType.
     */
    public Heater(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * write passes entity_type straight to writeEntityType, so this value should be set before
     * write is called.
     */
    @Required
    public Heater setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Entity type that can carry a heat level as a Miai.Number, as a named HeaterHeatLevel, as
     * both or as neither, since both slots are optional.
     */
    public static class heatLevel implements EntityType {

        /**
         * Reads number as Miai.Number and name as HeaterHeatLevel, each only when its key exists.
         */
        public static heatLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            heatLevel entity = new heatLevel();

            if (node.has("number")) {
                JsonNode value = node.get("number");
                Slot number = IntentUtils.readSlot(value, Miai.Number.class);
                entity.setNumber(number);
            }

            if (node.has("name")) {
                JsonNode value = node.get("name");
                Slot name = IntentUtils.readSlot(value, HeaterHeatLevel.class);
                entity.setName(name);
            }

            return entity;
        }

        public static ObjectNode write(heatLevel entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            // Starts from a fresh empty object made by the shared objectMapper, not from
            // writeEntityType output as the outer write does.
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            if(entity.number.isPresent()) {
                JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.number.get());
                node.set("number", value);
            }

            if(entity.name.isPresent()) {
                JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.name.get());
                node.set("name", value);
            }

            return node;
        }

        private Optional<Slot<Miai.Number>> number = Optional.empty();

        private Optional<Slot<HeaterHeatLevel>> name = Optional.empty();

        public heatLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public heatLevel setName(Slot<HeaterHeatLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;

        }

        public Optional<Slot<HeaterHeatLevel>> getName() {
            return name;

        }

        public heatLevel(){
        }

    }


    /**
     * Entity type with a single optional numeric slot stored under the key "value".
     */
    public static class temperature implements EntityType {

        public static temperature read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            temperature entity = new temperature();

            if (node.has("value")) {
                JsonNode value = node.get("value");
                // The local is named value1 because value already names the JsonNode.
                Slot value1 = IntentUtils.readSlot(value, Miai.Number.class);
                entity.setValue(value1);
            }

            return entity;
        }

        public static ObjectNode write(temperature entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();


            if(entity.value.isPresent()) {
                JsonNode value = (JsonNode)IntentUtils.writeSlot((Slot)entity.value.get());
                node.set("value", value);
            }

            return node;
        }

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;

        }

        public temperature(){
        }

    }


    /**
     * Entity type with no slots: read ignores its node, and write returns a new empty JSON object.
     */
    public static class childLock implements EntityType {

        public static childLock read(JsonNode node)
        {
            childLock entity = new childLock();

            return entity;
        }

        public static ObjectNode write(childLock entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public childLock(){
        }

    }


    /**
     * Follows the same slot-free pattern as childLock.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode node)
        {
            __switch entity = new __switch();

            return entity;
        }

        public static ObjectNode write(__switch entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public __switch(){
        }

    }


    /**
     * Also has no slots, so its JSON form is always an empty object.
     */
    public static class alarm implements EntityType {

        public static alarm read(JsonNode node)
        {
            alarm entity = new alarm();

            return entity;
        }

        public static ObjectNode write(alarm entity)
        {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            return node;
        }


        public alarm(){
        }

    }


    /**
     * Each heat level carries an id and a display name; read and write go through the name only,
     * so id is not part of the JSON form.
     */
    public enum HeaterHeatLevel {

        /**
         * Jackson uses this annotated constant for unrecognised values when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find falls back to the same
         * constant because it is declared first.
         */
        @JsonEnumDefaultValue
        Low(1, "Low"),

        High(2, "High");

        HeaterHeatLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches
        public static HeaterHeatLevel find(String name) {
            // Matching is exact and case-sensitive on the name field: find("High") returns High,
            // while find("high") and find(null) both return Low, because equals(null) is false.
            for (HeaterHeatLevel entityType: HeaterHeatLevel.values()) {
                if(entityType.name.equals(name)) return entityType;
            }
            // With two constants declared, the length test holds, so this line yields Low rather
            // than null.
            return HeaterHeatLevel.values().length > 0 ? HeaterHeatLevel.values()[0] : null;
        }

        public static HeaterHeatLevel read(String name)
        {
            return HeaterHeatLevel.find(name);
        }

        /**
         * Emits getName(), so write(High) gives "High", which read maps back to High; a null
         * argument throws NullPointerException.
         */
        public static String write(HeaterHeatLevel type)
        {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * id is 1 for Low and 2 for High and is exposed only through getId.
         */
        private int id;

        private String name;
    }
}
