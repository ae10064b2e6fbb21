/*
 * Marks an hourly time-report intent that carries no slots: read ignores its input, write returns
 * an empty JSON object, and entityType builds a new general on each call and casts it to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * 关于整点报时的意图 <br/>
 */
public class ReportPunctually<T extends EntityType> extends IntentionEntity<T, general>{
    static public ReportPunctually read(JsonNode data, Optional<String> entityName){
        return new ReportPunctually();
    }

    static public JsonNode write(ReportPunctually entity){
        return IntentUtils.objectMapper.createObjectNode();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T entityType() {
        return (T) new general();
    }
}
