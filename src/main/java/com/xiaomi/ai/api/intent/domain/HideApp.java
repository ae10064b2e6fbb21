/*
 * Represents an app-hiding intent with no data: read ignores the node and the hint, write returns
 * a new empty object, and entityType() builds a fresh general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class HideApp<T extends EntityType> extends IntentionEntity<T, general> {

    public static HideApp read(JsonNode node, Optional<String> entityType) {
        HideApp entity = new HideApp();

        return entity;
    }

    public static JsonNode write(HideApp entity) {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();

        return node;
    }


    public HideApp() {
    }


    @Override
    public T entityType() {
        // The cast to T is unchecked, and each call returns a new general instance.
        return (T) new general();
    }

}
