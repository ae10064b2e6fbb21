/*
 * Models a healthy-sport intent that converts to and from Jackson JSON trees and carries only a
 * required entity type and a required name slot. read builds the entity type through
 * IntentUtils.readEntityType, then reads name without checking for the key. write starts from the
 * node made for the entity type and adds name. The nested momInfant class is the one EntityType
 * variant defined here and handles its single status slot the same way.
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

public class HealthySport <T extends EntityType>  extends IntentionEntity<T,general> {
    @Required
    private T entity_type;
    /**
     * 描述具体名称
     */
    @Required
    private Slot<String> name;

    public HealthySport() {
    }

    public HealthySport(T entity_type) {
        this.entity_type = entity_type;
    }

    public HealthySport(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }

    /**
     * Only the name key is read beyond the entity type; when it is absent, JsonNode.get returns
     * null and that value is handed to readSlot.
     */
    public static HealthySport read(JsonNode __node, Optional<String>  entityType) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

        HealthySport ret = new HealthySport(IntentUtils.readEntityType(__node,"HealthySport",entityType));
        ret.setName(IntentUtils.readSlot(__node.get("name"), String.class));
        return  ret;
    }

    public static JsonNode write(HealthySport __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

        // The cast needs an ObjectNode from writeEntityType, and name goes to writeSlot with no
        // null check.
        ObjectNode node = (ObjectNode)IntentUtils.writeEntityType(__obj.entity_type);
        node.set("name", IntentUtils.writeSlot(__obj.name));
        return node;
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
     public Slot<String> getName() {
        return name;
    }

    @Required
     public HealthySport setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    @Required
     public HealthySport setName( Slot<String>  name) {
        this.name = name;
        return this;
    }

    /**
     * Separate from HealthyFood.momInfant though identical in shape; status is read and written
     * under the status key with no presence check, and the no-arg constructor leaves it null.
     */
    static public class momInfant implements EntityType {
        /**
         * 描述民众状态
         */
        @Required
        private Slot<String> status;

        public momInfant(Slot<String> status) {
            this.status = status;
        }

        public momInfant() {
        }

        public static momInfant read(JsonNode __node) throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            momInfant ret = new momInfant(IntentUtils.readSlot(__node.get("status"),String.class));
            return  ret;
        }

        public static ObjectNode write(momInfant __obj)throws IllegalAccessException,NoSuchMethodException,InvocationTargetException {

            ObjectNode __node = IntentUtils.objectMapper.createObjectNode();
            __node.set("status", IntentUtils.writeSlot(__obj.status));
            return __node;
        }

        @Required
         public Slot<String> getStatus() {
            return status;
        }

        @Required
         public momInfant setStatus( Slot<String>  status) {
            this.status = status;
            return this;
        }

    }
}
