/*
 * Models an anti-missing-mode intent that carries no slots. read ignores both the payload and
 * slotName and returns a new instance. write always returns an empty JSON object, and entityType
 * returns a new general.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 追忆防走失模式
 */
public class AntiMissingMode<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Constructor
   */
  public AntiMissingMode() {
  }


  public static AntiMissingMode read(JsonNode payloadNode, Optional<String> slotName) {

    AntiMissingMode data = new AntiMissingMode();


    return data;
  }

  public static JsonNode write(AntiMissingMode data) {

    ObjectNode dataJson = IntentUtils.objectMapper.createObjectNode();


    return dataJson;
  }

  @Override
  public T entityType() {
    // An unchecked cast, so the result is a general whatever T the caller declared.
    return (T) new general();
  }
}
