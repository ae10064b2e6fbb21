/*
 * Maps a composition-style intent between a Jackson JSON tree and a typed object whose entity type
 * is chosen by a generic parameter. The static read builds an instance from the entity type that
 * IntentUtils resolves from the node. It then fills the two required slots, type and tag, and the
 * four optional slots school, grade, number and name. The static write reverses this: it starts
 * from the node IntentUtils produces for the entity type and sets each slot onto it. Optional
 * slots appear in the output only when present. The nested tag and name classes are field-less
 * entity types whose JSON form is an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class Composition<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * Marked required, yet the no-argument constructor leaves it null; read always supplies it
     * through the one-argument constructor, and write hands it straight to
     * IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    public Composition() {

    }

    public Composition(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills the entity type and both required slots in one call; the optional slots keep their
     * empty defaults.
     */
    public Composition(T entity_type, Slot<String> type, Slot<String> tag) {
        this.entity_type = entity_type;
        this.type = type;
        this.tag = tag;
    }

    @Required
    private Slot<String> type;

    @Required
    private Slot<String> tag;

    /**
     * Optional slots default to empty rather than null, so write's isPresent checks never see a
     * null holder unless one is assigned directly.
     */
    private Optional<Slot<String>> school = Optional.empty();

    private Optional<Slot<String>> grade = Optional.empty();

    private Optional<Slot<Integer>> number = Optional.empty();

    private Optional<Slot<String>> name = Optional.empty();

    /**
     * Carries no data: read ignores the node and write returns a new empty object, so the JSON
     * form of this entity type is always {}.
     */
    public static class tag implements EntityType {

        public static tag read(JsonNode node) {
            return new tag();
        }

        public static ObjectNode write(tag entity) {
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

    /**
     * Resolves the entity type first, under the domain label "Composition" with defaultEntityType
     * passed through. The slots are read only after that, so the instance already holds its type
     * when its setters run.
     */
    public static Composition read(JsonNode node, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Composition instance = new Composition(IntentUtils.readEntityType(node, "Composition", defaultEntityType));
        
        // The required slots are read without a presence check, so an absent key reaches readSlot
        // as whatever node.get returns for a missing field, which in Jackson is null.
        instance.setType(IntentUtils.readSlot(node.get("type"), String.class));

        instance.setTag(IntentUtils.readSlot(node.get("tag"), String.class));

        // Each optional slot is read only when its key exists, so a missing key leaves the empty
        // default; for example, a node holding only type and tag yields empty school, grade,
        // number and name.
        if (node.has("school")) {
            instance.setSchool(IntentUtils.readSlot(node.get("school"), String.class));
        }
        if (node.has("grade")) {
            instance.setGrade(IntentUtils.readSlot(node.get("grade"), String.class));
        }
        if (node.has("number")) {
            instance.setNumber(IntentUtils.readSlot(node.get("number"), Integer.class));
        }
        if (node.has("name")) {
            instance.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        return instance;
    }

    /**
     * Starts from the node written for the entity type and adds slot keys onto it; ObjectNode.set
     * replaces an existing key of the same name, so a slot would overwrite a matching key from the
     * entity type node.
     */
    public static JsonNode write(Composition instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);
        
        node.set("type", IntentUtils.writeSlot(instance.type));

        node.set("tag", IntentUtils.writeSlot(instance.tag));
        // The holder field is a raw Optional here because the instance parameter is a raw
        // Composition, so get() yields Object and is cast back to Slot before writing.
        if (instance.school.isPresent()) {
            node.set("school", IntentUtils.writeSlot((Slot) instance.school.get()));
        }
        if (instance.grade.isPresent()) {
            node.set("grade", IntentUtils.writeSlot((Slot) instance.grade.get()));
        }
        if (instance.number.isPresent()) {
            node.set("number", IntentUtils.writeSlot((Slot) instance.number.get()));
        }
        if (instance.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) instance.name.get()));
        }
        return node;
    }
    
    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public Optional<Slot<String>> getGrade(){
        return grade;
    }

    public Optional<Slot<String>> getName(){
        return name;
    }

    public Optional<Slot<Integer>> getNumber(){
        return number;
    }

    public Optional<Slot<String>> getSchool(){
        return school;
    }

    @Required
    public Slot<String> getTag(){
        return tag;
    }

    @Required
    public Slot<String> getType(){
        return type;
    }

    @Required
    public Composition setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Each optional setter wraps its argument with Optional.ofNullable and returns this, so calls
     * can be chained in the same way read chains them.
     */
    public Composition setGrade(Slot<String> grade) {
        this.grade = Optional.ofNullable(grade);
        return this;
    }

    public Composition setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public Composition setNumber(Slot<Integer> number) {
        this.number = Optional.ofNullable(number);
        return this;
    }

    public Composition setSchool(Slot<String> school) {
        this.school = Optional.ofNullable(school);
        return this;
    }

    @Required
    public Composition setTag(Slot<String> tag) {
        this.tag = tag;
        return this;
    }

    @Required
    public Composition setType(Slot<String> type) {
        this.type = type;
        return this;
    }

}
