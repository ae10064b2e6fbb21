/*
 * Maps a microwave-oven intent entity to and from Jackson JSON. read builds the entity type
 * through IntentUtils, then copies in each of seven optional slots whose key is on the node. write
 * works the other way: it starts from the node the entity type produces and adds only the slots
 * that are present. The entity type is the one value set at construction; every slot starts empty
 * and is filled through the chained setters. childLock and leftTime are field-less entity types
 * whose JSON form is an empty object.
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
 * T is the concrete entity type, which can be childLock or leftTime below since both implement
 * EntityType; the second type argument is fixed to general.
 */
public class MicrowaveOven<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Set only by the one-argument constructor or setEntityType; the no-arg constructor leaves it
     * null, and write hands it to writeEntityType as it is.
     */
    @Required
    private T entity_type;
    /**
     * Each slot defaults to empty rather than null, so write can test isPresent with no null
     * check, and a slot that was never set is left out of the JSON.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public MicrowaveOven() {
    }

    public MicrowaveOven(T entity_type) {
        this.entity_type = entity_type;
    }

    public static MicrowaveOven read(JsonNode node, Optional<String> entity_name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved first, from the node, this class's name and the caller's
        // entity_name; the slots below are then set on this same instance.
        MicrowaveOven entity = new MicrowaveOven(IntentUtils.readEntityType(node, "MicrowaveOven", entity_name));
        // Each key is probed with has, so a missing key leaves its slot empty instead of sending
        // readSlot the null that get returns for an absent field.
        if (node.has("device")) {
            entity.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            entity.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            // The class passed to readSlot must match each slot's declared element type: Boolean
            // here, Miai.Datetime for timing, String for the rest.
            entity.setIsAllToOperate(IntentUtils.readSlot(
                    node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            entity.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            entity.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }

    /**
     * The parameter is the raw type, so the Optional fields erase and get returns Object; this is
     * why each value is cast back to Slot before writeSlot.
     */
    public static JsonNode write(MicrowaveOven entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Throws ClassCastException unless writeEntityType returns an ObjectNode; slot keys go on
        // that same node, beside what the entity type wrote, and set replaces any key of the same
        // name.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            objectNode.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            objectNode.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            objectNode.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            objectNode.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            objectNode.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            objectNode.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            objectNode.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        return objectNode;
    }

    /**
     * entityType and getEntityType both return the stored field, which is null after the no-arg
     * constructor.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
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

    /**
     * ofNullable means a null argument resets the slot to empty, so write then omits its key; each
     * setter returns this for chaining.
     */
    public MicrowaveOven setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public MicrowaveOven setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public MicrowaveOven setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MicrowaveOven setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public MicrowaveOven setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public MicrowaveOven setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public MicrowaveOven setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public MicrowaveOven setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }


    /**
     * Carries no data: read ignores the node and write yields an empty object, so any JSON maps to
     * a fresh instance.
     */
    public static class childLock implements EntityType {
        public static childLock read(JsonNode node) {
            return new childLock();
        }

        public static ObjectNode write(childLock entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Same empty shape as childLock; the two differ only by class.
     */
    public static class leftTime implements EntityType {
        public static leftTime read(JsonNode node) {
            return new leftTime();
        }

        public static ObjectNode write(leftTime entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
