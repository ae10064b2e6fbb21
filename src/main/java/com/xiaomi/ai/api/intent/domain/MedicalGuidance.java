/*
 * Converts a medical-guidance intent with no action variant. Two required string slots, crowd and
 * disease_symptom, are read from and written to JSON keys of the same names. read starts from the
 * no-argument instance and fills both slots through their setters without checking that the keys
 * exist. write always emits both keys, crowd first. entityType() makes a new general instance on
 * each call instead of reading a stored field.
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

public class MedicalGuidance<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private Slot<String> crowd;

    @Required
    private Slot<String> disease_symptom;

    /**
     * Neither key is checked with has(), so a missing key sends null from get straight to
     * readSlot.
     */
    public static MedicalGuidance read(JsonNode jsonNode, Optional<String> className) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        MedicalGuidance out = new MedicalGuidance();
                    out.setCrowd(IntentUtils.readSlot(jsonNode.get("crowd"), String.class));
                    out.setDiseaseSymptom(IntentUtils.readSlot(jsonNode.get("disease_symptom"), String.class));
        return out;
    }

    public static JsonNode write(MedicalGuidance o) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
        jsonNode.set("crowd", IntentUtils.writeSlot(o.crowd));
        // Written even when the slot is null, because no presence check guards this field.
        jsonNode.set("disease_symptom", IntentUtils.writeSlot(o.disease_symptom));
        return jsonNode;
    }
    public MedicalGuidance() {}

    /**
     * Unchecked cast of a new general to T; each call returns a different instance.
     */
    @Override
    public T entityType() { return (T) new general(); }

    @Required
    public Slot<String> getCrowd() {return this.crowd; }

    @Required
    public Slot<String> getDiseaseSymptom() {return this.disease_symptom; }

    @Required
    public MedicalGuidance setCrowd(Slot<String> value) {
        this.crowd = value;
        return this;
    }

    @Required
    public MedicalGuidance setDiseaseSymptom(Slot<String> value) {
        this.disease_symptom = value;
        return this;
    }

    /**
     * Fills both required slots directly; the no-argument form leaves them null until read or the
     * setters run.
     */
    public MedicalGuidance(Slot<String> crowd, Slot<String> disease_symptom) {
        this.crowd = crowd;
        this.disease_symptom = disease_symptom;
    }

}
