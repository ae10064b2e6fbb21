package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * Data-free intent entity: read returns a new Baike whatever the node or subType, write returns an
 * empty object node, and entityType answers with a newly created general instance on each call.
 */
public class Baike<T extends EntityType> extends IntentionEntity<T, general> {
    public static Baike read(JsonNode json, Optional<String> subType) {
        return new Baike();
    }

    public static JsonNode write(Baike entity) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
