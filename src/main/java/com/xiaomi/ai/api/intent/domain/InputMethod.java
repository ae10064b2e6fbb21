/*
 * Input-method entity with no slots: read ignores both arguments and returns a bare instance,
 * write always yields an empty JSON object, and entityType makes a new general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

// 输入法
public class InputMethod<T extends EntityType> extends IntentionEntity<T, general> {
    public static InputMethod read(JsonNode node, Optional<String> entityType) {
        return new InputMethod();
    }

    public static JsonNode write(InputMethod obj) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        return (T) new general();
    }

}
