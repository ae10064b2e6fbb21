package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import l7.p_2;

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
    private a_2<Slot<String>> poet = a_2.a();

    /**
     * 诗名
     */
    private a_2<Slot<String>> name = a_2.a();

    /**
     * 朝代
     */
    private a_2<Slot<String>> dynasty = a_2.a();

    /**
     * 诗词类型
     */
    private a_2<Slot<String>> type = a_2.a();

    /**
     * 标签类型
     */
    private a_2<Slot<String>> tag = a_2.a();

    /**
     * 诗词内容
     */
    private a_2<Slot<String>> verse = a_2.a();

    /**
     * 诗词信息， 如作者，朝代，诗名等
     */
    private a_2<Slot<String>> property = a_2.a();

    /**
     * Every field is optional, and each is read only when its key check passes. The class has no
     * entity type. The referredSkillName argument is not used.
     */
    public static Poem read(JsonNode node, a_2<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        Poem andReturn = new Poem();
        if (node.t("poet")) {
            andReturn.setPoet(IntentUtils.readSlot(node.r("poet"), String.class));
        }
        if (node.t("name")) {
            andReturn.setName(IntentUtils.readSlot(node.r("name"), String.class));
        }
        if (node.t("dynasty")) {
            andReturn.setDynasty(IntentUtils.readSlot(node.r("dynasty"), String.class));
        }
        if (node.t("type")) {
            andReturn.setType(IntentUtils.readSlot(node.r("type"), String.class));
        }
        if (node.t("tag")) {
            andReturn.setTag(IntentUtils.readSlot(node.r("tag"), String.class));
        }
        if (node.t("verse")) {
            andReturn.setVerse(IntentUtils.readSlot(node.r("verse"), String.class));
        }
        if (node.t("property")) {
            andReturn.setProperty(IntentUtils.readSlot(node.r("property"), String.class));
        }
        return andReturn;
    }

    /**
     * Always returns a new general instance cast to T. There is no entity_type field.
     */
    @Override
    public T __1() {
        return (T) new general();
    }

    /**
     * 朝代
     * @return the dynasty
     */
    public a_2<Slot<String>> getDynasty() {
        return dynasty;
    }

    /**
     * 诗名
     * @return the name
     */
    public a_2<Slot<String>> getName() {
        return name;
    }

    /**
     * 诗人
     * @return the poet
     */
    public a_2<Slot<String>> getPoet() {
        return poet;
    }

    /**
     * 诗词信息， 如作者，朝代，诗名等
     * @return the property
     */
    public a_2<Slot<String>> getProperty() {
        return property;
    }

    /**
     * 标签类型
     * @return the tag
     */
    public a_2<Slot<String>> getTag() {
        return tag;
    }

    /**
     * 诗词类型
     * @return the type
     */
    public a_2<Slot<String>> getType() {
        return type;
    }

    /**
     * 诗词内容
     * @return the verse
     */
    public a_2<Slot<String>> getVerse() {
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
        this.dynasty = a_2.e(dynasty);
        return this;
    }

    /**
     * 诗名
     *
     * @param name the name to set
     * @return this
     */
    public Poem setName(Slot<String> name) {
        this.name = a_2.e(name);
        return this;
    }

    /**
     * 诗人
     *
     * @param poet the poet to set
     * @return this
     */
    public Poem setPoet(Slot<String> poet) {
        this.poet = a_2.e(poet);
        return this;
    }

    /**
     * 诗词信息， 如作者，朝代，诗名等
     *
     * @param property the property to set
     * @return this
     */
    public Poem setProperty(Slot<String> property) {
        this.property = a_2.e(property);
        return this;
    }

    /**
     * 标签类型
     *
     * @param tag the tag to set
     * @return this
     */
    public Poem setTag(Slot<String> tag) {
        this.tag = a_2.e(tag);
        return this;
    }

    /**
     * 诗词类型
     *
     * @param type the type to set
     * @return this
     */
    public Poem setType(Slot<String> type) {
        this.type = a_2.e(type);
        return this;
    }

    /**
     * 诗词内容
     *
     * @param verse the verse to set
     * @return this
     */
    public Poem setVerse(Slot<String> verse) {
        this.verse = a_2.e(verse);
        return this;
    }

    /**
     * Key names and field order mirror read. Unset fields are left out entirely, so a Poem with
     * nothing set writes an empty object.
     */
    public static JsonNode write(Poem poem) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        p_2 andReturn = IntentUtils.objectMapper.createObjectNode();
        if (poem.poet.c()) {
            andReturn.S("poet", IntentUtils.writeSlot((Slot) poem.poet.b()));
        }
        if (poem.name.c()) {
            andReturn.S("name", IntentUtils.writeSlot((Slot) poem.name.b()));
        }
        if (poem.dynasty.c()) {
            andReturn.S("dynasty", IntentUtils.writeSlot((Slot) poem.dynasty.b()));
        }
        if (poem.type.c()) {
            andReturn.S("type", IntentUtils.writeSlot((Slot) poem.type.b()));
        }
        if (poem.tag.c()) {
            andReturn.S("tag", IntentUtils.writeSlot((Slot) poem.tag.b()));
        }
        if (poem.verse.c()) {
            andReturn.S("verse", IntentUtils.writeSlot((Slot) poem.verse.b()));
        }
        if (poem.property.c()) {
            andReturn.S("property", IntentUtils.writeSlot((Slot) poem.property.b()));
        }
        return andReturn;
    }
}
