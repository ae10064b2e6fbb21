package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Template {

    public static class Title {
        /**
         * Required fields have no default. An instance made with the no-arg constructor keeps them
         * null until the setters or the two-argument constructor fill them. The Required
         * annotation itself performs no check in this class.
         */
        @Required
        private String main_title;  // 主标题
        @Required
        private String sub_title;   // 副标题
        /**
         * Optional fields start as empty, never null, so getters can be chained without null
         * checks. The setters keep this rule by wrapping a null argument as empty.
         */
        private Optional<Launcher> launcher = Optional.empty();

        /**
         * The no-arg constructor leaves main_title and sub_title null. Presumably it exists for
         * deserializers that fill the fields afterwards.
         */
        public Title() {
        }

        /**
         * 主标题 [required]
         *
         * @return main_title
         */
        @Required
        public String getMainTitle() {
            return main_title;
        }
        /**
         * 副标题 [required]
         *
         * @return sub_title
         */
        @Required
        public String getSubTitle() {
            return sub_title;
        }
        public Optional<Launcher> getLauncher() {
            return launcher;
        }
        /**
         * 主标题 [required]
         *
         * @param main_title
         */
        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }
        /**
         * 副标题 [required]
         *
         * @param sub_title
         */
        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }
        public Title setLauncher(Launcher launcher) {
            // Passing null clears the launcher back to empty; it does not store null.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * Constructor.
         *
         * @param main_title 主标题 [required]
         * @param sub_title 副标题 [required]
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }
    }

    /**
     * 图片
     */
    public static class Image {
        @Required
        private String description;    // 图片说明
        /**
         * sources is stored by reference. The setter and constructor keep the caller's list, so
         * later changes to that list show through getSources.
         */
        @Required
        private List<ImageSource> sources;
        private Optional<ImageLauncher> launcher = Optional.empty();

        public Image() {
        }

        /**
         * 图片说明 [required]
         *
         * @return description
         */
        @Required
        public String getDescription() {
            return description;
        }
        public Optional<ImageLauncher> getLauncher() {
            return launcher;
        }
        /**
         * [required]
         *
         * @return sources
         */
        @Required
        public List<ImageSource> getSources() {
            return sources;
        }
        /**
         * 图片说明 [required]
         *
         * @param description
         */
        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }
        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
        /**
         * [required]
         *
         * @param sources
         */
        @Required
        public Image setSources(List<ImageSource> sources) {
            // Stores the given list as is: no copy is made, and a null list is not wrapped.
            this.sources = sources;
            return this;
        }
        /**
         * Constructor.
         *
         * @param description 图片说明 [required]
         * @param sources  [required]
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }
    }

    /**
     * Every color is optional and none has a required counterpart. An instance with no setter
     * called carries four empty values.
     */
    public static class AIShortcutColor {
        /**
         * The comments show six-digit hex colors with a leading '#'. The setters do not check the
         * format.
         */
        private Optional<String> for_text = Optional.empty();  // 字体颜色，hex，例如 '#000000'
        private Optional<String> for_bg = Optional.empty();    // 背景颜色，hex，例如 '#000000'
        private Optional<String> for_border = Optional.empty(); // 卡片边框颜色，hex，例如 '#000000'
        private Optional<String> for_icon_border = Optional.empty();  // icon边框颜色，hex，例如 '#000000'

        public Optional<String> getForBg() {
            return for_bg;
        }

        public Optional<String> getForBorder() {
            return for_border;
        }

        public Optional<String> getForIconBorder() {
            return for_icon_border;
        }

        public Optional<String> getForText() {
            return for_text;
        }

        /**
         * 背景颜色，hex，例如 '#000000'
         *
         * @param for_bg
         */
        public AIShortcutColor setForBg(String for_bg) {
            this.for_bg = Optional.ofNullable(for_bg);
            return this;
        }

        /**
         * 卡片边框颜色，hex，例如 '#000000'
         *
         * @param for_border
         */
        public AIShortcutColor setForBorder(String for_border) {
            this.for_border = Optional.ofNullable(for_border);
            return this;
        }

        /**
         * icon边框颜色，hex，例如 '#000000'
         *
         * @param for_icon_border
         */
        public AIShortcutColor setForIconBorder(String for_icon_border) {
            this.for_icon_border = Optional.ofNullable(for_icon_border);
            return this;
        }

        /**
         * 字体颜色，hex，例如 '#000000'
         *
         * @param for_text
         */
        public AIShortcutColor setForText(String for_text) {
            this.for_text = Optional.ofNullable(for_text);
            return this;
        }
    }

    /**
     * AI快捷词
     */
    @NamespaceName(name = "AIShortcut", namespace = "Template")
    public static class AIShortcut implements InstructionPayload {
        @Required
        private String pkg_name;  // AI应用包名
        @Required
        private String text;      // 词语内容
        @Required
        private Image icon;       // 快捷词icon

        /**
         * The NLP request travels with the shortcut, so tapping it can issue the request without
         * another lookup.
         */
        @Required
        private Nlp.InvokeNlpRequest invoke_nlp_request; // 快捷词带着的nlp请求
        private Optional<Image> bg_image = Optional.empty(); // 快捷词背景图，可选

        private Optional<AIShortcutColor> color = Optional.empty();

        public AIShortcut() {
        }

        /**
         * 快捷词背景图，可选
         *
         * @return bg_image
         */
        public Optional<Image> getBgImage() {
            return bg_image;
        }

        public Optional<AIShortcutColor> getColor() {
            return color;
        }

        /**
         * 快捷词icon [required]
         *
         * @return icon
         */
        @Required
        public Image getIcon() {
            return icon;
        }

        /**
         * 快捷词带着的nlp请求 [required]
         *
         * @return invoke_nlp_request
         */
        @Required
        public Nlp.InvokeNlpRequest getInvokeNlpRequest() {
            return invoke_nlp_request;
        }

        /**
         * AI应用包名 [required]
         *
         * @return pkg_name
         */
        @Required
        public String getPkgName() {
            return pkg_name;
        }

        /**
         * 词语内容 [required]
         *
         * @return text
         */
        @Required
        public String getText() {
            return text;
        }

        /**
         * 快捷词背景图，可选
         *
         * @param bg_image
         */
        public AIShortcut setBgImage(Image bg_image) {
            this.bg_image = Optional.ofNullable(bg_image);
            return this;
        }

        /**
         * A null color resets to empty, which leaves all four colors unset.
         */
        public AIShortcut setColor(AIShortcutColor color) {
            this.color = Optional.ofNullable(color);
            return this;
        }

        /**
         * 快捷词icon [required]
         *
         * @param icon
         */
        @Required
        public AIShortcut setIcon(Image icon) {
            this.icon = icon;
            return this;
        }

        /**
         * 快捷词带着的nlp请求 [required]
         *
         * @param invoke_nlp_request
         */
        @Required
        public AIShortcut setInvokeNlpRequest(Nlp.InvokeNlpRequest invoke_nlp_request) {
            this.invoke_nlp_request = invoke_nlp_request;
            return this;
        }

        /**
         * AI应用包名 [required]
         *
         * @param pkg_name
         */
        @Required
        public AIShortcut setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        /**
         * 词语内容 [required]
         *
         * @param text
         */
        @Required
        public AIShortcut setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Constructor.
         *
         * @param pkg_name AI应用包名 [required]
         * @param text 词语内容 [required]
         * @param icon 快捷词icon [required]
         * @param invoke_nlp_request 快捷词带着的nlp请求 [required]
         */
        public AIShortcut(String pkg_name, String text, Image icon, Nlp.InvokeNlpRequest invoke_nlp_request) {
            this.pkg_name = pkg_name;
            this.text = text;
            this.icon = icon;
            this.invoke_nlp_request = invoke_nlp_request;
        }
    }

    public static class AIMemoryLauncher {
        @Required
        private String name;           // 回执展示名称
        /**
         * The icon is optional for a launcher entry, unlike the required icon on AIShortcut.
         */
        private Optional<Image> icon = Optional.empty();               // 回执icon
        private Optional<Launcher> launcher = Optional.empty();

        public AIMemoryLauncher() {
        }

        /**
         * 回执icon
         *
         * @return icon
         */
        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * 回执展示名称 [required]
         *
         * @return name
         */
        @Required
        public String getName() {
            return name;
        }

        /**
         * 回执icon
         *
         * @param icon
         */
        public AIMemoryLauncher setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public AIMemoryLauncher setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * 回执展示名称 [required]
         *
         * @param name
         */
        @Required
        public AIMemoryLauncher setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Constructor.
         *
         * @param name 回执展示名称 [required]
         */
        public AIMemoryLauncher(String name) {
            this.name = name;
        }
    }

    /**
     * Registered under the name AIMemory in the Template namespace.
     */
    @NamespaceName(name = "AIMemory", namespace = "Template")
    public static class AIMemory implements InstructionPayload {
        @Required
        private Title title;
        @Required
        private String content;
        private Optional<Image> skill_icon = Optional.empty(); // “图标 + 文案” 图片
        /**
         * launchers is an Optional around a list. Empty means no list was given, which is not the
         * same as a present empty list.
         */
        private Optional<List<AIMemoryLauncher>> launchers = Optional.empty();

        public AIMemory() {
        }

        /**
         * [required]
         *
         * @return content
         */
        @Required
        public String getContent() {
            return content;
        }
        public Optional<List<AIMemoryLauncher>> getLaunchers() {
            return launchers;
        }
        /**
         * “图标 + 文案” 图片
         *
         * @return skill_icon
         */
        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        /**
         * [required]
         *
         * @return title
         */
        @Required
        public Title getTitle() {
            return title;
        }

        /**
         * [required]
         *
         * @param content
         */
        @Required
        public AIMemory setContent(String content) {
            this.content = content;
            return this;
        }
        /**
         * A null list becomes empty; a non-null list, even one with no elements, is stored as
         * present.
         */
        public AIMemory setLaunchers(List<AIMemoryLauncher> launchers) {
            this.launchers = Optional.ofNullable(launchers);
            return this;
        }
        /**
         * “图标 + 文案” 图片
         *
         * @param skill_icon
         */
        public AIMemory setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        /**
         * [required]
         *
         * @param title
         */
        @Required
        public AIMemory setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * Constructor.
         *
         * @param title  [required]
         * @param content  [required]
         */
        public AIMemory(Title title, String content) {
            this.title = title;
            this.content = content;
        }
    }

    // 功能引导 InputFunctionGuide
    public static class AIInputFunctionGuideItem {
        @Required
        private String text;
        private Optional<Image> icon = Optional.empty();

        public AIInputFunctionGuideItem() {
        }

        /**
         * icon
         *
         * @return icon
         */
        public Optional<Image> getIcon() {
            return icon;
        }

        /**
         * 文案 [required]
         *
         * @return text
         */
        @Required
        public String getText() {
            return text;
        }

        /**
         * icon
         *
         * @param icon
         */
        public AIInputFunctionGuideItem setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        /**
         * 文案 [required]
         *
         * @param text
         */
        @Required
        public AIInputFunctionGuideItem setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Constructor.
         *
         * @param text 文案 [required]
         */
        public AIInputFunctionGuideItem(String text) {
            this.text = text;
        }
    }

    public static class AIInputEnableGuideItem {
        @Required
        private String name;
        private Optional<Image> icon = Optional.empty();
        /**
         * collapse is a primitive boolean, so it cannot be null. The no-arg constructor leaves it
         * false, which is indistinguishable from an explicit false.
         */
        @Required
        private boolean collapse;
        /**
         * These items describe the features to show while the app is not installed. They are held
         * separately from the items of AIInputFunctionGuide.
         */
        private Optional<List<AIInputFunctionGuideItem>> items = Optional.empty();

        public AIInputEnableGuideItem() {
        }

        /**
         * [optional] 未安装时的icon
         *
         * @return icon
         */
        public Optional<Image> getIcon() {
            return icon;
        }

        /**
         * [optional] 未安装时的功能点
         *
         * @return items
         */
        public Optional<List<AIInputFunctionGuideItem>> getItems() {
            return items;
        }

        /**
         * 未安装时的说明 [required]
         *
         * @return name
         */
        @Required
        public String getName() {
            return name;
        }

        /**
         * 是否折叠 [required]
         *
         * @return collapse
         */
        @Required
        public boolean isCollapse() {
            return collapse;
        }

        /**
         * 是否折叠 [required]
         *
         * @param collapse
         */
        @Required
        public AIInputEnableGuideItem setCollapse(boolean collapse) {
            this.collapse = collapse;
            return this;
        }

        /**
         * [optional] 未安装时的icon
         *
         * @param icon
         */
        public AIInputEnableGuideItem setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        /**
         * [optional] 未安装时的功能点
         *
         * @param items
         */
        public AIInputEnableGuideItem setItems(List<AIInputFunctionGuideItem> items) {
            this.items = Optional.ofNullable(items);
            return this;
        }

        /**
         * 未安装时的说明 [required]
         *
         * @param name
         */
        @Required
        public AIInputEnableGuideItem setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Constructor.
         *
         * @param name 未安装时的说明 [required]
         * @param collapse 是否折叠 [required]
         */
        public AIInputEnableGuideItem(String name, boolean collapse) {
            this.name = name;
            this.collapse = collapse;
        }
    }

    /**
     * 功能引导显示的位置
     */
    public enum InputFunctionGuideLocation {
        /**
         * Jackson maps any unrecognized location string to UNKNOWN instead of failing, so a client
         * that meets a location added on a newer server still parses the guide.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ABOVE_INPUT_BOX(0);

        private int id;

        InputFunctionGuideLocation(int id) {
            this.id = id;
        }

        /**
         * getId returns the fixed number given in the constant declaration, not ordinal(). Adding
         * or reordering constants therefore never shifts the ids of the existing ones, and each
         * new constant needs an unused id.
         */
        public int getId() {
            return this.id;
        }
    }

    /**
     * Registered under the name AIInputFunctionGuide in the Template namespace.
     */
    @NamespaceName(name = "AIInputFunctionGuide", namespace = "Template")
    public static class AIInputFunctionGuide implements InstructionPayload {
        @Required
        private String desc;
        @Required
        private List<AIInputFunctionGuideItem> items;
        private Optional<List<AIInputEnableGuideItem>> enableItems = Optional.empty();
        /**
         * An empty location means none was set. A location string that Jackson does not recognize
         * instead arrives as present UNKNOWN.
         */
        private Optional<InputFunctionGuideLocation> functionGuideLocation = Optional.empty();

        public AIInputFunctionGuide() {
        }

        /**
         * 抬头 文案 [required]
         *
         * @return desc
         */
        @Required
        public String getDesc() {
            return desc;
        }
        public Optional<List<AIInputEnableGuideItem>> getEnableItems() {
            return enableItems;
        }
        /**
         * 功能引导显示的位置
         *
         * @return functionGuideLocation
         */
        public Optional<InputFunctionGuideLocation> getFunctionGuideLocation() {
            return functionGuideLocation;
        }

        /**
         * [required]
         *
         * @return items
         */
        @Required
        public List<AIInputFunctionGuideItem> getItems() {
            return items;
        }

        /**
         * 抬头 文案 [required]
         *
         * @param desc
         */
        @Required
        public AIInputFunctionGuide setDesc(String desc) {
            this.desc = desc;
            return this;
        }
        public AIInputFunctionGuide setEnableItems(List<AIInputEnableGuideItem> enableItems) {
            this.enableItems = Optional.ofNullable(enableItems);
            return this;
        }
        /**
         * 功能引导显示的位置
         *
         * @param functionGuideLocation
         */
        public AIInputFunctionGuide setFunctionGuideLocation(InputFunctionGuideLocation functionGuideLocation) {
            this.functionGuideLocation = Optional.ofNullable(functionGuideLocation);
            return this;
        }

        /**
         * [required]
         *
         * @param items
         */
        @Required
        public AIInputFunctionGuide setItems(List<AIInputFunctionGuideItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Constructor.
         *
         * @param desc 抬头 文案 [required]
         * @param items  [required]
         */
        public AIInputFunctionGuide(String desc, List<AIInputFunctionGuideItem> items) {
            this.desc = desc;
            this.items = items;
        }
    }

    public enum WikiEventType {
        /**
         * Each enum in this file marks one constant with JsonEnumDefaultValue so that Jackson can
         * map unrecognized names to it. That only happens when
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled on the reading mapper. Without
         * it, Jackson rejects the unrecognized name.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * POLYSEMY and ENTITY use ids 0 and 1, and -1 is kept for UNKNOWN.
         */
        POLYSEMY(0),           // 词语二义性
        ENTITY(1);             // 实体列表

        private int id;

        WikiEventType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum VideoShowStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        OFFLINE(0),         // 下线
        PRE_ONLINE(1),      // 待播
        ONLINE(2),          // 在线
        PRE_SALE(3),        // 预售
        FINISHED(4),        // 播完
        NOT_FINISHED(5);    // 未播完

        private int id;

        VideoShowStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum VideoLengthType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        LONG(0),     // 长视频
        SHORT(1);    // 短视频

        private int id;

        VideoLengthType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum VideoActorRole {
        /**
         * DEFAULT (id 0) is the fallback, so an unrecognized role reads as the unrestricted role,
         * not as an error.
         */
        @JsonEnumDefaultValue
        DEFAULT(0),   // 默认/不限
        DIRECTOR(1),  // 导演
        MAIN_ACTOR(2),  // 主演
        ACTOR(3),     // 演员
        PRODUCER(4);  // 制作人

        private int id;

        VideoActorRole(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum VehicleStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        NORMAL(0),
        STOP(1),
        POWER_OFF(2);

        private int id;

        VehicleStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum VehicleDeviceIcon {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        WINDOW(0),
        LEFT_DOOR(1),
        RIGHT_DOOR(2),
        READING_LIGHT(3),
        SEAT(4);

        private int id;

        VehicleDeviceIcon(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum VehicleControlResultType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SUCC(0),
        INOPERABLE(1),
        FAILED(2),
        CONFIRMATION(3);

        private int id;

        VehicleControlResultType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum TranslationType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DICTIONARY(0), // 词典
        MACHINE(1);    // 机翻

        private int id;

        TranslationType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    /**
     * Toast弹窗显示的位置
     */
    public enum ToastPosition {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TOP(0);

        private int id;

        ToastPosition(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum TimeType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DATE(0),
        TIME(1);

        private int id;

        TimeType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum TimeOfDayType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MORNING(0),
        AFTERNOON(1);

        private int id;

        TimeOfDayType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum TaskLoadType {

        /**
         * REFRESH is both the Jackson fallback and id 0, so an unrecognized load type is treated
         * as a plain refresh, not as an error.
         */
        @JsonEnumDefaultValue
        REFRESH(0),  // 刷新卡片
        APPEND(1),   // 追加卡片
        QUIT(2);     // 退出时清除上次卡片

        private int id;

        TaskLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum TableType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        NBA_STANDINGS(0),
        WORLD_CUP_STANDINGS(1),
        WORLD_CUP_SQUAD_LISTS(2),
        WORLD_CUP_BEST_GOALSCORERS(3);

        private int id;

        TableType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    /**
     * 表示切换面板的样式
     */
    public enum SwitchPanelType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DEFAULT(0),     // 默认无样式
        COUNTDOWN(1);   // 带倒计时的切换面板

        private int id;

        SwitchPanelType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum StreamImagePosition {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TOP(0),
        BOTTOM(1),
        RIGHT(2),
        LEFT(3);

        private int id;

        StreamImagePosition(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum StreamIconPosition {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CENTER(0),        // 正中心
        TOP_LEFT(1),      // 左上角
        TOP_RIGHT(2),     // 右上角
        BOTTOM_LEFT(3),   // 左下角
        BOTTOM_RIGHT(4);  // 右下角

        private int id;

        StreamIconPosition(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum SportMatchStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),  // 默认值，未知
        NOT_STARTED(0),  // 未开始
        ON_GOING(1),     // 进行中
        FINISHED(2),     // 已完赛
        IN_LIVE(3),      // 滚球中
        LIVE_EXCEPTION(4); // 滚球异常

        private int id;

        SportMatchStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum SmartHotelCategory {
        @JsonEnumDefaultValue
        UNKNOWN(-1),        // 默认值，未知
        SUMMARY(0),         // 终端展示：亮点介绍
        WIFI(1),            // 服务设施：wifi
        RESTAURANT(2),      // 服务设施：餐厅
        BREAKFAST(3),       // 服务设施：早餐
        LOBBYBAR(4),        // 服务设施：洽谈吧/大堂吧
        GYM(5),             // 服务设施：健身房、运动中心
        COSMETIC(6),        // 服务设施：化妆品/日用品
        SHOPPING(7),        // 服务设施：购物商场
        ATM(8),             // 服务设施：ATM机
        BUSINESS(9),        // 服务设施：商务中心
        MEETING(10),        // 服务设施：会议设施
        PARKING(11),        // 服务设施：停车场
        STADIUM(12),        // 服务设施：运动场馆
        CHILDCARE(13),      // 服务设施：儿童看护
        GARDEN(14),         // 服务设施：花园
        AROUND(15),         // 服务设施：周边设施
        POOL(16),           // 服务设施：游泳池
        WASH_HOUSE(17),     // 服务设施：洗衣房
        CARDS_ROOM(18),     // 服务设施：棋牌室
        FRONT_PHONE(19),    // 工作人员对应分机号：前台
        CHECKOUT_TIME(20),  // 服务与政策：最晚退房时间
        COMPLAINT_PHONE(21),//服务与政策：投诉电话
        UMBRELLA_BORROW(22),    // 服务与政策：借伞
        TAKEOUT_COLLECT(23),    // 服务与政策：取送外卖
        DELIVERY_COLLECT(24),   // 服务与政策：取快递
        LEFT_LUGGAGE(25),    //服务与政策：寄存行李
        /**
         * LOCATION ends the list with id 26; a new constant goes after it with the next id.
         */
        LOCATION(26);   // 酒店位置


        private int id;

        SmartHotelCategory(int id) {
            this.id = id;
        }
        public int getId() {
            return this.id;
        }
    }

    public enum SmartCapsuleType {

        @JsonEnumDefaultValue
        UNKNOWN(-1),
        LOADING(0), // 加载中
        COMPLETION(1);  // 完成

        private int id;

        SmartCapsuleType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /*
     * 单个button的样式
     */
    public enum SingleButtonStyleType {
        /**
         * DEFAULT doubles as the Jackson fallback here, so an unrecognized style string renders as
         * the plain button instead of failing.
         */
        @JsonEnumDefaultValue
        DEFAULT(0),
        RESULT_OPERATION(1),    //结果操作
        AI_INPUT_EDIT(2),        //AI输入编辑
        SEARCH_ENHANCER(3),     //搜索增强器
        MICAR_USER_MANUAL(4);   //车机用户手册

        private int id;
        SingleButtonStyleType(int id) {
            this.id = id;
        }
        public int getId() {
            return this.id;
        }

    }

    public enum ShowOneCardType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        START(0),
        APPEND(1);

        private int id;

        ShowOneCardType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum SearchHitLevel {
        @JsonEnumDefaultValue
        UNKNOWN(-1), // default value
        ACCURATE(0), // 精准召回
        FALLBACK_OPT_INTENTION(1),   // 同义词、拼音、修改词等模糊召回
        FALLBACK_FUZZY(2),         // 分词模糊召回
        FALLBACK_LESS_SLOT(3), // 少词召回
        FALLBACK_RANDOM(4),     // 模糊随机
        HOT_RECOMMEND(5), // 全网热播
        ERROR_RANDOM(6); // 语义执行失败 随机执行命令

        private int id;

        SearchHitLevel(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    /**
     * 场景操作结果
     */
    public enum ScenesOperateResult {

        /**
         * default value
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),

        /**
         * 成功
         */
        SUCCESS(0),

        /**
         * 失败
         */
        FAILED(1);

        private int id;

        ScenesOperateResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * 场景触发类型
     */
    public enum ScenarioTriggerType {
        /**
         * default value
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),

        /**
         * 定时触发
         */
        TIMER(0),


        /**
         * 设备操作属性触发
         */
        DEVICE_OPERATE(1),

        /**
         * 环境状态触发
         */
        ENV_STATUS(2);

        private int id;

        ScenarioTriggerType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * 场景行为类型
     */
    public enum ScenarioActionType {
        /**
         * default value
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),

        /**
         * 操作设备
         */
        OPERATE_DEVICE(0),

        /**
         * 手机通知
         */
        PHONE_INFORM(1),

        /**
         * sound box 通知
         */
        SOUNDBOX_INFORM(2),

        /**
         * 延迟等待
         */
        DELAY(3);

        private int id;

        ScenarioActionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum ResolveWordsType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DETAILS(0),
        MORE_HOMOPHONES(1),
        TARGET(2);

        private int id;

        ResolveWordsType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    /**
     * 刷新卡片前，提示的卡片类型。
     */
    public enum RefreshCardType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        H5(0),
        RN(1);

        private int id;

        RefreshCardType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }


    public enum QuestionAnswerMediaType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),      // default value
        STATIC_PIC(0), // 静态图片
        DYNAMIC_PIC(1),    // 动态图片（图片gif）
        VIDEO(2),          // 视频
        GIF_VIDEO(3);      // 动态图

        private int id;
        QuestionAnswerMediaType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum QueryType {

        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 查询歌曲类型
         */
        SONG_SEARCH(0),
        /**
         * 推荐歌曲类型
         */
        SONG_RECOMMENDATION(1),
        /**
         * 带Tag歌曲搜索
         */
        TAG_SEARCH(2),
        /**
         * 查询歌手类型
         */
        ARTIST_SEARCH(3),
        /**
         * 其他
         */
        OTHER(4);

        private int id;

        QueryType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum QabotType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        WIKI(0),
        PARAGRAPH(1);

        private int id;

        QabotType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum QabotParagraphType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        PARAGRAPH(0),
        PARAGRAPH_TURN(1);

        private int id;

        QabotParagraphType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum QabotImageType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SMALL(0),
        FULL(1);

        private int id;

        QabotImageType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum PlayInfoType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        JOKE(0),
        POEM(1),
        MUSIC(2),
        STATION(3),          // 电台(广播种类)
        VOICE_NEWS(4),       // 语音新闻
        SOUND(5),        // 声音
        TRANSLATION(6);  // 翻译

        private int id;

        PlayInfoType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum PlayInfoItemDisplayType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        HORIZONTAL(0),
        VERTICAL(1),
        VERTICAL_LESS(2),
        DETAIL_TITLE_CENTER(3);

        private int id;

        PlayInfoItemDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum NavigationStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 前景态启动导航
         */
        TURN_ON(0),

        /**
         * 长时间等待
         */
        LONG_TIME_WAIT(1),

        /**
         * 修改目的地
         */
        MODIFY_DESTINATION(2),

        /**
         * 提前结束导航
         */
        END_NAVIGATION_EARLY(3),


        /**
         * 关闭导航
         */
        TURN_OFF(4),

        /**
         * 设备断开连接
         */
        POWER_OFF(5),


        /**
         * 到达目的地
         */

        ARRIVED(6);

        /**
         * The ids follow declaration order, 0 to 6, but they are assigned explicitly. Inserting a
         * constant in the middle must not renumber the ones already sent.
         */
        private int id;

        NavigationStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

    }

    public enum MiotRichStatusCode {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TURN_ON_SUCCESS(0),
        TURN_OFF_SUCCESS(1),
        OPERATE_SUCCESS(2),
        OPERATE_FAIL(3),
        SCENE_EXECUTE_SUCCESS(4), // 场景执行成功
        SCENE_EXECUTE_FAIL(5), // 场景执行失败
        /**
         * DEVICE_OFFLINE takes id 6, the next after the two scene results.
         */
        DEVICE_OFFLINE(6); // 设备离线

        private int id;

        MiotRichStatusCode(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public enum MessageSendType {
        /**
         * SINGLE is the Jackson fallback, so an unrecognized send type is handled as a single
         * send.
         */
        @JsonEnumDefaultValue
        SINGLE(0), // 单条发送
        GROUP(1); // 替换发送

        private int id;

        MessageSendType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }
}
