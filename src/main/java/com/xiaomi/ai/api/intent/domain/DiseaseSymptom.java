/*
 * Maps a disease-and-symptom intent entity to and from JSON. read resolves the entity type first,
 * then sets the disease-name and symptom-name slots when their keys are present. write starts from
 * the entity type's node and adds each slot that holds a value. Every nested entity type here is
 * field-less, so the class chosen as T carries the whole meaning; each one's read ignores its
 * input and its write returns an empty object.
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

/**
 * The bound only requires an EntityType, so T is not limited to the nested classes declared below.
 */
public class DiseaseSymptom<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Both slots start as empty Optionals, so a freshly built instance writes only the entity
     * type's own keys.
     */
    private Optional<Slot<String>> disease_name = Optional.empty();
    private Optional<Slot<String>> symptom_name = Optional.empty();
    @Required
    private T entity_type;

    public DiseaseSymptom() {
    }

    public DiseaseSymptom(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Keys are tested with has, which in Jackson is true for an explicit null too. So
     * {"disease_name": null} still calls readSlot, while an absent key leaves the slot empty.
     */
    public static DiseaseSymptom read(JsonNode data, Optional<String> typeName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        DiseaseSymptom diseasesymptom = new DiseaseSymptom(IntentUtils.readEntityType(data, "DiseaseSymptom", typeName));
        if (data.has("disease_name")) {
            diseasesymptom.setDiseaseName(IntentUtils.readSlot(data.get("disease_name"), String.class));
        }

        if (data.has("symptom_name")) {
            diseasesymptom.setSymptomName(IntentUtils.readSlot(data.get("symptom_name"), String.class));
        }

        return diseasesymptom;
    }

    /**
     * disease_name is written before symptom_name onto the entity type's node. Because
     * ObjectNode.set replaces existing keys, either slot overrides a same-named key from that
     * node.
     */
    public static JsonNode write(DiseaseSymptom model) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // The cast assumes writeEntityType returns a ObjectNode for this entity type.
        ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(model.entity_type);
        if (model.disease_name.isPresent()) {
            // The raw model type erases the Optional's type argument, so get() returns Object and
            // must be cast to Slot for writeSlot.
            root.set("disease_name", IntentUtils.writeSlot((Slot)model.disease_name.get()));
        }

        if (model.symptom_name.isPresent()) {
            root.set("symptom_name", IntentUtils.writeSlot((Slot)model.symptom_name.get()));
        }

        return root;
    }

    /**
     * Returns the same field as getEntityType, so both accessors always agree.
     */
    @Override
    public T entityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getDiseaseName() {
        return this.disease_name;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<String>> getSymptomName() {
        return this.symptom_name;
    }

    /**
     * ofNullable makes a null argument clear the slot, and returning this lets the setters chain.
     */
    public DiseaseSymptom setDiseaseName(Slot<String> disease_name) {
        this.disease_name = Optional.ofNullable(disease_name);
        return this;
    }

    /**
     * The entity type is stored unwrapped, so null is kept and later handed to writeEntityType as
     * is.
     */
    @Required
    public DiseaseSymptom setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DiseaseSymptom setSymptomName(Slot<String> symptom_name) {
        this.symptom_name = Optional.ofNullable(symptom_name);
        return this;
    }

    /**
     * Marker entity type with no state: read never touches data, and write returns a new empty
     * object on each call.
     */
    public static class treatment implements EntityType {
        public treatment() {
        }

        public static treatment read(JsonNode data) {
            return new treatment();
        }

        public static ObjectNode write(treatment model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Same stateless pattern as treatment.
     */
    public static class transmission implements EntityType {
        public transmission() {
        }

        public static transmission read(JsonNode data) {
            return new transmission();
        }

        public static ObjectNode write(transmission model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Field-less like the others; it is separate from the symptom_name slot on the outer class.
     */
    public static class symptom implements EntityType {
        public symptom() {
        }

        public static symptom read(JsonNode data) {
            return new symptom();
        }

        public static ObjectNode write(symptom model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * No fields, so read and write carry nothing beyond the class itself.
     */
    public static class prevention implements EntityType {
        public prevention() {
        }

        public static prevention read(JsonNode data) {
            return new prevention();
        }

        public static ObjectNode write(prevention model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Same empty read/write pair as the other markers.
     */
    public static class pathogen implements EntityType {
        public pathogen() {
        }

        public static pathogen read(JsonNode data) {
            return new pathogen();
        }

        public static ObjectNode write(pathogen model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Marker type; the input node is ignored.
     */
    public static class multiplePopulation implements EntityType {
        public multiplePopulation() {
        }

        public static multiplePopulation read(JsonNode data) {
            return new multiplePopulation();
        }

        public static ObjectNode write(multiplePopulation model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Stateless marker; write always yields {}.
     */
    public static class inspection implements EntityType {
        public inspection() {
        }

        public static inspection read(JsonNode data) {
            return new inspection();
        }

        public static ObjectNode write(inspection model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Same field-less pattern as treatment.
     */
    public static class infectivity implements EntityType {
        public infectivity() {
        }

        public static infectivity read(JsonNode data) {
            return new infectivity();
        }

        public static ObjectNode write(infectivity model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Marker entity type with no slots of its own.
     */
    public static class diagnose implements EntityType {
        public diagnose() {
        }

        public static diagnose read(JsonNode data) {
            return new diagnose();
        }

        public static ObjectNode write(diagnose model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }

    /**
     * Last of the markers; like the rest, read ignores data and write returns an empty object.
     */
    public static class department implements EntityType {
        public department() {
        }

        public static department read(JsonNode data) {
            return new department();
        }

        public static ObjectNode write(department model) {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            return root;
        }
    }
}
