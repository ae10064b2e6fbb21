/*
 * Models a headlight intent entity whose only data is a required entity type. It has two nested
 * entity-type variants, brightness and brightnessLevel, and each holds one required integer slot.
 * The static read passes the fixed name "StarRingHeadlights" and the requested type to
 * IntentUtils.readEntityType, then wraps the result through the one-argument constructor. The
 * static write hands the stored entity type to IntentUtils.writeEntityType and returns that node
 * unchanged. The nested classes use the same read/write pairing, converting their slot with
 * IntentUtils.readSlot and writeSlot under the JSON key "value".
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

public class StarRingHeadlights<T extends EntityType /* required */> extends IntentionEntity<T, general> {
  /**
   * Required, and set only by the one-argument constructor or setEntityType; the no-argument
   * constructor leaves it null, and entityType(), getEntityType() and write all use this same
   * reference.
   */
  @Required
  private T entity_type;

  /**
   * Constructors for deserializer
   */
  public StarRingHeadlights() {
  }

  /**
   * 嵌套类：
   * 亮度调节
   */
  public static class brightness implements EntityType {
    @Required
    private Slot<Integer> value;

    public brightness(Slot<Integer> value) {
      this.value = value;
    }
    /**
     * 亮度参数的具体值
     */
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    /**
     * 亮度参数的具体值
     */
    @Required
    public brightness setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    /**
     * Constructors for deserializer
     */
    public brightness() {
    }

    /**
     * 反序列化类方法
     */
    public static brightness read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      brightness obj = new brightness();
      // The key is read without a has() check because the slot is marked required; with Jackson, a
      // missing "value" key makes node.get return null, and that null is handed to readSlot.
      obj.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
      return obj;
    }

    /**
     * 序列化类方法
     */
    public static ObjectNode write(brightness obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      // The field is written directly with no presence check, so the output object always gets a
      // "value" key.
      node.set("value", IntentUtils.writeSlot(obj.value));
      return node;
    }
  }


  /**
   * 嵌套类：
   * 调节到几档
   */
  public static class brightnessLevel implements EntityType {
    @Required
    private Slot<Integer> value;

    public brightnessLevel(Slot<Integer> value) {
      this.value = value;
    }
    /**
     * 档位
     */
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    /**
     * 档位
     */
    @Required
    public brightnessLevel setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    /**
     * Constructors for deserializer
     */
    public brightnessLevel() {
    }

    /**
     * 反序列化类方法
     */
    public static brightnessLevel read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      brightnessLevel obj = new brightnessLevel();
      // Same required-key read as in brightness: there is no has() check, so a missing "value" key
      // passes null to readSlot.
      obj.setValue(IntentUtils.readSlot(node.get("value"), Integer.class));
      return obj;
    }

    /**
     * 序列化类方法
     */
    public static ObjectNode write(brightnessLevel obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("value", IntentUtils.writeSlot(obj.value));
      return node;
    }
  }

  /**
   * entity 范型方法
   */
  @Override
  public T entityType() {
    return entity_type;
  }


  /**
   * 获取 对应过来的那个具体的 intent
   */
  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  /**
   * 设置 对应过来的那个具体的 intent
   */
  @Required
  public StarRingHeadlights setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * 构造方法
   * 给定对应过来的那个具体的 intent 进行构造
   */
  public StarRingHeadlights(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Entity deserializer from json
   */
  public static StarRingHeadlights read(JsonNode node, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Only the entity type is resolved here; no other keys of node are read, since this entity has
    // no slots of its own.
    return new StarRingHeadlights(IntentUtils.readEntityType(node, "StarRingHeadlights", entityType));
  }

  /**
   * Entity serializer
   */
  public static JsonNode write(StarRingHeadlights obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // No slots are added, so the returned object holds exactly what writeEntityType produced for
    // entity_type.
    return (ObjectNode) IntentUtils.writeEntityType(obj.entity_type);
  }
}
