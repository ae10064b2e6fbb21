/*
 * Represents an entrance-exam entity with four optional slots (type, province, score year and
 * score) and converts it to and from a flat JSON object. read creates an empty instance and sets a
 * slot only when its key is present, using Miai.Province and Miai.Date as the value types for
 * province and score_year and String for the others. write emits only the slots that hold a value,
 * so absent keys stay absent across a round trip. The entity type is not stored in a field;
 * entityType() builds a new general instance on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class EntranceExam<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The entityType argument is not consulted here; the type comes from entityType() instead. An
     * empty JSON object yields an instance with all four slots empty.
     */
    public static EntranceExam read(final JsonNode jsonNode, final Optional<String> entityType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final EntranceExam entity = new EntranceExam<>();
        if (jsonNode.has("type")) {
            entity.setType(IntentUtils.readSlot(jsonNode.get("type"), String.class));
        }
        if (jsonNode.has("province")) {
            entity.setProvince(IntentUtils.readSlot(jsonNode.get("province"), Miai.Province.class));
        }
        if (jsonNode.has("score_year")) {
            // score_year is read as a Miai.Date slot, while score below stays a String slot, so
            // the score is kept as text.
            entity.setScoreYear(IntentUtils.readSlot(jsonNode.get("score_year"), Miai.Date.class));
        }
        if (jsonNode.has("score")) {
            entity.setScore(IntentUtils.readSlot(jsonNode.get("score"), String.class));
        }
        return entity;
    }

    /**
     * Unlike EntityFeature.write, this starts from a fresh node rather than one derived from the
     * entity type, so no type keys are written.
     */
    public static JsonNode write(final EntranceExam entity) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        final ObjectNode objectNode = IntentUtils.objectMapper.createObjectNode();
        if (entity.type.isPresent()) {
            // The cast to raw Slot is needed because entity is a raw EntranceExam, so get() on its
            // raw Optional fields yields Object.
            objectNode.set("type", IntentUtils.writeSlot((Slot) entity.type.get()));
        }
        if (entity.province.isPresent()) {
            objectNode.set("province", IntentUtils.writeSlot((Slot) entity.province.get()));
        }
        if (entity.score_year.isPresent()) {
            objectNode.set("score_year", IntentUtils.writeSlot((Slot) entity.score_year.get()));
        }
        if (entity.score.isPresent()) {
            objectNode.set("score", IntentUtils.writeSlot((Slot) entity.score.get()));
        }
        return objectNode;
    }

    /**
     * 类型
     *
     * @type 可选
     */
    private Optional<Slot<String>> type = Optional.empty();

    public Optional<Slot<String>> getType() {
        return type;
    }

    public EntranceExam setType(final Slot<String> type) {
        this.type = Optional.ofNullable(type);
        return this;
    }

    /**
     * 省份
     *
     * @type 可选
     */
    private Optional<Slot<Miai.Province>> province = Optional.empty();

    public Optional<Slot<Miai.Province>> getProvince() {
        return province;
    }

    /**
     * Wraps with Optional.ofNullable; write emits province only when this holds a value.
     */
    public EntranceExam setProvince(final Slot<Miai.Province> province) {
        this.province = Optional.ofNullable(province);
        return this;
    }

    /**
     * 成绩年份
     *
     * @type 可选
     */
    private Optional<Slot<Miai.Date>> score_year = Optional.empty();

    public Optional<Slot<Miai.Date>> getScoreYear() {
        return score_year;
    }

    public EntranceExam setScoreYear(final Slot<Miai.Date> scoreYear) {
        this.score_year = Optional.ofNullable(scoreYear);
        return this;
    }

    /**
     * 成绩
     *
     * @type 可选
     */
    private Optional<Slot<String>> score = Optional.empty();

    public Optional<Slot<String>> getScore() {
        return score;
    }

    public EntranceExam setScore(final Slot<String> score) {
        this.score = Optional.ofNullable(score);
        return this;
    }

    /**
     * 实体
     *
     * @see general
     */
    @Override
    public T entityType() {
        // A new general is built on each call, so successive calls return distinct instances. The
        // cast to T is unchecked and is erased at runtime.
        return (T) new general();
    }
}
