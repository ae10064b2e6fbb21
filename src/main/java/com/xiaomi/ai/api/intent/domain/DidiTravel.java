/*
 * Converts a travel intent entity between a Jackson JSON tree and a typed object that holds one
 * required string slot, package_name, and three optional string slots. read builds the entity from
 * IntentUtils.readEntityType with the name "DidiTravel" and always reads package_name. It reads
 * each optional slot only when its key is present. write starts from the ObjectNode returned by
 * writeEntityType, always writes package_name, and writes each optional slot only when it is
 * present. The eight nested entity types hold no fields and serialize as empty objects.
 */
package com.xiaomi.ai.api.intent.domain;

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

public class DidiTravel<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * This slot is required, so it is a plain Slot rather than an Optional. It has no empty
     * default and is null until read, setPackageName or the two-argument constructor sets it.
     */
    @Required
    private Slot<java.lang.String> package_name;
    /**
     * The optional slots default to empty, so a node without "origin" leaves this slot empty and
     * write omits the key.
     */
    private Optional<Slot<java.lang.String>> origin = Optional.empty();// 始发地

    private Optional<Slot<java.lang.String>> destination = Optional.empty();// 目的地

    private Optional<Slot<java.lang.String>> car_type = Optional.empty();// 车型

    /**
     * package_name is fetched without a has check, while the other three keys are guarded. For
     * example, a node with only package_name and destination gives an entity with destination
     * present and with origin and car_type empty.
     */
    public static DidiTravel read(JsonNode node, Optional<String> type)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DidiTravel entity = new DidiTravel(IntentUtils.readEntityType(node, "DidiTravel", type));
        entity.setPackageName(IntentUtils.readSlot(node.get("package_name"), java.lang.String.class));
        if (node.has("origin")) {
            entity.setOrigin(IntentUtils.readSlot(node.get("origin"), java.lang.String.class));
        }
        if (node.has("destination")) {
            entity.setDestination(IntentUtils.readSlot(node.get("destination"), java.lang.String.class));
        }
        if (node.has("car_type")) {
            entity.setCarType(IntentUtils.readSlot(node.get("car_type"), java.lang.String.class));
        }
        return entity;
    }

    /**
     * The raw DidiTravel parameter makes each Optional field raw, so get returns Object and each
     * value is cast to Slot. package_name is declared as a Slot and needs no cast. It is written
     * unconditionally, before any optional key.
     */
    public static JsonNode write(DidiTravel entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        root.set("package_name", (IntentUtils.writeSlot(entity.package_name)));
        if (entity.origin.isPresent()) {
            root.set("origin", (IntentUtils.writeSlot((Slot) entity.origin.get())));
        }
        if (entity.destination.isPresent()) {
            root.set("destination", (IntentUtils.writeSlot((Slot) entity.destination.get())));
        }
        if (entity.car_type.isPresent()) {
            root.set("car_type", (IntentUtils.writeSlot((Slot) entity.car_type.get())));
        }
        return root;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<java.lang.String>> getCarType() {
        return car_type;
    }

    public Optional<Slot<java.lang.String>> getDestination() {
        return destination;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<java.lang.String>> getOrigin() {
        return origin;
    }

    @Required
    public Slot<java.lang.String> getPackageName() {
        return package_name;
    }

    /**
     * ofNullable means a null argument empties the slot, which drops its key from later write
     * output.
     */
    public DidiTravel setCarType(Slot<java.lang.String> car_type) {
        this.car_type = Optional.ofNullable(car_type);
        return this;
    }

    public DidiTravel setDestination(Slot<java.lang.String> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    @Required
    public DidiTravel setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DidiTravel setOrigin(Slot<java.lang.String> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    /**
     * The value is stored as given with no Optional wrapping, so a null stays null.
     */
    @Required
    public DidiTravel setPackageName(Slot<java.lang.String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Leaves package_name null. read calls setPackageName right after this constructor.
     */
    public DidiTravel(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    public DidiTravel() {
    }

    /**
     * Sets both required fields and leaves all three optional slots empty.
     */
    public DidiTravel(T entity_type, Slot<java.lang.String> package_name) {
        super();
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * An entity type with no fields. read ignores its node and write returns an empty object, as
     * every other nested type in this class does.
     */
    public static class defaultToCompanyZ implements EntityType {

        public static defaultToCompanyZ read(JsonNode node) {
            defaultToCompanyZ obj = new defaultToCompanyZ();
            return obj;
        }

        public static ObjectNode write(defaultToCompanyZ defaultToCompanyZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class defaultToHomeZ implements EntityType {

        public static defaultToHomeZ read(JsonNode node) {
            defaultToHomeZ obj = new defaultToHomeZ();
            return obj;
        }

        public static ObjectNode write(defaultToHomeZ defaultToHomeZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Like its siblings, it holds no data, so any keys in the input node are dropped on read.
     */
    public static class helpSbK implements EntityType {

        public static helpSbK read(JsonNode node) {
            helpSbK obj = new helpSbK();
            return obj;
        }

        public static ObjectNode write(helpSbK helpSbK) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class helpSbZ implements EntityType {

        public static helpSbZ read(JsonNode node) {
            helpSbZ obj = new helpSbZ();
            return obj;
        }

        public static ObjectNode write(helpSbZ helpSbZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has no fields; read and write carry only the class identity.
     */
    public static class taxiFreeToFreeZ implements EntityType {

        public static taxiFreeToFreeZ read(JsonNode node) {
            taxiFreeToFreeZ obj = new taxiFreeToFreeZ();
            return obj;
        }

        public static ObjectNode write(taxiFreeToFreeZ taxiFreeToFreeZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class taxiToDestZ implements EntityType {

        public static taxiToDestZ read(JsonNode node) {
            taxiToDestZ obj = new taxiToDestZ();
            return obj;
        }

        public static ObjectNode write(taxiToDestZ taxiToDestZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class toCompanyZ implements EntityType {

        public static toCompanyZ read(JsonNode node) {
            toCompanyZ obj = new toCompanyZ();
            return obj;
        }

        public static ObjectNode write(toCompanyZ toCompanyZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has no fields, so write produces the same empty object for every instance.
     */
    public static class toHomeZ implements EntityType {

        public static toHomeZ read(JsonNode node) {
            toHomeZ obj = new toHomeZ();
            return obj;
        }

        public static ObjectNode write(toHomeZ toHomeZ) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }
}
