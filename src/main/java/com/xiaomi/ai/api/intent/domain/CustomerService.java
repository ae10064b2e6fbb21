/*
 * Maps a customer-service intent to and from Jackson JSON trees. The static read first resolves
 * the entity type through IntentUtils.readEntityType under the name "CustomerService". It then
 * attaches the optional entity slot when that key is present. write does the reverse: it starts
 * from the object IntentUtils.writeEntityType produces for entity_type and adds the slot onto that
 * same object. The nested classes are field-less entity types whose own read and write carry no
 * data, so for them the chosen type alone is what tells one request from another.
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

public class CustomerService<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Starts empty, so an intent read without an "entity" key leaves getEntity() empty and write
     * omits the key.
     */
    private Optional<Slot<String>> entity = Optional.empty();

    /**
     * Set by the one-argument constructor or by setEntityType. Both entityType() and write read
     * it, and write hands it straight to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public CustomerService() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getEntity() {
        return entity;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Wraps with Optional.ofNullable, so passing null clears the slot rather than storing null.
     * Returns this for chaining, typed as the raw class.
     */
    public CustomerService setEntity(Slot<String> entity) {
        this.entity = Optional.ofNullable(entity);
        return this;
    }

    @Required
    public CustomerService setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public CustomerService(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Marker entity type with no fields: read ignores the node and write always yields an empty
     * object. Every sibling class below has the same shape.
     */
    public static class wuhanUniversity implements EntityType {
        public static wuhanUniversity read(JsonNode node)  {
            wuhanUniversity result = new wuhanUniversity();
            return result;
        }

        public static ObjectNode write(wuhanUniversity value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class virtualItems implements EntityType {
        public static virtualItems read(JsonNode node)  {
            virtualItems result = new virtualItems();
            return result;
        }

        public static ObjectNode write(virtualItems value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class upKeep implements EntityType {
        public static upKeep read(JsonNode node)  {
            upKeep result = new upKeep();
            return result;
        }

        public static ObjectNode write(upKeep value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class specificDevice implements EntityType {
        public static specificDevice read(JsonNode node)  {
            specificDevice result = new specificDevice();
            return result;
        }

        public static ObjectNode write(specificDevice value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class policy implements EntityType {
        public static policy read(JsonNode node)  {
            policy result = new policy();
            return result;
        }

        public static ObjectNode write(policy value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class miui implements EntityType {
        public static miui read(JsonNode node)  {
            miui result = new miui();
            return result;
        }

        public static ObjectNode write(miui value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class instruction implements EntityType {
        public static instruction read(JsonNode node)  {
            instruction result = new instruction();
            return result;
        }

        public static ObjectNode write(instruction value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class faultSolution implements EntityType {
        public static faultSolution read(JsonNode node)  {
            faultSolution result = new faultSolution();
            return result;
        }

        public static ObjectNode write(faultSolution value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class comparison implements EntityType {
        public static comparison read(JsonNode node)  {
            comparison result = new comparison();
            return result;
        }

        public static ObjectNode write(comparison value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    public static class chehejiaUsage implements EntityType {
        public static chehejiaUsage read(JsonNode node)  {
            chehejiaUsage result = new chehejiaUsage();
            return result;
        }

        public static ObjectNode write(chehejiaUsage value) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }
    }

    /**
     * Resolves the entity type before anything else because the constructor needs it. The "entity"
     * key is optional and is read as a String slot only when node.has reports it, so a missing key
     * leaves the Optional empty. cls is passed only to readEntityType.
     */
    public static com.xiaomi.ai.api.intent.domain.CustomerService read(JsonNode node, Optional<String> cls) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        CustomerService result =
            new CustomerService(IntentUtils.readEntityType(node, "CustomerService", cls));
        if (node.has("entity")) {
            result.setEntity(IntentUtils.readSlot(node.get("entity"), String.class));
        }
        return result;
    }

    /**
     * Casts the writeEntityType result to ObjectNode so the slot can be added to the same object.
     * The "entity" key is written only when the Optional holds a slot, which mirrors the has check
     * in read.
     */
    public static JsonNode write(CustomerService value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        if (value.entity.isPresent()) {
            node.set("entity", IntentUtils.writeSlot((Slot) value.entity.get()));
        }
        return node;
    }
}
