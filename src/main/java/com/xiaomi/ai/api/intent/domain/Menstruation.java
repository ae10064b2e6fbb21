/*
 * Maps a Menstruation intent between Jackson trees and Java objects. read builds the entity from
 * its entity type plus two optional string slots, and write reverses this by adding those slots
 * onto the node produced for the entity type. The entity type is mandatory and is resolved by
 * IntentUtils.readEntityType under the domain name "Menstruation". food_name and food_type are
 * emitted only when set, and prevention is an entity type with no fields of its own.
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

public class Menstruation<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Both optional slots start empty, so a freshly built entity writes neither key.
     */
    private Optional<Slot<String>> food_name = Optional.empty();
    private Optional<Slot<String>> food_type = Optional.empty();
    @Required
    private T entity_type;

    public Menstruation() {
    }

    public Menstruation(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getFoodName() {
        return food_name;
    }

    public Optional<Slot<String>> getFoodType() {
        return food_type;
    }

    @Required
    public Menstruation setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Menstruation setFoodName(Slot<String> food_name) {
        // Wrapping with Optional.ofNullable is what lets write decide through isPresent whether to
        // emit the key.
        this.food_name = Optional.ofNullable(food_name);
        return this;
    }

    public Menstruation setFoodType(Slot<String> food_type) {
        this.food_type = Optional.ofNullable(food_type);
        return this;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * The entity type is read first because the constructor needs it, and the result is a raw
     * Menstruation. Jackson's has is true even for a key holding JSON null, so such a value still
     * reaches readSlot.
     */
    public static Menstruation read(JsonNode jsonNode, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Menstruation entity = new Menstruation<>(IntentUtils.readEntityType(jsonNode, "Menstruation", entityName));
        if (jsonNode.has("food_name")) {
            entity.setFoodName(IntentUtils.readSlot(jsonNode.get("food_name"), String.class));
        }
        if (jsonNode.has("food_type")) {
            entity.setFoodType(IntentUtils.readSlot(jsonNode.get("food_type"), String.class));
        }
        return entity;
    }

    public static JsonNode write(Menstruation entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Slot keys are added onto the entity type's own node, so the cast needs writeEntityType
        // to return an object node. A slot key that node already holds would be replaced by
        // ObjectNode.set.
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.food_name.isPresent()) {
            // The cast to Slot is needed because entity is a raw type, which erases food_name to a
            // raw Optional whose get returns Object.
            jsonNode.set("food_name", IntentUtils.writeSlot((Slot) entity.food_name.get()));
        }
        if (entity.food_type.isPresent()) {
            jsonNode.set("food_type", IntentUtils.writeSlot((Slot) entity.food_type.get()));
        }
        return jsonNode;
    }

    public static class prevention implements EntityType {

        /**
         * Ignores its input because the type holds no fields; write below answers with an empty
         * object.
         */
        public static prevention read(JsonNode jsonNode) {
            return new prevention();
        }

        public static ObjectNode write(prevention entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }
}
