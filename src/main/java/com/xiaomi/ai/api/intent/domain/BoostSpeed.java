/*
 * BoostSpeed intent with no slots: read ignores its arguments and returns a fresh instance, and
 * write always yields an empty JSON object, so no data survives a round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class BoostSpeed<T extends EntityType> extends IntentionEntity<T, general> {
    public static BoostSpeed read(JsonNode jsonNode, Optional<String> entityTypeName) {
        return new BoostSpeed<>();
    }
    
    public static JsonNode write(BoostSpeed entityType) {
        return IntentUtils.objectMapper.createObjectNode();
    }
    
    // This intent carries no entity type of its own, so it always reports "general".
    @Override
    public T entityType() {
        // A new general is made per call; the cast to T is unchecked.
        return (T) new general();
    }
}
