/*
 * Defines the speech settings messages. Two instructions report an unsupported language or set the
 * recognition language with an optional speech output language, and one event carries the user's
 * raw query about the current settings. Required fields are plain strings that start null, while
 * the optional tts language sits in an Optional that starts empty.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

public class SpeechSettings {

  /**
   * 音箱暂不支持此语言
   */
  @NamespaceName(name = "UnsupportedLanguage", namespace = "SpeechSettings")
  public static class UnsupportedLanguage implements InstructionPayload {

    /**
     * asr的语言类型
     */
    @Required
    private String lang;

    /**
     * Each class offers a constructor taking its required field and an empty constructor. The
     * empty one leaves that field null for the caller to fill through the setter.
     */
    public UnsupportedLanguage(String lang) {
      this.lang = lang;
    }

    @Required
    public String getLang() {
      return lang;
    }

    /**
     * asr的语言类型
     */
    @Required
    public UnsupportedLanguage setLang(String lang) {
      this.lang = lang;
      return this;
    }

    public UnsupportedLanguage() {
    }
  }

  /**
   * 设置语言
   */
  @NamespaceName(name = "SetLanguage", namespace = "SpeechSettings")
  public static class SetLanguage implements InstructionPayload {

    /**
     * asr的语言类型
     */
    @Required
    private String asr;

    private Optional<String> tts = Optional.empty();

    public SetLanguage() {
    }

    @Required
    public String getAsr() {
      return asr;
    }

    public Optional<String> getTts() {
      return tts;
    }

    /**
     * asr的语言类型
     */
    @Required
    public SetLanguage setAsr(String asr) {
      // Unlike setTts, this setter stores a null as is, so asr can end up null despite @Required.
      this.asr = asr;
      return this;
    }

    public SetLanguage setTts(String tts) {

      // ofNullable maps a null tts back to empty, so passing null removes the speech language.
      this.tts = Optional.ofNullable(tts);
      return this;
    }

    public SetLanguage(String asr) {
      this.asr = asr;
    }
  }

  /**
   * 用户主动查询当前AI设备的语音设置，例如播放语言
   */
  @NamespaceName(name = "OperatedQuery", namespace = "SpeechSettings")
  public static class OperatedQuery implements EventPayload {

    /**
     * 用户原始请求
     */
    @Required
    private String query;

    public OperatedQuery(String query) {
      this.query = query;
    }

    @Required
    public String getQuery() {
      return query;
    }

    /**
     * 用户原始请求
     */
    @Required
    public OperatedQuery setQuery(String query) {
      // No check is made here, so an empty or null query is stored unchanged.
      this.query = query;
      return this;
    }

    public OperatedQuery() {
    }
  }
}
