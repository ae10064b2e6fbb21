/*
 * Maps an entertainment-venue intent to and from JSON using two optional slots, a city and an app.
 * Unlike the sibling entities, neither read nor write handles an entity type. read builds a bare
 * instance and copies each slot whose key is present, while write starts from an empty object node
 * and adds the slots that are set.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class EntertainmentVenue<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<Miai.City>> city = Optional.empty();
    private Optional<Slot<String>> app = Optional.empty();

    public static EntertainmentVenue read(JsonNode node, Optional<String> parentDomain) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // No entity type is read, so the parentDomain argument and any other keys go unused; an
        // input with neither key yields an instance with both slots empty.
        EntertainmentVenue intentionEntity = new EntertainmentVenue();
        if (node.has("city")) {
            intentionEntity.setCity(IntentUtils.readSlot(node.get("city"), Miai.City.class));
        }
        if (node.has("app")) {
            intentionEntity.setApp(IntentUtils.readSlot(node.get("app"), String.class));
        }
        return intentionEntity;
    }

    public static JsonNode write(EntertainmentVenue entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Starts from a fresh empty object rather than a type node, so an instance with no slots
        // set writes as {}.
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        if (entity.city.isPresent()) {
            // The raw EntertainmentVenue parameter erases the field's generic type, so get()
            // yields Object and needs the Slot cast.
            node.set("city", IntentUtils.writeSlot((Slot) entity.city.get()));
        }
        if (entity.app.isPresent()) {
            node.set("app", IntentUtils.writeSlot((Slot) entity.app.get()));
        }
        return node;
    }

    // This entity carries no entity type of its own and always reports the general one
    @Override
    public T entityType() {
        // The cast to T is unchecked and erased at run time, and a new general instance is built
        // on every call, so two calls never return the same object.
        return (T) new general();
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    public EntertainmentVenue setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    public Optional<Slot<String>> getApp() {
        return this.app;
    }

    public EntertainmentVenue setApp(Slot<String> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }
}
