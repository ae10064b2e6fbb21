/*
 * Models a camera intent whose entity type is one of three nested types (__switch,
 * motionDetection, mode) and which carries up to seven optional slots. The static read builds an
 * instance from a JSON node. It resolves the entity type through IntentUtils.readEntityType, then
 * copies each slot key found in the node. write reverses this: it starts from the entity type's
 * own JSON object and adds only the slots that are present. The setters feed both directions, so a
 * slot set to null is left out of the written JSON. The nested CameraMode enum maps mode names
 * from the JSON to constants.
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

public class Camera<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Stored entity type, returned by entityType and serialized first by write; the no-arg
     * constructor leaves it null until setEntityType is called.
     */
    @Required
    private T entity_type;

    /**
     * Every optional slot starts as Optional.empty, so an instance whose slot is never set writes
     * no key for it.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * A slot key is read only when node.has reports it, so a missing key leaves the slot empty and
     * never reaches readSlot. The class passed to readSlot sets the slot's value type, for example
     * Boolean for is_all_to_operate and Miai.Datetime for timing. prefix_name goes only to
     * readEntityType, alongside the domain name "Camera".
     */
    public static Camera read(JsonNode node, Optional<String> prefix_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Camera intent = new Camera(IntentUtils.readEntityType(node, "Camera", prefix_name));
        if (node.has("device")) {
            intent.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            intent.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            intent.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            intent.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            intent.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            intent.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            intent.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return intent;
    }

    public static JsonNode write(Camera<?> intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast expects writeEntityType to return an ObjectNode; any other JsonNode kind throws
        // ClassCastException before any slot is written. Slot keys are then added to that same
        // object, next to whatever the entity type wrote.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        if (intent.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot(intent.device.get()));
        }
        if (intent.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot(intent.room.get()));
        }
        if (intent.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot(intent.is_all_to_operate.get()));
        }
        if (intent.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot(intent.sub_category.get()));
        }
        if (intent.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot(intent.service_entity.get()));
        }
        if (intent.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot(intent.description.get()));
        }
        if (intent.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot(intent.timing.get()));
        }
        return node;
    }

    public Camera() {
    }

    public Camera(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public Camera setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * Optional.ofNullable turns a null argument into an empty slot, so passing null clears it and
     * write omits the key; every setter here returns this, typed as the raw Camera, for chaining.
     */
    public Camera setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    public Optional<Slot<String>> getDevice() {
        return this.device;
    }

    public Camera setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return this.room;
    }

    public Camera setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return this.is_all_to_operate;
    }

    public Camera setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return this.sub_category;
    }

    public Camera setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return this.service_entity;
    }

    public Camera setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return this.description;
    }

    public Camera setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return this.timing;
    }

    /**
     * Entity type with no slots of its own: read ignores the node and write returns an empty
     * object, so only Camera's own slots carry data for it.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode node) {
            return new __switch();
        }

        public static ObjectNode write(__switch intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Like __switch, holds no data; read and write never inspect their argument.
     */
    public static class motionDetection implements EntityType {

        public static motionDetection read(JsonNode node) {
            return new motionDetection();
        }

        public static ObjectNode write(motionDetection intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Entity type with one optional name slot holding a CameraMode, read and written under the
     * same present-key rule as Camera's slots.
     */
    public static class mode implements EntityType {

        /**
         * CameraMode here resolves to Camera.CameraMode, not the same-named enum in CameraSetting.
         */
        private Optional<Slot<CameraMode>> name = Optional.empty();

        public static mode read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode intent = new mode();
            if (node.has("name")) {
                intent.setName(IntentUtils.readSlot(node.get("name"), CameraMode.class));
            }
            return intent;
        }

        public static ObjectNode write(mode intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (intent.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(intent.name.get()));
            }
            return node;
        }

        public mode setName(Slot<CameraMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public Optional<Slot<CameraMode>> getName() {
            return this.name;
        }

    }

    /**
     * Each constant pairs a numeric id with the exact string used in JSON; read and write go
     * through the string only, and the id is reachable only through getId.
     */
    public enum CameraMode {

        /**
         * With Jackson's enum default-value feature enabled, unknown values map to this constant,
         * matching what find does by hand.
         */
        @JsonEnumDefaultValue
        NightShot(1, "NightShot"),

        Sleep(2, "Sleep");

        // Unknown names fall back to the first constant
        public static CameraMode find(String name) {
            // Matching is exact and case-sensitive against the stored name: find("Sleep") returns
            // Sleep, while find("sleep") or find(null) matches nothing and falls through. With two
            // constants declared, the null branch is never reached.
            for (CameraMode value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static CameraMode read(String name) {
            return find(name);
        }

        /**
         * value must be non-null, since getName is called on it directly.
         */
        public static String write(CameraMode value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        private int id;
        private String name;

        CameraMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

    }

}
