/*
 * Reads and writes a dehumidifier control intent as Jackson JSON trees. A top-level instance pairs
 * a required entity type, resolved by IntentUtils.readEntityType under the name "DeHumidifier",
 * with seven optional slots such as device, room and timing. write starts from the object
 * IntentUtils.writeEntityType produces and adds each present slot onto it. The nested classes are
 * the entity types this intent can carry: some are field-less markers, while others hold optional
 * number or enum slots that they read and write under their own keys. The two enums map names
 * found in JSON to constants, falling back to the first constant when no name matches.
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

public class DeHumidifier<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Each optional slot starts empty and stays so unless read finds its key or its setter gets a
     * non-null slot. write emits only the non-empty ones.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    /**
     * Boolean slot stored under the JSON key "is_all_to_operate". Its getter and setter use the
     * camel-case form IsAllToOperate.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    /**
     * sub_category, service_entity and description are all String slots, read with String.class
     * under their field names.
     */
    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    /**
     * Read with Miai.Datetime.class, unlike the String and Boolean slots above.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * Required. With the no-argument constructor it stays null until setEntityType is called.
     */
    @Required
    private T entity_type;

    public DeHumidifier() {
    }

    @Override
    public T entityType() {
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
     * Each setter wraps its argument with Optional.ofNullable, so passing null clears the slot and
     * a later write drops the key. Each setter returns this for chaining.
     */
    public DeHumidifier setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public DeHumidifier setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    @Required
    public DeHumidifier setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DeHumidifier setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public DeHumidifier setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public DeHumidifier setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public DeHumidifier setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public DeHumidifier setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    public DeHumidifier(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type whose target value is an optional Miai.Number slot. An input without "value"
     * yields an instance with an empty slot, which writes back as an empty object.
     */
    public static class targetHumidity implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public targetHumidity setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

        public static targetHumidity read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            targetHumidity result = new targetHumidity();
            if (node.has("value")) {
                result.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }
            return result;
        }

        public static ObjectNode write(targetHumidity value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (value.value.isPresent()) {
                node.set("value", IntentUtils.writeSlot(value.value.get()));
            }
            return node;
        }
    }

    /**
     * Field-less marker entity type: read ignores the node and write yields an empty object.
     * childLock and alarm below follow the same pattern.
     */
    public static class __switch implements EntityType {
        public static __switch read(JsonNode node)  {
            __switch result = new __switch();
            return result;
        }

        public static ObjectNode write(__switch value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    /**
     * Entity type selecting a mode by name. The "name" slot is converted through readSlot with
     * DeHumidifierMode.class and is skipped when absent.
     */
    public static class mode implements EntityType {
        private Optional<Slot<DeHumidifierMode>> name = Optional.empty();

        public Optional<Slot<DeHumidifierMode>> getName() {
            return name;
        }

        public mode setName(Slot<DeHumidifierMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static mode read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode result = new mode();
            if (node.has("name")) {
                result.setName(IntentUtils.readSlot(node.get("name"), DeHumidifierMode.class));
            }
            return result;
        }

        public static ObjectNode write(mode value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(value.name.get()));
            }
            return node;
        }
    }

    /**
     * Entity type that can carry a numeric level, a named level, both or neither. Each is read and
     * written independently under "number" and "name", and neither depends on the other.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();

        private Optional<Slot<DeHumidifierFanLevel>> name = Optional.empty();

        public Optional<Slot<DeHumidifierFanLevel>> getName() {
            return name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public fanLevel setName(Slot<DeHumidifierFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }

        public static fanLevel read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fanLevel result = new fanLevel();
            if (node.has("number")) {
                result.setNumber(IntentUtils.readSlot(node.get("number"), Miai.Number.class));
            }
            if (node.has("name")) {
                result.setName(IntentUtils.readSlot(node.get("name"), DeHumidifierFanLevel.class));
            }
            return result;
        }

        /**
         * Keys are written in a fixed order, number before name, whatever order the input had.
         */
        public static ObjectNode write(fanLevel value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (value.number.isPresent()) {
                node.set("number", IntentUtils.writeSlot(value.number.get()));
            }
            if (value.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(value.name.get()));
            }
            return node;
        }
    }

    /**
     * Marker entity type like __switch; the chosen type alone carries the meaning.
     */
    public static class childLock implements EntityType {
        public static childLock read(JsonNode node)  {
            childLock result = new childLock();
            return result;
        }

        public static ObjectNode write(childLock value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class alarm implements EntityType {
        public static alarm read(JsonNode node)  {
            alarm result = new alarm();
            return result;
        }

        public static ObjectNode write(alarm value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static enum DeHumidifierMode {
        @JsonEnumDefaultValue
        Auto(1, "Auto"),
        Sleep(2, "Sleep"),
        Smart(3, "Smart"),
        ClothesDrying(4, "ClothesDrying");

        private int id;
        private String name;

        DeHumidifierMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Exact, case-sensitive match on the name. An unknown or null name yields the first
         * constant, Auto, so find("Turbo") and find("auto") both return Auto.
         */
        public static DeHumidifierMode find(String name) {
            for (DeHumidifierMode entity : values()) {
                if (entity.name.equals(name)) {
                    return entity;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DeHumidifierMode read(String value) {
            return find(value);
        }

        /**
         * Returns the name find matches, so each constant round-trips. A null value throws
         * NullPointerException on getName.
         */
        public static String write(DeHumidifierMode value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Auto carries id 0 and the name "Auto（value=0）"; each other constant's name equals its
     * constant name.
     */
    public static enum DeHumidifierFanLevel {
        @JsonEnumDefaultValue
        Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");

        private int id;
        private String name;

        DeHumidifierFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Matches on the full name, so find("Auto（value=0）") returns Auto through the loop.
         * find("Auto") has no exact match and reaches Auto only through the first-constant
         * fallback. An unknown name such as "Max" also gives Auto.
         */
        public static DeHumidifierFanLevel find(String name) {
            for (DeHumidifierFanLevel entity : values()) {
                if (entity.name.equals(name)) {
                    return entity;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DeHumidifierFanLevel read(String value) {
            return find(value);
        }

        public static String write(DeHumidifierFanLevel value) {
            return value.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Resolves the entity type first because the constructor takes it. It then reads each optional
     * slot only when node.has reports its key, each with its own value class. Absent keys leave
     * the fields empty, and the order of keys in the input does not matter.
     */
    public static com.xiaomi.ai.api.intent.domain.DeHumidifier read(JsonNode node, Optional<String> cls) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DeHumidifier result =
            new DeHumidifier(IntentUtils.readEntityType(node, "DeHumidifier", cls));
        if (node.has("device")) {
            result.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            result.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        if (node.has("is_all_to_operate")) {
            result.setIsAllToOperate(IntentUtils.readSlot(node.get("is_all_to_operate"), Boolean.class));
        }
        if (node.has("sub_category")) {
            result.setSubCategory(IntentUtils.readSlot(node.get("sub_category"), String.class));
        }
        if (node.has("service_entity")) {
            result.setServiceEntity(IntentUtils.readSlot(node.get("service_entity"), String.class));
        }
        if (node.has("description")) {
            result.setDescription(IntentUtils.readSlot(node.get("description"), String.class));
        }
        if (node.has("timing")) {
            result.setTiming(IntentUtils.readSlot(node.get("timing"), Miai.Datetime.class));
        }
        return result;
    }

    /**
     * Casts the writeEntityType result to ObjectNode so the slots land in the same object as the
     * entity-type data. Keys are written in field order and only for present slots, using the same
     * names read accepts, so read after write restores every present slot.
     */
    public static JsonNode write(DeHumidifier value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.device.isPresent()) {
            node.set("device", IntentUtils.writeSlot((Slot) value.device.get()));
        }
        if (value.room.isPresent()) {
            node.set("room", IntentUtils.writeSlot((Slot) value.room.get()));
        }
        if (value.is_all_to_operate.isPresent()) {
            node.set("is_all_to_operate", IntentUtils.writeSlot((Slot) value.is_all_to_operate.get()));
        }
        if (value.sub_category.isPresent()) {
            node.set("sub_category", IntentUtils.writeSlot((Slot) value.sub_category.get()));
        }
        if (value.service_entity.isPresent()) {
            node.set("service_entity", IntentUtils.writeSlot((Slot) value.service_entity.get()));
        }
        if (value.description.isPresent()) {
            node.set("description", IntentUtils.writeSlot((Slot) value.description.get()));
        }
        if (value.timing.isPresent()) {
            node.set("timing", IntentUtils.writeSlot((Slot) value.timing.get()));
        }
        return node;
    }
}
