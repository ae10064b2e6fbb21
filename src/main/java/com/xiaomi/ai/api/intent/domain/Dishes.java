/*
 * Maps a dish intent between Jackson JSON and a typed object in which name is the one required
 * slot and tag_type is optional. read takes the entity type from IntentUtils.readEntityType, sets
 * name unconditionally and sets tag_type only when its key exists. write reverses this on the node
 * that IntentUtils.writeEntityType returns. The nested classes are field-less EntityType choices
 * for T: their read ignores the node and their write yields an empty object node.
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

public class Dishes<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * name is held as a bare Slot rather than an Optional, so it stays null until a constructor or
     * setName assigns it.
     */
    @Required
    private Slot<String> name;
    private Optional<Slot<String>> tag_type = Optional.empty();
    @Required
    private T entity_type;

    /**
     * Leaves both required fields null; fill them with setEntityType and setName before calling
     * write.
     */
    public Dishes() {}

    public Dishes(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The only constructor that fills both required fields at once.
     */
    public Dishes(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    public static Dishes read(JsonNode jsonNode, Optional<String> entityTypeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Dishes instance = new Dishes<>(IntentUtils.readEntityType(jsonNode, "Dishes", entityTypeName));
        // There is no has check here. If the key is absent, JsonNode.get returns null and that
        // null goes to readSlot, so what happens on a missing name depends on IntentUtils.
        instance.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
        if (jsonNode.has("tag_type")) {
            instance.setTagType(IntentUtils.readSlot(jsonNode.get("tag_type"), String.class));
        }
        return instance;
    }

    public static JsonNode write(Dishes instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(instance.entity_type);
        // name is always passed to writeSlot, even when it is null, because it is not wrapped in
        // an Optional; tag_type is added only when present.
        node.set("name", IntentUtils.writeSlot(instance.name));
        if (instance.tag_type.isPresent()) {
            node.set("tag_type", IntentUtils.writeSlot((Slot) instance.tag_type.get()));
        }
        return node;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getName() {
        return name;
    }

    public Optional<Slot<String>> getTagType() {
        return tag_type;
    }

    @Required
    public Dishes setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Unlike setTagType, this assigns the slot directly, so passing null makes name null rather
     * than an empty Optional.
     */
    @Required
    public Dishes setName(Slot<String> name) {
        this.name = name;
        return this;
    }

    public Dishes setTagType(Slot<String> slot) {
        tag_type = Optional.ofNullable(slot);
        return this;
    }

    /**
     * tag, style, prepareTime, practice, ingredient, forbidden, effect, cookTime and cookSkill all
     * follow this same pattern: read ignores its node and write returns an empty object node.
     */
    public static class tag implements com.xiaomi.ai.api.intent.EntityType {
        public static tag read(JsonNode jsonNode) {
            return new tag();
        }

        public static ObjectNode write(tag instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class style implements com.xiaomi.ai.api.intent.EntityType {
        public static style read(JsonNode jsonNode) {
            return new style();
        }

        public static ObjectNode write(style instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class prepareTime implements com.xiaomi.ai.api.intent.EntityType {
        public static prepareTime read(JsonNode jsonNode) {
            return new prepareTime();
        }

        public static ObjectNode write(prepareTime instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class practice implements com.xiaomi.ai.api.intent.EntityType {
        public static practice read(JsonNode jsonNode) {
            return new practice();
        }

        public static ObjectNode write(practice instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class ingredient implements com.xiaomi.ai.api.intent.EntityType {
        public static ingredient read(JsonNode jsonNode) {
            return new ingredient();
        }

        public static ObjectNode write(ingredient instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class forbidden implements com.xiaomi.ai.api.intent.EntityType {
        public static forbidden read(JsonNode jsonNode) {
            return new forbidden();
        }

        public static ObjectNode write(forbidden instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class effect implements com.xiaomi.ai.api.intent.EntityType {
        public static effect read(JsonNode jsonNode) {
            return new effect();
        }

        public static ObjectNode write(effect instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class cookTime implements com.xiaomi.ai.api.intent.EntityType {
        public static cookTime read(JsonNode jsonNode) {
            return new cookTime();
        }

        public static ObjectNode write(cookTime instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class cookSkill implements com.xiaomi.ai.api.intent.EntityType {
        public static cookSkill read(JsonNode jsonNode) {
            return new cookSkill();
        }

        public static ObjectNode write(cookSkill instance) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
