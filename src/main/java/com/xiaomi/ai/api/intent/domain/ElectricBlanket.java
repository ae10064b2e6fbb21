/*
 * Maps an electric-blanket intent between Jackson JSON trees and a typed object. The static read
 * first resolves the entity type through IntentUtils.readEntityType, then copies each optional
 * slot whose key is present. The static write reverses this: it starts from the node
 * IntentUtils.writeEntityType produces and adds each slot that is present. JSON keys are the
 * snake_case field names in both directions, so a key read in is written back out under the same
 * name. The nested temperature and __switch classes are EntityType variants that can fill T, each
 * with its own static read and write.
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

public class ElectricBlanket<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Every optional slot starts as empty rather than null, so write can test isPresent without a
     * null check and an unset slot is simply left out of the output.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    /**
     * Holds the EntityType variant, for example a temperature or __switch instance; the
     * no-argument constructor leaves it null, so it must be set before write hands it to
     * writeEntityType.
     */
    @Required private T entity_type;

    public static class temperature implements EntityType {
        /**
         * Optional, so when unset, write emits an empty object for this variant.
         */
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static ObjectNode write(temperature entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                node.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return node;
        }

        public static temperature read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            temperature entity = new temperature();
            // Checked with has because the slot is optional; when the key is missing, value stays
            // empty and a later write omits it.
            if (node.has("value")) {
                entity.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public temperature setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Carries no slots: write always yields an empty JSON object and read ignores the node it is
     * given, so the variant is told apart only by which class is chosen.
     */
    public static class __switch implements EntityType {
        public static ObjectNode write(__switch v) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public static __switch read(JsonNode node) {
            return new __switch();
        }
    }

    /**
     * Returns the same field as getEntityType; this is the accessor the IntentionEntity base type
     * declares.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public static ElectricBlanket read(JsonNode node, Optional<String> parentDomain) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved first and passed to the constructor, so every slot below
        // attaches to an instance whose type is already set. For example, an input holding only
        // "room" and "timing" yields an instance with just those two slots present and the other
        // five empty.
        ElectricBlanket intentionEntity = new ElectricBlanket<>(IntentUtils.readEntityType(node, "ElectricBlanket", parentDomain));
        if (node.has("device")) {
            intentionEntity.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            intentionEntity.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            intentionEntity.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            intentionEntity.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            intentionEntity.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            intentionEntity.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            intentionEntity.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return intentionEntity;
    }

    public static JsonNode write(ElectricBlanket entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity-type node becomes the base object and the slots are added to it, so type
        // fields and slot keys end up in one flat JSON object.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            // The parameter is a raw ElectricBlanket, so the field's generic type is erased and
            // get() yields Object, hence the cast to Slot before writeSlot.
            node.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        return node;
    }

    /**
     * Leaves entity_type null; this form relies on setEntityType being called before write.
     */
    public ElectricBlanket() {
    }

    public ElectricBlanket(T entityType) {
        this.entity_type = entityType;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    /**
     * Uses ofNullable, so passing null resets the slot to empty instead of storing null, and write
     * then omits the key.
     */
    public ElectricBlanket setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public ElectricBlanket setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public ElectricBlanket setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public ElectricBlanket setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public ElectricBlanket setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public ElectricBlanket setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    public ElectricBlanket setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Returns the same value as entityType(); both read the one entity_type field.
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public ElectricBlanket setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }
}
