/*
 * Models the Fingerprint intent domain, an entity that holds only its entity type T, such as the
 * nested setting marker. read passes the node, the literal domain name and the tag to
 * IntentUtils.readEntityType and wraps the result. write returns the serialized type alone, cast
 * to ObjectNode, because there are no slots to add.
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

public class Fingerprint<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  @Override
  public T entityType() {
    return entity_type;
  }

  public Fingerprint(T v) {
    entity_type = v;
  }

  public static Fingerprint read(JsonNode jsonNode, Optional<String> tag) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return new Fingerprint(IntentUtils.readEntityType(jsonNode,"Fingerprint", tag));
  }

  public static JsonNode write(Fingerprint v) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    return (ObjectNode) IntentUtils.writeEntityType(v.entity_type);
  }

  /**
   * Marker type: read ignores its node and write emits an empty object.
   */
  public static class setting implements EntityType {
    public static setting read(JsonNode jsonNode) {
      return new setting();
    }

    public static ObjectNode write(setting v) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves entity_type null until setEntityType is called.
   */
  public Fingerprint() {
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  @Required
  public Fingerprint setEntityType(T v) {
    this.entity_type = v;
    return this;
  }


}
