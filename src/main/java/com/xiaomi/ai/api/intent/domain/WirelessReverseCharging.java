/*
 * Carries only a required entity type and converts it to and from JSON through IntentUtils. read
 * passes the domain name and nlu to readEntityType and stores the result, and write returns the
 * object that writeEntityType builds for that type with nothing added. A nested setting type has
 * no fields and converts to an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class WirelessReverseCharging<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    private T entity_type;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public WirelessReverseCharging setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public WirelessReverseCharging(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null until setEntityType runs; entityType and write then see that null.
     */
    public WirelessReverseCharging() {
    }

    public static WirelessReverseCharging read(JsonNode root, Optional<String> nlu) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        WirelessReverseCharging entity = new WirelessReverseCharging(IntentUtils.readEntityType(root, "WirelessReverseCharging", nlu));
        return entity;
    }

    public static JsonNode write(WirelessReverseCharging entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast to ObjectNode has no effect on the output here, as no keys are added.
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return root;
    }

    public static class setting implements EntityType {
        /**
         * Ignores root entirely, since the type has nothing to read.
         */
        public static setting read(JsonNode root) {
            setting entity = new setting();
            return entity;
        }

        public static ObjectNode write(setting entity) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }
}
