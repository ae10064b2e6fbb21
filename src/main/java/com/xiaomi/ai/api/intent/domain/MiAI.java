/*
 * Maps the MiAI intent, which carries only an entity type, between Jackson trees and Java objects,
 * along with the entity types it can hold and two enums used inside them. The outer read and write
 * delegate entirely to IntentUtils.readEntityType and writeEntityType under the domain name
 * "MiAI". Each nested entity type has static read and write methods: version and Wakeup carry
 * nothing, while timbre, page and dialect hold optional slots that are read only when their key is
 * present and written only when set. ToneGender and ToneSource convert to and from their name
 * strings, falling back to their first constant on an unknown name.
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

public class MiAI<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public MiAI() {
    }

    public MiAI(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public MiAI setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    public static MiAI read(JsonNode jsonNode, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MiAI entity = new MiAI<>(IntentUtils.readEntityType(jsonNode, "MiAI", entityName));
        return entity;
    }

    public static JsonNode write(MiAI entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an object node for whichever nested type is
        // stored.
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return jsonNode;
    }

    public static class version implements EntityType {

        /**
         * With no fields, the input node is ignored and a new instance is returned; write below
         * always yields an empty object.
         */
        public static version read(JsonNode jsonNode) {
            return new version();
        }

        public static ObjectNode write(version entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Holds a name slot and two enum-valued slots. Each of the three is independent, so any subset
     * of the keys may appear in the JSON.
     */
    public static class timbre implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();
        private Optional<Slot<ToneGender>> tone_gender = Optional.empty();
        private Optional<Slot<ToneSource>> tone_source = Optional.empty();

        /**
         * Each key is checked with has before reading, so absent keys leave their slot empty. For
         * tone_gender and tone_source, the enum class is handed to readSlot in place of
         * String.class.
         */
        public static timbre read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            timbre entityType = new timbre();
            if (jsonNode.has("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            }
            if (jsonNode.has("tone_gender")) {
                entityType.setToneGender(IntentUtils.readSlot(jsonNode.get("tone_gender"), ToneGender.class));
            }
            if (jsonNode.has("tone_source")) {
                entityType.setToneSource(IntentUtils.readSlot(jsonNode.get("tone_source"), ToneSource.class));
            }
            return entityType;
        }

        public static ObjectNode write(timbre entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // Starts from an empty node, and no cast to Slot is needed because entityType is not a
            // raw type, unlike the outer write methods. For example, with name and tone_source set
            // and tone_gender unset, the result is an object with just "name" and "tone_source".
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.isPresent()) {
                jsonNode.set("name", IntentUtils.writeSlot(entityType.name.get()));
            }
            if (entityType.tone_gender.isPresent()) {
                jsonNode.set("tone_gender", IntentUtils.writeSlot(entityType.tone_gender.get()));
            }
            if (entityType.tone_source.isPresent()) {
                jsonNode.set("tone_source", IntentUtils.writeSlot(entityType.tone_source.get()));
            }
            return jsonNode;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public Optional<Slot<ToneGender>> getToneGender() {
            return tone_gender;
        }

        public Optional<Slot<ToneSource>> getToneSource() {
            return tone_source;
        }

        public timbre setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public timbre setToneGender(Slot<ToneGender> tone_gender) {
            this.tone_gender = Optional.ofNullable(tone_gender);
            return this;
        }

        public timbre setToneSource(Slot<ToneSource> tone_source) {
            this.tone_source = Optional.ofNullable(tone_source);
            return this;
        }
    }

    /**
     * Follows the same optional-key pattern as timbre, with a single string slot under "name".
     */
    public static class page implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entityType = new page();
            if (jsonNode.has("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(page entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.isPresent()) {
                jsonNode.set("name", IntentUtils.writeSlot(entityType.name.get()));
            }
            return jsonNode;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Holds two independent optional string slots, read and written under the keys "name" and
     * "tag".
     */
    public static class dialect implements EntityType {

        private Optional<Slot<String>> name = Optional.empty();
        private Optional<Slot<String>> tag = Optional.empty();

        public static dialect read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            dialect entityType = new dialect();
            if (jsonNode.has("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            }
            if (jsonNode.has("tag")) {
                entityType.setTag(IntentUtils.readSlot(jsonNode.get("tag"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(dialect entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.isPresent()) {
                jsonNode.set("name", IntentUtils.writeSlot(entityType.name.get()));
            }
            if (entityType.tag.isPresent()) {
                jsonNode.set("tag", IntentUtils.writeSlot(entityType.tag.get()));
            }
            return jsonNode;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public Optional<Slot<String>> getTag() {
            return tag;
        }

        public dialect setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public dialect setTag(Slot<String> tag) {
            this.tag = Optional.ofNullable(tag);
            return this;
        }
    }

    /**
     * Like version, it carries no data; read ignores its node and write returns an empty object.
     */
    public static class Wakeup implements EntityType {

        public static Wakeup read(JsonNode jsonNode) {
            return new Wakeup();
        }

        public static ObjectNode write(Wakeup entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public enum ToneGender {
        @JsonEnumDefaultValue Child(1, "Child"),
        Male(2, "Male"),
        Female(3, "Female");

        private int id;
        private String name;

        ToneGender(int id, String name) {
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
         * Performs a linear, case-sensitive match on the stored name. A miss returns the first
         * declared constant, and so does a null argument, because equals(null) is false. For
         * example, find("Robot") and find("male") both return Child, while find("Male") returns
         * Male.
         */
        public static ToneGender find(String name) {
            for (ToneGender domain : ToneGender.values()) {
                if (domain.name.equals(name)) {
                    return domain;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static ToneGender read(String name) {
            return find(name);
        }

        public static String write(ToneGender toneGender) {
            // Returns the same string find matches on, so read(write(x)) gives back x for each
            // constant.
            return toneGender.getName();
        }
    }

    /**
     * Mirrors ToneGender with two constants; Official is both the Jackson default and the fallback
     * of find.
     */
    public enum ToneSource {
        @JsonEnumDefaultValue Official(1, "Official"),
        Customer(2, "Customer");

        private int id;
        private String name;

        ToneSource(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public static ToneSource find(String name) {
            for (ToneSource domain : ToneSource.values()) {
                if (domain.name.equals(name)) {
                    return domain;
                }
            }
            // An unmatched or null name yields Official; find("customer") does too, because the
            // match is case-sensitive.
            return values().length > 0 ? values()[0] : null;
        }

        public static ToneSource read(String name) {
            return find(name);
        }

        public static String write(ToneSource toneSource) {
            return toneSource.getName();
        }
    }
}
