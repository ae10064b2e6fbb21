/*
 * Intention holding three string slots, entity, attribute_name and attribute_info, each stored
 * under a JSON key of the same name. read fills them through the fluent setters from a fresh
 * instance. write puts them back under those keys. There is no entity_type field, so entityType
 * always reports general, and the optional domain passed to read is never used.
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

public class OliveDream<T extends EntityType> extends IntentionEntity<T, general> {

  @Required
  private Slot<String> entity;

  @Required
  private Slot<String> attribute_name;

  @Required
  private Slot<String> attribute_info;

  public OliveDream() {
  }

  public OliveDream(Slot<String> entity, Slot<String> attribute_name,
      Slot<String> attribute_info) {
    this.entity = entity;
    this.attribute_name = attribute_name;
    this.attribute_info = attribute_info;
  }

  /**
   * Each key is read on its own. If a key is missing, Jackson's get returns null, and readSlot
   * receives that null. The reflective exceptions from readSlot propagate.
   */
  public static OliveDream read(JsonNode node, Optional<String> domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    OliveDream oliveDream = new OliveDream();
    oliveDream.setEntity(
        IntentUtils.readSlot(node.get("entity"), String.class));
    oliveDream.setAttributeName(
        IntentUtils.readSlot(node.get("attribute_name"), String.class));
    oliveDream.setAttributeInfo(
        IntentUtils.readSlot(node.get("attribute_info"), String.class));
    return oliveDream;
  }

  /**
   * Writes the same three keys that read expects, in the order entity, attribute_name,
   * attribute_info. Renaming a key on one side only would break a read after a write.
   */
  public static JsonNode write(OliveDream ne)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode obj = IntentUtils.objectMapper.createObjectNode();
    obj.set("entity", IntentUtils.writeSlot(ne.entity));
    obj.set("attribute_name", IntentUtils.writeSlot(ne.attribute_name));
    obj.set("attribute_info", IntentUtils.writeSlot(ne.attribute_info));
    return obj;
  }

  @Override
  public T entityType() {
    // Creates a fresh general on each call and casts it to T without a check.
    return (T) new general();
  }

  @Required
  public Slot<String> getAttributeInfo() {
    return attribute_info;
  }

  @Required
  public Slot<String> getAttributeName() {
    return attribute_name;
  }

  @Required
  public Slot<String> getEntity() {
    return entity;
  }

  @Required
  public OliveDream setAttributeInfo(Slot<String> value) {
    this.attribute_info = value;
    return this;
  }

  @Required
  public OliveDream setAttributeName(Slot<String> value) {
    this.attribute_name = value;
    return this;
  }

  /**
   * Setters return this, so read can chain them, although it uses them only for their effect.
   */
  @Required
  public OliveDream setEntity(Slot<String> value) {
    this.entity = value;
    return this;
  }
}
