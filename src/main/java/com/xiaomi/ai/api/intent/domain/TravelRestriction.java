/*
 * Models the travel-restriction intent as a typed entity: a required entity type chosen from the
 * nested classes, plus required location, datetime and plate-number slots. The static read builds
 * an instance from a JSON parameter node. It first resolves the entity type through IntentUtils,
 * then fills each slot from its key. The static write does the reverse: it starts from the node
 * produced for the entity type and adds the three slot keys. Most nested entity types carry no
 * data, so their read ignores the input and their write yields an empty object; restrictNumber
 * alone carries a required integer slot.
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

/**
 * @description 限行
 **/
public class TravelRestriction<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 都市
     **/
    public static class city implements EntityType {

        /**
         * city has no fields, so the parameters are ignored and every call returns a fresh, empty
         * instance.
         */
        public static city read(JsonNode __params__) {
            return new city();
        }

        /**
         * The result is always an empty JSON object, since there is nothing to emit; the argument
         * is not read.
         */
        public static ObjectNode write(city __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 车牌
     **/
    public static class plateNumber implements EntityType {

        /**
         * Same shape as city: no fields, so nothing is taken from the node.
         */
        public static plateNumber read(JsonNode __params__) {
            return new plateNumber();
        }

        public static ObjectNode write(plateNumber __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 限行尾号
     **/
    public static class restrictNumber implements EntityType {

        /**
         * The tail number is required, so read fills it from the name key without first checking
         * that the key exists.
         */
        @Required
        private Slot<Integer> name;

        public static restrictNumber read(
                JsonNode __params__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            restrictNumber __obj__ = new restrictNumber();
            // get is used with no has check, so a missing name key passes null to readSlot instead
            // of being skipped.
            __obj__.setName(IntentUtils.readSlot(__params__.get("name"), Integer.class));
            return __obj__;
        }

        public static ObjectNode write(
                restrictNumber __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode __node__ = IntentUtils.objectMapper.createObjectNode();
            // The name key is emitted with no presence check, matching the required field and the
            // unconditional read above.
            __node__.set("name", IntentUtils.writeSlot(__obj__.name));
            return __node__;
        }

        public restrictNumber() {
        }

        @Required
        public Slot<Integer> getName() {
            return this.name;
        }

        @Required
        public restrictNumber setName(
                Slot<Integer> _name_) {
            this.name = _name_;
            return this;
        }

        /**
         * Sets the required slot in one step, as an alternative to the no-argument constructor
         * followed by setName.
         */
        public restrictNumber(
                Slot<Integer> _name_) {
            this.name = _name_;
        }
    }

    /**
     * 地区
     **/
    public static class region implements EntityType {

        public static region read(JsonNode __params__) {
            return new region();
        }

        public static ObjectNode write(region __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 外地车
     **/
    public static class outer implements EntityType {

        public static outer read(JsonNode __params__) {
            return new outer();
        }

        public static ObjectNode write(outer __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 车辆禁行
     **/
    public static class whyNot implements EntityType {

        public static whyNot read(JsonNode __params__) {
            return new whyNot();
        }

        public static ObjectNode write(whyNot __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 哪些城市
     **/
    public static class whichCity implements EntityType {

        public static whichCity read(JsonNode __params__) {
            return new whichCity();
        }

        public static ObjectNode write(whichCity __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 时间抽取
     **/
    public static class whenRestrict implements EntityType {

        public static whenRestrict read(JsonNode __params__) {
            return new whenRestrict();
        }

        public static ObjectNode write(whenRestrict __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 推算车牌
     **/
    public static class deduction implements EntityType {

        public static deduction read(JsonNode __params__) {
            return new deduction();
        }

        public static ObjectNode write(deduction __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 推算车牌尾号
     **/
    public static class writeNumber implements EntityType {

        public static writeNumber read(JsonNode __params__) {
            return new writeNumber();
        }

        public static ObjectNode write(writeNumber __obj__) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * The entity type is set by read from IntentUtils.readEntityType, and write builds its whole
     * output node from this value.
     */
    @Required
    private T entity_type;

    @Required
    private Slot<Miai.Location> location;

    @Required
    private Slot<Miai.Datetime> datetime;

    @Required
    private Slot<String> plate_number;

    public TravelRestriction() {
    }

    public TravelRestriction(T entity_type) {
        this.entity_type = entity_type;
    }

    public static TravelRestriction read(
            JsonNode __params__, Optional<String> __entity_type__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved first, from the params and the optional explicit type name,
        // under the intent name TravelRestriction, and passed to the constructor. The slot setters
        // run only after that. The raw TravelRestriction type leaves the generic parameter
        // unchecked.
        TravelRestriction __obj__ = new TravelRestriction(IntentUtils.readEntityType(__params__, "TravelRestriction", __entity_type__));
        // Each required slot is read with get and no has check, so a key missing from the node
        // reaches readSlot as null rather than being skipped.
        __obj__.setLocation(IntentUtils.readSlot(__params__.get("location"), Miai.Location.class));
        __obj__.setDatetime(IntentUtils.readSlot(__params__.get("datetime"), Miai.Datetime.class));
        __obj__.setPlateNumber(IntentUtils.readSlot(__params__.get("plate_number"), String.class));
        return __obj__;
    }

    public static JsonNode write(
            TravelRestriction __obj__) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity-type node is cast to ObjectNode so that slot keys can be added to it; if
        // writeEntityType returned any other JsonNode kind, this cast would throw
        // ClassCastException.
        ObjectNode __node__ = (ObjectNode) IntentUtils.writeEntityType(__obj__.entity_type);
        // All three slot keys are written with no presence check, mirroring read, which sets every
        // slot unconditionally.
        __node__.set("location", IntentUtils.writeSlot(__obj__.location));
        __node__.set("datetime", IntentUtils.writeSlot(__obj__.datetime));
        __node__.set("plate_number", IntentUtils.writeSlot(__obj__.plate_number));
        return __node__;
    }

    /**
     * Returns the same field as getEntityType, as the IntentionEntity base requires.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public Slot<Miai.Datetime> getDatetime() {
        return this.datetime;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<Miai.Location> getLocation() {
        return this.location;
    }

    @Required
    public Slot<String> getPlateNumber() {
        return this.plate_number;
    }

    /**
     * Every setter returns this, so calls can be chained; the raw return type drops the type
     * parameter.
     */
    @Required
    public TravelRestriction setDatetime(
            Slot<Miai.Datetime> _datetime_) {
        this.datetime = _datetime_;
        return this;
    }

    @Required
    public TravelRestriction setEntityType(
            T _entity_type_) {
        this.entity_type = _entity_type_;
        return this;
    }

    @Required
    public TravelRestriction setLocation(
            Slot<Miai.Location> _location_) {
        this.location = _location_;
        return this;
    }

    @Required
    public TravelRestriction setPlateNumber(
            Slot<String> _plate_number_) {
        this.plate_number = _plate_number_;
        return this;
    }

    /**
     * Sets every required field at once, which is the in-code equivalent of what read assembles
     * from JSON.
     */
    public TravelRestriction(
            T _entity_type_,
            Slot<Miai.Location> _location_,
            Slot<Miai.Datetime> _datetime_,
            Slot<String> _plate_number_) {
        this.entity_type = _entity_type_;
        this.location = _location_;
        this.datetime = _datetime_;
        this.plate_number = _plate_number_;
    }
}
