/*
 * Models an intent entity with one optional string keyword slot and no stored entity type;
 * entityType() builds a fresh general instance on each call. read fills the keyword only when the
 * JSON has that key, and write emits it only when present, so an absent keyword stays absent
 * through a read-then-write round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class StartIntent<T extends EntityType /* required */> extends IntentionEntity<T, general> {
  private Optional<Slot<String>> keyword;

  /**
   * Constructors for deserializer
   */
  public StartIntent() {
    // Starting empty gives write's isPresent() check a non-null Optional to test on objects that
    // never set a keyword.
    this.keyword = Optional.empty();
  }

  /**
   * 关键词参数
   */
  public Optional<Slot<String>> getKeyword() {
    return this.keyword;
  }

  /**
   * 关键词参数
   */
  public StartIntent setKeyword(Slot<String> keyword) {
    this.keyword = Optional.ofNullable(keyword);
    return this;
  }

  /**
   * Entity deserializer from json
   */
  public static StartIntent read(JsonNode node, Optional<String> entityType)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    StartIntent obj = new StartIntent();

    // The entityType argument is not consulted; only the "keyword" key of node is read.
    if (node.has("keyword")) {
      obj.setKeyword(IntentUtils.readSlot(node.get("keyword"), String.class));
    }
    return obj;
  }

  /**
   * Entity serializer
   */
  public static JsonNode write(StartIntent obj)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode node = IntentUtils.objectMapper.createObjectNode();
    if (obj.keyword.isPresent()) {
      node.set("keyword", IntentUtils.writeSlot((Slot) obj.keyword.get()));
    }
    return node;
  }
  /**
   * entity 范型方法
   */
  @Override
  public T entityType() {
    return (T)new general();
  }
}
