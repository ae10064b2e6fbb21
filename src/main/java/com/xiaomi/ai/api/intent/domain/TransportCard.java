/*
 * Models the transport_card intent, which holds no slots and no stored entity type. read ignores
 * its arguments and returns a new instance, and write emits an empty JSON object. entityType()
 * returns a new general instance, cast to T, on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

/**
 * The transport_card domain
 */
public class TransportCard<T extends EntityType> extends IntentionEntity<T, general> {

  public static TransportCard read(JsonNode jsonNode, Optional<String> name) {
    TransportCard domain = new TransportCard();
    return domain;
  }

  public static JsonNode write(TransportCard domain) {
    ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
    return jsonNode;
  }

  @Override
  public T entityType() {
    return (T) new general();
  }
}
