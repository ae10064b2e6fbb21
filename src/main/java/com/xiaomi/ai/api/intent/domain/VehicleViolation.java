/*
 * Models a vehicle-violation intent entity with two optional string slots, car name and car
 * number, and no stored entity type. read fills each slot only when its key is present. write
 * emits only the present slots on a fresh empty object node, so absent keys stay absent across a
 * round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;
import optional.Optional;

import java.lang.reflect.InvocationTargetException;

/** 交互意图 */
public class VehicleViolation<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Both fields start empty; the setters turn a null slot into empty via ofNullable.
   */
  private Optional<Slot<String>> car_name = Optional.empty();

  private Optional<Slot<String>> car_number = Optional.empty();

  public static VehicleViolation read(JsonNode root, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    VehicleViolation reflection = new VehicleViolation();
    if (root.has("car_name")) {
      reflection.setCarName(IntentUtils.<String>readSlot(root.get("car_name"), String.class));
    }
    if (root.has("car_number")) {
      reflection.setCarNumber(IntentUtils.<String>readSlot(root.get("car_number"), String.class));
    }
    return reflection;
  }

  public static JsonNode write(VehicleViolation obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Unlike the sibling entities, the output starts as a plain empty object rather than a node
    // from IntentUtils.writeEntityType, so no entity-type data is written.
    ObjectNode root = IntentUtils.objectMapper.createObjectNode();
    if (obj.car_name.isPresent()) {
      root.set("car_name", IntentUtils.<String>writeSlot((Slot<String>) obj.car_name.get()));
    }
    if (obj.car_number.isPresent()) {
      root.set("car_number", IntentUtils.<String>writeSlot((Slot<String>) obj.car_number.get()));
    }
    return root;
  }

  @Override
  public T entityType() {
    // No entity type is stored, so each call creates a new general instance and casts it to T.
    return (T)new general();
  }

  public Optional<Slot<String>> getCarName() {
    return this.car_name;
  }

  public Optional<Slot<String>> getCarNumber() {
    return this.car_number;
  }

  public VehicleViolation setCarName(Slot<String> car_name) {
    this.car_name = Optional.ofNullable(car_name);
    return this;
  }

  public VehicleViolation setCarNumber(Slot<String> car_number) {
    this.car_number = Optional.ofNullable(car_number);
    return this;
  }
}
