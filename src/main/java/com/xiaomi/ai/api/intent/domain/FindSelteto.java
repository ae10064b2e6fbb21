/*
 * Models the FindSelteto intent domain: an entity type T, a required name slot, and optional
 * resource id and phone brief slots. read gets T from IntentUtils.readEntityType with the domain
 * name and tag, always reads name, and reads each optional slot only when its key exists. write
 * serializes T, always adds name, and adds the optional slots only when present. No entity types
 * are nested in this class.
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

public class FindSelteto<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;
  /**
   * Required, yet only the two-argument constructor or setName sets it.
   */
  @Required
  private Slot<String> name;
  private Optional<Slot<String>> resource_id = Optional.empty();
  private Optional<Slot<String>> phone_brief = Optional.empty();

  @Override
  public T entityType() {
    return entity_type;
  }

  public FindSelteto(T entityType, Slot<String> nameSlot) {
    entity_type = entityType;
    name = nameSlot;
  }
  public FindSelteto(T v) {
    entity_type = v;
  }

  public static FindSelteto read(JsonNode jsonNode, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    FindSelteto<?> entity = new FindSelteto(IntentUtils.readEntityType(jsonNode,"FindSelteto", tag));
    // Read without a has() check, so a missing key hands null to readSlot.
    entity.setName(IntentUtils.readSlot(jsonNode.get("name"), String.class));

    if (jsonNode.has("resource_id")) {
      entity.setResourceId(IntentUtils.readSlot(jsonNode.get("resource_id"), String.class));
    }

    if (jsonNode.has("phone_brief")) {
      entity.setPhoneBrief(IntentUtils.readSlot(jsonNode.get("phone_brief"), String.class));
    }

    return entity;
  }

  public static JsonNode write(FindSelteto v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode rtv = (ObjectNode)IntentUtils.writeEntityType(v.entity_type);
    // Written unconditionally, matching the unconditional read of name.
    rtv.set("name", IntentUtils.writeSlot(v.name));
    if (v.resource_id.isPresent()) {
      rtv.set("resource_id", IntentUtils.writeSlot((Slot) v.resource_id.get()));
    }

    if (v.phone_brief.isPresent()) {
      rtv.set("phone_brief", IntentUtils.writeSlot((Slot) v.phone_brief.get()));
    }

    return rtv;
  }

  /**
   * Leaves entity_type and name null and both optional slots empty.
   */
  public FindSelteto() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Slot<String> getName() {
    return name;
  }

  public Optional<Slot<String>> getPhoneBrief() {
    return phone_brief;
  }

  public Optional<Slot<String>> getResourceId() {
    return resource_id;
  }

  @Required
  public FindSelteto setEntityType(T v) {
    this.entity_type = v;
    return this;
  }

  @Required
  public FindSelteto setName(Slot<String> v) {
    this.name = v;
    return this;
  }

  /**
   * Stores the slot through ofNullable and returns this for chaining.
   */
  public FindSelteto setPhoneBrief(Slot<String> v) {
    this.phone_brief = Optional.ofNullable(v);
    return this;
  }

  public FindSelteto setResourceId(Slot<String> v) {
    this.resource_id = Optional.ofNullable(v);
    return this;
  }


}
