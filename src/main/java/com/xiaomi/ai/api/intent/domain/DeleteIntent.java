package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * Intent with two optional slots, complete and keyword, each read and written independently.
 */
public class DeleteIntent<T extends EntityType> extends IntentionEntity<T,general> {
  private a_2<Slot<Boolean>> complete = a_2.a();
  private a_2<Slot<String>> keyword = a_2.a();

  public DeleteIntent() {
  }

  public a_2<Slot<Boolean>> getComplete() {
    return complete;
  }

  public a_2<Slot<String>> getKeyword() {
    return keyword;
  }

  public DeleteIntent setComplete(Slot<Boolean> value) {
    this.complete = a_2.e(value);
    return this;
  }

  public DeleteIntent setKeyword(Slot<String> value) {
    this.keyword = a_2.e(value);
    return this;
  }


  /**
   * The id argument is unused since the entity type is always general.
   */
  public static DeleteIntent read(JsonNode json, a_2<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final DeleteIntent result = new DeleteIntent();
    // Each key is read only when present; absent keys leave the matching field empty.
    if (json.t("complete")) {
      result.setComplete(IntentUtils.readSlot(json.r("complete"),Boolean.class));
    }
    if (json.t("keyword")) {
      result.setKeyword(IntentUtils.readSlot(json.r("keyword"),String.class));
    }
    
    
    return result;
  }

  public static JsonNode write(DeleteIntent value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final p_2 root = IntentUtils.objectMapper.createObjectNode();

    // Empty fields are skipped, so read followed by write round-trips the same key set.
    if (value.complete.c()) {
      root.S("complete", IntentUtils.writeSlot((Slot) value.complete.b()));
    }
    if (value.keyword.c()) {
      root.S("keyword", IntentUtils.writeSlot((Slot) value.keyword.b()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    return (T) new general();
  }

}
