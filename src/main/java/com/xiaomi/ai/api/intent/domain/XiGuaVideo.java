/*
 * Holds a required entity type and a required package-name slot and converts them to and from
 * JSON. read obtains the type from IntentUtils.readEntityType with the domain name and nlu, then
 * reads package_name with no presence check. write adds package_name to the object that
 * writeEntityType returns. A nested page type keeps an optional name slot that is read and written
 * only when present.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class XiGuaVideo<T extends EntityType> extends IntentionEntity<T, general> {
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    @Required
    public T getEntityType() {
        return entity_type;
    }

    @Required
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public XiGuaVideo setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    @Required
    public XiGuaVideo setPackageName(Slot<String> packageName) {
        this.package_name = packageName;
        return this;
    }

    public XiGuaVideo(T entity_type) {
        this.entity_type = entity_type;
    }

    public XiGuaVideo(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * Leaves both required fields null; write reads them without any check.
     */
    public XiGuaVideo() {
    }

    public static XiGuaVideo read(JsonNode root, Optional<String> nlu) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        XiGuaVideo entity = new XiGuaVideo(IntentUtils.readEntityType(root, "XiGuaVideo", nlu));
        // root.get yields null when package_name is absent, and that null is passed to readSlot
        // unchanged; the key is treated as always expected.
        entity.setPackageName(IntentUtils.readSlot(root.get("package_name"), java.lang.String.class));
        return entity;
    }

    public static JsonNode write(XiGuaVideo entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode root = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Always sets package_name, even if the slot was never set.
        root.set("package_name", IntentUtils.writeSlot(entity.package_name));
        return root;
    }

    /**
     * Works apart from the outer class, with its own read and write over an object that holds at
     * most a name key.
     */
    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> name) {
            // A null name becomes an empty Optional, so write leaves the key out.
            this.name = Optional.ofNullable(name);
            return this;
        }

        public static page read(JsonNode root) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            if (root.has("name")) {
                entity.setName(IntentUtils.readSlot(root.get("name"), java.lang.String.class));
            }
            return entity;
        }

        public static ObjectNode write(page entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                root.set("name", IntentUtils.writeSlot(entity.name.get()));
            }
            return root;
        }
    }
}
