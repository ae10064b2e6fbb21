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
 * MedicalDrugs intent: an entity type plus a required drug name slot.
 */
public class MedicalDrugs<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    @Required
    private Slot<String> name;

    /**
     * The entity type is read first, then "name" is read with no presence check, unlike the
     * optional fields in other classes.
     */
    public static MedicalDrugs read(JsonNode jsonNode, a_2<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        MedicalDrugs out = new MedicalDrugs(IntentUtils.readEntityType(jsonNode, "MedicalDrugs", className));
                    out.setName(IntentUtils.readSlot(jsonNode.r("name"), String.class));
        return out;
    }

    /**
     * The name slot is added to the object built from the entity type, so both share one JSON
     * object.
     */
    public static JsonNode write(MedicalDrugs o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        p_2 jsonNode = (p_2) IntentUtils.writeEntityType(o.entity_type);
        // Written with no c() gate, because name is a plain Slot rather than an a_2 wrapper.
        jsonNode.S("name", IntentUtils.writeSlot(o.name));
        return jsonNode;
    }
    public MedicalDrugs() {}

    /**
     * Marker entity type with no fields.
     */
    public static class precaution implements EntityType {

        public static precaution read(JsonNode jsonNode) {
            precaution out = new precaution();
            return out;
        }

        public static p_2 write(precaution o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class intro implements EntityType {

        public static intro read(JsonNode jsonNode) {
            intro out = new intro();
            return out;
        }

        public static p_2 write(intro o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class indication implements EntityType {

        public static indication read(JsonNode jsonNode) {
            indication out = new indication();
            return out;
        }

        public static p_2 write(indication o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class dosage implements EntityType {

        public static dosage read(JsonNode jsonNode) {
            dosage out = new dosage();
            return out;
        }

        public static p_2 write(dosage o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class contraindication implements EntityType {

        public static contraindication read(JsonNode jsonNode) {
            contraindication out = new contraindication();
            return out;
        }

        public static p_2 write(contraindication o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
            return jsonNode;
        }

    }

    public static class adverseReactions implements EntityType {

        public static adverseReactions read(JsonNode jsonNode) {
            adverseReactions out = new adverseReactions();
            return out;
        }

        public static p_2 write(adverseReactions o) {
            p_2 jsonNode = IntentUtils.objectMapper.createObjectNode();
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

    public MedicalDrugs(T entity_type, Slot<String> name) {
        this.entity_type = entity_type;
        this.name = name;
    }
    /**
     * Leaves name null; set it before calling write.
     */
    public MedicalDrugs(T entity_type) {
        this.entity_type = entity_type;
    }

}
