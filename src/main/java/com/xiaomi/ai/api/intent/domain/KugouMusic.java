/*
 * Models a music intent whose variant is chosen by the type parameter T: each nested class is one
 * variant with its own slots, and the outer class adds a required package_name slot shared by all
 * variants. Reading starts in the static read(JsonNode, Optional<String>), which hands the node,
 * the name "KugouMusic" and the type name to IntentUtils.readEntityType to obtain the variant,
 * then reads package_name from the same node. Writing reverses this: IntentUtils.writeEntityType
 * turns the variant into a node and write adds package_name to it, so variant slots and
 * package_name share one flat JSON object. Each variant's read and write touch only the keys that
 * variant declares.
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

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class KugouMusic<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The variant object; entityType() and getEntityType() both return this same reference.
     */
    @Required
    private T entity_type;
    /**
     * Required slot shared by every variant; read assigns it on every call, whether or not the
     * JSON holds the key.
     */
    @Required
    private Slot<String> package_name;

    /**
     * Variant with one optional song_name slot.
     */
    public static class searchMusic implements EntityType {
        private Optional<Slot<String>> song_name = Optional.empty();

        public static searchMusic read(JsonNode data) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            searchMusic entity_type = new searchMusic();
            // The key is checked with has before reading, so a missing song_name leaves the
            // Optional empty instead of handing a null node to readSlot.
            if (data.has("song_name")) {
                entity_type.setSongName(IntentUtils
                        .<String>readSlot(data.get("song_name"), String.class));
            }
            return entity_type;
        }

        public static ObjectNode write(searchMusic entity_type) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            // The key is written only when the slot is present, so an absent song_name stays
            // absent after write followed by read.
            if (entity_type.song_name.isPresent()) {
                data.set(
                        "song_name",
                        IntentUtils.<String>writeSlot(entity_type.song_name.get()));
            }
            return data;
        }

        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        public searchMusic setSongName(Slot<String> song_name) {
            this.song_name = Optional.ofNullable(song_name);
            return this;
        }
    }

    /**
     * Same shape as searchMusic; it is a separate class so the two variants can be told apart by
     * type.
     */
    public static class playSpecificMusic implements EntityType {
        private Optional<Slot<String>> song_name = Optional.empty();

        public static playSpecificMusic read(JsonNode data) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            playSpecificMusic entity_type = new playSpecificMusic();
            if (data.has("song_name")) {
                entity_type.setSongName(IntentUtils
                        .<String>readSlot(data.get("song_name"), String.class));
            }
            return entity_type;
        }

        public static ObjectNode write(playSpecificMusic entity_type) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            if (entity_type.song_name.isPresent()) {
                data.set(
                        "song_name",
                        IntentUtils.<String>writeSlot(entity_type.song_name.get()));
            }
            return data;
        }

        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        public playSpecificMusic setSongName(Slot<String> song_name) {
            this.song_name = Optional.ofNullable(song_name);
            return this;
        }
    }

    /**
     * Variant whose single optional slot holds a PlaybackMode.PlayMode value.
     */
    public static class playMode implements EntityType {
        private Optional<Slot<PlaybackMode.PlayMode>> mode = Optional.empty();

        public static playMode read(JsonNode data) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            playMode entity_type = new playMode();
            if (data.has("mode")) {
                // The PlayMode class token is passed to readSlot so the slot value is produced in
                // that type rather than as a plain string.
                entity_type.setMode(IntentUtils
                        .<PlaybackMode.PlayMode>readSlot(data.get("mode"), PlaybackMode.PlayMode.class));
            }
            return entity_type;
        }

        public static ObjectNode write(playMode entity_type) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            if (entity_type.mode.isPresent()) {
                data.set(
                        "mode",
                        IntentUtils.<PlaybackMode.PlayMode>writeSlot(entity_type.mode.get()));
            }
            return data;
        }

        public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return this.mode;
        }

        public playMode setMode(Slot<PlaybackMode.PlayMode> mode) {
            this.mode = Optional.ofNullable(mode);
            return this;
        }
    }

    /**
     * Variant with no slots: read ignores its input and write always returns an empty object.
     */
    public static class radio implements EntityType {
        public static radio read(JsonNode data) {
            radio entity_type = new radio();
            return entity_type;
        }

        public static ObjectNode write(radio entity_type) {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            return data;
        }

    }

    /**
     * Variant with no slots; read ignores the node and write returns an empty object.
     */
    public static class playLocalMusic implements EntityType {
        public static playLocalMusic read(JsonNode data) {
            playLocalMusic entity_type = new playLocalMusic();
            return entity_type;
        }

        public static ObjectNode write(playLocalMusic entity_type) {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            return data;
        }

    }

    /**
     * Variant with no slots; read ignores the node and write returns an empty object.
     */
    public static class playCollection implements EntityType {
        public static playCollection read(JsonNode data) {
            playCollection entity_type = new playCollection();
            return entity_type;
        }

        public static ObjectNode write(playCollection entity_type) {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            return data;
        }

    }

    /**
     * Variant with one optional name slot, read only when the "name" key is present and written
     * only when the slot is set.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode data) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            page entity_type = new page();
            if (data.has("name")) {
                entity_type.setName(IntentUtils
                        .<String>readSlot(data.get("name"), String.class));
            }
            return entity_type;
        }

        public static ObjectNode write(page entity_type) throws
                IllegalAccessException,
                NoSuchMethodException,
                InvocationTargetException {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            if (entity_type.name.isPresent()) {
                data.set(
                        "name",
                        IntentUtils.<String>writeSlot(entity_type.name.get()));
            }
            return data;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }

    /**
     * Variant with no slots; read ignores the node and write returns an empty object.
     */
    public static class openRecentMusic implements EntityType {
        public static openRecentMusic read(JsonNode data) {
            openRecentMusic entity_type = new openRecentMusic();
            return entity_type;
        }

        public static ObjectNode write(openRecentMusic entity_type) {
            ObjectNode data = IntentUtils.objectMapper.createObjectNode();
            return data;
        }

    }

    /**
     * Returns the stored variant, which is null for an instance built with the no-argument
     * constructor and never given one.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    /**
     * Replaces only the variant; the package_name slot already set is kept.
     */
    @Required
    public KugouMusic setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public KugouMusic setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    /**
     * Leaves package_name null until setPackageName runs.
     */
    public KugouMusic(T entity_type) {
        this.entity_type = entity_type;
    }

    public KugouMusic(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }
    /**
     * Leaves both the variant and package_name null until the setters run.
     */
    public KugouMusic() {
    }

    /**
     * Builds the variant first and then fills package_name, so both come from the same JSON node.
     */
    public static KugouMusic read(JsonNode data, Optional<String> entityTypeName) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        KugouMusic entity = new KugouMusic<>(IntentUtils.readEntityType(
                data, "KugouMusic", entityTypeName));
        // Unlike the variant's optional slots, there is no has check here; when the key is
        // missing, data.get returns null and that null goes straight to readSlot.
        entity.setPackageName(IntentUtils
                .<String>readSlot(data.get("package_name"), String.class));
        return entity;
    }

    public static JsonNode write(KugouMusic entity) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode; any other node type would
        // throw ClassCastException, and the cast is what lets package_name be added to the same
        // object.
        ObjectNode data =  (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Added after the variant's keys, so a variant key also named package_name would be
        // replaced by this slot.
        data.set("package_name", IntentUtils.writeSlot(entity.package_name));
        return data;
    }
}
