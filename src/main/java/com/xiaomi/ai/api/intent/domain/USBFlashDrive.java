/*
 * Wraps one entity type value for the USB flash drive intent and converts it to and from JSON
 * through IntentUtils. read passes the whole JSON node, the literal name "USBFlashDrive" and the
 * optional path to IntentUtils.readEntityType, then stores the result. write passes the stored
 * value back to IntentUtils.writeEntityType. The nested installation type carries no data.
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

/**
 * 意图：USB闪存驱动器。
 */
public class USBFlashDrive<T extends EntityType> extends IntentionEntity<T, general> {
    public static class installation implements EntityType {
        /**
         * The node is never read, so any input, null included, yields a new installation.
         */
        public static installation read(JsonNode node) {
            return new installation();
        }

        /**
         * value is unused, so write(null) also returns an empty object node.
         */
        public static ObjectNode write(installation value) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Stays null after the no-argument constructor until setEntityType or the one-argument
     * constructor supplies it.
     */
    @Required
    private T entity_type;

    public USBFlashDrive() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public USBFlashDrive setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public USBFlashDrive(T entity_type) {
        this.entity_type = entity_type;
    }

    public static USBFlashDrive read(JsonNode data, Optional<String> path) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Whatever readEntityType returns, null included, becomes entity_type without a check.
        return new USBFlashDrive<>(IntentUtils.readEntityType(data, "USBFlashDrive", path));
    }

    public static JsonNode write(USBFlashDrive value) throws
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // A null value throws NullPointerException, and the cast throws ClassCastException if the
        // returned node is not an ObjectNode.
        return (ObjectNode) IntentUtils.writeEntityType(value.entity_type);
    }
}
