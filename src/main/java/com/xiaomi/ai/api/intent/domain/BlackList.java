/*
 * Slot-less blacklist intent entity. read discards its node and pattern and returns a new
 * instance, write yields an empty object node, and entityType creates a new general each time and
 * casts it to T without a check.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class BlackList<T extends EntityType> extends IntentionEntity<T, general> {
    public static BlackList read(JsonNode node, Optional<String> pattern) {
        return new BlackList();
    }

    public static JsonNode write(BlackList blackList) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
