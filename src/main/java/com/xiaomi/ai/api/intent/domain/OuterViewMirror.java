/*
 * Models the OuterViewMirror intent entity, whose only state is its entity type marker; heating is
 * the sole nested marker. read resolves the marker through IntentUtils.readEntityType and reads
 * nothing else. write returns exactly the object that IntentUtils.writeEntityType produces for
 * that marker.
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

public class OuterViewMirror<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  /**
   * Marker with no data: read ignores r and write yields an empty JSON object.
   */
  public static class heating implements EntityType {
    public static heating read(JsonNode r) {
      return new heating();
    }

    public static ObjectNode write(heating q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves entity_type null until setEntityType is called.
   */
  public OuterViewMirror() {
  }

  public static OuterViewMirror read(
      JsonNode r, Optional<String> _defaultName) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    OuterViewMirror q = new OuterViewMirror(
        IntentUtils.readEntityType(r, "OuterViewMirror", _defaultName));
    return q;
  }

  /**
   * Adds no keys of its own; the cast requires writeEntityType to return an ObjectNode.
   */
  public static JsonNode write(OuterViewMirror q) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(q.entity_type);
    return w;
  }

  @Override
  public T entityType() {
    return entity_type;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public OuterViewMirror setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public OuterViewMirror(
      T entity_type) {
    this.entity_type = entity_type;
  }
}
