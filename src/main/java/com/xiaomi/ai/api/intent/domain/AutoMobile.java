/*
 * Models a car-related intent entity: an entity type of parameter T plus nine optional slots
 * (brand, series, level, seat count, drive, company, country, publish date, price), and converts
 * it to and from Jackson JSON trees. read first resolves the entity type through
 * IntentUtils.readEntityType, then fills only the slots whose keys appear in the node. write
 * starts from the serialized entity type and adds one key for each slot that is present, using the
 * same key names, so a written node can be read back. The nested classes are entity types with no
 * fields, and they read and write as empty objects.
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
 * T selects which nested entity type the instance carries, while the second type argument of
 * IntentionEntity is fixed to general.
 */
public class AutoMobile<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Every slot starts as an empty Optional, so a node read without that key, or an instance
     * built by a constructor, reports the slot as absent instead of holding null.
     */
    private Optional<Slot<String>> brand = Optional.empty();
    private Optional<Slot<String>> series = Optional.empty();
    private Optional<Slot<String>> car_level = Optional.empty();
    private Optional<Slot<Integer>> num_seats = Optional.empty();
    private Optional<Slot<String>> drive = Optional.empty();
    private Optional<Slot<String>> company = Optional.empty();
    private Optional<Slot<Miai.Country>> country = Optional.empty();
    private Optional<Slot<Miai.Date>> publish_time = Optional.empty();
    private Optional<Slot<Miai.Currency>> car_price = Optional.empty();
    @Required
    private T entity_type;

    /**
     * subType is only forwarded to IntentUtils.readEntityType together with the fixed name
     * "AutoMobile". The entity type is resolved first because the constructor needs it. Each slot
     * is then read on its own, so a node holding only brand yields an entity whose other eight
     * getters return empty Optionals.
     */
    public static AutoMobile read(JsonNode node, Optional<String> subType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        AutoMobile entity = new AutoMobile(IntentUtils.readEntityType(node, "AutoMobile", subType));
        if (node.has("brand")) {
            entity.setBrand(IntentUtils.readSlot(node.get("brand"), String.class));
        }

        if (node.has("series")) {
            entity.setSeries(IntentUtils.readSlot(node.get("series"), String.class));
        }

        if (node.has("car_level")) {
            entity.setCarLevel(IntentUtils.readSlot(node.get("car_level"), String.class));
        }

        // num_seats is the one slot parsed with Integer.class; the others use String or a Miai
        // value class.
        if (node.has("num_seats")) {
            entity.setNumSeats(IntentUtils.readSlot(node.get("num_seats"), Integer.class));
        }

        if (node.has("drive")) {
            entity.setDrive(IntentUtils.readSlot(node.get("drive"), String.class));
        }

        if (node.has("company")) {
            entity.setCompany(IntentUtils.readSlot(node.get("company"), String.class));
        }

        if (node.has("country")) {
            entity.setCountry(IntentUtils.readSlot(node.get("country"), Miai.Country.class));
        }

        if (node.has("publish_time")) {
            entity.setPublishTime(IntentUtils.readSlot(node.get("publish_time"), Miai.Date.class));
        }

        if (node.has("car_price")) {
            entity.setCarPrice(IntentUtils.readSlot(node.get("car_price"), Miai.Currency.class));
        }

        return entity;
    }

    public static JsonNode write(AutoMobile entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The serialized entity type becomes the root object, and slot keys are added beside its
        // own fields, so a slot key that shares a name with an entity-type field replaces it. The
        // cast requires writeEntityType to return an ObjectNode for this type.
        ObjectNode resultNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.brand.isPresent()) {
            // The raw Slot cast is needed because the parameter has the raw AutoMobile type, so
            // its field types are erased and brand.get() is typed as Object.
            resultNode.set("brand", IntentUtils.writeSlot((Slot) entity.brand.get()));
        }

        if (entity.series.isPresent()) {
            resultNode.set("series", IntentUtils.writeSlot((Slot) entity.series.get()));
        }

        if (entity.car_level.isPresent()) {
            resultNode.set("car_level", IntentUtils.writeSlot((Slot) entity.car_level.get()));
        }

        if (entity.num_seats.isPresent()) {
            resultNode.set("num_seats", IntentUtils.writeSlot((Slot) entity.num_seats.get()));
        }

        if (entity.drive.isPresent()) {
            resultNode.set("drive", IntentUtils.writeSlot((Slot) entity.drive.get()));
        }

        if (entity.company.isPresent()) {
            resultNode.set("company", IntentUtils.writeSlot((Slot) entity.company.get()));
        }

        if (entity.country.isPresent()) {
            resultNode.set("country", IntentUtils.writeSlot((Slot) entity.country.get()));
        }

        if (entity.publish_time.isPresent()) {
            resultNode.set("publish_time", IntentUtils.writeSlot((Slot) entity.publish_time.get()));
        }

        if (entity.car_price.isPresent()) {
            resultNode.set("car_price", IntentUtils.writeSlot((Slot) entity.car_price.get()));
        }

        return resultNode;
    }

    /**
     * Returns the same field as getEntityType; this is the IntentionEntity override that callers
     * of the base type use.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getBrand() {
        return this.brand;
    }

    public Optional<Slot<String>> getSeries() {
        return this.series;
    }

    public Optional<Slot<String>> getCarLevel() {
        return this.car_level;
    }

    public Optional<Slot<Integer>> getNumSeats() {
        return this.num_seats;
    }

    public Optional<Slot<String>> getDrive() {
        return this.drive;
    }

    public Optional<Slot<String>> getCompany() {
        return this.company;
    }

    public Optional<Slot<Miai.Country>> getCountry() {
        return this.country;
    }

    public Optional<Slot<Miai.Date>> getPublishTime() {
        return this.publish_time;
    }

    public Optional<Slot<Miai.Currency>> getCarPrice() {
        return this.car_price;
    }

    /**
     * Setters return this so calls can be chained. Each one replaces the previous Optional as a
     * whole instead of merging values.
     */
    public AutoMobile setBrand(Slot<String> brand) {
        this.brand = Optional.ofNullable(brand);
        return this;
    }

    public AutoMobile setSeries(Slot<String> series) {
        this.series = Optional.ofNullable(series);
        return this;
    }

    public AutoMobile setCarLevel(Slot<String> car_level) {
        this.car_level = Optional.ofNullable(car_level);
        return this;
    }

    public AutoMobile setNumSeats(Slot<Integer> num_seats) {
        this.num_seats = Optional.ofNullable(num_seats);
        return this;
    }

    public AutoMobile setDrive(Slot<String> drive) {
        this.drive = Optional.ofNullable(drive);
        return this;
    }

    public AutoMobile setCompany(Slot<String> company) {
        this.company = Optional.ofNullable(company);
        return this;
    }

    public AutoMobile setCountry(Slot<Miai.Country> country) {
        this.country = Optional.ofNullable(country);
        return this;
    }

    public AutoMobile setPublishTime(Slot<Miai.Date> publish_time) {
        this.publish_time = Optional.ofNullable(publish_time);
        return this;
    }

    public AutoMobile setCarPrice(Slot<Miai.Currency> car_price) {
        this.car_price = Optional.ofNullable(car_price);
        return this;
    }

    /**
     * Used by read, which resolves the entity type before parsing any slot.
     */
    public AutoMobile(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public AutoMobile setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Leaves entity_type null, so setEntityType has to be called before write or entityType relies
     * on the field.
     */
    public AutoMobile() {
    }

    /**
     * Entity type variant with no fields: read ignores the node, and write always emits an empty
     * object, so only the chosen class carries meaning. The five classes below follow the same
     * pattern.
     */
    public static class seriesPrice implements EntityType {
        public seriesPrice() {
        }

        public static seriesPrice read(JsonNode node) {
            seriesPrice entity = new seriesPrice();
            return entity;
        }

        public static ObjectNode write(seriesPrice entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }

    public static class price implements EntityType {
        public price() {
        }

        public static price read(JsonNode node) {
            price entity = new price();
            return entity;
        }

        public static ObjectNode write(price entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }

    public static class information implements EntityType {
        public information() {
        }

        public static information read(JsonNode node) {
            information entity = new information();
            return entity;
        }

        public static ObjectNode write(information entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }

    public static class carInfo implements EntityType {
        public carInfo() {
        }

        public static carInfo read(JsonNode node) {
            carInfo entity = new carInfo();
            return entity;
        }

        public static ObjectNode write(carInfo entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }

    public static class brandSeries implements EntityType {
        public brandSeries() {
        }

        public static brandSeries read(JsonNode node) {
            brandSeries entity = new brandSeries();
            return entity;
        }

        public static ObjectNode write(brandSeries entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }

    public static class brandPrice implements EntityType {
        public brandPrice() {
        }

        public static brandPrice read(JsonNode node) {
            brandPrice entity = new brandPrice();
            return entity;
        }

        /**
         * Builds a new empty ObjectNode from IntentUtils.objectMapper on every call, so a caller
         * can add fields to one result without touching another.
         */
        public static ObjectNode write(brandPrice entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }
}
