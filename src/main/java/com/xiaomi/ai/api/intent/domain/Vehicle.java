/*
 * Models the vehicle-control domain of intent entities: a Vehicle wrapper holds one required
 * entity_type, and each nested static class implementing EntityType is one kind of value that
 * wrapper can carry. Vehicle.read hands the JSON node, the domain label "Vehicle" and an optional
 * type name to IntentUtils.readEntityType, and Vehicle.write sends the held entity_type back out
 * through IntentUtils.writeEntityType. Each nested entity class has a static read(JsonNode) and
 * write(...) pair. These map its slots to and from named JSON keys through IntentUtils.readSlot
 * and writeSlot, or carry nothing at all. The nested enums supply slot value types and share one
 * lookup rule: an exact, case-sensitive name match, falling back to the first declared constant.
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

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * T fixes which nested entity type this wrapper holds; the second type argument, general, is
 * passed to IntentionEntity as is.
 */
public class Vehicle<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Meets the IntentionEntity contract by returning the same field that getEntityType exposes,
     * so the two accessors cannot disagree.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * The no-arg constructor leaves this null, so a wrapper built that way has no entity type
     * until setEntityType runs.
     */
    @Required
    private T entity_type;

    /**
     * Slot value type for the camera entity. Each constant carries an int id and a wire name. Here
     * the wire name is spelled exactly like the constant, so lookups by that name match the
     * constant names.
     */
    public static enum CameraDirective {
        /**
         * Jackson uses this annotated constant for an unrecognised string when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled. Because UNKNOWN is also
         * declared first, find's values()[0] fallback lands on the same constant.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"),
        SELFIE_PHOTO(0, "SELFIE_PHOTO"),
        SELFIE_VIDEO(1, "SELFIE_VIDEO"),
        PHOTO_IN_CAR(2, "PHOTO_IN_CAR"),
        VIDEO_IN_CAR(3, "VIDEO_IN_CAR");

        /**
         * Ids run from -1 for UNKNOWN up to 3 in declaration order; within this file only getId
         * reads them.
         */
        private int id;
        /**
         * find and write use this field, not Enum.name(); the two agree only because every
         * constant passes its own name here.
         */
        private String name;

        CameraDirective(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Linear scan over the constants with a case-sensitive String.equals on the stored name.
         * Example: find("PHOTO_IN_CAR") returns PHOTO_IN_CAR (id 2), while find("photo_in_car") or
         * find(null) match nothing and return UNKNOWN. A null argument is safe here because it
         * sits on the right of equals, which returns false for it.
         */
        public static CameraDirective find(String name) {
            for (CameraDirective e : CameraDirective.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // The length guard matters only for an enum with no constants. With the five constants
            // above, this always yields UNKNOWN and never null.
            return values().length > 0 ? values()[0] : null;
        }

        /**
         * Gives the same result as find; it pairs the enum's static read with the write below.
         */
        public static CameraDirective read(String name) {
            return find(name);
        }

        /**
         * Inverse of read for every constant: read(write(X)) returns X. A null argument throws
         * NullPointerException at the getName call.
         */
        public static String write(CameraDirective type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Slot value type with eleven constants: UNKNOWN at id -1, then the ten directives numbered 0
     * through 9 in declaration order.
     */
    public static enum DRDirective {
        /**
         * Declared first so that both Jackson's default-value fallback and find's values()[0]
         * fallback resolve to UNKNOWN.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"),
        PHOTOGRAPH(0, "PHOTOGRAPH"),
        CAPTURE_VIDEO(1, "CAPTURE_VIDEO"),
        SWITCH_FRONT_VIDEO_RECORDING(2, "SWITCH_FRONT_VIDEO_RECORDING"),
        SWITCH_BACK_VIDEO_RECORDING(3, "SWITCH_BACK_VIDEO_RECORDING"),
        OPEN_STOP_MONITOR(4, "OPEN_STOP_MONITOR"),
        CLOSE_STOP_MONITOR(5, "CLOSE_STOP_MONITOR"),
        START_VIDEO_RECORDING(6, "START_VIDEO_RECORDING"),
        STOP_VIDEO_RECORDING(7, "STOP_VIDEO_RECORDING"),
        START_SOUND_RECORDING(8, "START_SOUND_RECORDING"),
        STOP_SOUND_RECORDING(9, "STOP_SOUND_RECORDING");

        private int id;
        private String name;

        DRDirective(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Same exact-match scan as the other enums. An unmatched name such as "START_RECORDING"
         * yields UNKNOWN rather than null or an exception, so callers must compare against UNKNOWN
         * to detect a bad name.
         */
        public static DRDirective find(String name) {
            for (DRDirective e : DRDirective.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DRDirective read(String name) {
            return find(name);
        }

        /**
         * Emits the stored wire name, which read maps straight back to the constant.
         */
        public static String write(DRDirective type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Four constants: UNKNOWN at -1 and three modes at ids 0 to 2, with the same lookup and
     * fallback rules as CameraDirective.
     */
    public static enum ACGeneralMode {
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"),
        BLOW_MODE(0, "BLOW_MODE"),
        RECIRCULATION_MODE(1, "RECIRCULATION_MODE"),
        AC_MODE(2, "AC_MODE");

        private int id;
        private String name;

        ACGeneralMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Example: find("AC_MODE") returns AC_MODE with id 2, while "ac_mode" or "AC MODE" fall
         * through to UNKNOWN.
         */
        public static ACGeneralMode find(String name) {
            for (ACGeneralMode e : ACGeneralMode.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static ACGeneralMode read(String name) {
            return find(name);
        }

        public static String write(ACGeneralMode type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Leaves entity_type null. write dereferences only the wrapper, so a wrapper made here should
     * get setEntityType before it is written.
     */
    public Vehicle() {
    }

    /**
     * Wraps whatever IntentUtils.readEntityType returns for this node, passing the literal label
     * "Vehicle" and the caller's optional type name through unchanged. The return type is raw, so
     * the caller gets no compile-time check on T. The declared reflection exceptions come from
     * IntentUtils and reach the caller unhandled.
     */
    public static Vehicle read(JsonNode requestNode, Optional<String> typeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new Vehicle<>(IntentUtils.readEntityType(requestNode, "Vehicle", typeName));
    }

    /**
     * Serialises only the held entity_type; the wrapper adds no JSON of its own. The direct field
     * access means a null vehicle argument throws NullPointerException before IntentUtils is
     * reached.
     */
    public static JsonNode write(Vehicle vehicle) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return IntentUtils.writeEntityType(vehicle.entity_type);
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Replaces the held entity type and returns this for chaining. The return type is raw Vehicle,
     * so a chained call loses T.
     */
    @Required
    public Vehicle setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Used by read; sets the entity type in one step instead of construct-then-set.
     */
    public Vehicle(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type with one required slot, position, holding a VehiclePosition. autoArea,
     * doorHandle, greetingSeat, ventilationMode and wiperMaintenance repeat this exact shape with
     * their own names.
     */
    public static class acSweepWind implements EntityType {
        @Required
        private Slot<VehiclePosition> position;

        public acSweepWind(Slot<VehiclePosition> position) {
            this.position = position;
        }

        /**
         * Builds through the no-arg constructor and the setter. There is no has("position") check,
         * so when the key is absent JsonNode.get returns null and that null is handed to readSlot;
         * whatever readSlot does with it decides the outcome.
         */
        public static acSweepWind read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            acSweepWind acSweepWind_ = new acSweepWind();
            // The Class argument supplies at runtime the value type that erasure removes from the
            // explicit type argument.
            acSweepWind_.setPosition(IntentUtils.<VehiclePosition>readSlot(requestNode.get("position"), VehiclePosition.class));
            return acSweepWind_;
        }

        /**
         * Always emits a position key, even when position was never set, in which case null is
         * what reaches writeSlot.
         */
        public static ObjectNode write(acSweepWind acSweepWind_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("position", IntentUtils.writeSlot(acSweepWind_.position));
            return result;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        @Required
        public acSweepWind setPosition(Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        /**
         * Needed by read, which creates the instance first and fills position afterwards.
         */
        public acSweepWind() {
        }
    }

    /**
     * Marker entity type with no slots. read ignores the node and write returns an empty object,
     * so any fields sent with it are dropped and a round trip always gives {}.
     */
    public static class acc implements EntityType {
        /**
         * The node is never dereferenced, so even read(null) returns a fresh instance without
         * error.
         */
        public static acc read(JsonNode requestNode) {
            acc acc_ = new acc();


            return acc_;
        }

        /**
         * The argument is unused, so write(null) also succeeds and returns an empty ObjectNode.
         */
        public static ObjectNode write(acc acc_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Slotless like acc: all instances are stateless and interchangeable, and the JSON form is
     * always an empty object.
     */
    public static class adas implements EntityType {
        public static adas read(JsonNode requestNode) {
            adas adas_ = new adas();


            return adas_;
        }

        public static ObjectNode write(adas adas_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Same single required position slot as acSweepWind, written under the key "position".
     */
    public static class autoArea implements EntityType {
        @Required
        private Slot<VehiclePosition> position;

        public autoArea(Slot<VehiclePosition> position) {
            this.position = position;
        }

        /**
         * No presence check on "position", so an absent key reaches readSlot as a null node.
         */
        public static autoArea read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            autoArea autoArea_ = new autoArea();
            autoArea_.setPosition(IntentUtils.<VehiclePosition>readSlot(requestNode.get("position"), VehiclePosition.class));
            return autoArea_;
        }

        /**
         * Writes the key unconditionally; an instance made with the no-arg constructor and never
         * set passes null to writeSlot.
         */
        public static ObjectNode write(autoArea autoArea_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("position", IntentUtils.writeSlot(autoArea_.position));
            return result;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        /**
         * Returns this so construction and setting can be chained, as read does in one expression.
         */
        @Required
        public autoArea setPosition(Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        public autoArea() {
        }
    }

    /**
     * Slotless entity type; the incoming node is ignored and the output is a new empty object each
     * call.
     */
    public static class autoDefogDefrost implements EntityType {
        public static autoDefogDefrost read(JsonNode requestNode) {
            autoDefogDefrost autoDefogDefrost_ = new autoDefogDefrost();


            return autoDefogDefrost_;
        }

        public static ObjectNode write(autoDefogDefrost autoDefogDefrost_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Carries no data; read(null) and write(null) both succeed because neither touches its
     * argument.
     */
    public static class bsd implements EntityType {
        public static bsd read(JsonNode requestNode) {
            bsd bsd_ = new bsd();


            return bsd_;
        }

        public static ObjectNode write(bsd bsd_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Entity type whose one required slot, directive, holds a CameraDirective, stored under the
     * JSON key "directive".
     */
    public static class camera implements EntityType {
        @Required
        private Slot<CameraDirective> directive;

        public camera(Slot<CameraDirective> directive) {
            this.directive = directive;
        }

        /**
         * The node under "directive" goes to readSlot with CameraDirective.class. As with the
         * position classes, an absent key arrives there as null rather than being skipped.
         */
        public static camera read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            camera camera_ = new camera();
            camera_.setDirective(IntentUtils.<CameraDirective>readSlot(requestNode.get("directive"), CameraDirective.class));
            return camera_;
        }

        /**
         * Emits only the directive key, so the object written has exactly one field.
         */
        public static ObjectNode write(camera camera_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("directive", IntentUtils.writeSlot(camera_.directive));
            return result;
        }

        @Required
        public Slot<CameraDirective> getDirective() {
            return directive;
        }

        @Required
        public camera setDirective(Slot<CameraDirective> directive) {
            this.directive = directive;
            return this;
        }

        /**
         * Lets read build the instance before the slot is known; the one-argument constructor
         * above skips that step.
         */
        public camera() {
        }
    }

    /**
     * Slotless entity type: only the class itself carries meaning, and both directions produce or
     * accept no fields.
     */
    public static class cellularData implements EntityType {
        public static cellularData read(JsonNode requestNode) {
            cellularData cellularData_ = new cellularData();


            return cellularData_;
        }

        public static ObjectNode write(cellularData cellularData_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * No fields, so the read result never depends on the request node's contents.
     */
    public static class centralLock implements EntityType {
        public static centralLock read(JsonNode requestNode) {
            centralLock centralLock_ = new centralLock();


            return centralLock_;
        }

        public static ObjectNode write(centralLock centralLock_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Empty entity type. VehicleConditionType has a COMPREHENSIVE_ENDURANCE constant, but this
     * class is not linked to that enum in code and carries no value.
     */
    public static class comprehensiveEndurance implements EntityType {
        public static comprehensiveEndurance read(JsonNode requestNode) {
            comprehensiveEndurance comprehensiveEndurance_ = new comprehensiveEndurance();


            return comprehensiveEndurance_;
        }

        public static ObjectNode write(comprehensiveEndurance comprehensiveEndurance_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Value type for condition's name slot: seventeen constants, UNKNOWN at -1 and sixteen
     * conditions numbered 0 through 15.
     */
    public static enum VehicleConditionType {
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"),
        COMPREHENSIVE_ENDURANCE(0, "COMPREHENSIVE_ENDURANCE"),
        TOTAL_ENDURANCE(1, "TOTAL_ENDURANCE"),
        EV_ENDURANCE(2, "EV_ENDURANCE"),
        FUEL_ENDURANCE(3, "FUEL_ENDURANCE"),
        TYRE_PRESSURE(4, "TYRE_PRESSURE"),
        TYRE_TEMPERATURE(5, "TYRE_TEMPERATURE"),
        TYRE_CONDITION(6, "TYRE_CONDITION"),
        MILEAGE(7, "MILEAGE"),
        TOTAL_ENERGY_CONSUMPTION(8, "TOTAL_ENERGY_CONSUMPTION"),
        AVERAGE_ENERGY_CONSUMPTION(9, "AVERAGE_ENERGY_CONSUMPTION"),
        TRAVEL_TIME(10, "TRAVEL_TIME"),
        SERVICE_CYCLE(11, "SERVICE_CYCLE"),
        ECU_AND_SENSOR_FAULT(12, "ECU_AND_SENSOR_FAULT"),
        BATTERY(13, "BATTERY"),
        VEHICLE_CONFIGURATION(14, "VEHICLE_CONFIGURATION"),
        ENERGY(15, "ENERGY");

        private int id;
        private String name;

        VehicleConditionType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Example: find("MILEAGE") returns MILEAGE (id 7), while find("Mileage") misses because
         * equals is case-sensitive and returns UNKNOWN (id -1).
         */
        public static VehicleConditionType find(String name) {
            for (VehicleConditionType e : VehicleConditionType.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static VehicleConditionType read(String name) {
            return find(name);
        }

        /**
         * Throws NullPointerException for a null type; otherwise the result always round-trips
         * through read.
         */
        public static String write(VehicleConditionType type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Entity type whose required slot is called name but holds a VehicleConditionType; the JSON
     * key is "name".
     */
    public static class condition implements EntityType {
        @Required
        private Slot<VehicleConditionType> name;

        public condition(Slot<VehicleConditionType> name) {
            this.name = name;
        }

        /**
         * Reads "name" without a has check, so the same absent-key behaviour as the position
         * classes applies.
         */
        public static condition read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            condition condition_ = new condition();
            condition_.setName(IntentUtils.<VehicleConditionType>readSlot(requestNode.get("name"), VehicleConditionType.class));
            return condition_;
        }

        /**
         * The output object holds one key, "name", always present even if the slot was never set.
         */
        public static ObjectNode write(condition condition_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("name", IntentUtils.writeSlot(condition_.name));
            return result;
        }

        @Required
        public Slot<VehicleConditionType> getName() {
            return name;
        }

        @Required
        public condition setName(Slot<VehicleConditionType> name) {
            this.name = name;
            return this;
        }

        public condition() {
        }
    }

    /**
     * Same required-position shape as acSweepWind; read and write use the key "position".
     */
    public static class doorHandle implements EntityType {
        @Required
        private Slot<VehiclePosition> position;

        public doorHandle(Slot<VehiclePosition> position) {
            this.position = position;
        }

        /**
         * Absent "position" reaches readSlot as a null node, because JsonNode.get returns null for
         * a missing field.
         */
        public static doorHandle read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            doorHandle doorHandle_ = new doorHandle();
            doorHandle_.setPosition(IntentUtils.<VehiclePosition>readSlot(requestNode.get("position"), VehiclePosition.class));
            return doorHandle_;
        }

        /**
         * Always writes "position", so the output has exactly one key.
         */
        public static ObjectNode write(doorHandle doorHandle_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("position", IntentUtils.writeSlot(doorHandle_.position));
            return result;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        @Required
        public doorHandle setPosition(Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        public doorHandle() {
        }
    }

    /**
     * Slotless entity type; serialises to {} regardless of how it was read.
     */
    public static class energyManagement implements EntityType {
        public static energyManagement read(JsonNode requestNode) {
            energyManagement energyManagement_ = new energyManagement();


            return energyManagement_;
        }

        public static ObjectNode write(energyManagement energyManagement_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    public static class energyRecovery implements EntityType {
        private Optional<Slot<EnergyLevel>> level = Optional.empty();

        /**
         * Reads level only when the key exists. JsonNode.has is true even for an explicit JSON
         * null, so {"level": null} still reaches readSlot, while {} leaves the field empty.
         */
        public static energyRecovery read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            energyRecovery energyRecovery_ = new energyRecovery();
            if (requestNode.has("level")) {
                energyRecovery_.setLevel(IntentUtils.<EnergyLevel>readSlot(requestNode.get("level"), EnergyLevel.class));
            }
            return energyRecovery_;
        }

        /**
         * Emits "level" only when a value is held, so input without the key writes back without it
         * and absence survives a round trip.
         */
        public static ObjectNode write(energyRecovery energyRecovery_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (energyRecovery_.level.isPresent()) {
                result.set("level", IntentUtils.writeSlot(energyRecovery_.level.get()));
            }
            return result;
        }

        /**
         * Returns the Optional wrapper rather than the slot, so callers must test isPresent before
         * get.
         */
        public Optional<Slot<EnergyLevel>> getLevel() {
            return level;
        }

        /**
         * Takes the bare slot and wraps it with ofNullable, keeping getLevel's Optional the one
         * place that records presence.
         */
        public energyRecovery setLevel(Slot<EnergyLevel> level) {
            this.level = Optional.ofNullable(level);
            return this;
        }
    }

    /**
     * No fields: read never looks at the node and write returns an empty object.
     */
    public static class esp implements EntityType {
        public static esp read(JsonNode requestNode) {
            esp esp_ = new esp();


            return esp_;
        }

        public static ObjectNode write(esp esp_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Empty entity type; EV_ENDURANCE in VehicleConditionType is a separate value and is not tied
     * to this class in code.
     */
    public static class evEndurance implements EntityType {
        public static evEndurance read(JsonNode requestNode) {
            evEndurance evEndurance_ = new evEndurance();


            return evEndurance_;
        }

        public static ObjectNode write(evEndurance evEndurance_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Slotless entity type; read(null) works because the node is not used.
     */
    public static class FmRadio implements EntityType {
        public static FmRadio read(JsonNode requestNode) {
            FmRadio fmRadio_ = new FmRadio();


            return fmRadio_;
        }

        public static ObjectNode write(FmRadio fmRadio_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Marker type whose JSON form is always {}; extra fields in the request are discarded on read.
     */
    public static class frontArea implements EntityType {
        public static frontArea read(JsonNode requestNode) {
            frontArea frontArea_ = new frontArea();


            return frontArea_;
        }

        public static ObjectNode write(frontArea frontArea_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Carries no value, unlike condition, which can name FUEL_ENDURANCE through its slot.
     */
    public static class fuelEndurance implements EntityType {
        public static fuelEndurance read(JsonNode requestNode) {
            fuelEndurance fuelEndurance_ = new fuelEndurance();


            return fuelEndurance_;
        }

        public static ObjectNode write(fuelEndurance fuelEndurance_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Empty entity type; each read call returns a new stateless instance.
     */
    public static class fuelLock implements EntityType {
        public static fuelLock read(JsonNode requestNode) {
            fuelLock fuelLock_ = new fuelLock();


            return fuelLock_;
        }

        public static ObjectNode write(fuelLock fuelLock_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * No slots, so write's output is the same empty object for every instance.
     */
    public static class fullView implements EntityType {
        public static fullView read(JsonNode requestNode) {
            fullView fullView_ = new fullView();


            return fullView_;
        }

        public static ObjectNode write(fullView fullView_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Required-position entity type with the same read and write rules as acSweepWind.
     */
    public static class greetingSeat implements EntityType {
        @Required
        private Slot<VehiclePosition> position;

        public greetingSeat(Slot<VehiclePosition> position) {
            this.position = position;
        }

        /**
         * Absent "position" reaches readSlot as null; there is no default value here.
         */
        public static greetingSeat read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            greetingSeat greetingSeat_ = new greetingSeat();
            greetingSeat_.setPosition(IntentUtils.<VehiclePosition>readSlot(requestNode.get("position"), VehiclePosition.class));
            return greetingSeat_;
        }

        /**
         * Writes the position key unconditionally, even when the slot is unset.
         */
        public static ObjectNode write(greetingSeat greetingSeat_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("position", IntentUtils.writeSlot(greetingSeat_.position));
            return result;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        @Required
        public greetingSeat setPosition(Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        public greetingSeat() {
        }
    }

    /**
     * Slotless entity type; input fields are ignored and output is empty.
     */
    public static class hdc implements EntityType {
        public static hdc read(JsonNode requestNode) {
            hdc hdc_ = new hdc();


            return hdc_;
        }

        public static ObjectNode write(hdc hdc_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Empty entity type; read and write never touch their arguments.
     */
    public static class ldw implements EntityType {
        public static ldw read(JsonNode requestNode) {
            ldw ldw_ = new ldw();


            return ldw_;
        }

        public static ObjectNode write(ldw ldw_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Marker type with no data, serialised as an empty object.
     */
    public static class lka implements EntityType {
        public static lka read(JsonNode requestNode) {
            lka lka_ = new lka();


            return lka_;
        }

        public static ObjectNode write(lka lka_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Value type for mode's name slot: ten constants, UNKNOWN at -1 and nine driving modes at ids
     * 0 to 8.
     */
    public static enum DrivingMode {
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"),
        NORMAL(0, "NORMAL"),
        ECONOMICAL(1, "ECONOMICAL"),
        DEFAULT(2, "DEFAULT"),
        HYBRID_FIRST(3, "HYBRID_FIRST"),
        ELECTRIC_FIRST(4, "ELECTRIC_FIRST"),
        DRIVING_CHARGE(5, "DRIVING_CHARGE"),
        SPORT(6, "SPORT"),
        PERFORMANCE(7, "PERFORMANCE"),
        CUSTOM(8, "CUSTOM");

        private int id;
        private String name;

        DrivingMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * DEFAULT is an ordinary constant with id 2, not the fallback. find("bogus") returns
         * UNKNOWN, never DEFAULT, and find("DEFAULT") returns DEFAULT.
         */
        public static DrivingMode find(String name) {
            for (DrivingMode e : DrivingMode.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static DrivingMode read(String name) {
            return find(name);
        }

        public static String write(DrivingMode type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Entity type whose required slot name holds a DrivingMode, stored under the key "name".
     */
    public static class mode implements EntityType {
        @Required
        private Slot<DrivingMode> name;

        public mode(Slot<DrivingMode> name) {
            this.name = name;
        }

        /**
         * The name node goes to readSlot with DrivingMode.class; an absent key arrives as null
         * because get is called without has.
         */
        public static mode read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode mode_ = new mode();
            mode_.setName(IntentUtils.<DrivingMode>readSlot(requestNode.get("name"), DrivingMode.class));
            return mode_;
        }

        /**
         * Always writes "name", one key in all.
         */
        public static ObjectNode write(mode mode_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("name", IntentUtils.writeSlot(mode_.name));
            return result;
        }

        @Required
        public Slot<DrivingMode> getName() {
            return name;
        }

        @Required
        public mode setName(Slot<DrivingMode> name) {
            this.name = name;
            return this;
        }

        public mode() {
        }
    }

    /**
     * Slotless entity type; its JSON form is always {}.
     */
    public static class negativeOxygenIon implements EntityType {
        public static negativeOxygenIon read(JsonNode requestNode) {
            negativeOxygenIon negativeOxygenIon_ = new negativeOxygenIon();


            return negativeOxygenIon_;
        }

        public static ObjectNode write(negativeOxygenIon negativeOxygenIon_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * No fields, so any request content is dropped on read.
     */
    public static class pullMode implements EntityType {
        public static pullMode read(JsonNode requestNode) {
            pullMode pullMode_ = new pullMode();


            return pullMode_;
        }

        public static ObjectNode write(pullMode pullMode_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Empty entity type; read(null) and write(null) both complete normally.
     */
    public static class radarWarning implements EntityType {
        public static radarWarning read(JsonNode requestNode) {
            radarWarning radarWarning_ = new radarWarning();


            return radarWarning_;
        }

        public static ObjectNode write(radarWarning radarWarning_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Marker type without slots; every instance serialises identically.
     */
    public static class rainAndSnowMode implements EntityType {
        public static rainAndSnowMode read(JsonNode requestNode) {
            rainAndSnowMode rainAndSnowMode_ = new rainAndSnowMode();


            return rainAndSnowMode_;
        }

        public static ObjectNode write(rainAndSnowMode rainAndSnowMode_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Empty entity type, stateless and interchangeable across instances.
     */
    public static class rearArea implements EntityType {
        public static rearArea read(JsonNode requestNode) {
            rearArea rearArea_ = new rearArea();


            return rearArea_;
        }

        public static ObjectNode write(rearArea rearArea_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * No slots: read returns a bare new instance and write a bare empty object.
     */
    public static class scanRadio implements EntityType {
        public static scanRadio read(JsonNode requestNode) {
            scanRadio scanRadio_ = new scanRadio();


            return scanRadio_;
        }

        public static ObjectNode write(scanRadio scanRadio_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Slotless entity type; the request node is ignored.
     */
    public static class scentSystem implements EntityType {
        public static scentSystem read(JsonNode requestNode) {
            scentSystem scentSystem_ = new scentSystem();


            return scentSystem_;
        }

        public static ObjectNode write(scentSystem scentSystem_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Value type for screen's optional mode slot: UNKNOWN at -1 and three modes at ids 0 to 2.
     */
    public static enum ScreenMode {
        @JsonEnumDefaultValue
        UNKNOWN(-1, "UNKNOWN"),
        LANDSCAPE(0, "LANDSCAPE"),
        PORTRAIT(1, "PORTRAIT"),
        CINEMA(2, "CINEMA");

        private int id;
        private String name;

        ScreenMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Example: find("CINEMA") returns CINEMA (id 2); find("Cinema") or find(null) returns
         * UNKNOWN.
         */
        public static ScreenMode find(String name) {
            for (ScreenMode e : ScreenMode.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static ScreenMode read(String name) {
            return find(name);
        }

        public static String write(ScreenMode type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Entity type with one optional slot, mode, of ScreenMode; it follows the same presence rules
     * as energyRecovery's level.
     */
    public static class screen implements EntityType {
        private Optional<Slot<ScreenMode>> mode = Optional.empty();

        /**
         * Reads "mode" only when has reports the key, which includes an explicit JSON null;
         * without the key, mode stays empty.
         */
        public static screen read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            screen screen_ = new screen();
            if (requestNode.has("mode")) {
                screen_.setMode(IntentUtils.<ScreenMode>readSlot(requestNode.get("mode"), ScreenMode.class));
            }
            return screen_;
        }

        /**
         * Omits the mode key when nothing is held, so a screen read from {} writes back as {}.
         */
        public static ObjectNode write(screen screen_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (screen_.mode.isPresent()) {
                result.set("mode", IntentUtils.writeSlot(screen_.mode.get()));
            }
            return result;
        }

        public Optional<Slot<ScreenMode>> getMode() {
            return mode;
        }

        /**
         * Wraps the given slot with ofNullable and returns this for chaining.
         */
        public screen setMode(Slot<ScreenMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    /**
     * Empty entity type; its output never depends on the input node.
     */
    public static class screensaver implements EntityType {
        public static screensaver read(JsonNode requestNode) {
            screensaver screensaver_ = new screensaver();


            return screensaver_;
        }

        public static ObjectNode write(screensaver screensaver_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * No slots; read and write ignore their arguments entirely.
     */
    public static class syncTemperatureControl implements EntityType {
        public static syncTemperatureControl read(JsonNode requestNode) {
            syncTemperatureControl syncTemperatureControl_ = new syncTemperatureControl();


            return syncTemperatureControl_;
        }

        public static ObjectNode write(syncTemperatureControl syncTemperatureControl_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Slotless entity type serialised as an empty object.
     */
    public static class tailGate implements EntityType {
        public static tailGate read(JsonNode requestNode) {
            tailGate tailGate_ = new tailGate();


            return tailGate_;
        }

        public static ObjectNode write(tailGate tailGate_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Carries no value. TOTAL_ENDURANCE in VehicleConditionType is a distinct enum constant with
     * no code link to this class.
     */
    public static class totalEndurance implements EntityType {
        public static totalEndurance read(JsonNode requestNode) {
            totalEndurance totalEndurance_ = new totalEndurance();


            return totalEndurance_;
        }

        public static ObjectNode write(totalEndurance totalEndurance_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

    /**
     * Unlike the other enums it has no UNKNOWN constant: ids start at 1, and the fallback is
     * Standard. So an unmatched name such as "Weak" reads back as Standard, indistinguishable from
     * a real Standard value.
     */
    public static enum EnergyLevel {
        /**
         * Both Jackson's default-value fallback and find's values()[0] pick Standard, since it is
         * annotated and declared first.
         */
        @JsonEnumDefaultValue
        Standard(1, "Standard"),
        Strong(2, "Strong");

        private int id;
        private String name;

        EnergyLevel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Example: find("Strong") returns Strong with id 2; find("strong") misses on case and
         * returns Standard with id 1.
         */
        public static EnergyLevel find(String name) {
            for (EnergyLevel e : EnergyLevel.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static EnergyLevel read(String name) {
            return find(name);
        }

        /**
         * Emits "Standard" or "Strong"; a null argument throws NullPointerException.
         */
        public static String write(EnergyLevel type) {
            return type.getName();
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Required-position entity type; its read and write match acSweepWind key for key.
     */
    public static class ventilationMode implements EntityType {
        @Required
        private Slot<VehiclePosition> position;

        public ventilationMode(Slot<VehiclePosition> position) {
            this.position = position;
        }

        /**
         * No has check on "position", so an absent key reaches readSlot as null.
         */
        public static ventilationMode read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ventilationMode ventilationMode_ = new ventilationMode();
            ventilationMode_.setPosition(IntentUtils.<VehiclePosition>readSlot(requestNode.get("position"), VehiclePosition.class));
            return ventilationMode_;
        }

        /**
         * Always emits "position", passing null to writeSlot if the slot was never set.
         */
        public static ObjectNode write(ventilationMode ventilationMode_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("position", IntentUtils.writeSlot(ventilationMode_.position));
            return result;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        @Required
        public ventilationMode setPosition(Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        public ventilationMode() {
        }
    }

    /**
     * Another required-position entity type with the key "position".
     */
    public static class wiperMaintenance implements EntityType {
        @Required
        private Slot<VehiclePosition> position;

        public wiperMaintenance(Slot<VehiclePosition> position) {
            this.position = position;
        }

        /**
         * Creates the instance first, then fills position from the node, which may be null if the
         * key is absent.
         */
        public static wiperMaintenance read(JsonNode requestNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            wiperMaintenance wiperMaintenance_ = new wiperMaintenance();
            wiperMaintenance_.setPosition(IntentUtils.<VehiclePosition>readSlot(requestNode.get("position"), VehiclePosition.class));
            return wiperMaintenance_;
        }

        /**
         * The output always holds exactly one key, "position".
         */
        public static ObjectNode write(wiperMaintenance wiperMaintenance_) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            result.set("position", IntentUtils.writeSlot(wiperMaintenance_.position));
            return result;
        }

        @Required
        public Slot<VehiclePosition> getPosition() {
            return position;
        }

        @Required
        public wiperMaintenance setPosition(Slot<VehiclePosition> position) {
            this.position = position;
            return this;
        }

        public wiperMaintenance() {
        }
    }

    /**
     * Slotless entity type; read returns a fresh instance and write an empty object, whatever the
     * arguments.
     */
    public static class wirelessPower implements EntityType {
        public static wirelessPower read(JsonNode requestNode) {
            wirelessPower wirelessPower_ = new wirelessPower();


            return wirelessPower_;
        }

        public static ObjectNode write(wirelessPower wirelessPower_) {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            return result;
        }

    }

}
