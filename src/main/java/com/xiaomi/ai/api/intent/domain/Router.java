/*
 * Models a routing intention whose entity type is chosen when the JSON is read, and which carries
 * up to seven optional slots: device, room, an operate-all flag, sub-category, service entity,
 * description and a Datetime timing slot. read first builds the entity type through
 * IntentUtils.readEntityType. It then fills each slot whose key the JSON object contains. write
 * works the other way round: it starts from the object produced for the entity type and adds one
 * key for each present slot. Getters hand back the Optional wrappers themselves, and setters
 * return this so calls can be chained.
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

public class Router<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each slot field holds an Optional wrapper rather than a bare slot. Both constructors set all
     * seven to empty, and write relies on that when it calls isPresent on every field.
     */
    private Optional<Slot<String>> device;
    private Optional<Slot<String>> room;
    private Optional<Slot<Boolean>> is_all_to_operate;
    private Optional<Slot<String>> sub_category;
    private Optional<Slot<String>> service_entity;
    private Optional<Slot<String>> description;
    private Optional<Slot<Miai.Datetime>> timing;
    /**
     * Unlike the slots, the entity type has no Optional wrapper, and it is the part write
     * serializes first.
     */
    @Required
    private T entity_type;

    /**
     * entity_type stays null here until setEntityType is called.
     */
    public Router() {
        description = Optional.empty();
        device = Optional.empty();
        is_all_to_operate = Optional.empty();
        room = Optional.empty();
        service_entity = Optional.empty();
        sub_category = Optional.empty();
        timing = Optional.empty();
    }

    public Router(T entity_type) {
        description = Optional.empty();
        device = Optional.empty();
        is_all_to_operate = Optional.empty();
        room = Optional.empty();
        service_entity = Optional.empty();
        sub_category = Optional.empty();
        timing = Optional.empty();
        this.entity_type = entity_type;
    }

    /**
     * The entity type is read from the whole node under the name "Router" together with the passed
     * Optional. After that, each slot is read only when its key exists, so a missing key leaves
     * that field empty. For example, an object whose only slot key is "room" yields a Router with
     * just room present.
     */
    public static Router read(JsonNode node, Optional<String> optional) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Router router = new Router<>(IntentUtils.readEntityType(node, "Router", optional));
        if (node.has("device")) {
            router.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            router.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            // is_all_to_operate is the one slot decoded as Boolean; timing uses Miai.Datetime and
            // the other five use String.
            router.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            router.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            router.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            router.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            router.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return router;
    }

    /**
     * The entity-type output is cast to ObjectNode so slot keys can be added to it, and a
     * non-object result would throw ClassCastException here. Keys go in a fixed order from device
     * to timing. ObjectNode.set replaces any same-named key the entity type already wrote.
     */
    public static JsonNode write(Router<?> router) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode ret = (ObjectNode) IntentUtils.writeEntityType(router.entity_type);
        if (router.device.isPresent()) {
            ret.set("device", IntentUtils.writeSlot(router.device.get()));
        }
        if (router.room.isPresent()) {
            ret.set("room", IntentUtils.writeSlot(router.room.get()));
        }
        if (router.is_all_to_operate.isPresent()) {
            ret.set("is_all_to_operate", IntentUtils.writeSlot(router.is_all_to_operate.get()));
        }
        if (router.sub_category.isPresent()) {
            ret.set("sub_category", IntentUtils.writeSlot(router.sub_category.get()));
        }
        if (router.service_entity.isPresent()) {
            ret.set("service_entity", IntentUtils.writeSlot(router.service_entity.get()));
        }
        if (router.description.isPresent()) {
            ret.set("description", IntentUtils.writeSlot(router.description.get()));
        }
        if (router.timing.isPresent()) {
            ret.set("timing", IntentUtils.writeSlot(router.timing.get()));
        }
        // The returned node is the very object writeEntityType produced, with the slot keys added
        // to it.
        return ret;
    }

    @Override
    public T entityType() {
        // entityType and getEntityType return the same field.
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

    public Router setDescription(Slot<String> slot) {
        // Every setter stores its argument through Optional.ofNullable and returns this, which
        // lets read chain them. write then emits a key only if the stored Optional reports
        // present.
        this.description = Optional.ofNullable(slot);
        return this;
    }

    public Router setDevice(Slot<String> slot) {
        this.device = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public Router setEntityType(T t) {
        // Replaces only the entity type and leaves every slot as it was.
        this.entity_type = t;
        return this;
    }

    public Router setIsAllToOperate(Slot<Boolean> slot) {
        this.is_all_to_operate = Optional.ofNullable(slot);
        return this;
    }

    public Router setRoom(Slot<String> slot) {
        this.room = Optional.ofNullable(slot);
        return this;
    }

    public Router setServiceEntity(Slot<String> slot) {
        this.service_entity = Optional.ofNullable(slot);
        return this;
    }

    public Router setSubCategory(Slot<String> slot) {
        this.sub_category = Optional.ofNullable(slot);
        return this;
    }

    public Router setTiming(Slot<Miai.Datetime> slot) {
        this.timing = Optional.ofNullable(slot);
        return this;
    }
}
