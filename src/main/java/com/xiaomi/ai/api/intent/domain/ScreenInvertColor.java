/*
 * Carries nothing beyond its type: read ignores both arguments and returns a new instance, write
 * returns an empty object node, and entityType creates a general each time it is called.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class ScreenInvertColor<T extends EntityType> extends IntentionEntity<T, general> {
    public static ScreenInvertColor read(JsonNode jsonNode, Optional<String> optional) {
        return new ScreenInvertColor();
    }

    public static JsonNode write(ScreenInvertColor screenInvertColor) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        // A new general is made per call, so repeated calls return distinct objects.
        return (T) new general();
    }
}
