/*
 * Bookmark intent with no slots: read ignores both the node and the type name and returns an empty
 * Bookmark, and write returns an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class Bookmark<T extends EntityType> extends IntentionEntity<T, general> {
    public static Bookmark read(JsonNode jsonNode, Optional<String> entityTypeName) {
        return new Bookmark<>();
    }
    
    public static JsonNode write(Bookmark entityType) {
        return IntentUtils.objectMapper.createObjectNode();
    }
    
    // This intent carries no entity type of its own, so it always reports "general".
    @Override
    public T entityType() {
        // The unchecked cast creates a new general on each call.
        return (T) new general();
    }
}
