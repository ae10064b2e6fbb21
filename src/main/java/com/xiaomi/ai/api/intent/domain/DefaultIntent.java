/*
 * Intent with no slots and a fixed entity type: read returns a fresh instance without looking at
 * the node or cls, and write always returns an empty JSON object, so every instance serializes the
 * same way.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DefaultIntent<T extends EntityType> extends IntentionEntity<T, general> {
    public DefaultIntent() {
        
    }

    /**
     * Creates a new general on every call, cast unchecked to T, since no entity type is stored.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public static DefaultIntent read(JsonNode node, Optional<String> cls) {
        DefaultIntent result =
            new DefaultIntent();
        return result;
    }

    public static JsonNode write(DefaultIntent value) {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        return node;
    }
}
