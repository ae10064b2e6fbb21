/*
 * An intent with no slots at all: entityType() returns a new general instance cast to T, read
 * ignores both its JSON and type-name arguments, and write always returns an empty JSON object, so
 * only the class itself survives a write and read round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class LastQuery<T extends EntityType> extends IntentionEntity<T, general> {

    @Override
    public T entityType() {
        return (T) new general();
    }
    public LastQuery() {
    }

    public static LastQuery read(JsonNode data, Optional<String> entityTypeName) {
        LastQuery entity = new LastQuery();
        return entity;
    }

    public static JsonNode write(LastQuery entity) {
        ObjectNode data =  IntentUtils.objectMapper.createObjectNode();
        return data;
    }
}
