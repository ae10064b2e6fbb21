/*
 * Models an intent entity with no slots of its own, only an entity-type object, so its JSON form
 * is exactly what IntentUtils.writeEntityType produces for that type. read passes the class name
 * "IconArragement" and the caller's optional type name to readEntityType. The two nested types are
 * empty markers: read ignores the node and write returns an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

@SuppressWarnings({"WeakerAccess", "NullableProblems"})
public class IconArragement<T extends EntityType> extends IntentionEntity<T, general> {
    // Only the entity type is read from node; any other keys are ignored.
    @SuppressWarnings("unchecked")
    public static IconArragement read(JsonNode node, Optional<String> entityType) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        IconArragement entity = new IconArragement(IntentUtils.readEntityType(node,
                "IconArragement", entityType));
        return entity;
    }

    @SuppressWarnings({"WeakerAccess", "unchecked"})
    public static JsonNode write(IconArragement entity) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Returned as is, since there are no slots to add; entity_type must be set first.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return node;
    }

    public IconArragement(T entity_type) {
        this.entity_type = entity_type;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    private T entity_type;

    // Empty marker entity type: any input reads as the same valueless instance and writes as an
    // empty object.
    public static class currentScreen implements EntityType {
        public static currentScreen read(JsonNode node) {
            return new currentScreen();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(currentScreen entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public currentScreen() {
        }
    }

    public static class auto implements EntityType {
        public static auto read(JsonNode node) {
            return new auto();
        }

        @SuppressWarnings("WeakerAccess")
        public static ObjectNode write(auto entity) {
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            return node;
        }

        public auto() {
        }
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    // Leaves entity_type null; call setEntityType before write.
    public IconArragement() {
    }

    @Required
    public IconArragement setEntityType(T newEntityType) {
        entity_type = newEntityType;
        return this;
    }
}
