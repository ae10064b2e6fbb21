/*
 * Represents an intention that has no slots: read returns a fresh instance without looking at the
 * node, write returns an empty object, and entityType reports a new general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class ScreenPage<T extends EntityType> extends IntentionEntity<T, general> {
    public static ScreenPage read(JsonNode jsonNode, Optional<String> optional) {
        return new ScreenPage();
    }

    public static JsonNode write(ScreenPage screenPage) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        // The unchecked cast is erased at runtime and is not checked here.
        return (T) new general();
    }
}
