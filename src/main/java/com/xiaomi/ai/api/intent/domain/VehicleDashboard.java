/*
 * Converts a vehicle dashboard intent entity to and from Jackson JSON trees. The outer class holds
 * only its generic entity type. read builds it through IntentUtils.readEntityType under the
 * "VehicleDashboard" name, and write turns it back into an ObjectNode. The nested brightness and
 * brightnessLevel entity types each carry one required integer slot under the key "value",
 * converted with IntentUtils.readSlot and writeSlot. Setters return this so calls can be chained.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

public class VehicleDashboard<T extends EntityType> extends IntentionEntity<T, general > {
  /**
   * Only readEntityType consumes n here; the dashboard reads no keys of its own, and ignore is
   * passed through unchanged.
   */
  public static VehicleDashboard read(JsonNode n, Optional<String> ignore) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new VehicleDashboard(IntentUtils.readEntityType(n, "VehicleDashboard", ignore));
  }

  public static JsonNode write(VehicleDashboard o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast needs writeEntityType to return an ObjectNode, otherwise a ClassCastException is
    // thrown. Nothing is added afterwards because the outer class has no slots of its own.
    ObjectNode ret = (ObjectNode)IntentUtils.writeEntityType(o.entity_type);
    return ret;
  }

  @Required
  private T entity_type;

  public VehicleDashboard () {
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
  public VehicleDashboard setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public VehicleDashboard (T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * One required integer slot stored under "value"; brightnessLevel below has exactly the same
   * fields, read and write.
   */
  public static class brightness implements EntityType {

  public static brightness read(JsonNode n) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    brightness ret = new brightness();
    // Read without a has() check, unlike the optional slots of other entities. For a missing key
    // Jackson's n.get returns null, and that null goes straight to readSlot.
    ret.setValue(IntentUtils.readSlot(n.get("value"), (Integer.class)));
    return ret;
  }

  public static ObjectNode write(brightness o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    // Written unconditionally, so the output object always carries the single key "value".
    ret.set("value", IntentUtils.writeSlot(o.value));
    return ret;
  }

  @Required
  private Slot<Integer> value;

  public brightness(Slot<Integer> value) {
    this.value = value;
  }

  /**
   * 亮度值（如30,50,80之类）
   **/

   @Required
   public Slot<Integer> getValue() {
    return value;
  }

  /**
   * 亮度值（如30,50,80之类）
   **/

  @Required
  public brightness setValue(Slot<Integer> value) {
    this.value = value;
    return this;
  }

  public brightness () {
    }

   }
  public static class brightnessLevel implements EntityType {

  public static brightnessLevel read(JsonNode n) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    brightnessLevel ret = new brightnessLevel();
    ret.setValue(IntentUtils.readSlot(n.get("value"), (Integer.class)));
    return ret;
  }

  public static ObjectNode write(brightnessLevel o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    ret.set("value", IntentUtils.writeSlot(o.value));
    return ret;
  }

  @Required
  private Slot<Integer> value;

  public brightnessLevel(Slot<Integer> value) {
    this.value = value;
  }

  /**
   * 亮度值（如30,50,80之类）
   **/

   @Required
   public Slot<Integer> getValue() {
    return value;
  }

  /**
   * 亮度值（如30,50,80之类）
   **/

  @Required
  public brightnessLevel setValue(Slot<Integer> value) {
    this.value = value;
    return this;
  }

  public brightnessLevel () {
    }

   }
}
