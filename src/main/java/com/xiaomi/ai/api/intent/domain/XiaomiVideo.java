/*
 * Converts a video intent between Jackson JSON trees and typed objects. The static read first
 * resolves the entity type through IntentUtils.readEntityType, passing the literal domain name and
 * the optional type name, builds the instance with it, and then reads the package_name slot. write
 * reverses this: it serializes the entity type into an ObjectNode and adds package_name to that
 * node. The nested channel, page and videoName classes are entity types, each with its own read
 * and write pair for a name field; channel treats name as always present, the other two as
 * optional.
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

public class XiaomiVideo<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public XiaomiVideo() {
    }

    /**
     * The entity type is resolved before the slot because the single-argument constructor is the
     * only place read sets it. node.get returns null when package_name is absent, and that null is
     * passed straight to readSlot.
     */
    public static XiaomiVideo read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        XiaomiVideo xiaomivideo = new XiaomiVideo(IntentUtils.readEntityType(node, "XiaomiVideo", entityType));
        xiaomivideo.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return xiaomivideo;
    }

    public static JsonNode write(XiaomiVideo xiaomivideo)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast requires writeEntityType to return an object node for every entity type.
        // package_name is then added to that same object, so the result is one flat object, and
        // set replaces any package_name key the entity type already wrote.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(xiaomivideo.entity_type);
        objectNode.set("package_name", IntentUtils.writeSlot(xiaomivideo.package_name));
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

    /**
     * Setters return this so calls can be chained, as read does right after construction.
     */
    @Required
    public XiaomiVideo setEntityType(T entityType) {
        entity_type = entityType;
        return this;
    }

    @Required
    public XiaomiVideo setPackageName(Slot<String> packageName) {
        package_name = packageName;
        return this;
    }

    public XiaomiVideo(T entityType) {
        entity_type = entityType;
    }

    public XiaomiVideo(T entityType, Slot<String> packageName) {
        entity_type = entityType;
        package_name = packageName;
    }

    /**
     * Entity type whose name slot is read unconditionally: read does not check for the key, unlike
     * page and videoName, so a node without name still reaches readSlot with null.
     */
    public static class channel implements EntityType {
        @Required
        private Slot<String> name;

        public channel(Slot<String> name) {
            this.name = name;
        }

        public static channel read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            channel entity = new channel();
            entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            return entity;
        }

        public static ObjectNode write(channel entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            obj.set("name", IntentUtils.writeSlot(entity.name));
            return obj;
        }

        @Required
        public Slot<String> getName() {
            return name;
        }

        @Required
        public channel setName(Slot<String> name) {
            this.name = name;
            return this;
        }

        public channel() {
        }
    }

    public static class page implements EntityType {
        /**
         * Starts as an empty Optional, so a page built by the no-arg constructor, or read from a
         * node without name, writes an object with no name key.
         */
        private Optional<Slot<String>> name;

        public page() {
            name = Optional.empty();
        }

        public static page read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            // The has check gates the read, so an absent key leaves name empty instead of passing
            // null to readSlot.
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(page entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                obj.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return obj;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> slot) {
            name = Optional.ofNullable(slot);
            return this;
        }
    }

    /**
     * Same shape and behavior as page: an optional name, read only when the key exists and written
     * only when present.
     */
    public static class videoName implements EntityType {
        private Optional<Slot<String>> name;

        public videoName() {
            name = Optional.empty();
        }

        public static videoName read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            videoName entity = new videoName();
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(videoName entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.isPresent()) {
                obj.set("name", IntentUtils.writeSlot(entity.name.get()));
            }

            return obj;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public videoName setName(Slot<String> slot) {
            name = Optional.ofNullable(slot);
            return this;
        }
    }
}
