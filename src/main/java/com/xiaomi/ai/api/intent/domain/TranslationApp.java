/*
 * Maps the translation_app intent between a Jackson JSON tree and typed slots, with no required
 * slot besides the entity type. read wraps the entity type returned by IntentUtils.readEntityType
 * and copies source_language and target_language only when their keys exist. write starts from the
 * entity type's node and adds each language key only when its Optional holds a slot. The nested
 * dailyEnglish entity carries nothing, while guide requires its own target_language slot.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

/**
 * The translation_app domain
 */

public class TranslationApp<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Every domain slot here is optional, so input holding only the entity-type fields yields a
   * domain whose two Optionals are empty.
   */
  public static TranslationApp read(JsonNode jsonNode, Optional<String> name)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    TranslationApp domain = new TranslationApp(IntentUtils.readEntityType(jsonNode, "TranslationApp", name));
    if (jsonNode.has("source_language"))
      domain.setSourceLanguage(IntentUtils.readSlot(jsonNode.get("source_language"), String.class));
    if (jsonNode.has("target_language"))
      domain.setTargetLanguage(IntentUtils.readSlot(jsonNode.get("target_language"), String.class));
    return domain;
  }

  public static JsonNode write(TranslationApp domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    // The raw TranslationApp parameter makes each Optional.get() return Object, so the values
    // below are cast back to Slot. The entity type's node must be an ObjectNode for keys to be
    // added to it.
    ObjectNode jsonNode = (ObjectNode)IntentUtils.writeEntityType(domain.entity_type);
    if (domain.source_language.isPresent())
      jsonNode.set("source_language", IntentUtils.writeSlot((Slot) domain.source_language.get()));
    if (domain.target_language.isPresent())
      jsonNode.set("target_language", IntentUtils.writeSlot((Slot) domain.target_language.get()));
    return jsonNode;
  }

  private Optional<Slot<String>> source_language = Optional.empty();

  private Optional<Slot<String>> target_language = Optional.empty();

  @Required private T entity_type;


  @Override
  public T entityType() {
    return entity_type;
  }

  @SuppressWarnings("unused")
  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getSourceLanguage() {
    return source_language;
  }

  public Optional<Slot<String>> getTargetLanguage() {
    return target_language;
  }

  @SuppressWarnings("unused")
  @Required
  public TranslationApp setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Optional.ofNullable lets setSourceLanguage(null) clear the slot, after which write omits
   * source_language.
   */
  public TranslationApp setSourceLanguage(Slot<String> source_language) {
    this.source_language = Optional.ofNullable(source_language);
    return this;
  }

  public TranslationApp setTargetLanguage(Slot<String> target_language) {
    this.target_language = Optional.ofNullable(target_language);
    return this;
  }

  /**
   * Leaves entity_type null until setEntityType or the other constructor supplies it.
   */
  public TranslationApp() {
  }

  public TranslationApp(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * The daily_english entity
   */
  public static class dailyEnglish implements EntityType {

    /**
     * Reads nothing from the node and writes an empty JSON object.
     */
    public static dailyEnglish read(JsonNode jsonNode) {
      dailyEnglish entityType = new dailyEnglish();
      return entityType;
    }

    public static ObjectNode write(dailyEnglish entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  /**
   * The guide entity
   */
  public static class guide implements EntityType {

    /**
     * Unlike the domain's own optional target_language, this entity's slot is required and read
     * without a has() check. write puts it back under the same key.
     */
    public static guide read(JsonNode jsonNode)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      guide entityType = new guide();
      entityType.setTargetLanguage(IntentUtils.readSlot(jsonNode.get("target_language"), String.class));
      return entityType;
    }

    public static ObjectNode write(guide entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      jsonNode.set("target_language", IntentUtils.writeSlot(entityType.target_language));
      return jsonNode;
    }

    public guide() {
    }

    @Required private Slot<String> target_language;

    public guide(Slot<String> target_language) {
      this.target_language = target_language;
    }

    @Required
    public guide setTargetLanguage(Slot<String> target_language) {
      this.target_language = target_language;
      return this;
    }

    @Required
    public Slot<String> getTargetLanguage() {
      return this.target_language;
    }
  }
}
