/*
 * Represents an earthquake-warning intent that carries no data. read discards input and type,
 * write returns an empty object, and entityType returns a new general instance cast to T on every
 * call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 地震预警
 */

public class EarthquakeWarning<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {

    public static EarthquakeWarning read(JsonNode input, Optional<String> type) {
        EarthquakeWarning ret = new EarthquakeWarning();

        return ret;
    }

    public static JsonNode write(EarthquakeWarning input) {
        ObjectNode result = IntentUtils.objectMapper.createObjectNode();

        return result;
    }

    @Override
    public T entityType() {
        // The cast is unchecked because of erasure, so a caller expecting a different T only fails
        // where the value is used.
        return (T) new general();
    }

}
