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
 * Intent entity for the XiaomiVideo domain; it pairs an entity type T with a package name slot,
 * and both are written on serialization.
 */
public class XiaomiVideo<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;
    @Required
    private Slot<String> package_name;

    public XiaomiVideo() {
    }

    /**
     * Builds the entity from JSON; the domain name "XiaomiVideo" and the optional entity type name
     * are handed to IntentUtils.readEntityType, which picks the concrete T.
     */
    public static XiaomiVideo read(JsonNode node, a_2<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        XiaomiVideo xiaomivideo = new XiaomiVideo(IntentUtils.readEntityType(node, "XiaomiVideo", entityType));
        // package_name is read with no presence check, so it is treated as always present in the
        // node.
        xiaomivideo.setPackageName(IntentUtils.readSlot(node.r("package_name"), String.class));
        return xiaomivideo;
    }

    public static JsonNode write(XiaomiVideo xiaomivideo)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The entity type is written first and package_name is added to that same node, so the
        // result is a single flat object, not a nested one.
        p_2 objectNode = (p_2) IntentUtils.writeEntityType(xiaomivideo.entity_type);
        objectNode.S("package_name", IntentUtils.writeSlot(xiaomivideo.package_name));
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
    public XiaomiVideo setEntityType(T entityType) {
        entity_type = entityType;
        return this;
    }

    @Required
    public XiaomiVideo setPackageName(Slot<String> packageName) {
        package_name = packageName;
        return this;
    }

    /**
     * Leaves package_name null; read sets it right after this constructor.
     */
    public XiaomiVideo(T entityType) {
        entity_type = entityType;
    }

    public XiaomiVideo(T entityType, Slot<String> packageName) {
        entity_type = entityType;
        package_name = packageName;
    }

    /**
     * Entity type whose name slot is always read and written, with no presence check.
     */
    public static class channel implements EntityType {
        @Required
        private Slot<String> name;

        public channel(Slot<String> name) {
            this.name = name;
        }

        public static channel read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            // The no-argument constructor is used here and the name is then set, so name stays
            // null only until setName runs.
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
     * Entity type with an optional name; it starts empty, and an empty name is left out of the
     * JSON.
     */
    public static class page implements EntityType {
        private a_2<Slot<String>> name;

        public page() {
            name = a_2.a();
        }

        public static page read(JsonNode node)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            page entity = new page();
            // name is set only when the node has that field, so a missing key keeps the empty
            // default rather than failing.
            if (node.t("name")) {
                entity.setName(IntentUtils.readSlot(node.r("name"), String.class));
            }

            return entity;
        }

        public static p_2 write(page entity)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            p_2 obj = IntentUtils.objectMapper.createObjectNode();
            // Writes name only when it holds a value, so a page read without a name writes back
            // the same shape.
            if (entity.name.c()) {
                obj.S("name", IntentUtils.writeSlot(entity.name.b()));
            }

            return obj;
        }

        public a_2<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> slot) {
            // Replaces any earlier value; getName returns the wrapper, not the slot.
            name = a_2.e(slot);
            return this;
        }
    }

    /**
     * Same optional-name shape as page: a missing name is skipped on both read and write.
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
}
