/*
 * Models a MiHome intent as an entity type plus an optional city slot, converted to and from
 * Jackson JSON. The static read resolves the entity type through IntentUtils.readEntityType, then
 * reads "city" only if that key exists. The static write adds "city" to the entity-type node only
 * when the slot is present. The nested specified type carries a required location slot with its
 * own read and write, while nearby carries nothing.
 */
package com.xiaomi.ai.api.intent.domain;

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

public class MiHome<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * This entity type carries one required Miai.Location slot. Its read and write use the key
     * "location", so a written specified round-trips through read.
     */
    public static class specified implements EntityType {
        public specified() {
        }

        public static specified read(JsonNode json)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            specified obj = new specified();
            // The key is read without a has check, so a missing "location" passes null from
            // json.get to readSlot.
            obj.setLocation(IntentUtils.readSlot(json.get("location"), Miai.Location.class));
            return obj;
        }

        public static ObjectNode write(specified obj)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            json.set("location", IntentUtils.writeSlot(obj.getLocation()));
            return json;
        }

        @Required
        private Slot<Miai.Location> location;

        @Required
        public Slot<Miai.Location> getLocation() {
            return location;
        }

        @Required
        public specified setLocation(Slot<Miai.Location> location) {
            this.location = location;
            return this;
        }

        public specified(Slot<Miai.Location> location) {
            this.location = location;
        }
    }

    /**
     * Has no fields: read ignores its JSON and write returns a new empty ObjectNode.
     */
    public static class nearby implements EntityType {
        public nearby() {
        }

        public static nearby read(JsonNode json) {
            return new nearby();
        }

        public static ObjectNode write(nearby obj) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Leaves entity_type null and city empty until read or the setters fill them.
     */
    public MiHome() {
    }

    public static MiHome read(JsonNode json, Optional<String> optionalName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MiHome<EntityType> obj = new MiHome(IntentUtils.readEntityType(json, "MiHome", optionalName));
        // The has guard keeps city as Optional.empty() when the key is absent, and write then
        // omits "city" as well.
        if (json.has("city")) {
            obj.setCity(IntentUtils.readSlot(json.get("city"), Miai.City.class));
        }
        return obj;
    }

    @SuppressWarnings("unchecked")
    public static JsonNode write(MiHome obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode, so "city" can be added beside
        // the entity-type output.
        ObjectNode json = (ObjectNode) IntentUtils.writeEntityType(obj.getEntityType());
        if (obj.getCity().isPresent()) {
            // With a raw MiHome, get() returns Object, so the cast to raw Slot is needed for
            // writeSlot.
            json.set("city", IntentUtils.writeSlot((Slot) obj.getCity().get()));
        }
        return json;
    }

    @Required
    private T entity_type;
    private Optional<Slot<Miai.City>> city = Optional.empty();

    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return city;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * ofNullable means setCity(null) clears the city instead of storing null, so getCity() never
     * returns null.
     */
    public MiHome setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    @Required
    public MiHome setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MiHome(T entity_type) {
        this.entity_type = entity_type;
    }
}
