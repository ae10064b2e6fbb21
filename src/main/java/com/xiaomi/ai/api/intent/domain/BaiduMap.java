/*
 * Combines an entity type with a required package_name slot, and defines a nested page entity
 * type, converting both to and from Jackson trees. read resolves the entity type first, then reads
 * package_name unconditionally; write adds package_name on top of the serialized entity type. The
 * nested page class has one optional name slot that is read and written only when present.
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

public class BaiduMap<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public static BaiduMap read(JsonNode node, Optional<String> subType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BaiduMap entity = new BaiduMap(IntentUtils.readEntityType(node, "BaiduMap", subType));
        // Unlike the optional slots, this read has no has check, so when the key is missing,
        // node.get returns null and that null is what IntentUtils.readSlot receives.
        entity.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return entity;
    }

    public static JsonNode write(BaiduMap entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode resultNode = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        // Written unconditionally, so package_name must be set, through the two-argument
        // constructor or setPackageName, before write.
        resultNode.set("package_name", IntentUtils.writeSlot(entity.package_name));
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
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    @Required
    public BaiduMap setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public BaiduMap setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    public BaiduMap(T entity_type) {
        this.entity_type = entity_type;
    }

    public BaiduMap(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    /**
     * Leaves both required fields null; set them with the setters before calling write.
     */
    public BaiduMap() {
    }

    public static class page implements EntityType {
        private Optional<Slot<String>> name = Optional.empty();

        /**
         * Reads only the name key; any other keys in the node are ignored.
         */
        public static page read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(page entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                // No raw cast is needed here because page is not generic, so name.get() already
                // has the type Slot<String>.
                resultNode.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return resultNode;
        }

        public Optional<Slot<String>> getName() {
            return this.name;
        }

        public page setName(Slot<String> name) {
            this.name = Optional.ofNullable(name);
            return this;
        }
    }
}
