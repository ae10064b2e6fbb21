/*
 * Converts a microphone intent entity to and from Jackson JSON trees. It holds its generic entity
 * type plus one optional position slot typed by VehiclePosition. read builds the entity type
 * through IntentUtils.readEntityType and then sets position only when the key exists. write emits
 * the entity-type node and adds position only when the Optional holds a value, so an absent slot
 * round-trips as an absent key.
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

public class VehicleMicrophone<T extends EntityType> extends IntentionEntity<T, general > {
  public static VehicleMicrophone read(JsonNode n, Optional<String> ignore) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    VehicleMicrophone ret = new VehicleMicrophone(IntentUtils.readEntityType(n, "VehicleMicrophone", ignore));
    // has() is also true for a key whose JSON value is null, so such a key still reaches readSlot.
    if (n.has("position")) ret.setPosition(IntentUtils.readSlot(n.get("position"), (VehiclePosition.class)));    return ret;
  }

  public static JsonNode write(VehicleMicrophone o) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode ret = (ObjectNode)IntentUtils.writeEntityType(o.entity_type);
    if (o.position.isPresent()) {
      // o is a raw VehicleMicrophone, so get() returns Object and the cast to Slot is needed
      // before calling writeSlot.
      ret.set("position", IntentUtils.writeSlot((Slot)o.position.get()));
    }
    return ret;
  }

  private Optional<Slot<VehiclePosition > > position = Optional.empty();

  @Required
  private T entity_type;

  public VehicleMicrophone () {
  }

  @Override
  public T entityType() {
    return entity_type;
  }

   @Required
   public T getEntityType() {
    return entity_type;
  }

  /**
   * 车位、音区
   **/

   public Optional<Slot<VehiclePosition> > getPosition() {
    return position;
  }

  @Required
  public VehicleMicrophone setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * 车位、音区
   **/

  public VehicleMicrophone setPosition(Slot<VehiclePosition> position) {
    // ofNullable keeps the field a non-null Optional, so passing null clears the slot and write
    // skips the key.
    this.position = Optional.ofNullable(position);
    return this;
  }

  public VehicleMicrophone (T entity_type) {
    this.entity_type = entity_type;
  }

}
