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

public class RedPacketHelper<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Returned by entityType and getEntityType; null until set through the constructor or
     * setEntityType.
     */
    @Required
    private T entity_type;

    public RedPacketHelper(T entity_type) {
        this.entity_type = entity_type;
    }

    public RedPacketHelper() {
    }

    @Override
    public T entityType() {
        return entity_type;
    }

    /**
     * Only the variant is read; unlike a domain with optional fields, nothing else is taken from
     * jsonNode here.
     */
    public static RedPacketHelper read(JsonNode jsonNode, Optional<String> breakWhenUnknown) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new RedPacketHelper(IntentUtils.readEntityType(jsonNode, "RedPacketHelper", breakWhenUnknown));
    }

    public static JsonNode write(RedPacketHelper data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The variant's node is the entire output. A non-ObjectNode from writeEntityType makes the
        // cast throw ClassCastException.
        return (ObjectNode)IntentUtils.writeEntityType(data.entity_type);
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    @Required
    public RedPacketHelper setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Fieldless variant: any input yields a new instance, and write always gives {}.
     */
    public static class quickPattern implements EntityType {


        
        public static quickPattern read(JsonNode jsonNode) {
            quickPattern entity = new quickPattern();
            return entity;
        }

        public static ObjectNode write(quickPattern data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }

    /**
     * Fieldless, same empty read and write pattern.
     */
    public static class notification implements EntityType {


        
        public static notification read(JsonNode jsonNode) {
            notification entity = new notification();
            return entity;
        }

        public static ObjectNode write(notification data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }

    /**
     * Fieldless, same empty read and write pattern.
     */
    public static class moreSetting implements EntityType {


        
        public static moreSetting read(JsonNode jsonNode) {
            moreSetting entity = new moreSetting();
            return entity;
        }

        public static ObjectNode write(moreSetting data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }

    /**
     * Fieldless, same empty read and write pattern.
     */
    public static class info implements EntityType {


        
        public static info read(JsonNode jsonNode) {
            info entity = new info();
            return entity;
        }

        public static ObjectNode write(info data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }

    /**
     * The only variant here with data: a required slot whose value is an RPHelperFunction.
     */
    public static class function implements EntityType {
        @Required
        private Slot<RPHelperFunction> type;

        public function(Slot<RPHelperFunction> type) {
            this.type = type;
        }

        public function() {
        }

        
        /**
         * readSlot gets RPHelperFunction.class as the target type for the slot's value. A missing
         * "type" key passes null from jsonNode.get.
         */
        public static function read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            function entity = new function();
            entity.setType(IntentUtils.readSlot(jsonNode.get("type"), RPHelperFunction.class));
            return entity;
        }

        public static ObjectNode write(function data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            // Writes under the same "type" key read uses, and this key is always present in the
            // result.
            objectNode.set("type", IntentUtils.writeSlot(data.type));
            return objectNode;
        }

        @Required
        public Slot<RPHelperFunction> getType() {
            return this.type;
        }

        @Required
        public function setType(Slot<RPHelperFunction> type) {
            this.type = type;
            return this;
        }
    }

    public static enum RPHelperFunction {
        /**
         * Declared first, so it is both the Jackson default and the constant find returns for an
         * unmatched name.
         */
        @JsonEnumDefaultValue
        FromWhoGetMost(1, "FromWhoGetMost"),
        WhichGroupSendMost(2, "WhichGroupSendMost");

        private int id;
        private String name;

        RPHelperFunction(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Compares each constant's name with equals, case-sensitively. find("WhichGroupSendMost")
         * returns WhichGroupSendMost; find("whichgroupsendmost") or find(null) falls through and
         * returns FromWhoGetMost.
         */
        public static RPHelperFunction find(String name) {
            for (RPHelperFunction entity : RPHelperFunction.values()) {
                if (entity.name.equals(name)) {
                    return entity;
                }
            }

            if (RPHelperFunction.values().length > 0) {
                return RPHelperFunction.values()[0];
            } else {
                return null;
            }
        }

        public static RPHelperFunction read(String name) {
            return find(name);
        }

        /**
         * The name field is emitted; here it equals the constant's Java name.
         */
        public static String write(RPHelperFunction data) {
            return data.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    /**
     * Fieldless, same empty read and write pattern.
     */
    public static class suspensionWindow implements EntityType {


        
        public static suspensionWindow read(JsonNode jsonNode) {
            suspensionWindow entity = new suspensionWindow();
            return entity;
        }

        public static ObjectNode write(suspensionWindow data) {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            return objectNode;
        }

    }
}
