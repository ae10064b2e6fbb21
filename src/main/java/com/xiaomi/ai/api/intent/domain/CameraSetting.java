/*
 * Models a camera-setting intent with a single entity type, focus, and one optional mode slot.
 * read resolves the entity type via IntentUtils.readEntityType under the name "CameraSetting" and
 * sets mode only when the node has that key. write starts from the entity type's JSON object and
 * adds mode only when it is present.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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

public class CameraSetting<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Holds CameraSetting.CameraMode, a different enum from the one nested in Camera, so the two
     * sets of mode names never mix.
     */
    private Optional<Slot<CameraMode>> mode = Optional.empty();

    public static CameraSetting read(JsonNode node, Optional<String> prefix_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        CameraSetting intent = new CameraSetting(IntentUtils.readEntityType(node, "CameraSetting", prefix_name));
        if (node.has("mode")) {
            intent.setMode(IntentUtils.readSlot(node.get("mode"), CameraMode.class));
        }
        return intent;
    }

    public static JsonNode write(CameraSetting<?> intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        if (intent.mode.isPresent()) {
            node.set("mode", IntentUtils.writeSlot(intent.mode.get()));
        }
        return node;
    }

    public CameraSetting() {
    }

    public CameraSetting(T entity_type) {
        this.entity_type = entity_type;
    }

    @Required
    public CameraSetting setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    /**
     * A null argument becomes an empty Optional, which makes write omit the mode key.
     */
    public CameraSetting setMode(Slot<CameraMode> mode) {
        this.mode = Optional.ofNullable(mode);
        return this;
    }

    public Optional<Slot<CameraMode>> getMode() {
        return this.mode;
    }

    /**
     * Data-free entity type: read ignores the node and write returns an empty object.
     */
    public static class focus implements EntityType {

        public static focus read(JsonNode node) {
            return new focus();
        }

        public static ObjectNode write(focus intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Five constants with ids 1 to 5 in declaration order; JSON carries the name string, and the
     * id is reachable only through getId.
     */
    public enum CameraMode {

        @JsonEnumDefaultValue
        Beauty(1, "Beauty"),

        FrontBeauty(2, "FrontBeauty"),

        BackBeauty(3, "BackBeauty"),

        Back(4, "Back"),

        Front(5, "Front");

        // Unknown names fall back to the first constant
        public static CameraMode find(String name) {
            // Exact, case-sensitive match: find("Front") returns Front, while find("front")
            // matches nothing and yields Beauty, the same constant marked as Jackson's default.
            // The null branch cannot run, since five constants exist.
            for (CameraMode value : values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static CameraMode read(String name) {
            return find(name);
        }

        public static String write(CameraMode value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        private int id;
        private String name;

        CameraMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

    }

}
