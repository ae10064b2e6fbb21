package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * Intent entity for the Youku domain, with a required package name next to one of the nested
 * entity types.
 */
public class Youku<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public Youku() {
    }

    /**
     * "Youku" is the domain key passed to readEntityType; the entity type name may be empty.
     */
    public static Youku read(JsonNode node, a_2<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Youku youku = new Youku(IntentUtils.readEntityType(node, "Youku", entityType));
        youku.setPackageName(IntentUtils.readSlot(node.r("package_name"), String.class));
        return youku;
    }

    public static JsonNode write(Youku youku)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // One object holds both the entity type fields and package_name.
        p_2 objectNode = (p_2) IntentUtils.writeEntityType(youku.entity_type);
        objectNode.S("package_name", IntentUtils.writeSlot(youku.package_name));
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
    public Youku setEntityType(T entityType) {
        entity_type = entityType;
        return this;
    }

    @Required
    public Youku setPackageName(Slot<String> packageName) {
        package_name = packageName;
        return this;
    }

    public Youku(T entityType) {
        entity_type = entityType;
    }

    public Youku(T entityType, Slot<String> packageName) {
        entity_type = entityType;
        package_name = packageName;
    }

    /**
     * Optional name: it stays empty when the key is absent and is left out on write when empty.
     */
    public static class page implements EntityType {
        private a_2<Slot<String>> name;

        public page() {
            name = a_2.a();
        }

        public static page read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            // The presence check keeps a missing name from being read as a required slot.
            if (node.t("name")) {
                entity.setName(IntentUtils.readSlot(node.r("name"), String.class));
            }

            return entity;
        }

        public static p_2 write(page entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.c()) {
                obj.S("name", IntentUtils.writeSlot(entity.name.b()));
            }

            return obj;
        }

        public a_2<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> slot) {
            name = a_2.e(slot);
            return this;
        }
    }

    /**
     * Marker type with no slots; round-trips as an empty object.
     */
    public static class screenProjection implements EntityType {
        public screenProjection() {
        }

        public static screenProjection read(JsonNode node) {
            return new screenProjection();
        }

        public static p_2 write(screenProjection entity) {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    public static class danmu implements EntityType {
        public danmu() {
        }

        public static danmu read(JsonNode node) {
            return new danmu();
        }

        public static p_2 write(danmu entity) {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }

    /**
     * Optional-name type; read and write both skip an absent name, so a round trip keeps the
     * shape.
     */
    public static class videoName implements EntityType {
        private a_2<Slot<String>> name;

        public videoName() {
            name = a_2.a();
        }

        public static videoName read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            videoName entity = new videoName();
            if (node.t("name")) {
                entity.setName(IntentUtils.readSlot(node.r("name"), String.class));
            }

            return entity;
        }

        public static p_2 write(videoName entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            if (entity.name.c()) {
                obj.S("name", IntentUtils.writeSlot(entity.name.b()));
            }

            return obj;
        }

        public a_2<Slot<String>> getName() {
            return name;
        }

        public videoName setName(Slot<String> slot) {
            name = a_2.e(slot);
            return this;
        }
    }

    /**
     * Unlike page and videoName, name here is required and is read and written with no presence
     * check.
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
            entity.setName(IntentUtils.readSlot(node.r("name"), String.class));
            return entity;
        }

        public static p_2 write(channel entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            obj.S("name", IntentUtils.writeSlot(entity.name));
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
     * Marker type with no slots.
     */
    public static class fullScreen implements EntityType {
        public fullScreen() {
        }

        public static fullScreen read(JsonNode node) {
            return new fullScreen();
        }

        public static p_2 write(fullScreen entity) {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            return obj;
        }
    }
}
