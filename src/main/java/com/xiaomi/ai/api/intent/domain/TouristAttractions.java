/*
 * Models a tourist-attractions intent with an entity type, a required name slot, and an optional
 * location slot whose payload is Miai.Location. read and write follow the same rule: name is
 * always handled, and location only when it is present in the node or in the Optional. The nested
 * ticket marker carries its own optional name slot with the same conditional read and write. site,
 * introduction, businessHour and area are stateless markers that read nothing and write an empty
 * object.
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

public class TouristAttractions<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;
    @Required
    private Slot<String> name;
    /**
     * Starts empty, so write leaves out location unless setLocation or read has filled it.
     */
    private Optional<Slot<Miai.Location>> location = Optional.empty();

    public TouristAttractions() {
    }

    public static TouristAttractions read(
        JsonNode jsonNode, Optional<String> enumValue) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
        TouristAttractions result = (new TouristAttractions<>(
            IntentUtils.readEntityType(jsonNode, "TouristAttractions",
                enumValue)));
        // Read without a has check, so an absent name reaches readSlot as null.
        result.setName(IntentUtils.readSlot(jsonNode.get("name"),
            String.class));
        if (jsonNode.has("location")) {
            result.setLocation(IntentUtils.readSlot(
                jsonNode.get("location"), Miai.Location.class));
        }

        return result;
    }

    /**
     * A null value throws NullPointerException at value.entity_type.
     */
    public static JsonNode write(TouristAttractions value) throws
        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(
            value.entity_type);
        result.set("name", IntentUtils.writeSlot(value.name));
        // The raw parameter type makes value.location.get() return Object, hence the cast to Slot
        // before writeSlot.
        if (value.location.isPresent()) {
            result.set("location",
                IntentUtils.writeSlot((Slot) value.location.get()));
        }

        return result;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Miai.Location>> getLocation() {
        return this.location;
    }

    @Required
    public Slot<String> getName() {
        return this.name;
    }

    @Required
    public TouristAttractions setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public TouristAttractions setLocation(Slot<Miai.Location> slot) {
        this.location = Optional.ofNullable(slot);
        return this;
    }

    @Required
    public TouristAttractions setName(Slot<String> name) {
        this.name = name;
        return this;
    }

    public TouristAttractions(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills both required fields. read uses the one-argument constructor and then calls setName.
     */
    public TouristAttractions(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    /**
     * Unlike the other markers here, this one has state: an optional name slot that is read and
     * written only when present.
     */
    public static class ticket implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public ticket() {
        }

        public static TouristAttractions.ticket read(
            JsonNode jsonNode) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
            TouristAttractions.ticket result = (new TouristAttractions.ticket());
            // Input without a name key yields a ticket whose name stays empty, and writing that
            // ticket produces {}.
            if (jsonNode.has("name")) {
                result.setName(IntentUtils.readSlot(
                    jsonNode.get("name"), String.class));
            }

            return result;
        }

        public static ObjectNode write(TouristAttractions.ticket value) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();
            if (value.name.isPresent()) {
                // No cast is needed here, because value is typed as ticket, which has no type
                // parameter, so get() already gives a Slot<String>.
                result.set("name",
                    IntentUtils.writeSlot(value.name.get()));
            }

            return result;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public TouristAttractions.ticket setName(
            Slot<String> slot) {
            // ofNullable keeps the field an Optional even for a null argument, so write's
            // isPresent check stays valid.
            this.name = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * A stateless marker: read ignores the node and write returns a new empty object.
     */
    public static class site implements EntityType {

        public static site read(JsonNode jsonNode) {
            return new site();
        }

        public static ObjectNode write(site value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class introduction implements EntityType {

        public static introduction read(JsonNode jsonNode) {
            return new introduction();
        }

        public static ObjectNode write(introduction value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class businessHour implements EntityType {

        public static businessHour read(JsonNode jsonNode) {
            return new businessHour();
        }

        public static ObjectNode write(businessHour value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class area implements EntityType {

        public static area read(JsonNode jsonNode) {
            return new area();
        }

        public static ObjectNode write(area value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
