/*
 * Intention entity whose only content is a required entity type. read hands the name "Table" and
 * the caller's default to IntentUtils.readEntityType, and write turns the stored type back into
 * JSON with writeEntityType, so the type object carries all the data. Unlike the slot-less
 * entities, entityType returns the stored field rather than a fresh general.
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

public class Table<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public Table() {
    }

    public static Table read(JsonNode json, Optional<String> defaultEntityType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new Table(IntentUtils.readEntityType(json, "Table", defaultEntityType));
    }

    public static JsonNode write(Table instance) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast expects writeEntityType to return an ObjectNode; entities with slots add their
        // keys onto this same node.
        ObjectNode json = (ObjectNode)IntentUtils.writeEntityType(instance.entity_type);
        return json;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public Table setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Used by read. The no-argument constructor leaves entity_type null until setEntityType is
     * called.
     */
    public Table(T entity_type) {
        this.entity_type = entity_type;
    }
}
