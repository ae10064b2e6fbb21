/*
 * Models a screen-projection intention whose whole content is its entity type. That type is one of
 * three nested marker types, privacyProtection, restScreen and smallWindow, and none of them holds
 * fields. read passes the node, under the name "ScreenProjection", to IntentUtils.readEntityType
 * and wraps the result. write hands the stored entity type to IntentUtils.writeEntityType and
 * returns its output unchanged.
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

public class ScreenProjection<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * Each marker's read ignores its node and each write returns a new empty object, so the chosen
     * type itself is the only information carried.
     */
    public static class privacyProtection implements EntityType {
        public static privacyProtection read(JsonNode jsonNode) {
            return new privacyProtection();
        }

        public static ObjectNode write(privacyProtection privacyprotection) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class restScreen implements EntityType {
        public static restScreen read(JsonNode jsonNode) {
            return new restScreen();
        }

        public static ObjectNode write(restScreen restscreen) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class smallWindow implements EntityType {
        public static smallWindow read(JsonNode jsonNode) {
            return new smallWindow();
        }

        public static ObjectNode write(smallWindow smallwindow) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * The no-arg constructor leaves entity_type null until setEntityType is called.
     */
    public ScreenProjection() {
    }

    public ScreenProjection(T entity_type) {
        this.entity_type = entity_type;
    }

    public static ScreenProjection read(JsonNode jsonNode, Optional<String> optional) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The optional name is passed through unchanged; this class does not inspect it.
        return new ScreenProjection(IntentUtils.readEntityType(jsonNode, "ScreenProjection", optional));
    }

    public static JsonNode write(ScreenProjection screenProjection) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The ObjectNode cast would throw ClassCastException if writeEntityType returned a node
        // that is not an object.
        return (ObjectNode) IntentUtils.writeEntityType(screenProjection.entity_type);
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
    public ScreenProjection setEntityType(T t) {
        // Replaces the entity type and returns this for chaining.
        this.entity_type = t;
        return this;
    }
}
