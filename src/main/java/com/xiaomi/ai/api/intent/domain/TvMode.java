/*
 * Models an intent with no slots and no entity data: read ignores its input, write emits an empty
 * object, and entityType reports a general instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class TvMode<T extends EntityType> extends IntentionEntity<T, general> {
    public static TvMode read(JsonNode __params__, Optional<String> __entity_type__) {
        return new TvMode();
    }

    public static JsonNode write(TvMode __obj__) {
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    public T entityType() {
        // A new general is created on each call and cast unchecked to T.
        return (T) new general();
    }
}
