/*
 * A slotless intent entity: read discards the node and entity_name and returns a new instance,
 * write returns an empty JSON object, and entityType creates a fresh general each time.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class MiuiLab<T extends EntityType> extends IntentionEntity<T, general> {

    public static MiuiLab read(JsonNode node, Optional<String> entity_name) {
        return new MiuiLab();
    }

    public static JsonNode write(MiuiLab entity) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
