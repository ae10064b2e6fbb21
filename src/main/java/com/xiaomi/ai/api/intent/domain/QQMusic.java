/*
 * Maps a QQMusic intent between Jackson JSON trees and Java objects. The outer class pairs an
 * entity type object with a required package_name slot, and each nested static class is one entity
 * type with its own read and write. The outer read builds the entity type through
 * IntentUtils.readEntityType and then reads package_name. The outer write starts from the node
 * IntentUtils.writeEntityType returns and adds package_name to it, so the entity's fields and
 * package_name end up in one JSON object. Every slot passes through IntentUtils.readSlot and
 * writeSlot.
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

/**
 * T is the concrete entity type, and entity_type holds the instance whose JSON fields are written
 * beside package_name.
 */
public class QQMusic<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public QQMusic() {
    }

    /**
     * Reads the entity type first, passing the fixed name "QQMusic" and the caller's optional type
     * to IntentUtils.readEntityType, then reads package_name without checking for the key, whereas
     * the nested types read a slot only when source has its key.
     */
    public static QQMusic read(final JsonNode source, final Optional<String> type) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final QQMusic rst = new QQMusic(IntentUtils.readEntityType(source, "QQMusic", type));
        final JsonNode node2 = source.get("package_name");
        final Slot<String> slot2 = IntentUtils.readSlot(node2, String.class);
        rst.setPackageName(slot2);
        return rst;
    }

    public static JsonNode write(final QQMusic source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast needs IntentUtils.writeEntityType to return an ObjectNode; package_name is then
        // set on that same node, so an entity field with the same key would be replaced by it.
        final ObjectNode rst = (ObjectNode) IntentUtils.writeEntityType(source.entity_type);
        final Slot<String> slot = source.package_name;
        final JsonNode node2 = IntentUtils.writeSlot(slot);
        rst.set("package_name", node2);
        return rst;
    }

    /**
     * Returns the same stored instance as getEntityType, which stays null after the no-argument
     * constructor until setEntityType is called.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public QQMusic setEntityType(final T e) {
        this.entity_type = e;
        return this;
    }

    @Required
    public QQMusic setPackageName(final Slot<String> s) {
        this.package_name = s;
        return this;
    }

    /**
     * Leaves package_name null; read uses this constructor and sets the slot right after.
     */
    public QQMusic(final T e) {
        this.entity_type = e;
    }

    public QQMusic(final T e, final Slot<String> s) {
        this.entity_type = e;
        this.package_name = s;
    }

    /**
     * Entity type with one optional field, song_name: read fills it only when source has a
     * song_name key, and write emits it only when present, so an unset song round-trips as an
     * object without that key.
     */
    public static class searchMusic implements EntityType {
        private Optional<Slot<String>> song_name;

        public static searchMusic read(final JsonNode source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final searchMusic rst = new searchMusic();
            if (source.has("song_name")) {
                final JsonNode node1 = source.get("song_name");
                final Slot<String> slot1 = IntentUtils.readSlot(node1, String.class);
                rst.setSongName(slot1);
            }
            return rst;
        }

        public static ObjectNode write(final searchMusic source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // A fresh node from the shared objectMapper, so the output holds song_name at most; an
            // instance with no song writes {}.
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            if (source.song_name.isPresent()) {
                final Slot<String> slot = source.song_name.get();
                final JsonNode node1 = IntentUtils.writeSlot(slot);
                rst.set("song_name", node1);
            }
            return rst;
        }

        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        public searchMusic setSongName(final Slot<String> s) {
            // Wrapping with ofNullable keeps the field an Optional rather than a bare slot, which
            // write relies on when it calls isPresent.
            this.song_name = Optional.ofNullable(s);
            return this;
        }

        /**
         * Starts empty so a fresh instance writes without song_name and getSongName returns an
         * empty Optional.
         */
        public searchMusic() {
            this.song_name = Optional.empty();
        }
    }

    /**
     * Entity type with no fields: read ignores source and write returns a new empty object.
     */
    public static class radio implements EntityType {
        public static radio read(final JsonNode source) {
            final radio rst = new radio();
            return rst;
        }

        public static ObjectNode write(final radio source) {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            return rst;
        }
    }

    /**
     * Holds an optional song_name read and written the same way as in searchMusic.
     */
    public static class playSpecificMusic implements EntityType {
        private Optional<Slot<String>> song_name;

        public static playSpecificMusic read(final JsonNode source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final playSpecificMusic rst = new playSpecificMusic();
            if (source.has("song_name")) {
                final JsonNode node1 = source.get("song_name");
                final Slot<String> slot1 = IntentUtils.readSlot(node1, String.class);
                rst.setSongName(slot1);
            }
            return rst;
        }

        public static ObjectNode write(final playSpecificMusic source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            if (source.song_name.isPresent()) {
                final Slot<String> slot = source.song_name.get();
                final JsonNode node1 = IntentUtils.writeSlot(slot);
                rst.set("song_name", node1);
            }
            return rst;
        }

        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        public playSpecificMusic setSongName(final Slot<String> s) {
            this.song_name = Optional.ofNullable(s);
            return this;
        }

        public playSpecificMusic() {
            this.song_name = Optional.empty();
        }
    }

    /**
     * Holds an optional mode slot whose value type is PlaybackMode.PlayMode.
     */
    public static class playMode implements EntityType {
        private Optional<Slot<PlaybackMode.PlayMode>> mode;

        public static playMode read(final JsonNode source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final playMode rst = new playMode();
            if (source.has("mode")) {
                final JsonNode node1 = source.get("mode");
                // Passes PlaybackMode.PlayMode.class to IntentUtils.readSlot as the slot's value
                // type, where the other slots here pass String.class.
                final Slot<PlaybackMode.PlayMode> slot1 = IntentUtils.readSlot(node1, PlaybackMode.PlayMode.class);
                rst.setMode(slot1);
            }
            return rst;
        }

        public static ObjectNode write(final playMode source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            if (source.mode.isPresent()) {
                final Slot<PlaybackMode.PlayMode> slot = source.mode.get();
                final JsonNode node1 = IntentUtils.writeSlot(slot);
                rst.set("mode", node1);
            }
            return rst;
        }

        public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return this.mode;
        }

        public playMode setMode(final Slot<PlaybackMode.PlayMode> s) {
            this.mode = Optional.ofNullable(s);
            return this;
        }

        public playMode() {
            this.mode = Optional.empty();
        }
    }

    /**
     * Field-less entity type; read ignores source and write returns an empty object.
     */
    public static class playLocalMusic implements EntityType {
        public static playLocalMusic read(final JsonNode source) {
            final playLocalMusic rst = new playLocalMusic();
            return rst;
        }

        public static ObjectNode write(final playLocalMusic source) {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            return rst;
        }
    }

    /**
     * Field-less entity type; read ignores source and write returns an empty object.
     */
    public static class playCollection implements EntityType {
        public static playCollection read(final JsonNode source) {
            final playCollection rst = new playCollection();
            return rst;
        }

        public static ObjectNode write(final playCollection source) {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            return rst;
        }
    }

    /**
     * Holds an optional name slot, read only when source has a name key and written only when
     * present.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name;

        public static page read(final JsonNode source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            final page rst = new page();
            if (source.has("name")) {
                final JsonNode node1 = source.get("name");
                final Slot<String> slot1 = IntentUtils.readSlot(node1, String.class);
                rst.setName(slot1);
            }
            return rst;
        }

        public static ObjectNode write(final page source) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            if (source.name.isPresent()) {
                final Slot<String> slot = source.name.get();
                final JsonNode node1 = IntentUtils.writeSlot(slot);
                rst.set("name", node1);
            }
            return rst;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(final Slot<String> s) {
            this.name = Optional.ofNullable(s);
            return this;
        }

        public page() {
            this.name = Optional.empty();
        }
    }

    /**
     * Field-less entity type; read ignores source and write returns an empty object.
     */
    public static class openRecentMusic implements EntityType {
        public static openRecentMusic read(final JsonNode source) {
            final openRecentMusic rst = new openRecentMusic();
            return rst;
        }

        public static ObjectNode write(final openRecentMusic source) {
            ObjectNode rst = IntentUtils.objectMapper.createObjectNode();
            return rst;
        }
    }
}
