/*
 * Represents a leftward page-turn intent whose page_name, relative and ordinal slots are each
 * optional, with static read and write methods for the JSON form. read copies across only the keys
 * present in the node, one setter per key. write rebuilds an object node from the slots that are
 * set, using the same key names, so the two methods stay in step only while those strings agree.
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

/** 向左翻。 */
public class SlideLeftIntent<T extends EntityType> extends IntentionEntity<T, general> {
  // 跳转到的页面名
  private Optional<Slot<String>> page_name = Optional.empty();

  // 上一页，上一集
  private Optional<Slot<String>> relative = Optional.empty();

  // 第几页
  private Optional<Slot<Integer>> ordinal = Optional.empty();

  public static SlideLeftIntent read(JsonNode node, Optional<String> joinVer)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    SlideLeftIntent entity = new SlideLeftIntent();
    // An absent key leaves its field empty; a key present with a null value is still passed to
    // readSlot, since has() only checks that the key exists.
    if (node.has("page_name")) {
      entity.setPageName(IntentUtils.readSlot(node.get("page_name"), String.class));
    }
    if (node.has("relative")) {
      entity.setRelative(IntentUtils.readSlot(node.get("relative"), String.class));
    }
    // ordinal is the one numeric slot, read with Integer.class; the others use String.class.
    if (node.has("ordinal")) {
      entity.setOrdinal(IntentUtils.readSlot(node.get("ordinal"), Integer.class));
    }
    return entity;
  }

  public static JsonNode write(SlideLeftIntent entity)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // An entity with nothing set produces an empty JSON object, never null.
    ObjectNode node = IntentUtils.objectMapper.createObjectNode();
    if (entity.page_name.isPresent()) {
      node.set("page_name", IntentUtils.writeSlot((Slot) entity.page_name.get()));
    }
    if (entity.relative.isPresent()) {
      node.set("relative", IntentUtils.writeSlot((Slot) entity.relative.get()));
    }
    if (entity.ordinal.isPresent()) {
      node.set("ordinal", IntentUtils.writeSlot((Slot) entity.ordinal.get()));
    }
    return node;
  }

  /**
   * Always answers with a fresh general, cast to the generic T.
   */
  @Override
  public T entityType() {
    return (T) new general();
  }

  public Optional<Slot<Integer>> getOrdinal() {
    return ordinal;
  }

  public Optional<Slot<String>> getPageName() {
    return page_name;
  }

  public Optional<Slot<String>> getRelative() {
    return relative;
  }
  /**
   * Returns this after storing the slot, so setters can be chained on a new instance.
   */
  public SlideLeftIntent setOrdinal(final Slot<Integer> entity) {
    this.ordinal = Optional.ofNullable(entity);
    return this;
  }
  public SlideLeftIntent setPageName(final Slot<String> entity) {
    this.page_name = Optional.ofNullable(entity);
    return this;
  }
  public SlideLeftIntent setRelative(final Slot<String> entity) {
    this.relative = Optional.ofNullable(entity);
    return this;
  }
}
