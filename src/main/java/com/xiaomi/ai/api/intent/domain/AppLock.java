/*
 * Represents an AppLock entity that carries no slots. Read ignores both its node and its entity
 * type argument and returns a new instance, while write returns a new empty JSON object on each
 * call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class AppLock<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Builds a new general on each call instead of keeping one in a field.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

    public static AppLock read(JsonNode node, Optional<String> entityType) {

        AppLock struct = new AppLock<>();

        return struct;
    }

    public static JsonNode write(AppLock struct) {

        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        return node;
    }

    public AppLock() {}
}
