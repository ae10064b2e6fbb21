/*
 * Represents the shut-up intent, which carries no fields: read ignores the JSON and slot name,
 * write returns an empty object node, and entityType creates a new general instance on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * 用户对系统说“闭嘴”的相关意图<br>
 *
 */
public class ShutUpIntent<T extends EntityType> extends IntentionEntity<T, general> {
  public static ShutUpIntent read(JsonNode jsonNode, Optional<String> slotName) {
    return new ShutUpIntent();
  }

  public static JsonNode write(ShutUpIntent param) {
    return IntentUtils.objectMapper.createObjectNode();
  }

  @Override
  public T entityType() {
    return (T) new general();
  }
}
