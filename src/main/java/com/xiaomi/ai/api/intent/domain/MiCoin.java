/*
 * An intent entity with no slots. read ignores the JSON and the optional name, write returns an
 * empty object, and the entity type is always general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class MiCoin<T extends EntityType> extends IntentionEntity<T, general> {
    public MiCoin() {
    }

    public static MiCoin read(JsonNode json, Optional<String> optionalName) {
        return new MiCoin();
    }

    @SuppressWarnings("unchecked")
    public static JsonNode write(MiCoin obj) {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        return json;
    }

    /**
     * Builds a new general instance on every call instead of storing one, cast to T without a type
     * check.
     */
    @Override
    public T entityType() {
        return (T)new general();
    }


}
