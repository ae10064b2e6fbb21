/*
 * Models a plan request that carries only its entity type and no slots. read passes the node, the
 * name "Plan" and valueName to IntentUtils.readEntityType and wraps the result. write returns
 * writeEntityType's output unchanged apart from the cast.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Plan<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Plan setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public Plan() {
    }

    public Plan(T entity_type) {
        this.entity_type = entity_type;
    }

    public static Plan read(JsonNode node, Optional<String> valueName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Plan ret = new Plan(
                IntentUtils.readEntityType(node, "Plan", valueName)
        );
        return ret;
    }

    public static JsonNode write(Plan value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Throws ClassCastException if writeEntityType returns a JsonNode that is not an
        // ObjectNode.
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
        return node;
    }

}
