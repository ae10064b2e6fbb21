/*
 * Converts a medical-knowledge intent whose only action variant, questionAnswer, carries a
 * required free-text name slot. The outer read passes the label "MedicalKnowledge" to
 * IntentUtils.readEntityType and wraps the result. The outer write returns writeEntityType's
 * output for the stored variant and adds nothing. questionAnswer has its own read and write pair,
 * which copies name to and from the "name" key with no presence check.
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

public class MedicalKnowledge<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    public static MedicalKnowledge read(JsonNode jsonNode, Optional<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        return new MedicalKnowledge(IntentUtils.readEntityType(jsonNode, "MedicalKnowledge", className));
    }

    /**
     * The cast assumes writeEntityType returns an object node; the domain adds no fields of its
     * own.
     */
    public static JsonNode write(MedicalKnowledge o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(o.entity_type);
        return jsonNode;
    }
    public MedicalKnowledge() {}

    /**
     * Variant whose accessors come before its field; the order has no effect, and the no-argument
     * constructor leaves the required name null.
     */
    public static class questionAnswer implements EntityType {
        @Required
        public Slot<String> getName() {return this.name; }

        @Required
        public questionAnswer setName(Slot<String> value) {
            this.name = value;
            return this;
        }

        @Required
        private Slot<String> name;

        /**
         * Reads name without has(), so a missing key hands null from get to readSlot.
         */
        public static questionAnswer read(JsonNode jsonNode) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                questionAnswer out = new questionAnswer();
                    out.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
            return out;
        }

        /**
         * Always writes the "name" key, passing the current slot to writeSlot as it is.
         */
        public static ObjectNode write(questionAnswer o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            jsonNode.set("name", IntentUtils.writeSlot(o.name));
            return jsonNode;
        }
        /**
         * Public constructors let callers build the variant directly, with or without its slot.
         */
        public questionAnswer(Slot<String> name) { this.name = name; }
        public questionAnswer() {}
    }
    @Override
    public T entityType() { return this.entity_type; }

    @Required
    public T getEntityType() {return this.entity_type; }

    @Required
    public MedicalKnowledge setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    /**
     * Used by read to wrap whatever readEntityType produced.
     */
    public MedicalKnowledge(T entity_type) {
        this.entity_type = entity_type;
    }

}
