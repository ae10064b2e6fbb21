package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import json.ObjectNode;

/**
 * Container for the payload types of the "Template" namespace. Each nested class is a plain data
 * holder. Setters return this so calls can be chained, and no method validates its input.
 */
public class Template {
  public static class Image {
    /**
     * This no-arg form leaves description and sources null until their setters are called. The
     * optional launcher starts as Optional.empty().
     */
    public Image() {
    }
  
    private Optional<ImageLauncher> launcher = Optional.empty();
    @Required private String description;
    @Required private List<ImageSource> sources;
  
    @Required
    public String getDescription() {
      return description;
    }
  
    public Optional<ImageLauncher> getLauncher() {
      return launcher;
    }
  
    @Required
    public List<ImageSource> getSources() {
      return sources;
    }
  
    @Required
    public Image setDescription(String value) {
      description = value;
      return this;
    }
  
    public Image setLauncher(ImageLauncher value) {
      // Passing null resets launcher to Optional.empty(), so the getter never returns null for a
      // field set through this setter.
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public Image setSources(List<ImageSource> value) {
      // The list is stored by reference. Later changes made by the caller to that list show up in
      // this object.
      sources = value;
      return this;
    }
  
    public Image(String description, List<ImageSource> sources) {
      this.description = description;
      this.sources = sources;
    }
  }

  public static enum VehicleStatus {
    /**
     * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised name is
     * read as UNKNOWN instead of failing. The id -1 keeps UNKNOWN outside the 0-based range of the
     * real states.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    NORMAL(0),
    STOP(1),
    POWER_OFF(2),
    ;
  
    /**
     * The id is separate from ordinal(): UNKNOWN has ordinal 0 but id -1, and NORMAL has ordinal 1
     * but id 0. Reordering the constants changes ordinals but not ids. Nothing shown makes Jackson
     * write the id, so JSON uses the constant name.
     */
    private int id;
  
    VehicleStatus(int id) {
      this.id = id;
    }
  
    public int getId() {
      return this.id;
    }
  }

  public static enum NavigationStatus {
    /**
     * Unknown navigation states map here when Jackson's default-enum-value feature is on. Its id
     * -1 stays clear of the sequence 0 to 6 used below.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    TURN_ON(0),
    LONG_TIME_WAIT(1),
    MODIFY_DESTINATION(2),
    END_NAVIGATION_EARLY(3),
    TURN_OFF(4),
    POWER_OFF(5),
    ARRIVED(6),
    ;
  
    /**
     * Ids run 0 to 6 with no gaps. A new constant needs an unused id, because ordinal() and
     * getId() differ by one for every constant.
     */
    private int id;
  
    NavigationStatus(int id) {
      this.id = id;
    }
  
    public int getId() {
      return this.id;
    }
  }

  public static enum CarCardCategory {
    /**
     * UNKNOWN is the Jackson fallback for unrecognised names. Its id -1 is kept apart from
     * POWER_ON (0) and POWER_OFF (1).
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    // 打开
    POWER_ON(0),
    // 关闭
    POWER_OFF(1),
    ;
  
    /**
     * The id, not the ordinal, carries the numeric code. POWER_ON has ordinal 1 but id 0.
     */
    private int id;
  
    CarCardCategory(int id) {
      this.id = id;
    }
  
    public int getId() {
      return this.id;
    }
  }

  public static class ClickableText {
    public ClickableText() {
    }
  
    /**
     * Kept alongside intent_list. Both can be set at once, and nothing here keeps them consistent.
     */
    @Deprecated
    private Optional<AndroidIntent> intent = Optional.empty();
    private Optional<List<AndroidIntent>> intent_list = Optional.empty();
    @Required private String highlight_text;
  
    @Required
    public String getHighlightText() {
      return highlight_text;
    }
  
    @Deprecated
    public Optional<AndroidIntent> getIntent() {
      return intent;
    }
  
    public Optional<List<AndroidIntent>> getIntentList() {
      return intent_list;
    }
  
    @Required
    public ClickableText setHighlightText(String value) {
      highlight_text = value;
      return this;
    }
  
    @Deprecated
    public ClickableText setIntent(AndroidIntent value) {
      intent = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * A null list clears intent_list to empty. An empty list stays present as an empty list.
     */
    public ClickableText setIntentList(List<AndroidIntent> value) {
      intent_list = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * Only highlight_text is set. Both intent fields start empty.
     */
    public ClickableText(String highlight_text) {
      this.highlight_text = highlight_text;
    }
  }

  public static class ClickAlbum {
    public ClickAlbum() {
    }
  
    private Optional<Launcher> launcher = Optional.empty();
    @Required private List<Image> images;
  
    @Required
    public List<Image> getImages() {
      return images;
    }
  
    public Optional<Launcher> getLauncher() {
      return launcher;
    }
  
    @Required
    public ClickAlbum setImages(List<Image> value) {
      images = value;
      return this;
    }
  
    public ClickAlbum setLauncher(Launcher value) {
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    public ClickAlbum(List<Image> images) {
      this.images = images;
    }
  }

  public static class CineasteWithTag {
    public CineasteWithTag(Cineaste cineaste, List<Video.VideoSearchTags> tags) {
      this.cineaste = cineaste;
      this.tags = tags;
    }
    
    @Required private Cineaste cineaste;
    @Required private List<Video.VideoSearchTags> tags;
  
    @Required
    public Cineaste getCineaste() {
      return cineaste;
    }
  
    @Required
    public List<Video.VideoSearchTags> getTags() {
      return tags;
    }
  
    @Required
    public CineasteWithTag setCineaste(Cineaste value) {
      cineaste = value;
      return this;
    }
  
    @Required
    public CineasteWithTag setTags(List<Video.VideoSearchTags> value) {
      tags = value;
      return this;
    }
  
    /**
     * Leaves cineaste and tags null until set.
     */
    public CineasteWithTag() {
    }
  }

  public static class Cineaste {
    public Cineaste() {
    }
  
    /**
     * meta_id is separate from the required id. Each can hold its own value.
     */
    private Optional<String> meta_id = Optional.empty();
    @Required private String name;
    @Required private String id;
    @Required private Image avatar;
  
    @Required
    public Image getAvatar() {
      return avatar;
    }
  
    @Required
    public String getId() {
      return id;
    }
  
    public Optional<String> getMetaId() {
      return meta_id;
    }
  
    @Required
    public String getName() {
      return name;
    }
  
    @Required
    public Cineaste setAvatar(Image value) {
      avatar = value;
      return this;
    }
  
    @Required
    public Cineaste setId(String value) {
      id = value;
      return this;
    }
  
    public Cineaste setMetaId(String value) {
      meta_id = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public Cineaste setName(String value) {
      name = value;
      return this;
    }
  
    /**
     * The avatar Image is stored by reference, not copied.
     */
    public Cineaste(String name, String id, Image avatar) {
      this.name = name;
      this.id = id;
      this.avatar = avatar;
    }
  }

  public static class CarouselLoadingText {
    public CarouselLoadingText() {
    }
  
    /**
     * The prefix and suffix lists are required, while fixed_loading_text is optional. A present
     * fixed text sits next to the lists without replacing them in this class.
     */
    private Optional<String> fixed_loading_text = Optional.empty();
    @Required private List<String> loading_text_prefix;
    @Required private List<String> loading_text_suffix;
    /**
     * A primitive int, so a payload built with the no-arg constructor reads 0 here until the
     * setter is called. The unit of the switch time is not fixed by this class.
     */
    @Required private int loading_text_switch_time;
  
    public Optional<String> getFixedLoadingText() {
      return fixed_loading_text;
    }
  
    @Required
    public List<String> getLoadingTextPrefix() {
      return loading_text_prefix;
    }
  
    @Required
    public List<String> getLoadingTextSuffix() {
      return loading_text_suffix;
    }
  
    @Required
    public int getLoadingTextSwitchTime() {
      return loading_text_switch_time;
    }
  
    public CarouselLoadingText setFixedLoadingText(String value) {
      fixed_loading_text = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarouselLoadingText setLoadingTextPrefix(List<String> value) {
      loading_text_prefix = value;
      return this;
    }
  
    @Required
    public CarouselLoadingText setLoadingTextSuffix(List<String> value) {
      loading_text_suffix = value;
      return this;
    }
  
    @Required
    public CarouselLoadingText setLoadingTextSwitchTime(int value) {
      loading_text_switch_time = value;
      return this;
    }
  
    /**
     * The two lists are stored by reference and are not checked for equal length or non-emptiness.
     */
    public CarouselLoadingText(List<String> loading_text_prefix, List<String> loading_text_suffix,
        int loading_text_switch_time) {
      this.loading_text_prefix = loading_text_prefix;
      this.loading_text_suffix = loading_text_suffix;
      this.loading_text_switch_time = loading_text_switch_time;
    }
  }  

  public static class CardMemoryItem {
    public CardMemoryItem() {
    }
  
    private Optional<String> entity_id = Optional.empty();
    private Optional<String> privacy_id = Optional.empty();
    private Optional<String> second_category = Optional.empty();
    /**
     * meta is a free-form JSON object whose shape is not checked here. The node is held by
     * reference, so later changes to it are visible through getMeta().
     */
    @Required private ObjectNode meta;
    @Required private String category;

    @Required
    public String getCategory() {
      return category;
    }

    public Optional<String> getEntityId() {
      return entity_id;
    }

    @Required
    public ObjectNode getMeta() {
      return meta;
    }

    public Optional<String> getPrivacyId() {
      return privacy_id;
    }

    public Optional<String> getSecondCategory() {
      return second_category;
    }

    @Required
    public CardMemoryItem setCategory(String value) {
      category = value;
      return this;
    }
  
    public CardMemoryItem setEntityId(String value) {
      entity_id = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CardMemoryItem setMeta(ObjectNode value) {
      meta = value;
      return this;
    }
  
    public CardMemoryItem setPrivacyId(String value) {
      privacy_id = Optional.ofNullable(value);
      return this;
    }
  
    public CardMemoryItem setSecondCategory(String value) {
      second_category = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * The three optional ids start empty. Only meta and category are set.
     */
    public CardMemoryItem(ObjectNode meta, String category) {
      this.meta = meta;
      this.category = category;
    }
  }  

  /**
   * The name matches the class name inside the "Template" namespace. Renaming one without the
   * other splits the Java type from its wire name.
   */
  @NamespaceName(name = "CarToHomeLocationSharing", namespace = "Template")
  public static class CarToHomeLocationSharing implements InstructionPayload {
    public CarToHomeLocationSharing() {
    }
  
    private Optional<String> collect_destination_name = Optional.empty();
    private Optional<String> current_location_name = Optional.empty();
    /**
     * vehicle_status is optional, but navigation_status below is required. A missing vehicle
     * status is empty, not UNKNOWN.
     */
    private Optional<VehicleStatus> vehicle_status = Optional.empty();
    private Optional<Integer> dwell_time = Optional.empty();
    @Required private String caller_device_name;
    /**
     * The primitive long, float and int required fields default to 0 when the no-arg constructor
     * is used. A zero here cannot be told apart from "never set".
     */
    @Required private long last_update_time;
    @Required private String destination_name;
    @Required private float left_distance;
    @Required private int left_time;
    /**
     * The arrival estimate is kept as a String, not a number, so it is passed through without
     * parsing or range checks.
     */
    @Required private String estimate_arrive_time;
    @Required private Image logo;
    @Required private Image profile_picture;
    @Required private NavigationStatus navigation_status;
  
    @Required
    public String getCallerDeviceName() {
      return caller_device_name;
    }
  
    public Optional<String> getCollectDestinationName() {
      return collect_destination_name;
    }
  
    public Optional<String> getCurrentLocationName() {
      return current_location_name;
    }
  
    @Required
    public String getDestinationName() {
      return destination_name;
    }

    public Optional<Integer> getDwellTime() {
      return dwell_time;
    }

    @Required
    public String getEstimateArriveTime() {
      return estimate_arrive_time;
    }

    @Required
    public long getLastUpdateTime() {
      return last_update_time;
    }

    @Required
    public float getLeftDistance() {
      return left_distance;
    }

    @Required
    public int getLeftTime() {
      return left_time;
    }

    @Required
    public Image getLogo() {
      return logo;
    }

    @Required
    public NavigationStatus getNavigationStatus() {
      return navigation_status;
    }

    @Required
    public Image getProfilePicture() {
      return profile_picture;
    }

    public Optional<VehicleStatus> getVehicleStatus() {
      return vehicle_status;
    }

    @Required
    public CarToHomeLocationSharing setCallerDeviceName(String value) {
      caller_device_name = value;
      return this;
    }

    public CarToHomeLocationSharing setCollectDestinationName(String value) {
      collect_destination_name = Optional.ofNullable(value);
      return this;
    }

    public CarToHomeLocationSharing setCurrentLocationName(String value) {
      current_location_name = Optional.ofNullable(value);
      return this;
    }

    @Required
    public CarToHomeLocationSharing setDestinationName(String value) {
      destination_name = value;
      return this;
    }

    /**
     * The int is boxed before Optional.ofNullable sees it, so the result is never empty. Once this
     * is called, dwell_time stays present, and there is no way to clear it back to empty through
     * this setter.
     */
    public CarToHomeLocationSharing setDwellTime(int value) {
      dwell_time = Optional.ofNullable(value);
      return this;
    }

    @Required
    public CarToHomeLocationSharing setEstimateArriveTime(String value) {
      estimate_arrive_time = value;
      return this;
    }

    @Required
    public CarToHomeLocationSharing setLastUpdateTime(long value) {
      last_update_time = value;
      return this;
    }

    @Required
    public CarToHomeLocationSharing setLeftDistance(float value) {
      left_distance = value;
      return this;
    }

    @Required
    public CarToHomeLocationSharing setLeftTime(int value) {
      left_time = value;
      return this;
    }

    @Required
    public CarToHomeLocationSharing setLogo(Image value) {
      logo = value;
      return this;
    }

    @Required
    public CarToHomeLocationSharing setNavigationStatus(NavigationStatus value) {
      navigation_status = value;
      return this;
    }

    @Required
    public CarToHomeLocationSharing setProfilePicture(Image value) {
      profile_picture = value;
      return this;
    }

    public CarToHomeLocationSharing setVehicleStatus(VehicleStatus value) {
      vehicle_status = Optional.ofNullable(value);
      return this;
    }

    public CarToHomeLocationSharing(String caller_device_name, long last_update_time,
        String destination_name, float left_distance, int left_time,
        String estimate_arrive_time, Image logo, Image profile_picture,
        NavigationStatus navigation_status) {
      this.caller_device_name = caller_device_name;
      this.last_update_time = last_update_time;
      this.destination_name = destination_name;
      this.left_distance = left_distance;
      this.left_time = left_time;
      this.estimate_arrive_time = estimate_arrive_time;
      this.logo = logo;
      this.profile_picture = profile_picture;
      this.navigation_status = navigation_status;
    }
  }  

  public static class CarSwitchStatusItem {
    public CarSwitchStatusItem() {
    }
  
    private Optional<Long> timestamp = Optional.empty();
    private Optional<Image> image = Optional.empty();
    @Required private String name;
    /**
     * The field is named is_open, but the accessors are isOpen and setIsOpen. Keep that pairing if
     * either is renamed.
     */
    @Required private boolean is_open;
  
    public Optional<Image> getImage() {
      return image;
    }
  
    @Required
    public String getName() {
      return name;
    }
  
    public Optional<Long> getTimestamp() {
      return timestamp;
    }
  
    /**
     * Returns the primitive, so false is also the value of an item made with the no-arg
     * constructor.
     */
    @Required
    public boolean isOpen() {
      return is_open;
    }
  
    public CarSwitchStatusItem setImage(Image value) {
      image = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarSwitchStatusItem setIsOpen(boolean value) {
      is_open = value;
      return this;
    }
  
    @Required
    public CarSwitchStatusItem setName(String value) {
      name = value;
      return this;
    }
  
    /**
     * Same rule as the other primitive setters: a long can never be null, so after this call
     * timestamp is always present and cannot be reset to empty here.
     */
    public CarSwitchStatusItem setTimestamp(long value) {
      timestamp = Optional.ofNullable(value);
      return this;
    }
  
    public CarSwitchStatusItem(String name, boolean is_open) {
      this.name = name;
      this.is_open = is_open;
    }
  }  

  /**
   * A list payload with a required items list and optional icon and launcher, sharing its layout
   * with CarStatusList and CarStatisticItemList.
   */
  @NamespaceName(name = "CarSwitchListStatus", namespace = "Template")
  public static class CarSwitchListStatus implements InstructionPayload {
    public CarSwitchListStatus() {
    }
  
    private Optional<Image> skill_icon = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    /**
     * Stored by reference. An empty list is accepted.
     */
    @Required private List<CarSwitchStatusItem> items;
  
    @Required
    public List<CarSwitchStatusItem> getItems() {
      return items;
    }
  
    public Optional<Launcher> getLauncher() {
      return launcher;
    }
  
    public Optional<Image> getSkillIcon() {
      return skill_icon;
    }
  
    @Required
    public CarSwitchListStatus setItems(List<CarSwitchStatusItem> value) {
      items = value;
      return this;
    }
  
    public CarSwitchListStatus setLauncher(Launcher value) {
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    public CarSwitchListStatus setSkillIcon(Image value) {
      skill_icon = Optional.ofNullable(value);
      return this;
    }
  
    public CarSwitchListStatus(List<CarSwitchStatusItem> items) {
      this.items = items;
    }
  }  

  @NamespaceName(name = "CarStatusList", namespace = "Template")
  public static class CarStatusList implements InstructionPayload {
    public CarStatusList() {
    }
  
    private Optional<Image> skill_icon = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    @Required private List<CarStatusItem> items;
  
    @Required
    public List<CarStatusItem> getItems() {
      return items;
    }
  
    public Optional<Launcher> getLauncher() {
      return launcher;
    }
  
    public Optional<Image> getSkillIcon() {
      return skill_icon;
    }
  
    @Required
    public CarStatusList setItems(List<CarStatusItem> value) {
      items = value;
      return this;
    }
  
    public CarStatusList setLauncher(Launcher value) {
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    public CarStatusList setSkillIcon(Image value) {
      skill_icon = Optional.ofNullable(value);
      return this;
    }
  
    public CarStatusList(List<CarStatusItem> items) {
      this.items = items;
    }
  }  

  public static class CarStatusItem {
    public CarStatusItem() {
    }
  
    private Optional<Long> timestamp = Optional.empty();
    /**
     * Optional, unlike is_open in CarSwitchStatusItem. Empty means not stated, which differs from
     * false.
     */
    private Optional<Boolean> is_abnormal = Optional.empty();
    private Optional<Image> image = Optional.empty();
    @Required private String name;
    @Required private String value;
  
    public Optional<Image> getImage() {
      return image;
    }
  
    @Required
    public String getName() {
      return name;
    }
  
    public Optional<Long> getTimestamp() {
      return timestamp;
    }
  
    @Required
    public String getValue() {
      return value;
    }
  
    /**
     * Unlike CarSwitchStatusItem.isOpen, this returns an Optional, so callers must handle the
     * empty case.
     */
    public Optional<Boolean> isAbnormal() {
      return is_abnormal;
    }
  
    public CarStatusItem setImage(Image value) {
      image = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * The boolean is boxed, so is_abnormal becomes present even when the value is false. A present
     * false is therefore different from an unset field.
     */
    public CarStatusItem setIsAbnormal(boolean value) {
      is_abnormal = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarStatusItem setName(String value) {
      name = value;
      return this;
    }
  
    /**
     * After this call timestamp is always present, because a boxed long is never null.
     */
    public CarStatusItem setTimestamp(long value) {
      timestamp = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarStatusItem setValue(String value) {
      this.value = value;
      return this;
    }
  
    public CarStatusItem(String name, String value) {
      this.name = name;
      this.value = value;
    }
  }  

  @NamespaceName(name = "CarStatisticItemList", namespace = "Template")
  public static class CarStatisticItemList implements InstructionPayload {
    public CarStatisticItemList() {
    }
  
    private Optional<Image> skill_icon = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    @Required private List<CarStatisticItem> items;
  
    @Required
    public List<CarStatisticItem> getItems() {
      return items;
    }
  
    public Optional<Launcher> getLauncher() {
      return launcher;
    }
  
    public Optional<Image> getSkillIcon() {
      return skill_icon;
    }
  
    @Required
    public CarStatisticItemList setItems(List<CarStatisticItem> value) {
      items = value;
      return this;
    }
  
    public CarStatisticItemList setLauncher(Launcher value) {
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    public CarStatisticItemList setSkillIcon(Image value) {
      skill_icon = Optional.ofNullable(value);
      return this;
    }
  
    public CarStatisticItemList(List<CarStatisticItem> items) {
      this.items = items;
    }
  }  

  /**
   * Registered as a payload in its own right, even though CarStatisticItemList also embeds it as a
   * list element.
   */
  @NamespaceName(name = "CarStatisticItem", namespace = "Template")
  public static class CarStatisticItem implements InstructionPayload {
    public CarStatisticItem() {
    }
  
    private Optional<Long> timestamp = Optional.empty();
    private Optional<Float> progress_bar = Optional.empty();
    /**
     * The pattern reuses CarCardCategory. Empty and UNKNOWN are different states.
     */
    private Optional<CarCardCategory> pattern = Optional.empty();
    private Optional<Image> image = Optional.empty();
    @Required private String name;
    @Required private String value;
    /**
     * value is a String and is not tied to unit here. Formatting the number is left to the
     * producer.
     */
    @Required private String unit;
  
    public Optional<Image> getImage() {
      return image;
    }
  
    @Required
    public String getName() {
      return name;
    }
  
    public Optional<CarCardCategory> getPattern() {
      return pattern;
    }
  
    public Optional<Float> getProgressBar() {
      return progress_bar;
    }
  
    public Optional<Long> getTimestamp() {
      return timestamp;
    }
  
    @Required
    public String getUnit() {
      return unit;
    }
  
    @Required
    public String getValue() {
      return value;
    }
  
    public CarStatisticItem setImage(Image value) {
      image = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarStatisticItem setName(String value) {
      name = value;
      return this;
    }
  
    public CarStatisticItem setPattern(CarCardCategory value) {
      pattern = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * The float is boxed, so progress_bar is always present after this call. A value of 0 still
     * counts as set.
     */
    public CarStatisticItem setProgressBar(float value) {
      progress_bar = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * The long parameter means this setter can only fill the field, never empty it.
     */
    public CarStatisticItem setTimestamp(long value) {
      timestamp = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarStatisticItem setUnit(String value) {
      unit = value;
      return this;
    }
  
    @Required
    public CarStatisticItem setValue(String value) {
      this.value = value;
      return this;
    }
  
    public CarStatisticItem(String name, String value, String unit) {
      this.name = name;
      this.value = value;
      this.unit = unit;
    }
  }  

  @NamespaceName(name = "CarNumberStatus", namespace = "Template")
  public static class CarNumberStatus implements InstructionPayload {
    public CarNumberStatus() {
    }
  
    private Optional<Long> timestamp = Optional.empty();
    private Optional<Image> skill_icon = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    /**
     * A primitive double, so a payload built with the no-arg constructor reports 0.0.
     */
    @Required private double value;
    @Required private String unit;
  
    public Optional<Launcher> getLauncher() {
      return launcher;
    }
  
    public Optional<Image> getSkillIcon() {
      return skill_icon;
    }
  
    public Optional<Long> getTimestamp() {
      return timestamp;
    }
  
    @Required
    public String getUnit() {
      return unit;
    }
  
    @Required
    public double getValue() {
      return value;
    }
  
    public CarNumberStatus setLauncher(Launcher value) {
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    public CarNumberStatus setSkillIcon(Image value) {
      skill_icon = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * Taking a primitive long means the timestamp, once set here, cannot be cleared back to
     * Optional.empty().
     */
    public CarNumberStatus setTimestamp(long value) {
      timestamp = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarNumberStatus setUnit(String value) {
      unit = value;
      return this;
    }
  
    @Required
    public CarNumberStatus setValue(double value) {
      this.value = value;
      return this;
    }
  
    /**
     * Sets only the two required fields. timestamp, skill_icon and launcher start empty.
     */
    public CarNumberStatus(double value, String unit) {
      this.value = value;
      this.unit = unit;
    }
  }
  @NamespaceName(name = "CarImageNumberList", namespace = "Template")
  public static class CarImageNumberList implements InstructionPayload {
    public CarImageNumberList() {
    }
  
    private Optional<Image> skill_icon = Optional.empty();
    /**
     * The background image is optional and independent of skill_icon. Either, both or neither may
     * be present.
     */
    private Optional<Image> image_background = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    @Required private List<CarImageNumberItem> items;
  
    public Optional<Image> getImageBackground() {
      return image_background;
    }
  
    @Required
    public List<CarImageNumberItem> getItems() {
      return items;
    }
  
    public Optional<Launcher> getLauncher() {
      return launcher;
    }
  
    public Optional<Image> getSkillIcon() {
      return skill_icon;
    }
  
    public CarImageNumberList setImageBackground(Image value) {
      image_background = Optional.ofNullable(value);
      return this;
    }
  
    @Required
    public CarImageNumberList setItems(List<CarImageNumberItem> value) {
      items = value;
      return this;
    }
  
    public CarImageNumberList setLauncher(Launcher value) {
      launcher = Optional.ofNullable(value);
      return this;
    }
  
    public CarImageNumberList setSkillIcon(Image value) {
      skill_icon = Optional.ofNullable(value);
      return this;
    }
  
    /**
     * The items list is stored as given. Null and empty lists are not rejected.
     */
    public CarImageNumberList(List<CarImageNumberItem> items) {
      this.items = items;
    }
  }

}
