/*
 * Stands for an intent with no slots and no stored entity type: read ignores both its arguments,
 * write always yields an empty JSON object, and entityType builds a new general on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class MinimalMode<T extends EntityType> extends IntentionEntity<T, general> {

    public static MinimalMode read(JsonNode node, Optional<String> entity_name) {
        return new MinimalMode();
    }

    public static JsonNode write(MinimalMode entity) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
