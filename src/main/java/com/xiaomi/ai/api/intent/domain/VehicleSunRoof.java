/*
 * Models a sunroof intent entity: a required entity type, an optional position slot, and a nested
 * openSize entity type that holds a required integer value. Static read builds the object from a
 * JsonNode, resolving the entity type through IntentUtils before looking at position. Static write
 * starts from the node IntentUtils produces for the entity type and adds position only when it is
 * present. So a position absent from the input stays absent in the output.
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

/** 交互意图 */
public class VehicleSunRoof<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Starts empty. It is filled only by read, when the key exists, or by setPosition with a
   * non-null slot.
   */
  private Optional<Slot<VehiclePosition>> position = Optional.empty();

  @Required private T entity_type;

  /* 开合程度 */
  public static class openSize implements EntityType {
    @Required private Slot<Integer> value;

    public static VehicleSunRoof.openSize read(JsonNode node)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      VehicleSunRoof.openSize entity = new VehicleSunRoof.openSize();
      // value is read without a has() check, since openSize requires it.
      entity.setValue(IntentUtils.<Integer>readSlot(node.get("value"), Integer.class));
      return entity;
    }

    public static ObjectNode write(VehicleSunRoof.openSize obj)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode node = IntentUtils.objectMapper.createObjectNode();
      node.set("value", IntentUtils.<Integer>writeSlot(obj.value));
      return node;
    }

    @Required
    public Slot<Integer> getValue() {
      return this.value;
    }

    @Required
    public VehicleSunRoof.openSize setValue(Slot<Integer> value) {
      this.value = value;
      return this;
    }

    public openSize(Slot<Integer> value) {
      this.value = value;
    }

    public openSize() {}
  }

  public static VehicleSunRoof read(JsonNode root, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    VehicleSunRoof reflection = new VehicleSunRoof(IntentUtils.readEntityType(root, "VehicleSunRoof", entityType));
    // Checked with has() so that a missing key leaves position empty rather than handing null to
    // readSlot.
    if (root.has("position")) {
      reflection.setPosition(IntentUtils.<VehiclePosition>readSlot(root.get("position"), VehiclePosition.class));
    }
    return reflection;
  }

  public static JsonNode write(VehicleSunRoof obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode root = (ObjectNode)IntentUtils.writeEntityType(obj.entity_type);
    // Skips the key when position is empty, so an absent position round-trips as absent. The cast
    // only restates the element type, which the raw obj parameter loses.
    if (obj.position.isPresent()) {
      root.set("position", IntentUtils.<VehiclePosition>writeSlot((Slot<VehiclePosition>) obj.position.get()));
    }
    return root;
  }

  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<VehiclePosition>> getPosition() {
    return this.position;
  }

  @Required
  public VehicleSunRoof setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * A null slot becomes an empty Optional, which clears any earlier position.
   */
  public VehicleSunRoof setPosition(Slot<VehiclePosition> position) {
    this.position = Optional.ofNullable(position);
    return this;
  }

  public VehicleSunRoof(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Leaves entity_type null until setEntityType is called.
   */
  public VehicleSunRoof() {}
}
