package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.core.nlp.Externals;

import optional.a_2;

import java.util.List;

import l7.p_2;

public class Internal {
  /**
   * Holds only optional fields, so a new instance has every field in its initial a_2.a() state.
   */
  public static class SentenceAnswer {

    private a_2<String> history_operator_type = a_2.a();
    public a_2<String> getHistoryOperatorType() {
        return history_operator_type;
    }
    /**
     * Returns this so setters can be chained; the same pattern holds for every setter in this
     * file.
     */
    public SentenceAnswer setHistoryOperatorType(String history_operator_type) {
        this.history_operator_type = a_2.e(history_operator_type);
        return this;
    }

    private a_2<String> current_operator_type = a_2.a();
    public a_2<String> getCurrentOperatorType() {
        return current_operator_type;
    }
    public SentenceAnswer setCurrentOperatorType(String current_operator_type) {
        this.current_operator_type = a_2.e(current_operator_type);
        return this;
    }

    private a_2<Integer> cache_time = a_2.a();
    public a_2<Integer> getCacheTime() {
        return cache_time;
    }
    /**
     * The int is boxed to Integer before being wrapped.
     */
    public SentenceAnswer setCacheTime(int cache_time) {
        this.cache_time = a_2.e(cache_time);
        return this;
    }
}
  /**
   * Each constant carries a fixed numeric id, so reordering or inserting constants never changes
   * what getId returns; ids run from -1 to 2.
   */
  public enum NetworkType {
    /**
     * Jackson maps any unrecognised network type name to UNKNOWN instead of failing
     * deserialization, so new server-side values degrade to -1.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    NORMAL(0),
    WEAK_NET(1),
    NO_NET(2);

    private int id;

    NetworkType(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }
  }
  /**
   * The name and namespace pair identify this payload; changing either changes which instruction
   * it maps to.
   */
  @NamespaceName(name = "SDKNlpState", namespace = "Internal")
  public static class SDKNlpState implements InstructionPayload {

    private a_2<Boolean> is_reject = a_2.a();
    public a_2<Boolean> isReject() {
        return is_reject;
    }
    public SDKNlpState setIsReject(boolean is_reject) {
        this.is_reject = a_2.e(is_reject);
        return this;
    }

    private a_2<Boolean> is_asr_final_generated = a_2.a();
    public a_2<Boolean> isAsrFinalGenerated() {
        return is_asr_final_generated;
    }
    public SDKNlpState setIsAsrFinalGenerated(boolean is_asr_final_generated) {
        this.is_asr_final_generated = a_2.e(is_asr_final_generated);
        return this;
    }

    private a_2<NetworkType> network_type = a_2.a();
    public a_2<NetworkType> getNetworkType() {
        return network_type;
    }
    /**
     * Passing UNKNOWN stores -1 as the id, which is distinct from leaving the field unset.
     */
    public SDKNlpState setNetworkType(NetworkType network_type) {
        this.network_type = a_2.e(network_type);
        return this;
    }

    private a_2<String> synced_global_context_id = a_2.a();
    public a_2<String> getSyncedGlobalContextId() {
        return synced_global_context_id;
    }
    public SDKNlpState setSyncedGlobalContextId(String synced_global_context_id) {
        this.synced_global_context_id = a_2.e(synced_global_context_id);
        return this;
    }

    private a_2<Boolean> is_online_llm_timeout = a_2.a();
    public a_2<Boolean> isOnlineLlmTimeout() {
        return is_online_llm_timeout;
    }
    public SDKNlpState setIsOnlineLlmTimeout(boolean is_online_llm_timeout) {
        this.is_online_llm_timeout = a_2.e(is_online_llm_timeout);
        return this;
    }
}
  @NamespaceName(name = "OfflineExecution", namespace = "Internal")
  public static class OfflineExecution implements InstructionPayload {

    private a_2<TTSChangeInfo> tts_changed = a_2.a();
    public a_2<TTSChangeInfo> getTtsChanged() {
        return tts_changed;
    }
    public OfflineExecution setTtsChanged(TTSChangeInfo tts_changed) {
        this.tts_changed = a_2.e(tts_changed);
        return this;
    }
}
  public static class TTSChangeInfo {

    private a_2<String> speak_inst_id = a_2.a();
    public a_2<String> getSpeakInstId() {
        return speak_inst_id;
    }
    public TTSChangeInfo setSpeakInstId(String speak_inst_id) {
        this.speak_inst_id = a_2.e(speak_inst_id);
        return this;
    }

    /**
     * The required flag is a primitive, so an instance built with the no-arg constructor reports
     * false rather than an absent value.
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

    private a_2<String> tts_domain = a_2.a();
    public a_2<String> getTtsDomain() {
        return tts_domain;
    }
    public TTSChangeInfo setTtsDomain(String tts_domain) {
        this.tts_domain = a_2.e(tts_domain);
        return this;
    }

    /** Constructor for the TTSChangeInfo class. Make sure all the required parameters are set. */
    public TTSChangeInfo(boolean tts_changed) {
        this.tts_changed = tts_changed;
    }

    /**
     * Leaves tts_changed at false; the caller must set it explicitly if it should be true.
     */
    public TTSChangeInfo() {}
  }
  @NamespaceName(name = "MergeText", namespace = "Internal")
  public static class MergeText implements InstructionPayload {

    /**
     * Scenario and text are plain references with no wrapper, so they stay null unless set through
     * the constructor or setters.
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
     * Kept separate from text; setting one never changes the other.
     */
    private a_2<List<String>> split_queries = a_2.a();
    public a_2<List<String>> getSplitQueries() {
        return split_queries;
    }
    public MergeText setSplitQueries(List<String> split_queries) {
        this.split_queries = a_2.e(split_queries);
        return this;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show up here.
     */
    @Required private List<String> text;
    @Required
    public List<String> getText() {
        return text;
    }
    @Required
    public MergeText setText(List<String> text) {
        this.text = text;
        return this;
    }

    private a_2<Long> timeout_ms = a_2.a();
    public a_2<Long> getTimeoutMs() {
        return timeout_ms;
    }
    public MergeText setTimeoutMs(long timeout_ms) {
        this.timeout_ms = a_2.e(timeout_ms);
        return this;
    }

    /** Constructor for the MergeText class. Make sure all the required parameters are set. */
    public MergeText(Nlp.SummaryTextScenario scenario, List<String> text) {
        this.scenario = scenario;
        this.text = text;
    }

    /**
     * Leaves scenario and text null; both setters must be called before the payload is complete.
     */
    public MergeText() {}
  }
  @NamespaceName(name = "SpeechService", namespace = "Internal")
  public static class SpeechService implements InstructionPayload {

    /**
     * Kept only for compatibility; need_avatar_v3 is a separate field and setting one does not
     * affect the other.
     */
    @Deprecated private a_2<Boolean> need_avatar = a_2.a();
    @Deprecated
    public a_2<Boolean> isNeedAvatar() {
        return need_avatar;
    }
    @Deprecated
    public SpeechService setNeedAvatar(boolean need_avatar) {
        this.need_avatar = a_2.e(need_avatar);
        return this;
    }

    private a_2<Boolean> need_empty_query = a_2.a();
    public a_2<Boolean> isNeedEmptyQuery() {
        return need_empty_query;
    }
    public SpeechService setNeedEmptyQuery(boolean need_empty_query) {
        this.need_empty_query = a_2.e(need_empty_query);
        return this;
    }

    private a_2<SpeechTTSConfig> tts = a_2.a();
    public a_2<SpeechTTSConfig> getTts() {
        return tts;
    }
    public SpeechService setTts(SpeechTTSConfig tts) {
        this.tts = a_2.e(tts);
        return this;
    }

    private a_2<Boolean> tts_enable = a_2.a();
    public a_2<Boolean> isTtsEnable() {
        return tts_enable;
    }
    public SpeechService setTtsEnable(boolean tts_enable) {
        this.tts_enable = a_2.e(tts_enable);
        return this;
    }

    private a_2<String> domain = a_2.a();
    public a_2<String> getDomain() {
        return domain;
    }
    public SpeechService setDomain(String domain) {
        this.domain = a_2.e(domain);
        return this;
    }

    /**
     * The stored value is whatever p_2 instance is passed; no conversion happens here.
     */
    private a_2<p_2> intention = a_2.a();
    public a_2<p_2> getIntention() {
        return intention;
    }
    public SpeechService setIntention(p_2 intention) {
        this.intention = a_2.e(intention);
        return this;
    }

    private a_2<Boolean> need_avatar_v3 = a_2.a();
    public a_2<Boolean> isNeedAvatarV3() {
        return need_avatar_v3;
    }
    public SpeechService setNeedAvatarV3(boolean need_avatar_v3) {
        this.need_avatar_v3 = a_2.e(need_avatar_v3);
        return this;
    }

    /**
     * Stored exactly as given; no range check is applied to either of the timing values.
     */
    private a_2<Integer> vad_max_pause_time = a_2.a();
    public a_2<Integer> getVadMaxPauseTime() {
        return vad_max_pause_time;
    }
    public SpeechService setVadMaxPauseTime(int vad_max_pause_time) {
        this.vad_max_pause_time = a_2.e(vad_max_pause_time);
        return this;
    }

    private a_2<Integer> asr_max_record_time = a_2.a();
    public a_2<Integer> getAsrMaxRecordTime() {
        return asr_max_record_time;
    }
    public SpeechService setAsrMaxRecordTime(int asr_max_record_time) {
        this.asr_max_record_time = a_2.e(asr_max_record_time);
        return this;
    }

    private a_2<Externals.PPRejectionType> rejection_type = a_2.a();
    public a_2<Externals.PPRejectionType> getRejectionType() {
        return rejection_type;
    }
    public SpeechService setRejectionType(Externals.PPRejectionType rejection_type) {
        this.rejection_type = a_2.e(rejection_type);
        return this;
    }

    private a_2<Boolean> skill_enable = a_2.a();
    public a_2<Boolean> isSkillEnable() {
        return skill_enable;
    }
    public SpeechService setSkillEnable(boolean skill_enable) {
        this.skill_enable = a_2.e(skill_enable);
        return this;
    }

    private a_2<String> skill_id = a_2.a();
    public a_2<String> getSkillId() {
        return skill_id;
    }
    public SpeechService setSkillId(String skill_id) {
        this.skill_id = a_2.e(skill_id);
        return this;
    }

    private a_2<SpeechLargeLanguageModelData> large_language_model_data = a_2.a();
    public a_2<SpeechLargeLanguageModelData> getLargeLanguageModelData() {
        return large_language_model_data;
    }
    public SpeechService setLargeLanguageModelData(SpeechLargeLanguageModelData large_language_model_data) {
        this.large_language_model_data = a_2.e(large_language_model_data);
        return this;
    }
}
  @NamespaceName(name = "SpeechStreamControl", namespace = "Internal")
  public static class SpeechStreamControl implements InstructionPayload {

    private a_2<Boolean> end_speak_stream = a_2.a();
    public a_2<Boolean> isEndSpeakStream() {
        return end_speak_stream;
    }
    public SpeechStreamControl setEndSpeakStream(boolean end_speak_stream) {
        this.end_speak_stream = a_2.e(end_speak_stream);
        return this;
    }
}
  public static class SpeechTTSConfig {

    private a_2<Common.TTSTone> tone = a_2.a();
    public a_2<Common.TTSTone> getTone() {
        return tone;
    }
    public SpeechTTSConfig setTone(Common.TTSTone tone) {
        this.tone = a_2.e(tone);
        return this;
    }

    private a_2<Integer> stream_tts_tail_silence = a_2.a();
    public a_2<Integer> getStreamTtsTailSilence() {
        return stream_tts_tail_silence;
    }
    public SpeechTTSConfig setStreamTtsTailSilence(int stream_tts_tail_silence) {
        this.stream_tts_tail_silence = a_2.e(stream_tts_tail_silence);
        return this;
    }
}
  public static class SpeechLargeLanguageModelData {

    private a_2<String> model_name = a_2.a();
    public a_2<String> getModelName() {
        return model_name;
    }
    public SpeechLargeLanguageModelData setModelName(String model_name) {
        this.model_name = a_2.e(model_name);
        return this;
    }

    /**
     * A plain String, so it stays null on an instance made with the no-arg constructor.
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

    private a_2<String> history_system_init = a_2.a();
    public a_2<String> getHistorySystemInit() {
        return history_system_init;
    }
    public SpeechLargeLanguageModelData setHistorySystemInit(String history_system_init) {
        this.history_system_init = a_2.e(history_system_init);
        return this;
    }

    /**
     * Temperature and top_p are stored without any range check; any double, including NaN, is kept
     * as passed.
     */
    private a_2<Double> temperature = a_2.a();
    public a_2<Double> getTemperature() {
        return temperature;
    }
    public SpeechLargeLanguageModelData setTemperature(double temperature) {
        this.temperature = a_2.e(temperature);
        return this;
    }

    private a_2<Double> top_p = a_2.a();
    public a_2<Double> getTopP() {
        return top_p;
    }
    public SpeechLargeLanguageModelData setTopP(double top_p) {
        this.top_p = a_2.e(top_p);
        return this;
    }

    private a_2<Boolean> is_model_changed = a_2.a();
    public a_2<Boolean> isModelChanged() {
        return is_model_changed;
    }
    public SpeechLargeLanguageModelData setIsModelChanged(boolean is_model_changed) {
        this.is_model_changed = a_2.e(is_model_changed);
        return this;
    }

    /**
     * Primitive required flag: it defaults to false when the no-arg constructor is used.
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
        this.enable_large_language_model_tts = enable_large_language_model_tts;
        this.query = query;
    }

    /**
     * Leaves query null and the TTS flag false; both required setters should be called.
     */
    public SpeechLargeLanguageModelData() {}
  }
  /**
   * All three identifiers are required and none has a default, so the no-arg constructor yields
   * nulls for each.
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
        this.app_id = app_id;
        this.device_id = device_id;
        this.session_id = session_id;
    }

    /**
     * Leaves app_id, device_id and session_id null until their setters are called.
     */
    public CrossDeviceSession() {}
  }
}
