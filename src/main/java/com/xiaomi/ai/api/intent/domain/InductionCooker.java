/*
 * Models the induction-cooker intent entity and maps it to and from Jackson JSON nodes. read
 * passes the node, the name "InductionCooker" and the optional type name to
 * IntentUtils.readEntityType and constructs the instance with the result. It then copies each of
 * seven optional slots whose key is present. write begins with the entity type's node and appends
 * only the present slots. The single nested type, leftTime, is a data-free marker whose JSON form
 * is an empty object.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

// 电磁炉
public class InductionCooker<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Its read ignores the node and its write returns a new empty object, so a leftTime carries
     * nothing beyond its class.
     */
    public static class leftTime implements EntityType {
        // 剩余时间
        public static leftTime read(JsonNode node) {
            return new leftTime();
        }

        public static ObjectNode write(leftTime me) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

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
     * Every key is optional and tested with has, so missing keys leave fields empty rather than
     * failing; the order of the checks does not matter because each one sets a distinct field.
     */
    public static InductionCooker read(JsonNode node, Optional<String> entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        InductionCooker obj = new InductionCooker<>(
                IntentUtils.readEntityType(node, "InductionCooker", entityType));
        if (node.has("device")) {
            obj.setDevice(IntentUtils.<String>readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            obj.setRoom(IntentUtils.<String>readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            obj.setIsAllToOperate(IntentUtils.<Boolean>readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            obj.setSubCategory(IntentUtils.<String>readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            obj.setServiceEntity(IntentUtils.<String>readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            obj.setDescription(IntentUtils.<String>readSlot(node.get("description"), String.class));
        }
        // The class passed to readSlot must match the field's type parameter: timing, unlike the
        // String and Boolean slots, is read with Miai.Datetime.class to give a
        // Slot<Miai.Datetime>.
        if (node.has("timing")) {
            obj.setTiming(IntentUtils.<Miai.Datetime>readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return obj;
    }

    public static JsonNode write(InductionCooker obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The result of writeEntityType must be an ObjectNode for this cast to succeed; present
        // slots are then added with set, which replaces any key of the same name already in the
        // node.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        if (obj.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot) obj.device.get()));
        }
        if (obj.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) obj.room.get()));
        }
        if (obj.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) obj.is_all_to_operate.get()));
        }
        if (obj.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) obj.sub_category.get()));
        }
        if (obj.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) obj.service_entity.get()));
        }
        if (obj.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) obj.description.get()));
        }
        // Slots are cast to raw Slot before writeSlot, so no generic check applies here; the key
        // names match the ones read checks for, so a slot written under timing is looked up under
        // timing again.
        if (obj.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) obj.timing.get()));
        }
        return node;
    }

    /**
     * Returns the stored entity type, which is null after the no-argument constructor until
     * setEntityType is called.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public InductionCooker() {
    }

    public InductionCooker(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Each setter overwrites the previous Optional and returns this for chaining; calling one
     * twice keeps only the last slot.
     */
    public InductionCooker setDevice(Slot<String> s) {
        this.device = Optional.ofNullable(s);
        return this;
    }

    public InductionCooker setRoom(Slot<String> s) {
        this.room = Optional.ofNullable(s);
        return this;
    }

    public InductionCooker setIsAllToOperate(Slot<Boolean> s) {
        this.is_all_to_operate = Optional.ofNullable(s);
        return this;
    }

    public InductionCooker setSubCategory(Slot<String> s) {
        this.sub_category = Optional.ofNullable(s);
        return this;
    }

    public InductionCooker setServiceEntity(Slot<String> s) {
        this.service_entity = Optional.ofNullable(s);
        return this;
    }

    public InductionCooker setDescription(Slot<String> s) {
        this.description = Optional.ofNullable(s);
        return this;
    }

    public InductionCooker setTiming(Slot<Miai.Datetime> s) {
        this.timing = Optional.ofNullable(s);
        return this;
    }

    @Required
    public InductionCooker setEntityType(T t) {
        this.entity_type = t;
        return this;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }
}
