/*
 * Maps a translation intent between a Jackson JSON tree and typed slot fields, together with the
 * entity types that intent can carry. read builds the domain around the entity type returned by
 * IntentUtils.readEntityType. It then fills the required word slot, and fills the source and
 * target language slots only when their keys exist. write reverses this: it starts from the node
 * produced for the entity type and adds the same keys. Optional slots sit in Optional wrappers
 * that start empty, so an unset slot, or one set to null, is left out of the output.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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
 * The translation domain
 */
public class Translation<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * The entity type is read first because the constructor is how it gets attached. The slots are
   * then applied through the chained setters. The word key is read without a has() check, whereas
   * a missing source_language or target_language key leaves the matching Optional empty.
   */
  public static Translation read(JsonNode jsonNode, Optional<String> name)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Translation domain = new Translation(IntentUtils.readEntityType(jsonNode, "Translation", name));
    domain.setWord(IntentUtils.readSlot(jsonNode.get("word"), String.class));
    // For input holding word and target_language only, just setTargetLanguage runs after setWord,
    // so getSourceLanguage() stays Optional.empty().
    if (jsonNode.has("source_language"))
      domain.setSourceLanguage(IntentUtils.readSlot(jsonNode.get("source_language"), String.class));
    if (jsonNode.has("target_language"))
      domain.setTargetLanguage(IntentUtils.readSlot(jsonNode.get("target_language"), String.class));
    return domain;
  }

  /**
   * The slot keys are added to the entity type's own node, so the returned object holds both. The
   * ObjectNode cast requires writeEntityType to return an object node for this entity type.
   */
  public static JsonNode write(Translation domain)
      throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    ObjectNode jsonNode = (ObjectNode)IntentUtils.writeEntityType(domain.entity_type);
    jsonNode.set("word", IntentUtils.writeSlot(domain.word));
    // domain is a raw Translation, so Optional.get() yields Object here and the cast back to Slot
    // is needed for writeSlot. An absent optional slot adds no key at all.
    if (domain.source_language.isPresent())
      jsonNode.set("source_language", IntentUtils.writeSlot((Slot) domain.source_language.get()));
    if (domain.target_language.isPresent())
      jsonNode.set("target_language", IntentUtils.writeSlot((Slot) domain.target_language.get()));
    return jsonNode;
  }

  /**
   * Starts empty, so a domain built without this slot writes no source_language key.
   * setSourceLanguage(null) returns it to empty.
   */
  private Optional<Slot<String>> source_language = Optional.empty();

  private Optional<Slot<String>> target_language = Optional.empty();

  /**
   * read always calls setWord and write always sets the word key, unlike the two conditional
   * language slots.
   */
  @Required private Slot<String> word;

  /**
   * Set only through a constructor or setEntityType. The no-argument constructor leaves it null.
   */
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

  @Required
  public Slot<String> getWord() {
    return word;
  }

  @SuppressWarnings("unused")
  @Required
  public Translation setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Wraps with Optional.ofNullable, so passing null clears the slot instead of storing null inside
   * the Optional. Returns this, which lets read chain the calls.
   */
  public Translation setSourceLanguage(Slot<String> source_language) {
    this.source_language = Optional.ofNullable(source_language);
    return this;
  }

  public Translation setTargetLanguage(Slot<String> target_language) {
    this.target_language = Optional.ofNullable(target_language);
    return this;
  }

  @Required
  public Translation setWord(Slot<String> word) {
    this.word = word;
    return this;
  }

  /**
   * Leaves entity_type and word null until setters or the other constructors supply them.
   */
  public Translation() {
  }

  public Translation(T entity_type) {
    this.entity_type = entity_type;
  }

  public Translation(T entity_type, Slot<String> word) {
    this.entity_type = entity_type;
    this.word = word;
  }

  /**
   * The word_spelling entity
   */
  public static class wordSpelling implements EntityType {

    /**
     * Carries no slots: read ignores the node and returns a new instance, and write emits an empty
     * JSON object. simultaneous, screen and aiSubtitle follow the same pattern.
     */
    public static wordSpelling read(JsonNode jsonNode) {
      wordSpelling entityType = new wordSpelling();
      return entityType;
    }

    public static ObjectNode write(wordSpelling entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class simultaneous implements EntityType {

    public static simultaneous read(JsonNode jsonNode) {
      simultaneous entityType = new simultaneous();
      return entityType;
    }

    public static ObjectNode write(simultaneous entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  public static class screen implements EntityType {

    public static screen read(JsonNode jsonNode) {
      screen entityType = new screen();
      return entityType;
    }

    public static ObjectNode write(screen entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }

  /**
   * Define the Morphology entity type for morphology extension in translation (plural, past...)
   */
  public static class morphology implements EntityType {

    /**
     * Reads the required name slot from the name key as a MorphologyType. write stores it back
     * under the same key, so the two stay symmetric.
     */
    public static morphology read(JsonNode jsonNode)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      morphology entityType = new morphology();
      entityType.setName(IntentUtils.readSlot(jsonNode.get("name"), MorphologyType.class));
      return entityType;
    }

    public static ObjectNode write(morphology entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      jsonNode.set("name", IntentUtils.writeSlot(entityType.name));
      return jsonNode;
    }

    public morphology() {
    }

    @Required private Slot<MorphologyType> name;

    public morphology(Slot<MorphologyType> name) {
      this.name = name;
    }

    @Required
    public morphology setName(Slot<MorphologyType> name) {
      this.name = name;
      return this;
    }

    @Required
    public Slot<MorphologyType> getName() {
      return this.name;
    }
  }

  public enum MorphologyType {
    /**
     * Plural, the first constant, is annotated as Jackson's fallback for unknown names when
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled. find below falls back to the same
     * constant on its own.
     */
    @JsonEnumDefaultValue
    Plural(1, "Plural"), Done(2, "Done"), Past(3, "Past"), Ing(4, "Ing"), Adj(5, "Adj"), Conn(6, "Conn"), Adv(7, "Adv"), Noun(8, "Noun"), Third(9, "Third"), Verb(10, "Verb"), Prep(11, "Prep"), Er(12, "Er"), Est(13, "Est"), Synonym(14, "Synonym"), Antonym(15, "Antonym");
    private int id;
    private String name;

    private MorphologyType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Linear, case-sensitive match on the stored name. find("Past") returns Past, while
     * find("past") or find(null) matches nothing and returns the first constant, Plural.
     */
    public static MorphologyType find(String name) {
      for (MorphologyType value : MorphologyType.values()) {
        if (value.name.equals(name)) {
          return value;
        }
      }
      MorphologyType[] values = MorphologyType.values();
      return values.length > 0 ? values[0] : null;
    }

    public static MorphologyType read(String name) {
      return find(name);
    }

    /**
     * Uses getName(), so a null value throws NullPointerException. Each stored name equals its
     * constant's identifier, so read(write(x)) returns x.
     */
    public static String write(MorphologyType value) {
      return value.getName();
    }

    public int getId() {
      return this.id;
    }

    public String getName() {
      return this.name;
    }
  }

  /**
   * The dialogTranslation entity
   */
  public static class dialogTranslation implements EntityType {

    /**
     * Both slots are read without key checks: time_gap as a Long and round as an Integer. write
     * mirrors them under the same keys.
     */
    public static dialogTranslation read(JsonNode jsonNode)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      dialogTranslation entityType = new dialogTranslation();
      entityType.setTimeGap(IntentUtils.readSlot(jsonNode.get("time_gap"), Long.class));
      entityType.setRound(IntentUtils.readSlot(jsonNode.get("round"), Integer.class));
      return entityType;
    }

    public static ObjectNode write(dialogTranslation entityType)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      jsonNode.set("time_gap", IntentUtils.writeSlot(entityType.time_gap));
      jsonNode.set("round", IntentUtils.writeSlot(entityType.round));
      return jsonNode;
    }

    public dialogTranslation() {
    }

    @Required private Slot<Long> time_gap;
    @Required private Slot<Integer> round;

    public dialogTranslation(Slot<Long> time_gap, Slot<Integer> round) {
      this.time_gap = time_gap;
      this.round = round;
    }

    @Required
    public dialogTranslation setTimeGap(Slot<Long> time_gap) {
      this.time_gap = time_gap;
      return this;
    }

    @Required
    public dialogTranslation setRound(Slot<Integer> round) {
      this.round = round;
      return this;
    }

    @Required
    public Slot<Long> getTimeGap() {
      return this.time_gap;
    }

    @Required
    public Slot<Integer> getRound() {
      return this.round;
    }
  }

  public static class aiSubtitle implements EntityType {

    public static aiSubtitle read(JsonNode jsonNode) {
      aiSubtitle entityType = new aiSubtitle();
      return entityType;
    }

    public static ObjectNode write(aiSubtitle entityType) {
      ObjectNode jsonNode = IntentUtils.objectMapper.createObjectNode();
      return jsonNode;
    }
  }
}
