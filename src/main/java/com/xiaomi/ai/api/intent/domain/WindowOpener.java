/*
 * Holds a required entity type plus seven optional slots, such as device, room, timing and an
 * all-at-once flag, and converts them to and from JSON. read gets the type from
 * IntentUtils.readEntityType using the domain name and nlu, then fills each optional slot only
 * when its key is present. write starts from the object that writeEntityType returns and adds each
 * slot that holds a value, in the same key order. Two nested entity types convert their own
 * objects: targetPosition with an optional number, and __switch with no fields.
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

public class WindowOpener<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        // Returns the stored type, which stays null after the no-argument constructor until
        // setEntityType runs.
        return entity_type;
    }

    @Required
    private T entity_type;
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    /**
     * This is the only Boolean slot; read passes Boolean.class so the slot's value type matches
     * this field.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * Typed with Miai.Datetime rather than String, so read passes that class to readSlot for this
     * key.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    @Required
    public T getEntityType() {
        return entity_type;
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

    public WindowOpener setDescription(Slot<String> description) {
        // Each optional setter wraps its argument with ofNullable, so passing null clears the slot
        // and write then omits its key.
        this.description = Optional.ofNullable(description);
        return this;
    }

    public WindowOpener setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public WindowOpener setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public WindowOpener setIsAllToOperate(Slot<Boolean> isAllToOperate) {
        this.is_all_to_operate = Optional.ofNullable(isAllToOperate);
        return this;
    }

    public WindowOpener setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public WindowOpener setServiceEntity(Slot<String> serviceEntity) {
        this.service_entity = Optional.ofNullable(serviceEntity);
        return this;
    }

    public WindowOpener setSubCategory(Slot<String> subCategory) {
        this.sub_category = Optional.ofNullable(subCategory);
        return this;
    }

    public WindowOpener setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * This is the constructor used by read; it sets only the type and leaves all seven optional
     * slots empty.
     */
    public WindowOpener(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null; the optional slots start empty.
     */
    public WindowOpener() {
    }

    public static WindowOpener read(JsonNode root, Optional<String> nlu) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The type comes first, through the constructor; the optional keys are then checked one by
        // one, and any key absent from root leaves its slot empty.
        WindowOpener entity = new WindowOpener(IntentUtils.readEntityType(root, "WindowOpener", nlu));
        // A key present with any value, including an explicit JSON null, passes has, so readSlot
        // decides how that value is handled.
        if (root.has("device")) {
            entity.setDevice(IntentUtils.readSlot(root.get("device"), java.lang.String.class));
        }
        if (root.has("room")) {
            entity.setRoom(IntentUtils.readSlot(root.get("room"), java.lang.String.class));
        }
        if (root.has("is_all_to_operate")) {
            entity.setIsAllToOperate(IntentUtils.readSlot(root.get("is_all_to_operate"), java.lang.Boolean.class));
        }
        if (root.has("sub_category")) {
            entity.setSubCategory(IntentUtils.readSlot(root.get("sub_category"), java.lang.String.class));
        }
        if (root.has("service_entity")) {
            entity.setServiceEntity(IntentUtils.readSlot(root.get("service_entity"), java.lang.String.class));
        }
        if (root.has("description")) {
            entity.setDescription(IntentUtils.readSlot(root.get("description"), java.lang.String.class));
        }
        if (root.has("timing")) {
            entity.setTiming(IntentUtils.readSlot(root.get("timing"), Miai.Datetime.class));
        }
        return entity;
    }

    public static JsonNode write(WindowOpener entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes the type writer yields an object node, since slot keys are added to it
        // next.
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            // The raw Slot cast lets one writeSlot call accept slots of any value type; the same
            // cast is used for every key below.
            root.set("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            root.set("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            root.set("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            root.set("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            root.set("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            root.set("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            // timing is written last, matching its position as the last key checked in read.
            root.set("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        return root;
    }

    /**
     * Its optional value slot is typed with Miai.Number; read and write touch the key only when it
     * is present.
     */
    public static class targetPosition implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public targetPosition setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static targetPosition read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            targetPosition entity = new targetPosition();
            if (root.has("value")) {
                entity.setValue(IntentUtils.readSlot(root.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(targetPosition entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // An empty value gives an empty object, which reads back as a targetPosition with no
            // value.
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                root.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return root;
        }
    }

    /**
     * Has no fields: read ignores root and returns a blank instance, and write returns an empty
     * object.
     */
    public static class __switch implements EntityType {
        public static __switch read(JsonNode root) {
            __switch entity = new __switch();
            return entity;
        }

        public static ObjectNode write(__switch entity) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }
}
