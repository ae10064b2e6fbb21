/*
 * Represents a cover-screen intent with no slots and a fixed entity type. read returns a new empty
 * instance whatever the node holds, write returns an empty JSON object, and entityType creates a
 * new general on each call, cast unchecked to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class CoverScreen<T extends EntityType> extends IntentionEntity<T, general> {

    public static CoverScreen read(JsonNode node, Optional<String> name) {
        return new CoverScreen();
    }

    public static JsonNode write(CoverScreen entity) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
