/*
 * Models an intent entity that has no slots. `read` builds an empty instance without looking at
 * the node or the path segment, and `write` emits an empty JSON object, so a round trip keeps only
 * the class itself.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

public class PrivacyManagement<T extends EntityType> extends IntentionEntity<T,general> {


    public static PrivacyManagement read(JsonNode node, Optional<String> pathSeg) {
        PrivacyManagement entity = new PrivacyManagement();
        return entity;
    }

    public static JsonNode write(PrivacyManagement entity) {
        ObjectNode node = IntentUtils.objectMapper.createObjectNode();
        return node;
    }

    @Override
    public T entityType() {
        // Builds a new `general` on every call and casts it unchecked to `T`, because no entity
        // type field is stored.
        return (T) (new general());
    }
}
