/*
 * Models a cab intent: a Cab holds one entity type plus four optional string slots for origin,
 * destination, car type and package name, and converts to and from Jackson trees. read first gets
 * the nested entity type from IntentUtils.readEntityType with the intent name "Cab", then fills
 * each slot whose key is present. write starts from the node IntentUtils.writeEntityType makes for
 * entity_type and adds only the slots that hold a value. The nested functions entity type has one
 * optional name slot, handled the same way.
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

public class Cab<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Unlike Book.author, the name here is optional, so an empty node reads to an empty functions
     * and writes back as an empty object.
     */
    public static class functions implements EntityType {

        public static Cab.functions read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Cab.functions entityType = new Cab.functions();
            if (jsonNode.has("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(Cab.functions entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.isPresent()) {
                objectNode.set("name", IntentUtils.writeSlot(entityType.name.get()));
            }
            return objectNode;
        }

        private Optional<Slot<String>> name = Optional.empty();


        public Optional<Slot<String>> getName() {
            return this.name;
        }


        public Cab.functions setName(Slot<String> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }
    }

    public static Cab read(JsonNode jsonNode, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final Cab entityType = new Cab<>(IntentUtils.readEntityType(jsonNode, "Cab", entityTypeName));
        // The JSON keys are snake_case (car_type, package_name) while the setters are camelCase; a
        // missing key leaves its slot empty.
        if (jsonNode.has("origin")) {
            entityType.setOrigin(IntentUtils.readSlot(jsonNode.get("origin"), String.class));
        }
        if (jsonNode.has("destination")) {
            entityType.setDestination(IntentUtils.readSlot(jsonNode.get("destination"), String.class));
        }
        if (jsonNode.has("car_type")) {
            entityType.setCarType(IntentUtils.readSlot(jsonNode.get("car_type"), String.class));
        }
        if (jsonNode.has("package_name")) {
            entityType.setPackageName(IntentUtils.readSlot(jsonNode.get("package_name"), String.class));
        }
        return entityType;
    }

    public static JsonNode write(Cab entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Relies on writeEntityType returning an ObjectNode. Slots are added in the order origin,
        // destination, car_type, package_name, and the raw Cab makes get() return Object, hence
        // the (Slot) casts.
        final ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entityType.entity_type);
        if (entityType.origin.isPresent()) {
            objectNode.set("origin", IntentUtils.writeSlot((Slot) entityType.origin.get()));
        }
        if (entityType.destination.isPresent()) {
            objectNode.set("destination", IntentUtils.writeSlot((Slot) entityType.destination.get()));
        }
        if (entityType.car_type.isPresent()) {
            objectNode.set("car_type", IntentUtils.writeSlot((Slot) entityType.car_type.get()));
        }
        if (entityType.package_name.isPresent()) {
            objectNode.set("package_name", IntentUtils.writeSlot((Slot) entityType.package_name.get()));
        }
        return objectNode;
    }

    /**
     * All four slots start empty, so a newly built Cab writes only its entity type until a setter
     * fills a slot.
     */
    private Optional<Slot<String>> origin = Optional.empty();

    private Optional<Slot<String>> destination = Optional.empty();

    private Optional<Slot<String>> car_type = Optional.empty();

    private Optional<Slot<String>> package_name = Optional.empty();
    /**
     * Required; read always sets it through the one-argument constructor.
     */
    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * entity_type stays null with this constructor until setEntityType is called.
     */
    public Cab() {
    }

    public Optional<Slot<String>> getCarType() {
        return this.car_type;
    }

    public Optional<Slot<String>> getDestination() {
        return this.destination;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getOrigin() {
        return this.origin;
    }

    public Optional<Slot<String>> getPackageName() {
        return this.package_name;
    }

    /**
     * Setters wrap the slot with ofNullable, so null clears it; each returns this for chaining.
     */
    public Cab setCarType(final Slot<String> slot) {
        this.car_type = Optional.ofNullable(slot);
        return this;
    }

    public Cab setDestination(final Slot<String> slot) {
        this.destination = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public Cab setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Cab setOrigin(final Slot<String> slot) {
        this.origin = Optional.ofNullable(slot);
        return this;
    }

    public Cab setPackageName(final Slot<String> slot) {
        this.package_name = Optional.ofNullable(slot);
        return this;
    }

    public Cab(final T entity_type) {
        this.entity_type = entity_type;
    }
}
