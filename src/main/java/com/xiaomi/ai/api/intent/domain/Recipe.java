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

public class Recipe<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Returned by both entityType and getEntityType; null until a constructor argument or
     * setEntityType supplies it.
     */
    @Required
    private T entity_type;

    public Recipe(T entity_type) {
        this.entity_type = entity_type;
    }

    public Recipe() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * The variant choice is left entirely to readEntityType, given the node, the name "Recipe" and
     * breakWhenUnknown.
     */
    public static Recipe read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new Recipe(IntentUtils.readEntityType(jsonNode, "Recipe", breakWhenUnknown));
    }

    public static JsonNode write(Recipe data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast to ObjectNode throws ClassCastException if writeEntityType returns another node
        // type.
        return (ObjectNode)IntentUtils.writeEntityType(data.entity_type);
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Recipe setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public static class tag implements EntityType {
        @Required
        private Slot<String> name;
        
        /**
         * Starts empty, so a tag built with only a name writes no "type" key.
         */
        private Optional<Slot<String>> type = Optional.empty();

        public tag(Slot<String> name) {
            this.name = name;
        }

        public tag() {
        }

        
        /**
         * "name" is read unconditionally, so a missing key passes null to readSlot, while "type"
         * is guarded by has. Jackson's has is true for an explicit JSON null as well, so
         * {"name":…,"type":null} still calls setType with whatever readSlot returns for a null
         * node.
         */
        public static tag read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            tag entity = new tag();
            entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            if (jsonNode.has("type")) {
                entity.setType(IntentUtils.readSlot(jsonNode.get("type"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(tag data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(data.name));
            // Leaving the key out when empty keeps the output as sparse as the input. An object
            // read without "type" is written back without it.
            if (data.type.isPresent()) {
                objectNode.set("type", IntentUtils.writeSlot(data.type.get()));
            }

            return objectNode;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public tag setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public Optional<Slot<String>> getType() {
            return this.type;
        }

        /**
         * Optional.ofNullable means setType(null) resets the field to empty rather than storing a
         * null slot. The next write then omits "type".
         */
        public tag setType(Slot<String> type) {
            this.type = Optional.ofNullable(type);
            return this;
        }
    }

    /**
     * A variant with one required string slot under "name" and nothing optional.
     */
    public static class style implements EntityType {
        @Required
        private Slot<String> name;

        public style(Slot<String> name) {
            this.name = name;
        }

        public style() {
        }

        
        /**
         * Same pattern as tag's required field. A missing "name" hands null to readSlot.
         */
        public static style read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            style entity = new style();
            entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(style data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(data.name));
            return objectNode;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public style setName(Slot<String> name) {
            this.name = name;
            return this;
        }
    }

    /**
     * Structured like style, one required "name" slot.
     */
    public static class ingredient implements EntityType {
        @Required
        private Slot<String> name;

        public ingredient(Slot<String> name) {
            this.name = name;
        }

        public ingredient() {
        }

        
        public static ingredient read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ingredient entity = new ingredient();
            entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(ingredient data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(data.name));
            return objectNode;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public ingredient setName(Slot<String> name) {
            this.name = name;
            return this;
        }
    }
}
