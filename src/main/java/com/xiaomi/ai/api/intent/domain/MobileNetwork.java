/*
 * Represents an intent with neither slots nor a stored entity type: read ignores the JSON and
 * entity_name, write produces an empty object, and entityType returns a newly built general cast
 * unchecked to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class MobileNetwork<T extends EntityType> extends IntentionEntity<T, general> {

    public static MobileNetwork read(JsonNode node, Optional<String> entity_name) {
        return new MobileNetwork();
    }

    public static JsonNode write(MobileNetwork entity) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
