/*
 * Models an entity described only by its features rather than by the entity itself, and converts
 * it and each of its fine-grained subtypes to and from JSON. EntityFeature.read gets the subtype
 * from IntentUtils.readEntityType and reads the required name unconditionally. It sets each of the
 * six optional string slots only when its key is present. write reverses this: it starts from the
 * node that IntentUtils.writeEntityType returns for entity_type, then adds name and only the
 * optional slots that hold a value. Every nested subtype has its own static read and write pair
 * and carries an optional prefix, a required property, or no fields at all.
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
 * <p>
 * 细粒度实体（只给出了实体的特征而不明确给出实体本身，属于非明确实体）
 *
 *
 * @param <T> 实体子类
 * @see IntentionEntity
 */
public class EntityFeature<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * 实体
     * <p>
     * 实体子类
     *
     * @type 必填
     */
    @Required
    private T entity_type;

    /**
     * Returns the same entity_type field that getEntityType returns, so the subtype fixed by read,
     * by a constructor or by setEntityType is what callers see through the overridden base
     * accessor.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * Reads the layout that write produces. The entityType hint and the label "EntityFeature" go
     * to IntentUtils.readEntityType, and its result is passed to the constructor, so the subtype
     * is fixed before any slot is read. The declared reflection exceptions can only come from the
     * IntentUtils helpers, and they propagate unchanged.
     */
    public static EntityFeature read(final JsonNode jsonNode, final Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final EntityFeature entity = new EntityFeature<>(
                IntentUtils.readEntityType(jsonNode, "EntityFeature", entityType));
        // name is required, so it is read without a has() check; every later key is checked first.
        // For input holding only name and prefix, those two are set and the other five optional
        // slots keep their empty defaults.
        entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
        // Each optional block follows the same rule: a missing key leaves the field at
        // Optional.empty(), so write later emits no key for it and the round trip keeps the
        // absence.
        if (jsonNode.has("dictionary_type")) {
            entity.setDictionaryType(
                IntentUtils.readSlot(
                    jsonNode.get("dictionary_type"), String.class));
        }
        if (jsonNode.has("prefix")) {
            entity.setPrefix(
                IntentUtils.readSlot(
                    jsonNode.get("prefix"), String.class));
        }
        if (jsonNode.has("entity_pinyin")) {
            entity.setEntityPinyin(
                IntentUtils.readSlot(
                    jsonNode.get("entity_pinyin"), String.class));
        }
        if (jsonNode.has("query_pinyin")) {
            entity.setQueryPinyin(
                IntentUtils.readSlot(
                    jsonNode.get("query_pinyin"), String.class));
        }
        // This is the outer optional property slot. It is separate from the required property held
        // by the wordInAnIdiomMeaning subtype.
        if (jsonNode.has("property")) {
            entity.setProperty(
                IntentUtils.readSlot(
                    jsonNode.get("property"), String.class));
        }
        // The optional keys are read in the same order that write emits them, which keeps the two
        // methods easy to compare when a key is added.
        if (jsonNode.has("entity_transform")) {
            entity.setEntityTransform(
                IntentUtils.readSlot(
                    jsonNode.get("entity_transform"), String.class));
        }
        return entity;
    }

    /**
     * Serializes entity into the key layout that read accepts. The node from
     * IntentUtils.writeEntityType is cast to ObjectNode, so that helper must return an object node
     * for entity_type; otherwise a ClassCastException is thrown before any field is written.
     */
    public static JsonNode write(final EntityFeature entity) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        final ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // name is written without a presence check because it is required. Jackson's
        // ObjectNode.set replaces any value already stored under the same key, so these keys take
        // precedence over like-named keys in the type node.
        objectNode.set("name", IntentUtils.writeSlot(entity.name));
        if (entity.dictionary_type.isPresent()) {
            // The cast to raw Slot is needed because entity is a raw EntityFeature. Its Optional
            // fields are therefore raw too, and get() yields Object rather than Slot<String>.
            objectNode.set("dictionary_type", IntentUtils.writeSlot((Slot) entity.dictionary_type.get()));
        }
        if (entity.prefix.isPresent()) {
            objectNode.set("prefix", IntentUtils.writeSlot((Slot) entity.prefix.get()));
        }
        if (entity.entity_pinyin.isPresent()) {
            objectNode.set("entity_pinyin", IntentUtils.writeSlot((Slot) entity.entity_pinyin.get()));
        }
        if (entity.query_pinyin.isPresent()) {
            objectNode.set("query_pinyin", IntentUtils.writeSlot((Slot) entity.query_pinyin.get()));
        }
        if (entity.property.isPresent()) {
            objectNode.set("property", IntentUtils.writeSlot((Slot) entity.property.get()));
        }
        if (entity.entity_transform.isPresent()) {
            objectNode.set("entity_transform", IntentUtils.writeSlot((Slot) entity.entity_transform.get()));
        }
        // The result is one flat object that holds both the entity-type keys and the entity
        // fields. This matches read, which passes the same jsonNode to readEntityType and to every
        // readSlot call.
        return objectNode;
    }

    /**
     * 细粒度子类
     * <p>
     * 笔画
     */
    public static class wordTroke implements EntityType {
        /**
         * Reads the stroke subtype. prefix is its only field and it is optional, so an object
         * without a prefix key yields an instance with an empty prefix; no other key is consulted.
         */
        public static wordTroke read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final wordTroke entityType = new wordTroke();
            if (jsonNode.has("prefix")) {
                entityType.setPrefix(IntentUtils.readSlot(jsonNode.get("prefix"), String.class));
            }
            return entityType;
        }

        /**
         * Builds a fresh object node. An instance with no prefix serializes to an empty object,
         * and reading that back gives an instance whose prefix is again empty.
         */
        public static ObjectNode write(final wordTroke entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.prefix.isPresent()) {
                // Unlike the outer write, no cast is needed here: wordTroke is not generic, so
                // prefix.get() is already typed as Slot<String>.
                objectNode.set("prefix", IntentUtils.writeSlot(entityType.prefix.get()));
            }
            return objectNode;
        }

        /**
         * 前缀
         *
         * @type 可选
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public Optional<Slot<String>> getPrefix() {
            return prefix;
        }

        /**
         * Wraps the argument with Optional.ofNullable and returns this so that setter calls can be
         * chained.
         */
        public wordTroke setPrefix(final Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }

        /**
         * The no-argument constructor that read uses; all state is then filled in through
         * setPrefix.
         */
        public wordTroke() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 部首
     */
    public static class wordRadical implements EntityType {
        /**
         * The radical subtype has the same shape as wordTroke: only the prefix key is consulted,
         * and only when present.
         */
        public static wordRadical read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final wordRadical entityType = new wordRadical();
            if (jsonNode.has("prefix")) {
                entityType.setPrefix(IntentUtils.readSlot(jsonNode.get("prefix"), String.class));
            }
            return entityType;
        }

        /**
         * Emits prefix only when set, so an instance without one becomes an empty object.
         */
        public static ObjectNode write(final wordRadical entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.prefix.isPresent()) {
                objectNode.set("prefix", IntentUtils.writeSlot(entityType.prefix.get()));
            }
            return objectNode;
        }

        /**
         * 前缀
         *
         * @type 可选
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public Optional<Slot<String>> getPrefix() {
            return prefix;
        }

        public wordRadical setPrefix(final Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }

        public wordRadical() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 成语
     */
    public static class wordInAnIdiomMeaning implements EntityType {
        /**
         * property is required for this subtype, so read fetches it without a has() check. Unlike
         * the prefix-bearing subtypes, there is no branch for a missing key.
         */
        public static wordInAnIdiomMeaning read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final wordInAnIdiomMeaning entityType = new wordInAnIdiomMeaning();
            entityType.setProperty(IntentUtils.readSlot(jsonNode.get("property"), String.class));
            return entityType;
        }

        public static ObjectNode write(final wordInAnIdiomMeaning entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            // The field is a plain Slot rather than an Optional, so it goes to
            // IntentUtils.writeSlot without an isPresent check.
            objectNode.set("property", IntentUtils.writeSlot(entityType.property));
            return objectNode;
        }

        /**
         * 属性
         *
         * @type 必填
         */
        @Required
        private Slot<String> property;

        @Required
        public Slot<String> getProperty() {
            return property;
        }

        @Required
        public wordInAnIdiomMeaning setProperty(final Slot<String> property) {
            this.property = property;
            return this;
        }

        /**
         * Builds the subtype directly with its required property, so no setter call is needed.
         */
        public wordInAnIdiomMeaning(final Slot<String> property) {
            this.property = property;
        }

        public wordInAnIdiomMeaning() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 同音字查询
     */
    public static class tongyin implements EntityType {
        /**
         * Reads the homophone-lookup subtype, which again carries only an optional prefix read
         * from its own key.
         */
        public static tongyin read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final tongyin entityType = new tongyin();
            if (jsonNode.has("prefix")) {
                entityType.setPrefix(IntentUtils.readSlot(jsonNode.get("prefix"), String.class));
            }
            return entityType;
        }

        /**
         * Mirrors tongyin.read: prefix is written only when present.
         */
        public static ObjectNode write(final tongyin entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.prefix.isPresent()) {
                objectNode.set("prefix", IntentUtils.writeSlot(entityType.prefix.get()));
            }
            return objectNode;
        }

        /**
         * 前缀
         *
         * @type 可选
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public Optional<Slot<String>> getPrefix() {
            return prefix;
        }

        public tongyin setPrefix(final Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }

        public tongyin() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 同义词和反义词
     */
    public static class synonymAntonym implements EntityType {
        /**
         * Carries no data, so the JSON content is not inspected and no reflective helper is
         * called. That is why this read and the matching write declare no checked exceptions.
         */
        public static synonymAntonym read(final JsonNode jsonNode) {
            return new synonymAntonym();
        }

        /**
         * Always yields an empty object node, whatever instance is passed.
         */
        public static ObjectNode write(final synonymAntonym entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public synonymAntonym() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 同义词
     */
    public static class synonym implements EntityType {
        /**
         * Field-less like synonymAntonym; the argument is not inspected.
         */
        public static synonym read(final JsonNode jsonNode) {
            return new synonym();
        }

        public static ObjectNode write(final synonym entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public synonym() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 结构
     */
    public static class structure implements EntityType {
        /**
         * The structure subtype follows the shared optional-prefix pattern, reading only the
         * prefix key.
         */
        public static structure read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final structure entityType = new structure();
            if (jsonNode.has("prefix")) {
                entityType.setPrefix(IntentUtils.readSlot(jsonNode.get("prefix"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(final structure entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.prefix.isPresent()) {
                objectNode.set("prefix", IntentUtils.writeSlot(entityType.prefix.get()));
            }
            return objectNode;
        }

        /**
         * 前缀
         *
         * @type 可选
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public Optional<Slot<String>> getPrefix() {
            return prefix;
        }

        public structure setPrefix(final Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }

        public structure() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 字的笔顺
     */
    public static class strokeOrders implements EntityType {
        /**
         * The stroke-order subtype uses the same optional-prefix handling as wordTroke and
         * structure.
         */
        public static strokeOrders read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final strokeOrders entityType = new strokeOrders();
            if (jsonNode.has("prefix")) {
                entityType.setPrefix(IntentUtils.readSlot(jsonNode.get("prefix"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(final strokeOrders entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.prefix.isPresent()) {
                objectNode.set("prefix", IntentUtils.writeSlot(entityType.prefix.get()));
            }
            return objectNode;
        }

        /**
         * 前缀
         *
         * @type 可选
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public Optional<Slot<String>> getPrefix() {
            return prefix;
        }

        public strokeOrders setPrefix(final Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }

        public strokeOrders() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 来源
     */
    public static class source implements EntityType {
        /**
         * The source subtype holds no data; read ignores the node and returns a new instance.
         */
        public static source read(final JsonNode jsonNode) {
            return new source();
        }

        public static ObjectNode write(final source entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public source() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 属性
     */
    public static class property implements EntityType {
        /**
         * This nested subtype named property has no fields. It is distinct from EntityFeature's
         * own optional property slot and from the required property in wordInAnIdiomMeaning.
         */
        public static property read(final JsonNode jsonNode) {
            return new property();
        }

        public static ObjectNode write(final property entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public property() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 拼音
     */
    public static class pinyin implements EntityType {
        /**
         * Distinct from the outer entity_pinyin and query_pinyin slots; this subtype holds no data
         * of its own.
         */
        public static pinyin read(final JsonNode jsonNode) {
            return new pinyin();
        }

        public static ObjectNode write(final pinyin entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public pinyin() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 修饰词
     */
    public static class modifier implements EntityType {
        /**
         * The modifier subtype is field-less; read ignores its argument.
         */
        public static modifier read(final JsonNode jsonNode) {
            return new modifier();
        }

        public static ObjectNode write(final modifier entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public modifier() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 意义
     */
    public static class meaning implements EntityType {
        /**
         * The meaning subtype is field-less; write always returns an empty object node.
         */
        public static meaning read(final JsonNode jsonNode) {
            return new meaning();
        }

        public static ObjectNode write(final meaning entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public meaning() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 组词
     */
    public static class groupWords implements EntityType {
        /**
         * The word-grouping subtype takes an optional prefix, set only when the key exists.
         */
        public static groupWords read(final JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final groupWords entityType = new groupWords();
            if (jsonNode.has("prefix")) {
                entityType.setPrefix(IntentUtils.readSlot(jsonNode.get("prefix"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(final groupWords entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.prefix.isPresent()) {
                objectNode.set("prefix", IntentUtils.writeSlot(entityType.prefix.get()));
            }
            return objectNode;
        }

        /**
         * 前缀
         *
         * @type 可选
         */
        private Optional<Slot<String>> prefix = Optional.empty();

        public Optional<Slot<String>> getPrefix() {
            return prefix;
        }

        public groupWords setPrefix(final Slot<String> prefix) {
            this.prefix = Optional.ofNullable(prefix);
            return this;
        }

        public groupWords() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 造句
     */
    public static class groupSentence implements EntityType {
        /**
         * The sentence-making subtype carries no fields and needs no reflective helpers.
         */
        public static groupSentence read(final JsonNode jsonNode) {
            return new groupSentence();
        }

        public static ObjectNode write(final groupSentence entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public groupSentence() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 感彩
     */
    public static class emotionalColor implements EntityType {
        /**
         * The emotional-colour subtype is field-less, like synonym and antonym.
         */
        public static emotionalColor read(final JsonNode jsonNode) {
            return new emotionalColor();
        }

        public static ObjectNode write(final emotionalColor entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public emotionalColor() {
        }
    }
    /**
     * 细粒度子类
     * <p>
     * 反义词
     */
    public static class antonym implements EntityType {
        /**
         * The antonym subtype is field-less; read and write exist so that it serializes like the
         * other subtypes.
         */
        public static antonym read(final JsonNode jsonNode) {
            return new antonym();
        }

        public static ObjectNode write(final antonym entityType) {
            final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

        public antonym() {
        }
    }

    /**
     * 字典类型
     *
     * @type 可选
     */
    private Optional<Slot<String>> dictionary_type = Optional.empty();

    public Optional<Slot<String>> getDictionaryType() {
        return dictionary_type;
    }

    /**
     * Wraps with Optional.ofNullable; write emits dictionary_type only when this Optional holds a
     * value.
     */
    public EntityFeature setDictionaryType(final Slot<String> dictionaryType) {
        this.dictionary_type = Optional.ofNullable(dictionaryType);
        return this;
    }

    /**
     * 前缀
     *
     * @type 可选
     */
    private Optional<Slot<String>> prefix = Optional.empty();

    public Optional<Slot<String>> getPrefix() {
        return prefix;
    }

    /**
     * This outer prefix is independent of the prefix held by a nested subtype such as wordTroke;
     * setting one does not change the other.
     */
    public EntityFeature setPrefix(final Slot<String> prefix) {
        this.prefix = Optional.ofNullable(prefix);
        return this;
    }

    /**
     * 实体拼音
     *
     * @type 可选
     */
    private Optional<Slot<String>> entity_pinyin = Optional.empty();

    public Optional<Slot<String>> getEntityPinyin() {
        return entity_pinyin;
    }

    /**
     * The pinyin slots are plain string slots, each written under its own key.
     */
    public EntityFeature setEntityPinyin(final Slot<String> entityPinyin) {
        this.entity_pinyin = Optional.ofNullable(entityPinyin);
        return this;
    }

    /**
     * 查询拼音
     *
     * @type 可选
     */
    private Optional<Slot<String>> query_pinyin = Optional.empty();

    public Optional<Slot<String>> getQueryPinyin() {
        return query_pinyin;
    }

    public EntityFeature setQueryPinyin(final Slot<String> queryPinyin) {
        this.query_pinyin = Optional.ofNullable(queryPinyin);
        return this;
    }

    /**
     * 属性
     *
     * @type 可选
     */
    private Optional<Slot<String>> property = Optional.empty();

    public Optional<Slot<String>> getProperty() {
        return property;
    }

    /**
     * The outer property slot is optional here, whereas the wordInAnIdiomMeaning subtype keeps its
     * own required property.
     */
    public EntityFeature setProperty(final Slot<String> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    /**
     * 实体转换
     *
     * @type 可选
     */
    private Optional<Slot<String>> entity_transform = Optional.empty();

    public Optional<Slot<String>> getEntityTransform() {
        return entity_transform;
    }

    /**
     * entity_transform is the last optional slot that read and write handle.
     */
    public EntityFeature setEntityTransform(final Slot<String> entityTransform) {
        this.entity_transform = Optional.ofNullable(entityTransform);
        return this;
    }

    /**
     * 名称
     *
     * @type 必填
     */
    @Required
    private Slot<String> name;

    @Required
    public Slot<String> getName() {
        return name;
    }

    @Required
    public EntityFeature setName(final Slot<String> name) {
        // Stored as given, without Optional wrapping, because name is required and write always
        // emits it.
        this.name = name;
        return this;
    }

    /**
     * 实体
     * <p>
     * 实体子类
     *
     * @type 必填
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public EntityFeature setEntityType(final T entityType) {
        // Replacing the subtype changes what write emits, because write starts from
        // IntentUtils.writeEntityType(entity_type).
        this.entity_type = entityType;
        return this;
    }

    /**
     * Builds a feature with both required parts set; the six optional slots keep their empty
     * defaults.
     */
    public EntityFeature(final T entityType, final Slot<String> name) {
        this.entity_type = entityType;
        this.name = name;
    }

    /**
     * The constructor that read uses. read sets name immediately afterwards; until then name is
     * null.
     */
    public EntityFeature(final T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Leaves entity_type and name null. Both must be set before write, which reads both
     * unconditionally.
     */
    public EntityFeature() {
    }
}
