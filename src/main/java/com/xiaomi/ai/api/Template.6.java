package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import json.JsonArray2;
import json.JsonObjectNode;

public class Template {

    public static class Title {
        /**
         * Starts empty, so a Title built by either constructor reports no launcher until
         * setLauncher is called with a non-null value.
         */
        private Optional<Launcher> launcher = Optional.empty();
        // 主标题，字符串。
        @Required
        private String main_title;
        // 子标题，字符串。
        @Required
        private String sub_title;

        public Title() {
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getMainTitle() {
            return this.main_title;
        }

        @Required
        public String getSubTitle() {
            return this.sub_title;
        }

        /**
         * Setters return this so calls can be chained, for example new
         * Title().setMainTitle(a).setSubTitle(b).
         */
        public Title setLauncher(Launcher launcher) {
            // Optional.ofNullable means passing null clears the launcher back to empty rather than
            // storing null, so getLauncher never returns null on this path.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Title setMainTitle(String mainTitle) {
            this.main_title = mainTitle;
            return this;
        }

        @Required
        public Title setSubTitle(String subTitle) {
            this.sub_title = subTitle;
            return this;
        }

        /**
         * @param mainTitle 主标题
         * @param subTitle  子标题
         */
        public Title(String mainTitle, String subTitle) {
            this.main_title = mainTitle;
            this.sub_title = subTitle;
        }

    }

    public static class Image {
        // 图片描述，字符串。
        @Required
        private String description;
        // 图片来源
        @Required
        private List<ImageSource> sources;
        // 图标配置
        private Optional<ImageLauncher> launcher = Optional.empty();

        public Image() {
        }

        @Required
        public String getDescription() {
            return this.description;
        }

        public Optional<ImageLauncher> getLauncher() {
            return launcher;
        }

        @Required
        public List<ImageSource> getSources() {
            return this.sources;
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        public Image setLauncher(ImageLauncher launcher) {
            // Passing null resets the image launcher to empty.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            // The list is stored by reference, so later changes the caller makes to it show
            // through getSources. A null list is stored as null, because no Optional wrapper
            // guards this required field.
            this.sources = sources;
            return this;
        }

        /**
         * @param description 图片描述
         * @param sources     图片来源
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

    }

    public static class CustomBackground {
        // 是否深色。
        @Required
        private boolean dark_mode;
        // 背景色。
        private Optional<BackgroundColor> background_color = Optional.empty();

        public CustomBackground() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public boolean isDarkMode() {
            return this.dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor value) {
            // Null clears the background colour back to empty.
            this.background_color = Optional.ofNullable(value);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean darkMode) {
            this.dark_mode = darkMode;
            return this;
        }

        /**
         * Only dark mode is taken here. The background colour stays empty.
         */
        public CustomBackground(boolean darkMode) {
            this.dark_mode = darkMode;
        }

    }

    /**
     * The version name is optional. min and latest are plain ints that default to 0.
     */
    public static class AppVersion {
        // app版本名称，字符串。
        private Optional<String> version_name = Optional.empty();
        // 最小版本号。
        @Required
        private int min;
        // 最新版本号。
        @Required
        private int latest;

        public AppVersion() {
        }

        @Required
        public int getLatest() {
            return this.latest;
        }

        @Required
        public int getMin() {
            return this.min;
        }

        public Optional<String> getVersionName() {
            return version_name;
        }

        @Required
        public AppVersion setLatest(int latest) {
            this.latest = latest;
            return this;
        }

        @Required
        public AppVersion setMin(int min) {
            this.min = min;
            return this;
        }

        public AppVersion setVersionName(String value) {
            this.version_name = Optional.ofNullable(value);
            return this;
        }

        /**
         * Note the argument order is min, then latest. AppVersion(3, 5) gives min 3 and latest 5.
         * Nothing here checks that min is no greater than latest.
         */
        public AppVersion(int min, int latest) {
            this.min = min;
            this.latest = latest;
        }

    }

    public enum ScenarioTriggerType {

        /**
         * Jackson maps any unrecognised incoming value to UNKNOWN, so new server-side values do
         * not fail deserialization. Keep this annotation on exactly one constant.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        // 时间触发
        TIMER(0),
        // 动作触发
        DEVICE_OPERATE(1),
        // 环境检测触发
        ENV_STATUS(2);

        private int id;

        ScenarioTriggerType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum ScenarioActionType {

        /**
         * Unrecognised values deserialize to UNKNOWN, whose id -1 lies outside the real range
         * 0..3.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        // 操作设备
        OPERATE_DEVICE(0),
        // 手机通知
        PHONE_INFORM(1),
        // 音箱通知
        SOUNDBOX_INFORM(2),
        // 延时
        DELAY(3);

        private int id;

        ScenarioActionType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum ResolveWordsType {

        /**
         * Unrecognised values fall back to UNKNOWN with id -1. The ids of the known types are
         * 0..2.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        // 展示详细解读的结果(一般的多音字)
        DETAILS(0),
        // 因更多的同音字产生的多义解读
        MORE_HOMOPHONES(1),
        // 语义链接属性对应的实体
        TARGET(2);

        private int id;

        ResolveWordsType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public static class ShopInfo {
        // 门店名称
        @Required
        private String name;
        // 门店地址
        private Optional<String> location = Optional.empty();
        // 距离
        private Optional<String> distance = Optional.empty();
        // 评分
        private Optional<Float> score = Optional.empty();
        // 平均价格
        private Optional<String> average_price = Optional.empty();
        // 门店标签
        private Optional<String> tag = Optional.empty();
        // 优惠文案
        private Optional<String> coupon = Optional.empty();
        // true:营业中，false:休息中
        private Optional<Boolean> open = Optional.empty();
        // 商家logo图片
        private Optional<Image> logo = Optional.empty();

        public ShopInfo() {
        }

        public Optional<String> getAveragePrice() {
            return average_price;
        }

        public Optional<String> getCoupon() {
            return coupon;
        }

        public Optional<String> getDistance() {
            return distance;
        }

        public Optional<String> getLocation() {
            return location;
        }

        public Optional<Image> getLogo() {
            return logo;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public Optional<Float> getScore() {
            return score;
        }

        public Optional<String> getTag() {
            return tag;
        }

        /**
         * Empty means the open state is unknown. That is different from false, which means closed.
         */
        public Optional<Boolean> isOpen() {
            return open;
        }

        public ShopInfo setAveragePrice(String value) {
            this.average_price = Optional.ofNullable(value);
            return this;
        }

        public ShopInfo setCoupon(String value) {
            this.coupon = Optional.ofNullable(value);
            return this;
        }

        public ShopInfo setDistance(String value) {
            this.distance = Optional.ofNullable(value);
            return this;
        }

        public ShopInfo setLocation(String value) {
            this.location = Optional.ofNullable(value);
            return this;
        }

        public ShopInfo setLogo(Image value) {
            this.logo = Optional.ofNullable(value);
            return this;
        }

        @Required
        public ShopInfo setName(String name) {
            this.name = name;
            return this;
        }

        public ShopInfo setOpen(boolean value) {
            // The primitive is boxed before wrapping, so this setter always yields a present
            // value. An open flag, once set, cannot be cleared through this method.
            this.open = Optional.ofNullable(value);
            return this;
        }

        public ShopInfo setScore(float value) {
            // Boxing a float is never null, so after this call score is always present. For
            // example, setScore(4.5f) makes getScore return Optional[4.5].
            this.score = Optional.ofNullable(value);
            return this;
        }

        public ShopInfo setTag(String value) {
            this.tag = Optional.ofNullable(value);
            return this;
        }

        /**
         * @param name 门店名称
         */
        public ShopInfo(String name) {
            this.name = name;
        }

    }

    /**
     * Sent as the Template.SetDisplayProperty instruction. Both durations are optional, and empty
     * means the field is left out.
     */
    @NamespaceName(name = "SetDisplayProperty", namespace = "Template")
    public static class SetDisplayProperty implements InstructionPayload {
        // 展示持续时间（ms）
        private Optional<Integer> duration_in_ms = Optional.empty();
        // 唤醒态时长（ms）
        private Optional<Integer> wakeup_ball_duration = Optional.empty();

        public Optional<Integer> getDurationInMs() {
            return duration_in_ms;
        }

        public Optional<Integer> getWakeupBallDuration() {
            return wakeup_ball_duration;
        }

        public SetDisplayProperty setDurationInMs(int value) {
            // Boxing an int gives a non-null value, so this always makes duration_in_ms present.
            // No range check is made, so negative values are stored as given.
            this.duration_in_ms = Optional.ofNullable(value);
            return this;
        }

        public SetDisplayProperty setWakeupBallDuration(int value) {
            // Always present after this call. The value is stored unchecked, like the duration
            // above.
            this.wakeup_ball_duration = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * The Template.Scenes instruction. Only groups is required.
     */
    @NamespaceName(name = "Scenes", namespace = "Template")
    public static class Scenes implements InstructionPayload {
        // 标题
        private Optional<Title> title = Optional.empty();
        // 图标
        private Optional<Image> skill_icon = Optional.empty();
        // 模式分组列表
        @Required
        private List<SceneGroup> groups;
        // 模板界面控制字段
        private Optional<DisplayCommon> display = Optional.empty();

        public Scenes() {
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<SceneGroup> getGroups() {
            return this.groups;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public Scenes setDisplay(DisplayCommon value) {
            this.display = Optional.ofNullable(value);
            return this;
        }

        @Required
        public Scenes setGroups(List<SceneGroup> groups) {
            this.groups = groups;
            return this;
        }

        public Scenes setSkillIcon(Image value) {
            this.skill_icon = Optional.ofNullable(value);
            return this;
        }

        public Scenes setTitle(Title value) {
            this.title = Optional.ofNullable(value);
            return this;
        }

        /**
         * @param groups 模式分组列表
         */
        public Scenes(List<SceneGroup> groups) {
            this.groups = groups;
        }

    }

    public static class SceneGroup {
        // 分组名称
        @Required
        private String name;
        // 操作指令列表
        @Required
        private JsonArray2 instructions;

        /**
         * Argument order is instructions, then name, which is the reverse of the field order.
         */
        public SceneGroup(JsonArray2 instructions, String name) {
            this.instructions = instructions;
            this.name = name;
        }

        @Required
        public JsonArray2 getInstructions() {
            return instructions;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public SceneGroup setInstructions(JsonArray2 instructions) {
            this.instructions = instructions;
            return this;
        }

        @Required
        public SceneGroup setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Leaves both required fields null.
         */
        public SceneGroup() {
        }
    }

    public static class ScenarioTriggerItem {
        // 图片
        private Optional<Image> image = Optional.empty();
        // 标题
        @Required
        private Title title;
        // 设备信息
        private Optional<DeviceItem> trigger_device = Optional.empty();
        // 触发类型
        private Optional<ScenarioTriggerType> trigger_type = Optional.empty();

        public ScenarioTriggerItem() {
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        public Optional<DeviceItem> getTriggerDevice() {
            return trigger_device;
        }

        public Optional<ScenarioTriggerType> getTriggerType() {
            return trigger_type;
        }

        public ScenarioTriggerItem setImage(Image value) {
            this.image = Optional.ofNullable(value);
            return this;
        }

        @Required
        public ScenarioTriggerItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ScenarioTriggerItem setTriggerDevice(DeviceItem value) {
            this.trigger_device = Optional.ofNullable(value);
            return this;
        }

        public ScenarioTriggerItem setTriggerType(ScenarioTriggerType value) {
            this.trigger_type = Optional.ofNullable(value);
            return this;
        }

        /**
         * @param title 标题
         */
        public ScenarioTriggerItem(Title title) {
            this.title = title;
        }

    }

    public static class ScenarioItem {
        /**
         * Every field is optional and there is no explicit constructor. The default constructor
         * leaves all three empty.
         */
        private Optional<List<ScenarioTriggerItem>> trigger_items = Optional.empty();
        private Optional<List<ScenarioActionItem>> action_items = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public Optional<List<ScenarioActionItem>> getActionItems() {
            return action_items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<List<ScenarioTriggerItem>> getTriggerItems() {
            return trigger_items;
        }

        public ScenarioItem setActionItems(List<ScenarioActionItem> value) {
            // The list is kept by reference inside the Optional. Null clears it to empty.
            this.action_items = Optional.ofNullable(value);
            return this;
        }

        public ScenarioItem setLauncher(Launcher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        public ScenarioItem setTriggerItems(List<ScenarioTriggerItem> value) {
            this.trigger_items = Optional.ofNullable(value);
            return this;
        }

    }

    public static class ScenarioInfo {
        /**
         * An empty Optional here means no scenario list was given. That is different from an empty
         * list.
         */
        private Optional<List<ScenarioItem>> scenario_items = Optional.empty();
        // 家庭名称
        @Required
        private Title home_name;

        public ScenarioInfo() {
        }

        @Required
        public Title getHomeName() {
            return home_name;
        }

        public Optional<List<ScenarioItem>> getScenarioItems() {
            return scenario_items;
        }

        @Required
        public ScenarioInfo setHomeName(Title homeName) {
            this.home_name = homeName;
            return this;
        }

        public ScenarioInfo setScenarioItems(List<ScenarioItem> value) {
            this.scenario_items = Optional.ofNullable(value);
            return this;
        }

        /**
         * @param homeName 家庭名称
         */
        public ScenarioInfo(Title homeName) {
            this.home_name = homeName;
        }

    }

    public static class ScenarioActionItem {
        // 类型
        private Optional<ScenarioActionType> action_type = Optional.empty();
        // 标题
        @Required
        private Title title;
        // 图片
        private Optional<Image> image = Optional.empty();
        private Optional<List<DeviceItem>> items = Optional.empty();

        public ScenarioActionItem() {
        }

        public Optional<ScenarioActionType> getActionType() {
            return action_type;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<List<DeviceItem>> getItems() {
            return items;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        public ScenarioActionItem setActionType(ScenarioActionType value) {
            this.action_type = Optional.ofNullable(value);
            return this;
        }

        public ScenarioActionItem setImage(Image value) {
            this.image = Optional.ofNullable(value);
            return this;
        }

        public ScenarioActionItem setItems(List<DeviceItem> value) {
            this.items = Optional.ofNullable(value);
            return this;
        }

        @Required
        public ScenarioActionItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * @param title 标题
         */
        public ScenarioActionItem(Title title) {
            this.title = title;
        }

    }

    public static class RoomDetail {
        // 房间id
        @Required
        private long room_id;
        // 房间名
        @Required
        private String room_name;
        // 房间图片
        private Optional<Image> image = Optional.empty();

        public RoomDetail() {
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public long getRoomId() {
            return this.room_id;
        }

        @Required
        public String getRoomName() {
            return this.room_name;
        }

        public RoomDetail setImage(Image value) {
            this.image = Optional.ofNullable(value);
            return this;
        }

        @Required
        public RoomDetail setRoomId(long roomId) {
            this.room_id = roomId;
            return this;
        }

        @Required
        public RoomDetail setRoomName(String roomName) {
            this.room_name = roomName;
            return this;
        }

        /**
         * @param roomId   房间id
         * @param roomName 房间名
         */
        public RoomDetail(long roomId, String roomName) {
            this.room_id = roomId;
            this.room_name = roomName;
        }

    }

    public static class RichText {
        @Required
        private String text;
        /**
         * Colour values are free-form strings. This class does not check their format.
         */
        private Optional<String> color = Optional.empty();
        private Optional<String> bg_color = Optional.empty();
        private Optional<String> html = Optional.empty();

        public RichText() {
        }

        public Optional<String> getBgColor() {
            return bg_color;
        }

        public Optional<String> getColor() {
            return color;
        }

        public Optional<String> getHtml() {
            return html;
        }

        @Required
        public String getText() {
            return this.text;
        }

        public RichText setBgColor(String value) {
            this.bg_color = Optional.ofNullable(value);
            return this;
        }

        public RichText setColor(String value) {
            this.color = Optional.ofNullable(value);
            return this;
        }

        public RichText setHtml(String value) {
            this.html = Optional.ofNullable(value);
            return this;
        }

        @Required
        public RichText setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Only the text is set. Colour, background colour and html stay empty.
         */
        public RichText(String text) {
            this.text = text;
        }

    }

    /**
     * The Template.RichPicture instruction. Both the image and the background stream are optional.
     */
    @NamespaceName(name = "RichPicture", namespace = "Template")
    public static class RichPicture implements InstructionPayload {
        // 图片资源
        private Optional<Image> image = Optional.empty();
        // 背景音乐流
        private Optional<AudioPlayer.Stream> bg_stream = Optional.empty();

        public Optional<AudioPlayer.Stream> getBgStream() {
            return bg_stream;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public RichPicture setBgStream(AudioPlayer.Stream value) {
            this.bg_stream = Optional.ofNullable(value);
            return this;
        }

        public RichPicture setImage(Image value) {
            this.image = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * The Template.RestrictDriving instruction. numbers and description are required.
     */
    @NamespaceName(name = "RestrictDriving", namespace = "Template")
    public static class RestrictDriving implements InstructionPayload {
        // 今日限行数字
        @Required
        private List<Integer> numbers;
        // 星期
        private Optional<Common.Weekday> week_day = Optional.empty();
        // 日期
        private Optional<String> date = Optional.empty();
        // 描述
        @Required
        private String description;
        // 跳转配置
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();

        public RestrictDriving() {
        }

        public Optional<String> getDate() {
            return date;
        }

        @Required
        public String getDescription() {
            return this.description;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public List<Integer> getNumbers() {
            return this.numbers;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<Common.Weekday> getWeekDay() {
            return week_day;
        }

        public RestrictDriving setDate(String value) {
            this.date = Optional.ofNullable(value);
            return this;
        }

        @Required
        public RestrictDriving setDescription(String description) {
            this.description = description;
            return this;
        }

        public RestrictDriving setLauncher(Launcher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        @Required
        public RestrictDriving setNumbers(List<Integer> numbers) {
            this.numbers = numbers;
            return this;
        }

        public RestrictDriving setSkillIcon(Image value) {
            this.skill_icon = Optional.ofNullable(value);
            return this;
        }

        public RestrictDriving setWeekDay(Common.Weekday value) {
            this.week_day = Optional.ofNullable(value);
            return this;
        }

        /**
         * @param numbers     今日限行数字
         * @param description 描述
         */
        public RestrictDriving(String description, List<Integer> numbers) {
            this.description = description;
            this.numbers = numbers;
        }

    }

    /**
     * Every field is optional, and the class relies on the implicit no-argument constructor.
     */
    public static class ResourceItem {
        // 资源名
        private Optional<String> name = Optional.empty();
        // 资源uri
        private Optional<String> url = Optional.empty();
        // 资源id
        private Optional<String> id = Optional.empty();
        // 是否是VIP资源
        private Optional<Boolean> is_vip = Optional.empty();
        // 角标图片地址
        private Optional<String> display_corner_image = Optional.empty();
        private Optional<String> meta_id = Optional.empty();
        private Optional<Video.ThirdPartyContentProvider> third_cp = Optional.empty();

        public Optional<String> getDisplayCornerImage() {
            return display_corner_image;
        }

        public Optional<String> getId() {
            return id;
        }

        public Optional<String> getMetaId() {
            return meta_id;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<Video.ThirdPartyContentProvider> getThirdCp() {
            return third_cp;
        }

        public Optional<String> getUrl() {
            return url;
        }

        public Optional<Boolean> isVip() {
            return is_vip;
        }

        public ResourceItem setDisplayCornerImage(String value) {
            this.display_corner_image = Optional.ofNullable(value);
            return this;
        }

        public ResourceItem setId(String value) {
            this.id = Optional.ofNullable(value);
            return this;
        }

        public ResourceItem setIsVip(boolean value) {
            // The boolean is boxed, so once this is called is_vip is always present.
            this.is_vip = Optional.ofNullable(value);
            return this;
        }

        public ResourceItem setMetaId(String value) {
            this.meta_id = Optional.ofNullable(value);
            return this;
        }

        public ResourceItem setName(String value) {
            this.name = Optional.ofNullable(value);
            return this;
        }

        public ResourceItem setThirdCp(Video.ThirdPartyContentProvider value) {
            this.third_cp = Optional.ofNullable(value);
            return this;
        }

        public ResourceItem setUrl(String value) {
            this.url = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * An event payload, not an instruction. It is sent as Template.ResolveWords.
     */
    @NamespaceName(name = "ResolveWords", namespace = "Template")
    public static class ResolveWords implements EventPayload {
        // 需要展示解释结果的原词汇
        @Required
        private String words;
        // 语义链接id
        private Optional<String> id = Optional.empty();
        // 展示的类型
        private Optional<ResolveWordsType> type = Optional.empty();
        // 语义链接的属性key
        private Optional<String> property = Optional.empty();

        public ResolveWords() {
        }

        public Optional<String> getId() {
            return id;
        }

        public Optional<String> getProperty() {
            return property;
        }

        public Optional<ResolveWordsType> getType() {
            return type;
        }

        @Required
        public String getWords() {
            return this.words;
        }

        public ResolveWords setId(String value) {
            this.id = Optional.ofNullable(value);
            return this;
        }

        public ResolveWords setProperty(String value) {
            this.property = Optional.ofNullable(value);
            return this;
        }

        public ResolveWords setType(ResolveWordsType value) {
            this.type = Optional.ofNullable(value);
            return this;
        }

        @Required
        public ResolveWords setWords(String words) {
            this.words = words;
            return this;
        }

        /**
         * @param words 需要展示解释结果的原词汇
         */
        public ResolveWords(String words) {
            this.words = words;
        }

    }

    /**
     * The Template.RepeatQuery instruction. query and message are both required.
     */
    @NamespaceName(name = "RepeatQuery", namespace = "Template")
    public static class RepeatQuery implements InstructionPayload {
        // 重复问句
        @Required
        private String query;
        // 末尾合成词
        @Required
        private String message;
        // 重复query的原因
        private Optional<String> reason = Optional.empty();

        public RepeatQuery() {
        }

        @Required
        public String getMessage() {
            return this.message;
        }

        @Required
        public String getQuery() {
            return this.query;
        }

        public Optional<String> getReason() {
            return reason;
        }

        @Required
        public RepeatQuery setMessage(String message) {
            this.message = message;
            return this;
        }

        @Required
        public RepeatQuery setQuery(String query) {
            this.query = query;
            return this;
        }

        public RepeatQuery setReason(String value) {
            this.reason = Optional.ofNullable(value);
            return this;
        }

        /**
         * @param query   重复问句
         * @param message 末尾合成词
         */
        public RepeatQuery(String query, String message) {
            this.query = query;
            this.message = message;
        }

    }

    public static class QuickAppLaunchInfo {
        // 包名
        @Required
        private String pkg_name;
        // 文件大小
        @Required
        private int size;
        // 版本
        @Required
        private AppVersion version;
        // 参数
        private Optional<JsonObjectNode> params = Optional.empty();
        // 任务
        private Optional<Task> task = Optional.empty();
        // 自定义背景
        private Optional<CustomBackground> background = Optional.empty();

        public QuickAppLaunchInfo() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<JsonObjectNode> getParams() {
            return params;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        @Required
        public int getSize() {
            return this.size;
        }

        public Optional<Task> getTask() {
            return task;
        }

        @Required
        public AppVersion getVersion() {
            return this.version;
        }

        public QuickAppLaunchInfo setBackground(CustomBackground value) {
            this.background = Optional.ofNullable(value);
            return this;
        }

        public QuickAppLaunchInfo setParams(JsonObjectNode value) {
            this.params = Optional.ofNullable(value);
            return this;
        }

        @Required
        public QuickAppLaunchInfo setPkgName(String pkgName) {
            this.pkg_name = pkgName;
            return this;
        }

        @Required
        public QuickAppLaunchInfo setSize(int size) {
            this.size = size;
            return this;
        }

        public QuickAppLaunchInfo setTask(Task value) {
            this.task = Optional.ofNullable(value);
            return this;
        }

        @Required
        public QuickAppLaunchInfo setVersion(AppVersion version) {
            this.version = version;
            return this;
        }

        /**
         * @param pkgName 包名
         * @param size    文件大小
         * @param version 版本
         */
        public QuickAppLaunchInfo(String pkgName, int size, AppVersion version) {
            this.pkg_name = pkgName;
            this.size = size;
            this.version = version;
        }

    }
}
