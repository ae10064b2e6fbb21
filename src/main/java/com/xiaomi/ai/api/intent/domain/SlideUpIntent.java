/*
 * Holds an upward slide intent with four optional String slots, page_name, relative, target and
 * app, and moves it between the entity and a Jackson JSON object. read begins with an empty entity
 * and, for each of the four keys the node contains, parses a slot with IntentUtils.readSlot and
 * applies the matching setter. write goes through the same fields in the same order and writes a
 * key only when its slot is present. The literal key names are shared by both methods, so a
 * renamed or added slot must be changed in read, write, a getter and a setter together.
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

/** 向上翻转。 */
public class SlideUpIntent<T extends EntityType> extends IntentionEntity<T, general> {
  // 跳转到的页面名
  private Optional<Slot<String>> page_name = Optional.empty();

  // 下一页，下一集
  private Optional<Slot<String>> relative = Optional.empty();

  // 区域
  private Optional<Slot<String>> target = Optional.empty();

  // 应用
  private Optional<Slot<String>> app = Optional.empty();

  public static SlideUpIntent read(JsonNode node, Optional<String> joinVer)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    SlideUpIntent entity = new SlideUpIntent();
    // Only missing keys are skipped; a key whose value is JSON null still passes has() and is
    // handed to readSlot.
    if (node.has("page_name")) {
      entity.setPageName(IntentUtils.readSlot(node.get("page_name"), String.class));
    }
    if (node.has("relative")) {
      entity.setRelative(IntentUtils.readSlot(node.get("relative"), String.class));
    }
    if (node.has("target")) {
      entity.setTarget(IntentUtils.readSlot(node.get("target"), String.class));
    }
    if (node.has("app")) {
      // With only app in the node, the result has app set and page_name, relative and target left
      // at Optional.empty().
      entity.setApp(IntentUtils.readSlot(node.get("app"), String.class));
    }
    return entity;
  }

  public static JsonNode write(SlideUpIntent entity)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // Starting from an empty object means an entity with no slots set serializes to {}.
    ObjectNode node = IntentUtils.objectMapper.createObjectNode();
    if (entity.page_name.isPresent()) {
      node.set("page_name", IntentUtils.writeSlot((Slot) entity.page_name.get()));
    }
    if (entity.relative.isPresent()) {
      node.set("relative", IntentUtils.writeSlot((Slot) entity.relative.get()));
    }
    if (entity.target.isPresent()) {
      node.set("target", IntentUtils.writeSlot((Slot) entity.target.get()));
    }
    if (entity.app.isPresent()) {
      node.set("app", IntentUtils.writeSlot((Slot) entity.app.get()));
    }
    return node;
  }

  /**
   * Answers with a new general instance cast to T on every call, independent of the type argument.
   */
  @Override
  public T entityType() {
    return (T) new general();
  }

  public Optional<Slot<String>> getApp() {
    return app;
  }

  public Optional<Slot<String>> getPageName() {
    return page_name;
  }

  public Optional<Slot<String>> getRelative() {
    return relative;
  }

  public Optional<Slot<String>> getTarget() {
    return target;
  }
  /**
   * Setters replace the current slot and return this, so several can be chained on one instance.
   */
  public SlideUpIntent setApp(final Slot<String> entity) {
    this.app = Optional.ofNullable(entity);
    return this;
  }
  public SlideUpIntent setPageName(final Slot<String> entity) {
    this.page_name = Optional.ofNullable(entity);
    return this;
  }
  public SlideUpIntent setRelative(final Slot<String> entity) {
    this.relative = Optional.ofNullable(entity);
    return this;
  }
  public SlideUpIntent setTarget(final Slot<String> entity) {
    this.target = Optional.ofNullable(entity);
    return this;
  }
}
