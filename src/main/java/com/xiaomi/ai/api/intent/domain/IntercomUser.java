/*
 * Maps an intercom-target entity to and from a Jackson JSON object that has five optional slots:
 * device category, device name, a boolean send-to-all flag, room and home. read checks each key
 * with has and fills only the keys that are present, using the chained setters. write emits a key
 * only when the matching Optional holds a slot, so a field that is absent stays absent in both
 * directions. Unlike entities with a required entity type, it reads no type from the node and
 * answers entityType with a fresh general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class IntercomUser<T extends EntityType> extends IntentionEntity<T,
        general> {
    /**
     * Each slot starts as an empty Optional rather than null, so write and the getters can call
     * isPresent without a null check; a field becomes present only through its setter.
     */
    private Optional<Slot<String>> device_category = Optional.empty();
    private Optional<Slot<String>> device_name = Optional.empty();
    private Optional<Slot<Boolean>> is_send_all = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<String>> home = Optional.empty();

    public IntercomUser() {
    }

    public static IntercomUser
    read(JsonNode node, Optional<String> hint) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The hint argument is not consulted; the result depends only on which of the five keys
        // the node has.
        IntercomUser ret = new IntercomUser();
        if (node.has("device_category")) {
            ret.setDeviceCategory(IntentUtils.readSlot(node.get("device_category"), String.class));
        }
        if (node.has("device_name")) {
            ret.setDeviceName(IntentUtils.readSlot(node.get("device_name"), String.class));
        }
        if (node.has("is_send_all")) {
            // is_send_all is the only slot decoded as Boolean; the other four are read as String.
            ret.setIsSendAll(IntentUtils.readSlot(node.get("is_send_all"), Boolean.class));
        }
        if (node.has("room")) {
            ret.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("home")) {
            ret.setHome(IntentUtils.readSlot(node.get("home"), String.class));
        }
        return ret;
    }

    public static JsonNode write(IntercomUser entity) throws
            InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Starts from a blank object, not an entity-type node, so the output holds only slot keys;
        // an entity with no slots set writes {}.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (entity.device_category.isPresent()) {
            // The raw Slot cast drops the generic parameter for writeSlot; each key name matches
            // the one read accepts, so read can take back what write produces.
            node.put("device_category", IntentUtils.writeSlot((Slot) entity.device_category.get()));
        }
        if (entity.device_name.isPresent()) {
            node.put("device_name", IntentUtils.writeSlot((Slot) entity.device_name.get()));
        }
        if (entity.is_send_all.isPresent()) {
            node.put("is_send_all", IntentUtils.writeSlot((Slot) entity.is_send_all.get()));
        }
        if (entity.room.isPresent()) {
            node.put("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.home.isPresent()) {
            node.put("home", IntentUtils.writeSlot((Slot) entity.home.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        // A new general object is created on every call, so two calls never return the same
        // instance.
        return (T) new general();
    }

    public Optional<Slot<String>> getDeviceCategory() {
        return this.device_category;
    }

    public Optional<Slot<String>> getDeviceName() {
        return this.device_name;
    }

    public Optional<Slot<String>> getHome() {
        return this.home;
    }

    public Optional<Slot<Boolean>> getIsSendAll() {
        return this.is_send_all;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public IntercomUser setDeviceCategory(Slot<String> device_category) {
        // Each setter returns this, which is what lets read fill the fields one call at a time.
        this.device_category = Optional.ofNullable(device_category);
        return this;
    }

    public IntercomUser setDeviceName(Slot<String> device_name) {
        this.device_name = Optional.ofNullable(device_name);
        return this;
    }

    public IntercomUser setHome(Slot<String> home) {
        this.home = Optional.ofNullable(home);
        return this;
    }

    public IntercomUser setIsSendAll(Slot<Boolean> is_send_all) {
        this.is_send_all = Optional.ofNullable(is_send_all);
        return this;
    }

    public IntercomUser setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }
}
