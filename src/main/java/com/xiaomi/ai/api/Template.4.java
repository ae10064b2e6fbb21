package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

/**
 * 消息模板
 */
public class Template {

    /**
     * title
     */
    public static class Title {
        /**
         * 主文字内容
         */
        @Required
        private String main_title;
        /**
         * 副文字内容
         */
        @Required
        private String sub_title;
        /**
         * 触发打开INTENT
         */
        private Optional<Launcher> launcher = Optional.empty();

        /**
         * Builds a Title with both required texts null. They stay null until setMainTitle and
         * setSubTitle are called; nothing here checks them.
         */
        public Title() { }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        @Required
        public Title setMainTitle(final String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public String getSubTitle() {
            return sub_title;
        }

        @Required
        public Title setSubTitle(final String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Title setLauncher(final Launcher launcher) {
            // Passing null clears the launcher back to empty instead of storing null. Every
            // Optional setter in this file follows the same rule, so an Optional field is never
            // itself null after construction or a setter call.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * This sets both required texts but leaves the launcher empty. The constructor does not
         * reject null arguments.
         */
        public Title(
                final String main_title,
                final String sub_title
        ) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }
    }



    /**
     * 支持自定义背景的title副标题协议
     * 主文字内容： 对应 template.title.main_title
     * 副文字内容： 对应 template.title.sub_title
     * 触发title打开INTENT: 对应 launcher
     * 按钮展示的图标内容: 对应 template.skill_icon
     */
    @NamespaceName(name = "SwitchPanel", namespace = "Template")
    public static class SwitchPanel implements InstructionPayload {
        /**
         * 图标
         */
        @Required
        private Image skill_icon;

        /**
         * 触发打开INTENT
         */
        private Optional<Launcher> launcher = Optional.empty();

        /**
         * A free-form status string; its values are not constrained here.
         */
        private Optional<String> status = Optional.empty();

        /**
         * 选取类型
         */
        private Optional<SwitchPanelType> type = Optional.empty();

        /**
         * title
         */
        @Required
        private Title title;

        /**
         * An optional local target; when absent, the field holds an empty Optional rather than
         * null.
         */
        private Optional<LocalTarget> target = Optional.empty();

        /**
         * 自定义背景
         */
        private Optional<CustomBackground> background = Optional.empty();

        /**
         * Held as a string, so any numeric formatting is up to whoever sets it.
         */
        private Optional<String> number_title = Optional.empty();

        /**
         * Shared display settings; empty unless setDisplay is given a non-null value.
         */
        private Optional<DisplayCommon> display = Optional.empty();

        public SwitchPanel() {
        }

        /**
         * Only the two required members are set here. Every Optional member keeps its empty
         * default until its setter is called.
         */
        public SwitchPanel(final Title title, final Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public SwitchPanel setDisplay(final DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }


        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public SwitchPanel setSkillIcon(final Image skillIcon) {
            skill_icon = skillIcon;
            return this;
        }

        public Optional<LocalTarget> getTarget() {
            return target;
        }

        public SwitchPanel setTarget(final LocalTarget target) {
            this.target = Optional.ofNullable(target);
            return this;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public SwitchPanel setBackground(final CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public SwitchPanel setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<String> getStatus() {
            return status;
        }

        public SwitchPanel setStatus(final String status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        public Optional<SwitchPanelType> getType() {
            return type;
        }

        public SwitchPanel setType(final SwitchPanelType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public SwitchPanel setTitle(final Title title) {
            this.title = title;
            return this;
        }

        public Optional<String> getNumberTitle() {
            return number_title;
        }

        public SwitchPanel setNumberTitle(final String number_title) {
            this.number_title = Optional.ofNullable(number_title);
            return this;
        }
    }

    /**
     * 开关type
     */
    public enum SwitchPanelType {
        /**
         * Marked as the Jackson default, so an unrecognised type value can be read as UNKNOWN
         * instead of failing, when the mapper enables that feature. Keep exactly one constant
         * carrying this annotation.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        DEFAULT(0),

        COUNTDOWN(1),
        ;

        private int id;

        /**
         * The id sits beside the constant name; nothing shown maps an id back to a constant.
         * Renaming a constant or changing an id are therefore separate changes. Ids are distinct
         * and run from -1 for UNKNOWN upward.
         */
        SwitchPanelType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "SwitchPanelList", namespace = "Template")
    public static class SwitchPanelList implements InstructionPayload {
        /**
         * 图标
         */
        @Required
        private Image skill_icon;

        /**
         * 触发打开INTENT
         */
        private Optional<Launcher> launcher = Optional.empty();

        /**
         * 选取类型
         */
        private Optional<SwitchPanelType> type = Optional.empty();

        /**
         * title
         */
        @Required
        @Deprecated
        private List<SwitchItem> titles;


        /**
         * This is carried alongside the deprecated titles list. Setting one does not touch the
         * other, so a payload can carry both, either, or neither.
         */
        private Optional<List<SwitchItem>> items = Optional.empty();

        /**
         * 自定义背景
         */
        private Optional<CustomBackground> background = Optional.empty();

        /**
         * Display settings, empty by default.
         */
        private Optional<DisplayCommon> display = Optional.empty();


        /**
         * Leaves skill_icon and titles null until they are set.
         */
        public SwitchPanelList() {
        }

        /**
         * Fills only the deprecated titles list; items stays empty here.
         */
        public SwitchPanelList(final List<SwitchItem> titles, final Image skill_icon) {
            this.titles = titles;
            this.skill_icon = skill_icon;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public SwitchPanelList setSkillIcon(final Image skillIcon) {
            skill_icon = skillIcon;
            return this;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public SwitchPanelList setBackground(final CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public SwitchPanelList setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<SwitchPanelType> getType() {
            return type;
        }

        public SwitchPanelList setType(final SwitchPanelType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        @Required
        @Deprecated
        public List<SwitchItem> getTitles() {
            return titles;
        }

        @Required
        @Deprecated
        public SwitchPanelList setTitles(final List<SwitchItem> titles) {
            // The caller's list is stored as given, not copied. Later changes to that list show
            // through getTitles.
            this.titles = titles;
            return this;
        }

        public Optional<List<SwitchItem>> getItems() {
            return items;
        }

        public SwitchPanelList setItems(final List<SwitchItem> items) {
            // The list reference is wrapped, not copied; a null list clears items to empty.
            this.items = Optional.ofNullable(items);
            return this;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public SwitchPanelList setDisplay(final DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

    }

    /**
     * One entry of a switch panel list. It mirrors the per-item members of SwitchPanel, but
     * without an icon, type or background.
     */
    public static class SwitchItem {
        /**
         * title
         */
        @Required
        private Title title;
        /**
         * A free-form status, like SwitchPanel.status.
         */
        private Optional<String> status = Optional.empty();
        private Optional<LocalTarget> target = Optional.empty();

        /**
         * 触发打开INTENT
         */
        private Optional<Launcher> launcher = Optional.empty();

        /**
         * Held as a string, like SwitchPanel.number_title.
         */
        private Optional<String> number_title = Optional.empty();

        public SwitchItem() {
        }

        /**
         * Sets only the required title; every Optional member stays empty.
         */
        public SwitchItem(final Title title) {
            this.title = title;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public SwitchItem setTitle(final Title title) {
            this.title = title;
            return this;
        }

        public Optional<String> getStatus() {
            return status;
        }

        public SwitchItem setStatus(final String status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        public Optional<LocalTarget> getTarget() {
            return target;
        }

        public SwitchItem setTarget(final LocalTarget target) {
            this.target = Optional.ofNullable(target);
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public SwitchItem setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Optional<String> getNumberTitle() {
            return number_title;
        }

        public SwitchItem setNumberTitle(final String number_title) {
            this.number_title = Optional.ofNullable(number_title);
            return this;
        }
    }

    /**
     * Only name is required; identifier may stay empty.
     */
    public static class LocalTarget {
        /**
         * identifier
         */
        private Optional<String> identifier = Optional.empty();
        /**
         * name
         */
        @Required
        private String name;

        /**
         * Leaves name null until setName is called.
         */
        public LocalTarget() { }

        /**
         * Sets the required name; identifier stays empty.
         */
        public LocalTarget(final String name) {
            this.name = name;
        }

        public Optional<String> getIdentifier() {
            return identifier;
        }

        public LocalTarget setIdentifier(final String identifier) {
            this.identifier = Optional.ofNullable(identifier);
            return this;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public LocalTarget setName(final String name) {
            this.name = name;
            return this;
        }
    }

    /**
     * 图片
     */
    public static class Image {
        /**
         * 图片描述
         */
        @Required
        private String description;

        /**
         * 图片来源列表
         */
        @Required
        private List<ImageSource> sources;

        /**
         * 点击图片的launcher
         */
        private Optional<ImageLauncher> launcher = Optional.empty();

        /**
         * Leaves description and sources null.
         */
        public Image() {
        }

        /**
         * Stores the sources list by reference, not as a copy. An empty list is accepted here even
         * though the field is marked required.
         */
        public Image(final String description, final List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }

        @Required
        public String getDescription() {
            return description;
        }

        @Required
        public Image setDescription(final String description) {
            this.description = description;
            return this;
        }

        @Required
        public List<ImageSource> getSources() {
            return sources;
        }

        @Required
        public Image setSources(final List<ImageSource> sources) {
            // Stored as given: a null or empty list is not rejected.
            this.sources = sources;
            return this;
        }

        public Optional<ImageLauncher> getLauncher() {
            return launcher;
        }

        public Image setLauncher(final ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * 自定义背景
     */
    public static class CustomBackground {
        /**
         * 深色模式
         */
        @Required
        private boolean dark_mode;

        /**
         * 背景颜色
         */
        private Optional<BackgroundColor> background_color = Optional.empty();

        /**
         * dark_mode is a primitive, so this leaves it false rather than unset; a required flag
         * cannot be told apart from one never set.
         */
        public CustomBackground() {
        }

        /**
         * The background colour stays empty here.
         */
        public CustomBackground(final boolean dark_mode) {
            this.dark_mode = dark_mode;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        @Required
        public CustomBackground setDarkMode(final boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        public CustomBackground setBackgroundColor(final BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }
    }

    /**
     * 平台技能引导卡片
     */
    @NamespaceName(name = "SuggestionGuide", namespace = "Template")
    public static class SuggestionGuide implements InstructionPayload {
        /**
         * 场景名
         */
        @Required
        private String scene_name;

        /**
         * 引导语
         */
        private Optional<String> guide_text = Optional.empty();

        /**
         * 场景描述
         */
        private Optional<String> scene_description = Optional.empty();

        /**
         * 场景图片
         */
        private Optional<Image> scene_image = Optional.empty();

        /**
         * 技能推荐launcher
         */
        private Optional<Launcher> suggestion_launcher = Optional.empty();

        /**
         * 卡片点击launcher
         */
        private Optional<Launcher> scene_launcher = Optional.empty();

        /**
         * Leaves scene_name null; all five optional members start empty.
         */
        public SuggestionGuide() {
        }

        /**
         * Only the scene name is set here.
         */
        public SuggestionGuide(final String scene_name) {
            this.scene_name = scene_name;
        }

        @Required
        public String getSceneName() {
            return scene_name;
        }

        @Required
        public SuggestionGuide setSceneName(String scene_name) {
            this.scene_name = scene_name;
            return this;
        }

        public Optional<String> getGuideText() {
            return guide_text;
        }

        public SuggestionGuide setGuideText(final String guide_text) {
            this.guide_text = Optional.ofNullable(guide_text);
            return this;
        }

        public Optional<String> getSceneDescription() {
            return scene_description;
        }

        public SuggestionGuide setSceneDescription(final String scene_description) {
            this.scene_description = Optional.ofNullable(scene_description);
            return this;
        }

        public Optional<Image> getSceneImage() {
            return scene_image;
        }

        public SuggestionGuide setSceneImage(final Image scene_image) {
            this.scene_image = Optional.ofNullable(scene_image);
            return this;
        }

        public Optional<Launcher> getSuggestionLauncher() {
            return suggestion_launcher;
        }

        public SuggestionGuide setSuggestionLauncher(final Launcher suggestion_launcher) {
            this.suggestion_launcher = Optional.ofNullable(suggestion_launcher);
            return this;
        }

        public Optional<Launcher> getSceneLauncher() {
            return scene_launcher;
        }

        public SuggestionGuide setSceneLauncher(final Launcher scene_launcher) {
            this.scene_launcher = Optional.ofNullable(scene_launcher);
            return this;
        }

    }

    /**
     * image_list and image_position are deprecated in favour of image_items. The three are
     * independent: setting image_items neither fills nor clears the older pair.
     */
    @NamespaceName(name = "StreamImageList", namespace = "Template")
    public static class StreamImageList implements InstructionPayload {
        /**
         * 图片列表
         */
        @Required
        @Deprecated
        private List<Image> image_list;

        /**
         * 图片位置
         */
        @Deprecated
        private Optional<StreamImagePosition> image_position = Optional.empty();

        /**
         * Each item carries its own image and position through StreamImage, unlike the single
         * list-wide image_position.
         */
        private Optional<List<StreamImageItem>> image_items = Optional.empty();

        public StreamImageList() {
        }

        /**
         * Fills only the deprecated list; image_items stays empty.
         */
        public StreamImageList(final List<Image> image_list) {
            this.image_list = image_list;
        }

        @Required
        @Deprecated
        public List<Image> getImageList() {
            return image_list;
        }

        @Required
        @Deprecated
        public StreamImageList setImageList(final List<Image> image_list) {
            this.image_list = image_list;
            return this;
        }

        @Deprecated
        public Optional<StreamImagePosition> getImagePosition() {
            return image_position;
        }

        @Deprecated
        public StreamImageList setImagePosition(final StreamImagePosition image_position) {
            this.image_position = Optional.ofNullable(image_position);
            return this;
        }

        public Optional<List<StreamImageItem>> getImageItems() {
            return image_items;
        }

        public StreamImageList setImageItems(final List<StreamImageItem> image_items) {
            this.image_items = Optional.ofNullable(image_items);
            return this;
        }


    }

    /**
     * Every member is optional, so a default-built item is valid here and carries nothing.
     */
    public static class StreamImageItem {

        private Optional<StreamImage> image = Optional.empty();


        /**
         * icon + desc;
         */
        private Optional<List<StreamImageIcon>> initial_icon = Optional.empty();


        /**
         * sub title
         */
        private Optional<StreamImageIcon> sub_title = Optional.empty();

        /**
         * 资源items
         */
        private Optional<ResourceItem> resourceItems = Optional.empty();


        /**
         * Kept as a raw JSON array, so its contents are not checked here.
         */
        private Optional<json.JsonArray2> operations = Optional.empty();

        public StreamImageItem() {

        }

        public Optional<StreamImage> getImage() {
            return image;
        }

        public StreamImageItem setImage(final StreamImage image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public Optional<List<StreamImageIcon>> getInitialIcon() {
            return initial_icon;
        }

        public StreamImageItem setInitialIcon(final List<StreamImageIcon> initial_icon) {
            this.initial_icon = Optional.ofNullable(initial_icon);
            return this;
        }

        public Optional<ResourceItem> getResourceItems() {
            return resourceItems;
        }

        public StreamImageItem setResourceItems(final ResourceItem resourceItems) {
            this.resourceItems = Optional.ofNullable(resourceItems);
            return this;
        }

        public Optional<json.JsonArray2> getOperations() {
            return operations;
        }

        public StreamImageItem setOperations(final json.JsonArray2 operations) {
            this.operations = Optional.ofNullable(operations);
            return this;
        }

        public Optional<StreamImageIcon> getSubTitle() {
            return sub_title;
        }

        public StreamImageItem setSubTitle(final StreamImageIcon sub_title) {
            this.sub_title = Optional.ofNullable(sub_title);
            return this;
        }

    }

    /**
     * Every member is optional. The dark icon is a separate Image and is not derived from the
     * normal icon.
     */
    public static class StreamImageIcon {
        /**
         * 图标
         */
        private Optional<Image> icon = Optional.empty();


        /**
         * A second image; nothing here falls back to icon when it is empty.
         */
        private Optional<Image> dark_icon = Optional.empty();

        /**
         * 图标位置
         */
        private Optional<StreamIconPosition> icon_position = Optional.empty();

        private Optional<String> desc = Optional.empty();


        public StreamImageIcon() {

        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public StreamImageIcon setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public Optional<Image> getDarkIcon() {
            return dark_icon;
        }

        public StreamImageIcon setDarkIcon(final Image dark_icon) {
            this.dark_icon = Optional.ofNullable(dark_icon);
            return this;
        }


        public Optional<StreamIconPosition> getIconPosition() {
            return icon_position;
        }

        public StreamImageIcon setIconPosition(final StreamIconPosition icon_position) {
            this.icon_position = Optional.ofNullable(icon_position);
            return this;
        }

        public Optional<String> getDesc() {
            return desc;
        }

        public StreamImageIcon setDesc(final String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }
    }

    /**
     * Both the image and its position may be absent independently.
     */
    public static class StreamImage {
        /**
         * 图片
         */
        private Optional<Image> image = Optional.empty();

        /**
         * 图片位置
         */
        private Optional<StreamImagePosition> image_position = Optional.empty();

        public StreamImage() {

        }

        public Optional<Image> getImage() {
            return image;
        }

        public StreamImage setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public Optional<StreamImagePosition> getImagePosition() {
            return image_position;
        }

        public StreamImage setImagePosition(final StreamImagePosition image_position) {
            this.image_position = Optional.ofNullable(image_position);
            return this;
        }
    }

    /**
     * 图片位置
     */
    public enum StreamImagePosition {
        /**
         * An unrecognised position value can be read as UNKNOWN through this annotation, when the
         * mapper allows enum defaults. Adding a new position means adding a constant here;
         * otherwise the new value is read as UNKNOWN.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        TOP(0),
        BOTTOM(1),
        RIGHT(2),
        LEFT(3);

        private int id;

        /**
         * Ids -1 to 3, each distinct; UNKNOWN alone takes -1.
         */
        StreamImagePosition(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * 图标位置
     */
    public enum StreamIconPosition {
        /**
         * Unrecognised icon positions map to UNKNOWN through this default, under the same mapper
         * condition as the other enums in this file.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CENTER(0),
        TOP_LEFT(1),
        TOP_RIGHT(2),
        BOTTOM_LEFT(3),
        BOTTOM_RIGHT(4),
        ;

        private int id;

        /**
         * Ids -1 to 4, each distinct; UNKNOWN alone takes -1.
         */
        StreamIconPosition(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The string fields clear to empty on null. The numeric setters cannot, because their
     * parameters are primitives.
     */
    public static class StockDetail {
        /**
         * 股票代码
         */
        private Optional<String> code = Optional.empty();

        /**
         * 股票交易市场
         */
        private Optional<String> market = Optional.empty();

        /**
         * 股票名字
         */
        private Optional<String> name = Optional.empty();

        /**
         * 最高价
         */
        private Optional<Double> highest_price = Optional.empty();

        /**
         * 最低价
         */
        private Optional<Double> lowest_price = Optional.empty();

        /**
         * 昨日收盘价
         */
        private Optional<Double> close_price = Optional.empty();

        /**
         * 当前交易价
         */
        private Optional<Double> cur_price = Optional.empty();

        /**
         * 涨跌值
         */
        private Optional<Double> change_amount = Optional.empty();

        /**
         * 涨跌幅
         */
        private Optional<Double> change_ratio = Optional.empty();

        /**
         * All nine members start empty.
         */
        public StockDetail() {
        }

        public Optional<String> getCode() {
            return code;
        }

        public StockDetail setCode(final String code) {
            this.code = Optional.ofNullable(code);
            return this;
        }

        public Optional<String> getMarket() {
            return market;
        }

        public StockDetail setMarket(final String market) {
            this.market = Optional.ofNullable(market);
            return this;
        }

        public Optional<String> getName() {
            return name;
        }

        public StockDetail setName(final String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public Optional<Double> getHighestPrice() {
            return highest_price;
        }

        /**
         * The parameter is a primitive double, so the boxed value is never null and this setter
         * can only make the field present. Only a freshly built StockDetail has it empty. The same
         * holds for the other price setters below.
         */
        public StockDetail setHighestPrice(final double highest_price) {
            this.highest_price = Optional.ofNullable(highest_price);
            return this;
        }

        public Optional<Double> getLowestPrice() {
            return lowest_price;
        }

        public StockDetail setLowestPrice(final double lowest_price) {
            this.lowest_price = Optional.ofNullable(lowest_price);
            return this;
        }

        public Optional<Double> getClosePrice() {
            return close_price;
        }

        public StockDetail setClosePrice(final double close_price) {
            this.close_price = Optional.ofNullable(close_price);
            return this;
        }

        public Optional<Double> getCurPrice() {
            return cur_price;
        }

        public StockDetail setCurPrice(final double cur_price) {
            this.cur_price = Optional.ofNullable(cur_price);
            return this;
        }

        public Optional<Double> getChangeAmount() {
            return change_amount;
        }

        public StockDetail setChangeAmount(final double change_amount) {
            this.change_amount = Optional.ofNullable(change_amount);
            return this;
        }

        public Optional<Double> getChangeRatio() {
            return change_ratio;
        }

        /**
         * Like the other price setters, this always leaves the ratio present, even for 0.0.
         * Reading an empty ratio therefore means the setter was never called, not that the change
         * was zero.
         */
        public StockDetail setChangeRatio(final double change_ratio) {
            this.change_ratio = Optional.ofNullable(change_ratio);
            return this;
        }
    }

    @NamespaceName(name = "Stock", namespace = "Template")
    public static class Stock implements InstructionPayload {
        /**
         * 股票详情列表
         */
        @Required
        private List<StockDetail> stocks;

        /**
         * 跳转链接
         */
        private Optional<String> h5_url = Optional.empty();

        /**
         * 说明
         */
        private Optional<String> tip = Optional.empty();

        /**
         * 跳转应用
         */
        private Optional<Launcher> intent = Optional.empty();

        /**
         * 技能图标
         */
        private Optional<Image> skill_icon = Optional.empty();

        /**
         * Leaves stocks null until it is set.
         */
        public Stock() {
        }

        /**
         * Sets the required list by reference. The optional link, tip, intent and icon stay empty.
         */
        public Stock(final List<StockDetail> stocks) {
            this.stocks = stocks;
        }


        @Required
        public List<StockDetail> getStocks() {
            return stocks;
        }

        @Required
        public Stock setStocks(final List<StockDetail> stocks) {
            this.stocks = stocks;
            return this;
        }

        public Optional<String> getH5Url() {
            return h5_url;
        }

        public Stock setH5Url(final String h5_url) {
            this.h5_url = Optional.ofNullable(h5_url);
            return this;
        }

        public Optional<String> getTip() {
            return tip;
        }

        public Stock setTip(final String tip) {
            this.tip = Optional.ofNullable(tip);
            return this;
        }

        public Optional<Launcher> getIntent() {
            return intent;
        }

        public Stock setIntent(final Launcher intent) {
            this.intent = Optional.ofNullable(intent);
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Stock setSkillIcon(final Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
    }

    /**
     * Only items is required; the icon and title are optional.
     */
    @NamespaceName(name = "Stations", namespace = "Template")
    public static class Stations implements InstructionPayload {
        /**
         * 电台列表
         */
        @Required
        private List<StationItem> items;

        /**
         * 技能图标
         */
        private Optional<Image> skill_icon = Optional.empty();

        private Optional<String> title = Optional.empty();

        public Stations() {
        }

        /**
         * The list is stored by reference and may be empty.
         */
        public Stations(final List<StationItem> items) {
            this.items = items;
        }

        @Required
        public List<StationItem> getItems() {
            return items;
        }

        @Required
        public Stations setItems(final List<StationItem> items) {
            this.items = items;
            return this;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Stations setSkillIcon(final Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public Stations setTitle(final String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * 电台对象
     */
    public static class StationItem {
        /**
         * 电台id
         */
        @Required
        private String id;
        /**
         * ai专辑id
         */
        @Required
        private String ai_album_id;
        /**
         * 专辑名
         */
        @Required
        private String album_name;
        /**
         * 专辑来源
         */
        @Required
        private String origin;
        /**
         * 专辑中文名
         */
        @Required
        private String chinese_name;
        /**
         * 总声音数量
         */
        @Required
        private int episode_num;
        /**
         * 封面对象
         */
        private Optional<Image> album_cover = Optional.empty();
        /**
         * 是否付费
         */
        @Required
        private boolean payment;
        /**
         * 专辑分类
         */
        private Optional<String> category = Optional.empty();

        /**
         * The string fields start null, while episode_num starts at 0 and payment at false.
         */
        public StationItem() {
        }

        /**
         * Sets every required member in one call; album_cover and category stay empty.
         */
        public StationItem(final String id, final String ai_album_id, final String album_name, final String origin,
                final String chinese_name, final int episode_num, final boolean payment) {
            this.id = id;
            this.ai_album_id = ai_album_id;
            this.album_name = album_name;
            this.origin = origin;
            this.chinese_name = chinese_name;
            this.episode_num = episode_num;
            this.payment = payment;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public StationItem setId(final String id) {
            this.id = id;
            return this;
        }

        @Required
        public String getAiAlbumId() {
            return ai_album_id;
        }

        @Required
        public StationItem setAiAlbumId(final String ai_album_id) {
            this.ai_album_id = ai_album_id;
            return this;
        }

        @Required
        public String getAlbumName() {
            return album_name;
        }

        @Required
        public StationItem setAlbumName(final String album_name) {
            this.album_name = album_name;
            return this;
        }

        @Required
        public String getOrigin() {
            return origin;
        }

        @Required
        public StationItem setOrigin(final String origin) {
            this.origin = origin;
            return this;
        }

        @Required
        public String getChineseName() {
            return chinese_name;
        }

        @Required
        public StationItem setChineseName(final String chinese_name) {
            this.chinese_name = chinese_name;
            return this;
        }

        @Required
        public int getEpisodeNum() {
            return episode_num;
        }

        @Required
        public StationItem setEpisodeNum(final int episode_num) {
            this.episode_num = episode_num;
            return this;
        }

        public Optional<Image> getAlbumCover() {
            return album_cover;
        }

        public StationItem setAlbumCover(final Image album_cover) {
            this.album_cover = Optional.ofNullable(album_cover);
            return this;
        }

        @Required
        public boolean isPayment() {
            return payment;
        }

        @Required
        public StationItem setPayment(final boolean payment) {
            this.payment = payment;
            return this;
        }

        public Optional<String> getCategory() {
            return category;
        }

        public StationItem setCategory(final String category) {
            this.category = Optional.ofNullable(category);
            return this;
        }
    }

    /**
     * name is required; the logo and score are optional.
     */
    public static class SportMatchTeam {
        /**
         * 队伍名字
         */
        @Required
        private String name;

        /**
         * 队伍logo
         */
        private Optional<Image> image = Optional.empty();

        /**
         * 分数
         */
        private Optional<Integer> score = Optional.empty();

        public SportMatchTeam() {

        }

        /**
         * Sets the name only; the score stays empty until setScore is called.
         */
        public SportMatchTeam(final String name) {
            this.name = name;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public SportMatchTeam setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public SportMatchTeam setName(final String name) {
            this.name = name;
            return this;
        }

        public Optional<Integer> getScore() {
            return score;
        }

        /**
         * The parameter is a primitive int, so calling this always makes the score present; a
         * score of 0 reads back as Optional.of(0), not as empty. Nothing here clears a score once
         * it is set.
         */
        public SportMatchTeam setScore(final int score) {
            this.score = Optional.ofNullable(score);
            return this;
        }
    }

}
