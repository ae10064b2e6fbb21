/*
 * Models a person entity with a required entity type and two required slots: name as a Miai.Artist
 * and more as an Integer. It also has five optional slots holding Knowledge types or a string.
 * Static read gets the entity type from IntentUtils.readEntityType under the name "PersonEntity".
 * It reads name and more without checking for their keys, and reads each optional slot only when
 * its key exists. Static write mirrors this in the same key order: it appends name and more
 * always, and optional slots only when present. The five nested entity types carry no fields and
 * serialize to empty objects.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 人物
 */
public class PersonEntity<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Required slots are plain fields, not Optional. They stay null until set by read, the
     * three-argument constructor or setName.
     */
    @Required
    private Slot<Miai.Artist> name;


    private Optional<Slot<Knowledge.Lexicon>> lexicon = Optional.empty();

    /**
     * Like name, more is required and starts null under the no-arg and one-argument constructors.
     */
    @Required
    private Slot<Integer> more;
    private Optional<Slot<Knowledge.Individual>> individual = Optional.empty();
    private Optional<Slot<Knowledge.InfoBox>> info_box = Optional.empty();
    private Optional<Slot<String>> modifiers = Optional.empty();
    private Optional<Slot<Knowledge.SemanticInfo>> semantic_info = Optional.empty();

    // direct
    public static class direct implements EntityType {

        /**
         * Marker entity type with no fields: read ignores the context and write returns an empty
         * object. specified, hop1, weibo and governmentOfficials are built the same way.
         */
        public static direct read(JsonNode context) {
            direct entityType = new direct();
            return entityType;
        }

        public static ObjectNode write(direct entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // specified
    public static class specified implements EntityType {

        public static specified read(JsonNode context) {
            specified entityType = new specified();
            return entityType;
        }

        public static ObjectNode write(specified entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // hop1
    public static class hop1 implements EntityType {

        public static hop1 read(JsonNode context) {
            hop1 entityType = new hop1();
            return entityType;
        }

        public static ObjectNode write(hop1 entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // weibo
    public static class weibo implements EntityType {

        public static weibo read(JsonNode context) {
            weibo entityType = new weibo();
            return entityType;
        }

        public static ObjectNode write(weibo entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    // governmentOfficials
    public static class governmentOfficials implements EntityType {

        public static governmentOfficials read(JsonNode context) {
            governmentOfficials entityType = new governmentOfficials();
            return entityType;
        }

        public static ObjectNode write(governmentOfficials entityType) {
            ObjectNode entityTypeNode = IntentUtils.objectMapper.createObjectNode();
            return entityTypeNode;
        }
    }

    public static PersonEntity read(JsonNode context, Optional<String> matchedString)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        PersonEntity node = new PersonEntity(IntentUtils.readEntityType(context, "PersonEntity", matchedString));
        // There is no has() check for this required slot. A missing "name" key makes context.get
        // return null, which is handed to readSlot as is. "more" below is read the same way.
        node.setName(IntentUtils.readSlot(context.get("name"), Miai.Artist.class));
        if (context.has("lexicon")) {
            node.setLexicon(IntentUtils.readSlot(context.get("lexicon"), Knowledge.Lexicon.class));
        }
        node.setMore(IntentUtils.readSlot(context.get("more"), Integer.class));
        if (context.has("individual")) {
            node.setIndividual(IntentUtils.readSlot(context.get("individual"), Knowledge.Individual.class));
        }
        if (context.has("info_box")) {
            node.setInfoBox(IntentUtils.readSlot(context.get("info_box"), Knowledge.InfoBox.class));
        }
        if (context.has("modifiers")) {
            node.setModifiers(IntentUtils.readSlot(context.get("modifiers"), String.class));
        }
        if (context.has("semantic_info")) {
            node.setSemanticInfo(IntentUtils.readSlot(context.get("semantic_info"), Knowledge.SemanticInfo.class));
        }
        return node;
    }

    public static JsonNode write(PersonEntity node)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return a JSON object. name and the later keys are
        // added next to the entity type's own fields.
        ObjectNode rootNode = (ObjectNode) IntentUtils.writeEntityType(node.entity_type);
        // Written without a presence check, so an unset name reaches writeSlot as null.
        rootNode.put("name", IntentUtils.writeSlot(node.name));
        if (node.lexicon.isPresent()) {
            // The (Slot) cast is needed because the raw PersonEntity erases lexicon to a raw
            // Optional whose get() returns Object.
            rootNode.put("lexicon", IntentUtils.writeSlot((Slot) node.lexicon.get()));
        }
        // more is placed after lexicon, which keeps the output key order the same as the read
        // order.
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

    /**
     * Leaves entity_type, name and more all null. Set all three before write, because write passes
     * them on without checks.
     */
    public PersonEntity() {
    }

    public PersonEntity(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The only constructor that fills every required field in one call.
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
    public Optional<Slot<Knowledge.Lexicon>> getLexicon() {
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
    public Optional<Slot<Knowledge.Individual>> getIndividual() {
        return individual;
    }

    /**
     * 信息框
     *
     * @return
     */
    public Optional<Slot<Knowledge.InfoBox>> getInfoBox() {
        return info_box;
    }

    /**
     * 修饰词
     *
     * @return
     */
    public Optional<Slot<String>> getModifiers() {
        return modifiers;
    }

    /**
     * 语义信息
     *
     * @return
     */
    public Optional<Slot<Knowledge.SemanticInfo>> getSemanticInfo() {
        return semantic_info;
    }

    @Required
    public PersonEntity setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public PersonEntity setName(Slot<Miai.Artist> name) {
        // Stored directly without Optional, so null is kept as null.
        this.name = name;
        return this;
    }

    public PersonEntity setLexicon(Slot<Knowledge.Lexicon> lexicon) {
        // Optional.ofNullable maps null to empty, so a null lexicon is left out on write. The
        // other optional setters work the same way.
        this.lexicon = Optional.ofNullable(lexicon);
        return this;
    }

    @Required
    public PersonEntity setMore(Slot<Integer> more) {
        // No Optional wrapping here, unlike the optional setters: null is stored as is and later
        // handed to writeSlot by write.
        this.more = more;
        return this;
    }

    public PersonEntity setIndividual(Slot<Knowledge.Individual> individual) {
        this.individual = Optional.ofNullable(individual);
        return this;
    }

    public PersonEntity setInfoBox(Slot<Knowledge.InfoBox> info_box) {
        this.info_box = Optional.ofNullable(info_box);
        return this;
    }

    public PersonEntity setModifiers(Slot<String> modifiers) {
        this.modifiers = Optional.ofNullable(modifiers);
        return this;
    }

    public PersonEntity setSemanticInfo(Slot<Knowledge.SemanticInfo> semantic_info) {
        this.semantic_info = Optional.ofNullable(semantic_info);
        return this;
    }
}
