/*
 * Models the OpenSkill intent entity and converts it to and from Jackson JSON trees. read builds
 * an instance from a JsonNode in three steps: it resolves the entity type marker, reads the
 * required type slot, then reads each optional slot whose key is present. write reverses this,
 * starting from the object produced for the entity type and adding type plus each optional slot
 * that holds a value. The two nested enums map between their constants and the string names stored
 * in slots, and fall back to their first constant for unknown names. The many nested classes are
 * EntityType markers that carry no fields of their own.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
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

public class OpenSkill<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * 技能应用id
   */
  private Optional<Slot<String>> app_id = Optional.empty();
  /**
   * 开发者id
   */
  private Optional<Slot<String>> developer_id = Optional.empty();
  /**
   * 请求阶段信息
   */
  private Optional<Slot<RequestType>> request_type = Optional.empty();
  /**
   * 是否是直接唤醒
   */
  private Optional<Slot<Boolean>> is_direct_wakeup = Optional.empty();
  /**
   * 技能自定义槽位
   */
  private Optional<Slot<String>> skill_slots = Optional.empty();
  /**
   * 文件id
   */
  private Optional<Slot<String>> file_id = Optional.empty();
  /**
   * 文件名称
   */
  private Optional<Slot<String>> file_name = Optional.empty();
  /**
   * 是否为推荐技能
   */
  private Optional<Slot<Boolean>> is_suggestion = Optional.empty();
  /**
   * skill的额外信息
   */
  private Optional<Slot<ObjectNode>> skill_extra = Optional.empty();
  /**
   * Assigned by the constructors or setEntityType. read fills it from IntentUtils.readEntityType,
   * and write builds its output object from it.
   */
  @Required
  private T entity_type;
  /**
   * 技能类别
   */
  @Required
  private Slot<SkillType> type;

  public enum RequestType {
    /**
     * 技能请求开始
     */
    @JsonEnumDefaultValue
    Start(0, "Start"),
    /**
     * 技能意图请求
     */
    Intent(1, "Intent"),
    /**
     * 技能请求结束
     */
    End(2, "End"),
    /**
     * 技能事件请求
     */
    Event(3, "Event");

    /**
     * Numeric code, 0 to 3 in declaration order; within this file only getId reads it.
     */
    private int id;
    /**
     * Wire name that find compares case-sensitively; for each constant it equals the Java constant
     * name.
     */
    private String name;
    RequestType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Scans values() in order and compares s against each wire name with equals, so the match is
     * exact and case-sensitive. For example, find("End") returns End, while find("end"),
     * find("Stop") and find(null) match nothing and fall through to Start.
     */
    public static RequestType find(String s) {
      for (RequestType type : RequestType.values()) {
        if (type.name.equals(s)) {
          return type;
        }
      }
      // The length check can only fail for an enum with no constants; with four constants this
      // returns Start.
      return RequestType.values().length > 0 ? RequestType.values()[0] : null;
    }

    /**
     * String-to-constant entry point that behaves exactly like find, including the fallback to
     * Start.
     */
    public static RequestType read(String s) {
      return RequestType.find(s);
    }

    /**
     * Inverse of read for known names: write(Intent) gives "Intent", and read("Intent") gives
     * Intent back. Passing null throws NullPointerException from getName.
     */
    public static String write(RequestType type) {
      return type.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Category of the skill, held in the required type slot. The ids run 0 to 9 in declaration
   * order, and the names equal the Java constant names. Custom is both the Jackson default for
   * unknown values and the fallback in find.
   */
  public enum SkillType {
    /**
     * 自定义技能
     */
    @JsonEnumDefaultValue
    Custom(0, "Custom"),
    FlashBriefing(1, "FlashBriefing"),
    /**
     * 家居技能
     */
    OpenHome(2, "OpenHome"),
    /**
     * IoT设备类技能
     */
    Device(3, "Device"),
    /**
     * 企业技能
     */
    Enterprise(4, "Enterprise"),
    /**
     * 内置技能
     */
    Builtin(5, "Builtin"),
    /**
     * 游戏
     */
    Game(6, "Game"),
    /**
     * 0 代码技能
     */
    NoCode(7, "NoCode"),
    Bluetooth(8, "Bluetooth"),
    LargeModel(9, "LargeModel");

    private int id;
    private String name;
    SkillType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    /**
     * Uses the same exact, case-sensitive scan as RequestType.find: find("Game") returns Game, and
     * any unmatched string or null returns Custom.
     */
    public static SkillType find(String s) {
      for (SkillType type : SkillType.values()) {
        if (type.name.equals(s)) {
          return type;
        }
      }
      return SkillType.values().length > 0 ? SkillType.values()[0] : null;
    }

    public static SkillType read(String s) {
      return SkillType.find(s);
    }

    /**
     * Returns the wire name; a null argument throws NullPointerException.
     */
    public static String write(SkillType type) {
      return type.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * Entity type marker: read ignores its node and write emits an empty JSON object, so the marker
   * adds no keys and only its class tells it apart. Every marker class below follows the same
   * pattern.
   */
  public static class xiaoice implements EntityType {
    public static xiaoice read(JsonNode r) {
      return new xiaoice();
    }

    public static ObjectNode write(xiaoice q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class virtualBoyfriend implements EntityType {
    public static virtualBoyfriend read(JsonNode r) {
      return new virtualBoyfriend();
    }

    public static ObjectNode write(virtualBoyfriend q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class plantTrees implements EntityType {
    public static plantTrees read(JsonNode r) {
      return new plantTrees();
    }

    public static ObjectNode write(plantTrees q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miSweetNothings implements EntityType {
    public static miSweetNothings read(JsonNode r) {
      return new miSweetNothings();
    }

    public static ObjectNode write(miSweetNothings q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miRiddle implements EntityType {
    public static miRiddle read(JsonNode r) {
      return new miRiddle();
    }

    public static ObjectNode write(miRiddle q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miPlayInstrument implements EntityType {
    public static miPlayInstrument read(JsonNode r) {
      return new miPlayInstrument();
    }

    public static ObjectNode write(miPlayInstrument q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miEmojiGame implements EntityType {
    public static miEmojiGame read(JsonNode r) {
      return new miEmojiGame();
    }

    public static ObjectNode write(miEmojiGame q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miCompliments implements EntityType {
    public static miCompliments read(JsonNode r) {
      return new miCompliments();
    }

    public static ObjectNode write(miCompliments q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miChitchat implements EntityType {
    public static miChitchat read(JsonNode r) {
      return new miChitchat();
    }

    public static ObjectNode write(miChitchat q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miBrainTeasers implements EntityType {
    public static miBrainTeasers read(JsonNode r) {
      return new miBrainTeasers();
    }

    public static ObjectNode write(miBrainTeasers q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miAprilFools implements EntityType {
    public static miAprilFools read(JsonNode r) {
      return new miAprilFools();
    }

    public static ObjectNode write(miAprilFools q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class miApplePolishers implements EntityType {
    public static miApplePolishers read(JsonNode r) {
      return new miApplePolishers();
    }

    public static ObjectNode write(miApplePolishers q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class meituan implements EntityType {
    public static meituan read(JsonNode r) {
      return new meituan();
    }

    public static ObjectNode write(meituan q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class llm implements EntityType {
    public static llm read(JsonNode r) {
      return new llm();
    }

    public static ObjectNode write(llm q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  public static class chineseStringUpPuzzle implements EntityType {
    public static chineseStringUpPuzzle read(JsonNode r) {
      return new chineseStringUpPuzzle();
    }

    public static ObjectNode write(chineseStringUpPuzzle q) {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }

  /**
   * Leaves entity_type and type null and every optional slot empty, so both required fields need
   * setEntityType and setType afterwards.
   */
  public OpenSkill() {
  }

  /**
   * Deserializes from the JSON object r. _defaultName goes to IntentUtils.readEntityType together
   * with the entity name "OpenSkill" to pick the entity type. The declared reflection exceptions
   * can only come from the IntentUtils calls.
   */
  public static OpenSkill read(
      JsonNode r, Optional<String> _defaultName) throws
      IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    OpenSkill q = new OpenSkill(
        IntentUtils.readEntityType(r, "OpenSkill", _defaultName));
    // type is required, so it is read without a has() check. When the key is absent, Jackson's get
    // returns null and readSlot receives that null.
    q.setType(IntentUtils.readSlot(r.get("type"), OpenSkill.SkillType.class));
    // Optional slots are read only when their key exists. has() is true even for an explicit JSON
    // null, in which case readSlot gets a NullNode; an absent key leaves the field empty.
    if (r.has("app_id")) {
      q.setAppId(IntentUtils.readSlot(r.get("app_id"), String.class));
    }
    if (r.has("developer_id")) {
      q.setDeveloperId(IntentUtils.readSlot(r.get("developer_id"), String.class));
    }
    if (r.has("request_type")) {
      q.setRequestType(IntentUtils.readSlot(r.get("request_type"), OpenSkill
          .RequestType.class));
    }
    if (r.has("is_direct_wakeup")) {
      q.setIsDirectWakeup(IntentUtils.readSlot(r.get("is_direct_wakeup"), Boolean.class));
    }
    if (r.has("skill_slots")) {
      q.setSkillSlots(IntentUtils.readSlot(r.get("skill_slots"), String.class));
    }
    if (r.has("file_id")) {
      q.setFileId(IntentUtils.readSlot(r.get("file_id"), String.class));
    }
    if (r.has("file_name")) {
      q.setFileName(IntentUtils.readSlot(r.get("file_name"), String.class));
    }
    if (r.has("is_suggestion")) {
      q.setIsSuggestion(IntentUtils.readSlot(r.get("is_suggestion"), Boolean.class));
    }
    if (r.has("skill_extra")) {
      q.setSkillExtra(IntentUtils.readSlot(r.get("skill_extra"), JsonNode.class));
    }
    return q;
  }

  /**
   * Serializes q into a fresh tree: entity type fields first, then type, then each optional slot
   * that is present. An empty slot produces no key at all rather than a JSON null.
   */
  public static JsonNode write(OpenSkill q) throws IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
    // The cast requires writeEntityType to return an ObjectNode; any other JsonNode throws
    // ClassCastException here.
    ObjectNode w = (ObjectNode) IntentUtils.writeEntityType(q.entity_type);
    // Written unconditionally because type is required. ObjectNode.set replaces any key of the
    // same name already produced for the entity type.
    w.set("type", IntentUtils.writeSlot(q.type));
    if (q.app_id.isPresent()) {
      w.set("app_id", IntentUtils.writeSlot((Slot) q.app_id.get()));
    }
    if (q.developer_id.isPresent()) {
      w.set("developer_id", IntentUtils.writeSlot((Slot) q.developer_id.get()));
    }
    if (q.request_type.isPresent()) {
      w.set("request_type", IntentUtils.writeSlot((Slot) q.request_type.get()));
    }
    if (q.is_direct_wakeup.isPresent()) {
      w.set("is_direct_wakeup", IntentUtils.writeSlot((Slot) q.is_direct_wakeup.get()));
    }
    if (q.skill_slots.isPresent()) {
      w.set("skill_slots", IntentUtils.writeSlot((Slot) q.skill_slots.get()));
    }
    if (q.file_id.isPresent()) {
      w.set("file_id", IntentUtils.writeSlot((Slot) q.file_id.get()));
    }
    if (q.file_name.isPresent()) {
      w.set("file_name", IntentUtils.writeSlot((Slot) q.file_name.get()));
    }
    if (q.is_suggestion.isPresent()) {
      w.set("is_suggestion", IntentUtils.writeSlot((Slot) q.is_suggestion.get()));
    }
    if (q.skill_extra.isPresent()) {
      w.set("skill_extra", IntentUtils.writeSlot((Slot) q.skill_extra.get()));
    }
    return w;
  }

  /**
   * Entity type required by IntentionEntity; returns the same instance as getEntityType.
   */
  @Override
  public T entityType() {
    return entity_type;
  }

  /**
   * Each getter returns the stored Optional itself, so callers test isPresent() rather than
   * checking for null.
   */
  public Optional<Slot<String>> getAppId() {
    return this.app_id;
  }

  public Optional<Slot<String>> getDeveloperId() {
    return this.developer_id;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  public Optional<Slot<String>> getFileId() {
    return this.file_id;
  }

  public Optional<Slot<String>> getFileName() {
    return this.file_name;
  }

  public Optional<Slot<Boolean>> getIsDirectWakeup() {
    return this.is_direct_wakeup;
  }

  public Optional<Slot<Boolean>> getIsSuggestion() {
    return this.is_suggestion;
  }

  public Optional<Slot<RequestType>> getRequestType() {
    return this.request_type;
  }

  public Optional<Slot<ObjectNode>> getSkillExtra() {
    return this.skill_extra;
  }

  public Optional<Slot<String>> getSkillSlots() {
    return this.skill_slots;
  }

  @Required
  public Slot<SkillType> getType() {
    return this.type;
  }

  /**
   * Each optional setter wraps its slot with Optional.ofNullable and returns this, so calls can be
   * chained. write emits the key only when the wrapped value is present.
   */
  public OpenSkill setAppId(Slot<String> app_id) {
    this.app_id = Optional.ofNullable(app_id);
    return this;
  }

  public OpenSkill setDeveloperId(Slot<String> developer_id) {
    this.developer_id = Optional.ofNullable(developer_id);
    return this;
  }

  /**
   * Stores the marker directly, with no Optional wrapping, and returns this for chaining.
   */
  @Required
  public OpenSkill setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public OpenSkill setFileId(Slot<String> file_id) {
    this.file_id = Optional.ofNullable(file_id);
    return this;
  }

  public OpenSkill setFileName(Slot<String> file_name) {
    this.file_name = Optional.ofNullable(file_name);
    return this;
  }

  public OpenSkill setIsDirectWakeup(Slot<Boolean> is_direct_wakeup) {
    this.is_direct_wakeup = Optional.ofNullable(is_direct_wakeup);
    return this;
  }

  public OpenSkill setIsSuggestion(Slot<Boolean> is_suggestion) {
    this.is_suggestion = Optional.ofNullable(is_suggestion);
    return this;
  }

  public OpenSkill setRequestType(Slot<RequestType> request_type) {
    this.request_type = Optional.ofNullable(request_type);
    return this;
  }

  public OpenSkill setSkillExtra(Slot<ObjectNode> skill_extra) {
    this.skill_extra = Optional.ofNullable(skill_extra);
    return this;
  }

  public OpenSkill setSkillSlots(Slot<String> skill_slots) {
    this.skill_slots = Optional.ofNullable(skill_slots);
    return this;
  }

  /**
   * Unlike the optional setters, this stores type as given, without an Optional wrapper.
   */
  @Required
  public OpenSkill setType(Slot<SkillType> type) {
    this.type = type;
    return this;
  }

  /**
   * Sets both required fields; every optional slot starts empty.
   */
  public OpenSkill(
      T entity_type,
      Slot<SkillType> type) {
    this.entity_type = entity_type;
    this.type = type;
  }

  /**
   * Used by read, which sets type right after construction; on its own it leaves type null.
   */
  public OpenSkill(
      T entity_type) {
    this.entity_type = entity_type;
  }
}
