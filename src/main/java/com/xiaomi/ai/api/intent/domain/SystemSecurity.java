/*
 * Marker intention entity with no slots. Its read method returns a bare instance whatever the JSON
 * holds, and its write method always produces an empty object, so serialising carries no data.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class SystemSecurity<T extends EntityType> extends IntentionEntity<T, general> {
    public SystemSecurity() {
    }

    /**
     * The arguments are ignored; the signature only lines up with the other entities' static read
     * methods.
     */
    public static SystemSecurity read(JsonNode json, Optional<String> defaultEntityType) {
        SystemSecurity instance = new SystemSecurity();
        return instance;
    }

    public static JsonNode write(SystemSecurity instance) {
        ObjectNode json = IntentUtils.objectMapper.createObjectNode();
        return json;
    }

    @Override
    public T entityType() {
        // Returns a fresh general each time, cast unchecked to T.
        return (T) new general();
    }
}
