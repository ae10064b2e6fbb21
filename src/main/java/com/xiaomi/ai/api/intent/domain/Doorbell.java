/*
 * Models a doorbell intent as seven optional slots plus a required entity type chosen per request.
 * The slots are device, room, an is-all-to-operate flag, sub-category, service entity, description
 * and a Miai.Datetime timing. read builds the entity type first through IntentUtils.readEntityType
 * with the domain name "Doorbell", then fills each slot only when the JSON object has a key of the
 * same name. write mirrors this: it starts from the JSON that IntentUtils.writeEntityType produces
 * for the entity type and adds a key only for each slot that is present. Setters return this, so
 * calls can be chained.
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
 * T is the concrete operation type; battery is the only one nested in this class, and it carries
 * no data of its own.
 */
public class Doorbell<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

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


    /**
     * read always sets this through the one-argument constructor; the no-argument constructor
     * leaves it null until setEntityType is called.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null and every slot empty; setEntityType supplies the required field
     * afterwards.
     */
    public Doorbell() {
    }

    /**
     * Operation type without parameters: read ignores its input and write yields an empty JSON
     * object, so only the type itself carries meaning.
     */
    public static class battery implements EntityType {

        public static battery read(JsonNode input) {
            return new battery();
        }

        public static ObjectNode write(battery input) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * type is passed on to readEntityType together with the domain name. Each key absent from
     * input leaves its slot empty, so an input of {} yields an entity with only entity_type set.
     * The reflection exceptions come from the IntentUtils calls.
     */
    public static Doorbell read(JsonNode input, Optional<String> type) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        Doorbell ret = new Doorbell(IntentUtils.readEntityType(input, "Doorbell", type));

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

        // timing is parsed as Miai.Datetime rather than String; it is the only slot here of
        // neither String nor Boolean type.
        if (input.has("timing")) {
            ret.setTiming(IntentUtils.readSlot(input.get("timing"), Miai.Datetime.class));
        }

        return ret;
    }

    /**
     * Keys are the same names read looks for; absent slots are left out of the object rather than
     * written as null.
     */
    public static JsonNode write(Doorbell input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode; any other JsonNode kind
        // throws ClassCastException here before any slot is added.
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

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

    /**
     * Returns the same field as getEntityType; this is the override IntentionEntity asks for.
     */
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

    /**
     * Slot setters wrap with ofNullable, so passing null empties the slot and write then leaves
     * its key out.
     */
    public Doorbell setDescription(Slot<String> value) {
        this.description = Optional.ofNullable(value);
        return this;
    }

    public Doorbell setDevice(Slot<String> value) {
        this.device = Optional.ofNullable(value);
        return this;
    }

    /**
     * Unlike the slot setters, stores the value as is, with no Optional wrapper.
     */
    @Required
    public Doorbell setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public Doorbell setIsAllToOperate(Slot<Boolean> value) {
        this.is_all_to_operate = Optional.ofNullable(value);
        return this;
    }

    public Doorbell setRoom(Slot<String> value) {
        this.room = Optional.ofNullable(value);
        return this;
    }

    public Doorbell setServiceEntity(Slot<String> value) {
        this.service_entity = Optional.ofNullable(value);
        return this;
    }

    public Doorbell setSubCategory(Slot<String> value) {
        this.sub_category = Optional.ofNullable(value);
        return this;
    }

    public Doorbell setTiming(Slot<Miai.Datetime> value) {
        this.timing = Optional.ofNullable(value);
        return this;
    }

    /**
     * Used by read; all slots start empty and are filled by the setters afterwards.
     */
    public Doorbell(T entity_type) {
        this.entity_type = entity_type;
    }

}
