/*
 * Converts a public transport intent entity to and from JSON. `read` resolves the entity type
 * through `IntentUtils.readEntityType` with the domain name and path segment. It then copies the
 * `bus_name`, `origin` and `destination` slots when their keys are present. `write` starts from
 * the object `writeEntityType` returns and adds each slot that is set. The nested `nearBy`,
 * `realtime` and `route` types hold no fields, so their `read` ignores the node and their `write`
 * yields an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class PublicTransport<T extends EntityType> extends IntentionEntity<T,general> {


    /**
     * All three slots are string-typed and start empty, so a field appears in `write`'s output
     * only if `read` found its key or a setter filled it.
     */
    private Optional<Slot<String>> bus_name = Optional.empty();
    private Optional<Slot<String>> origin = Optional.empty();
    private Optional<Slot<String>> destination = Optional.empty();
    @Required
    private T entity_type;

    public static PublicTransport read(JsonNode node, Optional<String> pathSeg) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Resolving the type first lets the constructor set `entity_type` before the slot setters
        // run.
        PublicTransport entity = new PublicTransport(IntentUtils.readEntityType(node, "PublicTransport",pathSeg));
        if (node.has("bus_name")) {
            entity.setBusName(IntentUtils.readSlot(node.get("bus_name"), String.class));
        }
        if (node.has("origin")) {
            entity.setOrigin(IntentUtils.readSlot(node.get("origin"), String.class));
        }
        if (node.has("destination")) {
            entity.setDestination(IntentUtils.readSlot(node.get("destination"), String.class));
        }
        return entity;
    }

    public static JsonNode write(PublicTransport entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast to `ObjectNode` lets slot keys be added to the type's node. The `(Slot)` casts
        // below are needed because the raw `PublicTransport` parameter erases each field to a raw
        // `Optional`.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.bus_name.isPresent()) {
            node.set("bus_name", IntentUtils.writeSlot((Slot) entity.bus_name.get()));
        }
        if (entity.origin.isPresent()) {
            node.set("origin", IntentUtils.writeSlot((Slot) entity.origin.get()));
        }
        if (entity.destination.isPresent()) {
            node.set("destination", IntentUtils.writeSlot((Slot) entity.destination.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getBusName() {
        return bus_name;
    }

    public Optional<Slot<String>> getDestination() {
        return destination;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getOrigin() {
        return origin;
    }

    public PublicTransport setBusName(Slot<String> bus_name) {
        this.bus_name = Optional.ofNullable(bus_name);
        return this;
    }

    public PublicTransport setDestination(Slot<String> destination) {
        this.destination = Optional.ofNullable(destination);
        return this;
    }

    @Required
    public PublicTransport setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public PublicTransport setOrigin(Slot<String> origin) {
        this.origin = Optional.ofNullable(origin);
        return this;
    }

    public PublicTransport() {

    }

    public PublicTransport(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * `nearBy`, `realtime` and `route` differ only by class; no slot data travels with them.
     */
    public static class nearBy implements EntityType {


        public static nearBy read(JsonNode node) {
            nearBy entity = new nearBy();
            return entity;
        }

        public static ObjectNode write(nearBy entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class realtime implements EntityType {


        public static realtime read(JsonNode node) {
            realtime entity = new realtime();
            return entity;
        }

        public static ObjectNode write(realtime entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class route implements EntityType {


        public static route read(JsonNode node) {
            route entity = new route();
            return entity;
        }

        public static ObjectNode write(route entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }
}
