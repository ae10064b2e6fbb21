/*
 * Represents an elder-mode intent with no slots. read ignores input and type and returns a new
 * instance, write yields an empty object, and entityType creates a fresh general each time instead
 * of storing one.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class ElderMode<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    public static ElderMode read(JsonNode input, Optional<String> type) {
        ElderMode ret = new ElderMode();

        return ret;
    }

    public static JsonNode write(ElderMode input) {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();

        return result;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

}
