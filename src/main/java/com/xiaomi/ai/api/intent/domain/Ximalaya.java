/*
 * Converts a Ximalaya intent between JSON trees and objects. read resolves the entity type through
 * IntentUtils.readEntityType with the domain name Ximalaya, then reads the package_name slot into
 * the new instance. write serializes the entity type to an ObjectNode and adds package_name beside
 * its fields. The nested history and local entity types carry no fields, so they contribute
 * nothing of their own to the JSON.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Ximalaya<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public Ximalaya() {
    }

    public static Ximalaya read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The literal Ximalaya is passed as the domain name alongside the optional entity type
        // name. package_name is read with node.get, which yields null when the key is absent.
        Ximalaya ximalaya = new Ximalaya(IntentUtils.readEntityType(node, "Ximalaya", entityType));
        ximalaya.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return ximalaya;
    }

    public static JsonNode write(Ximalaya ximalaya)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast throws ClassCastException if writeEntityType returns anything but an object
        // node. package_name is then set on that same node.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(ximalaya.entity_type);
        objectNode.set("package_name", IntentUtils.writeSlot(ximalaya.package_name));
        return objectNode;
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
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public Ximalaya setEntityType(T entityType) {
        entity_type = entityType;
        return this;
    }

    @Required
    public Ximalaya setPackageName(Slot<String> packageName) {
        package_name = packageName;
        return this;
    }

    public Ximalaya(T entityType) {
        entity_type = entityType;
    }

    public Ximalaya(T entityType, Slot<String> packageName) {
        entity_type = entityType;
        package_name = packageName;
    }

    /**
     * Field-less entity type: read ignores the node, and write returns a new empty object each
     * time.
     */
    public static class history implements EntityType {
        public history() {
        }

        public static history read(JsonNode node) {
            return new history();
        }

        public static ObjectNode write(history entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    /**
     * Same as history: with no fields, read and write never consult the node or the instance.
     */
    public static class local implements EntityType {
        public local() {
        }

        public static local read(JsonNode node) {
            return new local();
        }

        public static ObjectNode write(local entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }
}
