/*
 * Maps a constellation intent between JSON and objects. The outer intent holds an entity type
 * resolved under the label "Constellation", plus an optional name slot. The entity type is one of
 * five nested classes. Four of them define their own required and optional slots (luckyThing,
 * fortune, byDesc, attribute), and matching carries nothing. Four enums supply slot values, and
 * each converts to and from JSON by its name string. Unknown strings fall back to the first
 * constant.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

public class Constellation<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public Constellation() {

    }

    public Constellation(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Needs a LuckyType slot and optionally takes a date slot typed by Miai.Date.
     */
    public static class luckyThing implements EntityType {

        @Required
        private Slot<LuckyType> type;

        private Optional<Slot<Miai.Date>> date = Optional.empty();


        public luckyThing() {

        }

        public luckyThing(Slot<LuckyType> type) {
            this.type = type;
        }

        /**
         * type is read unconditionally; date is read only if the key exists, so a node with just
         * type leaves date empty.
         */
        public static luckyThing read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            luckyThing instance = new luckyThing();

            instance.setType(IntentUtils.readSlot(node.get("type"), LuckyType.class));

            if (node.has("date")) {
                instance.setDate(IntentUtils.readSlot(node.get("date"), Miai.Date.class));
            }
            return instance;
        }

        /**
         * type is always written, even if never set; date appears only when present.
         */
        public static ObjectNode write(luckyThing instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            node.set("type", IntentUtils.writeSlot(instance.type));

            if (instance.date.isPresent()) {
                node.set("date", IntentUtils.writeSlot(instance.date.get()));
            }
            return node;
        }

        public Optional<Slot<Miai.Date>> getDate(){
            return date;
        }

        @Required
        public Slot<LuckyType> getType(){
            return type;
        }

        public luckyThing setDate(Slot<Miai.Date> date) {
            this.date = Optional.ofNullable(date);
            return this;
        }

        @Required
        public luckyThing setType(Slot<LuckyType> type) {
            this.type = type;
            return this;
        }

    }

    /**
     * Field-less entity type whose JSON form is always an empty object.
     */
    public static class matching implements EntityType {

        public static matching read(JsonNode node) {
            return new matching();
        }

        public static ObjectNode write(matching entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Needs both a fortune category and a time unit; the date slot is optional.
     */
    public static class fortune implements EntityType {

        @Required
        private Slot<FortuneType> type;

        @Required
        private Slot<TimeUnit> time_unit;

        private Optional<Slot<Miai.Date>> date = Optional.empty();


        public fortune() {

        }

        public fortune(Slot<FortuneType> type, Slot<TimeUnit> time_unit) {
            this.type = type;
            this.time_unit = time_unit;
        }

        /**
         * Reads type and then time_unit without presence checks, then date only when present; for
         * example {type, time_unit} produces an instance whose date stays empty.
         */
        public static fortune read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            fortune instance = new fortune();

            instance.setType(IntentUtils.readSlot(node.get("type"), FortuneType.class));

            instance.setTimeUnit(IntentUtils.readSlot(node.get("time_unit"), TimeUnit.class));

            if (node.has("date")) {
                instance.setDate(IntentUtils.readSlot(node.get("date"), Miai.Date.class));
            }
            return instance;
        }

        /**
         * Keys are written in the order type, time_unit, date, and date is written only when
         * present.
         */
        public static ObjectNode write(fortune instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            node.set("type", IntentUtils.writeSlot(instance.type));

            node.set("time_unit", IntentUtils.writeSlot(instance.time_unit));
            if (instance.date.isPresent()) {
                node.set("date", IntentUtils.writeSlot(instance.date.get()));
            }
            return node;
        }

        public Optional<Slot<Miai.Date>> getDate(){
            return date;
        }

        @Required
        public Slot<TimeUnit> getTimeUnit(){
            return time_unit;
        }

        @Required
        public Slot<FortuneType> getType(){
            return type;
        }

        public fortune setDate(Slot<Miai.Date> date) {
            this.date = Optional.ofNullable(date);
            return this;
        }

        @Required
        public fortune setTimeUnit(Slot<TimeUnit> time_unit) {
            this.time_unit = time_unit;
            return this;
        }

        @Required
        public fortune setType(Slot<FortuneType> type) {
            this.type = type;
            return this;
        }

    }

    /**
     * Identifies a constellation by a required free-text name slot.
     */
    public static class byDesc implements EntityType {

        @Required
        private Slot<String> name;


        public byDesc() {

        }

        public byDesc(Slot<String> name) {
            this.name = name;
        }

        /**
         * Reads name without a presence check, so a missing key reaches readSlot as Jackson's null
         * result from node.get.
         */
        public static byDesc read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            byDesc instance = new byDesc();

            instance.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return instance;
        }

        public static ObjectNode write(byDesc instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            node.set("name", IntentUtils.writeSlot(instance.name));
            return node;
        }

        @Required
        public Slot<String> getName(){
            return name;
        }

        @Required
        public byDesc setName(Slot<String> name) {
            this.name = name;
            return this;
        }

    }

    /**
     * Asks about one attribute of a constellation, chosen from AttributeType.
     */
    public static class attribute implements EntityType {

        @Required
        private Slot<AttributeType> type;


        public attribute() {

        }

        public attribute(Slot<AttributeType> type) {
            this.type = type;
        }

        public static attribute read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            attribute instance = new attribute();

            instance.setType(IntentUtils.readSlot(node.get("type"), AttributeType.class));
            return instance;
        }

        public static ObjectNode write(attribute instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();

            node.set("type", IntentUtils.writeSlot(instance.type));
            return node;
        }

        @Required
        public Slot<AttributeType> getType(){
            return type;
        }

        @Required
        public attribute setType(Slot<AttributeType> type) {
            this.type = type;
            return this;
        }

    }

    /**
     * Period over which a fortune is asked; only the name strings take part in conversion.
     */
    public enum TimeUnit {

        @JsonEnumDefaultValue Day(1, "Day"),
        Week(2, "Week"),
        Month(3, "Month"),
        Year(4, "Year");

        private int id;
        private String name;

        TimeUnit(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Exact, case-sensitive match on name; anything else, including null, yields the first
         * constant Day, so find("Month") gives Month while find("month") gives Day.
         */
        public static TimeUnit find(String value) {
            for (TimeUnit item: values()) {
                if (item.name.equals(value)) return item;
            }
            //判断一下是否设置了默认值
            if (values().length > 0) {
                return values()[0];
            }

            return null;
        }

        public static TimeUnit read(String value) {
            return find(value);
        }

        /**
         * Writes the name string; item must not be null because getName is called on it.
         */
        public static String write(TimeUnit item) {
            return item.getName();
        }
    }

    /**
     * Fortune category; like the other enums, an unmatched string resolves to the first constant.
     */
    public enum FortuneType {

        @JsonEnumDefaultValue Love(1, "Love"),
        Career(2, "Career"),
        Wealth(3, "Wealth"),
        AllFortune(4, "AllFortune");

        private int id;
        private String name;

        FortuneType(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * find("Wealth") returns Wealth; find("wealth") or find(null) returns Love, the first
         * constant.
         */
        public static FortuneType find(String value) {
            for (FortuneType item: values()) {
                if (item.name.equals(value)) return item;
            }
            //判断一下是否设置了默认值
            if (values().length > 0) {
                return values()[0];
            }

            return null;
        }

        public static FortuneType read(String value) {
            return find(value);
        }

        public static String write(FortuneType item) {
            return item.getName();
        }
    }


    /**
     * The ids run 1, 3, 4 and on up to 15, skipping 2, but only the names are used by find, read
     * and write, so the ids do not affect JSON mapping.
     */
    public enum AttributeType {

        @JsonEnumDefaultValue Character(1, "Character"),
        Advantage(3, "Advantage"),
        DisAdvantage(4, "DisAdvantage"),
        MeritsFaults(5, "MeritsFaults"),
        Duration(6, "Duration"),
        EnglishName(7, "EnglishName"),
        Ruler(8, "Ruler"),
        Numen(9, "Numen"),
        Element(10, "Element"),
        Symbol(11, "Symbol"),
        Ranking(12, "Ranking"),
        Prophecy(13, "Prophecy"),
        Pairing(14, "Pairing"),
        Social(15, "Social");

        private int id;
        private String name;

        AttributeType(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * Unmatched values fall back to Character, the first declared constant; for example
         * find("Ruler") gives Ruler but find("ruler") gives Character.
         */
        public static AttributeType find(String value) {
            for (AttributeType item: values()) {
                if (item.name.equals(value)) return item;
            }
            //判断一下是否设置了默认值
            if (values().length > 0) {
                return values()[0];
            }

            return null;
        }

        public static AttributeType read(String value) {
            return find(value);
        }

        public static String write(AttributeType item) {
            return item.getName();
        }
    }


    /**
     * The constant named Number is an enum value of this type and is unrelated to java.lang.Number
     * inside this nest.
     */
    public enum LuckyType {

        @JsonEnumDefaultValue Number(1, "Number"),
        Color(2, "Color"),
        Direction(3, "Direction"),
        Time(4, "Time");

        private int id;
        private String name;

        LuckyType(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        /**
         * find("Color") returns Color; any other string returns Number, the first constant.
         */
        public static LuckyType find(String value) {
            for (LuckyType item: values()) {
                if (item.name.equals(value)) return item;
            }
            //判断一下是否设置了默认值
            if (values().length > 0) {
                return values()[0];
            }

            return null;
        }

        public static LuckyType read(String value) {
            return find(value);
        }

        public static String write(LuckyType item) {
            return item.getName();
        }
    }


    /**
     * Optional name of the outer intent, separate from the byDesc.name slot; it starts empty so
     * write omits it until it is set.
     */
    private Optional<Slot<String>> name = Optional.empty();

    /**
     * Resolves the entity type, then reads the outer name slot only when the key exists.
     */
    public static Constellation read(JsonNode node, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Constellation instance = new Constellation(IntentUtils.readEntityType(node, "Constellation", defaultEntityType));

        if (node.has("name")) {
            instance.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        return instance;
    }

    /**
     * The payload of the nested entity type comes from writeEntityType; only the outer name slot
     * is added here, and it is cast from the raw Optional content back to Slot.
     */
    public static JsonNode write(Constellation instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);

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

    public Optional<Slot<String>> getName(){
        return name;
    }

    @Required
    public Constellation setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Constellation setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

}
