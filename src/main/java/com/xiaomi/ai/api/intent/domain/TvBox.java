/*
 * Models the TV set-top-box command intent: a required entity type plus seven optional slots.
 * Slots are read from JSON only when their keys exist and written only when present, so absent
 * keys stay absent across a round trip. Three entity types carry data: mode holds an optional slot
 * of the TvBoxMode enum, request holds a required free-text query, and volume holds an optional
 * number. TvBoxMode maps text to constants by their name field and falls back to its first
 * constant, so an unmatched mode string still yields a value instead of failing.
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
 * @description 电视机顶盒模块常用指令
 **/
public class TvBox<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 模式
     **/
    public static class mode implements EntityType {

        /**
         * Starts empty and is filled by read only when the node has a name key.
         */
        private Optional<Slot<TvBoxMode>> name = Optional.empty();

        public static mode read(
                JsonNode __params__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            mode __obj__ = new mode();
            if (__params__.has("name")) {
                // TvBoxMode.class is passed as the slot's value type, so the slot holds an enum
                // constant rather than raw text.
                __obj__.setName(IntentUtils.readSlot(__params__.get("name"), TvBoxMode.class));
            }
            return __obj__;
        }

        public static ObjectNode write(
                mode __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode __node__ = IntentUtils.objectMapper.createObjectNode();
            if (__obj__.name.isPresent()) {
                // name is written only when present, so a mode without a name serializes to an
                // empty object.
                __node__.set("name", IntentUtils.writeSlot(__obj__.name.get()));
            }
            return __node__;
        }

        public Optional<Slot<TvBoxMode>> getName() {
            return this.name;
        }

        public mode setName(
                Slot<TvBoxMode> _name_) {
            this.name = Optional.ofNullable(_name_);
            return this;
        }
    }

    /**
     * Entity type for a free-text query; unlike mode and volume, its single slot is required
     * rather than optional.
     */
    public static class request implements EntityType {

        @Required
        private Slot<String> query;

        public static request read(
                JsonNode __params__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            request __obj__ = new request();
            // query is read with get and no has check, so a missing key reaches readSlot as null
            // instead of being skipped.
            __obj__.setQuery(IntentUtils.readSlot(__params__.get("query"), String.class));
            return __obj__;
        }

        public static ObjectNode write(
                request __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode __node__ = IntentUtils.objectMapper.createObjectNode();
            // The query key is emitted unconditionally, matching the required field and the
            // unconditional read.
            __node__.set("query", IntentUtils.writeSlot(__obj__.query));
            return __node__;
        }

        public request() {
        }

        @Required
        public Slot<String> getQuery() {
            return this.query;
        }

        @Required
        public request setQuery(
                Slot<String> _query_) {
            this.query = _query_;
            return this;
        }

        /**
         * Sets the required query in one step, instead of the no-argument constructor followed by
         * setQuery.
         */
        public request(
                Slot<String> _query_) {
            this.query = _query_;
        }
    }

    /**
     * 音量
     **/
    public static class volume implements EntityType {

        /**
         * The volume level stays empty until read finds a value key or setValue is called.
         */
        private Optional<Slot<Miai.Number>> value = Optional.empty();

        public static volume read(
                JsonNode __params__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            volume __obj__ = new volume();
            if (__params__.has("value")) {
                __obj__.setValue(IntentUtils.readSlot(__params__.get("value"), Miai.Number.class));
            }
            return __obj__;
        }

        public static ObjectNode write(
                volume __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode __node__ = IntentUtils.objectMapper.createObjectNode();
            if (__obj__.value.isPresent()) {
                __node__.set("value", IntentUtils.writeSlot(__obj__.value.get()));
            }
            return __node__;
        }

        public Optional<Slot<Miai.Number>> getValue() {
            return this.value;
        }

        public volume setValue(
                Slot<Miai.Number> _value_) {
            // ofNullable turns a null argument into an empty value, which write then omits from
            // the output.
            this.value = Optional.ofNullable(_value_);
            return this;
        }
    }

    /**
     * Each mode constant has a numeric id and a string name; the name is what find matches and
     * what write emits.
     */
    public enum TvBoxMode {
        /**
         * Jackson's marker for the constant to use for unrecognised input, when the mapper enables
         * reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        Silent(1, "Silent");

        private int id;

        private String name;

        /**
         * Searches all constants in declaration order by the name field, not the constant
         * identifier. A null argument matches nothing, because equals(null) is false.
         */
        public static TvBoxMode find(String name) {
            for (TvBoxMode e : TvBoxMode.values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            // When nothing matches, the first declared constant is returned, so find("Loud") gives
            // Silent; null is returned only if the enum had no constants.
            return TvBoxMode.values().length > 0 ? TvBoxMode.values()[0] : null;
        }

        /**
         * Delegates to find, so reading never rejects unknown text and instead maps it to the
         * fallback constant.
         */
        public static TvBoxMode read(String name) {
            return TvBoxMode.find(name);
        }

        /**
         * Emits the name field, so passing write's output back to read returns the same constant;
         * a null obj throws NullPointerException.
         */
        public static String write(TvBoxMode obj) {
            return obj.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Enum constructors run once per constant, so each constant's id and name are fixed for
         * its lifetime.
         */
        private TvBoxMode(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }


    /**
     * Optional slots default to empty, so an instance made with a constructor writes only the
     * entity-type node.
     */
    private Optional<Slot<String>> device = Optional.empty();

    private Optional<Slot<String>> room = Optional.empty();

    private Optional<Slot<Boolean>> is_all_to_operate = Optional.empty();

    private Optional<Slot<String>> sub_category = Optional.empty();

    private Optional<Slot<String>> service_entity = Optional.empty();

    private Optional<Slot<String>> description = Optional.empty();

    private Optional<Slot<Miai.Datetime>> timing = Optional.empty();

    /**
     * The only required member; read sets it through the constructor before any optional slot.
     */
    @Required
    private T entity_type;

    public TvBox() {
    }

    public TvBox(T entity_type) {
        this.entity_type = entity_type;
    }

    public static TvBox read(
            JsonNode __params__, Optional<String> __entity_type__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved under the intent name TvBox, from the node and the optional
        // explicit type name, before any slot is read.
        TvBox __obj__ = new TvBox(IntentUtils.readEntityType(__params__, "TvBox", __entity_type__));
        // Each has check keeps an absent key from touching its field, which then stays empty.
        if (__params__.has("device")) {
            __obj__.setDevice(IntentUtils.readSlot(__params__.get("device"), String.class));
        }
        if (__params__.has("room")) {
            __obj__.setRoom(IntentUtils.readSlot(__params__.get("room"), String.class));
        }
        if (__params__.has("is_all_to_operate")) {
            __obj__.setIsAllToOperate(IntentUtils.readSlot(__params__.get("is_all_to_operate"),
                    Boolean.class));
        }
        if (__params__.has("sub_category")) {
            __obj__.setSubCategory(IntentUtils.readSlot(__params__.get("sub_category"), String.class));
        }
        if (__params__.has("service_entity")) {
            __obj__.setServiceEntity(IntentUtils.readSlot(__params__.get("service_entity"), String.class));
        }
        if (__params__.has("description")) {
            __obj__.setDescription(IntentUtils.readSlot(__params__.get("description"), String.class));
        }
        if (__params__.has("timing")) {
            __obj__.setTiming(IntentUtils.readSlot(__params__.get("timing"), Miai.Datetime.class));
        }
        return __obj__;
    }

    public static JsonNode write(
            TvBox __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Cast to ObjectNode so that slot keys can be added; any other node kind would throw
        // ClassCastException here.
        ObjectNode __node__ = (ObjectNode) IntentUtils.writeEntityType(__obj__.entity_type);
        if (__obj__.device.isPresent()) {
            // The raw TvBox parameter erases each field to a raw Optional, so get returns Object
            // and needs the (Slot) cast before writeSlot.
            __node__.set("device", IntentUtils.writeSlot((Slot) __obj__.device.get()));
        }
        if (__obj__.room.isPresent()) {
            __node__.set("room", IntentUtils.writeSlot((Slot) __obj__.room.get()));
        }
        if (__obj__.is_all_to_operate.isPresent()) {
            __node__.set("is_all_to_operate", IntentUtils.writeSlot((Slot) __obj__.is_all_to_operate.get()));
        }
        if (__obj__.sub_category.isPresent()) {
            __node__.set("sub_category", IntentUtils.writeSlot((Slot) __obj__.sub_category.get()));
        }
        if (__obj__.service_entity.isPresent()) {
            __node__.set("service_entity", IntentUtils.writeSlot((Slot) __obj__.service_entity.get()));
        }
        if (__obj__.description.isPresent()) {
            __node__.set("description", IntentUtils.writeSlot((Slot) __obj__.description.get()));
        }
        if (__obj__.timing.isPresent()) {
            __node__.set("timing", IntentUtils.writeSlot((Slot) __obj__.timing.get()));
        }
        return __node__;
    }

    /**
     * Returns the same field as getEntityType, as the IntentionEntity base requires.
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
     * Like every optional setter here, this wraps its argument with ofNullable, so null clears the
     * slot, and returns this for chaining.
     */
    public TvBox setDescription(
            Slot<String> _description_) {
        this.description = Optional.ofNullable(_description_);
        return this;
    }

    public TvBox setDevice(
            Slot<String> _device_) {
        this.device = Optional.ofNullable(_device_);
        return this;
    }

    /**
     * Stores the entity type as given, with no wrapping; a null argument is kept as null.
     */
    @Required
    public TvBox setEntityType(
            T _entity_type_) {
        this.entity_type = _entity_type_;
        return this;
    }

    public TvBox setIsAllToOperate(
            Slot<Boolean> _is_all_to_operate_) {
        this.is_all_to_operate = Optional.ofNullable(_is_all_to_operate_);
        return this;
    }

    public TvBox setRoom(
            Slot<String> _room_) {
        this.room = Optional.ofNullable(_room_);
        return this;
    }

    public TvBox setServiceEntity(
            Slot<String> _service_entity_) {
        this.service_entity = Optional.ofNullable(_service_entity_);
        return this;
    }

    public TvBox setSubCategory(
            Slot<String> _sub_category_) {
        this.sub_category = Optional.ofNullable(_sub_category_);
        return this;
    }

    public TvBox setTiming(
            Slot<Miai.Datetime> _timing_) {
        this.timing = Optional.ofNullable(_timing_);
        return this;
    }
}
