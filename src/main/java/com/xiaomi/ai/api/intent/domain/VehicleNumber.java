/*
 * Represents a number entity with no slots and no stored entity type. read ignores both its node
 * and the ignore argument, and write always yields an empty object. entityType returns a new
 * general instance, unchecked-cast to T, on every call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import com.fasterxml.jackson.databind.node.ObjectNode;

import optional.Optional;

public class VehicleNumber<T extends EntityType> extends IntentionEntity<T, general > {
  public static VehicleNumber read(JsonNode n, Optional<String> ignore) {
    VehicleNumber ret = new VehicleNumber();
    return ret;
  }

  public static JsonNode write(VehicleNumber o) {
    ObjectNode ret = IntentUtils.objectMapper.createObjectNode();
    return ret;
  }

  @Override
  public T entityType() {
    return (T) new general();
  }

}
