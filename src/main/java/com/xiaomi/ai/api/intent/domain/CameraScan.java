/*
 * Models a camera-scan intent whose entity type is one of seven nested, data-free types and which
 * has one required package_name slot. read resolves the entity type through
 * IntentUtils.readEntityType under the name "CameraScan", then reads package_name. write starts
 * from the entity type's JSON object and adds package_name.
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

public class CameraScan<T extends EntityType> extends IntentionEntity<T, general> {

    @Required
    private T entity_type;

    /**
     * Required and held directly, not in an Optional, so it is null when the instance came from
     * the no-arg or one-argument constructor and no setter followed.
     */
    @Required
    private Slot<String> package_name;

    public static CameraScan read(JsonNode node, Optional<String> prefix_name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        CameraScan intent = new CameraScan(IntentUtils.readEntityType(node, "CameraScan", prefix_name));
        // Read with no presence check; Jackson's node.get returns null when the key is absent, and
        // that null goes straight to readSlot.
        intent.setPackageName(IntentUtils.readSlot(node.get("package_name"), String.class));
        return intent;
    }

    public static JsonNode write(CameraScan intent) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(intent.entity_type);
        // Written on every call, whether or not package_name was ever set.
        node.set("package_name", IntentUtils.writeSlot(intent.package_name));
        return node;
    }

    public CameraScan() {
    }

    public CameraScan(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Sets both required members at once; this is the only constructor that leaves nothing to fill
     * in.
     */
    public CameraScan(T entity_type, Slot<String> package_name) {
        this.entity_type = entity_type;
        this.package_name = package_name;
    }

    @Required
    public CameraScan setEntityType(T entity_type) {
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
     * Stores the argument as given; unlike the Optional-backed setters elsewhere, null here is
     * kept as null rather than becoming an empty slot.
     */
    @Required
    public CameraScan setPackageName(Slot<String> package_name) {
        this.package_name = package_name;
        return this;
    }

    @Required
    public Slot<String> getPackageName() {
        return this.package_name;
    }

    /**
     * whatIs and the six entity types after it (translate, question, purchase, ocr, card, car)
     * have no fields. read ignores the node and write returns an empty object, so the chosen type
     * is the only information they contribute.
     */
    public static class whatIs implements EntityType {

        public static whatIs read(JsonNode node) {
            return new whatIs();
        }

        public static ObjectNode write(whatIs intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class translate implements EntityType {

        public static translate read(JsonNode node) {
            return new translate();
        }

        public static ObjectNode write(translate intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class question implements EntityType {

        public static question read(JsonNode node) {
            return new question();
        }

        public static ObjectNode write(question intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class purchase implements EntityType {

        public static purchase read(JsonNode node) {
            return new purchase();
        }

        public static ObjectNode write(purchase intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class ocr implements EntityType {

        public static ocr read(JsonNode node) {
            return new ocr();
        }

        public static ObjectNode write(ocr intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class card implements EntityType {

        public static card read(JsonNode node) {
            return new card();
        }

        public static ObjectNode write(card intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class car implements EntityType {

        public static car read(JsonNode node) {
            return new car();
        }

        public static ObjectNode write(car intent) {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

}
