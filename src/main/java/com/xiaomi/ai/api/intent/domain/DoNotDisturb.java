/*
 * Represents a do-not-disturb intent that keeps no slots or entity type. read discards its input,
 * and write always returns an empty object node.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class DoNotDisturb<T extends EntityType> extends IntentionEntity<T, general> {

    public static DoNotDisturb read(JsonNode jsonNode, Optional<String> entityTypeName) {
        return new DoNotDisturb<>();
    }

    public static JsonNode write(DoNotDisturb instance) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    /**
     * Each call builds a new general instance and casts it unchecked to T.
     */
    @Override
    public T entityType() {
        return (T) new general();
    }

}
