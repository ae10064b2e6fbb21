/*
 * Intent with no slots and a fixed entity type: read ignores both the node and cls and returns a
 * fresh instance, and write always returns an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class CutIntent<T extends EntityType> extends IntentionEntity<T, general> {
    public CutIntent() {
        
    }

    /**
     * Builds a new general on every call and casts it unchecked to T, since no entity type is
     * stored.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public static CutIntent read(JsonNode node, Optional<String> cls) {
        CutIntent result =
            new CutIntent();
        return result;
    }

    public static JsonNode write(CutIntent value) {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        return node;
    }
}
