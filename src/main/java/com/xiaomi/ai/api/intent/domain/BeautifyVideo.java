/*
 * Represents a video-beautify intent that carries no slots. read ignores both the node and the
 * pattern, write always returns an empty JSON object, and entityType builds a fresh general on
 * every call, cast unchecked to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class BeautifyVideo<T extends EntityType> extends IntentionEntity<T, general> {
    public static BeautifyVideo read(JsonNode node, Optional<String> pattern) {
        return new BeautifyVideo();
    }

    public static JsonNode write(BeautifyVideo beautifyVideo) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
