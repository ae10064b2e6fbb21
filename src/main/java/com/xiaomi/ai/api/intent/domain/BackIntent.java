/*
 * Holds up to three optional string slots (keyword, target, app) for a back intent and converts
 * them to and from Jackson trees. read creates an empty entity and copies only the keys present in
 * the node. write emits only the slots that are present, under the same keys, so absent slots stay
 * absent across a round trip. No entity type is stored, and entityType returns a new general
 * instance.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class BackIntent<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> keyword = Optional.empty();
    private Optional<Slot<String>> target = Optional.empty();
    private Optional<Slot<String>> app = Optional.empty();

    /**
     * subType is ignored, and the no-argument constructor used here is the implicit default, since
     * the class declares none.
     */
    public static BackIntent read(JsonNode node, Optional<String> subType) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BackIntent entity = new BackIntent();
        if (node.has("keyword")) {
            entity.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
        }

        if (node.has("target")) {
            entity.setTarget(IntentUtils.readSlot(node.get("target"), String.class));
        }

        if (node.has("app")) {
            entity.setApp(IntentUtils.readSlot(node.get("app"), String.class));
        }

        return entity;
    }

    public static JsonNode write(BackIntent entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Unlike entities that store an entity type, the root here is a plain empty object, so the
        // output holds only slot keys; for example, with only app set, the result is an object
        // with a single app key.
        ObjectNode resultNode = IntentUtils.objectMapper.createObjectNode();
        if (entity.keyword.isPresent()) {
            resultNode.set("keyword", IntentUtils.writeSlot((Slot) entity.keyword.get()));
        }

        if (entity.target.isPresent()) {
            resultNode.set("target", IntentUtils.writeSlot((Slot) entity.target.get()));
        }

        if (entity.app.isPresent()) {
            resultNode.set("app", IntentUtils.writeSlot((Slot) entity.app.get()));
        }

        return resultNode;
    }

    public Optional<Slot<String>> getKeyword() {
        return this.keyword;
    }

    public Optional<Slot<String>> getTarget() {
        return this.target;
    }

    public Optional<Slot<String>> getApp() {
        return this.app;
    }

    public BackIntent setKeyword(Slot<String> keyword) {
        this.keyword = Optional.ofNullable(keyword);
        return this;
    }

    public BackIntent setTarget(Slot<String> target) {
        this.target = Optional.ofNullable(target);
        return this;
    }

    public BackIntent setApp(Slot<String> app) {
        this.app = Optional.ofNullable(app);
        return this;
    }

    @Override
    public T entityType() {
        return (T) new general();
    }
}
