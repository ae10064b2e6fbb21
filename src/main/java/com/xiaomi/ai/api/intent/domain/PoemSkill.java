/*
 * Models a poem-game skill entity whose only state is its entity type, with static read and write
 * that delegate wholly to IntentUtils' entity-type helpers under the name PoemSkill. The nested
 * flyingFlowerOrder entity type carries a game round's data. It holds seven required slots for the
 * question key, the verse, the correct, prompt and pass counts, the verse history and the user's
 * last action, plus one optional outVerseNum slot. Its read and write handle the required keys
 * unconditionally and outVerseNum only when present. The JSON of a PoemSkill is therefore whatever
 * its entity type writes.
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

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Intention Entity - 诗词大会 Skill
 *
 * @param <T> 厂商自定义类型
 */
public class PoemSkill<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * This is the only field. Everything read or written for a PoemSkill lives in this entity
     * type.
     */
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null, so entityType() and write see null until setEntityType runs.
     */
    public PoemSkill() {
        //empty body
    }

    public static PoemSkill read(JsonNode node, Optional<String> referredSkillName) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // There are no slots of its own. The result is the entity type that readEntityType selects
        // for this node, wrapped in a new PoemSkill.
        return new PoemSkill(IntentUtils.readEntityType(node, "PoemSkill", referredSkillName));
    }

    @Override
    public T entityType() {
        // Returns the stored field rather than a new general object.
        return entity_type;
    }

    /**
     * @return the entity_type
     */
    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * @param entity_type the entity_type to set
     */
    @Required
    public PoemSkill setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public PoemSkill(T entity_type) {
        this.entity_type = entity_type;
    }

    public static JsonNode write(PoemSkill poemSkill) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
        // The entity type's JSON is returned directly. The ObjectNode cast throws
        // ClassCastException if writeEntityType returns any other node type.
        return (ObjectNode)IntentUtils.writeEntityType(poemSkill.entity_type);
    }

    /**
     * flyingFlowerOrder
     *
     * key: 题目信息
     *
     * verse: 诗词内容
     *
     * correctNum: 答对总题目数
     *
     * promptNum: 打开题目数（提示+答案）
     *
     * passNum: 跳过题目数
     *
     * historyVerses: 历史所有提供过的诗词信息
     *
     * userAction: 用户上一轮的某些操作动作，格式为json串
     *
     * outVerseNum: 可选字段, 比当前显示的诗词多几个， 负数为少几个
     *
     * Intention Entity - flyingFlowerOrder
     */
    public static class flyingFlowerOrder implements EntityType {
        /**
         * 题目信息
         */
        @Required
        private Slot<String> key;

        /**
         * 诗词内容
         */
        @Required
        private Slot<String> verse;

        /**
         * 答对总题目数
         */
        @Required
        private Slot<Integer> correctNum;

        /**
         * 打开题目数（提示+答案）
         */
        @Required
        private Slot<Integer> promptNum;

        /**
         * 跳过题目数
         */
        @Required
        private Slot<Integer> passNum;

        /**
         * 历史所有提供过的诗词信息
         */
        @Required
        private Slot<String> historyVerses;

        /**
         * 用户上一轮的某些操作动作，格式为json串
         */
        @Required
        private Slot<String> userAction;

        /**
         * 可选字段, 比当前显示的诗词多几个， 负数为少几个
         */
        private Optional<Slot<Integer>> outVerseNum = Optional.empty();

        /**
         * Required keys are read in declaration order with no has check, so a missing key passes
         * JsonNode.get's null result to readSlot. Only outVerseNum is guarded, and it stays empty
         * when absent.
         */
        public static flyingFlowerOrder read(JsonNode node) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
            flyingFlowerOrder andReturn = new flyingFlowerOrder();
            andReturn.setKey(IntentUtils.readSlot(node.get("key"), String.class));
            andReturn.setVerse(IntentUtils.readSlot(node.get("verse"), String.class));
            // The three counters are decoded as Integer slots. The other required slots are
            // decoded as String.
            andReturn.setCorrectNum(IntentUtils.readSlot(node.get("correctNum"), Integer.class));
            andReturn.setPromptNum(IntentUtils.readSlot(node.get("promptNum"), Integer.class));
            andReturn.setPassNum(IntentUtils.readSlot(node.get("passNum"), Integer.class));
            andReturn.setHistoryVerses(IntentUtils.readSlot(node.get("historyVerses"), String.class));
            andReturn.setUserAction(IntentUtils.readSlot(node.get("userAction"), String.class));
            // Example: a node with the seven required keys plus "outVerseNum" gives an instance
            // whose getOutVerseNum() is present. Drop that key and it stays Optional.empty.
            if (node.has("outVerseNum")) {
                andReturn.setOutVerseNum(IntentUtils.readSlot(node.get("outVerseNum"), Integer.class));
            }
            return andReturn;
        }

        /**
         * 答对总题目数
         * @return the correctNum
         */
        @Required
        public Slot<Integer> getCorrectNum() {
            return correctNum;
        }

        /**
         * 历史所有提供过的诗词信息
         * @return the historyVerses
         */
        @Required
        public Slot<String> getHistoryVerses() {
            return historyVerses;
        }

        /**
         * 题目信息
         * @return the key
         */
        @Required
        public Slot<String> getKey() {
            return key;
        }

        /**
         * 可选字段, 比当前显示的诗词多几个， 负数为少几个
         * @return the outVerseNum
         */
        public Optional<Slot<Integer>> getOutVerseNum() {
            return outVerseNum;
        }

        /**
         * 跳过题目数
         * @return the passNum
         */
        @Required
        public Slot<Integer> getPassNum() {
            return passNum;
        }

        /**
         * 打开题目数（提示+答案）
         * @return the promptNum
         */
        @Required
        public Slot<Integer> getPromptNum() {
            return promptNum;
        }

        /**
         * 用户上一轮的某些操作动作，格式为json串
         * @return the userAction
         */
        @Required
        public Slot<String> getUserAction() {
            return userAction;
        }

        /**
         * 诗词内容
         * @return the verse
         */
        @Required
        public Slot<String> getVerse() {
            return verse;
        }

        /**
         * 答对总题目数
         * @param correctNum the correctNum to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setCorrectNum(Slot<Integer> correctNum) {
            // The required setters store the argument as is, null included. Unlike setOutVerseNum,
            // they do not wrap it in an Optional.
            this.correctNum = correctNum;
            return this;
        }

        /**
         * 历史所有提供过的诗词信息
         * @param historyVerses the historyVerses to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setHistoryVerses(Slot<String> historyVerses) {
            this.historyVerses = historyVerses;
            return this;
        }

        /**
         * 题目信息
         * @param key the key to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setKey(Slot<String> key) {
            this.key = key;
            return this;
        }

        /**
         * 可选字段, 比当前显示的诗词多几个， 负数为少几个
         * @param outVerseNum the outVerseNum to set
         * @return this
         */
        public flyingFlowerOrder setOutVerseNum(Slot<Integer> outVerseNum) {
            // A null argument empties the Optional, so write leaves outVerseNum out.
            this.outVerseNum = Optional.ofNullable(outVerseNum);
            return this;
        }

        /**
         * 跳过题目数
         * @param passNum the passNum to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setPassNum(Slot<Integer> passNum) {
            this.passNum = passNum;
            return this;
        }

        /**
         * 打开题目数（提示+答案）
         * @param promptNum the promptNum to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setPromptNum(Slot<Integer> promptNum) {
            this.promptNum = promptNum;
            return this;
        }

        /**
         * 用户上一轮的某些操作动作，格式为json串
         * @param userAction the userAction to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setUserAction(Slot<String> userAction) {
            this.userAction = userAction;
            return this;
        }

        /**
         * 诗词内容
         * @param verse the verse to set
         * @return this
         */
        @Required
        public flyingFlowerOrder setVerse(Slot<String> verse) {
            this.verse = verse;
            return this;
        }

        /**
         * Covers the seven required slots only. outVerseNum stays empty until setOutVerseNum is
         * called.
         */
        public flyingFlowerOrder(Slot<String> key, Slot<String> verse, Slot<Integer> correctNum, Slot<Integer> promptNum, Slot<Integer> passNum, Slot<String> historyVerses, Slot<String> userAction) {
            this.key = key;
            this.verse = verse;
            this.correctNum = correctNum;
            this.promptNum = promptNum;
            this.passNum = passNum;
            this.historyVerses = historyVerses;
            this.userAction = userAction;
        }

        /**
         * All seven required slots start null. read uses this constructor and then fills each slot
         * through its setter.
         */
        public flyingFlowerOrder() {
            //empty body
        }

        /**
         * The required slots are set unconditionally in the fixed order key, verse, correctNum,
         * promptNum, passNum, historyVerses, userAction. The output has seven keys, or eight when
         * outVerseNum is present.
         */
        public static ObjectNode write(flyingFlowerOrder flyingFlowerOrder) throws java.lang.IllegalAccessException, java.lang.NoSuchMethodException, java.lang.reflect.InvocationTargetException {
            ObjectNode andReturn = IntentUtils.objectMapper.createObjectNode();
            // Each required field goes to writeSlot without a null check, so an instance from the
            // no-arg constructor passes nulls there.
            andReturn.set("key", IntentUtils.writeSlot(flyingFlowerOrder.key));
            andReturn.set("verse", IntentUtils.writeSlot(flyingFlowerOrder.verse));
            andReturn.set("correctNum", IntentUtils.writeSlot(flyingFlowerOrder.correctNum));
            andReturn.set("promptNum", IntentUtils.writeSlot(flyingFlowerOrder.promptNum));
            andReturn.set("passNum", IntentUtils.writeSlot(flyingFlowerOrder.passNum));
            andReturn.set("historyVerses", IntentUtils.writeSlot(flyingFlowerOrder.historyVerses));
            andReturn.set("userAction", IntentUtils.writeSlot(flyingFlowerOrder.userAction));
            if (flyingFlowerOrder.outVerseNum.isPresent()) {
                // get() is reached only after isPresent has returned true, so it never meets an
                // empty Optional.
                andReturn.set("outVerseNum", IntentUtils.writeSlot(flyingFlowerOrder.outVerseNum.get()));
            }
            return andReturn;
        }

    }
}
