/*
 * Holds nothing but an entity type: read obtains it through IntentUtils, and write returns the
 * node that entity type writes with no keys added. The nested iot type is a field-less entity type
 * whose JSON is an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class MockIntent<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    public MockIntent() {
    }

    public MockIntent(T entity_type) {
        this.entity_type = entity_type;
    }

    public static MockIntent read(JsonNode node, Optional<String> entity_name)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new MockIntent(IntentUtils.readEntityType(node, "MockIntent", entity_name));
    }

    public static JsonNode write(MockIntent entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast makes a non-ObjectNode result from writeEntityType fail here with a
        // ClassCastException, even though the declared return type is JsonNode.
        return (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public MockIntent setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }


    /**
     * read ignores its node and write returns a new empty object, so iot round-trips as an empty
     * JSON object.
     */
    public static class iot implements EntityType {
        public static iot read(JsonNode node) {
            return new iot();
        }

        public static ObjectNode write(iot entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

}
