/*
 * Models a dryer intent with the same seven optional slots as the other appliance domains plus a
 * required entity type. read and write parse and emit them with the same has/isPresent pattern.
 * Four operation types are nested: mode carries an optional DryerMode value, while leftTime,
 * childLock and __switch carry nothing and serialise to an empty object. DryerMode maps between
 * the string names used in JSON and enum constants, each with a numeric id; a name that matches no
 * constant falls back to the first one. read resolves the entity type via
 * IntentUtils.readEntityType with the name "Dryer" before filling any slot.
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

public class Dryer<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    /**
     * 设备
     */
    private Optional<Slot<String>> device = Optional.empty();

    /**
     * 房间信息
     */
    private Optional<Slot<String>> room = Optional.empty();

    /**
     * 是否为类别操作
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    /**
     * 设备二级分类
     */
    private Optional<Slot<String>> sub_category = Optional.empty();

    /**
     * 服务实体
     */
    private Optional<Slot<String>> service_entity = Optional.empty();

    /**
     * 描述
     */
    private Optional<Slot<String>> description = Optional.empty();

    /**
     * 时间
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();


    @Required
    private T entity_type;

    public Dryer() {
    }

    /**
     * Operation type for choosing a drying program; value is optional, so a mode request may
     * arrive without one.
     */
    public static class mode implements EntityType {

        private Optional<Slot<Dryer.DryerMode>> value = Optional.empty();

        public static mode read(JsonNode input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            mode ret = new mode();

            if (input.has("value")) {
                // The slot is read as DryerMode.class. The enum's own read/find offer a by-name
                // lookup with a DailyDry fallback.
                ret.setValue(IntentUtils.readSlot(input.get("value"), Dryer.DryerMode.class));
            }

            return ret;
        }

        public static ObjectNode write(mode input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (input.value.isPresent()) {
                result.put("value", IntentUtils.writeSlot(input.value.get()));
            }

            return result;
        }

        public Optional<Slot<Dryer.DryerMode>> getValue() {
            return value;
        }

        public mode setValue(Slot<Dryer.DryerMode> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Parameterless operation type: read ignores its input and write returns an empty object.
     */
    public static class leftTime implements EntityType {

        public static leftTime read(JsonNode input) {
            return new leftTime();
        }

        public static ObjectNode write(leftTime input) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Each constant keeps an int id and a name string equal to its constant name; for example,
     * Silk has id 11 and name "Silk". Ids run from 1 to 21 in declaration order.
     */
    public enum DryerMode {

        @JsonEnumDefaultValue
        DailyDry(1, "DailyDry"), QuickDry(2, "QuickDry"), HeavyDry(3, "HeavyDry"), DownCoat(4, "DownCoat"), UserDefine(5, "UserDefine"), Cotton(6, "Cotton"), Synthetic(7, "Synthetic"), Shirt(8, "Shirt"), Wool(9, "Wool"), BabyCare(10, "BabyCare"), Silk(11, "Silk"), Jacket(12, "Jacket"), Underwear(13, "Underwear"), Degerming(14, "Degerming"), ColdAir(15, "ColdAir"), Timing(16, "Timing"), Towel(17, "Towel"), Jeans(18, "Jeans"), Bedding(19, "Bedding"), SmallClothes(20, "SmallClothes"), Heat(21, "Heat");

        private int id;

        DryerMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Declared after the constructor but still set by it; this is the JSON spelling that write
         * returns.
         */
        private String name;

        /**
         * Linear, case-sensitive scan of all 21 constants by name. find("Silk") returns Silk,
         * while find("silk"), an unknown name or null (equals(null) is false) all return
         * values()[0], which is DailyDry. The enum is never empty, so the null branch of the
         * ternary is not reached.
         */
        public static DryerMode find(String value) {
            for (DryerMode e : values()) {
                if (e.name.equals(value)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DryerMode read(String input) {
            return find(input);
        }

        /**
         * Returns the stored name; a null input throws NullPointerException.
         */
        public static String write(DryerMode input) {
            return input.getName();
        }

        /**
         * The id plays no part in read or write, which go by name only.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Parameterless, like leftTime; its JSON form is an empty object.
     */
    public static class childLock implements EntityType {

        public static childLock read(JsonNode input) {
            return new childLock();
        }

        public static ObjectNode write(childLock input) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Parameterless operation type; the leading underscores keep the name clear of the switch
     * keyword.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode input) {
            return new __switch();
        }

        public static ObjectNode write(__switch input) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static Dryer read(JsonNode input, Optional<String> type) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        // The entity type is resolved before any slot is read, and slots absent from input stay
        // empty.
        Dryer ret = new Dryer(IntentUtils.readEntityType(input, "Dryer", type));

        if (input.has("device")) {
            ret.setDevice(IntentUtils.readSlot(input.get("device"), String.class));
        }

        if (input.has("room")) {
            ret.setRoom(IntentUtils.readSlot(input.get("room"), String.class));
        }

        if (input.has("is_all_to_operate")) {
            ret.setIsAllToOperate(IntentUtils.readSlot(input.get("is_all_to_operate"), Boolean.class));
        }

        if (input.has("sub_category")) {
            ret.setSubCategory(IntentUtils.readSlot(input.get("sub_category"), String.class));
        }

        if (input.has("service_entity")) {
            ret.setServiceEntity(IntentUtils.readSlot(input.get("service_entity"), String.class));
        }

        if (input.has("description")) {
            ret.setDescription(IntentUtils.readSlot(input.get("description"), String.class));
        }

        if (input.has("timing")) {
            ret.setTiming(IntentUtils.readSlot(input.get("timing"), Miai.Datetime.class));
        }

        return ret;
    }

    public static JsonNode write(Dryer input) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode; otherwise ClassCastException
        // is thrown before any slot is written.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

        // Each present slot goes in under the key read looks for; empty slots are omitted, not
        // written as null.
        if (input.device.isPresent()) {
            result.put("device", IntentUtils.writeSlot((Slot) input.device.get()));
        }

        if (input.room.isPresent()) {
            result.put("room", IntentUtils.writeSlot((Slot) input.room.get()));
        }

        if (input.is_all_to_operate.isPresent()) {
            result.put("is_all_to_operate", IntentUtils.writeSlot((Slot) input.is_all_to_operate.get()));
        }

        if (input.sub_category.isPresent()) {
            result.put("sub_category", IntentUtils.writeSlot((Slot) input.sub_category.get()));
        }

        if (input.service_entity.isPresent()) {
            result.put("service_entity", IntentUtils.writeSlot((Slot) input.service_entity.get()));
        }

        if (input.description.isPresent()) {
            result.put("description", IntentUtils.writeSlot((Slot) input.description.get()));
        }

        if (input.timing.isPresent()) {
            result.put("timing", IntentUtils.writeSlot((Slot) input.timing.get()));
        }

        return result;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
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

    public Dryer setDescription(Slot<String> value) {
        this.description = Optional.ofNullable(value);
        return this;
    }

    public Dryer setDevice(Slot<String> value) {
        this.device = Optional.ofNullable(value);
        return this;
    }

    /**
     * Stores the value directly, whereas the slot setters wrap with ofNullable so that null clears
     * a slot.
     */
    @Required
    public Dryer setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public Dryer setIsAllToOperate(Slot<Boolean> value) {
        this.is_all_to_operate = Optional.ofNullable(value);
        return this;
    }

    public Dryer setRoom(Slot<String> value) {
        this.room = Optional.ofNullable(value);
        return this;
    }

    public Dryer setServiceEntity(Slot<String> value) {
        this.service_entity = Optional.ofNullable(value);
        return this;
    }

    public Dryer setSubCategory(Slot<String> value) {
        this.sub_category = Optional.ofNullable(value);
        return this;
    }

    public Dryer setTiming(Slot<Miai.Datetime> value) {
        this.timing = Optional.ofNullable(value);
        return this;
    }

    /**
     * Used by read; every slot starts empty.
     */
    public Dryer(T entity_type) {
        this.entity_type = entity_type;
    }

}
