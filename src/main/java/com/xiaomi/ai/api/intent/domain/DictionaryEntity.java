/*
 * Converts a dictionary intent entity between a Jackson JSON tree and a typed object whose generic
 * parameter is one of the nested entity-type classes. The static read builds the entity from
 * whatever IntentUtils.readEntityType returns for the node. It then copies in each of six optional
 * string slots whose key appears in the node. The static write reverses this: it starts from the
 * ObjectNode produced by IntentUtils.writeEntityType and adds only the slots that are present.
 * Each nested type has its own static read and write pair, and the types that hold a required name
 * slot round-trip it under the key "name".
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

public class DictionaryEntity<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The entity type is the one mandatory part of the outer object. It is set by the one-argument
     * constructor or by setEntityType, and stays null after the no-argument constructor until
     * setEntityType runs.
     */
    @Required
    private T entity_type;
    /**
     * The six optional slots start as empty Optionals rather than null, so write can test
     * isPresent on each without a null check. An empty slot means its key is left out of the JSON.
     */
    private Optional<Slot<java.lang.String>> regex = Optional.empty();

    private Optional<Slot<java.lang.String>> dictionary_type = Optional.empty();// 字典类型

    private Optional<Slot<java.lang.String>> query_pinyin = Optional.empty();// 查询拼音

    private Optional<Slot<java.lang.String>> property = Optional.empty();

    private Optional<Slot<java.lang.String>> entity_transform = Optional.empty();// 实体变形

    private Optional<Slot<java.lang.String>> prefix = Optional.empty();

    /**
     * The node and the optional type hint go straight to IntentUtils.readEntityType along with the
     * name "DictionaryEntity". Each slot key is checked with has before it is read, so a missing
     * key leaves its field empty instead of passing Jackson's null for an absent field to
     * readSlot. For example, a node whose only slot key is "prefix" yields an entity with prefix
     * present and the other five slots empty. The return type is a raw DictionaryEntity, so
     * callers get no compile-time check of the entity type parameter.
     */
    public static DictionaryEntity read(JsonNode node, Optional<String> type)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DictionaryEntity entity = new DictionaryEntity(IntentUtils.readEntityType(node, "DictionaryEntity", type));
        if (node.has("regex")) {
            entity.setRegex(IntentUtils.readSlot(node.get("regex"), java.lang.String.class));
        }
        if (node.has("dictionary_type")) {
            entity.setDictionaryType(IntentUtils.readSlot(node.get("dictionary_type"), java.lang.String.class));
        }
        if (node.has("query_pinyin")) {
            entity.setQueryPinyin(IntentUtils.readSlot(node.get("query_pinyin"), java.lang.String.class));
        }
        if (node.has("property")) {
            entity.setProperty(IntentUtils.readSlot(node.get("property"), java.lang.String.class));
        }
        if (node.has("entity_transform")) {
            entity.setEntityTransform(IntentUtils.readSlot(node.get("entity_transform"), java.lang.String.class));
        }
        if (node.has("prefix")) {
            entity.setPrefix(IntentUtils.readSlot(node.get("prefix"), java.lang.String.class));
        }
        return entity;
    }

    /**
     * The result of writeEntityType is cast to ObjectNode so that slot keys can be added to it;
     * any other node kind throws ClassCastException here. Because the parameter is a raw
     * DictionaryEntity, each Optional field is raw as well and get returns Object, so every value
     * is cast back to Slot before writeSlot. An absent slot adds no key, which matches read
     * leaving that field empty when the key is missing.
     */
    public static JsonNode write(DictionaryEntity entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.regex.isPresent()) {
            root.set("regex", (IntentUtils.writeSlot((Slot) entity.regex.get())));
        }
        if (entity.dictionary_type.isPresent()) {
            root.set("dictionary_type", (IntentUtils.writeSlot((Slot) entity.dictionary_type.get())));
        }
        if (entity.query_pinyin.isPresent()) {
            root.set("query_pinyin", (IntentUtils.writeSlot((Slot) entity.query_pinyin.get())));
        }
        if (entity.property.isPresent()) {
            root.set("property", (IntentUtils.writeSlot((Slot) entity.property.get())));
        }
        if (entity.entity_transform.isPresent()) {
            root.set("entity_transform", (IntentUtils.writeSlot((Slot) entity.entity_transform.get())));
        }
        if (entity.prefix.isPresent()) {
            root.set("prefix", (IntentUtils.writeSlot((Slot) entity.prefix.get())));
        }
        return root;
    }

    /**
     * Meets the IntentionEntity contract by returning the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * The getters hand back the Optional fields themselves, so callers test isPresent instead of
     * comparing with null.
     */
    public Optional<Slot<java.lang.String>> getDictionaryType() {
        return dictionary_type;
    }

    public Optional<Slot<java.lang.String>> getEntityTransform() {
        return entity_transform;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<java.lang.String>> getPrefix() {
        return prefix;
    }

    public Optional<Slot<java.lang.String>> getProperty() {
        return property;
    }

    public Optional<Slot<java.lang.String>> getQueryPinyin() {
        return query_pinyin;
    }

    public Optional<Slot<java.lang.String>> getRegex() {
        return regex;
    }

    /**
     * Wrapping with ofNullable means a null argument sets the slot back to empty, and write then
     * omits its key. Returning this lets the setters be chained.
     */
    public DictionaryEntity setDictionaryType(Slot<java.lang.String> dictionary_type) {
        this.dictionary_type = Optional.ofNullable(dictionary_type);
        return this;
    }

    public DictionaryEntity setEntityTransform(Slot<java.lang.String> entity_transform) {
        this.entity_transform = Optional.ofNullable(entity_transform);
        return this;
    }

    /**
     * Unlike the optional setters, this stores the value as given, so a null here stays null and
     * is not wrapped.
     */
    @Required
    public DictionaryEntity setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DictionaryEntity setPrefix(Slot<java.lang.String> prefix) {
        this.prefix = Optional.ofNullable(prefix);
        return this;
    }

    public DictionaryEntity setProperty(Slot<java.lang.String> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    public DictionaryEntity setQueryPinyin(Slot<java.lang.String> query_pinyin) {
        this.query_pinyin = Optional.ofNullable(query_pinyin);
        return this;
    }

    public DictionaryEntity setRegex(Slot<java.lang.String> regex) {
        this.regex = Optional.ofNullable(regex);
        return this;
    }

    /**
     * read calls this constructor. The optional slots keep their empty defaults until their
     * setters run.
     */
    public DictionaryEntity(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null, so setEntityType must be called before entityType, getEntityType or
     * write have a type to work with.
     */
    public DictionaryEntity() {
    }

    /**
     * An entity type with no fields. read ignores the node and returns a new instance, and write
     * produces an empty JSON object, so the class itself is the only information the type carries.
     */
    public static class chineseIdiom implements EntityType {

        public static chineseIdiom read(JsonNode node) {
            chineseIdiom obj = new chineseIdiom();
            return obj;
        }

        public static ObjectNode write(chineseIdiom chineseIdiom) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * An entity type with one required string slot stored under the key "name". read fetches that
     * key without a has check, unlike the outer class's optional slots. For a missing key,
     * Jackson's get returns null, and that null is what IntentUtils.readSlot receives.
     */
    public static class frame implements EntityType {

        @Required
        private Slot<java.lang.String> name;

        /**
         * Sets the required slot directly. read instead uses the no-argument constructor and then
         * calls setName.
         */
        public frame(Slot<java.lang.String> name) {
            this.name = name;
        }

        public static frame read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            frame obj = new frame();
            obj.setName(IntentUtils.readSlot(node.get("name"), java.lang.String.class));
            return obj;
        }

        /**
         * Writes only the name slot, into a new empty object from IntentUtils.objectMapper,
         * because the type holds no other state.
         */
        public static ObjectNode write(frame frame)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("name", (IntentUtils.writeSlot(frame.name)));
            return root;
        }

        @Required
        public Slot<java.lang.String> getName() {
            return name;
        }

        @Required
        public frame setName(Slot<java.lang.String> name) {
            this.name = name;
            return this;
        }

        public frame() {
        }
    }

    /**
     * Uses the same pattern as chineseIdiom: there are no fields, and the JSON form is always an
     * empty object.
     */
    public static class idiomCompletion implements EntityType {

        public static idiomCompletion read(JsonNode node) {
            idiomCompletion obj = new idiomCompletion();
            return obj;
        }

        public static ObjectNode write(idiomCompletion idiomCompletion) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has no fields, so nothing from the input node survives read.
     */
    public static class includeAntonym implements EntityType {

        public static includeAntonym read(JsonNode node) {
            includeAntonym obj = new includeAntonym();
            return obj;
        }

        public static ObjectNode write(includeAntonym includeAntonym) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class includeNumber implements EntityType {

        public static includeNumber read(JsonNode node) {
            includeNumber obj = new includeNumber();
            return obj;
        }

        public static ObjectNode write(includeNumber includeNumber) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has no fields, so any keys in the input node are dropped on read and never reappear on
     * write.
     */
    public static class includeSynonym implements EntityType {

        public static includeSynonym read(JsonNode node) {
            includeSynonym obj = new includeSynonym();
            return obj;
        }

        public static ObjectNode write(includeSynonym includeSynonym) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has no fields, and its read and write work exactly like those of the other field-less types
     * in this class.
     */
    public static class includeXY implements EntityType {

        public static includeXY read(JsonNode node) {
            includeXY obj = new includeXY();
            return obj;
        }

        public static ObjectNode write(includeXY includeXY) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class includeXInXY implements EntityType {

        public static includeXInXY read(JsonNode node) {
            includeXInXY obj = new includeXInXY();
            return obj;
        }

        public static ObjectNode write(includeXInXY includeXInXY) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    public static class includeXnY implements EntityType {

        public static includeXnY read(JsonNode node) {
            includeXnY obj = new includeXnY();
            return obj;
        }

        public static ObjectNode write(includeXnY includeXnY) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has no fields; write returns an empty object whatever instance is passed in.
     */
    public static class positionX implements EntityType {

        public static positionX read(JsonNode node) {
            positionX obj = new positionX();
            return obj;
        }

        public static ObjectNode write(positionX positionX) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Has the same shape as frame: one required name slot, read without a presence check and
     * written under "name".
     */
    public static class portion implements EntityType {

        @Required
        private Slot<java.lang.String> name;

        public portion(Slot<java.lang.String> name) {
            this.name = name;
        }

        public static portion read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            portion obj = new portion();
            obj.setName(IntentUtils.readSlot(node.get("name"), java.lang.String.class));
            return obj;
        }

        public static ObjectNode write(portion portion)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("name", (IntentUtils.writeSlot(portion.name)));
            return root;
        }

        @Required
        public Slot<java.lang.String> getName() {
            return name;
        }

        @Required
        public portion setName(Slot<java.lang.String> name) {
            this.name = name;
            return this;
        }

        public portion() {
        }
    }

    /**
     * Also holds one required name slot, and it round-trips that slot in the same way as frame and
     * portion.
     */
    public static class radical implements EntityType {

        @Required
        private Slot<java.lang.String> name;

        public radical(Slot<java.lang.String> name) {
            this.name = name;
        }

        public static radical read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            radical obj = new radical();
            obj.setName(IntentUtils.readSlot(node.get("name"), java.lang.String.class));
            return obj;
        }

        public static ObjectNode write(radical radical)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("name", (IntentUtils.writeSlot(radical.name)));
            return root;
        }

        @Required
        public Slot<java.lang.String> getName() {
            return name;
        }

        @Required
        public radical setName(Slot<java.lang.String> name) {
            this.name = name;
            return this;
        }

        public radical() {
        }
    }

    public static class relatedWordsGroupSentence implements EntityType {

        @Required
        private Slot<java.lang.String> name;

        public relatedWordsGroupSentence(Slot<java.lang.String> name) {
            this.name = name;
        }

        public static relatedWordsGroupSentence read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            relatedWordsGroupSentence obj = new relatedWordsGroupSentence();
            obj.setName(IntentUtils.readSlot(node.get("name"), java.lang.String.class));
            return obj;
        }

        public static ObjectNode write(relatedWordsGroupSentence relatedWordsGroupSentence)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("name", (IntentUtils.writeSlot(relatedWordsGroupSentence.name)));
            return root;
        }

        @Required
        public Slot<java.lang.String> getName() {
            return name;
        }

        @Required
        public relatedWordsGroupSentence setName(Slot<java.lang.String> name) {
            this.name = name;
            return this;
        }

        public relatedWordsGroupSentence() {
        }
    }

    /**
     * Has no fields; read and write ignore everything except the class itself.
     */
    public static class structure implements EntityType {

        public static structure read(JsonNode node) {
            structure obj = new structure();
            return obj;
        }

        public static ObjectNode write(structure structure) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }

    }

    /**
     * Holds one required name slot. write always sets the "name" key whatever the slot holds, so
     * the output never lacks it.
     */
    public static class tag implements EntityType {

        @Required
        private Slot<java.lang.String> name;

        public tag(Slot<java.lang.String> name) {
            this.name = name;
        }

        public static tag read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            tag obj = new tag();
            obj.setName(IntentUtils.readSlot(node.get("name"), java.lang.String.class));
            return obj;
        }

        public static ObjectNode write(tag tag)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("name", (IntentUtils.writeSlot(tag.name)));
            return root;
        }

        @Required
        public Slot<java.lang.String> getName() {
            return name;
        }

        /**
         * The setter stores the slot as given with no Optional wrapping, and it returns this so
         * that calls can be chained.
         */
        @Required
        public tag setName(Slot<java.lang.String> name) {
            this.name = name;
            return this;
        }

        public tag() {
        }
    }
}
