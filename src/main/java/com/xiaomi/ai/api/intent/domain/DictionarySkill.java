/*
 * Wraps a skill intent entity that holds nothing but its entity type, converting it to and from a
 * Jackson JSON tree. read and write pass all the work to IntentUtils.readEntityType and
 * writeEntityType, and read supplies the name "DictionarySkill". The one nested type,
 * idiomSolitaire, holds five required slots, two of them integer-valued, and its own read and
 * write move all five under fixed keys.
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

public class DictionarySkill<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;


    /**
     * This method reads no keys itself. Everything in the result comes from
     * IntentUtils.readEntityType, and the raw return type gives callers no check of the type
     * parameter.
     */
    public static DictionarySkill read(JsonNode node, Optional<String> type)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return new DictionarySkill(IntentUtils.readEntityType(node, "DictionarySkill", type));
    }

    /**
     * The cast to ObjectNode throws ClassCastException if writeEntityType returns another node
     * kind. Otherwise the node is returned as produced, with nothing added.
     */
    public static JsonNode write(DictionarySkill entity)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (ObjectNode) IntentUtils.writeEntityType(entity.entity_type);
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
    public DictionarySkill setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public DictionarySkill(T entity_type) {
        super();
        this.entity_type = entity_type;
    }

    /**
     * Leaves entity_type null until setEntityType is called.
     */
    public DictionarySkill() {
    }

    /**
     * All five fields are required and none is wrapped in Optional, so there is no empty state to
     * check. read sets every field, and write emits every key.
     */
    public static class idiomSolitaire implements EntityType {

        @Required
        private Slot<java.lang.String> idiom;

        /**
         * correct_num and pass_num are the only Integer slots, and read asks readSlot for
         * Integer.class for exactly these two keys.
         */
        @Required
        private Slot<java.lang.Integer> correct_num;// 正确轮数

        @Required
        private Slot<java.lang.Integer> pass_num;// 放弃轮数

        @Required
        private Slot<java.lang.String> history_idioms;// 历史成语

        @Required
        private Slot<java.lang.String> user_action;// 用户动作

        /**
         * Sets all five slots at once. read instead starts from the no-argument constructor and
         * calls each setter.
         */
        public idiomSolitaire(Slot<java.lang.String> idiom, Slot<java.lang.Integer> correct_num,
                Slot<java.lang.Integer> pass_num, Slot<java.lang.String> history_idioms,
                Slot<java.lang.String> user_action) {
            this.idiom = idiom;
            this.correct_num = correct_num;
            this.pass_num = pass_num;
            this.history_idioms = history_idioms;
            this.user_action = user_action;
        }

        /**
         * Every key is fetched without a has check, so for a missing key readSlot receives the
         * null that Jackson's get returns. The setters return this, but read ignores the return
         * values.
         */
        public static idiomSolitaire read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            idiomSolitaire obj = new idiomSolitaire();
            obj.setIdiom(IntentUtils.readSlot(node.get("idiom"), java.lang.String.class));
            obj.setCorrectNum(IntentUtils.readSlot(node.get("correct_num"), java.lang.Integer.class));
            obj.setPassNum(IntentUtils.readSlot(node.get("pass_num"), java.lang.Integer.class));
            obj.setHistoryIdioms(IntentUtils.readSlot(node.get("history_idioms"), java.lang.String.class));
            obj.setUserAction(IntentUtils.readSlot(node.get("user_action"), java.lang.String.class));
            return obj;
        }

        /**
         * Writes the keys in the same order that read reads them, each through writeSlot, into a
         * new object from IntentUtils.objectMapper.
         */
        public static ObjectNode write(idiomSolitaire idiomSolitaire)
                throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode root = IntentUtils.objectMapper.createObjectNode();
            root.set("idiom", (IntentUtils.writeSlot(idiomSolitaire.idiom)));
            root.set("correct_num", (IntentUtils.writeSlot(idiomSolitaire.correct_num)));
            root.set("pass_num", (IntentUtils.writeSlot(idiomSolitaire.pass_num)));
            root.set("history_idioms", (IntentUtils.writeSlot(idiomSolitaire.history_idioms)));
            root.set("user_action", (IntentUtils.writeSlot(idiomSolitaire.user_action)));
            return root;
        }

        @Required
        public Slot<java.lang.Integer> getCorrectNum() {
            return correct_num;
        }

        @Required
        public Slot<java.lang.String> getHistoryIdioms() {
            return history_idioms;
        }

        @Required
        public Slot<java.lang.String> getIdiom() {
            return idiom;
        }

        @Required
        public Slot<java.lang.Integer> getPassNum() {
            return pass_num;
        }

        @Required
        public Slot<java.lang.String> getUserAction() {
            return user_action;
        }

        /**
         * Each setter stores its argument as given, including null, and returns this so that calls
         * can be chained.
         */
        @Required
        public idiomSolitaire setCorrectNum(Slot<java.lang.Integer> correct_num) {
            this.correct_num = correct_num;
            return this;
        }

        @Required
        public idiomSolitaire setHistoryIdioms(Slot<java.lang.String> history_idioms) {
            this.history_idioms = history_idioms;
            return this;
        }

        @Required
        public idiomSolitaire setIdiom(Slot<java.lang.String> idiom) {
            this.idiom = idiom;
            return this;
        }

        @Required
        public idiomSolitaire setPassNum(Slot<java.lang.Integer> pass_num) {
            this.pass_num = pass_num;
            return this;
        }

        @Required
        public idiomSolitaire setUserAction(Slot<java.lang.String> user_action) {
            this.user_action = user_action;
            return this;
        }

        public idiomSolitaire() {
        }
    }
}
