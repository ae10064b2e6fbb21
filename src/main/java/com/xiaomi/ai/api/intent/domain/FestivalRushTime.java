/*
 * Models an intent domain with no slots and no stored type: read ignores its node and tag and
 * returns a fresh instance, write always emits an empty JSON object, and entityType builds a new
 * general each call, cast unchecked to T.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

public class FestivalRushTime<T extends EntityType> extends IntentionEntity<T, general> {
  @Override
  public T entityType() {
    return (T)new general();
  }

  public FestivalRushTime() {
  }

  public static FestivalRushTime read(JsonNode jsonNode, Optional<String> tag) {
    return new FestivalRushTime();
  }

  public static JsonNode write(FestivalRushTime v) {
    return IntentUtils.objectMapper.createObjectNode();
  }
}
