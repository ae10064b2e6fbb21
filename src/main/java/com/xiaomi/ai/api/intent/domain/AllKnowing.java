package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;

import optional.a_2;

import java.lang.reflect.InvocationTargetException;

import l7.p_2;

/**
 * 不懂就问技能
 */
public class AllKnowing<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * 声称的结果
   * （SlotName = {claim_result}）
   */
  private a_2<Slot<String>> claim_result = a_2.a();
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
  private a_2<Slot<String>> topic_domain = a_2.a();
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
   * Builds an instance from a payload object. The four required slots are read unconditionally, so
   * a missing key still goes to readSlot; the two optional ones are read only when present and
   * otherwise stay empty. slotName is not used here.
   */
  public static AllKnowing read(JsonNode payloadNode, a_2<String> slotName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    AllKnowing data = new AllKnowing();
    data.setTopicName(IntentUtils.<String>readSlot(payloadNode.r("topic_name"), String.class));
    data.setTopicType(IntentUtils.<String>readSlot(payloadNode.r("topic_type"), String.class));
    data.setTopicToSpeak(IntentUtils.<String>readSlot(payloadNode.r("topic_to_speak"), String.class));
    data.setSourceDomain(IntentUtils.<String>readSlot(payloadNode.r("source_domain"), String.class));

    // Guarding with the presence check keeps topic_domain as the empty a_2 from the field
    // initializer rather than wrapping whatever readSlot returns for an absent key.
    if (payloadNode.t("topic_domain")) {
      data.setTopicDomain(IntentUtils.<String>readSlot(payloadNode.r("topic_domain"), String.class));
    }

    if (payloadNode.t("claim_result")) {
      data.setClaimResult(IntentUtils.<String>readSlot(payloadNode.r("claim_result"), String.class));
    }


    return data;
  }

  /**
   * Mirrors read: the four required slots are always written, while the optional ones appear in
   * the output only when they hold a value, so a read then write round trip keeps absent keys
   * absent.
   */
  public static JsonNode write(AllKnowing data) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {

    p_2 dataJson = IntentUtils.objectMapper.createObjectNode();

    dataJson.S("topic_name", IntentUtils.writeSlot(data.topic_name));
    dataJson.S("topic_type", IntentUtils.writeSlot(data.topic_type));
    dataJson.S("topic_to_speak", IntentUtils.writeSlot(data.topic_to_speak));
    dataJson.S("source_domain", IntentUtils.writeSlot(data.source_domain));

    if (data.topic_domain.c()) {
      // The raw Slot cast drops the String type argument, which writeSlot does not need.
      dataJson.S("topic_domain", IntentUtils.writeSlot((Slot) data.topic_domain.b()));
    }

    if (data.claim_result.c()) {
      dataJson.S("claim_result", IntentUtils.writeSlot((Slot) data.claim_result.b()));
    }


    return dataJson;
  }

  /**
   * The entity type is not stored; each call returns a fresh general instance, cast unchecked to
   * T.
   */
  @Override
  public T entityType() {
    return (T) new general();
  }


  /**
   * 声称的结果
   *
   * @return value, possibly empty
   */
  public a_2<Slot<String>> getClaimResult() {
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
  public a_2<Slot<String>> getTopicDomain() {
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
    // Setting an optional slot wraps the value, so after this call the matching getter reports a
    // present value.
    this.claim_result = a_2.e(value);
    return this;
  }

  /**
   * 技能领域
   *
   * @param value
   */
  @Required
  public AllKnowing setSourceDomain(Slot<String> value) {
    this.source_domain = value;
    return this;
  }

  /**
   * 主题领域
   *
   * @param value
   */
  public AllKnowing setTopicDomain(Slot<String> value) {
    this.topic_domain = a_2.e(value);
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
