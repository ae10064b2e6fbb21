/*
 * Models a book intent: a Book wraps one entity type, such as the nested author, name, tag or
 * combination or any other EntityType, plus an optional type slot, and converts to and from
 * Jackson JSON trees. Static read methods pull slots out of a JsonNode through
 * IntentUtils.readSlot, and static write methods build ObjectNodes through IntentUtils.writeSlot.
 * Book.read first hands the nested entity type to IntentUtils.readEntityType and then adds the
 * type slot. Book.write asks IntentUtils.writeEntityType for the entity's node and adds the type
 * slot to that same node. The single-slot entity types always read and write their name, while
 * combination and Book copy only the keys that are present.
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

/**
 * T is the concrete entity type kept in entity_type; the second type argument of IntentionEntity
 * is fixed to general.
 */
public class Book<T extends EntityType> extends IntentionEntity<T, general> {
    public static class author implements EntityType {
        /**
         * Required: read always calls setName for it, unlike the optional slots in combination.
         */
        @Required
        private Slot<String> name;

        /**
         * Reads the name slot without checking that the key exists; JsonNode.get returns null for
         * a missing key, and that null goes straight to readSlot. For a node with a "name" key,
         * the slot is read with String as its value type.
         */
        public static Book.author read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Book.author entityType = new Book.author();
            entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return entityType;
        }

        /**
         * Writes the "name" key even if the slot was never set, passing the field to writeSlot as
         * it stands; the result is a fresh object holding that one key.
         */
        public static ObjectNode write(Book.author entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(entityType.name));
            return objectNode;
        }

        public author() {
        }

        public author(Slot<String> name) {
            this.name = name;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        /**
         * Stores the value as given, with no null check, and returns this so setter calls can
         * chain.
         */
        @Required
        public Book.author setName(Slot<String> value) {
            this.name = value;
            return this;
        }
    }

    /**
     * Every slot is optional: read copies only the keys present in the node, and write emits only
     * the slots that hold a value. An input holding only "tag" reads and writes back as an object
     * with just "tag".
     */
    public static class combination implements EntityType {

        public static Book.combination read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Book.combination entityType = new Book.combination();
            // The has() guard means a missing key leaves the slot at Optional.empty() instead of
            // passing a null from get into readSlot.
            if (jsonNode.has("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            }
            if (jsonNode.has("tag")) {
                entityType.setTag(IntentUtils.readSlot(jsonNode.get("tag"), String.class));
            }
            if (jsonNode.has("author")) {
                entityType.setAuthor(IntentUtils.readSlot(jsonNode.get("author"), String.class));
            }
            if (jsonNode.has("character")) {
                entityType.setCharacter(IntentUtils.readSlot(jsonNode.get("character"), String.class));
            }
            if (jsonNode.has("keyword")) {
                entityType.setKeyword(IntentUtils.readSlot(jsonNode.get("keyword"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(Book.combination entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            // Keys are set in the fixed order name, tag, author, character, keyword, whatever
            // order the input had.
            if (entityType.name.isPresent()) {
                objectNode.set("name", IntentUtils.writeSlot(entityType.name.get()));
            }
            if (entityType.tag.isPresent()) {
                objectNode.set("tag", IntentUtils.writeSlot(entityType.tag.get()));
            }
            if (entityType.author.isPresent()) {
                objectNode.set("author", IntentUtils.writeSlot(entityType.author.get()));
            }
            if (entityType.character.isPresent()) {
                objectNode.set("character", IntentUtils.writeSlot(entityType.character.get()));
            }
            if (entityType.keyword.isPresent()) {
                objectNode.set("keyword", IntentUtils.writeSlot(entityType.keyword.get()));
            }
            return objectNode;
        }

        /**
         * Each slot starts empty so write can call isPresent without first checking the field for
         * null.
         */
        private Optional<Slot<String>> name = Optional.empty();


        private Optional<Slot<String>> tag = Optional.empty();


        private Optional<Slot<String>> author = Optional.empty();


        private Optional<Slot<String>> character = Optional.empty();


        private Optional<Slot<String>> keyword = Optional.empty();


        public Optional<Slot<String>> getAuthor() {
            return this.author;
        }


        public Optional<Slot<String>> getCharacter() {
            return this.character;
        }


        public Optional<Slot<String>> getKeyword() {
            return this.keyword;
        }


        public Optional<Slot<String>> getName() {
            return this.name;
        }


        public Optional<Slot<String>> getTag() {
            return this.tag;
        }


        /**
         * ofNullable means passing null resets the slot to empty rather than storing null.
         */
        public Book.combination setAuthor(Slot<String> value) {
            this.author = Optional.ofNullable(value);
            return this;
        }


        public Book.combination setCharacter(Slot<String> value) {
            this.character = Optional.ofNullable(value);
            return this;
        }


        public Book.combination setKeyword(Slot<String> value) {
            this.keyword = Optional.ofNullable(value);
            return this;
        }


        public Book.combination setName(Slot<String> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }


        public Book.combination setTag(Slot<String> value) {
            this.tag = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Same shape as author: one required name slot, read without a presence check and always
     * written.
     */
    public static class name implements EntityType {
        @Required
        private Slot<String> name;

        public static Book.name read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Book.name entityType = new Book.name();
            entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return entityType;
        }

        public static ObjectNode write(Book.name entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(entityType.name));
            return objectNode;
        }

        public name() {
        }

        public name(Slot<String> name) {
            this.name = name;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public Book.name setName(Slot<String> value) {
            this.name = value;
            return this;
        }
    }

    /**
     * Same shape as author and name; its single slot is also keyed on "name" in the JSON.
     */
    public static class tag implements EntityType {
        @Required
        private Slot<String> name;

        public static Book.tag read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Book.tag entityType = new Book.tag();
            entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return entityType;
        }

        public static ObjectNode write(Book.tag entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            objectNode.set("name", IntentUtils.writeSlot(entityType.name));
            return objectNode;
        }

        public tag() {
        }

        public tag(Slot<String> name) {
            this.name = name;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public Book.tag setName(Slot<String> value) {
            this.name = value;
            return this;
        }
    }

    /**
     * Builds the Book around whatever IntentUtils.readEntityType returns for this node, the intent
     * name "Book" and the optional entity type name. Only then is "type" read, so a node without
     * that key yields a Book whose type is empty.
     */
    public static Book read(JsonNode jsonNode, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final Book entityType = new Book<>(IntentUtils.readEntityType(jsonNode, "Book", entityTypeName));
        if (jsonNode.has("type")) {
            entityType.setType(IntentUtils.readSlot(jsonNode.get("type"), String.class));
        }
        return entityType;
    }

    public static JsonNode write(Book entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an ObjectNode, and "type" is added to that same
        // node. Because entityType is a raw Book, type.get() is typed Object, hence the (Slot)
        // cast.
        final ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entityType.entity_type);
        if (entityType.type.isPresent()) {
            objectNode.set("type", IntentUtils.writeSlot((Slot) entityType.type.get()));
        }
        return objectNode;
    }

    /**
     * type starts empty; entity_type has no default and stays null until the one-argument
     * constructor or setEntityType fills it.
     */
    private Optional<Slot<String>> type = Optional.empty();
    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * Leaves entity_type null, so entityType() returns null and write hands null to
     * writeEntityType until setEntityType is called.
     */
    public Book() {
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getType() {
        return this.type;
    }

    @Required
    public Book setEntityType(final T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Passing null empties the type slot; returns this for chaining.
     */
    public Book setType(final Slot<String> slot) {
        this.type = Optional.ofNullable(slot);
        return this;
    }

    public Book(final T entity_type) {
        this.entity_type = entity_type;
    }
}
