/*
 * Intent entity for television control: a required entity type plus seven optional slots, such as
 * device, room, timing and whether to operate all. Nested EntityType classes (camera, channel,
 * inputSource, keystoneEffect, mode, request, volume) each carry a static read and write that map
 * their slots to and from a flat JSON object. TelevisionMode supplies the values used by mode. The
 * outer read resolves the entity type through IntentUtils before filling each slot whose key is
 * present. write starts from the entity type's node and adds a key only for each present slot.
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

public class Television<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Required: read always supplies it, but the no-argument constructor leaves it null until
     * setEntityType is called.
     */
    @Required
    private T entity_type;

    /**
     * Device and room are free-text slots; read and write map each one under a JSON key of the
     * same name.
     */
    private Optional<Slot<String>> device;

    private Optional<Slot<String>> room;

    /**
     * write decides on the slot's presence, not its value, so an explicit false is still written
     * as a key.
     */
    private Optional<Slot<Boolean>> is_all_to_operate;

    private Optional<Slot<String>> sub_category;

    private Optional<Slot<String>> service_entity;

    private Optional<Slot<String>> description;

    private Optional<Slot<Miai.Datetime>> timing;

    /**
     * Every optional slot starts empty here and in the no-argument constructor. A slot added later
     * must be initialised in both, or write would meet a null at its isPresent check.
     */
    public Television(T entityType) {
        device = Optional.empty();

        room = Optional.empty();

        is_all_to_operate = Optional.empty();

        sub_category = Optional.empty();

        service_entity = Optional.empty();

        description = Optional.empty();

        timing = Optional.empty();

        this.entity_type = entityType;
    }

    /**
     * Leaves entity_type null; Television.read uses the one-argument constructor instead.
     */
    public Television() {
        device = Optional.empty();

        room = Optional.empty();

        is_all_to_operate = Optional.empty();

        sub_category = Optional.empty();

        service_entity = Optional.empty();

        description = Optional.empty();

        timing = Optional.empty();

    }

    /**
     * @return the value for the field entity_type
     */
    @Override
    public T entityType() {
        // Returns the stored entity type, unlike entities such as Taxi that build a new general on
        // each call.
        return this.entity_type;
    }
    /**
     * @return the value for the field description
     */
    public Optional<Slot<String>> getDescription() {
        return description;
    }

    /**
     * @return the value for the field device
     */
    public Optional<Slot<String>> getDevice() {
        return device;
    }
    /**
     * @return the value for the field entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }
    /**
     * @return the value for the field is_all_to_operate
     */
    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    /**
     * @return the value for the field room
     */
    public Optional<Slot<String>> getRoom() {
        return room;
    }

    /**
     * @return the value for the field service_entity
     */
    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    /**
     * @return the value for the field sub_category
     */
    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    /**
     * @return the value for the field timing
     */
    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    /**
     * Set the values for the field description
     * @param description
     */
    public Television setDescription(Slot<String> description) {
        // Passing null stores Optional.empty, which drops the description key from the next write;
        // the other optional setters behave the same way.
        this.description = Optional.ofNullable(description);
        return this;
    }

    /**
     * Set the values for the field device
     * @param device
     */
    public Television setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }
    /**
     * Set the values for the field entity_type
     * @param entityType
     */
    @Required
    public Television setEntityType(T entityType) {
        // Replaces the entity type without touching any slot; write then uses the new value as its
        // base node.
        this.entity_type = entityType;
        return this;
    }
    /**
     * Set the values for the field is_all_to_operate
     * @param is_all_to_operate
     */
    public Television setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    /**
     * Set the values for the field room
     * @param room
     */
    public Television setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    /**
     * Set the values for the field service_entity
     * @param service_entity
     */
    public Television setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    /**
     * Set the values for the field sub_category
     * @param sub_category
     */
    public Television setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    /**
     * Set the values for the field timing
     * @param timing
     */
    public Television setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Entity type with no slots: read ignores the node it is given, and write always returns an
     * empty object.
     */
    public static class camera implements EntityType {
        public static camera read(JsonNode node) {
            camera result = new camera();
            return result;
        }
        /**
         * Nothing is taken from target, so every camera writes the same empty object.
         */
        public static ObjectNode write(camera target) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }


    }
    /**
     * Channel entity type identified by an optional name slot, an optional number slot, or both.
     */
    public static class channel implements EntityType {
        private Optional<Slot<String>> name;

        private Optional<Slot<Miai.Number>> number;

        /**
         * Default constructor for the domain
         */
        public channel() {
            name = Optional.empty();

            number = Optional.empty();

        }

        /**
         * @return the value for the field name
         */
        public Optional<Slot<String>> getName() {
            return name;
        }

        /**
         * @return the value for the field number
         */
        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        /**
         * Set the values for the field name
         * @param name
         */
        public channel setName(Slot<String> name) {
            // Null clears the name slot back to empty rather than storing null.
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * Set the values for the field number
         * @param number
         */
        public channel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        /**
         * Each key is read only when present. For example, a node with just a number key gives a
         * channel whose name stays empty.
         */
        public static channel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            channel result = new channel();
            if (node.has("name")) {
                result.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            if (node.has("number")) {
                result.setNumber(IntentUtils.readSlot(node.get("number"), Miai.Number.class));
            }
            return result;
        }
        /**
         * Keys appear only for present slots, so a channel with neither slot set writes an empty
         * object.
         */
        public static ObjectNode write(channel target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (target.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(target.name.get()));
            }
            if (target.number.isPresent()) {
                result.set("number", IntentUtils.writeSlot(target.number.get()));
            }
            return result;
        }


    }
    /**
     * Input source entity type with a single optional name slot.
     */
    public static class inputSource implements EntityType {
        private Optional<Slot<String>> name;

        /**
         * Default constructor for the domain
         */
        public inputSource() {
            name = Optional.empty();

        }

        /**
         * @return the value for the field name
         */
        public Optional<Slot<String>> getName() {
            return name;
        }

        /**
         * Set the values for the field name
         * @param name
         */
        public inputSource setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * An absent name key leaves the slot empty rather than null.
         */
        public static inputSource read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            inputSource result = new inputSource();
            if (node.has("name")) {
                result.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            return result;
        }
        public static ObjectNode write(inputSource target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (target.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(target.name.get()));
            }
            return result;
        }


    }
    /**
     * Slotless entity type like camera; its write output is always an empty object.
     */
    public static class keystoneEffect implements EntityType {
        public static keystoneEffect read(JsonNode node) {
            keystoneEffect result = new keystoneEffect();
            return result;
        }
        public static ObjectNode write(keystoneEffect target) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            return result;
        }


    }
    /**
     * Enum of television modes with string names for JSON. It has one constant, Silent, marked as
     * Jackson's default for unknown values.
     */
    public enum TelevisionMode{
        
        @JsonEnumDefaultValue
        Silent(1, "Silent"),
        ;

        /**
         * Matches on the stored name field. An unknown or null name falls back to the first
         * constant, here Silent.
         */
        public static TelevisionMode find(String name) {
            for (TelevisionMode type : TelevisionMode.values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // The length check covers an enum with no constants, in which case find returns null.
            return TelevisionMode.values().length > 0 ? TelevisionMode.values()[0] : null;
        }


        public static TelevisionMode read(String name) {
            return find(name);
        }


        public static String write(TelevisionMode value) {
            return value.getName();
        }

        private int id;
        private String name;

        /**
         * The id is kept for getId but plays no part in find, read or write.
         */
        TelevisionMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }


        public String getName() {
            return this.name;
        }
    }    public static class mode implements EntityType {
        /**
         * Mode entity type whose single optional slot holds a TelevisionMode rather than free
         * text.
         */
        private Optional<Slot<TelevisionMode>> name;

        /**
         * Default constructor for the domain
         */
        public mode() {
            name = Optional.empty();

        }

        /**
         * @return the value for the field name
         */
        public Optional<Slot<TelevisionMode>> getName() {
            return name;
        }

        /**
         * Set the values for the field name
         * @param name
         */
        public mode setName(Slot<TelevisionMode> name) {
            // Null resets the slot to empty, so write then emits an empty object.
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static mode read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode result = new mode();
            if (node.has("name")) {
                result.setName(IntentUtils.readSlot(node.get("name"), TelevisionMode.class));
            }
            return result;
        }
        public static ObjectNode write(mode target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (target.name.isPresent()) {
                result.set("name", IntentUtils.writeSlot(target.name.get()));
            }
            return result;
        }


    }
    /**
     * Request entity type with one required query slot, held as a plain Slot instead of an
     * Optional.
     */
    public static class request implements EntityType {
        @Required
        private Slot<String> query;

        /**
         * @return the value for the field query
         */
        @Required
        public Slot<String> getQuery() {
            return query;
        }

        /**
         * Set the values for the field query
         * @param query
         */
        @Required
        public request setQuery(Slot<String> query) {
            this.query = query;
            return this;
        }

        public request(Slot<String> query) {
            this.query = query;
        }

        /**
         * Leaves query null until setQuery runs; read calls setQuery straight after constructing.
         */
        public request() {
        }

        public static request read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            request result = new request();
            // The query key is read without a has check, in line with its required marking, and
            // write emits it unconditionally.
            result.setQuery(IntentUtils.readSlot(node.get("query"), String.class));
            return result;
        }
        public static ObjectNode write(request target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("query", IntentUtils.writeSlot(target.query));
            return result;
        }


    }
    /**
     * Volume entity type with one optional numeric value slot.
     */
    public static class volume implements EntityType {
        private Optional<Slot<Miai.Number>> value;

        /**
         * Default constructor for the domain
         */
        public volume() {
            value = Optional.empty();

        }

        /**
         * @return the value for the field value
         */
        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        /**
         * Set the values for the field value
         * @param value
         */
        public volume setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        /**
         * A missing value key leaves the slot empty.
         */
        public static volume read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            volume result = new volume();
            if (node.has("value")) {
                result.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }
            return result;
        }
        /**
         * An empty volume writes an empty object; with a value present, the object has a single
         * value key.
         */
        public static ObjectNode write(volume target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (target.value.isPresent()) {
                result.set("value", IntentUtils.writeSlot(target.value.get()));
            }
            return result;
        }


    }
    /**
     * The entity type is resolved first and passed to the constructor, then each of the seven
     * optional keys is read only if present. For example, a node with room and timing keys yields
     * a Television whose other five slots are empty.
     */
    public static Television read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Television result = new Television(IntentUtils.readEntityType(node, "Television", name));
        if (node.has("device")) {
            result.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            result.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            result.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            result.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            result.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            result.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            result.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return result;
    }
    public static JsonNode write(Television<?> target) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type's node is cast to ObjectNode and used as the base, so slot keys share
        // its level. An instance with only device set writes that node plus a device key.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(target.entity_type);
        if (target.device.isPresent()) {
            result.set("device", IntentUtils.writeSlot(target.device.get()));
        }
        if (target.room.isPresent()) {
            result.set("room", IntentUtils.writeSlot(target.room.get()));
        }
        if (target.is_all_to_operate.isPresent()) {
            result.set("is_all_to_operate", IntentUtils.writeSlot(target.is_all_to_operate.get()));
        }
        if (target.sub_category.isPresent()) {
            result.set("sub_category", IntentUtils.writeSlot(target.sub_category.get()));
        }
        if (target.service_entity.isPresent()) {
            result.set("service_entity", IntentUtils.writeSlot(target.service_entity.get()));
        }
        if (target.description.isPresent()) {
            result.set("description", IntentUtils.writeSlot(target.description.get()));
        }
        if (target.timing.isPresent()) {
            result.set("timing", IntentUtils.writeSlot(target.timing.get()));
        }
        return result;
    }
}
