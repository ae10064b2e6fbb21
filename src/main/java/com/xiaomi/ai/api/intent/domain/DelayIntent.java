/*
 * Maps a delay intent with one optional duration slot to and from a Jackson JSON object. read
 * fills a new instance from the "duration" key only when that key exists. write emits the key only
 * when the slot is set, so a JSON object without it reads back and writes out as an empty object.
 * entityType returns a newly built general on each call.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

public class DelayIntent<T extends EntityType> extends IntentionEntity<T,general> {
  private Optional<Slot<Miai.Duration>> duration = Optional.empty();

  public DelayIntent() {
  }

  public Optional<Slot<Miai.Duration>> getDuration() {
    return duration;
  }

  public DelayIntent setDuration(Slot<Miai.Duration> value) {
    // Passing null clears the slot back to empty instead of storing null.
    this.duration = Optional.ofNullable(value);
    return this;
  }


  public static DelayIntent read(JsonNode json, Optional<String> id) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final DelayIntent result = new DelayIntent();
    if (json.has("duration")) {
      result.setDuration(IntentUtils.readSlot(json.get("duration"),Miai.Duration.class));
    }
    
    
    return result;
  }

  public static JsonNode write(DelayIntent value) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    final ObjectNode root = IntentUtils.objectMapper.createObjectNode();

    if (value.duration.isPresent()) {
      root.set("duration", IntentUtils.writeSlot((Slot) value.duration.get()));
    }
    
    
    return root;
  }


  @Override
  public T entityType() {
    // Unchecked cast; nothing is stored, so each call returns a new general object.
    return (T) new general();
  }

}
