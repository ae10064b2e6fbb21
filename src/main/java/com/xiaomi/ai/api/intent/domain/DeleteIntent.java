/*
 * Converts a delete intent between its Java form and a JSON object, with two optional slots: a
 * Boolean "complete" and a String "keyword". read sets each slot only when its key exists, and
 * write adds each key only when its slot is present, so the two keys are independent. For example,
 * JSON holding only "keyword" reads back with complete empty and writes out with only "keyword".
 * The entity type is a new general on each call.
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

public class DeleteIntent<T extends EntityType> extends IntentionEntity<T,general> {
  private Optional<Slot<Boolean>> complete = Optional.empty();
  private Optional<Slot<String>> keyword = Optional.empty();

  public DeleteIntent() {
  }

  public Optional<Slot<Boolean>> getComplete() {
    return complete;
  }

  public Optional<Slot<String>> getKeyword() {
    return keyword;
  }

  public DeleteIntent setComplete(Slot<Boolean> value) {
    // ofNullable makes null an explicit way to clear the slot, and setKeyword behaves the same
    // way.
    this.complete = Optional.ofNullable(value);
    return this;
  }

  public DeleteIntent setKeyword(Slot<String> value) {
    this.keyword = Optional.ofNullable(value);
    return this;
  }


  public static DeleteIntent read(JsonNode json, Optional<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final DeleteIntent result = new DeleteIntent();
    if (json.has("complete")) {
      result.setComplete(IntentUtils.readSlot(json.get("complete"),Boolean.class));
    }
    if (json.has("keyword")) {
      result.setKeyword(IntentUtils.readSlot(json.get("keyword"),String.class));
    }
    
    
    return result;
  }

  public static JsonNode write(DeleteIntent value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

    if (value.complete.isPresent()) {
      root.set("complete", IntentUtils.writeSlot((Slot) value.complete.get()));
    }
    if (value.keyword.isPresent()) {
      root.set("keyword", IntentUtils.writeSlot((Slot) value.keyword.get()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    // Unchecked cast of a freshly built general; the type parameter is never stored.
    return (T) new general();
  }

}
