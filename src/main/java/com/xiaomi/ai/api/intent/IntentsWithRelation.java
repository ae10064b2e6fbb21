package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import optional.Optional;

@JsonSerialize(using = IntentsWithRelationSerializer.class)
@JsonDeserialize(using = IntentsWithRelationDeserializer.class)
public abstract class IntentsWithRelation {
  /**
   * Ordering matters: the first intent supplies intentName().
   */
  public abstract List<Intention> intents();

  /**
   * Gets all executors from intents with relation.
   *
   * @return all executors from intents with relation.
   */
  public abstract List<IntentExecutor> executors();

  public abstract List<SelfRelation> relationFlatten();

  /**
   * Gets intent name, intent name is the first item of this IntentWithRelation.
   *
   * @return the intent name or optional.empty()
   */
  public Optional<String> intentName() {
    // Calls intents() twice, so a subclass that rebuilds the list pays that twice; empty gives an
    // empty Optional, and a null name on the first intent also gives empty.
    return Optional.ofNullable(intents().isEmpty() ? null : intents().get(0).getName());
  }

  public String toJsonString() throws JsonProcessingException {
    return IntentUtils.toJsonString(this);
  }

  @Override
  public String toString() {
    // Wraps every checked failure in a RuntimeException, so toString can throw.
    String result = "";
    try {
      JsonNode valud = IntentUtils.writeIntentsWithRelation(this);
      result = IntentUtils.toJsonString(valud);
    } catch (JsonProcessingException e) {
      throw new RuntimeException(e);
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    } catch (NoSuchMethodException e) {
      throw new RuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
    return result;
  }
}
