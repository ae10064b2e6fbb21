/*
 * Represents a user login intent with no state: entityType builds a new general on each call, read
 * ignores its arguments, and write always yields an empty JSON object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * 意图：用户登录。
 */
public class UserLogin<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        // The unchecked cast always succeeds at runtime because of erasure, so a mismatch with T
        // fails only where a caller uses the result as T.
        return (T) new general();
    }

    public static UserLogin read(JsonNode data, Optional<String> path) {
        return new UserLogin();
    }

    public static JsonNode write(UserLogin value) {
        return IntentUtils.objectMapper.createObjectNode();
    }
}
