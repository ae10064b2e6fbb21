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

import optional.OptionalValue;

import java.lang.reflect.InvocationTargetException;

import json.JsonObjectNode;

/**
 * Health query entity: "category" is required, while "datetime" and "mode" are optional; the
 * variant comes from the entity type.
 */
public class BodyHealth<T extends EntityType> extends IntentionEntity<T, general> {
    public static class left implements EntityType {
        public static left read(JsonNode node) {
            return new left();
        }

        public static JsonObjectNode write(left left) {
            return IntentUtils.objectMapper.createObjectNode();
        }
    }

    public static class sleep implements EntityType {
        public static sleep read(JsonNode node) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            sleep sleep = new sleep();
            if (node.t("time")) {
                // "time" and "score" are independent flags; either, both or neither may be
                // present.
                sleep.setTime(IntentUtils.readSlot(node.r("time"), Boolean.class));
            }
            if (node.t("score")) {
                sleep.setScore(IntentUtils.readSlot(node.r("score"), Boolean.class));
            }
            return sleep;
        }

        public static JsonObjectNode write(sleep sleep) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            JsonObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
            if (sleep.time.isPresent()) {
                objectNode.set("time", IntentUtils.writeSlot(sleep.time.get()));
            }
            if (sleep.score.isPresent()) {
                objectNode.set("score", IntentUtils.writeSlot(sleep.score.get()));
            }
            return objectNode;
        }

        private OptionalValue<Slot<Boolean>> time = OptionalValue.empty();
        private OptionalValue<Slot<Boolean>> score = OptionalValue.empty();

        public OptionalValue<Slot<Boolean>> getScore() {
            return score;
        }

        public OptionalValue<Slot<Boolean>> getTime() {
            return time;
        }

        public sleep setScore(Slot<Boolean> score) {
            this.score = OptionalValue.ofNullable(score);
            return this;
        }

        public sleep setTime(Slot<Boolean> time) {
            this.time = OptionalValue.ofNullable(time);
            return this;
        }
    }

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

        /**
         * Ids run 0 to 29 in declaration order and are independent of the lookup, which uses names
         * only.
         */
        HealthCategory(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public static HealthCategory find(String name) {
            for (HealthCategory healthCategory : HealthCategory.values()) {
                if (healthCategory.name.equals(name)) return healthCategory;
            }
            return HealthCategory.values().length > 0 ? HealthCategory.values()[0] : null;
        }

        public static HealthCategory read(String name) {
            return find(name);
        }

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

    public static BodyHealth read(JsonNode node, OptionalValue<String> pattern) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        BodyHealth bodyHealth = new BodyHealth(IntentUtils.readEntityType(node, "BodyHealth", pattern));
        // Unlike the optional slots, "category" is read with no presence check, so a node without
        // it depends on how readSlot handles a missing value.
        bodyHealth.setCategory(IntentUtils.readSlot(node.r("category"), HealthCategory.class));
        if (node.t("datetime")) {
            bodyHealth.setDatetime(IntentUtils.readSlot(node.r("datetime"), Miai.Datetime.class));
        }
        if (node.t("mode")) {
            // The mode slot reuses Fitness.FitnessMode, so its wire names follow that enum.
            bodyHealth.setMode(IntentUtils.readSlot(node.r("mode"), Fitness.FitnessMode.class));
        }
        return bodyHealth;
    }

    public static JsonNode write(BodyHealth bodyHealth) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        JsonObjectNode objectNode = (JsonObjectNode) IntentUtils.writeEntityType(bodyHealth.entity_type);
        // Always written, even when category was never set; a null category is passed straight to
        // writeSlot.
        objectNode.set("category", IntentUtils.writeSlot(bodyHealth.category));
        if (bodyHealth.datetime.isPresent()) {
            objectNode.set("datetime", IntentUtils.writeSlot((Slot) bodyHealth.datetime.get()));
        }
        if (bodyHealth.mode.isPresent()) {
            objectNode.set("mode", IntentUtils.writeSlot((Slot) bodyHealth.mode.get()));
        }
        return objectNode;
    }

    private OptionalValue<Slot<Miai.Datetime>> datetime = OptionalValue.empty();
    private OptionalValue<Slot<Fitness.FitnessMode>> mode = OptionalValue.empty();

    @Required
    private T entity_type;

    @Required
    private Slot<HealthCategory> category;

    public BodyHealth() {
    }

    public BodyHealth(T entityType) {
        this.entity_type = entityType;
    }

    /**
     * The only constructor that fills both required fields; the other two leave category null
     * until setCategory is called.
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

    public OptionalValue<Slot<Miai.Datetime>> getDatetime() {
        return this.datetime;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    public OptionalValue<Slot<Fitness.FitnessMode>> getMode() {
        return this.mode;
    }

    @Required
    public BodyHealth setCategory(Slot<HealthCategory> category) {
        // Stored directly without OptionalValue, so null is kept as null, unlike the optional
        // setters.
        this.category = category;
        return this;
    }

    public BodyHealth setDatetime(Slot<Miai.Datetime> datetime) {
        this.datetime = OptionalValue.ofNullable(datetime);
        return this;
    }

    @Required
    public BodyHealth setEntityType(T entityType) {
        this.entity_type = entityType;
        return this;
    }

    public BodyHealth setMode(Slot<Fitness.FitnessMode> mode) {
        this.mode = OptionalValue.ofNullable(mode);
        return this;
    }
}
