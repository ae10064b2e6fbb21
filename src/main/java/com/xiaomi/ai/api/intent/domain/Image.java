/*
 * Models an image intent entity: an entity type of generic type T plus two optional slots, a Tag
 * slot and a free-text content slot, with static read and write methods that convert to and from
 * Jackson JSON trees. The nested enums turn names into constants and fall back to their first
 * constant. Each nested EntityType class describes the slot set for one action and has its own
 * read and write pair in the same pattern. Reading starts from readEntityType and fills only the
 * slots whose keys exist. Writing starts from the writeEntityType output and adds only the present
 * slots, so absent keys stay absent on a round trip.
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

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * The first type argument is the entity type class; the second argument to IntentionEntity is
 * fixed to general.
 */
public class Image<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;
    /**
     * Both slots start empty and never hold null, because every constructor sets them and the
     * setters wrap their argument with Optional.ofNullable.
     */
    private Optional<Slot<Tag>> tag;
    private Optional<Slot<String>> content;

    /**
     * Season constants are matched by their name string. The ids follow declaration order (0 to
     * 3), but find, read and write never look at them.
     */
    public enum Season {
        /**
         * Marked as Jackson's default for unknown values, which is also the constant find falls
         * back to.
         */
        @JsonEnumDefaultValue
        Spring(0, "Spring"),
        Summer(1, "Summer"),
        Autumn(2, "Autumn"),
        Winter(3, "Winter"),
        ;
        private int id;
        private String name;
        Season(int id, String name) {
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
         * A linear scan with String.equals, so matching is exact and case-sensitive.
         * find("Winter") gives Winter, while find("winter") matches nothing and gives Spring. A
         * null name also matches nothing, because equals(null) is false, so it also gives Spring.
         */
        public static Season find(String name) {
            for(Season enumObj: Season.values()) {
                if (enumObj.getName().equals(name)) {
                    return enumObj;
                }
            }
            // 未匹配时返回第一个枚举值
            if(Season.values().length > 0) {
                return Season.values()[0];
            } else {
                return null;
            }
        }
        /**
         * read and write form the string codec for this enum. read inherits find's fallback, so it
         * never rejects unknown text.
         */
        public static Season read(String name) {
            return find(name);
        }
        /**
         * Emits the name, which equals the Java constant name for every constant here, so write
         * followed by read returns the same constant.
         */
        public static String write(Season entity) {
            return entity.getName();
        }
    }

    /**
     * Uses the same name-based lookup as Season, but has a single constant. Because find falls
     * back to the first constant, every input, known or unknown, resolves to that one constant.
     */
    public enum Tag {
        @JsonEnumDefaultValue
        MiCar(0, "MiCar"),
        ;
        private int id;
        private String name;
        Tag(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static Tag find(String name) {
            for(Tag enumObj: Tag.values()) {
                if (enumObj.getName().equals(name)) {
                    return enumObj;
                }
            }
            // 未匹配时返回第一个枚举值
            if(Tag.values().length > 0) {
                return Tag.values()[0];
            } else {
                return null;
            }
        }
        public static Tag read(String name) {
            return find(name);
        }
        public static String write(Tag entity) {
            return entity.getName();
        }
    }

    /**
     * An entity type without slots: read ignores its JSON argument, and write always returns a new
     * empty object node.
     */
    public static class todoFeature implements EntityType {

        public todoFeature() {
        }

        public static todoFeature read(JsonNode jsonEntity) {
            todoFeature obj = new todoFeature();
            return obj;
        }

        public static ObjectNode write(todoFeature obj) {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            return jsonObject;
        }

    }

    /**
     * An entity type with an optional numeric times slot and an optional boolean use_original
     * slot.
     */
    public static class expansion implements EntityType {

        private Optional<Slot<Double>> times;
        private Optional<Slot<Boolean>> use_original;

        public expansion() {
            times = Optional.empty();
            use_original = Optional.empty();
        }

        /**
         * Each key is read only if it exists, so a missing key leaves its slot empty instead of
         * failing. readSlot is given the payload class (Double or Boolean). For example, JSON
         * holding only "times" yields times present and use_original empty.
         */
        public static expansion read(JsonNode jsonEntity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            expansion obj = new expansion();
            if (jsonEntity.has("times")) {
                obj.setTimes(IntentUtils.readSlot(jsonEntity.get("times"), Double.class));
            }
            if (jsonEntity.has("use_original")) {
                obj.setUseOriginal(IntentUtils.readSlot(jsonEntity.get("use_original"), Boolean.class));
            }
            return obj;
        }

        /**
         * Mirrors read: only present slots are written, under the same keys read looks for, so
         * reading the output back gives the same set of slots.
         */
        public static ObjectNode write(expansion obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            if(obj.times.isPresent()) {
                jsonObject.set("times", IntentUtils.writeSlot(obj.times.get()));
            }
            if(obj.use_original.isPresent()) {
                jsonObject.set("use_original", IntentUtils.writeSlot(obj.use_original.get()));
            }
            return jsonObject;
        }

        public Optional<Slot<Double>> getTimes() {
                 return this.times;
        }
        public Optional<Slot<Boolean>> getUseOriginal() {
                 return this.use_original;
        }
        /**
         * Passing null empties the slot instead of storing null. Returns this so setters can be
         * chained.
         */
        public expansion setTimes(Slot<Double> times) {
            this.times = Optional.ofNullable(times);
            return this;
        }
        public expansion setUseOriginal(Slot<Boolean> use_original) {
            this.use_original = Optional.ofNullable(use_original);
            return this;
        }
    }

    /**
     * Same shape as expansion, with a string region slot in place of times.
     */
    public static class removePedestrian implements EntityType {

        private Optional<Slot<String>> region;
        private Optional<Slot<Boolean>> use_original;

        public removePedestrian() {
            region = Optional.empty();
            use_original = Optional.empty();
        }

        public static removePedestrian read(JsonNode jsonEntity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            removePedestrian obj = new removePedestrian();
            if (jsonEntity.has("region")) {
                obj.setRegion(IntentUtils.readSlot(jsonEntity.get("region"), String.class));
            }
            if (jsonEntity.has("use_original")) {
                obj.setUseOriginal(IntentUtils.readSlot(jsonEntity.get("use_original"), Boolean.class));
            }
            return obj;
        }

        /**
         * Emits region and then use_original, skipping either one when it is empty.
         */
        public static ObjectNode write(removePedestrian obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            if(obj.region.isPresent()) {
                jsonObject.set("region", IntentUtils.writeSlot(obj.region.get()));
            }
            if(obj.use_original.isPresent()) {
                jsonObject.set("use_original", IntentUtils.writeSlot(obj.use_original.get()));
            }
            return jsonObject;
        }

        public Optional<Slot<String>> getRegion() {
                 return this.region;
        }
        public Optional<Slot<Boolean>> getUseOriginal() {
                 return this.use_original;
        }
        public removePedestrian setRegion(Slot<String> region) {
            this.region = Optional.ofNullable(region);
            return this;
        }
        public removePedestrian setUseOriginal(Slot<Boolean> use_original) {
            this.use_original = Optional.ofNullable(use_original);
            return this;
        }
    }

    /**
     * A single optional string slot. Its JSON key is the camel-case "imageStyle", unlike the
     * snake-case use_original used elsewhere, so the key must stay exactly as written in both read
     * and write.
     */
    public static class changeStyle implements EntityType {

        private Optional<Slot<String>> imageStyle;

        public changeStyle() {
            imageStyle = Optional.empty();
        }

        public static changeStyle read(JsonNode jsonEntity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            changeStyle obj = new changeStyle();
            if (jsonEntity.has("imageStyle")) {
                obj.setImageStyle(IntentUtils.readSlot(jsonEntity.get("imageStyle"), String.class));
            }
            return obj;
        }

        public static ObjectNode write(changeStyle obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            if(obj.imageStyle.isPresent()) {
                jsonObject.set("imageStyle", IntentUtils.writeSlot(obj.imageStyle.get()));
            }
            return jsonObject;
        }

        public Optional<Slot<String>> getImageStyle() {
                 return this.imageStyle;
        }
        public changeStyle setImageStyle(Slot<String> imageStyle) {
            this.imageStyle = Optional.ofNullable(imageStyle);
            return this;
        }
    }

    public static class regenerate implements EntityType {
        public regenerate() {
        }
        public static regenerate read(JsonNode jsonEntity) {
            regenerate obj = new regenerate();
            return obj;
        }

        public static ObjectNode write(regenerate obj) {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            return jsonObject;
        }

    }

    /**
     * No slots: read discards its input and write always produces an empty object node.
     */
    public static class changeBackground implements EntityType {
        public changeBackground() {
        }
        public static changeBackground read(JsonNode jsonEntity) {
            changeBackground obj = new changeBackground();
            return obj;
        }

        public static ObjectNode write(changeBackground obj) {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            return jsonObject;
        }

    }

    /**
     * No slots, with the same empty read and write behavior as regenerate.
     */
    public static class guide implements EntityType {
        public guide() {
        }
        public static guide read(JsonNode jsonEntity) {
            guide obj = new guide();
            return obj;
        }

        public static ObjectNode write(guide obj) {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            return jsonObject;
        }

    }

    /**
     * The season slot holds a Season rather than raw text; readSlot receives Season.class as the
     * payload type. use_original works as in expansion.
     */
    public static class changeSeason implements EntityType {

        private Optional<Slot<Season>> season;
        private Optional<Slot<Boolean>> use_original;

        public changeSeason() {
            season = Optional.empty();
            use_original = Optional.empty();
        }

        /**
         * For example, JSON holding only "use_original" leaves season empty, and write then emits
         * only use_original.
         */
        public static changeSeason read(JsonNode jsonEntity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            changeSeason obj = new changeSeason();
            if (jsonEntity.has("season")) {
                obj.setSeason(IntentUtils.readSlot(jsonEntity.get("season"), Season.class));
            }
            if (jsonEntity.has("use_original")) {
                obj.setUseOriginal(IntentUtils.readSlot(jsonEntity.get("use_original"), Boolean.class));
            }
            return obj;
        }

        public static ObjectNode write(changeSeason obj)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonObject = IntentUtils.objectMapper.createObjectNode();
            if(obj.season.isPresent()) {
                jsonObject.set("season", IntentUtils.writeSlot(obj.season.get()));
            }
            if(obj.use_original.isPresent()) {
                jsonObject.set("use_original", IntentUtils.writeSlot(obj.use_original.get()));
            }
            return jsonObject;
        }

        public Optional<Slot<Season>> getSeason() {
                 return this.season;
        }
        public Optional<Slot<Boolean>> getUseOriginal() {
                 return this.use_original;
        }
        public changeSeason setSeason(Slot<Season> season) {
            this.season = Optional.ofNullable(season);
            return this;
        }
        public changeSeason setUseOriginal(Slot<Boolean> use_original) {
            this.use_original = Optional.ofNullable(use_original);
            return this;
        }
    }

    /**
     * Leaves entity_type null until setEntityType is called; both slots start empty.
     */
    public Image() {
        tag = Optional.empty();
        content = Optional.empty();
    }

    public Image(T entityType) {
        this.entity_type = entityType;
        tag = Optional.empty();
        content = Optional.empty();
    }

    /**
     * Works on the raw Image type. The entity type object comes from readEntityType, which
     * receives the JSON, the literal "Image" and the optional type string. tag and content are
     * then read only when their keys exist, so JSON with "content" but no "tag" yields content
     * present and tag empty.
     */
    public static Image read(JsonNode jsonEntity, Optional<String> entityTypeStr)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Image obj = new Image(IntentUtils.readEntityType(jsonEntity, "Image", entityTypeStr));
        if (jsonEntity.has("tag")) {
            obj.setTag(IntentUtils.readSlot(jsonEntity.get("tag"), Tag.class));
        }
        if (jsonEntity.has("content")) {
            obj.setContent(IntentUtils.readSlot(jsonEntity.get("content"), String.class));
        }
        return obj;
    }

    /**
     * Builds on the node produced for the entity type and adds tag and content to it, so the slot
     * keys share that node with any fields the entity type wrote. The cast needs writeEntityType
     * to return an object node.
     */
    public static JsonNode write(Image obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode rawObject = (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
        if (obj.tag.isPresent()) {
            // obj is a raw Image, so its fields are raw Optionals whose get() returns Object; the
            // (Slot) cast is needed to call writeSlot.
            rawObject.set("tag", IntentUtils.writeSlot((Slot) obj.tag.get()));
        }
        if (obj.content.isPresent()) {
            rawObject.set("content", IntentUtils.writeSlot((Slot) obj.content.get()));
        }
        return rawObject;
    }

    /**
     * entityType and getEntityType return the same field; this one is the IntentionEntity
     * override.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getContent() {
             return this.content;
    }
    @Required
    public T getEntityType() {
             return this.entity_type;
    }
    public Optional<Slot<Tag>> getTag() {
             return this.tag;
    }

    /**
     * A null argument empties the slot. Each setter returns this so calls can be chained.
     */
    public Image setContent(Slot<String> content) {
        this.content = Optional.ofNullable(content);
        return this;
    }

    @Required
    public Image setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public Image setTag(Slot<Tag> tag) {
        this.tag = Optional.ofNullable(tag);
        return this;
    }
}
