/*
 * Maps a shortcut intent whose only field is its entity type. read resolves that type through
 * IntentUtils.readEntityType under the intent name "Shortcut", and write returns the node
 * IntentUtils.writeEntityType builds for it, with nothing added. The two nested types, volButton
 * and button, carry no fields: read ignores its input and write yields an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 快捷键相关意图<br>
 *
 */
public class Shortcut<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  public Shortcut() {}

  public Shortcut(T entity_type) {
    this.entity_type = entity_type;
  }

  public static Shortcut read(JsonNode jsonNode, Optional<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new Shortcut(IntentUtils.readEntityType(jsonNode, "Shortcut", slotName));
  }

  public static JsonNode write(Shortcut shortcut) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The cast only checks that the node is an ObjectNode; callers still receive it as a JsonNode.
    return (ObjectNode)IntentUtils.writeEntityType(shortcut.entity_type);
  }

  @Override
  public T entityType() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Shortcut setEntityType(T t) {
    this.entity_type = t;
    return this;
  }

  public static class volButton implements EntityType {
    public static volButton read(JsonNode jsonNode) {
      return new volButton();
    }

    public static ObjectNode write(volButton param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class button implements EntityType {
    public static button read(JsonNode jsonNode) {
      return new button();
    }

    public static ObjectNode write(button param) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
}
