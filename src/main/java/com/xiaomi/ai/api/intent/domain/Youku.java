/*
 * Converts a Youku intent between Jackson trees and objects. read first resolves which entity type
 * the node holds through IntentUtils.readEntityType, passing the literal domain name and the
 * optional type name, constructs the instance with it, and then fills package_name. write goes the
 * other way: it asks IntentUtils.writeEntityType for an object node and adds package_name to it.
 * Six nested entity types follow: page and videoName hold an optional name, channel a required
 * one, and screenProjection, danmu and fullScreen hold nothing and map to empty objects.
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

public class Youku<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public Youku() {
    }

    public static Youku read(JsonNode node, Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The raw constructor call takes whatever type readEntityType returns. package_name is set
        // afterwards through the chaining setter, and node.get yields null for an absent key.
        Youku youku = new Youku(IntentUtils.readEntityType(node, "Youku", entityType));
        youku.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return youku;
    }

    public static JsonNode write(Youku youku)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // package_name goes into the entity type's own object node, so the output is one flat
        // object. ObjectNode.set replaces any key of the same name that the entity type wrote.
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(youku.entity_type);
        objectNode.set("package_name", IntentUtils.writeSlot(youku.package_name));
        return objectNode;
    }

    @Override
    public T entityType() {
        // Overrides the IntentionEntity accessor and returns the same field as getEntityType.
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
    public Youku setEntityType(T entityType) {
        entity_type = entityType;
        return this;
    }

    @Required
    public Youku setPackageName(Slot<String> packageName) {
        package_name = packageName;
        return this;
    }

    /**
     * Leaves package_name null until setPackageName is called; read relies on this two-step order.
     */
    public Youku(T entityType) {
        entity_type = entityType;
    }

    public Youku(T entityType, Slot<String> packageName) {
        entity_type = entityType;
        package_name = packageName;
    }

    public static class page implements EntityType {
        /**
         * Starts empty in the constructor, so write can test isPresent without a null check when
         * name was never set.
         */
        private Optional<Slot<String>> name;

        public page() {
            name = Optional.empty();
        }

        public static page read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            // Checked with has, so an absent key leaves name empty; channel.read has no such
            // check.
            if (node.has("name")) {
                entity.setName(IntentUtils.readSlot(node.get("name"), String.class));
            }

            return entity;
        }

        public static ObjectNode write(page entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            // Only a present name is written, so an empty page round-trips to an empty object.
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
     * No fields: read ignores the node, and write returns a fresh empty object.
     */
    public static class screenProjection implements EntityType {
        public screenProjection() {
        }

        public static screenProjection read(JsonNode node) {
            return new screenProjection();
        }

        public static ObjectNode write(screenProjection entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    /**
     * Same field-less shape as screenProjection.
     */
    public static class danmu implements EntityType {
        public danmu() {
        }

        public static danmu read(JsonNode node) {
            return new danmu();
        }

        public static ObjectNode write(danmu entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    /**
     * Same optional-name handling as page: read only when the key exists, written only when
     * present.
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

    /**
     * name is required here, so read calls readSlot on node.get("name") even when the key is
     * absent, and write sets the name key on every call.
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

    /**
     * Field-less like screenProjection and danmu, so its JSON object is always empty.
     */
    public static class fullScreen implements EntityType {
        public fullScreen() {
        }

        public static fullScreen read(JsonNode node) {
            return new fullScreen();
        }

        public static ObjectNode write(fullScreen entity) {
            ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }
}
