/*
 * Represents an entity with no fields: read ignores both the JSON and the nlu string and returns a
 * blank instance, write returns an empty object, and entityType builds a fresh general on every
 * call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class Window<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        return (T) new general();
    }


    public static Window read(JsonNode root, Optional<String> nlu) {
        Window entity = new Window();
        return entity;
    }

    public static JsonNode write(Window entity) {
        JsonNode root = IntentUtils.objectMapper.createObjectNode();
        return root;
    }
}
