/*
 * Models a vacuum-cleaner intent entity and converts it to and from Jackson JSON trees. Seven
 * optional slots are shared by every request, and the required entity_type field holds one of the
 * nested EntityType classes, which carry any type-specific slots. The static read builds the
 * entity type first, then fills each shared slot whose key is present in the node. The static
 * write reverses this: it starts from the node produced for the entity type and adds only the
 * slots that are present. The VacuumMode enum supplies the values for the mode type and maps names
 * back to constants.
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

/**
 * T is one of the nested EntityType classes, such as sweep or mode, so Vacuum<sweep> and
 * Vacuum<mode> share the same outer slots but differ in entity_type.
 */
public class Vacuum<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Every optional slot starts as Optional.empty(). Because of this, a key missing from the JSON
     * leaves its field empty after read, and write then leaves that key out, so absent slots stay
     * absent across a round trip.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    /**
     * is_all_to_operate is parsed as a Boolean slot and timing as a Miai.Datetime slot; read
     * parses the other five shared slots as String.
     */
    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * This field is set through the one-argument constructor or setEntityType. write hands it to
     * IntentUtils.writeEntityType to build the base of the output node.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public Vacuum() { }

    public Vacuum(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Returns a raw Vacuum whose T is whatever type IntentUtils.readEntityType produced. The three
     * reflection exceptions come from the IntentUtils calls and are passed on unchanged.
     */
    public static Vacuum read(JsonNode jsonNode, Optional<String> typeAlias) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is read first because the constructor needs it. The literal "Vacuum" and
        // the caller's typeAlias are forwarded so that IntentUtils can pick the nested class.
        Vacuum vacuum = new Vacuum(IntentUtils.readEntityType(jsonNode, "Vacuum", typeAlias));
        // Each slot is guarded by has(), so a missing key skips the setter instead of passing a
        // missing node to readSlot. The key strings here match the ones write emits.
        if (jsonNode.has("device")) {
            vacuum.setDevice(IntentUtils.readSlot(jsonNode.get("device"), String.class));
        }
        if (jsonNode.has("room")) {
            vacuum.setRoom(IntentUtils.readSlot(jsonNode.get("room"), String.class));
        }
        if (jsonNode.has("is_all_to_operate")) {
            vacuum.setIsAllToOperate(IntentUtils.readSlot(jsonNode.get("is_all_to_operate"), Boolean.class));
        }
        if (jsonNode.has("sub_category")) {
            vacuum.setSubCategory(IntentUtils.readSlot(jsonNode.get("sub_category"), String.class));
        }
        if (jsonNode.has("service_entity")) {
            vacuum.setServiceEntity(IntentUtils.readSlot(jsonNode.get("service_entity"), String.class));
        }
        if (jsonNode.has("description")) {
            vacuum.setDescription(IntentUtils.readSlot(jsonNode.get("description"), String.class));
        }
        if (jsonNode.has("timing")) {
            vacuum.setTiming(IntentUtils.readSlot(jsonNode.get("timing"), Miai.Datetime.class));
        }
        return vacuum;
    }

    /**
     * The output node is the entity-type node with the present shared slots added, so the shared
     * keys sit beside whatever fields writeEntityType produced.
     */
    public static JsonNode write(Vacuum vacuum)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an ObjectNode for every entity type. If it
        // returns another node kind, a ClassCastException is thrown here.
        ObjectNode answer = (ObjectNode) IntentUtils.writeEntityType(vacuum.entity_type);
        if (vacuum.device.isPresent()) {
            // vacuum is a raw Vacuum, so its fields are erased to raw Optional and get() returns
            // Object. The (Slot) cast is what lets the value be passed to writeSlot.
            answer.set("device", IntentUtils.writeSlot((Slot) vacuum.device.get()));
        }
        if (vacuum.room.isPresent()) {
            answer.set("room", IntentUtils.writeSlot((Slot) vacuum.room.get()));
        }
        if (vacuum.is_all_to_operate.isPresent()) {
            answer.set("is_all_to_operate", IntentUtils.writeSlot((Slot) vacuum.is_all_to_operate.get()));
        }
        if (vacuum.sub_category.isPresent()) {
            answer.set("sub_category", IntentUtils.writeSlot((Slot) vacuum.sub_category.get()));
        }
        if (vacuum.service_entity.isPresent()) {
            answer.set("service_entity", IntentUtils.writeSlot((Slot) vacuum.service_entity.get()));
        }
        if (vacuum.description.isPresent()) {
            answer.set("description", IntentUtils.writeSlot((Slot) vacuum.description.get()));
        }
        if (vacuum.timing.isPresent()) {
            answer.set("timing", IntentUtils.writeSlot((Slot) vacuum.timing.get()));
        }
        return answer;
    }

    /**
     * Returns the same field as getEntityType; this version satisfies the IntentionEntity
     * contract.
     */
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
     * Each setter wraps its argument with Optional.ofNullable and returns this, so calls can be
     * chained, as read does one slot at a time.
     */
    public Vacuum setDescription(Slot<String> description) {
        this.description = Optional.ofNullable(description);
        return this;
    }

    public Vacuum setDevice(Slot<String> device) {
        this.device = Optional.ofNullable(device);
        return this;
    }

    /**
     * Replaces the entity type after construction; it is the only way to fill entity_type when the
     * no-arg constructor was used.
     */
    @Required    
    public Vacuum setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Vacuum setIsAllToOperate(Slot<Boolean> is_all_to_operate) {
        this.is_all_to_operate = Optional.ofNullable(is_all_to_operate);
        return this;
    }

    public Vacuum setRoom(Slot<String> room) {
        this.room = Optional.ofNullable(room);
        return this;
    }

    public Vacuum setServiceEntity(Slot<String> service_entity) {
        this.service_entity = Optional.ofNullable(service_entity);
        return this;
    }

    public Vacuum setSubCategory(Slot<String> sub_category) {
        this.sub_category = Optional.ofNullable(sub_category);
        return this;
    }

    public Vacuum setTiming(Slot<Miai.Datetime> timing) {
        this.timing = Optional.ofNullable(timing);
        return this;
    }

    /**
     * Ten of the nested types carry no slots: __switch, battery, buildMap, callClean, charge,
     * dustArrest, eject, identify, mopDry and mopWash. For each of them, read ignores the node's
     * contents and returns a new instance, and write returns a fresh empty ObjectNode.
     */
    public static class __switch implements EntityType {

        public static __switch read(JsonNode jsonNode) {
            return new __switch();
        }

        public static ObjectNode write(__switch __switch) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class battery implements EntityType {

        public static battery read(JsonNode jsonNode) {
            return new battery();
        }

        public static ObjectNode write(battery battery) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class buildMap implements EntityType {

        public static buildMap read(JsonNode jsonNode) {
            return new buildMap();
        }

        public static ObjectNode write(buildMap buildMap) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class callClean implements EntityType {

        public static callClean read(JsonNode jsonNode) {
            return new callClean();
        }

        public static ObjectNode write(callClean callClean) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class charge implements EntityType {

        public static charge read(JsonNode jsonNode) {
            return new charge();
        }

        public static ObjectNode write(charge charge) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class dustArrest implements EntityType {

        public static dustArrest read(JsonNode jsonNode) {
            return new dustArrest();
        }

        public static ObjectNode write(dustArrest dustArrest) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class eject implements EntityType {

        public static eject read(JsonNode jsonNode) {
            return new eject();
        }

        public static ObjectNode write(eject eject) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class identify implements EntityType {

        public static identify read(JsonNode jsonNode) {
            return new identify();
        }

        public static ObjectNode write(identify identify) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    /**
     * Carries one optional numeric slot under the key "value", read as Miai.Number.
     */
    public static class level implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static level read(JsonNode jsonNode) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            level level = new level();
            // The has() check mirrors the isPresent() check in write, so a level without a value
            // round-trips to an empty object.
            if (jsonNode.has("value")) {
                level.setValue(IntentUtils.readSlot(jsonNode.get("value"), Miai.Number.class));
            }
            return level;
        }

        public static ObjectNode write(level level)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            if (level.value.isPresent()) {
                // No cast is needed here, unlike in the outer write, because level is not generic
                // and value.get() is already typed Slot<Miai.Number>.
                answer.set("value", IntentUtils.writeSlot(level.value.get()));
            }
            return answer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public level setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * The optional "value" slot is parsed into a VacuumMode constant through readSlot, which
     * receives VacuumMode.class.
     */
    public static class mode implements EntityType {

        private Optional<Slot<VacuumMode>> value = Optional.empty();

        public static mode read(JsonNode jsonNode) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            mode mode = new mode();
            if (jsonNode.has("value")) {
                mode.setValue(IntentUtils.readSlot(jsonNode.get("value"), VacuumMode.class));
            }
            return mode;
        }

        public static ObjectNode write(mode mode)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            if (mode.value.isPresent()) {
                answer.set("value", IntentUtils.writeSlot(mode.value.get()));
            }
            return answer;
        }

        public Optional<Slot<VacuumMode>> getValue() {
            return value;
        }

        public mode setValue(Slot<VacuumMode> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    public static class mopDry implements EntityType {

        public static mopDry read(JsonNode jsonNode) {
            return new mopDry();
        }

        public static ObjectNode write(mopDry mopDry) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    public static class mopWash implements EntityType {

        public static mopWash read(JsonNode jsonNode) {
            return new mopWash();
        }

        public static ObjectNode write(mopWash mopWash) {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            return answer;
        }

    }

    /**
     * Same shape as level: one optional Miai.Number slot under "value", read only when the key
     * exists and written only when present.
     */
    public static class mopWaterLevel implements EntityType {

        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static mopWaterLevel read(JsonNode jsonNode) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            mopWaterLevel mopWaterLevel = new mopWaterLevel();
            if (jsonNode.has("value")) {
                mopWaterLevel.setValue(IntentUtils.readSlot(jsonNode.get("value"), Miai.Number.class));
            }
            return mopWaterLevel;
        }

        public static ObjectNode write(mopWaterLevel mopWaterLevel)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            if (mopWaterLevel.value.isPresent()) {
                answer.set("value", IntentUtils.writeSlot(mopWaterLevel.value.get()));
            }
            return answer;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return value;
        }

        public mopWaterLevel setValue(Slot<Miai.Number> value) {
            this.value = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * This room slot is separate from the outer Vacuum room field; read and write handle the two
     * independently.
     */
    public static class sweep implements EntityType {

        private Optional<Slot<String>> room = Optional.empty();

        public static sweep read(JsonNode jsonNode) throws IllegalAccessException,
                NoSuchMethodException, InvocationTargetException {
            sweep sweep = new sweep();
            if (jsonNode.has("room")) {
                sweep.setRoom(IntentUtils.readSlot(jsonNode.get("room"), String.class));
            }
            return sweep;
        }

        public static ObjectNode write(sweep sweep)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode answer = IntentUtils.objectMapper.createObjectNode();
            if (sweep.room.isPresent()) {
                answer.set("room", IntentUtils.writeSlot(sweep.room.get()));
            }
            return answer;
        }

        public Optional<Slot<String>> getRoom() {
            return room;
        }

        public sweep setRoom(Slot<String> room) {
            this.room = Optional.ofNullable(room);
            return this;
        }

    }

    /**
     * Each constant pairs an id from 1 to 7 with a name equal to its identifier; find matches on
     * that name.
     */
    public enum VacuumMode {

        /**
         * Silent is marked as Jackson's fallback constant, which Jackson uses for unknown values
         * when its read-unknown-as-default feature is enabled; find falls back to the same
         * constant on its own.
         */
        @JsonEnumDefaultValue
        Silent(1, "Silent"), Basic(2, "Basic"), Strong(3, "Strong"), FullSpeed(4, "FullSpeed"),
        Sweep(5, "Sweep"), Mop(6, "Mop"), SweepMop(7, "SweepMop");

        private int id;

        private String name;

        private VacuumMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * A linear, case-sensitive scan of the name field. For example, find("Mop") returns Mop,
         * while find("mop") matches nothing and falls through to the fallback.
         */
        public static VacuumMode find(String name) {
            for (VacuumMode type : values()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            // With no match, which includes a null name since equals(null) is false, the first
            // constant is returned. With seven constants declared, that is Silent.
            return values().length > 0 ? values()[0] : null;
        }

        public static VacuumMode read(String name) {
            return find(name);
        }

        /**
         * getName is called on the argument, so type must be non-null.
         */
        public static String write(VacuumMode type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

    }
}
