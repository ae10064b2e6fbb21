/*
 * Models a health-pot device intent as a data object that converts to and from Jackson JSON trees.
 * read builds an instance from a node, and write turns one back into an ObjectNode; each handles
 * the required entity type first and then seven optional slots keyed by their field names. A slot
 * is read only when its key exists and written only when present, so an absent key and an empty
 * slot map onto each other. The nested cooking, mode and leftTime classes are EntityType variants
 * usable as T, and HealthPotMode supplies mode values with a fallback lookup.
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
 * T is the entity-type variant held in entity_type, while the second type argument of
 * IntentionEntity is fixed to general.
 */
public class HealthPot <T extends EntityType>  extends IntentionEntity<T,general> {
    /**
     * 用于描述设备类型
     */
    private Optional<Slot<String>>device=Optional.empty();
    /**
     * 用于描述所在房间
     */
    private Optional<Slot<String>>room=Optional.empty();
    /**
     * 控制所有设备，还是单独的一个设备
     */
    private Optional<Slot<Boolean>>is_all_to_operate=Optional.empty();
    /**
     * 描述子分类
     */
    private Optional<Slot<String>>sub_category=Optional.empty();
    /**
     * service_entity and description follow the same optional pattern as the other slots and stay
     * empty until read finds their key or a setter is called.
     */
    private Optional<Slot<String>>service_entity=Optional.empty();
    private Optional<Slot<String>>description=Optional.empty();
    /**
     * 定时时间点
     */
    private Optional<Slot<Miai.Datetime>>timing=Optional.empty();
    /**
     * The no-arg constructor leaves this null, and write passes it to IntentUtils.writeEntityType
     * as is to build the base node.
     */
    @Required
    private T entity_type;

    public HealthPot() {
    }

    public HealthPot(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Builds the entity type first through IntentUtils.readEntityType, passing the domain name and
     * the caller's optional type name, then copies each slot whose key is in the node; e.g. a node
     * holding only device and timing yields an instance whose other five slots stay empty. The
     * reflective exceptions are passed up from IntentUtils uncaught.
     */
    public static HealthPot read(JsonNode __node, Optional<String>  entityType) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

        HealthPot ret = new HealthPot(IntentUtils.readEntityType(__node,"HealthPot",entityType));
        if(__node.has("device")) {
            ret.setDevice(IntentUtils.readSlot(__node.get("device"), String.class));
        }

        if(__node.has("room")) {
            ret.setRoom(IntentUtils.readSlot(__node.get("room"), String.class));
        }

        if(__node.has("is_all_to_operate")) {
            // is_all_to_operate is the only Boolean slot, so it is decoded with Boolean.class;
            // timing below decodes to Miai.Datetime and the rest to String.
            ret.setIsAllToOperate(IntentUtils.readSlot(__node.get("is_all_to_operate"), Boolean.class));
        }

        if(__node.has("sub_category")) {
            ret.setSubCategory(IntentUtils.readSlot(__node.get("sub_category"), String.class));
        }

        if(__node.has("service_entity")) {
            ret.setServiceEntity(IntentUtils.readSlot(__node.get("service_entity"), String.class));
        }

        if(__node.has("description")) {
            ret.setDescription(IntentUtils.readSlot(__node.get("description"), String.class));
        }

        if(__node.has("timing")) {
            ret.setTiming(IntentUtils.readSlot(__node.get("timing"), Miai.Datetime.class));
        }

        return  ret;
    }

    /**
     * Mirrors read: the keys added here are the same keys read checks for, so an instance written
     * and read back keeps the same set of present slots.
     */
    public static JsonNode write(HealthPot __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

        // The cast needs writeEntityType to return an ObjectNode; any other JsonNode raises
        // ClassCastException before any slot is written.
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(__obj.entity_type);
        if(__obj.device.isPresent()) {
            // The raw Slot cast drops the type argument before handing the slot to writeSlot, and
            // an empty slot adds no key at all.
            node.set("device", IntentUtils.writeSlot((Slot)__obj.device.get()));
        }

        if(__obj.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot)__obj.room.get()));
        }

        if(__obj.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot)__obj.is_all_to_operate.get()));
        }

        if(__obj.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot)__obj.sub_category.get()));
        }

        if(__obj.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot)__obj.service_entity.get()));
        }

        if(__obj.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot)__obj.description.get()));
        }

        if(__obj.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot)__obj.timing.get()));
        }

        return node;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

        /**
         * Each getter returns the stored Optional field itself, which is empty when the slot was
         * never read or set.
         */
        public  Optional<Slot<String>> getDescription() {
        return description;
    }

        public  Optional<Slot<String>> getDevice() {
        return device;
    }

    @Required
     public T getEntityType() {
        return entity_type;
    }

        public  Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

        public  Optional<Slot<String>> getRoom() {
        return room;
    }

        public  Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

        public  Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

        public  Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

        /**
         * Slot setters wrap the argument with Optional.ofNullable and return this, so calls chain,
         * e.g. new HealthPot(t).setDevice(d).setRoom(r).
         */
        public HealthPot setDescription( Slot<String>  description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

        public HealthPot setDevice( Slot<String>  device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Unlike the slot setters, this stores the value without wrapping it.
     */
    @Required
     public HealthPot setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

        public HealthPot setIsAllToOperate( Slot<Boolean>  is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

        public HealthPot setRoom( Slot<String>  room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

        public HealthPot setServiceEntity( Slot<String>  service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

        public HealthPot setSubCategory( Slot<String>  sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

        public HealthPot setTiming( Slot<Miai.Datetime>  timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * This variant holds one optional mode slot, and read and write handle only the mode key.
     */
    static public class cooking implements EntityType {
        /**
         * 用于描述设备所在模式
         */
        private Optional<Slot<HealthPotMode>>mode=Optional.empty();

        public cooking() {
        }

        /**
         * Every key other than mode is ignored, so an empty node gives an instance whose mode is
         * empty.
         */
        public static cooking read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            cooking ret = new cooking();
            if(__node.has("mode")) {
                ret.setMode(IntentUtils.readSlot(__node.get("mode"), HealthPotMode.class));
            }

            return  ret;
        }

        public static ObjectNode write(cooking __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            // Starts from a fresh object from IntentUtils.objectMapper, so an instance without a
            // mode writes as an empty object.
            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            if(__obj.mode.isPresent()) {
                __node.set("mode", IntentUtils.writeSlot(__obj.mode.get()));
            }

            return __node;
        }

            public  Optional<Slot<HealthPotMode>> getMode() {
            return mode;
        }

            public cooking setMode( Slot<HealthPotMode>  mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }

    }
    /**
     * Same shape as cooking, but the HealthPotMode slot sits under the key name instead of mode.
     */
    static public class mode implements EntityType {
        private Optional<Slot<HealthPotMode>>name=Optional.empty();

        public mode() {
        }

        public static mode read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            mode ret = new mode();
            if(__node.has("name")) {
                ret.setName(IntentUtils.readSlot(__node.get("name"), HealthPotMode.class));
            }

            return  ret;
        }

        public static ObjectNode write(mode __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            if(__obj.name.isPresent()) {
                __node.set("name", IntentUtils.writeSlot(__obj.name.get()));
            }

            return __node;
        }

            public  Optional<Slot<HealthPotMode>> getName() {
            return name;
        }

            public mode setName( Slot<HealthPotMode>  name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }
    /**
     * A variant with no fields: read ignores the node and write returns a new empty object.
     */
    static public class leftTime implements EntityType {
        public leftTime() {
        }

        public static leftTime read(JsonNode __node) {

            leftTime ret = new leftTime();
            return  ret;
        }

        public static ObjectNode write(leftTime __obj) {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            return __node;
        }

    }
    /**
     * Each constant carries a numeric id and a text name, and read and write use only the text
     * name.
     */
    public enum HealthPotMode {
        /**
         * Jackson's marker for the constant used when an unknown enum value is read with that
         * deserialization option enabled.
         */
        @JsonEnumDefaultValue
        KeepWarm(1,"KeepWarm"),

        ;

        private String name;
        private int id;

        HealthPotMode(int id,String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Matches on the stored name field, not the constant's identifier, and falls back to the
         * first constant; e.g. find("KeepWarm") and find("Boil") both return KeepWarm, and a null
         * argument also reaches the fallback because equals(null) is false. The null result occurs
         * only when the enum has no constants.
         */
        public static HealthPotMode find(String name) {
            for (HealthPotMode item : HealthPotMode.values()) {
                if(item.name.equals(name)) {
                    return item;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static HealthPotMode read(String text) {
            return find(text);
        }

        /**
         * Returns the text name, so write(KeepWarm) gives "KeepWarm", which find maps back to the
         * same constant; a null argument throws NullPointerException.
         */
        public static String write(HealthPotMode e) {
            return e.getName();
        }
    }
}
