/*
 * Models the OperationalActivity intent entity, which holds an entity type marker plus a required
 * string type slot and converts both to and from Jackson trees. read resolves the marker through
 * IntentUtils.readEntityType and then reads type; write starts from the marker's object and adds
 * type. The four nested classes are field-less markers: their read ignores the node and their
 * write returns an empty object.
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

public class OperationalActivity<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;
  /**
   * Unlike OpenSkill.type, this slot holds a String, so no enum name lookup or fallback applies to
   * it.
   */
  @Required
  private Slot<String> type;

  public static class push implements EntityType {
    public static push read(JsonNode r) {
      return new push();
    }

    public static ObjectNode write(push q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class llm implements EntityType {
    public static llm read(JsonNode r) {
      return new llm();
    }

    public static ObjectNode write(llm q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class hotSpot implements EntityType {
    public static hotSpot read(JsonNode r) {
      return new hotSpot();
    }

    public static ObjectNode write(hotSpot q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class bonus implements EntityType {
    public static bonus read(JsonNode r) {
      return new bonus();
    }

    public static ObjectNode write(bonus q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves both required fields null; set them before calling write.
   */
  public OperationalActivity() {
  }

  /**
   * Reads type without a has() check. If the key is missing, Jackson's get returns null and
   * readSlot receives null.
   */
  public static OperationalActivity read(
      JsonNode r, Optional<String> _defaultName) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    OperationalActivity q = new OperationalActivity(
        IntentUtils.readEntityType(r, "OperationalActivity", _defaultName));
    q.setType(IntentUtils.readSlot(r.get("type"), String.class));
    return q;
  }

  /**
   * type is always written; the cast requires writeEntityType to return an ObjectNode.
   */
  public static JsonNode write(OperationalActivity q) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(q.entity_type);
    w.set("type", IntentUtils.writeSlot(q.type));
    return w;
  }

  @Override
  public T entityType() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getType() {
    return this.type;
  }

  @Required
  public OperationalActivity setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public OperationalActivity setType(Slot<String> type) {
    this.type = type;
    return this;
  }

  public OperationalActivity(
      T entity_type,
      Slot<String> type) {
    this.entity_type = entity_type;
    this.type = type;
  }

  /**
   * Used by read, which then calls setType; on its own it leaves type null.
   */
  public OperationalActivity(
      T entity_type) {
    this.entity_type = entity_type;
  }
}
