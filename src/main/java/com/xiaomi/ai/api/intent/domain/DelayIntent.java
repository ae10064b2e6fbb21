package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * Intent with one optional duration slot; its entity type is always a fresh general instance.
 */
public class DelayIntent<T extends EntityType> extends IntentionEntity<T,general> {
  private a_2<Slot<Miai.Duration>> duration = a_2.a();

  public DelayIntent() {
  }

  public a_2<Slot<Miai.Duration>> getDuration() {
    return duration;
  }

  public DelayIntent setDuration(Slot<Miai.Duration> value) {
    this.duration = a_2.e(value);
    return this;
  }


  /**
   * The id argument is not used here because this intent carries no entity type to resolve.
   */
  public static DelayIntent read(JsonNode json, a_2<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final DelayIntent result = new DelayIntent();
    // A missing key leaves duration empty, so write later omits it instead of emitting null.
    if (json.t("duration")) {
      result.setDuration(IntentUtils.readSlot(json.r("duration"),Miai.Duration.class));
    }
    
    
    return result;
  }

  public static JsonNode write(DelayIntent value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final p_2 root = IntentUtils.objectMapper.createObjectNode();

    // Only a present duration is written, so an intent read from an empty object writes back as an
    // empty object.
    if (value.duration.c()) {
      root.S("duration", IntentUtils.writeSlot((Slot) value.duration.b()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    return (T) new general();
  }

}
