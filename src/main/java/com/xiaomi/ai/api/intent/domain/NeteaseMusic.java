/*
 * Models a music-app intent whose JSON carries a required package_name slot beside an entity type
 * taken from the nested builtin types. read passes the node and slot name to
 * IntentUtils.readEntityType, builds the instance from the result and then sets package_name.
 * write starts from the node that writeEntityType returns for the entity type and adds
 * package_name. The nested types convert their own optional fields through static read/write pairs
 * that touch a key only when it is present.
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
 * T selects the nested entity type held in entity_type, while the second IntentionEntity type
 * argument is fixed to general.
 */
public class NeteaseMusic<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Builtin Entity Type: playMode
     */
    public static class playMode implements EntityType {
        /**
         * Holds a PlaybackMode.PlayMode slot under the JSON key mode; it stays empty until read
         * sees that key or setMode is called.
         */
        private Optional<Slot<PlaybackMode.PlayMode>> mode = Optional.empty();

        /**
         * 模式
         */
        public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
            return this.mode;
        }

        /**
         * 模式
         */
        public playMode setMode(Slot<PlaybackMode.PlayMode> newValue) {
            this.mode = Optional.ofNullable(newValue);
            return this;
        }

        /**
         * Reads only the mode key, so an object without it yields an instance whose getMode() is
         * empty.
         */
        public static playMode read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            playMode instance = new playMode();
            if (jsonNode.has("mode")) {
                instance.setMode(IntentUtils.readSlot(jsonNode.get("mode"), PlaybackMode.PlayMode.class));
            }
            return instance;
        }

        /**
         * Omits mode while it is empty, so read followed by write turns {} into {}.
         */
        public static ObjectNode write(playMode instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.mode.isPresent()) {
                node.set("mode", IntentUtils.writeSlot(instance.mode.get()));
            }
            return node;
        }
    }

    /**
     * Builtin Entity Type: openRecentMusic
     */
    public static class openRecentMusic implements EntityType {
        /**
         * A marker type with no fields: read ignores the node and write always yields an empty
         * object.
         */
        public static openRecentMusic read(JsonNode jsonNode) {
            return new openRecentMusic();
        }

        public static ObjectNode write(openRecentMusic instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: playLocalMusic
     */
    public static class playLocalMusic implements EntityType {
        public static playLocalMusic read(JsonNode jsonNode) {
            return new playLocalMusic();
        }

        public static ObjectNode write(playLocalMusic instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: radio
     */
    public static class radio implements EntityType {
        public static radio read(JsonNode jsonNode) {
            return new radio();
        }

        public static ObjectNode write(radio instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Builtin Entity Type: playSpecificMusic
     */
    public static class playSpecificMusic implements EntityType {
        /**
         * Uses the same JSON key and String slot type as searchMusic, so the two types read and
         * write song_name identically.
         */
        private Optional<Slot<String>> song_name = Optional.empty();

        /**
         * 具体的音乐名称
         */
        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        /**
         * 具体的音乐名称
         */
        public playSpecificMusic setSongName(Slot<String> newValue) {
            this.song_name = Optional.ofNullable(newValue);
            return this;
        }

        public static playSpecificMusic read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            playSpecificMusic instance = new playSpecificMusic();
            // The has() guard leaves song_name empty for input without that key, rather than
            // handing a missing node to readSlot.
            if (jsonNode.has("song_name")) {
                instance.setSongName(IntentUtils.readSlot(jsonNode.get("song_name"), String.class));
            }
            return instance;
        }

        public static ObjectNode write(playSpecificMusic instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.song_name.isPresent()) {
                node.set("song_name", IntentUtils.writeSlot(instance.song_name.get()));
            }
            return node;
        }
    }

    /**
     * Builtin Entity Type: page
     */
    public static class page implements EntityType {
        /**
         * Page name kept as a plain String slot under the JSON key name.
         */
        private Optional<Slot<String>> name = Optional.empty();

        /**
         * Page Name
         */
        public Optional<Slot<String>> getName() {
            return this.name;
        }

        /**
         * Page Name
         */
        public page setName(Slot<String> newValue) {
            this.name = Optional.ofNullable(newValue);
            return this;
        }

        public static page read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            page instance = new page();
            if (jsonNode.has("name")) {
                instance.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            }
            return instance;
        }

        public static ObjectNode write(page instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.name.isPresent()) {
                node.set("name", IntentUtils.writeSlot(instance.name.get()));
            }
            return node;
        }
    }

    /**
     * Builtin Entity Type: playCollection
     */
    public static class playCollection implements EntityType {
        /**
         * Like openRecentMusic, this type carries no state, so conversion ignores the node and
         * emits {}.
         */
        public static playCollection read(JsonNode jsonNode) {
            return new playCollection();
        }

        public static ObjectNode write(playCollection instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }


    /**
     * Builtin Entity Type: searchMusic
     */
    public static class searchMusic implements EntityType {
        /**
         * Same shape as playSpecificMusic: one optional String slot under the key song_name.
         */
        private Optional<Slot<String>> song_name = Optional.empty();

        /**
         * 具体的音乐名称
         */
        public Optional<Slot<String>> getSongName() {
            return this.song_name;
        }

        /**
         * 具体的音乐名称
         */
        public searchMusic setSongName(Slot<String> newValue) {
            this.song_name = Optional.ofNullable(newValue);
            return this;
        }

        public static searchMusic read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            searchMusic instance = new searchMusic();
            if (jsonNode.has("song_name")) {
                instance.setSongName(IntentUtils.readSlot(jsonNode.get("song_name"), String.class));
            }
            return instance;
        }

        public static ObjectNode write(searchMusic instance) throws IllegalAccessException, NoSuchMethodException,
                InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            if (instance.song_name.isPresent()) {
                node.set("song_name", IntentUtils.writeSlot(instance.song_name.get()));
            }
            return node;
        }
    }

    /**
     * Required, and stored as a bare Slot rather than an Optional, so it is null until a
     * constructor or setPackageName assigns it.
     */
    @Required
    private Slot<String> package_name;

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public NeteaseMusic setPackageName(Slot<String> newValue) {
        this.package_name = newValue;
        return this;
    }

    /**
     * Chosen from the nested types; read obtains it through IntentUtils.readEntityType and write
     * serializes it before package_name.
     */
    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * Overrides the IntentionEntity accessor and returns the same field as getEntityType.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public NeteaseMusic setEntityType(T newValue) {
        this.entity_type = newValue;
        return this;
    }

    /**
     * Leaves both required fields null.
     */
    public NeteaseMusic() {
    }

    public NeteaseMusic(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * Sets both required fields at once, which gives the same state read builds.
     */
    public NeteaseMusic(T entityType, Slot<String> packageName) {
        this.entity_type = entityType;
        this.package_name = packageName;
    }

    /**
     * Apart from the node passed to readEntityType, only package_name is read here, and the entity
     * type is resolved before package_name because the constructor needs it.
     */
    public static NeteaseMusic read(JsonNode jsonNode, Optional<String> slotName) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        NeteaseMusic builtinEntity = new NeteaseMusic(
                IntentUtils.readEntityType(jsonNode, "NeteaseMusic", slotName));
        // Called without a has() check: a missing package_name key makes Jackson's get return
        // null, which is passed on to readSlot unchanged.
        builtinEntity.setPackageName(
                IntentUtils.readSlot(jsonNode.get("package_name"), String.class));
        return builtinEntity;
    }

    public static JsonNode write(NeteaseMusic builtinEntity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The cast lets package_name be added to the entity-type node, and it throws
        // ClassCastException if writeEntityType returns anything other than an ObjectNode.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(builtinEntity.entity_type);
        // Written with no presence check, mirroring read; unlike NavigationV2, no optional keys
        // follow.
        node.set("package_name", IntentUtils.writeSlot(builtinEntity.package_name));
        return node;
    }
}
