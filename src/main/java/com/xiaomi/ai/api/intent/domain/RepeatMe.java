/*
 * Models a "repeat me" intent made of an entity type T, a required text slot and an optional
 * repetition slot. The static read builds an instance from a JSON node: it resolves the entity
 * type first, then reads text and, only if the key exists, repetition. The static write mirrors
 * this. It starts from the object node produced for the entity type, adds text, and adds
 * repetition only when that is present. The nested classes are EntityType implementations with
 * their own static read and write, and only sayAnswer carries data.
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
 * 复述指令 <br/>
 */
public class RepeatMe<T extends EntityType> extends IntentionEntity<T, general>{
    /**
     * Entity type that holds one required slot whose value is a Jackson ObjectNode.
     */
    public static class sayAnswer implements EntityType {
        /**
         * 会话属性 session_attribute
         */
        @Required
        private Slot<ObjectNode> session_attribute;


        public sayAnswer(Slot<ObjectNode> session_attribute) {
            this.session_attribute = session_attribute;
        }

        /**
         * 默认构造函数
         */
        public sayAnswer() {
        }

        /**
         * Reads session_attribute through IntentUtils.readSlot as an ObjectNode slot without
         * checking whether the key exists first, unlike the optional fields read elsewhere in this
         * class.
         */
        static public sayAnswer read(JsonNode data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            sayAnswer entity = new sayAnswer();
            entity.setSessionAttribute(IntentUtils.readSlot(data.get("session_attribute"), ObjectNode.class));
            return entity;
        }

        /**
         * Writes session_attribute unconditionally because it is required, so the result is an
         * object with exactly that one key.
         */
        static public ObjectNode write(sayAnswer entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
            ObjectNode node = IntentUtils.objectMapper.createObjectNode();
            node.set("session_attribute", IntentUtils.writeSlot(entity.session_attribute));
            return node;
        }

        @Required
        public Slot<ObjectNode> getSessionAttribute() {
            return session_attribute;
        }

        @Required
        public sayAnswer setSessionAttribute(Slot<ObjectNode> session_attribute) {
            this.session_attribute = session_attribute;
            return this;
        }
    }

    /**
     * Like dialogueRepeat, command and comfort below, this type has no fields: read ignores its
     * input and write returns a new empty JSON object.
     */
    public static class name implements EntityType {
        static public name read(JsonNode data) {
            return new name();
        }

        static public ObjectNode write(name entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class dialogueRepeat implements EntityType {
        static public dialogueRepeat read(JsonNode data) {
            return new dialogueRepeat();
        }

        static public ObjectNode write(dialogueRepeat entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class command implements EntityType {
        static public command read(JsonNode data) {
            return new command();
        }

        static public ObjectNode write(command entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class comfort implements EntityType {
        static public comfort read(JsonNode data) {
            return new comfort();
        }

        static public ObjectNode write(comfort entity) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * 默认构造函数
     */
    public RepeatMe() {
    }

    /**
     * 实体类型
     */
    @Required
    private T entity_type;

    /**
     * 复述的内容
     */
    @Required
    private Slot<String> text;

    /**
     * 复述重复次数
     */
    private Optional<Slot<Integer>> repetition = Optional.empty();

    /**
     * Works on the raw type. The entity type is resolved from the data under the intent name
     * "RepeatMe" and the optional entityName. Text is always read, while repetition is set only
     * when its key is present. For input without "repetition", getRepetition stays Optional.empty.
     */
    static public RepeatMe read(JsonNode data, Optional<String> entityName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        RepeatMe entity = new RepeatMe(IntentUtils.readEntityType(data, "RepeatMe", entityName));
        entity.setText(IntentUtils.readSlot(data.get("text"), String.class));
        if (data.has("repetition")) {
            entity.setRepetition(IntentUtils.readSlot(data.get("repetition"), Integer.class));
        }
        return entity;
    }

    /**
     * The cast assumes writeEntityType returns an ObjectNode, and any other JsonNode fails here
     * with a ClassCastException. For an entity holding text and no repetition, the output is the
     * entity-type node plus a single "text" key.
     */
    static public JsonNode write(RepeatMe entity) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException{
        ObjectNode node = (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
        node.set("text", IntentUtils.writeSlot(entity.text));
        if (entity.repetition.isPresent()) {
            node.set("repetition", IntentUtils.writeSlot((Slot) entity.repetition.get()));
        }
        return node;

    }

    /**
     * Returns the stored field, which is null after the no-argument constructor until
     * setEntityType is called.
     */
    @Override
    public T entityType() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<Integer>> getRepetition() {
        return repetition;
    }

    @Required
    public Slot<String> getText() {
        return text;
    }

    @Required
    public RepeatMe setEntityType(T x) {
        entity_type = x;
        return this;
    }

    public RepeatMe setRepetition(Slot<Integer> x) {
        // Wraps with ofNullable, so passing null resets repetition to empty and write then omits
        // the key.
        repetition = Optional.ofNullable(x);
        return this;
    }

    @Required
    public RepeatMe setText(Slot<String> x) {
        text = x;
        return this;
    }

    /**
     * 构造函数
     */
    public RepeatMe(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    /**
     * 构造函数
     */
    public RepeatMe(T entity_type, Slot<String> text) {
        super();
        this.entity_type = entity_type;
        this.text = text;
    }
}
