/*
 * Models the Feedback intent domain: an entity that holds only its entity type T, taken from the
 * nested marker classes (swear, evaluation, defect, chat, active) or from the slot-bearing
 * satisfactionEvaluation. read passes the JSON node, the literal domain name and the optional tag
 * to IntentUtils.readEntityType and wraps the returned type. write hands the stored type back to
 * IntentUtils.writeEntityType. satisfactionEvaluation reads and writes its own source and result
 * slots. SatisfactionEvaluationResult maps result names to constants and falls back to its first
 * constant.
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

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class Feedback<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Marked required, but the no-argument constructor leaves it null until setEntityType is called,
   * and write passes it straight to writeEntityType.
   */
  @Required
  private T entity_type;

  @Override
  public T entityType() {
    return entity_type;
  }

  public Feedback(T v) {
    entity_type = v;
  }

  /**
   * The three reflection exceptions in the throws clause come from the IntentUtils call and are
   * passed on to the caller unchanged.
   */
  public static Feedback read(JsonNode jsonNode, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new Feedback(IntentUtils.readEntityType(jsonNode,"Feedback", tag));
  }

  /**
   * The result is cast to ObjectNode, so writeEntityType must return an object node here or the
   * cast throws ClassCastException; no keys are added because Feedback holds no slots.
   */
  public static JsonNode write(Feedback v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return (ObjectNode) IntentUtils.writeEntityType(v.entity_type);
  }

  /**
   * Marker type with no fields: read ignores its node and write always emits an empty JSON object,
   * so the class alone carries the meaning.
   */
  public static class swear implements EntityType {
    public static swear read(JsonNode jsonNode) {
      return new swear();
    }

    public static ObjectNode write(swear v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Unlike the markers, this entity type carries slots: a required source string and an optional
   * result.
   */
  public static class satisfactionEvaluation implements EntityType {
    @Required
    private Slot<String> source;
    /**
     * Starts empty, so write leaves out the result key unless setResult or read stored a slot.
     */
    private Optional<Slot<SatisfactionEvaluationResult>> result = Optional.empty();

    public static satisfactionEvaluation read(JsonNode jsonNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      satisfactionEvaluation rtv = new satisfactionEvaluation();
      // source is read without a has() check, so the node is expected to contain it; when the key
      // is absent, Jackson's get returns null and that null is what readSlot receives.
      rtv.setSource(IntentUtils.readSlot(jsonNode.get("source"), String.class));
      // result is read only when its key exists, so an input carrying just a source key leaves
      // result empty and write later omits it.
      if (jsonNode.has("result")) {
        rtv.setResult(IntentUtils.readSlot(jsonNode.get("result"), SatisfactionEvaluationResult.class));
      }
      return rtv;
    }

    /**
     * Mirrors read: source is always written and result only when present, giving the same key set
     * that read accepts.
     */
    public static ObjectNode write(satisfactionEvaluation v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode rtv = IntentUtils.objectMapper.createObjectNode();
      rtv.set("source", IntentUtils.writeSlot(v.source));
      if (v.result.isPresent()) {
        rtv.set("result", IntentUtils.writeSlot(v.result.get()));
      }
      return rtv;
    }

    /**
     * read uses the no-argument constructor instead and fills source through setSource.
     */
    public satisfactionEvaluation(Slot<String> _source) {
        source = _source;
    }

    public satisfactionEvaluation() {
    }

    public Optional<Slot<SatisfactionEvaluationResult>> getResult() {
      return result;
    }

    @Required
    public Slot<String> getSource() {
      return source;
    }

    /**
     * Stores the slot through ofNullable and returns this so calls can be chained.
     */
    public satisfactionEvaluation setResult(Slot<SatisfactionEvaluationResult> v) {
      this.result = Optional.ofNullable(v);
      return this;
    }

    @Required
    public satisfactionEvaluation setSource(Slot<String> v) {
      this.source = v;
      return this;
    }

  }

  /**
   * Result values of a satisfaction evaluation; each constant pairs an id with a name equal to its
   * constant name.
   */
  public enum SatisfactionEvaluationResult {
    /**
     * Jackson falls back to this constant for unknown values only when reading unknown enum values
     * as the default is enabled; find below falls back to the same first constant on its own.
     */
    @JsonEnumDefaultValue
    LIKE(0, "LIKE"),
    DISLIKE(1, "DISLIKE"),
    OTHER(2, "OTHER");

    private int id;
    private String name;

    private SatisfactionEvaluationResult(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Linear, case-sensitive scan: find("DISLIKE") returns DISLIKE, while find("dislike"), an
     * unknown name or a null name matches nothing and yields LIKE, the first constant.
     */
    public static SatisfactionEvaluationResult find(String name) {
      for (SatisfactionEvaluationResult e : values()) {
        if (e.name.equals(name)) {
          return e;
        }
      }
      // Unknown names fall back to the first constant.
      return values().length > 0 ? values()[0] : null;
    }

    public static SatisfactionEvaluationResult read(String name) {
      return find(name);
    }

    /**
     * Emits the stored name rather than the id; a null element throws NullPointerException.
     */
    public static String write(SatisfactionEvaluationResult element)  {
      return element.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Same empty marker shape as swear; evaluation, defect, chat and active differ only by class.
   */
  public static class evaluation implements EntityType {
    public static evaluation read(JsonNode jsonNode) {
      return new evaluation();
    }

    public static ObjectNode write(evaluation v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class defect implements EntityType {
    public static defect read(JsonNode jsonNode) {
      return new defect();
    }

    public static ObjectNode write(defect v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class chat implements EntityType {
    public static chat read(JsonNode jsonNode) {
      return new chat();
    }

    public static ObjectNode write(chat v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class active implements EntityType {
    public static active read(JsonNode jsonNode) {
      return new active();
    }

    public static ObjectNode write(active v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves entity_type null; set it with setEntityType before the entity is written.
   */
  public Feedback() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  /**
   * Replaces the entity type and returns this for chaining.
   */
  @Required
  public Feedback setEntityType(T v) {
    this.entity_type = v;
    return this;
  }
}
