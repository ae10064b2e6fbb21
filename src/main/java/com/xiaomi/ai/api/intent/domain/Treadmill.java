/*
 * Models the treadmill command intent: a required entity type drawn from the nested classes, plus
 * seven optional slots for device, room, an all-devices flag, sub-category, service entity,
 * description and timing. The static read resolves the entity type through IntentUtils, then fills
 * only the slots whose keys exist in the JSON node. The static write starts from the node produced
 * for the entity type and adds only the slots that are present. A key absent on input therefore
 * stays absent after a read followed by a write. Of the nested entity types, only speedLevel holds
 * data, an optional numeric value.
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

/**
 * @description 智能跑步机常用指令
 **/
public class Treadmill<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 开关
     **/
    public static class __switch implements EntityType {

        /**
         * __switch carries no fields, so the parameters are ignored and a fresh instance is
         * returned.
         */
        public static __switch read(JsonNode __params__) {
            return new __switch();
        }

        /**
         * Yields an empty object whatever the argument, since there is no state to write.
         */
        public static ObjectNode write(__switch __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 速度档位
     **/
    public static class speedLevel implements EntityType {

        /**
         * Starts empty, so a speedLevel read from a node with no value key reports an absent value
         * rather than null.
         */
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static speedLevel read(
                JsonNode __params__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            speedLevel __obj__ = new speedLevel();
            // The has check means a missing value key leaves the field empty and readSlot is never
            // called for it.
            if (__params__.has("value")) {
                __obj__.setValue(IntentUtils.readSlot(__params__.get("value"), Miai.Number.class));
            }
            return __obj__;
        }

        public static ObjectNode write(
                speedLevel __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode __node__ = IntentUtils.objectMapper.createObjectNode();
            // Only a present value is written, so an instance with no value writes {} and reading
            // that back again gives no value.
            if (__obj__.value.isPresent()) {
                __node__.set("value", IntentUtils.writeSlot(__obj__.value.get()));
            }
            return __node__;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        /**
         * The argument is wrapped with ofNullable, so passing null clears the value rather than
         * storing a present null; returns this for chaining.
         */
        public speedLevel setValue(
                Slot<Miai.Number> _value_) {
            this.value = Optional.ofNullable(_value_);
            return this;
        }
    }

    /**
     * 运行时间
     **/
    public static class workingTime implements EntityType {

        /**
         * Like the other marker types, workingTime ignores its input and holds nothing.
         */
        public static workingTime read(JsonNode __params__) {
            return new workingTime();
        }

        public static ObjectNode write(workingTime __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 现在跑步机运行的距离是多少
     **/
    public static class currentDistance implements EntityType {

        public static currentDistance read(JsonNode __params__) {
            return new currentDistance();
        }

        public static ObjectNode write(currentDistance __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 现在跑步机运行的步数是多少
     **/
    public static class currentStepCount implements EntityType {

        public static currentStepCount read(JsonNode __params__) {
            return new currentStepCount();
        }

        public static ObjectNode write(currentStepCount __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 现在跑步机运行的卡路里是多少
     **/
    public static class currentCalorieConsumption implements EntityType {

        public static currentCalorieConsumption read(JsonNode __params__) {
            return new currentCalorieConsumption();
        }

        public static ObjectNode write(currentCalorieConsumption __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * Each optional slot defaults to empty, so an instance built through a constructor writes no
     * slot keys until a setter is called.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * The only required member; read sets it through the constructor before any slot is touched.
     */
    @Required
    private T entity_type;

    public Treadmill() {
    }

    public Treadmill(T entity_type) {
        this.entity_type = entity_type;
    }

    public static Treadmill read(
            JsonNode __params__, Optional<String> __entity_type__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The node and the optional explicit type name are both handed to IntentUtils under the
        // intent name Treadmill, and the result becomes the entity type.
        Treadmill __obj__ = new Treadmill(IntentUtils.readEntityType(__params__, "Treadmill", __entity_type__));
        // Each slot is guarded by has, so keys missing from the node leave the matching field
        // empty. The blocks touch separate fields, so their order does not affect the result.
        if (__params__.has("device")) {
            __obj__.setDevice(IntentUtils.readSlot(__params__.get("device"), String.class));
        }
        if (__params__.has("room")) {
            __obj__.setRoom(IntentUtils.readSlot(__params__.get("room"), String.class));
        }
        if (__params__.has("is_all_to_operate")) {
            __obj__.setIsAllToOperate(IntentUtils.readSlot(__params__.get("is_all_to_operate"),
                    Boolean.class));
        }
        if (__params__.has("sub_category")) {
            __obj__.setSubCategory(IntentUtils.readSlot(__params__.get("sub_category"), String.class));
        }
        if (__params__.has("service_entity")) {
            __obj__.setServiceEntity(IntentUtils.readSlot(__params__.get("service_entity"), String.class));
        }
        if (__params__.has("description")) {
            __obj__.setDescription(IntentUtils.readSlot(__params__.get("description"), String.class));
        }
        if (__params__.has("timing")) {
            __obj__.setTiming(IntentUtils.readSlot(__params__.get("timing"), Miai.Datetime.class));
        }
        return __obj__;
    }

    public static JsonNode write(
            Treadmill __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity-type node is cast to ObjectNode so slot keys can be added to it; any other
        // node kind would make this cast throw ClassCastException.
        ObjectNode __node__ = (ObjectNode) IntentUtils.writeEntityType(__obj__.entity_type);
        if (__obj__.device.isPresent()) {
            // __obj__ is the raw Treadmill type, so its fields are erased to a raw Optional and
            // get returns Object; the (Slot) cast restores the type that writeSlot takes.
            __node__.set("device", IntentUtils.writeSlot((Slot) __obj__.device.get()));
        }
        if (__obj__.room.isPresent()) {
            __node__.set("room", IntentUtils.writeSlot((Slot) __obj__.room.get()));
        }
        if (__obj__.is_all_to_operate.isPresent()) {
            __node__.set("is_all_to_operate", IntentUtils.writeSlot((Slot) __obj__.is_all_to_operate.get()));
        }
        if (__obj__.sub_category.isPresent()) {
            __node__.set("sub_category", IntentUtils.writeSlot((Slot) __obj__.sub_category.get()));
        }
        if (__obj__.service_entity.isPresent()) {
            __node__.set("service_entity", IntentUtils.writeSlot((Slot) __obj__.service_entity.get()));
        }
        if (__obj__.description.isPresent()) {
            __node__.set("description", IntentUtils.writeSlot((Slot) __obj__.description.get()));
        }
        // timing holds a datetime slot rather than a String or Boolean, but it is written the same
        // way, only when present.
        if (__obj__.timing.isPresent()) {
            __node__.set("timing", IntentUtils.writeSlot((Slot) __obj__.timing.get()));
        }
        return __node__;
    }

    /**
     * Returns the same field as getEntityType, as the IntentionEntity base requires.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    /**
     * All optional setters wrap their argument with ofNullable, so a null argument resets the slot
     * to empty and write then omits its key.
     */
    public Treadmill setDescription(
            Slot<String> _description_) {
        this.description = Optional.ofNullable(_description_);
        return this;
    }

    public Treadmill setDevice(
            Slot<String> _device_) {
        this.device = Optional.ofNullable(_device_);
        return this;
    }

    /**
     * Stores the entity type as given, with no wrapping; unlike the optional setters, a null
     * argument is kept as null.
     */
    @Required
    public Treadmill setEntityType(
            T _entity_type_) {
        this.entity_type = _entity_type_;
        return this;
    }

    public Treadmill setIsAllToOperate(
            Slot<Boolean> _is_all_to_operate_) {
        this.is_all_to_operate = Optional.ofNullable(_is_all_to_operate_);
        return this;
    }

    public Treadmill setRoom(
            Slot<String> _room_) {
        this.room = Optional.ofNullable(_room_);
        return this;
    }

    public Treadmill setServiceEntity(
            Slot<String> _service_entity_) {
        this.service_entity = Optional.ofNullable(_service_entity_);
        return this;
    }

    public Treadmill setSubCategory(
            Slot<String> _sub_category_) {
        this.sub_category = Optional.ofNullable(_sub_category_);
        return this;
    }

    public Treadmill setTiming(
            Slot<Miai.Datetime> _timing_) {
        this.timing = Optional.ofNullable(_timing_);
        return this;
    }
}
