package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.OptionalValue;

import java.lang.reflect.InvocationTargetException;

import json.ObjectTreeNode;

/**
 * 人物
 */
public class PersonEntity<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * name and more are required: read unconditionally and always written, even if null.
     */
    @Required
    private Slot<Miai.Artist> name;


    private OptionalValue<Slot<Knowledge.Lexicon>> lexicon = OptionalValue.empty();

    @Required
    private Slot<Integer> more;
    private OptionalValue<Slot<Knowledge.Individual>> individual = OptionalValue.empty();
    private OptionalValue<Slot<Knowledge.InfoBox>> info_box = OptionalValue.empty();
    private OptionalValue<Slot<String>> modifiers = OptionalValue.empty();
    private OptionalValue<Slot<Knowledge.SemanticInfo>> semantic_info = OptionalValue.empty();

    // direct
    public static class direct implements EntityType {

        public static direct read(JsonNode context) {
            direct entityType = new direct();
            return entityType;
        }

        public static ObjectTreeNode write(direct entityType) {
            ObjectTreeNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // specified
    public static class specified implements EntityType {

        public static specified read(JsonNode context) {
            specified entityType = new specified();
            return entityType;
        }

        public static ObjectTreeNode write(specified entityType) {
            ObjectTreeNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // hop1
    public static class hop1 implements EntityType {

        public static hop1 read(JsonNode context) {
            hop1 entityType = new hop1();
            return entityType;
        }

        public static ObjectTreeNode write(hop1 entityType) {
            ObjectTreeNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // weibo
    public static class weibo implements EntityType {

        public static weibo read(JsonNode context) {
            weibo entityType = new weibo();
            return entityType;
        }

        public static ObjectTreeNode write(weibo entityType) {
            ObjectTreeNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // governmentOfficials
    public static class governmentOfficials implements EntityType {

        public static governmentOfficials read(JsonNode context) {
            governmentOfficials entityType = new governmentOfficials();
            return entityType;
        }

        public static ObjectTreeNode write(governmentOfficials entityType) {
            ObjectTreeNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    public static PersonEntity read(JsonNode context, OptionalValue<String> matchedString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PersonEntity node = new PersonEntity(IntentUtils.readEntityType(context, "PersonEntity", matchedString));
        // Read with no presence check, unlike the optional slots, so a missing "name" is left to
        // readSlot or context.r.
        node.setName(IntentUtils.readSlot(context.r("name"), Miai.Artist.class));
        if (context.t("lexicon")) {
            node.setLexicon(IntentUtils.readSlot(context.r("lexicon"), Knowledge.Lexicon.class));
        }
        // more is read between lexicon and individual; the order only affects the order of setter
        // calls, not the result.
        node.setMore(IntentUtils.readSlot(context.r("more"), Integer.class));
        if (context.t("individual")) {
            node.setIndividual(IntentUtils.readSlot(context.r("individual"), Knowledge.Individual.class));
        }
        if (context.t("info_box")) {
            node.setInfoBox(IntentUtils.readSlot(context.r("info_box"), Knowledge.InfoBox.class));
        }
        if (context.t("modifiers")) {
            node.setModifiers(IntentUtils.readSlot(context.r("modifiers"), String.class));
        }
        if (context.t("semantic_info")) {
            node.setSemanticInfo(IntentUtils.readSlot(context.r("semantic_info"), Knowledge.SemanticInfo.class));
        }
        return node;
    }

    public static JsonNode write(PersonEntity node)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type's object is the root; the required slots are then always added, and the
        // optional ones only when present.
        ObjectTreeNode rootNode = (ObjectTreeNode) IntentUtils.writeEntityType(node.entity_type);
        // Writes name as is, so a node built with the no-argument constructor passes a null slot
        // here.
        rootNode.put("name", IntentUtils.writeSlot(node.name));
        if (node.lexicon.isPresent()) {
            rootNode.put("lexicon", IntentUtils.writeSlot((Slot) node.lexicon.get()));
        }
        // Same as name: more is always written, whatever its value.
        rootNode.put("more", IntentUtils.writeSlot(node.more));
        if (node.individual.isPresent()) {
            rootNode.put("individual", IntentUtils.writeSlot((Slot) node.individual.get()));
        }
        if (node.info_box.isPresent()) {
            rootNode.put("info_box", IntentUtils.writeSlot((Slot) node.info_box.get()));
        }
        if (node.modifiers.isPresent()) {
            rootNode.put("modifiers", IntentUtils.writeSlot((Slot) node.modifiers.get()));
        }
        if (node.semantic_info.isPresent()) {
            rootNode.put("semantic_info", IntentUtils.writeSlot((Slot) node.semantic_info.get()));
        }
        return rootNode;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    public PersonEntity() {
    }

    public PersonEntity(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets all three required fields, unlike the other constructors, which leave name and more
     * null.
     */
    public PersonEntity(T entity_type, Slot<Miai.Artist> name, Slot<Integer> more) {
        this.entity_type = entity_type;
        this.name = name;
        this.more = more;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * 名称
     *
     * @return
     */
    @Required
    public Slot<Miai.Artist> getName() {
        return name;
    }

    /**
     * 词库
     *
     * @return
     */
    public OptionalValue<Slot<Knowledge.Lexicon>> getLexicon() {
        return lexicon;
    }

    @Required
    public Slot<Integer> getMore() {
        return more;
    }

    /**
     * 个体
     *
     * @return
     */
    public OptionalValue<Slot<Knowledge.Individual>> getIndividual() {
        return individual;
    }

    /**
     * 信息框
     *
     * @return
     */
    public OptionalValue<Slot<Knowledge.InfoBox>> getInfoBox() {
        return info_box;
    }

    /**
     * 修饰词
     *
     * @return
     */
    public OptionalValue<Slot<String>> getModifiers() {
        return modifiers;
    }

    /**
     * 语义信息
     *
     * @return
     */
    public OptionalValue<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
        return semantic_info;
    }

    @Required
    public PersonEntity setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public PersonEntity setName(Slot<Miai.Artist> name) {
        // Stored directly without OptionalValue, so null is kept as null.
        this.name = name;
        return this;
    }

    public PersonEntity setLexicon(Slot<Knowledge.Lexicon> lexicon) {
        this.lexicon = OptionalValue.ofNullable(lexicon);
        return this;
    }

    @Required
    public PersonEntity setMore(Slot<Integer> more) {
        // Stored directly; a null here reaches writeSlot unchanged.
        this.more = more;
        return this;
    }

    public PersonEntity setIndividual(Slot<Knowledge.Individual> individual) {
        this.individual = OptionalValue.ofNullable(individual);
        return this;
    }

    public PersonEntity setInfoBox(Slot<Knowledge.InfoBox> info_box) {
        this.info_box = OptionalValue.ofNullable(info_box);
        return this;
    }

    public PersonEntity setModifiers(Slot<String> modifiers) {
        this.modifiers = OptionalValue.ofNullable(modifiers);
        return this;
    }

    public PersonEntity setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
        this.semantic_info = OptionalValue.ofNullable(semantic_info);
        return this;
    }
}
