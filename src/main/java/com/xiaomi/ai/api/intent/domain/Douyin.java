/*
 * Holds a Douyin intent whose only data slot, package_name, is required, alongside the required
 * entity type. read resolves the entity type via IntentUtils.readEntityType with the name "Douyin"
 * and then always reads package_name. write starts from the entity type's JSON and always adds
 * package_name. The nested page type is an operation type with an optional name slot that follows
 * the has/isPresent pattern.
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

public class Douyin<T extends EntityType> extends IntentionEntity<T, general> {

    /**
     * 包名
     */
    @Required
    private Slot<String> package_name;

    @Required
    private T entity_type;

    public Douyin() {
    }

    public static class page implements EntityType {

        /**
         * 页面名称
         */
        private Optional<Slot<String>> name = Optional.empty();

        public static page read(JsonNode input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            page ret = new page();

            // name stays empty when the key is missing, and write then omits it.
            if (input.has("name")) {
                ret.setName(IntentUtils.readSlot(input.get("name"), String.class));
            }

            return ret;
        }

        public static ObjectNode write(page input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
            ObjectNode result = IntentUtils.objectMapper.createObjectNode();

            if (input.name.isPresent()) {
                result.put("name", IntentUtils.writeSlot(input.name.get()));
            }

            return result;
        }

        public Optional<Slot<String>> getName() {
            return name;
        }

        public page setName(Slot<String> value) {
            this.name = Optional.ofNullable(value);
            return this;
        }
    }

    public static Douyin read(JsonNode input, Optional<String> type) throws
            IllegalAccessException,
            NoSuchMethodException,
            InvocationTargetException {
        Douyin ret = new Douyin(IntentUtils.readEntityType(input, "Douyin", type));

        // There is no has() check: Jackson's get returns null for a missing key, so an input
        // without package_name hands null to readSlot.
        ret.setPackageName(IntentUtils.readSlot(input.get("package_name"), String.class));

        return ret;
    }

    public static JsonNode write(Douyin input) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        ObjectNode result = (ObjectNode) IntentUtils.writeEntityType(input.entity_type);

        // Written even when package_name was never set, since nothing checks for its presence.
        result.put("package_name", IntentUtils.writeSlot(input.package_name));

        return result;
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
    public Slot<String> getPackageName() {
        return package_name;
    }

    @Required
    public Douyin setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    @Required
    public Douyin setPackageName(Slot<String> value) {
        this.package_name = value;
        return this;
    }

    public Douyin(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Fills both required fields at once, so no setter call is needed before write.
     */
    public Douyin(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }
}
