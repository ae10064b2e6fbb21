/*
 * Wraps only an entity type for a backup or reset intent: read resolves it through
 * IntentUtils.readEntityType with the name "BackupReset", and write serializes it back with no
 * slots added. The two nested classes are entity type variants with no fields that ignore their
 * input and write empty objects.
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

public class BackupReset<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public static BackupReset read(JsonNode node, Optional<String> subType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BackupReset entity = new BackupReset(IntentUtils.readEntityType(node, "BackupReset", subType));
        return entity;
    }

    public static JsonNode write(BackupReset entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns an object node for the stored type. Since no
        // slots follow, the output is exactly the entity type's serialized form.
        ObjectNode resultNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        return resultNode;
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public BackupReset setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public BackupReset(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null, so setEntityType must be called before write or entityType is used.
     */
    public BackupReset() {
    }

    public static class setting implements EntityType {
        public setting() {
        }

        public static setting read(JsonNode node) {
            setting entity = new setting();
            return entity;
        }

        public static ObjectNode write(setting entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }

    /**
     * Like setting, factoryReset holds no state; only the choice of class sets it apart.
     */
    public static class factoryReset implements EntityType {
        public factoryReset() {
        }

        public static factoryReset read(JsonNode node) {
            factoryReset entity = new factoryReset();
            return entity;
        }

        public static ObjectNode write(factoryReset entity) {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            return resultNode;
        }
    }
}
