package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import logging.LogData;

/**
 * Template 命名空间下的接口
 *
 * @namespace Template
 */
public class Template {
    /**
     * Title card with required main and sub titles and an optional launcher. The no-arg
     * constructor leaves both titles null until their setters run.
     */
    public static class Title {

        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private String main_title;
        @Required
        private String sub_title;

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public String getMainTitle() {
            return this.main_title;
        }

        @Required
        public String getSubTitle() {
            return this.sub_title;
        }

        public Title() {
        }

        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }


    }

    /**
     * Image with a required description and source list. The list is kept by reference, so later
     * changes made by the caller show through here.
     */
    public static class Image {

        @Required
        private String description;
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private List<ImageSource> sources;

        @Required
        public String getDescription() {
            return this.description;
        }

        public Optional<ImageLauncher> getLauncher() {
            return this.launcher;
        }

        @Required
        public List<ImageSource> getSources() {
            return this.sources;
        }

        public Image() {
        }

        @Required
        public Image setDescription(String description) {
            this.description = description;
            return this;
        }

        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }


    }

    /**
     * Background options. The no-arg constructor leaves dark_mode false, so a missing value looks
     * the same as an explicit light mode.
     */
    public static class CustomBackground {

        private Optional<BackgroundColor> background_color = Optional.empty();
        @Required
        private boolean dark_mode;

        public Optional<BackgroundColor> getBackgroundColor() {
            return this.background_color;
        }

        @Required
        public boolean isDarkMode() {
            return this.dark_mode;
        }

        public CustomBackground() {
        }

        public CustomBackground setBackgroundColor(BackgroundColor color) {
            this.background_color = Optional.ofNullable(color);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;
            return this;
        }

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }


    }

    public enum VideoShowStatus {
        /**
         * Jackson maps an unrecognised name to this constant when the mapper enables the
         * default-value feature for unknown enums; without that feature an unknown name fails
         * deserialization.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        OFFLINE(0),  // 下线
        PRE_ONLINE(1),  // 未上线
        ONLINE(2),  // 已上线
        PRE_SALE(3),  // 预售
        FINISHED(4),
        NOT_FINISHED(5);  // 未播完

        private int id;

        public int getId() {
            return id;
        }

        private VideoShowStatus(int id) {
            this.id = id;
        }
    }

    public enum VideoLengthType {
        /**
         * Jackson maps an unrecognised name to this constant when the mapper enables the
         * default-value feature for unknown enums.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        LONG(0),  // 长视频
        SHORT(1);  // 短视频

        private int id;

        public int getId() {
            return id;
        }

        private VideoLengthType(int id) {
            this.id = id;
        }
    }

    public enum VideoActorRole {
        /**
         * Unlike the other enums here, the fallback constant has id 0, not -1, so 0 means both
         * "default" and "unrecognised" for this role.
         */
        @JsonEnumDefaultValue
        DEFAULT(0),  // 默认
        DIRECTOR(1),   // 导演
        MAIN_ACTOR(2),  // 主演
        ACTOR(3),  // 演员
        PRODUCER(4);  // 制片人

        private int id;

        public int getId() {
            return id;
        }

        private VideoActorRole(int id) {
            this.id = id;
        }
    }
    public enum VehicleControlResultType {
        /**
         * Jackson maps an unrecognised name to this constant when the mapper enables the
         * default-value feature for unknown enums.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SUCC(0),  // 控车成功
        INOPERABLE(1),  // 不可操作
        FAILED(2),  // 执行失败
        CONFIRMATION(3);  // 确认中

        private int id;

        public int getId() {
            return id;
        }

        private VehicleControlResultType(int id) {
            this.id = id;
        }
    }
    public enum SearchHitLevel {
        /**
         * Jackson maps an unrecognised name to this constant when the mapper enables the
         * default-value feature for unknown enums. The ids run 0 to 6 in declaration order after
         * it.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ACCURATE(0),  // 精确命中
        FALLBACK_OPT_INTENTION(1),  // 回退操作意图
        FALLBACK_FUZZY(2),  // 模糊命中
        FALLBACK_LESS_SLOT(3),  // 回退槽位
        FALLBACK_RANDOM(4),  // 回退随机
        HOT_RECOMMEND(5),  // 热点推荐
        ERROR_RANDOM(6);  // 错误随机

        private int id;

        public int getId() {
            return id;
        }

        private SearchHitLevel(int id) {
            this.id = id;
        }
    }

    /**
     * 天气信息。
     */
    @NamespaceName(name = "Weather", namespace = "Template")
    public static class Weather implements InstructionPayload {

        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private List<WeatherItem> weather;
        @Required
        private Image skill_icon;

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        @Required
        public List<WeatherItem> getWeather() {
            return this.weather;
        }

        public Weather() {
        }

        public Weather setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Weather setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Weather setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Weather setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Weather setWeather(List<WeatherItem> weather) {
            this.weather = weather;
            return this;
        }

        public Weather(List<WeatherItem> weather, Image skill_icon) {
            this.weather = weather;
            this.skill_icon = skill_icon;
        }


    }

    /**
     * 视频列表。
     */
    @NamespaceName(name = "Videos", namespace = "Template")
    public static class Videos implements InstructionPayload {

        @Required
        private List<VideoItem> items;
        @Required
        private SearchHitLevel hit_level;
        /**
         * As a primitive, this field defaults to 0, so an unset count cannot be told apart from
         * zero hits.
         */
        @Required
        private int hits;
        private Optional<Integer> episode = Optional.empty();
        private Optional<Boolean> is_auto_play = Optional.empty();

        public Optional<Integer> getEpisode() {
            return this.episode;
        }

        @Required
        public SearchHitLevel getHitLevel() {
            return this.hit_level;
        }

        @Required
        public int getHits() {
            return this.hits;
        }

        @Required
        public List<VideoItem> getItems() {
            return this.items;
        }

        public Optional<Boolean> isAutoPlay() {
            return this.is_auto_play;
        }

        public Videos() {
        }

        public Videos setEpisode(int episode) {
            // The int argument is boxed before it is wrapped, so it can never be null; once
            // called, the episode is always present and no setter can make it empty again.
            this.episode = Optional.ofNullable(episode);
            return this;
        }

        @Required
        public Videos setHitLevel(SearchHitLevel hit_level) {
            this.hit_level = hit_level;
            return this;
        }

        @Required
        public Videos setHits(int hits) {
            this.hits = hits;
            return this;
        }

        public Videos setIsAutoPlay(boolean is_auto_play) {
            // The boolean is boxed and never null, so after this call the flag is present even
            // when false; leaving it unset is the only way to keep it absent.
            this.is_auto_play = Optional.ofNullable(is_auto_play);
            return this;
        }

        @Required
        public Videos setItems(List<VideoItem> items) {
            this.items = items;
            return this;
        }

        public Videos(List<VideoItem> items, SearchHitLevel hit_level, int hits) {
            this.items = items;
            this.hit_level = hit_level;
            this.hits = hits;
        }


    }

    /**
     * Playback source details. Every field is optional and starts empty.
     */
    public static class VideoSource {

        private Optional<String> id = Optional.empty();
        private Optional<Integer> width_in_pixel = Optional.empty();
        private Optional<Integer> height_in_pixel = Optional.empty();
        private Optional<Boolean> authentication = Optional.empty();
        private Optional<String> token = Optional.empty();
        private Optional<String> md5 = Optional.empty();

        public Optional<Integer> getHeightInPixel() {
            return this.height_in_pixel;
        }

        public Optional<String> getId() {
            return this.id;
        }

        public Optional<String> getMd5() {
            return this.md5;
        }

        public Optional<String> getToken() {
            return this.token;
        }

        public Optional<Integer> getWidthInPixel() {
            return this.width_in_pixel;
        }

        public Optional<Boolean> isAuthentication() {
            return this.authentication;
        }

        public VideoSource() {
        }

        public VideoSource setAuthentication(boolean authentication) {
            // The primitive argument is boxed and never null, so the value is present after any
            // call, including false; no setter can return it to empty.
            this.authentication = Optional.ofNullable(authentication);
            return this;
        }

        public VideoSource setHeightInPixel(int height_in_pixel) {
            // The int is boxed and cannot be null, so zero is stored as a present value, not as
            // absent.
            this.height_in_pixel = Optional.ofNullable(height_in_pixel);
            return this;
        }

        public VideoSource setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        public VideoSource setMd5(String md5) {
            this.md5 = Optional.ofNullable(md5);
            return this;
        }

        public VideoSource setToken(String token) {
            this.token = Optional.ofNullable(token);
            return this;
        }

        public VideoSource setWidthInPixel(int width_in_pixel) {
            // The int is boxed and cannot be null, so zero is stored as a present value, not as
            // absent.
            this.width_in_pixel = Optional.ofNullable(width_in_pixel);
            return this;
        }


    }

    public static class VideoSnapshot {

        private Optional<Image> cover = Optional.empty();
        private Optional<Title> title = Optional.empty();
        private Optional<Image> pause_icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<VideoSource> source = Optional.empty();
        private Optional<Integer> duration_in_ms = Optional.empty();

        public Optional<Image> getCover() {
            return this.cover;
        }

        public Optional<Integer> getDurationInMs() {
            return this.duration_in_ms;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public Optional<Image> getPauseIcon() {
            return this.pause_icon;
        }

        public Optional<VideoSource> getSource() {
            return this.source;
        }

        public Optional<Title> getTitle() {
            return this.title;
        }

        public VideoSnapshot() {
        }

        public VideoSnapshot setCover(Image cover) {
            this.cover = Optional.ofNullable(cover);
            return this;
        }

        public VideoSnapshot setDurationInMs(int duration_in_ms) {
            // The int is boxed and cannot be null; a duration of 0 ms is kept as present, so
            // absent and zero stay distinct only if this setter is never called.
            this.duration_in_ms = Optional.ofNullable(duration_in_ms);
            return this;
        }

        public VideoSnapshot setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public VideoSnapshot setPauseIcon(Image pause_icon) {
            this.pause_icon = Optional.ofNullable(pause_icon);
            return this;
        }

        public VideoSnapshot setSource(VideoSource source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        public VideoSnapshot setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }


    }

    /**
     * One video entry. Name, id, length type and provider list are required. The no-arg
     * constructor leaves them null, so use the four-argument constructor or call each setter.
     */
    public static class VideoItem {
        @Required
        private String name;
        @Required
        private String id;
        private Optional<Image> horizontal_poster = Optional.empty();
        private Optional<Image> vertical_poster = Optional.empty();
        private Optional<VideoShowStatus> status = Optional.empty();
        @Required
        private VideoLengthType length_type;
        private Optional<String> description = Optional.empty();
        /**
         * Kept as free text; no date format is checked here.
         */
        private Optional<String> publish_date = Optional.empty();
        private Optional<Integer> publish_year = Optional.empty();
        private Optional<Float> rating = Optional.empty();
        private Optional<String> area = Optional.empty();
        private Optional<Integer> duration_in_min = Optional.empty();
        private Optional<String> category = Optional.empty();
        private Optional<Integer> latest_episode = Optional.empty();
        private Optional<Integer> episode_num = Optional.empty();
        /**
         * Kept by reference; the list may be empty.
         */
        @Required
        private List<Video.ThirdPartyContentProvider> cp;
        private Optional<List<VideoActor>> actors = Optional.empty();
        private Optional<LogData> log = Optional.empty();
        private Optional<Common.VideoMediaType> video_media_type = Optional.empty();
        private Optional<List<String>> tags = Optional.empty();

        public Optional<List<VideoActor>> getActors() {
            return this.actors;
        }

        public Optional<String> getArea() {
            return this.area;
        }

        public Optional<String> getCategory() {
            return this.category;
        }

        @Required
        public List<Video.ThirdPartyContentProvider> getCp() {
            return this.cp;
        }

        public Optional<String> getDescription() {
            return this.description;
        }

        public Optional<Integer> getDurationInMin() {
            return this.duration_in_min;
        }

        public Optional<Integer> getEpisodeNum() {
            return this.episode_num;
        }

        public Optional<Image> getHorizontalPoster() {
            return this.horizontal_poster;
        }

        @Required
        public String getId() {
            return this.id;
        }

        public Optional<Integer> getLatestEpisode() {
            return this.latest_episode;
        }

        @Required
        public VideoLengthType getLengthType() {
            return this.length_type;
        }

        public Optional<LogData> getLog() {
            return this.log;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public Optional<String> getPublishDate() {
            return this.publish_date;
        }

        public Optional<Integer> getPublishYear() {
            return this.publish_year;
        }

        public Optional<Float> getRating() {
            return this.rating;
        }

        public Optional<VideoShowStatus> getStatus() {
            return this.status;
        }

        public Optional<List<String>> getTags() {
            return this.tags;
        }

        public Optional<Image> getVerticalPoster() {
            return this.vertical_poster;
        }

        public Optional<Common.VideoMediaType> getVideoMediaType() {
            return this.video_media_type;
        }

        public VideoItem() {
        }

        public VideoItem setActors(List<VideoActor> actors) {
            this.actors = Optional.ofNullable(actors);
            return this;
        }

        public VideoItem setArea(String area) {
            this.area = Optional.ofNullable(area);
            return this;
        }

        public VideoItem setCategory(String category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        @Required
        public VideoItem setCp(List<Video.ThirdPartyContentProvider> cp) {
            this.cp = cp;
            return this;
        }

        public VideoItem setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public VideoItem setDurationInMin(int duration_in_min) {
            // The int is boxed and cannot be null, so zero is stored as a present value and there
            // is no way to clear it.
            this.duration_in_min = Optional.ofNullable(duration_in_min);
            return this;
        }

        public VideoItem setEpisodeNum(int episode_num) {
            // The int is boxed and cannot be null; callers that lack an episode count must skip
            // this call, not pass 0.
            this.episode_num = Optional.ofNullable(episode_num);
            return this;
        }

        public VideoItem setHorizontalPoster(Image horizontal_poster) {
            this.horizontal_poster = Optional.ofNullable(horizontal_poster);
            return this;
        }

        @Required
        public VideoItem setId(String id) {
            this.id = id;
            return this;
        }

        public VideoItem setLatestEpisode(int latest_episode) {
            // The int is boxed and cannot be null; a value of 0 is recorded as present.
            this.latest_episode = Optional.ofNullable(latest_episode);
            return this;
        }

        @Required
        public VideoItem setLengthType(VideoLengthType length_type) {
            this.length_type = length_type;
            return this;
        }

        public VideoItem setLog(LogData log) {
            this.log = Optional.ofNullable(log);
            return this;
        }

        @Required
        public VideoItem setName(String name) {
            this.name = name;
            return this;
        }

        public VideoItem setPublishDate(String publish_date) {
            this.publish_date = Optional.ofNullable(publish_date);
            return this;
        }

        public VideoItem setPublishYear(int publish_year) {
            // The int is boxed and cannot be null, so a year of 0 counts as present.
            this.publish_year = Optional.ofNullable(publish_year);
            return this;
        }

        public VideoItem setRating(float rating) {
            // The float is boxed and cannot be null; a rating of 0.0 is stored as present, and NaN
            // is kept as given.
            this.rating = Optional.ofNullable(rating);
            return this;
        }

        public VideoItem setStatus(VideoShowStatus status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        public VideoItem setTags(List<String> tags) {
            this.tags = Optional.ofNullable(tags);
            return this;
        }

        public VideoItem setVerticalPoster(Image vertical_poster) {
            this.vertical_poster = Optional.ofNullable(vertical_poster);
            return this;
        }

        public VideoItem setVideoMediaType(Common.VideoMediaType video_media_type) {
            this.video_media_type = Optional.ofNullable(video_media_type);
            return this;
        }

        public VideoItem(String name, String id, VideoLengthType length_type, List<Video.ThirdPartyContentProvider> cp) {
            this.name = name;
            this.id = id;
            this.length_type = length_type;
            this.cp = cp;
        }


    }

    /**
     * Video generation payload. Every field is optional and starts empty.
     */
    @NamespaceName(name = "VideoGeneration", namespace = "Template")
    public static class VideoGeneration implements InstructionPayload {

        private Optional<String> query = Optional.empty();
        private Optional<Boolean> again = Optional.empty();
        private Optional<List<Common.VideoCutMessage>> message_list = Optional.empty();
        private Optional<String> suc_hits = Optional.empty();
        private Optional<String> fail_hits = Optional.empty();
        private Optional<String> style = Optional.empty();
        private Optional<List<String>> music = Optional.empty();
        private Optional<String> desc = Optional.empty();

        public Optional<String> getDesc() {
            return this.desc;
        }

        public Optional<String> getFailHits() {
            return this.fail_hits;
        }

        public Optional<List<Common.VideoCutMessage>> getMessageList() {
            return this.message_list;
        }

        public Optional<List<String>> getMusic() {
            return this.music;
        }

        public Optional<String> getQuery() {
            return this.query;
        }

        public Optional<String> getStyle() {
            return this.style;
        }

        public Optional<String> getSucHits() {
            return this.suc_hits;
        }

        public Optional<Boolean> isAgain() {
            return this.again;
        }

        public VideoGeneration() {
        }

        public VideoGeneration setAgain(boolean again) {
            // The boolean is boxed and never null, so false is stored as present, not as absent.
            this.again = Optional.ofNullable(again);
            return this;
        }

        public VideoGeneration setDesc(String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }

        public VideoGeneration setFailHits(String fail_hits) {
            this.fail_hits = Optional.ofNullable(fail_hits);
            return this;
        }

        public VideoGeneration setMessageList(List<Common.VideoCutMessage> message_list) {
            this.message_list = Optional.ofNullable(message_list);
            return this;
        }

        public VideoGeneration setMusic(List<String> music) {
            this.music = Optional.ofNullable(music);
            return this;
        }

        public VideoGeneration setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public VideoGeneration setStyle(String style) {
            this.style = Optional.ofNullable(style);
            return this;
        }

        public VideoGeneration setSucHits(String suc_hits) {
            this.suc_hits = Optional.ofNullable(suc_hits);
            return this;
        }


    }

    /**
     * Actor entry; all three fields are required.
     */
    public static class VideoActor {

        @Required
        private String name;
        @Required
        private VideoActorRole role;
        @Required
        private Image avatar;

        /**
         * The parameter order is name, avatar, role, which differs from the field order. Since
         * avatar and role have different types, a swap fails to compile, not silently.
         */
        public VideoActor(String name, Image avatar, VideoActorRole role) {
            this.name = name;
            this.avatar = avatar;
            this.role = role;
        }

        @Required
        public Image getAvatar() {
            return this.avatar;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public VideoActorRole getRole() {
            return this.role;
        }

        @Required
        public VideoActor setAvatar(Image avatar) {
            this.avatar = avatar;
            return this;
        }

        @Required
        public VideoActor setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public VideoActor setRole(VideoActorRole role) {
            this.role = role;
            return this;
        }

        public VideoActor() {
        }


    }

    /**
     * Left and right lists of integer codes, stored by reference. No length or range is checked
     * here.
     */
    @NamespaceName(name = "VehicleDialEmoticons", namespace = "Template")
    public static class VehicleDialEmoticons implements InstructionPayload {

        @Required
        private List<Integer> left;
        @Required
        private List<Integer> right;

        public VehicleDialEmoticons(List<Integer> left, List<Integer> right) {
            this.left = left;
            this.right = right;
        }

        @Required
        public List<Integer> getLeft() {
            return this.left;
        }

        @Required
        public List<Integer> getRight() {
            return this.right;
        }

        @Required
        public VehicleDialEmoticons setLeft(List<Integer> left) {
            this.left = left;
            return this;
        }

        @Required
        public VehicleDialEmoticons setRight(List<Integer> right) {
            this.right = right;
            return this;
        }

        public VehicleDialEmoticons() {
        }


    }

    /**
     * One vehicle control outcome. Only type is required; the no-arg constructor leaves it null.
     */
    public static class VehicleControlResultItem {

        private Optional<String> operation_desc = Optional.empty();
        private Optional<String> result_desc = Optional.empty();
        private Optional<VehicleDeviceIcon> icon = Optional.empty();
        @Required
        private VehicleControlResultType type;

        public Optional<VehicleDeviceIcon> getIcon() {
            return this.icon;
        }

        public Optional<String> getOperationDesc() {
            return this.operation_desc;
        }

        public Optional<String> getResultDesc() {
            return this.result_desc;
        }

        @Required
        public VehicleControlResultType getType() {
            return this.type;
        }

        public VehicleControlResultItem() {
        }

        public VehicleControlResultItem setIcon(VehicleDeviceIcon icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public VehicleControlResultItem setOperationDesc(String operation_desc) {
            this.operation_desc = Optional.ofNullable(operation_desc);
            return this;
        }

        public VehicleControlResultItem setResultDesc(String result_desc) {
            this.result_desc = Optional.ofNullable(result_desc);
            return this;
        }

        @Required
        public VehicleControlResultItem setType(VehicleControlResultType type) {
            this.type = type;
            return this;
        }

        public VehicleControlResultItem(VehicleControlResultType type) {
            this.type = type;
        }


    }

    /**
     * Card of control outcomes; the list is stored by reference and may be empty.
     */
    @NamespaceName(name = "VehicleControlResultCard", namespace = "Template")
    public static class VehicleControlResultCard implements InstructionPayload {

        @Required
        private List<VehicleControlResultItem> items;

        public VehicleControlResultCard(List<VehicleControlResultItem> items) {
            this.items = items;
        }

        @Required
        public List<VehicleControlResultItem> getItems() {
            return this.items;
        }

        @Required
        public VehicleControlResultCard setItems(List<VehicleControlResultItem> items) {
            this.items = items;
            return this;
        }

        public VehicleControlResultCard() {
        }


    }
    /**
     * 翻译结果。
     */
    @NamespaceName(name = "Translation", namespace = "Template")
    public static class Translation implements InstructionPayload {

        private Optional<String> src_language = Optional.empty();
        private Optional<String> dest_language = Optional.empty();
        private Optional<TranslationType> type = Optional.empty();
        @Required
        private String src_text;
        @Required
        private String dest_text;
        private Optional<DictionaryTranslation> dictionary = Optional.empty();
        private Optional<MachineTranslation> machine = Optional.empty();

        public Optional<String> getDestLanguage() {
            return this.dest_language;
        }

        @Required
        public String getDestText() {
            return this.dest_text;
        }

        public Optional<DictionaryTranslation> getDictionary() {
            return this.dictionary;
        }

        public Optional<MachineTranslation> getMachine() {
            return this.machine;
        }

        public Optional<String> getSrcLanguage() {
            return this.src_language;
        }

        @Required
        public String getSrcText() {
            return this.src_text;
        }

        public Optional<TranslationType> getType() {
            return this.type;
        }

        public Translation() {
        }

        public Translation setDestLanguage(String dest_language) {
            this.dest_language = Optional.ofNullable(dest_language);
            return this;
        }

        @Required
        public Translation setDestText(String dest_text) {
            this.dest_text = dest_text;
            return this;
        }

        public Translation setDictionary(DictionaryTranslation dictionary) {
            this.dictionary = Optional.ofNullable(dictionary);
            return this;
        }

        public Translation setMachine(MachineTranslation machine) {
            this.machine = Optional.ofNullable(machine);
            return this;
        }

        public Translation setSrcLanguage(String src_language) {
            this.src_language = Optional.ofNullable(src_language);
            return this;
        }

        @Required
        public Translation setSrcText(String src_text) {
            this.src_text = src_text;
            return this;
        }

        public Translation setType(TranslationType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public Translation(String src_text, String dest_text) {
            this.src_text = src_text;
            this.dest_text = dest_text;
        }


    }
}
