/*
 * Represents a video-game entity with a required entity type and an optional name slot, converted
 * to and from Jackson JSON. read resolves the entity type under the key "VideoGame" and the rule,
 * then copies name when it is present. write starts from the entity type's JSON and adds name to
 * it. The nested strategy payload carries no data, while category carries a required name slot.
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

public class VideoGame<T extends EntityType> extends IntentionEntity<T, general> {
    public static class strategy implements EntityType {
        /**
         * The node is ignored, so any fields it holds are dropped, and write returns an empty
         * object.
         */
        public static strategy read(JsonNode node) {
            return new strategy();
        }

        public static ObjectNode write(strategy entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class category implements EntityType {
        @Required
        private Slot<String> name;

        public category(Slot<String> name) {
            this.name = name;
        }

        public category() {
        }

        public static category read(JsonNode node) throws
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            category entity = new category();
            // Unlike the outer optional name, this name is read without a has check, so a missing
            // key passes Jackson's null for absent fields on to readSlot.
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(category entity) throws
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("name", IntentUtils.writeSlot(entity.name));
            return node;
        }

        @Required
        public Slot<String> getName() {
            return this.name;
        }

        @Required
        public category setName(Slot<String> value) {
            this.name = value;
            return this;
        }

    }


    /**
     * This is separate from category's required name. It is optional and stays empty unless the
     * key is present or setName is called.
     */
    private Optional<Slot<String>> name = Optional.empty();
    @Required
    private T entity_type;

    public static VideoGame read(JsonNode node, Optional<String> rule) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        VideoGame entity = new VideoGame<>(IntentUtils.readEntityType(node, "VideoGame", rule));
        if (node.has("name")) {
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
        }
        return entity;
    }

    public static JsonNode write(VideoGame entity) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an ObjectNode. name is added afterwards and
        // replaces any name key from the type's JSON.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        if (entity.name.isPresent()) {
            node.set("name", IntentUtils.writeSlot((Slot) entity.name.get()));
        }
        return node;
    }

    /**
     * Leaves entity_type null until setEntityType or the one-argument constructor supplies it.
     */
    public VideoGame() {
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getName() {
        return this.name;
    }

    @Required
    public VideoGame setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    public VideoGame setName(Slot<String> value) {
        this.name = Optional.ofNullable(value);
        return this;
    }

    public VideoGame(T entityType) {
        this.entity_type = entityType;
    }

}
