package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 古诗信息
 *
 * poet: 诗人
 *
 * name: 诗名
 *
 * dynasty: 朝代
 *
 * type: 诗词类型
 *
 * tag: 标签类型
 *
 * verse: 诗词内容
 *
 * property: 诗词信息， 如作者，朝代，诗名等
 *
 * Intention Entity - 诗意图
 *
 * @param <T> 厂商自定义类型
 */
public class Poem<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * 诗人
     */
    private Optional<Slot<String>> poet = Optional.empty();

    /**
     * 诗名
     */
    private Optional<Slot<String>> name = Optional.empty();

    /**
     * 朝代
     */
    private Optional<Slot<String>> dynasty = Optional.empty();

    /**
     * 诗词类型
     */
    private Optional<Slot<String>> type = Optional.empty();

    /**
     * 标签类型
     */
    private Optional<Slot<String>> tag = Optional.empty();

    /**
     * 诗词内容
     */
    private Optional<Slot<String>> verse = Optional.empty();

    /**
     * 诗词信息， 如作者，朝代，诗名等
     */
    private Optional<Slot<String>> property = Optional.empty();

    /**
     * Every field is optional, and each is read only when its key check passes. The class has no
     * entity type. The referredSkillName argument is not used.
     */
    public static Poem read(JsonNode node, Optional<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        Poem andReturn = new Poem();
        if (node.has("poet")) {
            andReturn.setPoet(IntentUtils.readSlot(node.get("poet"), String.class));
        }
        if (node.has("name")) {
            andReturn.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        if (node.has("dynasty")) {
            andReturn.setDynasty(IntentUtils.readSlot(node.get("dynasty"), String.class));
        }
        if (node.has("type")) {
            andReturn.setType(IntentUtils.readSlot(node.get("type"), String.class));
        }
        if (node.has("tag")) {
            andReturn.setTag(IntentUtils.readSlot(node.get("tag"), String.class));
        }
        if (node.has("verse")) {
            andReturn.setVerse(IntentUtils.readSlot(node.get("verse"), String.class));
        }
        if (node.has("property")) {
            andReturn.setProperty(IntentUtils.readSlot(node.get("property"), String.class));
        }
        return andReturn;
    }

    /**
     * Always returns a new general instance cast to T. There is no entity_type field.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    /**
     * 朝代
     * @return the dynasty
     */
    public Optional<Slot<String>> getDynasty() {
        return dynasty;
    }

    /**
     * 诗名
     * @return the name
     */
    public Optional<Slot<String>> getName() {
        return name;
    }

    /**
     * 诗人
     * @return the poet
     */
    public Optional<Slot<String>> getPoet() {
        return poet;
    }

    /**
     * 诗词信息， 如作者，朝代，诗名等
     * @return the property
     */
    public Optional<Slot<String>> getProperty() {
        return property;
    }

    /**
     * 标签类型
     * @return the tag
     */
    public Optional<Slot<String>> getTag() {
        return tag;
    }

    /**
     * 诗词类型
     * @return the type
     */
    public Optional<Slot<String>> getType() {
        return type;
    }

    /**
     * 诗词内容
     * @return the verse
     */
    public Optional<Slot<String>> getVerse() {
        return verse;
    }

    /**
     * 朝代
     *
     * @param dynasty the dynasty to set
     * @return this
     */
    public Poem setDynasty(Slot<String> dynasty) {
        // All setters in this class wrap their argument, and the getters return the wrapper.
        this.dynasty = Optional.ofNullable(dynasty);
        return this;
    }

    /**
     * 诗名
     *
     * @param name the name to set
     * @return this
     */
    public Poem setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    /**
     * 诗人
     *
     * @param poet the poet to set
     * @return this
     */
    public Poem setPoet(Slot<String> poet) {
        this.poet = Optional.ofNullable(poet);
        return this;
    }

    /**
     * 诗词信息， 如作者，朝代，诗名等
     *
     * @param property the property to set
     * @return this
     */
    public Poem setProperty(Slot<String> property) {
        this.property = Optional.ofNullable(property);
        return this;
    }

    /**
     * 标签类型
     *
     * @param tag the tag to set
     * @return this
     */
    public Poem setTag(Slot<String> tag) {
        this.tag = Optional.ofNullable(tag);
        return this;
    }

    /**
     * 诗词类型
     *
     * @param type the type to set
     * @return this
     */
    public Poem setType(Slot<String> type) {
        this.type = Optional.ofNullable(type);
        return this;
    }

    /**
     * 诗词内容
     *
     * @param verse the verse to set
     * @return this
     */
    public Poem setVerse(Slot<String> verse) {
        this.verse = Optional.ofNullable(verse);
        return this;
    }

    /**
     * Key names and field order mirror read. Unset fields are left out entirely, so a Poem with
     * nothing set writes an empty object.
     */
    public static JsonNode write(Poem poem) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        ObjectNode andReturn = IntentUtils.objectMapper.createObjectNode();
        if (poem.poet.isPresent()) {
            andReturn.set("poet", IntentUtils.writeSlot((Slot) poem.poet.get()));
        }
        if (poem.name.isPresent()) {
            andReturn.set("name", IntentUtils.writeSlot((Slot) poem.name.get()));
        }
        if (poem.dynasty.isPresent()) {
            andReturn.set("dynasty", IntentUtils.writeSlot((Slot) poem.dynasty.get()));
        }
        if (poem.type.isPresent()) {
            andReturn.set("type", IntentUtils.writeSlot((Slot) poem.type.get()));
        }
        if (poem.tag.isPresent()) {
            andReturn.set("tag", IntentUtils.writeSlot((Slot) poem.tag.get()));
        }
        if (poem.verse.isPresent()) {
            andReturn.set("verse", IntentUtils.writeSlot((Slot) poem.verse.get()));
        }
        if (poem.property.isPresent()) {
            andReturn.set("property", IntentUtils.writeSlot((Slot) poem.property.get()));
        }
        return andReturn;
    }
}
