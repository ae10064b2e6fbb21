/*
 * Converts a media-player intent between Jackson JSON trees and Java objects. The outer class
 * holds one required entity_type, and each nested static class is an action variant that
 * implements EntityType and has its own static read and write pair. The outer read passes the
 * label "MediaPlayer" and the optional class name to IntentUtils.readEntityType and wraps the
 * result. The outer write hands the stored variant to IntentUtils.writeEntityType. Variants with
 * slots keep each slot in an Optional and copy it only when the JSON key is present on read or the
 * Optional is filled on write, so absent keys stay absent through a round trip.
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

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Generic over the variant type, so getEntityType returns the concrete action class; the second
 * IntentionEntity type argument is fixed to general.
 */
public class MediaPlayer<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Holds the chosen action variant; it stays null after the no-argument constructor until
     * setEntityType or read supplies one.
     */
    @Required
    private T entity_type;

    /**
     * Returns a raw MediaPlayer; className goes to readEntityType unchanged, alongside the fixed
     * label "MediaPlayer".
     */
    public static MediaPlayer read(JsonNode jsonNode, Optional<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        return new MediaPlayer(IntentUtils.readEntityType(jsonNode, "MediaPlayer", className));
    }

    /**
     * Output is only what writeEntityType produces for entity_type, cast to ObjectNode; the domain adds
     * no fields of its own.
     */
    public static JsonNode write(MediaPlayer o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(o.entity_type);
        return jsonNode;
    }
    /**
     * Leaves entity_type null, so write would pass null to writeEntityType unless setEntityType
     * runs first.
     */
    public MediaPlayer() {}

    /**
     * Action with no slots: read ignores its input and write returns an empty object, so only the
     * variant's class carries meaning.
     */
    public static class skipStart implements EntityType {

        public static skipStart read(JsonNode jsonNode) {
            skipStart out = new skipStart();
            return out;
        }

        public static ObjectNode write(skipStart o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Slot-less variant, built and written exactly like skipStart.
     */
    public static class skipEnd implements EntityType {

        public static skipEnd read(JsonNode jsonNode) {
            skipEnd out = new skipEnd();
            return out;
        }

        public static ObjectNode write(skipEnd o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Seek action with two independent optional slots, duration and scale; either, both or neither
     * may be set.
     */
    public static class seek implements EntityType {

        /**
         * Starts empty through Optional.empty(); setDuration wraps the value with Optional.e.
         */
        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        public Optional<Slot<Miai.Duration>> getDuration() {return this.duration; }

        /**
         * Passing null resets the field to empty rather than storing null, because ofNullable maps
         * null to empty; returns this so setters can be chained.
         */
        public seek setDuration(Slot<Miai.Duration> value) {
            this.duration = Optional.ofNullable(value);
            return this;
        }
        /**
         * Fraction-typed slot kept apart from duration; setScale(null) empties it through
         * ofNullable.
         */
        private Optional<Slot<Miai.Fraction>> scale = Optional.empty();

        public Optional<Slot<Miai.Fraction>> getScale() {return this.scale; }

        public seek setScale(Slot<Miai.Fraction> value) {
            this.scale = Optional.ofNullable(value);
            return this;
        }

        /**
         * Checks has() before get() for each key, so a missing key leaves its field empty; for
         * example, input with only a "scale" key yields an empty duration and a filled scale.
         * readSlot decodes each present value with the slot's element class.
         */
        public static seek read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                seek out = new seek();
                if (jsonNode.has("duration")) {
                    out.setDuration(IntentUtils.readSlot(jsonNode.get("duration"), Miai.Duration.class));
                }
                if (jsonNode.has("scale")) {
                    out.setScale(IntentUtils.readSlot(jsonNode.get("scale"), Miai.Fraction.class));
                }
            return out;
        }

        /**
         * Keys are written in the fixed order duration then scale, and only for filled fields, so
         * a seek with both fields empty writes {}.
         */
        public static ObjectNode write(seek o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.duration.isPresent()) { jsonNode.set("duration", IntentUtils.writeSlot(o.duration.get())); }
            if (o.scale.isPresent()) { jsonNode.set("scale", IntentUtils.writeSlot(o.scale.get())); }
            return jsonNode;
        }

    }

    /**
     * Rewind carries up to four optional slots: speed as a number, duration, scale as a fraction
     * and position as free text.
     */
    public static class rewind implements EntityType {

        private Optional<Slot<Miai.Number>> speed = Optional.empty();

        public Optional<Slot<Miai.Number>> getSpeed() {return this.speed; }

        public rewind setSpeed(Slot<Miai.Number> value) {
            this.speed = Optional.ofNullable(value);
            return this;
        }
        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        public Optional<Slot<Miai.Duration>> getDuration() {return this.duration; }

        public rewind setDuration(Slot<Miai.Duration> value) {
            this.duration = Optional.ofNullable(value);
            return this;
        }
        private Optional<Slot<Miai.Fraction>> scale = Optional.empty();

        public Optional<Slot<Miai.Fraction>> getScale() {return this.scale; }

        public rewind setScale(Slot<Miai.Fraction> value) {
            this.scale = Optional.ofNullable(value);
            return this;
        }
        private Optional<Slot<String>> position = Optional.empty();

        public Optional<Slot<String>> getPosition() {return this.position; }

        public rewind setPosition(Slot<String> value) {
            this.position = Optional.ofNullable(value);
            return this;
        }

        /**
         * Same presence-gated pattern as seek.read, applied to four keys; position is decoded as a
         * plain String slot.
         */
        public static rewind read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                rewind out = new rewind();
                if (jsonNode.has("speed")) {
                    out.setSpeed(IntentUtils.readSlot(jsonNode.get("speed"), Miai.Number.class));
                }
                if (jsonNode.has("duration")) {
                    out.setDuration(IntentUtils.readSlot(jsonNode.get("duration"), Miai.Duration.class));
                }
                if (jsonNode.has("scale")) {
                    out.setScale(IntentUtils.readSlot(jsonNode.get("scale"), Miai.Fraction.class));
                }
                if (jsonNode.has("position")) {
                    out.setPosition(IntentUtils.readSlot(jsonNode.get("position"), String.class));
                }
            return out;
        }

        /**
         * Writes the filled fields in the order speed, duration, scale, position; an empty field
         * adds no key at all rather than a null value.
         */
        public static ObjectNode write(rewind o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.speed.isPresent()) { jsonNode.set("speed", IntentUtils.writeSlot(o.speed.get())); }
            if (o.duration.isPresent()) { jsonNode.set("duration", IntentUtils.writeSlot(o.duration.get())); }
            if (o.scale.isPresent()) { jsonNode.set("scale", IntentUtils.writeSlot(o.scale.get())); }
            if (o.position.isPresent()) { jsonNode.set("position", IntentUtils.writeSlot(o.position.get())); }
            return jsonNode;
        }

    }

    /**
     * Each constant pairs an id with its wire string. Constants whose text starts with a digit get
     * a leading underscore in Java but not in their string, so _4K reads and writes as "4K".
     */
    public enum PlayerResolution {
        /**
         * Marks Default as Jackson's fallback for unknown values when the mapper enables
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE; find applies the same fallback by itself.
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
        /**
         * Wire string; it differs from the constant name for _720P, _1080P and _4K.
         */
        private String name;

        private PlayerResolution(int id, String name) {
            this.id = id;
            this.name = name;
        }
        /**
         * Scans the constants in declaration order and compares the wire string exactly and
         * case-sensitively; with no match it returns the first constant, Default. For example,
         * "4K" gives _4K, while "4k", "_4K" or null give Default, since equals(null) is false.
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

        /**
         * Delegates to find, so unknown text maps to Default instead of throwing.
         */
        public static PlayerResolution read(String str) {
            return find(str);
        }

        /**
         * Emits the wire string, not the constant name, so _1080P writes "1080P" and read turns
         * that back into _1080P.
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
     * Resolution action whose single optional slot holds a PlayerResolution; readSlot receives
     * PlayerResolution.class as the element type.
     */
    public static class resolution implements EntityType {

        private Optional<Slot<PlayerResolution>> name = Optional.empty();

        public Optional<Slot<PlayerResolution>> getName() {return this.name; }

        public resolution setName(Slot<PlayerResolution> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }

        /**
         * Only the "name" key is consulted; any other keys in jsonNode are ignored.
         */
        public static resolution read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                resolution out = new resolution();
                if (jsonNode.has("name")) {
                    out.setName(IntentUtils.readSlot(jsonNode.get("name"), PlayerResolution.class));
                }
            return out;
        }

        public static ObjectNode write(resolution o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.name.isPresent()) { jsonNode.set("name", IntentUtils.writeSlot(o.name.get())); }
            return jsonNode;
        }

    }

    /**
     * Repeat action with one optional free-text position slot.
     */
    public static class repeat implements EntityType {

        private Optional<Slot<String>> position = Optional.empty();

        public Optional<Slot<String>> getPosition() {return this.position; }

        public repeat setPosition(Slot<String> value) {
            this.position = Optional.ofNullable(value);
            return this;
        }

        /**
         * A missing "position" key leaves position empty, and write then returns {}.
         */
        public static repeat read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                repeat out = new repeat();
                if (jsonNode.has("position")) {
                    out.setPosition(IntentUtils.readSlot(jsonNode.get("position"), String.class));
                }
            return out;
        }

        public static ObjectNode write(repeat o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.position.isPresent()) { jsonNode.set("position", IntentUtils.writeSlot(o.position.get())); }
            return jsonNode;
        }

    }

    /**
     * Slot-less variant with the same empty read and write as skipStart.
     */
    public static class fullScreen implements EntityType {

        public static fullScreen read(JsonNode jsonNode) {
            fullScreen out = new fullScreen();
            return out;
        }

        public static ObjectNode write(fullScreen o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Same four optional slots as rewind, with the same keys and element classes, so both variants
     * share one JSON shape.
     */
    public static class fastForward implements EntityType {

        private Optional<Slot<Miai.Number>> speed = Optional.empty();

        public Optional<Slot<Miai.Number>> getSpeed() {return this.speed; }

        public fastForward setSpeed(Slot<Miai.Number> value) {
            this.speed = Optional.ofNullable(value);
            return this;
        }
        private Optional<Slot<Miai.Duration>> duration = Optional.empty();

        public Optional<Slot<Miai.Duration>> getDuration() {return this.duration; }

        public fastForward setDuration(Slot<Miai.Duration> value) {
            this.duration = Optional.ofNullable(value);
            return this;
        }
        private Optional<Slot<Miai.Fraction>> scale = Optional.empty();

        public Optional<Slot<Miai.Fraction>> getScale() {return this.scale; }

        public fastForward setScale(Slot<Miai.Fraction> value) {
            this.scale = Optional.ofNullable(value);
            return this;
        }
        private Optional<Slot<String>> position = Optional.empty();

        public Optional<Slot<String>> getPosition() {return this.position; }

        public fastForward setPosition(Slot<String> value) {
            this.position = Optional.ofNullable(value);
            return this;
        }

        /**
         * Presence-gated read with the same keys and element classes as rewind.read.
         */
        public static fastForward read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                fastForward out = new fastForward();
                if (jsonNode.has("speed")) {
                    out.setSpeed(IntentUtils.readSlot(jsonNode.get("speed"), Miai.Number.class));
                }
                if (jsonNode.has("duration")) {
                    out.setDuration(IntentUtils.readSlot(jsonNode.get("duration"), Miai.Duration.class));
                }
                if (jsonNode.has("scale")) {
                    out.setScale(IntentUtils.readSlot(jsonNode.get("scale"), Miai.Fraction.class));
                }
                if (jsonNode.has("position")) {
                    out.setPosition(IntentUtils.readSlot(jsonNode.get("position"), String.class));
                }
            return out;
        }

        /**
         * Same key order as rewind.write: speed, duration, scale, position, each written only when
         * filled.
         */
        public static ObjectNode write(fastForward o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (o.speed.isPresent()) { jsonNode.set("speed", IntentUtils.writeSlot(o.speed.get())); }
            if (o.duration.isPresent()) { jsonNode.set("duration", IntentUtils.writeSlot(o.duration.get())); }
            if (o.scale.isPresent()) { jsonNode.set("scale", IntentUtils.writeSlot(o.scale.get())); }
            if (o.position.isPresent()) { jsonNode.set("position", IntentUtils.writeSlot(o.position.get())); }
            return jsonNode;
        }

    }

    /**
     * Slot-less variant: read ignores its input and write returns {}.
     */
    public static class clearHistory implements EntityType {

        public static clearHistory read(JsonNode jsonNode) {
            clearHistory out = new clearHistory();
            return out;
        }

        public static ObjectNode write(clearHistory o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Slot-less variant: read ignores its input and write returns {}.
     */
    public static class ads implements EntityType {

        public static ads read(JsonNode jsonNode) {
            ads out = new ads();
            return out;
        }

        public static ObjectNode write(ads o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }
    /**
     * Meets the IntentionEntity contract by returning the stored variant, the same object
     * getEntityType returns.
     */
    @Override
    public T entityType() { return this.entity_type; }

    @Required
    public T getEntityType() {return this.entity_type; }

    /**
     * Returns the raw MediaPlayer type, so calls chained after it lose the type argument T.
     */
    @Required
    public MediaPlayer setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    /**
     * Used by read; it stores whatever readEntityType produced without checking it.
     */
    public MediaPlayer(T entity_type) {
        this.entity_type = entity_type;
    }

}
