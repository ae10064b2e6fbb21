package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import l7.p_2;

/**
 * Intent with no slots; read ignores the JSON and write always yields an empty object.
 */
public class DeveloperOption<T extends EntityType> extends IntentionEntity<T,general> {
  public DeveloperOption() {
  }


  public static DeveloperOption read(JsonNode json, a_2<String> id) {
    final DeveloperOption result = new DeveloperOption();
    
    return result;
  }

  public static JsonNode write(DeveloperOption value) {
    final p_2 root = IntentUtils.objectMapper.createObjectNode();

    
    return root;
  }


  /**
   * A new general instance is returned each call, cast unchecked to T.
   */
  @Override
  public T entityType() {
    return (T) new general();
  }

}
