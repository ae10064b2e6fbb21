/*
 * Models a humidifier intent entity: an entity-type object plus seven optional slots, each read
 * and written under its snake_case JSON key. read and write mirror each other: a slot is filled
 * only when its key is present and emitted only when it holds a value. Three nested entity types,
 * relativeHumidity, mode and fanLevel, carry their own optional slots and follow the same
 * has-then-read, present-then-write pattern, while the other nested types are empty markers. Two
 * enums pair ids with exact name strings and fall back to their first constant when a name is not
 * found.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public class Humidifier<T extends EntityType> extends IntentionEntity<T, general> {
    // Reads the entity type under the class name "Humidifier" first, then each slot whose key is
    // present. The class argument given to readSlot, such as Boolean.class or Miai.Datetime.class,
    // matches the value type each setter expects.
    @SuppressWarnings("unchecked")
    public static Humidifier read(JsonNode node, Optional<String> entityType) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Humidifier entity = new Humidifier(IntentUtils.readEntityType(node,
                "Humidifier", entityType));
        // JSON keys are snake_case while the setters are camelCase, so is_all_to_operate goes to
        // setIsAllToOperate. Renaming a key means changing both this method and write.
        if (node.has("device")) {
            entity.setDevice(IntentUtils.readSlot(node.get("device"), String.class));
        }
        if (node.has("room")) {
            entity.setRoom(IntentUtils.readSlot(node.get("room"), String.class));
        }
        // A present key whose value is JSON null still passes has() and is handed to readSlot.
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

    // entity is a raw Humidifier, so each slot's get() returns Object; the (Slot) casts bring back
    // the type writeSlot takes. Keys follow the entity-type fields in declaration order, device
    // through timing.
    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public static JsonNode write(Humidifier entity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // entity_type must be set and must write as an object node, or the cast and the later put
        // calls cannot proceed.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.device.isPresent()) {
            node.put("device", IntentUtils.writeSlot((Slot) entity.device.get()));
        }
        if (entity.room.isPresent()) {
            node.put("room", IntentUtils.writeSlot((Slot) entity.room.get()));
        }
        if (entity.is_all_to_operate.isPresent()) {
            node.put("is_all_to_operate", IntentUtils.writeSlot((Slot) entity.is_all_to_operate.get()));
        }
        if (entity.sub_category.isPresent()) {
            node.put("sub_category", IntentUtils.writeSlot((Slot) entity.sub_category.get()));
        }
        if (entity.service_entity.isPresent()) {
            node.put("service_entity", IntentUtils.writeSlot((Slot) entity.service_entity.get()));
        }
        if (entity.description.isPresent()) {
            node.put("description", IntentUtils.writeSlot((Slot) entity.description.get()));
        }
        if (entity.timing.isPresent()) {
            node.put("timing", IntentUtils.writeSlot((Slot) entity.timing.get()));
        }
        return node;
    }

    public Humidifier(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    // Every slot starts as Optional.empty(), and only a setter or a matching key in read changes
    // it.
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    // Always set by read through the constructor, but null after the no-arg constructor until
    // setEntityType.
    @Required
    private T entity_type;

    // The leading underscores keep the name clear of the Java keyword switch. Like childLock and
    // alarm, it is an empty marker whose write returns an empty object.
    public static class __switch implements EntityType {
        public static __switch read(JsonNode node) {
            return new __switch();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(__switch entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public __switch() {
        }
    }

    // Entity type with one optional numeric slot under the key value. An input without that key
    // reads as an empty slot and writes back as an empty object.
    public static class relativeHumidity implements EntityType {
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static relativeHumidity read(JsonNode node) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            relativeHumidity entity = new relativeHumidity();
            if (node.has("value")) {
                entity.setValue(IntentUtils.readSlot(node.get("value"), Miai.Number.class));
            }
            return entity;
        }

        /**
         * No (Slot) cast is needed here: relativeHumidity is not generic, so entity.value.get()
         * already has the type Slot<Miai.Number>.
         */
        @SuppressWarnings({"WeakerAccess", "unchecked"})
        public static ObjectNode write(relativeHumidity entity) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.value.isPresent()) {
                node.put("value", IntentUtils.writeSlot(entity.value.get()));
            }
            return node;
        }

        public relativeHumidity() {
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public relativeHumidity setValue(Slot<Miai.Number> newValue) {
            value = Optional.ofNullable(newValue);
            return this;
        }
    }

    // The slot holds a HumidifierMode, so readSlot is given HumidifierMode.class. The
    // name-to-constant lookup offered by this file is HumidifierMode.read and find.
    public static class mode implements EntityType {
        private Optional<Slot<HumidifierMode>> name = Optional.empty();

        public static mode read(JsonNode node) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            mode entity = new mode();
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), HumidifierMode.class));
            }
            return entity;
        }

        @SuppressWarnings({"WeakerAccess", "unchecked"})
        public static ObjectNode write(mode entity) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                node.put("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return node;
        }

        public mode() {
        }

        public Optional<Slot<HumidifierMode>> getName() {
            return name;
        }

        public mode setName(Slot<HumidifierMode> newName) {
            name = Optional.ofNullable(newName);
            return this;
        }
    }

    // Holds a numeric level and a named level independently. Either, both or neither may be
    // present, and read and write handle them in the order number, then name.
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number = Optional.empty();
        private Optional<Slot<HumidifierFanLevel>> name = Optional.empty();

        public static fanLevel read(JsonNode node) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            fanLevel entity = new fanLevel();
            if (node.has("number")) {
                entity.setNumber(IntentUtils.readSlot(node.get("number"), Miai.Number.class));
            }
            // Checked separately from number, so an input with only name leaves number empty.
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), HumidifierFanLevel.class));
            }
            return entity;
        }

        @SuppressWarnings({"WeakerAccess", "unchecked"})
        public static ObjectNode write(fanLevel entity) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (entity.number.isPresent()) {
                node.put("number", IntentUtils.writeSlot(entity.number.get()));
            }
            if (entity.name.isPresent()) {
                node.put("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return node;
        }

        public fanLevel() {
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return number;
        }

        public fanLevel setNumber(Slot<Miai.Number> newNumber) {
            number = Optional.ofNullable(newNumber);
            return this;
        }

        public Optional<Slot<HumidifierFanLevel>> getName() {
            return name;
        }

        public fanLevel setName(Slot<HumidifierFanLevel> newName) {
            name = Optional.ofNullable(newName);
            return this;
        }
    }

    public static class childLock implements EntityType {
        public static childLock read(JsonNode node) {
            return new childLock();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(childLock entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public childLock() {
        }
    }

    public static class alarm implements EntityType {
        public static alarm read(JsonNode node) {
            return new alarm();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(alarm entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public alarm() {
        }
    }

    // Each constant pairs an id with the exact string that find matches and write emits.
    // @JsonEnumDefaultValue marks ConstHumidity as Jackson's fallback for unknown values when the
    // mapper enables READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
    public enum HumidifierMode {
        @JsonEnumDefaultValue
        ConstHumidity(0, "ConstHumidity"),
        Strong(1, "Strong"),
        Sleep(2, "Sleep");
        private int id;
        private String name;

        HumidifierMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Scans the constants in order, comparing the stored name exactly, case included. With no
         * match, null input included, it returns values()[0], so find("sleep") and find("Turbo")
         * both give ConstHumidity. The length check always passes, since there are three
         * constants.
         */
        public static HumidifierMode find(String s) {
            for (HumidifierMode token : HumidifierMode.values()) {
                if (token.name.equals(s)) {
                    return token;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static HumidifierMode read(String v) {
            return find(v);
        }

        /**
         * v must be non-null. write(Sleep) gives "Sleep", and read("Sleep") gives Sleep back, so
         * every constant round-trips.
         */
        public static String write(HumidifierMode v) {
            return v.getName();
        }
    }

    // Auto's stored name is "Auto（value=0）", full-width parentheses included. So write(Auto) emits
    // that whole string, and find("Auto") finds no exact match yet still returns Auto because Auto
    // is the first constant.
    public enum HumidifierFanLevel {
        @JsonEnumDefaultValue
        Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");
        private int id;
        private String name;

        HumidifierFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Same exact-match scan with a fallback to the first constant, here Auto. The ids 0 to 5
         * follow declaration order but play no part in the lookup.
         */
        public static HumidifierFanLevel find(String s) {
            for (HumidifierFanLevel token : HumidifierFanLevel.values()) {
                if (token.name.equals(s)) {
                    return token;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static HumidifierFanLevel read(String v) {
            return find(v);
        }

        /**
         * v must be non-null; for example, write(Quiet) gives "Quiet".
         */
        public static String write(HumidifierFanLevel v) {
            return v.getName();
        }
    }

    // Returns the same field as entityType(); it is null after the no-arg constructor until
    // setEntityType runs.
    @Required
    public T getEntityType() {
        return entity_type;
    }

    // Leaves entity_type null and all seven slots empty. Set the entity type before calling write.
    public Humidifier() {
    }

    public Optional<Slot<String>> getDevice() {
        return device;
    }

    // null empties the slot, so write omits the device key; returns this so setters can be
    // chained.
    public Humidifier setDevice(Slot<String> newDevice) {
        device = Optional.ofNullable(newDevice);
        return this;
    }

    public Optional<Slot<String>> getRoom() {
        return room;
    }

    public Humidifier setRoom(Slot<String> newRoom) {
        room = Optional.ofNullable(newRoom);
        return this;
    }

    public Optional<Slot<Boolean>> getIsAllToOperate() {
        return is_all_to_operate;
    }

    // A null argument clears the slot; it does not store a false value.
    public Humidifier setIsAllToOperate(Slot<Boolean> newIsAllToOperate) {
        is_all_to_operate = Optional.ofNullable(newIsAllToOperate);
        return this;
    }

    public Optional<Slot<String>> getSubCategory() {
        return sub_category;
    }

    public Humidifier setSubCategory(Slot<String> newSubCategory) {
        sub_category = Optional.ofNullable(newSubCategory);
        return this;
    }

    public Optional<Slot<String>> getServiceEntity() {
        return service_entity;
    }

    public Humidifier setServiceEntity(Slot<String> newServiceEntity) {
        service_entity = Optional.ofNullable(newServiceEntity);
        return this;
    }

    public Optional<Slot<String>> getDescription() {
        return description;
    }

    public Humidifier setDescription(Slot<String> newDescription) {
        description = Optional.ofNullable(newDescription);
        return this;
    }

    public Optional<Slot<Miai.Datetime>> getTiming() {
        return timing;
    }

    // Same rule as the other slot setters: null clears timing, and the method returns this.
    public Humidifier setTiming(Slot<Miai.Datetime> newTiming) {
        timing = Optional.ofNullable(newTiming);
        return this;
    }

    // Stores the argument as given, null included, with no Optional wrapping.
    @Required
    public Humidifier setEntityType(T newEntityType) {
        entity_type = newEntityType;
        return this;
    }
}
