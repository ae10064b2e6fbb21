/*
 * Converts a projector intent entity between JSON and a typed object. `read` first resolves the
 * entity type from the node through `IntentUtils.readEntityType`, passing the domain name and path
 * segment. It then copies each of the seven optional slot keys that is present. `write` does the
 * reverse: it starts from the object `writeEntityType` returns and adds only the slots that are
 * set. The nested `volume`, `request`, `mode`, `autoFocus` and `inputSource` classes are
 * `EntityType` implementations, each with its own `read` and `write` pair, and `ProjectorMode`
 * lists the values a mode name slot can take.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class Projector<T extends EntityType> extends IntentionEntity<T,general> {


    /**
     * Each slot starts as `Optional.empty`, so a key missing from the input stays unset and
     * `write` later omits it.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    @Required
    private T entity_type;

    public static Projector read(JsonNode node, Optional<String> pathSeg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved before any slot so that it can go through the constructor.
        // Slot keys are then applied one by one through the setters.
        Projector entity = new Projector(IntentUtils.readEntityType(node, "Projector",pathSeg));
        // Each key is checked with `has()` first, so absent keys never reach `readSlot`; a key
        // present with JSON null still passes `has()` in Jackson.
        if (node.has("device")) {
            entity.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            entity.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            entity.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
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

    public static JsonNode write(Projector entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The result of `writeEntityType` is cast to `ObjectNode` so slot keys can be added to it.
        // Slots are set after the type's own content, so a slot with the same key name would
        // replace that entry.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // The `(Slot)` casts below are needed because the parameter is the raw `Projector` type,
        // which erases each field to a raw `Optional` whose `get` returns `Object`.
        if (entity.device.isPresent()) {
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

    @Override
    public T entityType() {
        // Returns the stored field, which is null for an instance built with the no-arg
        // constructor until `setEntityType` runs.
        return entity_type;
    }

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

    /**
     * Every setter returns `this` for chaining. The argument goes through `Optional.ofNullable`,
     * so `write`'s `isPresent` check decides whether the key is emitted.
     */
    public Projector setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Projector setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public Projector setEntityType(T entity_type) {
        // Assigns directly with no `Optional` wrapper, so it can leave `entity_type` null.
        this.entity_type = entity_type;
        return this;
    }

    public Projector setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Projector setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Projector setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Projector setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Projector setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Leaves `entity_type` null; `read` never uses this constructor and always passes the resolved
     * type to the other one.
     */
    public Projector() {

    }

    public Projector(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Entity type carrying one optional numeric `value` slot; its `read` and `write` handle only
     * the "value" key.
     */
    public static class volume implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static volume read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            volume entity = new volume();
            if (node.has("value")) {
                entity.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }
            return entity;
        }

        public static ObjectNode write(volume entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                // No cast is needed here because `volume` is not generic, so `value.get()` keeps
                // its `Slot` type.
                node.set("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return node;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public volume setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * Entity type whose `query` slot is a plain field, not an `Optional`; it is read and written
     * without a presence check.
     */
    public static class request implements EntityType {

        @Required
        private Slot<String> query;

        public static request read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            request entity = new request();
            // A missing "query" key makes `node.get` return null, and that null is passed straight
            // to `readSlot`.
            entity.setQuery(IntentUtils.readSlot(node.get("query"), String.class));
            return entity;
        }

        public static ObjectNode write(request entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            // `query` is passed as is, so an instance built with the no-arg constructor hands
            // `writeSlot` a null.
            node.set("query", IntentUtils.writeSlot(entity.query));
            return node;
        }

        @Required
        public Slot<String> getQuery() {
            return query;
        }

        @Required
        public request setQuery(Slot<String> query) {
            this.query = query;
            return this;
        }

        public request() {
        }

        public request(Slot<String> query) {
            this.query = query;
        }
    }

    /**
     * Entity type with an optional `name` slot whose values are `ProjectorMode` constants, decoded
     * by passing the enum class to `readSlot`.
     */
    public static class mode implements EntityType {

        private Optional<Slot<ProjectorMode>> name = Optional.empty();

        public static mode read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode entity = new mode();
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), ProjectorMode.class));
            }
            return entity;
        }

        public static ObjectNode write(mode entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return node;
        }

        public Optional<Slot<ProjectorMode>> getName() {
            return name;
        }

        public mode setName(Slot<ProjectorMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Carries no fields: `read` ignores the node and `write` yields an empty object.
     */
    public static class autoFocus implements EntityType {


        public static autoFocus read(JsonNode node) {
            autoFocus entity = new autoFocus();
            return entity;
        }

        public static ObjectNode write(autoFocus entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    /**
     * Same shape as `mode`, but the `name` slot holds free text rather than a `ProjectorMode`.
     */
    public static class inputSource implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public static inputSource read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            inputSource entity = new inputSource();
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }
            return entity;
        }

        public static ObjectNode write(inputSource entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return node;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public inputSource setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

    }

    /**
     * Only one constant exists, so `find` returns `Silent` for every input. For example,
     * `find("Loud")`, `find("Silent")` and `find(null)` all give `Silent`, since `equals(null)` is
     * false.
     */
    public enum ProjectorMode {
        @JsonEnumDefaultValue
        Silent(1,"Silent");

        private int id;
        private String name;

        private ProjectorMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches
        public static ProjectorMode find(String name) {
            for (ProjectorMode e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0]:null;
        }

        public static ProjectorMode read(String name) {
            return find(name);
        }

        /**
         * Returns the name string, so `write(read(x))` gives "Silent" whatever `x` was.
         */
        public static String write(ProjectorMode e) {
            return e.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
