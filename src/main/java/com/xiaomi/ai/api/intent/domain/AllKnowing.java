/*
 * Models an intent entity with six string slots: four marked @Required and two optional ones held
 * in Optional wrappers. The static read method builds an instance from a JSON payload by passing
 * each key's node to IntentUtils.readSlot and storing the result through the chaining setters. The
 * static write method does the reverse into a new ObjectNode from IntentUtils.objectMapper.
 * Optional slots are read only when their key is present and written only when the Optional holds
 * a value, so absent optional keys stay absent after a read-then-write round trip.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * 不懂就问技能
 */
public class AllKnowing<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * 声称的结果
   * （SlotName = {claim_result}）
   */
  private Optional<Slot<String>> claim_result = Optional.empty();
  /**
   * 技能领域
   * （SlotName = {source_domain}）
   */
  @Required
  private Slot<String> source_domain;
  /**
   * 主题领域
   * （SlotName = {topic_domain}）
   */
  private Optional<Slot<String>> topic_domain = Optional.empty();
  /**
   * 主题名称
   * （SlotName = {topic_name}）
   */
  @Required
  private Slot<String> topic_name;
  /**
   * 主题类型
   * （SlotName = {topic_type}）
   */
  @Required
  private Slot<String> topic_type;
  /**
   * 主题-播报返回的语句
   * （SlotName = {topic_to_speak}）
   */
  @Required
  private Slot<String> topic_to_speak;

  /**
   * Constructor
   */
  public AllKnowing() {
  }

  /**
   * Sets only the four required slots; topic_domain and claim_result keep the empty Optional from
   * their initializers.
   */
  public AllKnowing(Slot<String> topic_name,
                Slot<String> topic_type,
                Slot<String> topic_to_speak,
                Slot<String> source_domain) {
    this.topic_name = topic_name;
    this.topic_type = topic_type;
    this.topic_to_speak = topic_to_speak;
    this.source_domain = source_domain;


  }

  /**
   * The slotName argument is not used. Required keys are read without a presence check, so a
   * missing key hands readSlot the null that JsonNode.get returns for an absent field, and the
   * outcome depends on IntentUtils.
   */
  public static AllKnowing read(JsonNode payloadNode, Optional<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    AllKnowing data = new AllKnowing();
    data.setTopicName(IntentUtils.<String>readSlot(payloadNode.get("topic_name"), String.class));
    data.setTopicType(IntentUtils.<String>readSlot(payloadNode.get("topic_type"), String.class));
    data.setTopicToSpeak(IntentUtils.<String>readSlot(payloadNode.get("topic_to_speak"), String.class));
    data.setSourceDomain(IntentUtils.<String>readSlot(payloadNode.get("source_domain"), String.class));

    // Guarding with the presence check keeps topic_domain as the empty Optional from the field
    // initializer rather than wrapping whatever readSlot returns for an absent key.
    if (payloadNode.has("topic_domain")) {
      data.setTopicDomain(IntentUtils.<String>readSlot(payloadNode.get("topic_domain"), String.class));
    }

    if (payloadNode.has("claim_result")) {
      data.setClaimResult(IntentUtils.<String>readSlot(payloadNode.get("claim_result"), String.class));
    }


    return data;
  }

  /**
   * Required fields go straight to writeSlot with no null check, so the output for an unset
   * required slot depends on IntentUtils. The optional keys come after them and only when present.
   */
  public static JsonNode write(AllKnowing data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    ObjectNode dataJson = IntentUtils.objectMapper.createObjectNode();

    dataJson.set("topic_name", IntentUtils.writeSlot(data.topic_name));
    dataJson.set("topic_type", IntentUtils.writeSlot(data.topic_type));
    dataJson.set("topic_to_speak", IntentUtils.writeSlot(data.topic_to_speak));
    dataJson.set("source_domain", IntentUtils.writeSlot(data.source_domain));

    if (data.topic_domain.isPresent()) {
      // The raw Slot cast drops the generic type for the writeSlot call. The isPresent guard above
      // ensures get is only called on a non-empty Optional.
      dataJson.set("topic_domain", IntentUtils.writeSlot((Slot) data.topic_domain.get()));
    }

    if (data.claim_result.isPresent()) {
      dataJson.set("claim_result", IntentUtils.writeSlot((Slot) data.claim_result.get()));
    }


    return dataJson;
  }

  @Override
  public T entityType() {
    // This is an unchecked cast, so T is not verified at runtime. The returned object is always a
    // new general, whatever T the caller declared.
    return (T) new general();
  }


  /**
   * 声称的结果
   *
   * @return value, possibly empty
   */
  public Optional<Slot<String>> getClaimResult() {
    return this.claim_result;
  }

  /**
   * 技能领域
   *
   * @return value
   */
  @Required
  public Slot<String> getSourceDomain() {
    return this.source_domain;
  }

  /**
   * 主题领域
   *
   * @return value, possibly empty
   */
  public Optional<Slot<String>> getTopicDomain() {
    return this.topic_domain;
  }

  /**
   * 主题名称
   *
   * @return value
   */
  @Required
  public Slot<String> getTopicName() {
    return this.topic_name;
  }

  /**
   * 主题-播报返回的语句
   *
   * @return value
   */
  @Required
  public Slot<String> getTopicToSpeak() {
    return this.topic_to_speak;
  }

  /**
   * 主题类型
   *
   * @return value
   */
  @Required
  public Slot<String> getTopicType() {
    return this.topic_type;
  }

  /**
   * 声称的结果
   *
   * @param value
   */
  public AllKnowing setClaimResult(Slot<String> value) {
    // ofNullable turns a null argument into an empty Optional, so passing null clears the slot and
    // write then omits claim_result.
    this.claim_result = Optional.ofNullable(value);
    return this;
  }

  /**
   * 技能领域
   *
   * @param value
   */
  @Required
  public AllKnowing setSourceDomain(Slot<String> value) {
    // Required setters store the value as given, including null, without wrapping it. The result
    // of write for that key then depends on writeSlot's handling.
    this.source_domain = value;
    return this;
  }

  /**
   * 主题领域
   *
   * @param value
   */
  public AllKnowing setTopicDomain(Slot<String> value) {
    // As with setClaimResult, null empties the Optional, and write then leaves out topic_domain.
    this.topic_domain = Optional.ofNullable(value);
    return this;
  }

  /**
   * 主题名称
   *
   * @param value
   */
  @Required
  public AllKnowing setTopicName(Slot<String> value) {
    this.topic_name = value;
    return this;
  }

  /**
   * 主题-播报返回的语句
   *
   * @param value
   */
  @Required
  public AllKnowing setTopicToSpeak(Slot<String> value) {
    this.topic_to_speak = value;
    return this;
  }

  /**
   * 主题类型
   *
   * @param value
   */
  @Required
  public AllKnowing setTopicType(Slot<String> value) {
    this.topic_type = value;
    return this;
  }

}
