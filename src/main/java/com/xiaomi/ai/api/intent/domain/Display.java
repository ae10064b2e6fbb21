/*
 * Stands for a display intent with no slots and no stored entity type. read ignores both of its
 * arguments, and write always returns an empty object node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class Display<T extends EntityType> extends IntentionEntity<T, general> {

    public static Display read(JsonNode jsonNode, Optional<String> entityTypeName) {
        return new Display<>();
    }

    public static JsonNode write(Display instance) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    /**
     * Builds a new general on each call and casts it unchecked to T.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

}
