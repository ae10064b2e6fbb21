package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.OptionalValue;

import java.util.List;

import data.SoftData;

public class Template {

    /**
     * 视觉模版的标题，包含主标题和副标题。
     */
    public static class Title {

        /**
         * Optional members start as OptionalValue.empty() rather than null. This lets callers tell
         * "never set" apart from a set value without a null check. The same pattern is used for
         * every OptionalValue field in this file.
         */
        private OptionalValue<Launcher> launcher = OptionalValue.empty();

        /**
         * 主标题。
         */
        @Required
        private String main_title;

        /**
         * 副标题。
         */
        @Required
        private String sub_title;

        /**
         * 用于创建一个无参的标题实例。
         */
        public Title() {
        }
        
        /**
         * 返回标题对应 Launcher 链接
         * @return 标题对应 Launcher 链接
         */
        public OptionalValue<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * 返回主标题
         * @return 主标题
         */
        @Required
        public String getMainTitle() {
            return main_title;
        }

        /**
         * 返回副标题
         * @return 副标题
         */
        @Required
        public String getSubTitle() {
            return sub_title;
        }
        
        /**
         * 设置标题对应 Launcher 链接
         * @param launcher Launcher 实例
         * @return Title 实例
         */
        public Title setLauncher(Launcher launcher) {
            // Once this setter is called, the launcher counts as present. This class offers no
            // setter that returns it to empty.
            this.launcher = OptionalValue.of(launcher);
            return this;
        }
        
        /**
         * 设置主标题
         * @param mainTitle 主标题
         * @return Title 实例
         */
        @Required
        public Title setMainTitle(String mainTitle) {
            this.main_title = mainTitle;
            return this;
        }

        /**
         * 设置副标题
         * @param subTitle 副标题
         * @return Title 实例
         */
        @Required
        public Title setSubTitle(String subTitle) {
            this.sub_title = subTitle;
            return this;
        }

        /**
         * 用于创建一个包含主标题和副标题的标题实例。
         * 
         * @param mainTitle 标题。
         * @param subTitle  副标题。
         */
        public Title(String mainTitle, String subTitle) {
            // Neither title is checked here. A null passes through even though the field is marked
            // @Required.
            this.main_title = mainTitle;
            this.sub_title = subTitle;
        }
    }

    /**
     * 图像结构。
     */
    public static class Image {

        /**
         * The image launcher uses ImageLauncher, not the Launcher type used by Title and
         * AudioProvider.
         */
        private OptionalValue<ImageLauncher> launcher = OptionalValue.empty();

        /**
         * 图片描述。
         */
        @Required
        private String description;

        /**
         * 图片来源。
         */
        @Required
        private List<ImageSource> sources;

        /**
         * 用于创建一个无参的图像实例。
         */
        public Image() {
        }

        /**
         * 返回图片描述。
         * @return 图片描述。
         */
        @Required
        public String getDescription() {
            return description;
        }

        /**
         * 返回图像链接对应的 Launcher
         * @return 图像链接对应的 Launcher
         */
        public OptionalValue<ImageLauncher> getLauncher() {
            return launcher;
        }

        /**
         * 返回图像来源对象列表
         * @return 图像来源对象列表
         */
        @Required
        public List<ImageSource> getSources() {
            return sources;
        }

        /**
         * 设置图片描述
         * @param description 图片描述
         * @return Image 实例
         */
        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * 设置图像链接对应的 Launcher
         * @param launcher Launcher 对象
         * @return Image 实例
         */
        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = OptionalValue.of(launcher);
            return this;
        }

        /**
         * 设置图像来源对象列表
         * @param sources 图像来源对象列表
         * @return Image 实例
         */
        @Required
        public Image setSources(List<ImageSource> sources) {
            // The list is stored by reference, so later changes the caller makes to it show up in
            // this Image.
            this.sources = sources;
            return this;
        }

        /**
         * 用于创建一个包含图片描述和图片来源的实例。
         * 
         * @param description 图片描述。
         * @param sources     图片来源。
         */
        public Image(String description, List<ImageSource> sources) {
            // The sources list is kept as given, with no copy and no emptiness check.
            this.description = description;
            this.sources = sources;
        }
    }

    /**
     * 自定义背景样式。
     */
    public static class CustomBackground {

        /**
         * The background colour stays empty unless setBackgroundColor is called.
         */
        private OptionalValue<BackgroundColor> background_color = OptionalValue.empty();

        /**
         * 是否为暗色模式。
         */
        @Required
        private boolean dark_mode;

        /**
         * 用于创建一个无参的自定义背景样式实例。
         */
        public CustomBackground() {
        }

        /**
         * 返回背景颜色
         * @return 背景颜色
         */
        public OptionalValue<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        /**
         * 返回是否为暗色模式
         * @return 是否为暗色模式
         */
        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        /**
         * 设置背景颜色
         * @param color 背景颜色
         * @return CustomBackground 实例
         */
        public CustomBackground setBackgroundColor(BackgroundColor color) {
            this.background_color = OptionalValue.of(color);
            return this;
        }

        /**
         * 设置是否为暗色模式
         * @param darkMode 是否为暗色模式
         * @return CustomBackground 实例
         */
        @Required
        public CustomBackground setDarkMode(boolean darkMode) {
            this.dark_mode = darkMode;
            return this;
        }

        /**
         * 用于创建自定义背景样式实例。
         * 
         * @param darkMode 是否为暗色模式。
         */
        public CustomBackground(boolean darkMode) {
            // Only dark mode is set here. The background colour stays empty.
            this.dark_mode = darkMode;
        }
    }

    /**
     * 音频提供商。
     */
    public static class AudioProvider {

        private OptionalValue<Launcher> launcher = OptionalValue.empty();

        /**
         * 名称。
         */
        @Required
        private String name;

        /**
         * 标志。
         */
        @Required
        private Image logo;

        /**
         * 用于创建一个无参的音频提供商实例。
         */
        public AudioProvider() {
        }

        /**
         * 返回音频提供商对应的 Launcher
         * @return 音频提供商对应的 Launcher
         */
        public OptionalValue<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * 返回logo。
         * @return 音频提供商的logo
         */
        @Required
        public Image getLogo() {
            return logo;
        }

        /**
         * 返回名称
         * @return 名称
         */
        @Required
        public String getName() {
            return name;
        }

        /**
         * 设置音频提供商对应的 Launcher
         * @param launcher Launcher 实例
         * @return AudioProvider 实例
         */
        public AudioProvider setLauncher(Launcher launcher) {
            this.launcher = OptionalValue.of(launcher);
            return this;
        }

        /**
         * 设置logo
         * @param logo logo 实例
         * @return AudioProvider 实例
         */
        @Required
        public AudioProvider setLogo(Image logo) {
            this.logo = logo;
            return this;
        }

        /**
         * 设置名称
         * @param name 名称
         * @return AudioProvider 实例
         */
        @Required
        public AudioProvider setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * 用于创建音频提供商。
         * 
         * @param name 名称。
         * @param logo 标志。
         */
        public AudioProvider(String name, Image logo) {
            // The logo Image is shared by reference with the caller.
            this.name = name;
            this.logo = logo;
        }
    }

    /**
     * 音频组。
     */
    public static class MusicEntity {

        @Required
        private AudioProvider provider;


        /**
         * 组内音频的自动播放长度。
         */
        @Required
        private int auto_play_len;


        /**
         * 列表项数组。
         */
        @Required
        private List<AudioInfo> audio_items;


        @Required
        private AppEntity app;


        @Required
        private Image skill_icon;


        /**
         * 用于创建一个音频组实例。
         * 
         * @param provider      音频提供商。
         * @param autoPlayLen   组内音频的自动播放长度。
         * @param audioItems    音频列表项数组。
         * @param app           应用。
         * @param skillIcon     技能图标。
         */
        public MusicEntity(AudioProvider provider, int autoPlayLen, List<AudioInfo> audioItems, AppEntity app, Image skillIcon) {
            // The constructor fills every @Required member at once. The lists and objects it
            // receives are stored by reference.
            this.provider = provider;
            this.auto_play_len = autoPlayLen;
            this.audio_items = audioItems;
            this.app = app;
            this.skill_icon = skillIcon;
        }

        /**
         * 返回 app
         * @return app
         */
        @Required
        public AppEntity getApp() {
            return app;
        }

        /**
         * 返回音频信息列表
         * @return 音频信息列表
         */
        @Required
        public List<AudioInfo> getAudioItems() {
            return audio_items;
        }

        /**
         * 返回自动播放长度。
         * @return 自动播放长度
         */
        @Required
        public int getAutoPlayLen() {
            return auto_play_len;
        }

        /**
         * 返回音频提供商。
         * @return 音频提供商
         */
        @Required
        public AudioProvider getProvider() {
            return provider;
        }

        /**
         * 返回 skill_icon
         * @return skill_icon
         */
        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        /**
         * 设置 app
         * @param app app
         * @return MusicEntity 实例
         */
        @Required
        public MusicEntity setApp(AppEntity app) {
            this.app = app;
            return this;
        }

        /**
         * 设置audioItems
         * @param audioItems audioItems
         * @return MusicEntity 实例
         */
        @Required
        public MusicEntity setAudioItems(List<AudioInfo> audioItems) {
            // Replaces the whole item list. It does not append to the existing one.
            this.audio_items = audioItems;
            return this;
        }

        /**
         * 设置组内音频的自动播放长度
         * @param autoPlayLen 组内音频的自动播放长度
         * @return MusicEntity 实例
         */
        @Required
        public MusicEntity setAutoPlayLen(int autoPlayLen) {
            this.auto_play_len = autoPlayLen;
            return this;
        }

        /**
         * 设置音频提供商
         * @param provider 音频提供商
         * @return MusicEntity 实例
         */
        @Required
        public MusicEntity setProvider(AudioProvider provider) {
            this.provider = provider;
            return this;
        }

        /**
         * 设置skillIcon
         * @param skillIcon skill icon
         * @return MusicEntity 实例
         */
        @Required
        public MusicEntity setSkillIcon(Image skillIcon) {
            this.skill_icon = skillIcon;
            return this;
        }

        /**
         * 用于创建一个无参的音频组实例。
         */
        public MusicEntity() {
        }
    }

    /**
     * 音频组列表。
     */
    @NamespaceName(name = "Music", namespace = "Template")
    public static class Music implements InstructionPayload {

        private OptionalValue<Launcher> launcher = OptionalValue.empty();

        /**
         * The loop mode is a free-form String. The shown code does not restrict it to any set of
         * values.
         */
        private OptionalValue<String> loop_mode = OptionalValue.empty();

        private OptionalValue<Title> title = OptionalValue.empty();

        private OptionalValue<CustomBackground> background = OptionalValue.empty();

        private OptionalValue<QueryType> query_type = OptionalValue.empty();

        private OptionalValue<DisplayCommon> display = OptionalValue.empty();

        /**
         * Secondaries refers to Common.MultiExecutionSequences, which is a type nested in Common.
         */
        private OptionalValue<Common.MultiExecutionSequences> secondaries = OptionalValue.empty();

        @Required
        private List<MusicEntity> group;

        /**
         * 用于创建一个无参的音频组列表实例。
         */
        public Music() {
        }

        /**
         * 返回背景样式
         * @return 背景样式
         */
        public OptionalValue<CustomBackground> getBackground() {
            return background;
        }

        /**
         * 返回 DisplayCommon
         * @return DisplayCommon
         */
        public OptionalValue<DisplayCommon> getDisplay() {
            return display;
        }

        /**
         * 返回音频组对象序列
         * @return 音频组对象序列
         */
        @Required
        public List<MusicEntity> getGroup() {
            return group;
        }

        /**
         * 返回 Launcher 对象
         * @return Launcher 对象
         */
        public OptionalValue<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * 返回loopMode
         * @return loopMode
         */
        public OptionalValue<String> getLoopMode() {
            return loop_mode;
        }

        /**
         * 返回查询类型
         * @return QueryType 实例
         */
        public OptionalValue<QueryType> getQueryType() {
            return query_type;
        }

        /**
         * 返回执行指令集序列
         * 
         * @return 执行指令集序列 实例
         */
        public OptionalValue<Common.MultiExecutionSequences> getSecondaries() {
            return secondaries;
        }

        /**
         * 返回标题对象
         * @return 标题对象
         */
        public OptionalValue<Title> getTitle() {
            return title;
        }

        /**
         * 设置背景样式对象
         * @param background 背景样式对象
         * @return Music 实例
         */
        public Music setBackground(CustomBackground background) {
            this.background = OptionalValue.of(background);
            return this;
        }

        /**
         * 设置 DisplayCommon
         * @param display DisplayCommon
         * @return Music 实例
         */
        public Music setDisplay(DisplayCommon display) {
            this.display = OptionalValue.of(display);
            return this;
        }

        /**
         * 设置音频对象序列
         * @param group 音频对象序列
         * @return Music 实例
         */
        @Required
        public Music setGroup(List<MusicEntity> group) {
            this.group = group;
            return this;
        }

        /**
         * 设置 Launcher 对象
         * @param launcher Launcher 对象
         * @return Music 实例
         */
        public Music setLauncher(Launcher launcher) {
            this.launcher = OptionalValue.of(launcher);
            return this;
        }

        /**
         * 设置 loop mode
         * @param loopMode loop mode
         * @return Music 实例
         */
        public Music setLoopMode(String loopMode) {
            // Any String is accepted, and no validation happens here.
            this.loop_mode = OptionalValue.of(loopMode);
            return this;
        }

        /**
         * 设置查询类型
         * @param queryType 查询类型
         * @return Music 实例
         */
        public Music setQueryType(QueryType queryType) {
            this.query_type = OptionalValue.of(queryType);
            return this;
        }

        /**
         * 设置执行指令集序列
         * 
         * @param secondaries 执行指令集序列 实例
         * @return Music 实例
         */
        public Music setSecondaries(Common.MultiExecutionSequences secondaries) {
            this.secondaries = OptionalValue.of(secondaries);
            return this;
        }

        /**
         * 设置标题对象
         * @param title 标题对象
         * @return Music 实例
         */
        public Music setTitle(Title title) {
            this.title = OptionalValue.of(title);
            return this;
        }

        /**
         * 用于创建一个音频组列表实例。
         * 
         * @param group 音频组对象序列。
         */
        public Music(List<MusicEntity> group) {
            // Only the required group is set. The optional members keep their empty defaults.
            this.group = group;
        }
    }

    /**
     * 多地址卡。
     */
    @NamespaceName(name = "MultiAddressCard", namespace = "Template")
    public static class MultiAddressCard implements InstructionPayload {

        /**
         * 地址列表。
         */
        @Required
        private List<AutoController.AddressItem> address;

        /**
         * 用于创建一个多地址卡实例。
         * 
         * @param address 地址列表。
         */
        public MultiAddressCard(List<AutoController.AddressItem> address) {
            // The address list is stored by reference, with no copy.
            this.address = address;
        }

        /**
         * 返回地址列表
         * @return 地址列表
         */
        @Required
        public List<AutoController.AddressItem> getAddress() {
            return address;
        }

        /**
         * 设置地址列表
         * @param address 地址列表
         * @return 多地址 卡实例
         */
        @Required
        public MultiAddressCard setAddress(List<AutoController.AddressItem> address) {
            this.address = address;
            return this;
        }

        /**
         * 用于创建多地址卡实例。
         */
        public MultiAddressCard() {

        }
    }

    /**
     * <p>
     * 列表项的更多链接。
     * </p>
     */
    public static class MoreLink {

        /**
         * <p>
         * 标题，必填字段。
         * </p>
         */
        @Required
        private Title title;

        /**
         * <p>
         * 启动器。
         * </p>
         */
        @Required
        private Launcher launcher;

        /**
         * 用于创建一个实例。
         * 
         * @param aTitle 更多的标题，相当于模板里的标题。
         * @param aLaunch       启动器。
         */
        public MoreLink(Title aTitle, Launcher aLaunch) {
            // The constructor stores the title and launcher as given, with no null check.
            this.title = aTitle;
            this.launcher = aLaunch;
        }

        /**
         * <p>
         * 获取 {@code launcher} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public Launcher getLauncher() {
            return this.launcher;
        }

        /**
         * <p>
         * 获取 {@code title} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public Title getTitle() {
            return this.title;
        }

        /**
         * <p>
         * 设置 {@code launcher} 字段值。
         * </p>
         * 
         * @param aMLaunch 启动器。
         * 
         * @return 修改后的目标对象。
         */
        @Required
        public MoreLink setLauncher(Launcher aMLaunch) {
            this.launcher = aMLaunch;
            return this;
        }

        /**
         * <p>
         * 设置 {@code title} 字段值。
         * </p>
         * 
         * @param aMTitle 标题的值。
         * 
         * @return 字段值被修改的实例。
         */
        @Required
        public MoreLink setTitle(Title aMTitle) {
            this.title = aMTitle;
            return this;
        }

        /**
         * <p>
         * 用于创建一个 MoreLink 实例。
         * </p>
         */
        public MoreLink() {
        }
    }

    /**
     * MiotRichStatus定义。
     */
    public static class MiotRichStatus {

        @Required
        private String label;

        @Required
        private MiotRichStatusCode code;

        @Required
        private String label_color;

        @Required
        private String label_bg_color;

        /**
         * 用于创建一个MiotRichStatus实例。
         * 
         * @param label      标签文本。
         * @param code       MiotRichStatus状态。
         * @param labelColor 标签文本颜色。
         * @param labelBgcolor 标签背景色。
         */
        public MiotRichStatus(String label, MiotRichStatusCode code, String labelColor, String labelBgcolor) {
            // The colour strings are stored exactly as passed.
            this.label = label;
            this.code = code;
            this.label_color = labelColor;
            this.label_bg_color = labelBgcolor;
        }

        /**
         * <p>
         * 获取 {@code code} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public MiotRichStatusCode getCode() {
            return code;
        }

        /**
         * <p>
         * 获取 {@code label} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public String getLabel() {
            return label;
        }

        /**
         * <p>
         * 获取 {@code label_bg_color} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public String getLabelBgColor() {
            return label_bg_color;
        }

        /**
         * <p>
         * 获取 {@code label_color} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public String getLabelColor() {
            return label_color;
        }

        /**
         * <p>
         * 设置 {@code code} 字段值。
         * </p>
         * 
         * @param code 状态码。
         * 
         * @return 字段值被修改的实例。
         */
        @Required
        public MiotRichStatus setCode(MiotRichStatusCode code) {
            this.code = code;
            return this;
        }

        /**
         * <p>
         * 设置 {@code label} 字段值。
         * </p>
         * 
         * @param label 标签。
         * 
         * @return 字段值被修改的实例。
         */
        @Required
        public MiotRichStatus setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * <p>
         * 设置 {@code label_bg_color} 字段值。
         * </p>
         * 
         * @param labelBgcolor 标签背景颜色。
         * 
         * @return 字段值被修改的实例。
         */
        @Required
        public MiotRichStatus setLabelBgColor(String labelBgcolor) {
            this.label_bg_color = labelBgcolor;
            return this;
        }

        /**
         * <p>
         * 设置 {@code label_color} 字段值。
         * </p>
         * 
         * @param labelColor 标签颜色。
         * 
         * @return 字段值被修改的实例。
         */
        @Required
        public MiotRichStatus setLabelColor(String labelColor) {
            this.label_color = labelColor;
            return this;
        }

        /**
         * <p>
         * 用于创建一个 MiotRichStatus 实例。
         * </p>
         */
        public MiotRichStatus() {
        }
    }

    /**
     * Miot场景描述。
     */
    @NamespaceName(name = "MiotScenes", namespace = "Template")
    public static class MiotScenes implements InstructionPayload {

        private OptionalValue<MiotRichStatus> miot_rich_status = OptionalValue.empty();

        @Required
        private String tts;

        @Required
        private ScenesOperateResult scenes_operate_result;

        /**
         * <p>
         * 用于创建一个无参的 MiotScenes 实例。
         * </p>
         */
        public MiotScenes() {
        }

        /**
         * <p>
         * 返回 miot 富状态对象
         * </p>
         * 
         * @return miot 富状态对象
         */
        public OptionalValue<MiotRichStatus> getMiotRichStatus() {
            return miot_rich_status;
        }

        /**
         * <p>
         * 返回 scenes操作结果
         * </p>
         * 
         * @return scenes操作结果类型
         */
        @Required
        public ScenesOperateResult getScenesOperateResult() {
            return scenes_operate_result;
        }

        /**
         * <p>
         * 获取 {@code tts} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        @Required
        public String getTts() {
            return tts;
        }

        /**
         * <p>
         * 设置 miot 富状态对象。
         * </p>
         * 
         * @param miotRichStatus miot 富状态对象。
         * 
         * @return 更新miot 富状态对象后的miot场景描述实例对象。
         */
        public MiotScenes setMiotRichStatus(MiotRichStatus miotRichStatus) {
            this.miot_rich_status = OptionalValue.of(miotRichStatus);
            return this;
        }

        /**
         * <p>
         * 设置scenes操作结果。
         * </p>
         * 
         * @param scenesOperate scenes操作结果。
         * 
         * @return 更新scenes操作结果后的miot场景描述实例对象。
         */
        @Required
        public MiotScenes setScenesOperateResult(ScenesOperateResult scenesOperate) {
            this.scenes_operate_result = scenesOperate;
            return this;
        }

        /**
         * <p>
         * 设置 {@code tts} 字段值。
         * </p>
         * 
         * @param tts tts的值。
         * 
         * @return 字段值被修改的实例。
         */
        @Required
        public MiotScenes setTts(String tts) {
            this.tts = tts;
            return this;
        }

        /**
         * <p>
         * 用于创建一个包含 tts 和 scenes操作结果的 MiotScenes 实例。
         * </p>
         * 
         * @param tts             播报文本。
         * @param scenesOperate scenes操作结果。
         */
        public MiotScenes(String tts, ScenesOperateResult scenesOperate) {
            // The rich status stays empty unless setMiotRichStatus is called.
            this.tts = tts;
            this.scenes_operate_result = scenesOperate;
        }
    }

    /**
     * 消息场景描述。
     */
    @NamespaceName(name = "Message", namespace = "Template")
    public static class Message implements InstructionPayload {

        /**
         * These ten optional members all start empty and are each filled only by their own setter.
         */
        private OptionalValue<String> asr_text = OptionalValue.empty();


        private OptionalValue<String> room_name = OptionalValue.empty();


        private OptionalValue<String> device_name = OptionalValue.empty();


        private OptionalValue<String> home_name = OptionalValue.empty();


        private OptionalValue<String> home_id = OptionalValue.empty();


        private OptionalValue<String> room_id = OptionalValue.empty();


        private OptionalValue<String> sender_device_id = OptionalValue.empty();


        private OptionalValue<Image> family_avatar = OptionalValue.empty();


        private OptionalValue<Image> personal_avatar = OptionalValue.empty();


        /**
         * This id is optional and separate from sender_device_id.
         */
        private OptionalValue<String> id = OptionalValue.empty();


        /**
         * The send type, device type and device category must all be set, either through the
         * three-argument constructor or through their setters.
         */
        @Required
        private MessageSendType send_type;


        /**
         * 发送者设备类型。
         */
        @Required
        private MessageSendDeviceType send_device_type;

        @Required
        private MessageSendDeviceCategory send_device_category;

        /**
         * <p>
         * 用于创建一个无参的 Message 实例。
         * </p>
         */
        public Message() {
        }

        /**
         * <p>
         * 返回 asr文本
         * </p>
         * 
         * @return asr文本
         */
        public OptionalValue<String> getAsrText() {
            return asr_text;
        }

        /**
         * <p>
         * 返回 设备名称
         * </p>
         * 
         * @return 设备名称
         */
        public OptionalValue<String> getDeviceName() {
            return device_name;
        }

        /**
         * <p>
         * 返回 家庭头像
         * </p>
         * 
         * @return 家庭头像
         */
        public OptionalValue<Image> getFamilyAvatar() {
            return family_avatar;
        }

        /**
         * <p>
         * 返回 homeId
         * </p>
         * 
         * @return homeId
         */
        public OptionalValue<String> getHomeId() {
            return home_id;
        }

        /**
         * <p>
         * 返回 home名称
         * </p>
         * 
         * @return home名称
         */
        public OptionalValue<String> getHomeName() {
            return home_name;
        }

        /**
         * <p>
         * 返回 id
         * </p>
         * 
         * @return id
         */
        public OptionalValue<String> getId() {
            return id;
        }

        /**
         * <p>
         * 返回 个人头像
         * </p>
         * 
         * @return 个人头像
         */
        public OptionalValue<Image> getPersonalAvatar() {
            return personal_avatar;
        }

        /**
         * <p>
         * 返回 房间Id
         * </p>
         * 
         * @return 房间Id
         */
        public OptionalValue<String> getRoomId() {
            return room_id;
        }

        /**
         * <p>
         * 返回 房间名称
         * </p>
         * 
         * @return 房间名称
         */
        public OptionalValue<String> getRoomName() {
            return room_name;
        }

        /**
         * <p>
         * 返回 设备类别
         * </p>
         * 
         * @return 设备类别
         */
        @Required
        public MessageSendDeviceCategory getSendDeviceCategory() {
            return send_device_category;
        }

        /**
         * <p>
         * 返回 发送者设备类型
         * </p>
         * 
         * @return 发送者设备类型
         */
        @Required
        public MessageSendDeviceType getSendDeviceType() {
            return send_device_type;
        }

        /**
         * <p>
         * 返回 发送类型
         * </p>
         * 
         * @return 发送类型
         */
        @Required
        public MessageSendType getSendType() {
            return send_type;
        }

        /**
         * <p>
         * 返回 发送者设备id
         * </p>
         * 
         * @return 发送者设备id
         */
        public OptionalValue<String> getSenderDeviceId() {
            return sender_device_id;
        }

        /**
         * <p>
         * 设置 asr文本
         * </p>
         * 
         * @param asrText asr文本
         * 
         * @return 设置asr文本后的消息场景描述实例
         */
        public Message setAsrText(String asrText) {
            this.asr_text = OptionalValue.of(asrText);
            return this;
        }

        /**
         * <p>
         * 设置 设备名称
         * </p>
         * 
         * @param deviceName 设备名称
         * 
         * @return 设置设备名称后的消息场景描述实例
         */
        public Message setDeviceName(String deviceName) {
            this.device_name = OptionalValue.of(deviceName);
            return this;
        }

        /**
         * <p>
         * 设置 家庭头像
         * </p>
         * 
         * @param familyAvatar 家庭头像
         * 
         * @return 设置家庭头像后的消息场景描述实例
         */
        public Message setFamilyAvatar(Image familyAvatar) {
            this.family_avatar = OptionalValue.of(familyAvatar);
            return this;
        }

        /**
         * <p>
         * 设置 homeId
         * </p>
         * 
         * @param homeId homeId
         * 
         * @return 设置homeId后的消息场景描述实例
         */
        public Message setHomeId(String homeId) {
            this.home_id = OptionalValue.of(homeId);
            return this;
        }

        /**
         * <p>
         * 设置 home名称
         * </p>
         * 
         * @param homeName home名称
         * 
         * @return 设置home名称后的消息场景描述实例
         */
        public Message setHomeName(String homeName) {
            this.home_name = OptionalValue.of(homeName);
            return this;
        }

        /**
         * <p>
         * 设置 id
         * </p>
         * 
         * @param id id
         * 
         * @return 设置id后的消息场景描述实例
         */
        public Message setId(String id) {
            this.id = OptionalValue.of(id);
            return this;
        }

        /**
         * <p>
         * 设置 个人头像
         * </p>
         * 
         * @param personalAvatar 个人头像
         * 
         * @return 设置个人头像后的消息场景描述实例
         */
        public Message setPersonalAvatar(Image personalAvatar) {
            this.personal_avatar = OptionalValue.of(personalAvatar);
            return this;
        }

        /**
         * <p>
         * 设置 房间Id
         * </p>
         * 
         * @param roomId 房间Id
         * 
         * @return 设置房间Id后的消息场景描述实例
         */
        public Message setRoomId(String roomId) {
            this.room_id = OptionalValue.of(roomId);
            return this;
        }

        /**
         * <p>
         * 设置 房间名称
         * </p>
         * 
         * @param roomName 房间名称
         * 
         * @return 设置房间名称后的消息场景描述实例
         */
        public Message setRoomName(String roomName) {
            this.room_name = OptionalValue.of(roomName);
            return this;
        }

        /**
         * <p>
         * 设置 设备类别
         * </p>
         * 
         * @param sendDeviceCategory 设备类别
         * 
         * @return 设置设备类别后的消息场景描述实例
         */
        @Required
        public Message setSendDeviceCategory(MessageSendDeviceCategory sendDeviceCategory) {
            this.send_device_category = sendDeviceCategory;
            return this;
        }

        /**
         * <p>
         * 设置 发送者设备类型
         * </p>
         * 
         * @param sendDeviceType 发送者设备类型
         * 
         * @return 设置发送者设备类型后的消息场景描述实例
         */
        @Required
        public Message setSendDeviceType(MessageSendDeviceType sendDeviceType) {
            this.send_device_type = sendDeviceType;
            return this;
        }

        /**
         * <p>
         * 设置 发送类型
         * </p>
         * 
         * @param sendType 发送类型
         * 
         * @return 设置发送类型后的消息场景描述实例
         */
        @Required
        public Message setSendType(MessageSendType sendType) {
            this.send_type = sendType;
            return this;
        }

        /**
         * <p>
         * 设置 发送者设备id
         * </p>
         * 
         * @param senderDeviceId 发送者设备id
         * 
         * @return 设置发送者设备id后的消息场景描述实例
         */
        public Message setSenderDeviceId(String senderDeviceId) {
            this.sender_device_id = OptionalValue.of(senderDeviceId);
            return this;
        }

        /**
         * <p>
         * 用于创建一个包含发送类型的 Message 实例。
         * </p>
         * 
         * @param sendType         发送类型。
         * @param sendDeviceType     发送设备类型。
         * @param sendDeviceCategory 发送设备类别。
         */
        public Message(MessageSendType sendType, MessageSendDeviceType sendDeviceType, MessageSendDeviceCategory sendDeviceCategory) {
            // Only the required send_* members are filled. Every optional member stays empty.
            this.send_type = sendType;
            this.send_device_type = sendDeviceType;
            this.send_device_category = sendDeviceCategory;
        }
    }

    /**
     * 经期记录。
     */
    @NamespaceName(name = "Menstruation", namespace = "Template")
    public static class Menstruation implements InstructionPayload {

        /**
         * Despite its name, this member holds a Launcher. It is read by getIntent and written by
         * setIntent.
         */
        private OptionalValue<Launcher> intent = OptionalValue.empty();

        private OptionalValue<Image> skill_icon = OptionalValue.empty();

        @Required
        private ApplicationSettings.MenstruationOperationType operation_type;

        /**
         * The period list is stored by reference.
         */
        @Required
        private List<ApplicationSettings.MenstrualPeriod> items;

        /**
         * 用于创建一个无参的经期记录实例。
         */
        public Menstruation() {
        }

        /**
         * 返回 intent 对应的 Launcher
         * @return intent 对应的 Launcher
         */
        public OptionalValue<Launcher> getIntent() {
            return intent;
        }

        /**
         * 返回经期列表
         * @return 经期列表
         */
        @Required
        public List<ApplicationSettings.MenstrualPeriod> getItems() {
            return items;
        }

        /**
         * 返回操作类型
         * @return 操作类型
         */
        @Required
        public ApplicationSettings.MenstruationOperationType getOperationType() {
            return operation_type;
        }

        /**
         * 返回技能图标
         * @return 技能图标
         */
        public OptionalValue<Image> getSkillIcon() {
            return skill_icon;
        }

        /**
         * 设置 intent 对应的 Launcher
         * @param launcher Launcher 实例
         * @return Menstruation 实例
         */
        public Menstruation setIntent(Launcher launcher) {
            // The launcher argument goes into the intent member.
            this.intent = OptionalValue.of(launcher);
            return this;
        }

        /**
         * 设置经期列表
         * @param items 经期列表
         * @return Menstruation 实例
         */
        @Required
        public Menstruation setItems(List<ApplicationSettings.MenstrualPeriod> items) {
            this.items = items;
            return this;
        }

        /**
         * 设置操作类型
         * @param operationType 操作类型
         * @return Menstruation 实例
         */
        @Required
        public Menstruation setOperationType(ApplicationSettings.MenstruationOperationType operationType) {
            this.operation_type = operationType;
            return this;
        }

        /**
         * 设置技能图标
         * @param skillIcon 技能图标
         * @return Menstruation 实例
         */
        public Menstruation setSkillIcon(Image skillIcon) {
            this.skill_icon = OptionalValue.of(skillIcon);
            return this;
        }

        /**
         * 用于创建一个经期记录实例。
         * 
         * @param operationType 操作类型。
         * @param items         经期列表。
         */
        public Menstruation(ApplicationSettings.MenstruationOperationType operationType,
                List<ApplicationSettings.MenstrualPeriod> items) {
            // The skill icon and intent keep their empty defaults.
            this.operation_type = operationType;
            this.items = items;
        }
    }

    /**
     * 记忆使用。
     */
    @NamespaceName(name = "MemoryUse", namespace = "Template")
    public static class MemoryUse implements InstructionPayload {

        @Required
        private String content;

        /**
         * 用于创建一个包含内容的实例。
         * 
         * @param content 内容。
         */
        public MemoryUse(String content) {
            this.content = content;
        }

        /**
         * 返回内容
         * @return 内容
         */
        @Required
        public String getContent() {
            return content;
        }

        /**
         * 设置内容
         * @param content 内容
         * @return MemoryUse 实例
         */
        @Required
        public MemoryUse setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 用于创建一个无参的实例。
         */
        public MemoryUse() {
        }
    }

    /**
     * 记忆更新。
     */
    @NamespaceName(name = "MemoryUpdate", namespace = "Template")
    public static class MemoryUpdate implements InstructionPayload {

        /**
         * The full flag is boxed inside OptionalValue, so "not reported" stays distinct from
         * false.
         */
        private OptionalValue<Boolean> is_full = OptionalValue.empty();

        @Required
        private List<MemoryBaseInfo> memory_base_infos;

        /**
         * 用于创建一个无参的实例。
         */
        public MemoryUpdate() {
        }

        /**
         * 返回记忆基础信息列表
         * @return 记忆基础信息列表
         */
        @Required
        public List<MemoryBaseInfo> getMemoryBaseInfos() {
            return memory_base_infos;
        }

        /**
         * 返回是否已满
         * @return 是否已满
         */
        public OptionalValue<Boolean> isFull() {
            // This method returns an OptionalValue, not a boolean. Check that the value is present
            // before reading it.
            return is_full;
        }

        /**
         * 设置是否已满
         * @param isFull 是否已满
         * @return MemoryUpdate 实例
         */
        public MemoryUpdate setIsFull(boolean isFull) {
            // The primitive argument is autoboxed, so this setter cannot store a null Boolean.
            this.is_full = OptionalValue.of(isFull);
            return this;
        }

        /**
         * 设置记忆基础信息列表
         * @param memoryBaseInfos 记忆基础信息列表
         * @return MemoryUpdate 实例
         */
        @Required
        public MemoryUpdate setMemoryBaseInfos(List<MemoryBaseInfo> memoryBaseInfos) {
            this.memory_base_infos = memoryBaseInfos;
            return this;
        }

        /**
         * 用于创建一个记忆更新实例。
         * 
         * @param memoryBaseInfos 记忆基础信息列表。
         */
        public MemoryUpdate(List<MemoryBaseInfo> memoryBaseInfos) {
            // is_full stays empty when only the list is given.
            this.memory_base_infos = memoryBaseInfos;
        }
    }

    /**
     * 记忆基础信息。
     */
    public static class MemoryBaseInfo {

        /**
         * Seven optional members are followed by two required ones, type and content.
         */
        private OptionalValue<Boolean> l4_tag = OptionalValue.empty();

        private OptionalValue<String> memory_id = OptionalValue.empty();

        /**
         * The creation time is a boxed Long. The shown code defines no unit for it.
         */
        private OptionalValue<Long> create_time = OptionalValue.empty();

        private OptionalValue<String> secondary_category = OptionalValue.empty();

        private OptionalValue<String> page_name = OptionalValue.empty();

        private OptionalValue<SoftData> soft_data = OptionalValue.empty();

        private OptionalValue<MemoryModifyType> modify_type = OptionalValue.empty();

        @Required
        private MemoryCategory type;

        @Required
        private String content;

        /**
         * 用于创建一个无参的实例。
         */
        public MemoryBaseInfo() {
        }

        /**
         * 返回内容
         * @return 内容
         */
        @Required
        public String getContent() {
            return content;
        }

        /**
         * 返回创建时间
         * @return 创建时间
         */
        public OptionalValue<Long> getCreateTime() {
            return create_time;
        }

        /**
         * 返回记忆id
         * @return 记忆id
         */
        public OptionalValue<String> getMemoryId() {
            return memory_id;
        }

        /**
         * 返回修改类型
         * @return 修改类型
         */
        public OptionalValue<MemoryModifyType> getModifyType() {
            return modify_type;
        }

        /**
         * 返回页面名称
         * @return 页面名称
         */
        public OptionalValue<String> getPageName() {
            return page_name;
        }

        /**
         * 返回二级类别
         * @return 二级类别
         */
        public OptionalValue<String> getSecondaryCategory() {
            return secondary_category;
        }

        /**
         * 返回 soft_data
         * @return soft_data
         */
        public OptionalValue<SoftData> getSoftData() {
            return soft_data;
        }

        /**
         * 返回记忆类别
         * @return 记忆类别
         */
        @Required
        public MemoryCategory getType() {
            return type;
        }

        /**
         * 返回 l4_tag
         * @return l4_tag
         */
        public OptionalValue<Boolean> isL4Tag() {
            // This returns an OptionalValue. It does not return a plain boolean.
            return l4_tag;
        }

        /**
         * 设置内容
         * @param content 内容
         * @return MemoryBaseInfo 实例
         */
        @Required
        public MemoryBaseInfo setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置创建时间
         * @param createTime 创建时间
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setCreateTime(long createTime) {
            // The primitive long is autoboxed, so a null time cannot be stored through this
            // setter.
            this.create_time = OptionalValue.of(createTime);
            return this;
        }

        /**
         * 设置 l4_tag
         * @param l4Tag l4_tag
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setL4Tag(boolean l4Tag) {
            this.l4_tag = OptionalValue.of(l4Tag);
            return this;
        }

        /**
         * 设置记忆id
         * @param memoryId 记忆id
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setMemoryId(String memoryId) {
            this.memory_id = OptionalValue.of(memoryId);
            return this;
        }

        /**
         * 设置修改类型
         * @param modifyType 修改类型
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setModifyType(MemoryModifyType modifyType) {
            this.modify_type = OptionalValue.of(modifyType);
            return this;
        }

        /**
         * 设置页面名称
         * @param pageName 页面名称
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setPageName(String pageName) {
            this.page_name = OptionalValue.of(pageName);
            return this;
        }

        /**
         * 设置二级类别
         * @param secondaryCategory 二级类别
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setSecondaryCategory(String secondaryCategory) {
            this.secondary_category = OptionalValue.of(secondaryCategory);
            return this;
        }

        /**
         * 设置 soft_data
         * @param softData soft_data
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setSoftData(SoftData softData) {
            this.soft_data = OptionalValue.of(softData);
            return this;
        }

        /**
         * 设置记忆类别
         * @param type 记忆类别
         * @return MemoryBaseInfo 实例
         */
        @Required
        public MemoryBaseInfo setType(MemoryCategory type) {
            this.type = type;
            return this;
        }

        /**
         * 用于创建一个记忆基础信息实例。
         * 
         * @param type    记忆类别。
         * @param content 内容。
         */
        public MemoryBaseInfo(MemoryCategory type, String content) {
            // Only type and content are set. Every optional member stays empty.
            this.type = type;
            this.content = content;
        }
    }

    /**
     * 错误详情。
     */
    public static class ErrorDetail {

        /**
         * The audio URL is optional. The description is required.
         */
        private OptionalValue<String> audio_url = OptionalValue.empty();

        /**
         * 描述。
         */
        @Required
        private String description;

        /**
         * 用于创建一个无参的错误详情实例。
         */
        public ErrorDetail() {
        }

        /**
         * 返回语音链接
         * @return 语音链接
         */
        public OptionalValue<String> getAudioUrl() {
            return audio_url;
        }

        /**
         * 获取描述
         * @return 描述
         */
        @Required
        public String getDescription() {
            return description;
        }

        /**
         * 设置语音链接
         * @param audioUrl 语音链接
         * @return ErrorDetail 实例
         */
        public ErrorDetail setAudioUrl(String audioUrl) {
            this.audio_url = OptionalValue.of(audioUrl);
            return this;
        }

        /**
         * 设置描述
         * 
         * @param description 描述的内容
         * 
         * @return 修改后的错误详情实例
         */
        @Required
        public ErrorDetail setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * 用于创建一个包含描述的错误详情实例。
         * 
         * @param description 描述。
         */
        public ErrorDetail(String description) {
            this.description = description;
        }
    }

    /**
     * 可能的错误。
     */
    public static class OnError {

        /**
         * 版本太低的时候的错误提示。
         */
        @Required
        private ErrorDetail version_too_low;

        /**
         * 未安装的时候的错误提示。
         */
        @Required
        private ErrorDetail not_installed;

        /**
         * 未知错误的时候的错误提示。
         */
        @Required
        private ErrorDetail unknown;

        /**
         * 用于创建一个可能发生的错误实例。
         * 
         * @param versionToLow 版本过低时的错误详情。
         * @param notInstalled 未安装软件的错误提示。
         * @param unknown      未知错误。
         */
        public OnError(ErrorDetail versionToLow, ErrorDetail notInstalled, ErrorDetail unknown) {
            // The parameter is spelled versionToLow, but it fills the version_too_low member.
            this.version_too_low = versionToLow;
            this.not_installed = notInstalled;
            this.unknown = unknown;
        }

        /**
         * 获取未安装错误详情
         * @return 未安装错误详情
         */
        @Required
        public ErrorDetail getNotInstalled() {
            return not_installed;
        }

        /**
         * 获取未知错误信息
         * @return 未知错误信息
         */
        @Required
        public ErrorDetail getUnknown() {
            return unknown;
        }

        /**
         * 获取版本太低错误信息
         * @return 版本太低错误信息
         */
        @Required
        public ErrorDetail getVersionTooLow() {
            return version_too_low;
        }

        /**
         * 设置未安装错误详情
         * @param notInstalled 未安装错误详情
         * @return OnError 实例
         */
        @Required
        public OnError setNotInstalled(ErrorDetail notInstalled) {
            this.not_installed = notInstalled;
            return this;
        }

        /**
         * 设置未知错误信息
         * @param unknown 未知错误信息
         * @return OnError 实例
         */
        @Required
        public OnError setUnknown(ErrorDetail unknown) {
            this.unknown = unknown;
            return this;
        }

        /**
         * 设置版本太低错误信息
         * @param versionTooLow 版本太低错误信息
         * @return OnError 实例
         */
        @Required
        public OnError setVersionTooLow(ErrorDetail versionTooLow) {
            this.version_too_low = versionTooLow;
            return this;
        }

        /**
         * 用于创建错误信息实例。
         */
        public OnError() {
        }
    }

    /**
     * <p>
     * 查询类型。
     * </p>
     */
    public static enum QueryType {

        /**
         * UNKNOWN carries Jackson's default-value marker. When the mapper has
         * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised name is read as
         * UNKNOWN instead of failing. Keep the marker on exactly one constant.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),

    /**
     * Known query types are numbered from 0 in declaration order, and -1 is kept for UNKNOWN. Add
     * new constants after OTHER with the next id, so existing ids keep their meaning.
     */
    SONG_SEARCH(0),

    SONG_RECOMMENDATION(1),

    TAG_SEARCH(2),

    ARTIST_SEARCH(3),

    OTHER(4);

        /**
         * The id is fixed per constant and is independent of ordinal(). For example, SONG_SEARCH
         * has ordinal 1 but id 0, because UNKNOWN is declared first.
         */
        private int id;

        QueryType(int aId) {
            this.id = aId;
        }

        /**
         * <p>
         * 获取 {@code id} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        public int getId() {
            return this.id;
        }
    }

    /**
     * <p>
     * MiotRichStatus状态码定义。
     * </p>
     */
    public static enum MiotRichStatusCode {
        /**
         * 未知类型。
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),

    /**
     * 开启成功。
     */
    TURN_ON_SUCCESS(0),

    /**
     * 关闭成功。
     */
    TURN_OFF_SUCCESS(1),

    /**
     * 操作成功。
     */
    OPERATE_SUCCESS(2),

    /**
     * 操作失败。
     */
    OPERATE_FAIL(3),

    /**
     * 场景执行成功。
     */
    SCENE_EXECUTE_SUCCESS(4),

    /**
     * 场景执行失败。
     */
    SCENE_EXECUTE_FAIL(5),

    /**
     * 设备下线。
     */
    DEVICE_OFFLINE(6);
        /**
         * The id is unrelated to ordinal(). TURN_ON_SUCCESS has ordinal 1 and id 0.
         */
        private int id;

        MiotRichStatusCode(int aId) {
            this.id = aId;
        }

        /**
         * <p>
         * 获取 {@code id} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        public int getId() {
            return this.id;
        }
    }

    /**
     * <p>
     * miot场景操作结果类型。
     * </p>
     */
    public static enum ScenesOperateResult {
        /**
         * 未知类型。
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),

    /**
     * 操作成功。
     */
    SUCCESS(0),

    /**
     * 操作失败。
     */
    FAILED(1);
        /**
         * The id is independent of ordinal(). SUCCESS has ordinal 1 and id 0.
         */
        private int id;

        ScenesOperateResult(int aId) {
            this.id = aId;
        }

        /**
         * <p>
         * 获取 {@code id} 字段值。
         * </p>
         * 
         * @return 获得字段的值。
         */
        public int getId() {
            return this.id;
        }
    }
}
