/*
 * Models a curtain-control intent with a required entity-type variant T and optional slots. The
 * slots are device, room, an all-devices flag, sub-category, service entity, description and a
 * timing datetime. read first resolves the variant with IntentUtils.readEntityType using the
 * literal "Curtain", then fills each slot whose key the node has. write starts from the object
 * IntentUtils.writeEntityType gives for that variant and adds one key per present slot. The
 * variants battery and __switch carry nothing, while targetPosition carries its own optional
 * numeric value slot, read and written the same way.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Curtain<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Slot fields start empty; only their setters, called by read when a key is present, make them
     * present.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    /**
     * Boolean slot stored under the is_all_to_operate key, present only when the node has that
     * key.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Required variant; the no-arg constructor leaves it null until setEntityType, and write hands
     * it to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    public Curtain() {
    }

    public Curtain(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Variant with no data: read returns a new instance whatever the node holds, and write returns
     * an empty ObjectNode; __switch follows the same pattern.
     */
    public static class battery implements EntityType {

        public static battery read(JsonNode node) {
            return new battery();
        }

        public static ObjectNode write(battery entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Variant carrying an optional Miai.Number under the value key; its read and write mirror
     * Curtain's slot handling one level down.
     */
    public static class targetPosition implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        /**
         * value is set only when the node has the key, so reading {} gives an instance whose
         * getValue() is empty.
         */
        public static targetPosition read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            targetPosition position = new targetPosition();
            if (node.has("value")) {
                position.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }

            return position;
        }

        /**
         * The parameter is the concrete targetPosition type, so getValue().get() is already a Slot
         * and needs no cast, unlike the raw-typed writers in Curtain.
         */
        public static ObjectNode write(targetPosition entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if ((entity).getValue().isPresent()) {
                node.set("value", IntentUtils.writeSlot((entity).getValue().get()));
            }

            return node;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public targetPosition setValue(Slot<Miai.Number> slot) {
            this.value = Optional.of(slot);
            return this;
        }
    }

    public static class __switch implements EntityType {

        public static __switch read(JsonNode node) {
            return new __switch();
        }

        public static ObjectNode write(__switch entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The variant is read first because the Curtain constructor takes it. Slots are then read one
     * key at a time, each guarded by node.has, so missing keys leave the field empty. Each
     * readSlot call passes the class matching the field's slot type, e.g. Boolean for
     * is_all_to_operate and Miai.Datetime for timing.
     */
    public static Curtain read(JsonNode node, Optional<String> name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Curtain curtain = new Curtain<>(IntentUtils.readEntityType(node, "Curtain", name));

        if (node.has("device")) {
            curtain.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }

        if (node.has("room")) {
            curtain.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }

        if (node.has("is_all_to_operate")) {
            curtain.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }

        if (node.has("sub_category")) {
            curtain.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }

        if (node.has("service_entity")) {
            curtain.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }

        if (node.has("description")) {
            curtain.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }

        if (node.has("timing")) {
            curtain.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }

        return curtain;
    }

    /**
     * The cast to ObjectNode lets slot keys be added with set and throws ClassCastException if
     * writeEntityType returns another node kind. The raw Curtain parameter makes each getter's
     * value an Object, so it is cast to Slot. A curtain with only room set writes the variant's
     * object plus a single room key.
     */
    public static JsonNode write(Curtain entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.getEntityType());
        if (entity.getDevice().isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot) entity.getDevice().get()));
        }
        if (entity.getRoom().isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) entity.getRoom().get()));
        }
        if (entity.getIsAllToOperate().isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.getIsAllToOperate().get()));
        }
        if (entity.getSubCategory().isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) entity.getSubCategory().get()));
        }
        if (entity.getServiceEntity().isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) entity.getServiceEntity().get()));
        }
        if (entity.getDescription().isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) entity.getDescription().get()));
        }
        if (entity.getTiming().isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) entity.getTiming().get()));
        }
        return node;
    }

    /**
     * Returns the same field as getEntityType.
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

    public Curtain setDescription(Slot<String> slot) {
        this.description = Optional.of(slot);
        return this;
    }

    public Curtain setDevice(Slot<String> slot) {
        this.device = Optional.of(slot);
        return this;
    }

    /**
     * Stores the variant directly rather than in an Optional; it replaces what write passes to
     * IntentUtils.writeEntityType.
     */
    @Required
    public Curtain setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Each slot setter stores the slot so its getter reports it present, and returns this for
     * chaining, e.g. curtain.setDevice(d).setRoom(r).
     */
    public Curtain setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.of(slot);
        return this;
    }

    public Curtain setRoom(Slot<String> slot) {
        this.room = Optional.of(slot);
        return this;
    }

    public Curtain setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.of(slot);
        return this;
    }

    public Curtain setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.of(slot);
        return this;
    }

    public Curtain setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.of(slot);
        return this;
    }
}
