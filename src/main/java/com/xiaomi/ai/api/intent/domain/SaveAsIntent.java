/*
 * Represents an intention with no slots and a fixed general entity type: read ignores its node and
 * optional name and returns a new instance, and write returns a new empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class SaveAsIntent<T extends EntityType> extends IntentionEntity<T, general> {
    public static SaveAsIntent read(JsonNode jsonNode, Optional<String> optional) {
        return new SaveAsIntent();
    }

    public static JsonNode write(SaveAsIntent saveAsIntent) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        // Builds a new general on every call.
        return (T) new general();
    }
}
