/*
 * Intention entity for takeaway that combines a required entity type with two optional slots, a
 * string name and a Miai.City. read first resolves the entity type under the name "Takeaway", then
 * adds each optional slot only when its key is present. write starts from the node that
 * writeEntityType produces and adds the present slots to it, so type data and slots share one JSON
 * object. The nested arrivalTime and trace types carry no fields, while history carries one
 * required datetime slot.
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

public class Takeaway<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> name = Optional.empty();
    /**
     * Optional city slot built by readSlot with Miai.City.class.
     */
    private Optional<Slot<Miai.City>> city = Optional.empty();
    @Required
    private T entity_type;

    public Takeaway() {
    }

    public static Takeaway read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is read first because the constructor takes it; the optional slots are
        // then set on that instance.
        Takeaway instance = new Takeaway(IntentUtils.readEntityType(json, "Takeaway", defaultEntityType));
        if (json.has("name")) {
            instance.setName(IntentUtils.readSlot(json.get("name"), String.class));
        }
        if (json.has("city")) {
            instance.setCity(IntentUtils.readSlot(json.get("city"), Miai.City.class));
        }
        return instance;
    }

    public static JsonNode write(Takeaway<?> instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // name and city go onto the node that already holds the serialised entity type, and
        // ObjectNode.set replaces any key of the same name already there.
        ObjectNode json = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);
        if (instance.name.isPresent()) {
            json.set("name", IntentUtils.writeSlot(instance.name.get()));
        }
        if (instance.city.isPresent()) {
            json.set("city", IntentUtils.writeSlot(instance.city.get()));
        }
        return json;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<Miai.City>> getCity() {
        return this.city;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    /**
     * ofNullable means null clears the city, and write then omits it.
     */
    public Takeaway setCity(Slot<Miai.City> city) {
        this.city = Optional.ofNullable(city);
        return this;
    }

    @Required
    public Takeaway setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Takeaway setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Takeaway(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Entity type with no slots: read ignores its input and write returns an empty object.
     */
    public static class arrivalTime implements EntityType {
        public static arrivalTime read(JsonNode json) {
            arrivalTime instance = new arrivalTime();
            return instance;
        }

        public static ObjectNode write(arrivalTime instance) {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }
    }

    public static class history implements EntityType {
        @Required
        private Slot<Miai.Datetime> datetime;

        /**
         * Builds a history from the datetime key, which has no presence check because the slot is
         * required.
         */
        public static history read(JsonNode json) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            history instance = new history();
            {
                // The JSON key and the field share the name datetime; a missing key hands readSlot
                // null from json.get.
                instance.setDatetime(IntentUtils.readSlot(json.get("datetime"), Miai.Datetime.class));
            }
            return instance;
        }

        public static ObjectNode write(history instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            {
                // Always sets datetime, even on an instance built with the no-argument
                // constructor.
                json.set("datetime",IntentUtils.writeSlot(instance.datetime));
            }
            return json;
        }

        @Required
        public Slot<Miai.Datetime> getDatetime() {
            return this.datetime;
        }

        @Required
        public history setDatetime(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
            return this;
        }

        public history() {
        }

        public history(Slot<Miai.Datetime> datetime) {
            this.datetime = datetime;
        }
    }

    /**
     * Another field-less entity type that behaves exactly like arrivalTime and differs only by
     * class.
     */
    public static class trace implements EntityType {
        public static trace read(JsonNode json) {
            trace instance = new trace();
            return instance;
        }

        public static ObjectNode write(trace instance) {
            ObjectNode json = IntentUtils.objectMapper.createObjectNode();
            return json;
        }
    }
}
