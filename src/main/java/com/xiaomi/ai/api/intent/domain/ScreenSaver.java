/*
 * Holds no data: read returns a fresh instance without reading the node, write returns an empty
 * object, and entityType builds a new general every time.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class ScreenSaver<T extends EntityType> extends IntentionEntity<T, general> {
    public static ScreenSaver read(JsonNode jsonNode, Optional<String> optional) {
        return new ScreenSaver();
    }

    public static JsonNode write(ScreenSaver screenSaver) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        // Distinct calls return distinct general objects.
        return (T) new general();
    }
}
