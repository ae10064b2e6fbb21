/*
 * Models an ambient-lamp intent whose entire payload is one entity of type T. Three nested
 * EntityType classes (brightness, brightnessLevel and color) each hold a single required "value"
 * slot. The outer read and write delegate the whole payload to IntentUtils.readEntityType and
 * writeEntityType, so the choice of nested class is made there. Each nested class has its own
 * read/write pair that maps the "value" key to a Slot through readSlot and writeSlot, typed
 * Integer for both brightness classes and Miai.Color for color. Unlike the slot-based entities,
 * entityType returns the stored entity rather than a new general.
 */
package com.xiaomi.ai.api.intent.domain;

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

/**
 * 氛围灯
 */
public class AmbientLamp<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * The only state of the outer class. entityType, getEntityType and write all read it, so it
   * stays null after the no-arg constructor until setEntityType is called.
   */
  @Required
  private T entity_type;

  /**
   * Constructor
   */
  public AmbientLamp() {
  }

  public AmbientLamp(T entity_type) {
    this.entity_type = entity_type;

  }

  public static AmbientLamp read(JsonNode payloadNode, Optional<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    // Passes the full payload rather than a child node, together with the fixed name "AmbientLamp"
    // and the caller's slotName. This lets IntentUtils decide which entity type to build.
    AmbientLamp data = new AmbientLamp(IntentUtils.readEntityType(payloadNode, "AmbientLamp", slotName));


    return data;
  }

  /**
   * data.entity_type is passed on unchecked, so the result for an instance without an entity
   * depends on writeEntityType.
   */
  public static JsonNode write(AmbientLamp data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    // The result of writeEntityType is cast to ObjectNode, so it must return an object node for this to
    // succeed; the cast is then widened back to JsonNode.
    return (ObjectNode) IntentUtils.writeEntityType(data.entity_type);
  }

  @Override
  public T entityType() {
    // Returns the stored instance itself, so changes made through it are visible on this entity.
    return entity_type;
  }


  /**
   *
   * @return value
   */
  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  /**
   *
   * @param value
   */
  @Required
  public AmbientLamp setEntityType(T value) {
    this.entity_type = value;
    return this;
  }


  /**
   * 亮度
   */
  public static class brightness implements EntityType {
    /**
     * 亮度
     */
    @Required
    private Slot<Integer> value;

    /**
     * Constructor
     */
    public brightness() {
    }

    public brightness(Slot<Integer> value) {
      this.value = value;


    }

    /**
     * Only the "value" key is read and any other keys are ignored. A missing key passes null from
     * JsonNode.get to readSlot.
     */
    public static brightness read(JsonNode payloadNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

      brightness data = new brightness();
      data.setValue(IntentUtils.<Integer>readSlot(payloadNode.get("value"), Integer.class));


      return data;
    }

    /**
     * Returns ObjectNode rather than JsonNode, so callers can add fields to the result directly.
     */
    public static ObjectNode write(brightness data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

      ObjectNode dataJson = IntentUtils.objectMapper.createObjectNode();

      dataJson.set("value", IntentUtils.writeSlot(data.value));


      return dataJson;
    }



    /**
     * 亮度
     *
     * @return value
     */
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    /**
     * 亮度
     *
     * @param value
     */
    @Required
    public brightness setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }
  }

  /**
   * 亮度等级
   */
  public static class brightnessLevel implements EntityType {
    /**
     * 亮度等级
     */
    @Required
    private Slot<Integer> value;

    /**
     * Constructor
     */
    public brightnessLevel() {
    }

    public brightnessLevel(Slot<Integer> value) {
      this.value = value;


    }

    /**
     * Same shape as brightness.read, but stored in a separate class so the level and the raw
     * brightness stay distinct entity types.
     */
    public static brightnessLevel read(JsonNode payloadNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

      brightnessLevel data = new brightnessLevel();
      data.setValue(IntentUtils.<Integer>readSlot(payloadNode.get("value"), Integer.class));


      return data;
    }

    public static ObjectNode write(brightnessLevel data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

      ObjectNode dataJson = IntentUtils.objectMapper.createObjectNode();

      dataJson.set("value", IntentUtils.writeSlot(data.value));


      return dataJson;
    }



    /**
     * 亮度等级
     *
     * @return value
     */
    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    /**
     * 亮度等级
     *
     * @param value
     */
    @Required
    public brightnessLevel setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }
  }

  /**
   * 颜色
   */
  public static class color implements EntityType {
    /**
     * 颜色
     */
    @Required
    private Slot<Miai.Color> value;

    /**
     * Constructor
     */
    public color() {
    }

    public color(Slot<Miai.Color> value) {
      this.value = value;


    }

    /**
     * The Miai.Color class token tells readSlot the target type for the "value" node, in place of
     * Integer in the brightness classes.
     */
    public static color read(JsonNode payloadNode) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

      color data = new color();
      data.setValue(IntentUtils.<Miai.Color>readSlot(payloadNode.get("value"), Miai.Color.class));


      return data;
    }

    public static ObjectNode write(color data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

      ObjectNode dataJson = IntentUtils.objectMapper.createObjectNode();

      // The color slot is handed to writeSlot as is, so its JSON form is whatever writeSlot
      // produces for a Miai.Color value.
      dataJson.set("value", IntentUtils.writeSlot(data.value));


      return dataJson;
    }



    /**
     * 颜色
     *
     * @return value
     */
    @Required
    public Slot<Miai.Color> getValue() {
      return this.value;
    }

    /**
     * 颜色
     *
     * @param value
     */
    @Required
    public color setValue(Slot<Miai.Color> value) {
      this.value = value;
      return this;
    }
  }

}
