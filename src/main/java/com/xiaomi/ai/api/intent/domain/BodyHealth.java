/*
 * Models a body-health query entity and maps it to and from Jackson JSON trees. The entity pairs a
 * required health category with an optional datetime and an optional fitness mode. read wraps the
 * entity type resolved under the name "BodyHealth", always reads "category", and reads "datetime"
 * and "mode" only when present. write mirrors this on the entity type's own object node and always
 * writes category. The nested left and sleep classes are entity types, and HealthCategory maps its
 * constants to and from wire names.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class BodyHealth<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * Carries no fields: read ignores the node and write returns an empty object node.
     */
    public static class left implements EntityType {
        public static left read(JsonNode node) {
            return new left();
        }

        public static ObjectNode write(left left) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    /**
     * Entity type with two independent optional Boolean slots, "time" and "score". Each key is
     * read only when present and written only when set. So a node with just "score" reads back
     * with time empty and writes back with only "score".
     */
    public static class sleep implements EntityType {
        public static sleep read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            sleep sleep = new sleep();
            if (node.has("time")) {
                sleep.setTime(IntentUtils.readSlot(node.get("time"), Boolean.class));
            }
            if (node.has("score")) {
                sleep.setScore(IntentUtils.readSlot(node.get("score"), Boolean.class));
            }
            return sleep;
        }

        public static ObjectNode write(sleep sleep) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (sleep.time.isPresent()) {
                objectNode.set("time", IntentUtils.writeSlot(sleep.time.get()));
            }
            if (sleep.score.isPresent()) {
                objectNode.set("score", IntentUtils.writeSlot(sleep.score.get()));
            }
            return objectNode;
        }

        private Optional<Slot<Boolean>> time = Optional.empty();
        private Optional<Slot<Boolean>> score = Optional.empty();

        public Optional<Slot<Boolean>> getScore() {
            return score;
        }

        public Optional<Slot<Boolean>> getTime() {
            return time;
        }

        public sleep setScore(Slot<Boolean> score) {
            this.score = Optional.ofNullable(score);
            return this;
        }

        public sleep setTime(Slot<Boolean> time) {
            this.time = Optional.ofNullable(time);
            return this;
        }
    }

    /**
     * Unknown is the first constant, so it is the fallback for unmatched names. Ids run from 0 to
     * 29 in declaration order.
     */
    public static enum HealthCategory {
        @JsonEnumDefaultValue
        Unknown(0, "Unknown"),
        HeartRate(1, "HeartRate"),
        Energy(2, "Energy"),
        Pressure(3, "Pressure"),
        Sleep(4, "Sleep"),
        Standing(5, "Standing"),
        Steps(6, "Steps"),
        OxygenUptake(7, "OxygenUptake"),
        Calories(8, "Calories"),
        Oxygen(9, "Oxygen"),
        Distance(10, "Distance"),
        Time(11, "Time"),
        Freq(12, "Freq"),
        SleepTime(13, "SleepTime"),
        SleepScore(14, "SleepScore"),
        SleepGeneral(15, "SleepGeneral"),
        GasPressure(16, "GasPressure"),
        Height(17, "Height"),
        SportRecord(18, "SportRecord"),
        BloodOxygen(19, "BloodOxygen"),
        TrainingExercise(20, "TrainingExercise"),
        WomenHealth(21, "WomenHealth"),
        ActivityGoal(22, "ActivityGoal"),
        ActivityRecord(23, "ActivityRecord"),
        SportMode(24, "SportMode"),
        DeepSleepTime(25, "DeepSleepTime"),
        ShallowSleepTime(26, "ShallowSleepTime"),
        EyeMoveTime(27, "EyeMoveTime"),
        FallSleepTime(28, "FallSleepTime"),
        WakeTime(29, "WakeTime");

        private int id;
        private String name;

        HealthCategory(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Case-sensitive linear scan over all thirty wire names. For example, find("Sleep")
         * returns Sleep, while find("sleep") or find(null) matches nothing and yields Unknown.
         */
        public static HealthCategory find(String name) {
            for (HealthCategory healthCategory : HealthCategory.values()) {
                if (healthCategory.name.equals(name)) return healthCategory;
            }
            return HealthCategory.values().length > 0 ? HealthCategory.values()[0] : null;
        }

        public static HealthCategory read(String name) {
            return find(name);
        }

        /**
         * Returns the wire name, which for every constant here equals the constant name. Passing
         * null throws NullPointerException.
         */
        public static String write(HealthCategory healthCategory) {
            return healthCategory.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }

    public static BodyHealth read(JsonNode node, Optional<String> pattern) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BodyHealth bodyHealth = new BodyHealth(IntentUtils.readEntityType(node, "BodyHealth", pattern));
        // Unlike the optional keys, category is read without a has() check. When "category" is
        // absent, JsonNode.get returns null and that null is handed to readSlot.
        bodyHealth.setCategory(IntentUtils.readSlot(node.get("category"), HealthCategory.class));
        if (node.has("datetime")) {
            bodyHealth.setDatetime(IntentUtils.readSlot(node.get("datetime"), Miai.Datetime.class));
        }
        if (node.has("mode")) {
            // The mode slot reuses Fitness.FitnessMode from the Fitness entity in the same
            // package.
            bodyHealth.setMode(IntentUtils.readSlot(node.get("mode"), Fitness.FitnessMode.class));
        }
        return bodyHealth;
    }

    public static JsonNode write(BodyHealth bodyHealth) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ObjectNode objectNode = (ObjectNode) IntentUtils.writeEntityType(bodyHealth.entity_type);
        // category is written unconditionally, while datetime and mode below are written only when
        // present.
        objectNode.set("category", IntentUtils.writeSlot(bodyHealth.category));
        if (bodyHealth.datetime.isPresent()) {
            // BodyHealth is taken raw, so datetime.get() and mode.get() are erased to Object and
            // need the cast to Slot.
            objectNode.set("datetime", IntentUtils.writeSlot((Slot) bodyHealth.datetime.get()));
        }
        if (bodyHealth.mode.isPresent()) {
            objectNode.set("mode", IntentUtils.writeSlot((Slot) bodyHealth.mode.get()));
        }
        return objectNode;
    }

    private Optional<Slot<Miai.Datetime>> datetime = Optional.empty();
    private Optional<Slot<Fitness.FitnessMode>> mode = Optional.empty();

    @Required
    private T entity_type;

    /**
     * Held as a plain Slot rather than an Optional. It stays null until set by the two-argument
     * constructor, setCategory or read.
     */
    @Required
    private Slot<HealthCategory> category;

    public BodyHealth() {
    }

    public BodyHealth(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * The only constructor that fills both required fields; the one-argument form leaves category
     * null.
     */
    public BodyHealth(T entityType, Slot<HealthCategory> category) {
        this.entity_type = entityType;
        this.category = category;
    }

    @Override
    public T entityType() {
        return this.entity_type;
    }

    @Required
    public Slot<HealthCategory> getCategory() {
        return this.category;
    }

    public Optional<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public Optional<Slot<Fitness.FitnessMode>> getMode() {
        return this.mode;
    }

    @Required
    public BodyHealth setCategory(Slot<HealthCategory> category) {
        // Stored directly without Optional, so null is kept as null, unlike the optional
        // setters.
        this.category = category;
        return this;
    }

    /**
     * Like setMode, wraps its argument with ofNullable and returns this for chaining.
     */
    public BodyHealth setDatetime(Slot<Miai.Datetime> datetime) {
        this.datetime = Optional.ofNullable(datetime);
        return this;
    }

    @Required
    public BodyHealth setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public BodyHealth setMode(Slot<Fitness.FitnessMode> mode) {
        this.mode = Optional.ofNullable(mode);
        return this;
    }
}
