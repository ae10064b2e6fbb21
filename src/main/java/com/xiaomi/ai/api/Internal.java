/*
 * Defines data classes for the Internal namespace: five instruction payloads (SDKNlpState,
 * OfflineExecution, MergeText, SpeechService, SpeechStreamControl) and the value types they carry.
 * Each class is a mutable bean whose setters return this, so a caller can build one in a single
 * chained expression. Optional fields start as Optional.empty() and become wrapped values when
 * set, while @Required fields are plain references or primitives filled by a constructor or
 * setter. Nesting links the classes: OfflineExecution holds a TTSChangeInfo, and SpeechService
 * holds a SpeechTTSConfig and a SpeechLargeLanguageModelData. No state is shared between
 * instances.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.core.nlp.Externals;

import optional.Optional;

import java.util.List;

import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Acts only as an outer container; every nested type is static, so each can be created without an
 * Internal instance.
 */
public class Internal {
  /**
   * Holds only optional fields, so a new instance has every field in its initial Optional.empty() state.
   */
  public static class SentenceAnswer {

    /**
     * Read back through getHistoryOperatorType as the same Optional instance stored here; an unset
     * field reads as empty, not null.
     */
    private Optional<String> history_operator_type = Optional.empty();
    public Optional<String> getHistoryOperatorType() {
        return history_operator_type;
    }
    /**
     * Passing null clears the field back to empty through ofNullable instead of storing null, so
     * getters never hand out a null reference.
     */
    public SentenceAnswer setHistoryOperatorType(String history_operator_type) {
        this.history_operator_type = Optional.ofNullable(history_operator_type);
        return this;
    }

    private Optional<String> current_operator_type = Optional.empty();
    public Optional<String> getCurrentOperatorType() {
        return current_operator_type;
    }
    public SentenceAnswer setCurrentOperatorType(String current_operator_type) {
        this.current_operator_type = Optional.ofNullable(current_operator_type);
        return this;
    }

    private Optional<Integer> cache_time = Optional.empty();
    public Optional<Integer> getCacheTime() {
        return cache_time;
    }
    /**
     * The int parameter is autoboxed before wrapping, so it can never be null and this setter
     * always leaves the field present; clearing it again is not possible through this method.
     */
    public SentenceAnswer setCacheTime(int cache_time) {
        this.cache_time = Optional.ofNullable(cache_time);
        return this;
    }
}
  /**
   * Gives each network state a fixed integer id, exposed by getId, separate from its ordinal:
   * UNKNOWN is -1 while NORMAL, WEAK_NET and NO_NET are 0, 1 and 2.
   */
  public enum NetworkType {
    /**
     * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE feature enabled, an unrecognised
     * name in the input deserializes to UNKNOWN instead of failing.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    NORMAL(0),
    WEAK_NET(1),
    NO_NET(2);

    /**
     * Set once by the constructor and never changed afterwards, even though it is not declared
     * final.
     */
    private int id;

    NetworkType(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }
  }
  /**
   * Every field here is a tri-state flag or value: empty means unreported, which is distinct from
   * an explicit false.
   */
  @NamespaceName(name = "SDKNlpState", namespace = "Internal")
  public static class SDKNlpState implements InstructionPayload {

    private Optional<Boolean> is_reject = Optional.empty();
    public Optional<Boolean> isReject() {
        return is_reject;
    }
    /**
     * A boolean primitive parameter means a false call still makes the Optional present, so
     * readers see Optional.of(false) rather than empty.
     */
    public SDKNlpState setIsReject(boolean is_reject) {
        this.is_reject = Optional.ofNullable(is_reject);
        return this;
    }

    private Optional<Boolean> is_asr_final_generated = Optional.empty();
    public Optional<Boolean> isAsrFinalGenerated() {
        return is_asr_final_generated;
    }
    public SDKNlpState setIsAsrFinalGenerated(boolean is_asr_final_generated) {
        this.is_asr_final_generated = Optional.ofNullable(is_asr_final_generated);
        return this;
    }

    /**
     * Holds one of the four NetworkType constants; setting null leaves it empty, which is separate
     * from the UNKNOWN constant.
     */
    private Optional<NetworkType> network_type = Optional.empty();
    public Optional<NetworkType> getNetworkType() {
        return network_type;
    }
    public SDKNlpState setNetworkType(NetworkType network_type) {
        this.network_type = Optional.ofNullable(network_type);
        return this;
    }

    private Optional<String> synced_global_context_id = Optional.empty();
    public Optional<String> getSyncedGlobalContextId() {
        return synced_global_context_id;
    }
    public SDKNlpState setSyncedGlobalContextId(String synced_global_context_id) {
        this.synced_global_context_id = Optional.ofNullable(synced_global_context_id);
        return this;
    }

    private Optional<Boolean> is_online_llm_timeout = Optional.empty();
    public Optional<Boolean> isOnlineLlmTimeout() {
        return is_online_llm_timeout;
    }
    public SDKNlpState setIsOnlineLlmTimeout(boolean is_online_llm_timeout) {
        this.is_online_llm_timeout = Optional.ofNullable(is_online_llm_timeout);
        return this;
    }
}
  /**
   * Carries a single optional TTSChangeInfo; an instance built with the default constructor holds
   * nothing.
   */
  @NamespaceName(name = "OfflineExecution", namespace = "Internal")
  public static class OfflineExecution implements InstructionPayload {

    private Optional<TTSChangeInfo> tts_changed = Optional.empty();
    public Optional<TTSChangeInfo> getTtsChanged() {
        return tts_changed;
    }
    /**
     * Stores the caller's TTSChangeInfo object by reference, so later setter calls on that object
     * show through this payload.
     */
    public OfflineExecution setTtsChanged(TTSChangeInfo tts_changed) {
        this.tts_changed = Optional.ofNullable(tts_changed);
        return this;
    }
}
  /**
   * Mixes one required flag with two optional strings; tts_changed is a primitive, so it reads
   * false until set, never null.
   */
  public static class TTSChangeInfo {

    private Optional<String> speak_inst_id = Optional.empty();
    public Optional<String> getSpeakInstId() {
        return speak_inst_id;
    }
    public TTSChangeInfo setSpeakInstId(String speak_inst_id) {
        this.speak_inst_id = Optional.ofNullable(speak_inst_id);
        return this;
    }

    /**
     * With the no-argument constructor this stays false, so an unset flag and an explicit false
     * look the same to getters.
     */
    @Required private boolean tts_changed;
    @Required
    public boolean isTtsChanged() {
        return tts_changed;
    }
    @Required
    public TTSChangeInfo setTtsChanged(boolean tts_changed) {
        this.tts_changed = tts_changed;
        return this;
    }

    private Optional<String> tts_domain = Optional.empty();
    public Optional<String> getTtsDomain() {
        return tts_domain;
    }
    public TTSChangeInfo setTtsDomain(String tts_domain) {
        this.tts_domain = Optional.ofNullable(tts_domain);
        return this;
    }

    /** Constructor for the TTSChangeInfo class. Make sure all the required parameters are set. */
    public TTSChangeInfo(boolean tts_changed) {
        // Sets only the required flag; speak_inst_id and tts_domain keep their empty initial
        // values.
        this.tts_changed = tts_changed;
    }

    /**
     * Leaves tts_changed at the Java default of false; callers that need true must call
     * setTtsChanged.
     */
    public TTSChangeInfo() {}
  }
  /**
   * Pairs the required scenario and text with optional split_queries and timeout_ms; the two
   * required fields stay null until set.
   */
  @NamespaceName(name = "MergeText", namespace = "Internal")
  public static class MergeText implements InstructionPayload {

    /**
     * A reference type, so it is null rather than empty when MergeText is built with the
     * no-argument constructor.
     */
    @Required private Nlp.SummaryTextScenario scenario;
    @Required
    public Nlp.SummaryTextScenario getScenario() {
        return scenario;
    }
    @Required
    public MergeText setScenario(Nlp.SummaryTextScenario scenario) {
        this.scenario = scenario;
        return this;
    }

    /**
     * Wraps the caller's list without copying it, so edits to that list after the call are visible
     * through getSplitQueries.
     */
    private Optional<List<String>> split_queries = Optional.empty();
    public Optional<List<String>> getSplitQueries() {
        return split_queries;
    }
    public MergeText setSplitQueries(List<String> split_queries) {
        this.split_queries = Optional.ofNullable(split_queries);
        return this;
    }

    /**
     * Unlike split_queries, this list is stored bare, so getText can return null when only the
     * default constructor was used.
     */
    @Required private List<String> text;
    @Required
    public List<String> getText() {
        return text;
    }
    @Required
    public MergeText setText(List<String> text) {
        // Keeps the passed list reference itself; a later change to that list by the caller
        // changes this payload's text.
        this.text = text;
        return this;
    }

    private Optional<Long> timeout_ms = Optional.empty();
    public Optional<Long> getTimeoutMs() {
        return timeout_ms;
    }
    /**
     * The long argument is boxed before wrapping, so this always makes timeout_ms present.
     */
    public MergeText setTimeoutMs(long timeout_ms) {
        this.timeout_ms = Optional.ofNullable(timeout_ms);
        return this;
    }

    /** Constructor for the MergeText class. Make sure all the required parameters are set. */
    public MergeText(Nlp.SummaryTextScenario scenario, List<String> text) {
        // Both required references are stored as given, with no null check, so passing null here
        // leaves them null.
        this.scenario = scenario;
        this.text = text;
    }

    /**
     * Leaves scenario and text null; callers must set both before the object carries its required
     * values.
     */
    public MergeText() {}
  }
  @NamespaceName(name = "SpeechService", namespace = "Internal")
  public static class SpeechService implements InstructionPayload {

    @Deprecated private Optional<Boolean> need_avatar = Optional.empty();
    @Deprecated
    public Optional<Boolean> isNeedAvatar() {
        return need_avatar;
    }
    @Deprecated
    public SpeechService setNeedAvatar(boolean need_avatar) {
        this.need_avatar = Optional.ofNullable(need_avatar);
        return this;
    }

    private Optional<Boolean> need_empty_query = Optional.empty();
    public Optional<Boolean> isNeedEmptyQuery() {
        return need_empty_query;
    }
    public SpeechService setNeedEmptyQuery(boolean need_empty_query) {
        this.need_empty_query = Optional.ofNullable(need_empty_query);
        return this;
    }

    /**
     * The nested config is stored by reference, so its own chained setters can still change this
     * payload after setTts.
     */
    private Optional<SpeechTTSConfig> tts = Optional.empty();
    public Optional<SpeechTTSConfig> getTts() {
        return tts;
    }
    public SpeechService setTts(SpeechTTSConfig tts) {
        this.tts = Optional.ofNullable(tts);
        return this;
    }

    private Optional<Boolean> tts_enable = Optional.empty();
    public Optional<Boolean> isTtsEnable() {
        return tts_enable;
    }
    public SpeechService setTtsEnable(boolean tts_enable) {
        this.tts_enable = Optional.ofNullable(tts_enable);
        return this;
    }

    private Optional<String> domain = Optional.empty();
    public Optional<String> getDomain() {
        return domain;
    }
    public SpeechService setDomain(String domain) {
        this.domain = Optional.ofNullable(domain);
        return this;
    }

    /**
     * The stored value is whatever ObjectNode instance is passed; no conversion happens here.
     */
    private Optional<ObjectNode> intention = Optional.empty();
    public Optional<ObjectNode> getIntention() {
        return intention;
    }
    public SpeechService setIntention(ObjectNode intention) {
        this.intention = Optional.ofNullable(intention);
        return this;
    }

    private Optional<Boolean> need_avatar_v3 = Optional.empty();
    public Optional<Boolean> isNeedAvatarV3() {
        return need_avatar_v3;
    }
    public SpeechService setNeedAvatarV3(boolean need_avatar_v3) {
        this.need_avatar_v3 = Optional.ofNullable(need_avatar_v3);
        return this;
    }

    /**
     * Both int-backed timing fields become present on any set call, including zero or negative
     * values, since no range is checked.
     */
    private Optional<Integer> vad_max_pause_time = Optional.empty();
    public Optional<Integer> getVadMaxPauseTime() {
        return vad_max_pause_time;
    }
    public SpeechService setVadMaxPauseTime(int vad_max_pause_time) {
        this.vad_max_pause_time = Optional.ofNullable(vad_max_pause_time);
        return this;
    }

    private Optional<Integer> asr_max_record_time = Optional.empty();
    public Optional<Integer> getAsrMaxRecordTime() {
        return asr_max_record_time;
    }
    public SpeechService setAsrMaxRecordTime(int asr_max_record_time) {
        this.asr_max_record_time = Optional.ofNullable(asr_max_record_time);
        return this;
    }

    /**
     * Refers to a type declared on Externals; null leaves the field empty.
     */
    private Optional<Externals.PPRejectionType> rejection_type = Optional.empty();
    public Optional<Externals.PPRejectionType> getRejectionType() {
        return rejection_type;
    }
    public SpeechService setRejectionType(Externals.PPRejectionType rejection_type) {
        this.rejection_type = Optional.ofNullable(rejection_type);
        return this;
    }

    private Optional<Boolean> skill_enable = Optional.empty();
    public Optional<Boolean> isSkillEnable() {
        return skill_enable;
    }
    public SpeechService setSkillEnable(boolean skill_enable) {
        this.skill_enable = Optional.ofNullable(skill_enable);
        return this;
    }

    private Optional<String> skill_id = Optional.empty();
    public Optional<String> getSkillId() {
        return skill_id;
    }
    public SpeechService setSkillId(String skill_id) {
        this.skill_id = Optional.ofNullable(skill_id);
        return this;
    }

    /**
     * Holds the nested model request object, whose query and TTS flag are required fields of their
     * own.
     */
    private Optional<SpeechLargeLanguageModelData> large_language_model_data = Optional.empty();
    public Optional<SpeechLargeLanguageModelData> getLargeLanguageModelData() {
        return large_language_model_data;
    }
    public SpeechService setLargeLanguageModelData(SpeechLargeLanguageModelData large_language_model_data) {
        this.large_language_model_data = Optional.ofNullable(large_language_model_data);
        return this;
    }
}
  /**
   * Carries one tri-state flag; an empty value means the payload says nothing about ending the
   * speak stream.
   */
  @NamespaceName(name = "SpeechStreamControl", namespace = "Internal")
  public static class SpeechStreamControl implements InstructionPayload {

    private Optional<Boolean> end_speak_stream = Optional.empty();
    public Optional<Boolean> isEndSpeakStream() {
        return end_speak_stream;
    }
    public SpeechStreamControl setEndSpeakStream(boolean end_speak_stream) {
        this.end_speak_stream = Optional.ofNullable(end_speak_stream);
        return this;
    }
}
  /**
   * Holds optional TTS settings; both fields stay empty until their setters are called.
   */
  public static class SpeechTTSConfig {

    private Optional<Common.TTSTone> tone = Optional.empty();
    public Optional<Common.TTSTone> getTone() {
        return tone;
    }
    public SpeechTTSConfig setTone(Common.TTSTone tone) {
        this.tone = Optional.ofNullable(tone);
        return this;
    }

    /**
     * Stored as given, with no range check, so any int is accepted.
     */
    private Optional<Integer> stream_tts_tail_silence = Optional.empty();
    public Optional<Integer> getStreamTtsTailSilence() {
        return stream_tts_tail_silence;
    }
    public SpeechTTSConfig setStreamTtsTailSilence(int stream_tts_tail_silence) {
        this.stream_tts_tail_silence = Optional.ofNullable(stream_tts_tail_silence);
        return this;
    }
}
  /**
   * Combines two required fields, query and the TTS flag, with optional model settings that start
   * empty.
   */
  public static class SpeechLargeLanguageModelData {

    private Optional<String> model_name = Optional.empty();
    public Optional<String> getModelName() {
        return model_name;
    }
    public SpeechLargeLanguageModelData setModelName(String model_name) {
        this.model_name = Optional.ofNullable(model_name);
        return this;
    }

    /**
     * Stored bare, so it is null, not empty, after the no-argument constructor.
     */
    @Required private String query;
    @Required
    public String getQuery() {
        return query;
    }
    @Required
    public SpeechLargeLanguageModelData setQuery(String query) {
        this.query = query;
        return this;
    }

    private Optional<String> history_system_init = Optional.empty();
    public Optional<String> getHistorySystemInit() {
        return history_system_init;
    }
    public SpeechLargeLanguageModelData setHistorySystemInit(String history_system_init) {
        this.history_system_init = Optional.ofNullable(history_system_init);
        return this;
    }

    /**
     * Both sampling values take any double, including NaN or out-of-range numbers, as no check is
     * made before wrapping.
     */
    private Optional<Double> temperature = Optional.empty();
    public Optional<Double> getTemperature() {
        return temperature;
    }
    public SpeechLargeLanguageModelData setTemperature(double temperature) {
        this.temperature = Optional.ofNullable(temperature);
        return this;
    }

    private Optional<Double> top_p = Optional.empty();
    public Optional<Double> getTopP() {
        return top_p;
    }
    public SpeechLargeLanguageModelData setTopP(double top_p) {
        this.top_p = Optional.ofNullable(top_p);
        return this;
    }

    private Optional<Boolean> is_model_changed = Optional.empty();
    public Optional<Boolean> isModelChanged() {
        return is_model_changed;
    }
    public SpeechLargeLanguageModelData setIsModelChanged(boolean is_model_changed) {
        this.is_model_changed = Optional.ofNullable(is_model_changed);
        return this;
    }

    /**
     * A primitive required flag that defaults to false when the no-argument constructor is used.
     */
    @Required private boolean enable_large_language_model_tts;
    @Required
    public boolean isEnableLargeLanguageModelTts() {
        return enable_large_language_model_tts;
    }
    @Required
    public SpeechLargeLanguageModelData setEnableLargeLanguageModelTts(boolean enable_large_language_model_tts) {
        this.enable_large_language_model_tts = enable_large_language_model_tts;
        return this;
    }

    /** Constructor for the SpeechLargeLanguageModelData class. Make sure all the required parameters are set. */
    public SpeechLargeLanguageModelData(boolean enable_large_language_model_tts, String query) {
        // The parameter order is the TTS flag first and then the query, which differs from the
        // field declaration order.
        this.enable_large_language_model_tts = enable_large_language_model_tts;
        this.query = query;
    }

    /**
     * Leaves query null and the TTS flag false until their setters are called.
     */
    public SpeechLargeLanguageModelData() {}
  }
  /**
   * Holds three required strings with no optional fields; all three stay null until set.
   */
  public static class CrossDeviceSession {

    @Required private String app_id;
    @Required
    public String getAppId() {
        return app_id;
    }
    @Required
    public CrossDeviceSession setAppId(String app_id) {
        this.app_id = app_id;
        return this;
    }

    @Required private String device_id;
    @Required
    public String getDeviceId() {
        return device_id;
    }
    @Required
    public CrossDeviceSession setDeviceId(String device_id) {
        this.device_id = device_id;
        return this;
    }

    @Required private String session_id;
    @Required
    public String getSessionId() {
        return session_id;
    }
    @Required
    public CrossDeviceSession setSessionId(String session_id) {
        this.session_id = session_id;
        return this;
    }

    /** Constructor for the CrossDeviceSession class. Make sure all the required parameters are set. */
    public CrossDeviceSession(String app_id, String device_id, String session_id) {
        // Assigns the three identifiers in the order app, device, session; swapping arguments
        // compiles silently since all are Strings.
        this.app_id = app_id;
        this.device_id = device_id;
        this.session_id = session_id;
    }

    /**
     * Produces an instance whose three required identifiers are all null until set.
     */
    public CrossDeviceSession() {}
  }
}
