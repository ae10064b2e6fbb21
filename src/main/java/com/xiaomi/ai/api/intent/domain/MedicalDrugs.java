/*
 * Converts a drug-information intent to and from JSON. The outer class pairs a required action
 * variant in entity_type with a required drug name slot, and the six nested EntityType variants
 * carry no slots of their own. read builds the variant through IntentUtils.readEntityType under
 * the label "MedicalDrugs" and then reads the "name" key. write starts from writeEntityType's
 * output for the variant and adds name to that same object. Unlike optional slots, name is read
 * and written without any presence check.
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

public class MedicalDrugs<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * Required drug name; the one-argument constructor leaves it null until setName or read fills
     * it.
     */
    @Required
    private Slot<String> name;

    /**
     * The variant must exist first because the constructor takes it, and name is then set through
     * setName. Jackson's get returns null for a missing key, and that null goes straight to
     * readSlot.
     */
    public static MedicalDrugs read(JsonNode jsonNode, Optional<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        MedicalDrugs out = new MedicalDrugs(IntentUtils.readEntityType(jsonNode, "MedicalDrugs", className));
                    out.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));
        return out;
    }

    public static JsonNode write(MedicalDrugs o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        // The cast assumes writeEntityType returns an object node; name is then added beside
        // whatever that call wrote.
        ObjectNode jsonNode = (ObjectNode) IntentUtils.writeEntityType(o.entity_type);
        // Written with no c() gate, because name is a plain Slot rather than an Optional wrapper.
        jsonNode.set("name", IntentUtils.writeSlot(o.name));
        return jsonNode;
    }
    public MedicalDrugs() {}

    /**
     * Slot-less variant; like each of the five after it, read ignores its input and write returns
     * an empty object.
     */
    public static class precaution implements EntityType {

        public static precaution read(JsonNode jsonNode) {
            precaution out = new precaution();
            return out;
        }

        public static ObjectNode write(precaution o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Slot-less variant, same empty read and write as precaution.
     */
    public static class intro implements EntityType {

        public static intro read(JsonNode jsonNode) {
            intro out = new intro();
            return out;
        }

        public static ObjectNode write(intro o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Slot-less variant, same empty read and write as precaution.
     */
    public static class indication implements EntityType {

        public static indication read(JsonNode jsonNode) {
            indication out = new indication();
            return out;
        }

        public static ObjectNode write(indication o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    /**
     * Slot-less variant, same empty read and write as precaution.
     */
    public static class dosage implements EntityType {

        public static dosage read(JsonNode jsonNode) {
            dosage out = new dosage();
            return out;
        }

        public static ObjectNode write(dosage o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class contraindication implements EntityType {

        public static contraindication read(JsonNode jsonNode) {
            contraindication out = new contraindication();
            return out;
        }

        public static ObjectNode write(contraindication o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class adverseReactions implements EntityType {

        public static adverseReactions read(JsonNode jsonNode) {
            adverseReactions out = new adverseReactions();
            return out;
        }

        public static ObjectNode write(adverseReactions o) {
            ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }
    @Override
    public T entityType() { return this.entity_type; }

    @Required
    public T getEntityType() {return this.entity_type; }

    @Required
    public Slot<String> getName() {return this.name; }

    @Required
    public MedicalDrugs setEntityType(T value) {
        this.entity_type = value;
        return this;
    }

    @Required
    public MedicalDrugs setName(Slot<String> value) {
        this.name = value;
        return this;
    }

    /**
     * Sets both required fields at once; the one-argument form below, which read uses, leaves name
     * null.
     */
    public MedicalDrugs(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }
    public MedicalDrugs(T entity_type) {
        this.entity_type = entity_type;
    }

}
