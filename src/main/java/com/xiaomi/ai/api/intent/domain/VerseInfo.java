/*
 * Represents a verse query entity with a required content slot, a required entity type and five
 * optional string slots, and converts them to and from Jackson JSON. read resolves the entity type
 * under the key "VerseInfo" and the rule, reads content unconditionally, then copies each optional
 * key that is present. write serializes the entity type first and layers content and the present
 * slots onto it. Of the nested payload classes, wordsNotes carries a required name slot; the rest
 * carry no data, ignore their input node when read and write an empty object.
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

public class VerseInfo<T extends EntityType> extends IntentionEntity<T, general> {
    public static class wordsNotes implements EntityType {
        @Required
        private Slot<String> name;

        public wordsNotes(Slot<String> name) { this.name = name; }
        public wordsNotes() { }

        public static wordsNotes read(JsonNode node) throws
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            wordsNotes entity = new wordsNotes();
            // The name key is read without a has check, so a missing key passes null from
            // Jackson's get on to readSlot. write always emits name.
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(wordsNotes entity) throws
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.writeSlot(entity.name));
            return node;
        }

        @Required
        public Slot<String> getName() { return this.name; }
        @Required
        public wordsNotes setName(Slot<String> name) {
            this.name = name;
            return this;
        }
    }

    public static class previous implements EntityType {
        /**
         * This marker payload ignores the node and returns a new instance, so any fields in the
         * JSON are dropped. The same holds for the other empty payload classes below.
         */
        public static previous read(JsonNode node) {
            return new previous();
        }

        /**
         * Returns an empty object whatever the argument is, since the argument is never used.
         */
        public static ObjectNode write(previous entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class next implements EntityType {
        public static next read(JsonNode node) {
            return new next();
        }

        public static ObjectNode write(next entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class appreciation implements EntityType {
        public static appreciation read(JsonNode node) {
            return new appreciation();
        }

        public static ObjectNode write(appreciation entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class meaning implements EntityType {
        public static meaning read(JsonNode node) {
            return new meaning();
        }

        public static ObjectNode write(meaning entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class dynasty implements EntityType {
        public static dynasty read(JsonNode node) {
            return new dynasty();
        }

        public static ObjectNode write(dynasty entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class name implements EntityType {
        public static name read(JsonNode node) {
            return new name();
        }

        public static ObjectNode write(name entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class poet implements EntityType {
        public static poet read(JsonNode node) {
            return new poet();
        }

        public static ObjectNode write(poet entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * These fields share names with the nested poet, name and dynasty classes. Java keeps field
     * and type names apart, so entity.name in read and write refers to the field.
     */
    private Optional<Slot<String>> poet = Optional.empty();
    private Optional<Slot<String>> name = Optional.empty();
    private Optional<Slot<String>> dynasty = Optional.empty();
    /**
     * Unlike Verse, there is no tag slot here, so read ignores a tag key and write never emits
     * one.
     */
    private Optional<Slot<String>> type = Optional.empty();
    private Optional<Slot<String>> property = Optional.empty();
    @Required
    private T entity_type;
    @Required
    private Slot<String> content;

    public static VerseInfo read(JsonNode node, Optional<String> rule) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is resolved first because the constructor needs it. content is then read
        // without a has check, so a missing content key reaches readSlot as null from Jackson's
        // get.
        VerseInfo entity = new VerseInfo<>(IntentUtils.readEntityType(node, "VerseInfo", rule));
        entity.setContent(IntentUtils.readSlot(node.get("content"), String.class));
        if(node.has("poet")) {
            entity.setPoet(IntentUtils.readSlot(node.get("poet"), String.class));
        }
        if(node.has("name")) {
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        if(node.has("dynasty")) {
            entity.setDynasty(IntentUtils.readSlot(node.get("dynasty"), String.class));
        }
        if(node.has("type")) {
            entity.setType(IntentUtils.readSlot(node.get("type"), String.class));
        }
        if(node.has("property")) {
            entity.setProperty(IntentUtils.readSlot(node.get("property"), String.class));
        }
        return entity;
    }

    public static JsonNode write(VerseInfo entity) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast needs an ObjectNode from writeEntityType. content is set unconditionally, then
        // each present optional slot, and each set replaces any same-named key already in the
        // type's JSON.
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(entity.entity_type);
        node.set("content", IntentUtils.writeSlot(entity.content));
        if(entity.poet.isPresent()) {
            node.set("poet", IntentUtils.writeSlot((Slot) entity.poet.get()));
        }
        if(entity.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        if(entity.dynasty.isPresent()) {
            node.set("dynasty", IntentUtils.writeSlot((Slot) entity.dynasty.get()));
        }
        if(entity.type.isPresent()) {
            node.set("type", IntentUtils.writeSlot((Slot) entity.type.get()));
        }
        if(entity.property.isPresent()) {
            node.set("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }
        return node;
    }

    /**
     * Leaves entity_type and content null; write passes both fields to IntentUtils without
     * checking them, so set them first.
     */
    public VerseInfo() { }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getContent() { return this.content; }
    public Optional<Slot<String>> getDynasty() { return this.dynasty; }
    @Required
    public T getEntityType() { return this.entity_type; }
    public Optional<Slot<String>> getName() { return this.name; }
    public Optional<Slot<String>> getPoet() { return this.poet; }
    public Optional<Slot<String>> getProperty() { return this.property; }
    public Optional<Slot<String>> getType() { return this.type; }

    @Required
    public VerseInfo setContent(Slot<String> value) {
        this.content = value;
        return this;
    }

    public VerseInfo setDynasty(Slot<String> value) {
        this.dynasty = Optional.ofNullable(value);
        return this;
    }

    @Required
    public VerseInfo setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public VerseInfo setName(Slot<String> value) {
        this.name = Optional.ofNullable(value);
        return this;
    }

    public VerseInfo setPoet(Slot<String> value) {
        this.poet = Optional.ofNullable(value);
        return this;
    }

    public VerseInfo setProperty(Slot<String> value) {
        this.property = Optional.ofNullable(value);
        return this;
    }

    public VerseInfo setType(Slot<String> value) {
        this.type = Optional.ofNullable(value);
        return this;
    }

    /**
     * Sets only the entity type; content stays null until setContent is called.
     */
    public VerseInfo(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Sets both required fields at once, leaving only the optional slots empty.
     */
    public VerseInfo(T entityType, Slot<String> content) {
        this.entity_type = entityType;
        this.content = content;
    }
}
