/*
 * Models a poem-information entity: a required poem-name slot, five optional string slots (poet,
 * dynasty, verse, type, property) and a required entity type, with static read and write to and
 * from a Jackson JSON tree. read resolves the entity type through IntentUtils.readEntityType under
 * the name PoemInfo. It then reads name unconditionally and reads each optional slot only when its
 * key is present. write starts from the entity type's JSON object, always sets name, then adds the
 * optional slots that are present. The four nested classes appreciation, dynasty, meaning and poet
 * are field-less entity types.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * name: 诗名
 *
 * poet: 诗人
 *
 * dynasty: 朝代
 *
 * verse: 诗词内容
 *
 * type: 诗词类型
 *
 * property: 诗词信息， 如作者，朝代，诗名等
 *
 * Intention Entity - 诗意图
 *
 * @param <T> 厂商自定义类型
 */
public class PoemInfo<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The optional fields start empty, so an instance from any constructor writes none of them
     * until a setter stores a non-null slot.
     */
    private Optional<Slot<String>> poet = Optional.empty();

    private Optional<Slot<String>> dynasty = Optional.empty();

    private Optional<Slot<String>> verse = Optional.empty();

    private Optional<Slot<String>> type = Optional.empty();

    private Optional<Slot<String>> property = Optional.empty();

    /**
     * Set only through a constructor or setEntityType. The no-arg and one-arg constructors leave
     * name null.
     */
    @Required
    private T entity_type;

    @Required
    private Slot<String> name;

    public PoemInfo() {
        //empty body
    }

    public static PoemInfo read(JsonNode node, Optional<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        PoemInfo andReturn = new PoemInfo(IntentUtils.readEntityType(node, "PoemInfo", referredSkillName));
        // Read before the optional slots and without a has check. If the name key is missing,
        // JsonNode.get returns null and that null is handed to readSlot.
        andReturn.setName(IntentUtils.readSlot(node.get("name"), String.class));
        if (node.has("poet")) {
            andReturn.setPoet(IntentUtils.readSlot(node.get("poet"), String.class));
        }
        if (node.has("dynasty")) {
            andReturn.setDynasty(IntentUtils.readSlot(node.get("dynasty"), String.class));
        }
        if (node.has("verse")) {
            andReturn.setVerse(IntentUtils.readSlot(node.get("verse"), String.class));
        }
        if (node.has("type")) {
            andReturn.setType(IntentUtils.readSlot(node.get("type"), String.class));
        }
        if (node.has("property")) {
            andReturn.setProperty(IntentUtils.readSlot(node.get("property"), String.class));
        }
        return andReturn;
    }

    @Override
    public T entityType() {
        // Returns the stored entity type, unlike entities that create a new general object on each
        // call.
        return this.entity_type;
    }

    /**
     * 朝代
     * @return the dynasty
     */
    public Optional<Slot<String>> getDynasty() {
        return this.dynasty;
    }

    /**
     * @return the entity_type
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * 诗名
     * @return the name
     */
    @Required
    public Slot<String> getName() {
        return this.name;
    }

    /**
     * 诗人
     * @return the poet
     */
    public Optional<Slot<String>> getPoet() {
        return this.poet;
    }

    /**
     * 诗词信息， 如作者，朝代，诗名等
     * @return the property
     */
    public Optional<Slot<String>> getProperty() {
        return this.property;
    }

    /**
     * 诗词类型
     * @return the type
     */
    public Optional<Slot<String>> getType() {
        return this.type;
    }

    /**
     * 诗词内容
     * @return the verse
     */
    public Optional<Slot<String>> getVerse() {
        return this.verse;
    }

    /**
     * 朝代
     * @param dynasty the dynasty to set
     * @return this
     */
    public PoemInfo setDynasty(Slot<String> dynasty) {
        // A null argument becomes an empty Optional, so write then omits dynasty.
        this.dynasty = Optional.ofNullable(dynasty);
        return this;
    }

    /**
     * @param entity_type the entity_type to set
     */
    @Required
    public PoemInfo setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * 诗名
     * @param name the name to set
     */
    @Required
    public PoemInfo setName(Slot<String> name) {
        // Stores the slot as is. A null is not turned into an empty Optional, as the optional
        // setters do.
        this.name = name;
        return this;
    }

    /**
     * 诗人
     * @param poet the poet to set
     * @return this
     */
    public PoemInfo setPoet(Slot<String> poet) {
        this.poet = Optional.ofNullable(poet);
        return this;
    }

    /**
     * 诗词信息， 如作者，朝代，诗名等
     * @param property the property to set
     * @return this
     */
    public PoemInfo setProperty(Slot<String> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    /**
     * 诗词类型
     * @param type the type to set
     * @return this
     */
    public PoemInfo setType(Slot<String> type) {
        this.type = Optional.ofNullable(type);
        return this;
    }

    /**
     * 诗词内容
     * @param verse the verse to set
     * @return this
     */
    public PoemInfo setVerse(Slot<String> verse) {
        this.verse = Optional.ofNullable(verse);
        return this;
    }

    public PoemInfo(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills both required fields. The optional slots still need their setters.
     */
    public PoemInfo(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    public static JsonNode write(PoemInfo poemInfo) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // Example: with dynasty and verse set and poet, type and property empty, the result holds
        // the entity type's fields plus name, then dynasty, then verse.
        ObjectNode andReturn = (ObjectNode)IntentUtils.writeEntityType(poemInfo.entity_type);
        // name has no presence check, so the stored slot goes to writeSlot whether or not it is
        // null.
        andReturn.set("name", IntentUtils.writeSlot(poemInfo.name));
        if (poemInfo.poet.isPresent()) {
            andReturn.set("poet", IntentUtils.writeSlot((Slot) poemInfo.poet.get()));
        }
        if (poemInfo.dynasty.isPresent()) {
            andReturn.set("dynasty", IntentUtils.writeSlot((Slot) poemInfo.dynasty.get()));
        }
        if (poemInfo.verse.isPresent()) {
            andReturn.set("verse", IntentUtils.writeSlot((Slot) poemInfo.verse.get()));
        }
        if (poemInfo.type.isPresent()) {
            andReturn.set("type", IntentUtils.writeSlot((Slot) poemInfo.type.get()));
        }
        if (poemInfo.property.isPresent()) {
            andReturn.set("property", IntentUtils.writeSlot((Slot) poemInfo.property.get()));
        }
        return andReturn;
    }

    /**
     * appreciation
     *
     * Intention Entity - 赏析
     */
    public static class appreciation implements EntityType {
        /**
         * The node is ignored, and each call returns a new instance with no state.
         */
        public static appreciation read(JsonNode node) {
            appreciation andReturn = new appreciation();
            return andReturn;
        }

        /**
         * Always returns an empty object, so the enclosing PoemInfo write supplies every key.
         */
        public static ObjectNode write(appreciation arg) {
          return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * dynasty
     *
     * Intention Entity - 朝代
     */
    public static class dynasty implements EntityType {
        /**
         * Within PoemInfo, the name dynasty denotes both this nested type and the field of the
         * same name. Java picks the field in expressions such as this.dynasty and the type where a
         * type is expected.
         */
        public static dynasty read(JsonNode node) {
            dynasty andReturn = new dynasty();
            return andReturn;
        }

        public static ObjectNode write(dynasty arg) {
          return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * meaning
     *
     * Intention Entity - 诗词意思
     */
    public static class meaning implements EntityType {
        /**
         * Like the other marker types, nothing is read from the node.
         */
        public static meaning read(JsonNode node) {
            meaning andReturn = new meaning();
            return andReturn;
        }

        public static ObjectNode write(meaning arg) {
           return IntentUtils.objectMapper.createObjectNode();
         }
    }

    /**
     * poet
     *
     * Intention Entity - 作者信息
     */
    public static class poet implements EntityType {
        /**
         * The name poet is shared with the optional field in the same way as dynasty. Java
         * resolves it by context.
         */
        public static poet read(JsonNode node) {
            poet andReturn = new poet();
            return andReturn;
        }
        public static ObjectNode write(poet arg) {
          return IntentUtils.objectMapper.createObjectNode();
        }
      }
}
