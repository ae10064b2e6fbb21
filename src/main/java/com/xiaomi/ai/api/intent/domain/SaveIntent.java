/*
 * Holds no state: read discards the JSON node and the Optional name, write always yields a fresh
 * empty object, and entityType answers a newly built general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class SaveIntent<T extends EntityType> extends IntentionEntity<T, general> {
    public static SaveIntent read(JsonNode jsonNode, Optional<String> optional) {
        return new SaveIntent();
    }

    public static JsonNode write(SaveIntent saveIntent) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
