/*
 * Maps a diffuser intent entity to and from Jackson JSON trees. The static read resolves the
 * entity type first, then fills each optional slot whose key is present. write asks the entity
 * type for its object node and adds a key for each slot that holds a value, so absent slots stay
 * absent in both directions. The nested classes are the entity types a Diffuser can carry, each
 * with its own static read/write pair over a plain object. The two enums turn slot strings into
 * constants by their display name.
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

/**
 * T fixes which nested entity type an instance carries; the second type argument of
 * IntentionEntity is general for this class.
 */
public class Diffuser<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Slots start as empty Optionals rather than null, and every setter rewraps with ofNullable,
     * so getters never hand out null and write can test isPresent directly.
     */
    private Optional<Slot<String>> device = Optional.empty();
    private Optional<Slot<String>> room = Optional.empty();
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();
    private Optional<Slot<String>> sub_category = Optional.empty();
    private Optional<Slot<String>> service_entity = Optional.empty();
    private Optional<Slot<String>> description = Optional.empty();
    /**
     * timing is the one slot typed as Miai.Datetime; the other slots are String, apart from
     * is_all_to_operate, which is Boolean.
     */
    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();
    /**
     * Set by the one-argument constructor or setEntityType. write passes whatever is here straight
     * to writeEntityType, so it must be set before serializing.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null, so setEntityType has to run before write is called.
     */
    public Diffuser() {
    }

    public Diffuser(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Works in a fixed order: first the entity type, from readEntityType with the domain name
     * "Diffuser" and the caller's optional type name, then each slot. Keys are tested with has,
     * which in Jackson is true even for an explicit JSON null. So {"room": null} still reaches
     * readSlot, while a missing key leaves the slot empty. The reflective checked exceptions from
     * the IntentUtils calls propagate unchanged.
     */
    public static Diffuser read(JsonNode data, Optional<String> typeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The raw Diffuser constructor accepts whatever readEntityType returns, so nothing at
        // compile time ties the result to a particular nested type.
        Diffuser diffuser = new Diffuser(IntentUtils.readEntityType(data, "Diffuser", typeName));
        if (data.has("device")) {
            diffuser.setDevice(IntentUtils.readSlot(data.get("device"), String.class));
        }

        if (data.has("room")) {
            diffuser.setRoom(IntentUtils.readSlot(data.get("room"), String.class));
        }

        if (data.has("is_all_to_operate")) {
            // is_all_to_operate is read as Boolean. The JSON key uses snake case while the setter
            // uses camel case, so a rename must change both the key string here and the matching
            // one in write.
            diffuser.setIsAllToOperate(IntentUtils.readSlot(data.get("is_all_to_operate"), Boolean.class));
        }

        if (data.has("sub_category")) {
            diffuser.setSubCategory(IntentUtils.readSlot(data.get("sub_category"), String.class));
        }

        if (data.has("service_entity")) {
            diffuser.setServiceEntity(IntentUtils.readSlot(data.get("service_entity"), String.class));
        }

        if (data.has("description")) {
            diffuser.setDescription(IntentUtils.readSlot(data.get("description"), String.class));
        }

        if (data.has("timing")) {
            diffuser.setTiming(IntentUtils.readSlot(data.get("timing"), Miai.Datetime.class));
        }

        return diffuser;
    }

    /**
     * Reverses read: the entity type's node becomes the root, then each present slot is set under
     * the same key string read tests. Jackson's ObjectNode.set replaces an existing key, so a slot
     * key overwrites any same-named field already in the entity type's node.
     */
    public static JsonNode write(Diffuser model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns a ObjectNode for this entity type; any other node type
        // throws ClassCastException here.
        ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(model.entity_type);
        if (model.device.isPresent()) {
            // model is a raw Diffuser, so its Optional fields lose their type argument and get()
            // yields Object. The cast back to Slot lets the value be passed to writeSlot. The
            // nested entity classes need no such cast because they are not generic.
            root.set("device", IntentUtils.writeSlot((Slot)model.device.get()));
        }

        if (model.room.isPresent()) {
            root.set("room", IntentUtils.writeSlot((Slot)model.room.get()));
        }

        if (model.is_all_to_operate.isPresent()) {
            root.set("is_all_to_operate", IntentUtils.writeSlot((Slot)model.is_all_to_operate.get()));
        }

        if (model.sub_category.isPresent()) {
            root.set("sub_category", IntentUtils.writeSlot((Slot)model.sub_category.get()));
        }

        if (model.service_entity.isPresent()) {
            root.set("service_entity", IntentUtils.writeSlot((Slot)model.service_entity.get()));
        }

        if (model.description.isPresent()) {
            root.set("description", IntentUtils.writeSlot((Slot)model.description.get()));
        }

        if (model.timing.isPresent()) {
            root.set("timing", IntentUtils.writeSlot((Slot)model.timing.get()));
        }

        return root;
    }

    /**
     * Returns the same field as getEntityType, so the base class and bean-style callers always see
     * one value.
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

    /**
     * ofNullable turns a null argument into an empty Optional, so passing null clears the slot and
     * write then omits its key. Every slot setter returns this for chaining.
     */
    public Diffuser setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Diffuser setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Unlike the slot setters, this stores the argument unwrapped, so a null entity type is kept
     * as null.
     */
    @Required
    public Diffuser setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Diffuser setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Diffuser setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Diffuser setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Diffuser setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Diffuser setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Entity type holding one optional numeric slot under the key value. An empty instance writes
     * as {}, and reading {} gives back an empty instance.
     */
    public static class temperature implements EntityType {
        private Optional<Slot<Miai.Number>> value;

        public temperature() {
            this.value = Optional.empty();
        }

        public static temperature read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            temperature temperature = new temperature();
            if (data.has("value")) {
                temperature.setValue(IntentUtils.readSlot(data.get("value"), Miai.Number.class));
            }

            return temperature;
        }

        public static ObjectNode write(temperature model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Starts from a fresh node from the shared IntentUtils.objectMapper, so the output
            // holds only this type's own keys; Diffuser.write later adds its slots to this same
            // node.
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (model.value.isPresent()) {
                root.set("value", IntentUtils.writeSlot(model.value.get()));
            }

            return root;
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
     * Marker entity type with no fields: read never looks at data, and write returns a new empty
     * object every time, so only the class chosen as T carries meaning.
     */
    public static class __switch implements EntityType {
        public __switch() {
        }

        public static __switch read(JsonNode data) {
            return new __switch();
        }

        public static ObjectNode write(__switch model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Same shape as temperature: one optional Miai.Number slot keyed value.
     */
    public static class relativeHumidity implements EntityType {
        private Optional<Slot<Miai.Number>> value;

        public relativeHumidity() {
            this.value = Optional.empty();
        }

        public static relativeHumidity read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            relativeHumidity relativehumidity = new relativeHumidity();
            if (data.has("value")) {
                relativehumidity.setValue(IntentUtils.readSlot(data.get("value"), Miai.Number.class));
            }

            return relativehumidity;
        }

        public static ObjectNode write(relativeHumidity model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (model.value.isPresent()) {
                root.set("value", IntentUtils.writeSlot(model.value.get()));
            }

            return root;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public relativeHumidity setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Holds an optional DiffuserMode slot under the key name. read passes DiffuserMode.class where
     * the numeric types pass Miai.Number.class.
     */
    public static class mode implements EntityType {
        private Optional<Slot<DiffuserMode>> name;

        public mode() {
            this.name = Optional.empty();
        }

        public static mode read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode mode = new mode();
            if (data.has("name")) {
                mode.setName(IntentUtils.readSlot(data.get("name"), DiffuserMode.class));
            }

            return mode;
        }

        public static ObjectNode write(mode model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (model.name.isPresent()) {
                root.set("name", IntentUtils.writeSlot(model.name.get()));
            }

            return root;
        }

        public Optional<Slot<DiffuserMode>> getName() {
            return this.name;
        }

        public mode setName(Slot<DiffuserMode> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Same optional-number pattern as temperature, under the key value.
     */
    public static class fragranceOutTime implements EntityType {
        private Optional<Slot<Miai.Number>> value;

        public fragranceOutTime() {
            this.value = Optional.empty();
        }

        public static fragranceOutTime read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fragranceOutTime fragranceOutTime = new fragranceOutTime();
            if (data.has("value")) {
                fragranceOutTime.setValue(IntentUtils.readSlot(data.get("value"), Miai.Number.class));
            }

            return fragranceOutTime;
        }

        public static ObjectNode write(fragranceOutTime model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (model.value.isPresent()) {
                root.set("value", IntentUtils.writeSlot(model.value.get()));
            }

            return root;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public fragranceOutTime setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Can hold a numeric level, a named level, both or neither. Each key is read and written
     * independently, and write emits number before name.
     */
    public static class fanLevel implements EntityType {
        private Optional<Slot<Miai.Number>> number;
        private Optional<Slot<DiffuserFanLevel>> name;

        public fanLevel() {
            this.number = Optional.empty();
            this.name = Optional.empty();
        }

        public static fanLevel read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fanLevel fanLevel = new fanLevel();
            if (data.has("number")) {
                fanLevel.setNumber(IntentUtils.readSlot(data.get("number"), Miai.Number.class));
            }

            if (data.has("name")) {
                fanLevel.setName(IntentUtils.readSlot(data.get("name"), DiffuserFanLevel.class));
            }

            return fanLevel;
        }

        public static ObjectNode write(fanLevel model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (model.number.isPresent()) {
                root.set("number", IntentUtils.writeSlot(model.number.get()));
            }

            if (model.name.isPresent()) {
                root.set("name", IntentUtils.writeSlot(model.name.get()));
            }

            return root;
        }

        public Optional<Slot<DiffuserFanLevel>> getName() {
            return this.name;
        }

        public Optional<Slot<Miai.Number>> getNumber() {
            return this.number;
        }

        public fanLevel setName(Slot<DiffuserFanLevel> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public fanLevel setNumber(Slot<Miai.Number> number) {
            this.number = Optional.ofNullable(number);
            return this;
        }
    }

    /**
     * Field-less like __switch: the input node is ignored and the output is always an empty
     * object.
     */
    public static class battery implements EntityType {
        public battery() {
        }

        public static battery read(JsonNode data) {
            return new battery();
        }

        public static ObjectNode write(battery model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Same stateless pattern as battery; only its class distinguishes it.
     */
    public static class anion implements EntityType {
        public anion() {
        }

        public static anion read(JsonNode data) {
            return new anion();
        }

        public static ObjectNode write(anion model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Lookups go by each constant's name field, not by the Java constant name or by id. With Auto
     * as the only constant, find returns Auto for every key, matching or not.
     */
    public static enum DiffuserMode {
        /**
         * JsonEnumDefaultValue marks Auto for Jackson's own unknown-value handling when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find below applies its own
         * fallback either way.
         */
        @JsonEnumDefaultValue Auto(1, "Auto");

        /**
         * id is exposed through getId, but read and write use only name.
         */
        private int id;
        private String name;

        private DiffuserMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static Diffuser.DiffuserMode find(String key) {
            Diffuser.DiffuserMode[] modes = values();
            int count = modes.length;

            // Linear scan using item.name.equals(key). A null key never matches, because
            // String.equals returns false for null, so it falls through to the fallback.
            for(int i = 0; i < count; ++i) {
                Diffuser.DiffuserMode item = modes[i];
                if (item.name.equals(key)) {
                    return item;
                }
            }

            // values() is never empty for this enum, so the null branch cannot be reached. For
            // example, find("Manual") checks Auto, misses, and returns values()[0], which is Auto.
            return values().length > 0 ? values()[0] : null;
        }

        public static Diffuser.DiffuserMode read(String value) {
            return find(value);
        }

        /**
         * Returns the display name, so read(write(x)) gives back x. The argument is dereferenced,
         * so null throws NullPointerException.
         */
        public static String write(Diffuser.DiffuserMode value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Ids run 0 to 5 in declaration order, but lookups use the name strings. Auto's name carries
     * full-width brackets, so find("Auto") matches nothing exactly; the scan misses all six
     * constants, and the fallback still returns Auto as the first constant.
     */
    public static enum DiffuserFanLevel {
        @JsonEnumDefaultValue Auto(0, "Auto（value=0）"),
        Low(1, "Low"),
        Medium(2, "Medium"),
        High(3, "High"),
        Quiet(4, "Quiet"),
        Turbo(5, "Turbo");

        private int id;
        private String name;

        private DiffuserFanLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        // Falls back to the first constant when no name matches.
        public static Diffuser.DiffuserFanLevel find(String key) {
            Diffuser.DiffuserFanLevel[] levels = values();
            int count = levels.length;

            // Example: find("Quiet") checks Auto, Low, Medium and High, then matches the fifth
            // constant and returns Quiet (id 4). Matching is case-sensitive, so "quiet" falls back
            // to Auto.
            for(int i = 0; i < count; ++i) {
                Diffuser.DiffuserFanLevel item = levels[i];
                if (item.name.equals(key)) {
                    return item;
                }
            }

            // As in DiffuserMode, the null branch is unreachable because six constants are
            // declared.
            return values().length > 0 ? values()[0] : null;
        }

        public static Diffuser.DiffuserFanLevel read(String value) {
            return find(value);
        }

        /**
         * Writing Auto yields its full name with the bracketed suffix, which read maps back to
         * Auto by exact match.
         */
        public static String write(Diffuser.DiffuserFanLevel value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
