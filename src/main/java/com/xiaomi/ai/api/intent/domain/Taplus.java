/*
 * Marker intention entity with no slots. read returns an empty instance regardless of input, and
 * write returns an empty JSON object, so serialising carries no data. Its entity type is a new
 * general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Taplus<T extends EntityType> extends IntentionEntity<T, general> {
    public Taplus() {
    }

    /**
     * The JSON and the default type name are both ignored.
     */
    public static Taplus read(JsonNode json, Optional<String> defaultEntityType) {
        Taplus instance = new Taplus();
        return instance;
    }

    public static JsonNode write(Taplus instance) {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        return json;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
