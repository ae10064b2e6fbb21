/*
 * Models an entity with no data: read discards the JSON and the nlu string and returns a new blank
 * instance, write yields an empty object node, and entityType returns a newly built general each
 * time.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class WorkCard<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        return (T) new general();
    }


    public static WorkCard read(JsonNode root, Optional<String> nlu) {
        WorkCard entity = new WorkCard();
        return entity;
    }

    public static JsonNode write(WorkCard entity) {
        JsonNode root = IntentUtils.objectMapper.createObjectNode();
        return root;
    }
}
