/*
 * Represents the OpenSourceLicense intent entity, which carries no fields. read ignores its input
 * and returns a fresh instance, and write returns an empty JSON object. entityType builds a new
 * general instance on every call rather than storing one.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class OpenSourceLicense<T extends EntityType> extends IntentionEntity<T, general> {
  @Override
  public T entityType() {
    return (T)new general();
  }

  public OpenSourceLicense() {
  }

  public static OpenSourceLicense read(
      JsonNode r, Optional<String> _defaultName) {
    OpenSourceLicense q = new OpenSourceLicense();
    return q;
  }

  public static JsonNode write(OpenSourceLicense q) {
    ObjectNode w = IntentUtils.objectMapper.createObjectNode();
    return w;
  }
}
