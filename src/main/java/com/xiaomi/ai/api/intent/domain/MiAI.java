package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Entity whose data lives entirely in its type classes below; the outer class stores only the
 * resolved entity type.
 */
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

    public static MiAI read(JsonNode jsonNode, a_2<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The type is resolved under the name MiAI, and further payload is handled by the chosen
        // nested type's read.
        MiAI entity = new MiAI<>(IntentUtils.readEntityType(jsonNode, "MiAI", entityName));
        return entity;
    }

    public static JsonNode write(MiAI entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return jsonNode;
    }

    public static class version implements EntityType {

        public static version read(JsonNode jsonNode) {
            return new version();
        }

        public static ObjectNode write(version entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Entity type with three optional slots; tone_gender and tone_source are parsed into the enums
     * below rather than kept as strings.
     */
    public static class timbre implements EntityType {

        private a_2<Slot<String>> name = a_2.a();
        private a_2<Slot<ToneGender>> tone_gender = a_2.a();
        private a_2<Slot<ToneSource>> tone_source = a_2.a();

        /**
         * Each key is read only when present. A missing key leaves its slot empty, and write then
         * omits it again.
         */
        public static timbre read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            timbre entityType = new timbre();
            if (jsonNode.t("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.r("name"), String.class));
            }
            if (jsonNode.t("tone_gender")) {
                entityType.setToneGender(IntentUtils.readSlot(jsonNode.r("tone_gender"), ToneGender.class));
            }
            if (jsonNode.t("tone_source")) {
                entityType.setToneSource(IntentUtils.readSlot(jsonNode.r("tone_source"), ToneSource.class));
            }
            return entityType;
        }

        /**
         * Emits only present slots, so a timbre with nothing set becomes an empty object.
         */
        public static ObjectNode write(timbre entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.c()) {
                jsonNode.S("name", IntentUtils.writeSlot(entityType.name.b()));
            }
            if (entityType.tone_gender.c()) {
                jsonNode.S("tone_gender", IntentUtils.writeSlot(entityType.tone_gender.b()));
            }
            if (entityType.tone_source.c()) {
                jsonNode.S("tone_source", IntentUtils.writeSlot(entityType.tone_source.b()));
            }
            return jsonNode;
        }

        public a_2<Slot<String>> getName() {
            return name;
        }

        public a_2<Slot<ToneGender>> getToneGender() {
            return tone_gender;
        }

        public a_2<Slot<ToneSource>> getToneSource() {
            return tone_source;
        }

        public timbre setName(Slot<String> name) {
            this.name = a_2.e(name);
            return this;
        }

        public timbre setToneGender(Slot<ToneGender> tone_gender) {
            this.tone_gender = a_2.e(tone_gender);
            return this;
        }

        public timbre setToneSource(Slot<ToneSource> tone_source) {
            this.tone_source = a_2.e(tone_source);
            return this;
        }
    }

    /**
     * Entity type with a single optional name slot.
     */
    public static class page implements EntityType {

        private a_2<Slot<String>> name = a_2.a();

        public static page read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entityType = new page();
            if (jsonNode.t("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.r("name"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(page entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.c()) {
                jsonNode.S("name", IntentUtils.writeSlot(entityType.name.b()));
            }
            return jsonNode;
        }

        public a_2<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            this.name = a_2.e(name);
            return this;
        }
    }

    /**
     * Entity type with optional name and tag slots, each handled independently.
     */
    public static class dialect implements EntityType {

        private a_2<Slot<String>> name = a_2.a();
        private a_2<Slot<String>> tag = a_2.a();

        public static dialect read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            dialect entityType = new dialect();
            if (jsonNode.t("name")) {
                entityType.setName(IntentUtils.readSlot(jsonNode.r("name"), String.class));
            }
            if (jsonNode.t("tag")) {
                entityType.setTag(IntentUtils.readSlot(jsonNode.r("tag"), String.class));
            }
            return entityType;
        }

        public static ObjectNode write(dialect entityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            if (entityType.name.c()) {
                jsonNode.S("name", IntentUtils.writeSlot(entityType.name.b()));
            }
            if (entityType.tag.c()) {
                jsonNode.S("tag", IntentUtils.writeSlot(entityType.tag.b()));
            }
            return jsonNode;
        }

        public a_2<Slot<String>> getName() {
            return name;
        }

        public a_2<Slot<String>> getTag() {
            return tag;
        }

        public dialect setName(Slot<String> name) {
            this.name = a_2.e(name);
            return this;
        }

        public dialect setTag(Slot<String> tag) {
            this.tag = a_2.e(tag);
            return this;
        }
    }

    /**
     * Entity type with no fields; it reads from and writes to an empty object.
     */
    public static class Wakeup implements EntityType {

        public static Wakeup read(JsonNode jsonNode) {
            return new Wakeup();
        }

        public static ObjectNode write(Wakeup entityType) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The id is a numeric code and name is the wire text. Child is the Jackson default for unknown
     * values.
     */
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
         * Matches on the stored name, which is case sensitive. An unmatched or null name falls
         * back to the first constant, Child, and never returns null here since the enum has
         * constants.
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

        /**
         * Fails with NullPointerException when given null.
         */
        public static String write(ToneGender toneGender) {
            return toneGender.getName();
        }
    }

    /**
     * Official is both the Jackson default and the fallback used by find.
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

        /**
         * An unmatched or null name yields Official, the first constant, so a bad value is never
         * rejected.
         */
        public static ToneSource find(String name) {
            for (ToneSource domain : ToneSource.values()) {
                if (domain.name.equals(name)) {
                    return domain;
                }
            }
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
