/*
 * Converts a Zodiac intent between Jackson trees and objects, carrying three string slots, entity,
 * attribute_name and attribute_info, alongside the entity type. read resolves the entity type
 * first through IntentUtils.readEntityType with the literal domain name, then reads each slot by
 * its snake_case key. write serializes the entity type into an ObjectNode and sets the three slots
 * on it in the same order. Six nested entity types follow: age and fortune each hold date_desc and
 * additional_info, year and ranking hold only additional_info, and character and matching hold
 * nothing. Every field of these nested types is read unconditionally, with no has check.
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

public class Zodiac<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    /**
     * entity, attribute_name and attribute_info are plain Slot fields with no Optional wrapper.
     * Each stays null until read, a setter or the four-argument constructor fills it.
     */
    @Required
    private Slot<String> entity;
    @Required
    private Slot<String> attribute_name;
    @Required
    private Slot<String> attribute_info;

    /**
     * The no-arg constructor leaves every field null, including the entity type.
     */
    public Zodiac() {
    }

    public static Zodiac read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is needed up front because it goes through the constructor. The three
        // slots follow through chained setters, each fed node.get, which returns null for an
        // absent key rather than throwing.
        Zodiac zodiac = new Zodiac(IntentUtils.readEntityType(node, "Zodiac", entityType));
        zodiac.setEntity(IntentUtils.readSlot(node.get("entity"), String.class));
        zodiac.setAttributeName(IntentUtils.readSlot(node.get("attribute_name"), String.class));
        zodiac.setAttributeInfo(IntentUtils.readSlot(node.get("attribute_info"), String.class));
        return zodiac;
    }

    public static JsonNode write(Zodiac zodiac)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an object node. The slot keys are then added to
        // that same node, and set replaces any same-named key already there, so the slots win over
        // entity-type fields.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(zodiac.entity_type);
        objectNode.set("entity", IntentUtils.writeSlot(zodiac.entity));
        objectNode.set("attribute_name", IntentUtils.writeSlot(zodiac.attribute_name));
        objectNode.set("attribute_info", IntentUtils.writeSlot(zodiac.attribute_info));
        return objectNode;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * Getters return the fields as stored; nothing is validated here.
     */
    @Required
    public Slot<String> getAttributeInfo() {
        return attribute_info;
    }

    @Required
    public Slot<String> getAttributeName() {
        return attribute_name;
    }

    @Required
    public Slot<String> getEntity() {
        return entity;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Setter names use camelCase, while the fields and JSON keys use snake_case. read and write
     * map between them by key string, so renaming a key means changing both methods.
     */
    @Required
    public Zodiac setAttributeInfo(Slot<String> attributeInfo) {
        attribute_info = attributeInfo;
        return this;
    }

    @Required
    public Zodiac setAttributeName(Slot<String> attributeName) {
        attribute_name = attributeName;
        return this;
    }

    @Required
    public Zodiac setEntity(Slot<String> entity) {
        this.entity = entity;
        return this;
    }

    @Required
    public Zodiac setEntityType(T entityType) {
        entity_type = entityType;
        return this;
    }

    /**
     * Only the entity type is set here; read fills the slots afterwards.
     */
    public Zodiac(T entityType) {
        entity_type = entityType;
    }

    /**
     * Argument order is entity, attribute name, attribute info, matching the order in which write
     * emits them.
     */
    public Zodiac(T entityType, Slot<String> entity, Slot<String> attributeName, Slot<String> attributeInfo) {
        entity_type = entityType;
        this.entity = entity;
        attribute_name = attributeName;
        attribute_info = attributeInfo;
    }

    /**
     * Entity type with two required slots, read and written under date_desc and additional_info;
     * its field layout is the same as fortune.
     */
    public static class age implements EntityType {
        @Required
        private Slot<String> date_desc;
        @Required
        private Slot<String> additional_info;

        /**
         * Constructor order is date_desc then additional_info, matching the order in which write
         * emits them.
         */
        public age(Slot<String> dateDesc, Slot<String> additionalInfo) {
            date_desc = dateDesc;
            additional_info = additionalInfo;
        }

        public static age read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Built with the no-arg constructor and then filled, since the two-argument
            // constructor would need both slots ready first.
            age entity = new age();
            entity.setDateDesc(IntentUtils.readSlot(node.get("date_desc"), String.class));
            entity.setAdditionalInfo(IntentUtils.readSlot(node.get("additional_info"), String.class));
            return entity;
        }

        public static ObjectNode write(age entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            // Both keys are set on every call, with no presence check around either.
            obj.set("date_desc", IntentUtils.writeSlot(entity.date_desc));
            obj.set("additional_info", IntentUtils.writeSlot(entity.additional_info));
            return obj;
        }

        @Required
        public Slot<String> getAdditionalInfo() {
            return additional_info;
        }

        @Required
        public Slot<String> getDateDesc() {
            return date_desc;
        }

        @Required
        public age setAdditionalInfo(Slot<String> additionalInfo) {
            additional_info = additionalInfo;
            return this;
        }

        @Required
        public age setDateDesc(Slot<String> dateDesc) {
            date_desc = dateDesc;
            return this;
        }

        public age() {
        }
    }

    /**
     * Holds only additional_info, read and written under that key on every call.
     */
    public static class year implements EntityType {
        @Required
        private Slot<String> additional_info;

        public year(Slot<String> additionalInfo) {
            additional_info = additionalInfo;
        }

        public static year read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            year entity = new year();
            entity.setAdditionalInfo(IntentUtils.readSlot(node.get("additional_info"), String.class));
            return entity;
        }

        public static ObjectNode write(year entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            obj.set("additional_info", IntentUtils.writeSlot(entity.additional_info));
            return obj;
        }

        @Required
        public Slot<String> getAdditionalInfo() {
            return additional_info;
        }

        @Required
        public year setAdditionalInfo(Slot<String> additionalInfo) {
            additional_info = additionalInfo;
            return this;
        }

        public year() {
        }
    }

    /**
     * Field-less: read ignores the node, and write returns a new empty object.
     */
    public static class character implements EntityType {
        public character() {
        }

        public static character read(JsonNode node) {
            return new character();
        }

        public static ObjectNode write(character entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    /**
     * Same two required slots, keys, and read and write steps as age; the two classes differ only
     * in type.
     */
    public static class fortune implements EntityType {
        @Required
        private Slot<String> date_desc;
        @Required
        private Slot<String> additional_info;

        public fortune(Slot<String> dateDesc, Slot<String> additionalInfo) {
            date_desc = dateDesc;
            additional_info = additionalInfo;
        }

        public static fortune read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fortune entity = new fortune();
            entity.setDateDesc(IntentUtils.readSlot(node.get("date_desc"), String.class));
            entity.setAdditionalInfo(IntentUtils.readSlot(node.get("additional_info"), String.class));
            return entity;
        }

        public static ObjectNode write(fortune entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            obj.set("date_desc", IntentUtils.writeSlot(entity.date_desc));
            obj.set("additional_info", IntentUtils.writeSlot(entity.additional_info));
            return obj;
        }

        @Required
        public Slot<String> getAdditionalInfo() {
            return additional_info;
        }

        @Required
        public Slot<String> getDateDesc() {
            return date_desc;
        }

        @Required
        public fortune setAdditionalInfo(Slot<String> additionalInfo) {
            additional_info = additionalInfo;
            return this;
        }

        @Required
        public fortune setDateDesc(Slot<String> dateDesc) {
            date_desc = dateDesc;
            return this;
        }

        public fortune() {
        }
    }

    /**
     * Field-less like character, so its JSON object is empty.
     */
    public static class matching implements EntityType {
        public matching() {
        }

        public static matching read(JsonNode node) {
            return new matching();
        }

        public static ObjectNode write(matching entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    /**
     * Same single additional_info slot and the same steps as year.
     */
    public static class ranking implements EntityType {
        @Required
        private Slot<String> additional_info;

        public ranking(Slot<String> additionalInfo) {
            additional_info = additionalInfo;
        }

        public static ranking read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ranking entity = new ranking();
            // node.get is passed straight to readSlot, so a node lacking additional_info hands
            // readSlot null.
            entity.setAdditionalInfo(IntentUtils.readSlot(node.get("additional_info"), String.class));
            return entity;
        }

        public static ObjectNode write(ranking entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            obj.set("additional_info", IntentUtils.writeSlot(entity.additional_info));
            return obj;
        }

        @Required
        public Slot<String> getAdditionalInfo() {
            return additional_info;
        }

        @Required
        public ranking setAdditionalInfo(Slot<String> additionalInfo) {
            additional_info = additionalInfo;
            return this;
        }

        public ranking() {
        }
    }
}
