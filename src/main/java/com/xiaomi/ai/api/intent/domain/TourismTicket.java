/*
 * Represents an intent that carries no data. read ignores its input and returns a new instance,
 * write returns an empty JSON object, and entityType() builds a fresh general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class TourismTicket<T extends EntityType> extends IntentionEntity<T, general> {

    public static TourismTicket read(
        JsonNode jsonNode,
        Optional<String> enumValue) {
        return new TourismTicket<>();
    }

    public static JsonNode write(
        TourismTicket value) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        // The cast is unchecked because T is erased, so it succeeds whatever T is. A caller
        // expecting another marker type gets a ClassCastException where it uses the result.
        return (T) new general();
    }
}
