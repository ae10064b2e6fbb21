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

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * Intent entity for the MediaPlayer domain; the nested classes are its entity types, and
 * entity_type holds the one this instance carries.
 */
public class MediaPlayer<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * The domain name "MediaPlayer" and className are handed to IntentUtils.readEntityType, which
     * picks the nested type; no other fields are read.
     */
    public static MediaPlayer read(JsonNode jsonNode, a_2<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        return new MediaPlayer(IntentUtils.readEntityType(jsonNode, "MediaPlayer", className));
    }

    /**
     * Output is only what writeEntityType produces for entity_type, cast to p_2; the domain adds
     * no fields of its own.
     */
    public static JsonNode write(MediaPlayer o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        p_2 jsonNode = (p_2) IntentUtils.writeEntityType(o.entity_type);
        return jsonNode;
    }
    /**
     * No-argument constructor leaves entity_type null, so a caller must set it before write.
     */
    public MediaPlayer() {}

    /**
     * Marker entity type with no fields: read ignores its input and write always emits an empty
     * object.
     */
    public static class skipStart implements EntityType {

        public static skipStart read(JsonNode jsonNode) {
            skipStart out = new skipStart();
            return out;
        }

        public static p_2 write(skipStart o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class skipEnd implements EntityType {

        public static skipEnd read(JsonNode jsonNode) {
            skipEnd out = new skipEnd();
            return out;
        }

        public static p_2 write(skipEnd o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Every field is optional: an absent key leaves it empty, and write emits only present ones,
     * so a round trip keeps the same keys.
     */
    public static class seek implements EntityType {

        /**
         * Starts empty through a_2.a(); setDuration wraps the value with a_2.e.
         */
        private a_2<Slot<Miai.Duration>> duration = a_2.a();

        public a_2<Slot<Miai.Duration>> getDuration() {return this.duration; }

        public seek setDuration(Slot<Miai.Duration> value) {
            this.duration = a_2.e(value);
            return this;
        }
        private a_2<Slot<Miai.Fraction>> scale = a_2.a();

        public a_2<Slot<Miai.Fraction>> getScale() {return this.scale; }

        public seek setScale(Slot<Miai.Fraction> value) {
            this.scale = a_2.e(value);
            return this;
        }

        public static seek read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                seek out = new seek();
                // Guarding on t(...) keeps a missing key from reaching readSlot; "scale" is read
                // the same way, independently of duration.
                if (jsonNode.t("duration")) {
                    out.setDuration(IntentUtils.readSlot(jsonNode.r("duration"), Miai.Duration.class));
                }
                if (jsonNode.t("scale")) {
                    out.setScale(IntentUtils.readSlot(jsonNode.r("scale"), Miai.Fraction.class));
                }
            return out;
        }

        public static p_2 write(seek o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            // c() gates each key, so an unset field is left out of the JSON rather than written as
            // null.
            if (o.duration.c()) { jsonNode.S("duration", IntentUtils.writeSlot(o.duration.b())); }
            if (o.scale.c()) { jsonNode.S("scale", IntentUtils.writeSlot(o.scale.b())); }
            return jsonNode;
        }

    }

    /**
     * Same optional-field pattern as seek, plus speed and position; read and write handle the four
     * keys in the same order.
     */
    public static class rewind implements EntityType {

        private a_2<Slot<Miai.Number>> speed = a_2.a();

        public a_2<Slot<Miai.Number>> getSpeed() {return this.speed; }

        public rewind setSpeed(Slot<Miai.Number> value) {
            this.speed = a_2.e(value);
            return this;
        }
        private a_2<Slot<Miai.Duration>> duration = a_2.a();

        public a_2<Slot<Miai.Duration>> getDuration() {return this.duration; }

        public rewind setDuration(Slot<Miai.Duration> value) {
            this.duration = a_2.e(value);
            return this;
        }
        private a_2<Slot<Miai.Fraction>> scale = a_2.a();

        public a_2<Slot<Miai.Fraction>> getScale() {return this.scale; }

        public rewind setScale(Slot<Miai.Fraction> value) {
            this.scale = a_2.e(value);
            return this;
        }
        private a_2<Slot<String>> position = a_2.a();

        public a_2<Slot<String>> getPosition() {return this.position; }

        public rewind setPosition(Slot<String> value) {
            this.position = a_2.e(value);
            return this;
        }

        /**
         * Each key is looked up on its own, so any subset of speed, duration, scale and position
         * may appear.
         */
        public static rewind read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                rewind out = new rewind();
                if (jsonNode.t("speed")) {
                    out.setSpeed(IntentUtils.readSlot(jsonNode.r("speed"), Miai.Number.class));
                }
                if (jsonNode.t("duration")) {
                    out.setDuration(IntentUtils.readSlot(jsonNode.r("duration"), Miai.Duration.class));
                }
                if (jsonNode.t("scale")) {
                    out.setScale(IntentUtils.readSlot(jsonNode.r("scale"), Miai.Fraction.class));
                }
                if (jsonNode.t("position")) {
                    out.setPosition(IntentUtils.readSlot(jsonNode.r("position"), String.class));
                }
            return out;
        }

        public static p_2 write(rewind o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.speed.c()) { jsonNode.S("speed", IntentUtils.writeSlot(o.speed.b())); }
            if (o.duration.c()) { jsonNode.S("duration", IntentUtils.writeSlot(o.duration.b())); }
            if (o.scale.c()) { jsonNode.S("scale", IntentUtils.writeSlot(o.scale.b())); }
            if (o.position.c()) { jsonNode.S("position", IntentUtils.writeSlot(o.position.b())); }
            return jsonNode;
        }

    }

    /**
     * The name string, not the constant identifier, is the wire form; constants starting with a
     * digit carry a leading underscore in Java but read and write as "720P", "1080P" and "4K".
     */
    public enum PlayerResolution {
        /**
         * Tells Jackson to use Default when a value matches no constant.
         */
        @JsonEnumDefaultValue
        Default(0, "Default"),
        StandardDefinition(1, "StandardDefinition"),
        HighDefinition(2, "HighDefinition"),
        UltraHighDefinition(3, "UltraHighDefinition"),
        BlueRay(4, "BlueRay"),
        _720P(5, "720P"),
        _1080P(6, "1080P"),
        _4K(7, "4K"),
        ;
        private int id;
        private String name;

        private PlayerResolution(int id, String name) {
            this.id = id;
            this.name = name;
        }
        /**
         * Exact, case-sensitive match on name; an unknown or null name falls back to the first
         * constant, Default, so this never returns null while constants exist.
         */
        public static PlayerResolution find(String name) {
            for (PlayerResolution type : PlayerResolution.class.getEnumConstants()) {
                if (type.name.equals(name)) {
                    return type;
                }
            }
            //默認第一個
            return PlayerResolution.values().length > 0 ? PlayerResolution.values()[0]: null;
        }

        public static PlayerResolution read(String str) {
            return find(str);
        }

        /**
         * Writes the name field, e.g. _4K becomes "4K"; a null argument throws
         * NullPointerException.
         */
        public static String write(PlayerResolution o) {
            return o.getName();
        }
        public int getId() {
            return this.id;
        }
        public String getName() {
            return this.name;
        }
    }

    /**
     * The optional name slot holds a PlayerResolution, decoded through readSlot with the enum
     * class.
     */
    public static class resolution implements EntityType {

        private a_2<Slot<PlayerResolution>> name = a_2.a();

        public a_2<Slot<PlayerResolution>> getName() {return this.name; }

        public resolution setName(Slot<PlayerResolution> value) {
            this.name = a_2.e(value);
            return this;
        }

        public static resolution read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                resolution out = new resolution();
                if (jsonNode.t("name")) {
                    out.setName(IntentUtils.readSlot(jsonNode.r("name"), PlayerResolution.class));
                }
            return out;
        }

        public static p_2 write(resolution o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.name.c()) { jsonNode.S("name", IntentUtils.writeSlot(o.name.b())); }
            return jsonNode;
        }

    }

    /**
     * Only an optional position string; an empty object reads back as an instance with no
     * position.
     */
    public static class repeat implements EntityType {

        private a_2<Slot<String>> position = a_2.a();

        public a_2<Slot<String>> getPosition() {return this.position; }

        public repeat setPosition(Slot<String> value) {
            this.position = a_2.e(value);
            return this;
        }

        public static repeat read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                repeat out = new repeat();
                if (jsonNode.t("position")) {
                    out.setPosition(IntentUtils.readSlot(jsonNode.r("position"), String.class));
                }
            return out;
        }

        public static p_2 write(repeat o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.position.c()) { jsonNode.S("position", IntentUtils.writeSlot(o.position.b())); }
            return jsonNode;
        }

    }

    public static class fullScreen implements EntityType {

        public static fullScreen read(JsonNode jsonNode) {
            fullScreen out = new fullScreen();
            return out;
        }

        public static p_2 write(fullScreen o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Same four optional fields and key order as rewind.
     */
    public static class fastForward implements EntityType {

        private a_2<Slot<Miai.Number>> speed = a_2.a();

        public a_2<Slot<Miai.Number>> getSpeed() {return this.speed; }

        public fastForward setSpeed(Slot<Miai.Number> value) {
            this.speed = a_2.e(value);
            return this;
        }
        private a_2<Slot<Miai.Duration>> duration = a_2.a();

        public a_2<Slot<Miai.Duration>> getDuration() {return this.duration; }

        public fastForward setDuration(Slot<Miai.Duration> value) {
            this.duration = a_2.e(value);
            return this;
        }
        private a_2<Slot<Miai.Fraction>> scale = a_2.a();

        public a_2<Slot<Miai.Fraction>> getScale() {return this.scale; }

        public fastForward setScale(Slot<Miai.Fraction> value) {
            this.scale = a_2.e(value);
            return this;
        }
        private a_2<Slot<String>> position = a_2.a();

        public a_2<Slot<String>> getPosition() {return this.position; }

        public fastForward setPosition(Slot<String> value) {
            this.position = a_2.e(value);
            return this;
        }

        public static fastForward read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                fastForward out = new fastForward();
                if (jsonNode.t("speed")) {
                    out.setSpeed(IntentUtils.readSlot(jsonNode.r("speed"), Miai.Number.class));
                }
                if (jsonNode.t("duration")) {
                    out.setDuration(IntentUtils.readSlot(jsonNode.r("duration"), Miai.Duration.class));
                }
                if (jsonNode.t("scale")) {
                    out.setScale(IntentUtils.readSlot(jsonNode.r("scale"), Miai.Fraction.class));
                }
                if (jsonNode.t("position")) {
                    out.setPosition(IntentUtils.readSlot(jsonNode.r("position"), String.class));
                }
            return out;
        }

        public static p_2 write(fastForward o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.speed.c()) { jsonNode.S("speed", IntentUtils.writeSlot(o.speed.b())); }
            if (o.duration.c()) { jsonNode.S("duration", IntentUtils.writeSlot(o.duration.b())); }
            if (o.scale.c()) { jsonNode.S("scale", IntentUtils.writeSlot(o.scale.b())); }
            if (o.position.c()) { jsonNode.S("position", IntentUtils.writeSlot(o.position.b())); }
            return jsonNode;
        }

    }

    /**
     * Marker entity type: no fields, always written as an empty object.
     */
    public static class clearHistory implements EntityType {

        public static clearHistory read(JsonNode jsonNode) {
            clearHistory out = new clearHistory();
            return out;
        }

        public static p_2 write(clearHistory o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Marker entity type: no fields, always written as an empty object.
     */
    public static class ads implements EntityType {

        public static ads read(JsonNode jsonNode) {
            ads out = new ads();
            return out;
        }

        public static p_2 write(ads o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }
    @Override
    public T entityType() { return this.entity_type; }

    @Required
    public T getEntityType() {return this.entity_type; }

    @Required
    public MediaPlayer setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    /**
     * Takes the entity type that read obtains from IntentUtils.readEntityType.
     */
    public MediaPlayer(T entity_type) {
        this.entity_type = entity_type;
    }

}
