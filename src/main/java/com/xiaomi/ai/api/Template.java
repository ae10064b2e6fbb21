package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import data.SoftData;
import logging.LogData;

public class Template {

    public static class Image {
        private Optional<ImageLauncher> launcher = Optional.empty();
        @Required
        private String description;
        @Required
        private List<ImageSource> sources;

        public Image() {}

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
        public Image setDescription(String description) {
            this.description = description;

            return this;
        }

        public Image setLauncher(ImageLauncher launcher) {
            // A null launcher empties the field rather than storing null.
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            // Stores the caller's list reference as given. Later changes to that list show through
            // getSources.
            this.sources = sources;

            return this;
        }

        /**
         * Leaves launcher empty. Both required fields come from the arguments, and null arguments
         * are stored as is.
         */
        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
        }
    }

    public static class AbstractItem {
        @Deprecated
        private Optional<String> entity = Optional.empty();
        @Required
        private String k;
        @Required
        private String v;

        public AbstractItem() {}

        @Deprecated
        public Optional<String> getEntity() {
            return entity;
        }

        @Required
        public String getK() {
            return k;
        }

        @Required
        public String getV() {
            return v;
        }

        @Deprecated
        public AbstractItem setEntity(String entity) {
            // A null entity empties the field rather than storing null.
            this.entity = Optional.ofNullable(entity);
            return this;
        }

        @Required
        public AbstractItem setK(String k) {
            this.k = k;

            return this;
        }

        @Required
        public AbstractItem setV(String v) {
            this.v = v;

            return this;
        }

        /**
         * Leaves the deprecated entity field empty.
         */
        public AbstractItem(String k, String v) {
            this.k = k;
            this.v = v;
        }
    }

    @NamespaceName(name = "WeatherV2", namespace = "Template")
    public static class WeatherV2 implements InstructionPayload {
        @Required
        private Title location;
        @Required
        private List<FullScreenTemplate.WeatherFragmentData> weather;
        @Required
        private Image skill_icon;
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Boolean> daylight = Optional.empty();

        public WeatherV2() {}

        /**
         * Fills only the three required fields. launcher, background, display and daylight stay
         * empty.
         */
        public WeatherV2(Title location, List<FullScreenTemplate.WeatherFragmentData> weather, Image skill_icon) {
            this.location = location;
            this.weather = weather;
            this.skill_icon = skill_icon;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Title getLocation() {
            return location;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public List<FullScreenTemplate.WeatherFragmentData> getWeather() {
            return weather;
        }

        /**
         * Empty until setDaylight is called. After that it always holds a value, because that
         * setter takes a primitive.
         */
        public Optional<Boolean> isDaylight() {
            return daylight;
        }

        @Required
        public WeatherV2 setLocation(Title location) {
            this.location = location;

            return this;
        }

        @Required
        public WeatherV2 setWeather(List<FullScreenTemplate.WeatherFragmentData> weather) {
            this.weather = weather;

            return this;
        }

        @Required
        public WeatherV2 setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;

            return this;
        }

        public WeatherV2 setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public WeatherV2 setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public WeatherV2 setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The parameter is a primitive boolean, so it is autoboxed and can never be null. Any call
         * therefore leaves daylight present: setDaylight(false) stores Optional.of(false). Once
         * set, this setter cannot return the field to empty.
         */
        public WeatherV2 setDaylight(boolean daylight) {
            this.daylight = Optional.ofNullable(daylight);

            return this;
        }
    }

    /**
     * All three codes are optional. A value that was never set reads as empty, never as null.
     */
    public static class WeatherCode {
        private Optional<String> current = Optional.empty();
        private Optional<String> from = Optional.empty();
        private Optional<String> to = Optional.empty();

        public Optional<String> getCurrent() {
            return current;
        }

        public Optional<String> getFrom() {
            return from;
        }

        public Optional<String> getTo() {
            return to;
        }

        public WeatherCode setCurrent(String current) {
            this.current = Optional.ofNullable(current);

            return this;
        }

        public WeatherCode setFrom(String from) {
            this.from = Optional.ofNullable(from);

            return this;
        }

        public WeatherCode setTo(String to) {
            this.to = Optional.ofNullable(to);

            return this;
        }
    }

    public static class CustomBackground {
        @Required
        private boolean dark_mode;
        private Optional<BackgroundColor> background_color = Optional.empty();

        public CustomBackground() {}

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public boolean isDarkMode() {
            return dark_mode;
        }

        public CustomBackground setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }

        @Required
        public CustomBackground setDarkMode(boolean dark_mode) {
            this.dark_mode = dark_mode;

            return this;
        }

        /**
         * Leaves background_color empty.
         */
        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
        }
    }

    /**
     * FullScreen has no required fields and no argument constructor, so a new instance has every
     * field empty.
     */
    public static class FullScreen {
        private Optional<Launcher> action = Optional.empty();
        private Optional<String> task = Optional.empty();
        private Optional<List<ListsItem>> more_items = Optional.empty();
        private Optional<Boolean> background_play = Optional.empty();

        public Optional<Launcher> getAction() {
            return action;
        }

        public Optional<List<ListsItem>> getMoreItems() {
            return more_items;
        }

        public Optional<String> getTask() {
            return task;
        }

        public Optional<Boolean> isBackgroundPlay() {
            return background_play;
        }

        public FullScreen setAction(Launcher action) {
            this.action = Optional.ofNullable(action);

            return this;
        }

        public FullScreen setTask(String task) {
            this.task = Optional.ofNullable(task);

            return this;
        }

        public FullScreen setMoreItems(List<ListsItem> moreItems) {
            this.more_items = Optional.ofNullable(moreItems);

            return this;
        }

        /**
         * The argument is a primitive, so after any call background_play holds a value, including
         * false. This setter cannot return the field to empty.
         */
        public FullScreen setBackgroundPlay(boolean backgroundPlay) {
            this.background_play = Optional.ofNullable(backgroundPlay);

            return this;
        }
    }

    public static class Title {
        @Required
        private String main_title;
        @Required
        private String sub_title;
        private Optional<Launcher> launcher = Optional.empty();

        public Title() {}

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getMainTitle() {
            return main_title;
        }

        @Required
        public String getSubTitle() {
            return sub_title;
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

        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * Leaves launcher empty.
         */
        public Title(String mainTitle, String subTitle) {
            this.main_title = mainTitle;
            this.sub_title = subTitle;
        }
    }

    public static class WeatherItem {
        @Required
        private String date;
        @Required
        private String location;
        private Optional<String> current_temperature = Optional.empty();
        private Optional<String> high_temperature = Optional.empty();
        private Optional<String> low_temperature = Optional.empty();
        private Optional<Image> icon = Optional.empty();
        private Optional<WeatherCode> weather_code = Optional.empty();
        private Optional<WeatherWind> wind = Optional.empty();
        private Optional<String> aqi = Optional.empty();
        private Optional<Boolean> is_daylight = Optional.empty();

        public WeatherItem() {}

        /**
         * Sets only date and location. All the temperature, icon, wind and aqi fields stay empty.
         */
        public WeatherItem(String date, String location) {
            this.date = date;
            this.location = location;
        }

        public Optional<String> getAqi() {
            return aqi;
        }

        public Optional<String> getCurrentTemperature() {
            return current_temperature;
        }

        @Required
        public String getDate() {
            return date;
        }

        public Optional<String> getHighTemperature() {
            return high_temperature;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getLocation() {
            return location;
        }

        public Optional<String> getLowTemperature() {
            return low_temperature;
        }

        public Optional<WeatherCode> getWeatherCode() {
            return weather_code;
        }

        public Optional<WeatherWind> getWind() {
            return wind;
        }

        public Optional<Boolean> isDaylight() {
            return is_daylight;
        }

        @Required
        public WeatherItem setDate(String date) {
            this.date = date;

            return this;
        }

        @Required
        public WeatherItem setLocation(String location) {
            this.location = location;

            return this;
        }

        public WeatherItem setCurrentTemperature(String currentTemperature) {
            this.current_temperature = Optional.ofNullable(currentTemperature);

            return this;
        }

        public WeatherItem setHighTemperature(String highTemperature) {
            this.high_temperature = Optional.ofNullable(highTemperature);

            return this;
        }

        public WeatherItem setLowTemperature(String lowTemperature) {
            this.low_temperature = Optional.ofNullable(lowTemperature);

            return this;
        }

        public WeatherItem setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);

            return this;
        }

        public WeatherItem setWeatherCode(WeatherCode weatherCode) {
            this.weather_code = Optional.ofNullable(weatherCode);

            return this;
        }

        public WeatherItem setWind(WeatherWind wind) {
            this.wind = Optional.ofNullable(wind);

            return this;
        }

        public WeatherItem setAqi(String aqi) {
            this.aqi = Optional.ofNullable(aqi);

            return this;
        }

        /**
         * The argument is a primitive and is never null, so the Optional is always filled after
         * this call. "Absent" and "false" are told apart only when this setter was never called.
         */
        public WeatherItem setIsDaylight(boolean isDaylight) {
            this.is_daylight = Optional.ofNullable(isDaylight);

            return this;
        }
    }

    /**
     * category is the only required field. text, sid and mentions stay empty unless they are set.
     */
    @NamespaceName(name = "WikiEvent", namespace = "Template")
    public static class WikiEvent implements EventPayload {
        @Required
        private WikiEventType category;
        private Optional<String> text = Optional.empty();
        private Optional<String> sid = Optional.empty();
        private Optional<String> mentions = Optional.empty();

        public WikiEvent() {}

        /**
         * Leaves text, sid and mentions empty.
         */
        public WikiEvent(WikiEventType category) {
            this.category = category;
        }

        @Required
        public WikiEventType getCategory() {
            return category;
        }

        public Optional<String> getMentions() {
            return mentions;
        }

        public Optional<String> getSid() {
            return sid;
        }

        public Optional<String> getText() {
            return text;
        }

        @Required
        public WikiEvent setCategory(WikiEventType category) {
            this.category = category;

            return this;
        }

        public WikiEvent setText(String text) {
            this.text = Optional.ofNullable(text);

            return this;
        }

        public WikiEvent setSid(String sid) {
            this.sid = Optional.ofNullable(sid);

            return this;
        }

        public WikiEvent setMentions(String mentions) {
            this.mentions = Optional.ofNullable(mentions);

            return this;
        }
    }

    public enum WikiEventType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        POLYSEMY(0),
        ENTITY(1)
        ;

        private WikiEventType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Assigned once in the constructor and never changed afterwards.
         */
        private int id;
    }

    /**
     * Only title, text and skill_icon are required. The other thirteen fields start empty and can
     * each be cleared again by passing null to their setter.
     */
    public static class WikiDetail {
        @Required
        private Title title;
        @Required
        private String text;
        @Required
        private Image skill_icon;
        private Optional<List<AbstractItem>> abstracts = Optional.empty();
        private Optional<ClickAlbum> images = Optional.empty();
        private Optional<String> entity_id = Optional.empty();
        private Optional<EmbeddedList> relationShip = Optional.empty();
        private Optional<EmbeddedList> news = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Title> polysemy = Optional.empty();
        private Optional<WikiMoreDetail> more_detail = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<GeneralDisplayType> type = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<String> loadmore_token = Optional.empty();
        private Optional<VideoSnapshot> videoSnapshot = Optional.empty();

        public WikiDetail() {}

        public Optional<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<String> getEntityId() {
            return entity_id;
        }

        public Optional<ClickAlbum> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getLoadmoreToken() {
            return loadmore_token;
        }

        public Optional<WikiMoreDetail> getMoreDetail() {
            return more_detail;
        }

        public Optional<EmbeddedList> getNews() {
            return news;
        }

        public Optional<Title> getPolysemy() {
            return polysemy;
        }

        public Optional<EmbeddedList> getRelationShip() {
            return relationShip;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Optional<GeneralDisplayType> getType() {
            return type;
        }

        public Optional<VideoSnapshot> getVideoSnapshot() {
            return videoSnapshot;
        }

        @Required
        public WikiDetail setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public WikiDetail setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public WikiDetail setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public WikiDetail setAbstracts(List<AbstractItem> abstracts) {
            // Stores the list reference as given. A null argument empties the field.
            this.abstracts = Optional.ofNullable(abstracts);
            return this;
        }

        public WikiDetail setImages(ClickAlbum images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public WikiDetail setEntityId(String entity_id) {
            this.entity_id = Optional.ofNullable(entity_id);
            return this;
        }

        public WikiDetail setRelationShip(EmbeddedList relationShip) {
            this.relationShip = Optional.ofNullable(relationShip);
            return this;
        }

        public WikiDetail setNews(EmbeddedList news) {
            this.news = Optional.ofNullable(news);
            return this;
        }

        public WikiDetail setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public WikiDetail setPolysemy(Title polysemy) {
            this.polysemy = Optional.ofNullable(polysemy);
            return this;
        }

        public WikiDetail setMoreDetail(WikiMoreDetail more_detail) {
            this.more_detail = Optional.ofNullable(more_detail);
            return this;
        }

        public WikiDetail setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public WikiDetail setType(GeneralDisplayType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public WikiDetail setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public WikiDetail setLoadmoreToken(String loadmore_token) {
            this.loadmore_token = Optional.ofNullable(loadmore_token);
            return this;
        }

        public WikiDetail setVideoSnapshot(VideoSnapshot videoSnapshot) {
            this.videoSnapshot = Optional.ofNullable(videoSnapshot);
            return this;
        }

        /**
         * Fills the three required fields and leaves every optional field empty.
         */
        public WikiDetail(Title title, String text, Image skill_icon) {
            this.title = title;
            this.text = text;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * base is the required entry. items and launcher are optional extras that start empty.
     */
    public static class WikiMoreDetail {
        public WikiMoreDetail() {}

        @Required
        public WikiMoreItem getBase() {
            return base;
        }

        public Optional<List<WikiMoreItem>> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public WikiMoreDetail setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public WikiMoreDetail setBase(WikiMoreItem base) {
            this.base = base;
            return this;
        }

        public WikiMoreDetail setItems(List<WikiMoreItem> items) {
            // Stores the list reference as given. A null argument empties the field.
            this.items = Optional.ofNullable(items);
            return this;
        }

        /**
         * Leaves items and launcher empty.
         */
        public WikiMoreDetail(WikiMoreItem base) {
            this.base = base;
        }

        @Required
        private WikiMoreItem base;
        private Optional<List<WikiMoreItem>> items = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
    }

    public static class WikiMoreItem {
        public WikiMoreItem() {}

        @Required
        public String getDesc() {
            return desc;
        }

        public Optional<String> getMentions() {
            return mentions;
        }

        public Optional<String> getSid() {
            return sid;
        }

        public WikiMoreItem setMentions(String mentions) {
            this.mentions = Optional.ofNullable(mentions);
            return this;
        }

        @Required
        public WikiMoreItem setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public WikiMoreItem setSid(String sid) {
            this.sid = Optional.ofNullable(sid);
            return this;
        }

        /**
         * Leaves mentions and sid empty.
         */
        public WikiMoreItem(String desc) {
            this.desc = desc;
        }

        @Required
        private String desc;
        private Optional<String> mentions = Optional.empty();
        private Optional<String> sid = Optional.empty();
    }

    /**
     * text is a required list and is stored by reference. url starts empty.
     */
    public static class Pronunciation {
        @Required
        private List<String> text;
        private Optional<String> url = Optional.empty();

        public Pronunciation() {}

        @Required
        public List<String> getText() {
            return text;
        }

        public Optional<String> getUrl() {
            return url;
        }

        @Required
        public Pronunciation setText(List<String> text) {
            this.text = text;

            return this;
        }

        public Pronunciation setUrl(String url) {
            this.url = Optional.ofNullable(url);

            return this;
        }

        /**
         * Leaves url empty.
         */
        public Pronunciation(List<String> text) {
            this.text = text;
        }
    }

    /**
     * text and pronunciation are required lists that are stored by reference. image and property
     * start empty.
     */
    public static class Words {
        @Required
        private List<String> text;
        @Required
        private List<Pronunciation> pronunciation;
        private Optional<List<Image>> image = Optional.empty();
        private Optional<List<AbstractItem>> property = Optional.empty();

        public Words() {}

        public Optional<List<Image>> getImage() {
            return image;
        }

        @Required
        public List<Pronunciation> getPronunciation() {
            return pronunciation;
        }

        public Optional<List<AbstractItem>> getProperty() {
            return property;
        }

        @Required
        public List<String> getText() {
            return text;
        }

        @Required
        public Words setText(List<String> text) {
            this.text = text;

            return this;
        }

        @Required
        public Words setPronunciation(List<Pronunciation> pronunciation) {
            this.pronunciation = pronunciation;

            return this;
        }

        public Words setImage(List<Image> image) {
            this.image = Optional.ofNullable(image);

            return this;
        }

        public Words setProperty(List<AbstractItem> property) {
            this.property = Optional.ofNullable(property);

            return this;
        }

        /**
         * Leaves image and property empty.
         */
        public Words(List<String> text, List<Pronunciation> pronunciation) {
            this.text = text;
            this.pronunciation = pronunciation;
        }
    }

    /**
     * All three of words, full_screen and skill_icon are required. Only display is optional.
     */
    @NamespaceName(name = "WordsInfo", namespace = "Template")
    public static class WordsInfo implements InstructionPayload {
        @Required
        private Words words;
        @Required
        private FullScreen full_screen;
        @Required
        private Image skill_icon;
        private Optional<DisplayCommon> display = Optional.empty();

        public WordsInfo() {}

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public FullScreen getFullScreen() {
            return full_screen;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public Words getWords() {
            return words;
        }

        @Required
        public WordsInfo setWords(Words words) {
            this.words = words;

            return this;
        }

        @Required
        public WordsInfo setFullScreen(FullScreen full_screen) {
            this.full_screen = full_screen;

            return this;
        }

        @Required
        public WordsInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;

            return this;
        }

        public WordsInfo setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);

            return this;
        }

        /**
         * Leaves display empty.
         */
        public WordsInfo(Words words, FullScreen full_screen, Image skill_icon) {
            this.words = words;
            this.full_screen = full_screen;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * text is the only required part. current, from and to are optional strings that start empty.
     */
    public static class WeatherWindSpeed {
        @Required
        private String text;
        private Optional<String> current = Optional.empty();
        private Optional<String> from = Optional.empty();
        private Optional<String> to = Optional.empty();

        public WeatherWindSpeed() {}

        public Optional<String> getCurrent() {
            return current;
        }

        public Optional<String> getFrom() {
            return from;
        }

        @Required
        public String getText() {
            return text;
        }

        public Optional<String> getTo() {
            return to;
        }

        @Required
        public WeatherWindSpeed setText(String text) {
            this.text = text;

            return this;
        }

        public WeatherWindSpeed setCurrent(String current) {
            this.current = Optional.ofNullable(current);

            return this;
        }

        public WeatherWindSpeed setFrom(String from) {
            this.from = Optional.ofNullable(from);

            return this;
        }

        public WeatherWindSpeed setTo(String to) {
            this.to = Optional.ofNullable(to);

            return this;
        }

        /**
         * Leaves current, from and to empty.
         */
        public WeatherWindSpeed(String text) {
            this.text = text;
        }
    }

    /**
     * Has the same shape as WeatherWindSpeed: a required text plus optional current, from and to.
     */
    public static class WeatherWindDirection {
        @Required
        private String text;
        private Optional<String> current = Optional.empty();
        private Optional<String> from = Optional.empty();
        private Optional<String> to = Optional.empty();

        public WeatherWindDirection() {}

        public Optional<String> getCurrent() {
            return current;
        }

        public Optional<String> getFrom() {
            return from;
        }

        @Required
        public String getText() {
            return text;
        }

        public Optional<String> getTo() {
            return to;
        }

        @Required
        public WeatherWindDirection setText(String text) {
            this.text = text;

            return this;
        }

        public WeatherWindDirection setCurrent(String current) {
            this.current = Optional.ofNullable(current);

            return this;
        }

        public WeatherWindDirection setFrom(String from) {
            this.from = Optional.ofNullable(from);

            return this;
        }

        public WeatherWindDirection setTo(String to) {
            this.to = Optional.ofNullable(to);

            return this;
        }

        /**
         * Leaves current, from and to empty.
         */
        public WeatherWindDirection(String text) {
            this.text = text;
        }
    }

    /**
     * Both parts are optional, so a new instance has neither direction nor speed.
     */
    public static class WeatherWind {
        private Optional<WeatherWindDirection> direction = Optional.empty();
        private Optional<WeatherWindSpeed> speed = Optional.empty();

        public Optional<WeatherWindDirection> getDirection() {
            return direction;
        }

        public Optional<WeatherWindSpeed> getSpeed() {
            return speed;
        }

        public WeatherWind setDirection(WeatherWindDirection direction) {
            this.direction = Optional.ofNullable(direction);

            return this;
        }

        public WeatherWind setSpeed(WeatherWindSpeed speed) {
            this.speed = Optional.ofNullable(speed);

            return this;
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

public static class ClickableText {
    @Required
    private String highlight_text;
    /**
     * The single intent and intent_list are stored independently. Setting one neither fills nor
     * clears the other, so a reader may see either, both or neither present.
     */
    @Deprecated
    private Optional<AndroidIntent> intent = Optional.empty();
    private Optional<List<AndroidIntent>> intent_list = Optional.empty();
    public ClickableText() {
    }
    @Required
    public String getHighlightText() {
        return this.highlight_text;
    }
    @Deprecated
    public Optional<AndroidIntent> getIntent() {
        return this.intent;
    }
    public Optional<List<AndroidIntent>> getIntentList() {
        return this.intent_list;
    }
    @Required
    public ClickableText setHighlightText(String highlight_text) {
        this.highlight_text = highlight_text;
        return this;
    }
    /**
     * Passing null stores an empty Optional and clears a previously set intent.
     */
    @Deprecated
    public ClickableText setIntent(AndroidIntent intent) {
        this.intent = Optional.ofNullable(intent);
        return this;
    }
    /**
     * The list is stored by reference and not copied, so later changes to the caller's list show
     * through this object. A null argument leaves the field empty.
     */
    public ClickableText setIntentList(List<AndroidIntent> intent_list) {
        this.intent_list = Optional.ofNullable(intent_list);
        return this;
    }
    public ClickableText(String highlight_text) {
        this.highlight_text = highlight_text;
    }
}

/**
 * The name and namespace pair identifies this payload as the TouchBar instruction in the Template
 * namespace. The other payload classes follow the same pattern with their own names.
 */
@NamespaceName(name = "TouchBar", namespace = "Template")
public static class TouchBar implements InstructionPayload {
    @Required
    private Title title;
    @Required
    private Button button;
    private Optional<Image> skill_icon = Optional.empty();
    public TouchBar() {
    }
    @Required
    public Button getButton() {
        return this.button;
    }
    public Optional<Image> getSkillIcon() {
        return this.skill_icon;
    }
    @Required
    public Title getTitle() {
        return this.title;
    }
    @Required
    public TouchBar setButton(Button button) {
        this.button = button;
        return this;
    }
    public TouchBar setSkillIcon(Image skill_icon) {
        this.skill_icon = Optional.ofNullable(skill_icon);
        return this;
    }
    @Required
    public TouchBar setTitle(Title title) {
        this.title = title;
        return this;
    }
    /**
     * title and button are the two required parts. skill_icon remains empty unless set separately.
     */
    public TouchBar(Title title, Button button) {
        this.title = title;
        this.button = button;
    }
}

/**
 * The only field is required, so an instance from the no-arg constructor has a null markdown_text
 * until setMarkdownText is called.
 */
@NamespaceName(name = "ToastStream", namespace = "Template")
public static class ToastStream implements InstructionPayload {
    @Required
    private String markdown_text;
    public ToastStream(String markdown_text) {
        this.markdown_text = markdown_text;
    }
    @Required
    public String getMarkdownText() {
        return this.markdown_text;
    }
    @Required
    public ToastStream setMarkdownText(String markdown_text) {
        this.markdown_text = markdown_text;
        return this;
    }
    public ToastStream() {
    }
}

/**
 * Only text is required. Every other field is an Optional that starts empty, and the boolean ones
 * become present as soon as their setter is called.
 */
@NamespaceName(name = "Toast", namespace = "Template")
public static class Toast implements InstructionPayload {
    @Required
    private String text;
    /**
     * query being empty means no query was set. It is distinct from a present empty string.
     */
    private Optional<String> query = Optional.empty();
    private Optional<Boolean> training = Optional.empty();
    private Optional<Image> image = Optional.empty();
    private Optional<CustomBackground> background = Optional.empty();
    private Optional<DisplayCommon> display = Optional.empty();
    private Optional<ToastPosition> position = Optional.empty();
    private Optional<EmojiConfig> emoji = Optional.empty();
    private Optional<AnimationConfig> animation = Optional.empty();

    private Optional<Boolean> show_audio = Optional.empty();
    private Optional<ClickableText> clickable_text = Optional.empty();
    private Optional<Boolean> not_display_in_float = Optional.empty();
    private Optional<Boolean> not_display_in_full = Optional.empty();

    private Optional<Image> logo = Optional.empty();
    public Toast() {
    }
    public Optional<AnimationConfig> getAnimation() {
        return this.animation;
    }
    public Optional<CustomBackground> getBackground() {
        return this.background;
    }
    public Optional<ClickableText> getClickableText() {
        return this.clickable_text;
    }
    public Optional<DisplayCommon> getDisplay() {
        return this.display;
    }
    public Optional<EmojiConfig> getEmoji() {
        return this.emoji;
    }
    public Optional<Image> getImage() {
        return this.image;
    }
    public Optional<Image> getLogo() {
        return this.logo;
    }
    public Optional<ToastPosition> getPosition() {
        return this.position;
    }
    public Optional<String> getQuery() {
        return this.query;
    }
    @Required
    public String getText() {
        return this.text;
    }
    public Optional<Boolean> isNotDisplayInFloat() {
        return this.not_display_in_float;
    }
    public Optional<Boolean> isNotDisplayInFull() {
        return this.not_display_in_full;
    }
    public Optional<Boolean> isShowAudio() {
        return this.show_audio;
    }
    public Optional<Boolean> isTraining() {
        return this.training;
    }
    public Toast setAnimation(AnimationConfig animation) {
        this.animation = Optional.ofNullable(animation);
        return this;
    }
    public Toast setBackground(CustomBackground background) {
        this.background = Optional.ofNullable(background);
        return this;
    }
    public Toast setClickableText(ClickableText clickable_text) {
        this.clickable_text = Optional.ofNullable(clickable_text);
        return this;
    }
    public Toast setDisplay(DisplayCommon display) {
        this.display = Optional.ofNullable(display);
        return this;
    }
    public Toast setEmoji(EmojiConfig emoji) {
        this.emoji = Optional.ofNullable(emoji);
        return this;
    }
    public Toast setImage(Image image) {
        this.image = Optional.ofNullable(image);
        return this;
    }
    public Toast setLogo(Image logo) {
        this.logo = Optional.ofNullable(logo);
        return this;
    }
    /**
     * The boolean is autoboxed before Optional.ofNullable, so the result is never empty. Once set,
     * this flag cannot be cleared back to empty through this setter; only the field default gives
     * empty.
     */
    public Toast setNotDisplayInFloat(boolean not_display_in_float) {
        this.not_display_in_float = Optional.ofNullable(not_display_in_float);
        return this;
    }
    /**
     * Same as setNotDisplayInFloat: a primitive argument always produces a present Optional, so
     * there is no way to unset it here.
     */
    public Toast setNotDisplayInFull(boolean not_display_in_full) {
        this.not_display_in_full = Optional.ofNullable(not_display_in_full);
        return this;
    }
    public Toast setPosition(ToastPosition position) {
        this.position = Optional.ofNullable(position);
        return this;
    }
    public Toast setQuery(String query) {
        this.query = Optional.ofNullable(query);
        return this;
    }
    /**
     * The primitive parameter means show_audio is always present after this call, holding true or
     * false.
     */
    public Toast setShowAudio(boolean bool) {
        this.show_audio = Optional.ofNullable(bool);
        return this;
    }
    @Required
    public Toast setText(String text) {
        this.text = text;
        return this;
    }
    /**
     * Autoboxing makes the stored Optional always present, so calling this with false still
     * records an explicit false and not an absent value.
     */
    public Toast setTraining(boolean training) {
        this.training = Optional.ofNullable(training);
        return this;
    }
    /**
     * Sets only the required text. All optional parts stay empty.
     */
    public Toast(String text) {
        this.text = text;
    }
}

/**
 * When Jackson reads a position name this enum does not define, UNKNOWN is used in place of
 * failing, provided the mapper enables reading unknown enum values as the default. Its id of -1
 * keeps it apart from the real positions, which start at 0.
 */
public enum ToastPosition {
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    TOP(0);

    private int id;

    private ToastPosition(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
}

public static class ToDoContent {
    @Required
    private String todo;
    @Required
    private String time;
    public ToDoContent(String todo, String time) {
        this.todo = todo;
        this.time = time;
    }
    @Required
    public String getTime() {
        return this.time;
    }
    @Required
    public String getTodo() {
        return this.todo;
    }
    @Required
    public ToDoContent setTime(String time) {
        this.time = time;
        return this;
    }
    @Required
    public ToDoContent setTodo(String todo) {
        this.todo = todo;
        return this;
    }
    public ToDoContent() {
    }
}

/**
 * content and skill_icon are required and not Optional, unlike Table's optional title or
 * TouchBar's optional skill_icon.
 */
@NamespaceName(name = "ToDo", namespace = "Template")
public static class ToDo implements InstructionPayload {
    @Required
    private ToDoContent content;
    @Required
    private Image skill_icon;
    private Optional<Launcher> launcher = Optional.empty();
    public ToDo() {
    }
    @Required
    public ToDoContent getContent() {
        return this.content;
    }
    public Optional<Launcher> getLauncher() {
        return this.launcher;
    }
    @Required
    public Image getSkillIcon() {
        return this.skill_icon;
    }
    @Required
    public ToDo setContent(ToDoContent content) {
        this.content = content;
        return this;
    }
    public ToDo setLauncher(Launcher launcher) {
        this.launcher = Optional.ofNullable(launcher);
        return this;
    }
    @Required
    public ToDo setSkillIcon(Image skill_icon) {
        this.skill_icon = skill_icon;
        return this;
    }
    public ToDo(ToDoContent content, Image skill_icon) {
        this.content = content;
        this.skill_icon = skill_icon;
    }
}

/**
 * type is the only required field. The date, time, lunar and related strings are each
 * independently optional, and nothing here ties which ones are present to the chosen type.
 */
@NamespaceName(name = "Time", namespace = "Template")
public static class Time implements InstructionPayload {
    @Required
    private TimeType type;
    private Optional<String> date = Optional.empty();
    private Optional<String> festival = Optional.empty();
    private Optional<String> week = Optional.empty();
    private Optional<String> lunar = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    private Optional<String> time = Optional.empty();
    private Optional<String> period = Optional.empty();
    private Optional<Image> icon = Optional.empty();
    private Optional<String> location = Optional.empty();
    private Optional<Image> skill_icon = Optional.empty();
    private Optional<String> three_level_intent_name = Optional.empty();
    private Optional<Nlp.TimeIntention> time_intention = Optional.empty();
    public Time() {
    }
    public Optional<String> getDate() {
        return this.date;
    }
    public Optional<String> getFestival() {
        return this.festival;
    }
    public Optional<Image> getIcon() {
        return this.icon;
    }
    public Optional<Launcher> getLauncher() {
        return this.launcher;
    }
    public Optional<String> getLocation() {
        return this.location;
    }
    public Optional<String> getLunar() {
        return this.lunar;
    }
    public Optional<String> getPeriod() {
        return this.period;
    }
    public Optional<Image> getSkillIcon() {
        return this.skill_icon;
    }
    public Optional<String> getThreeLevelIntentName() {
        return this.three_level_intent_name;
    }
    public Optional<String> getTime() {
        return this.time;
    }
    public Optional<Nlp.TimeIntention> getTimeIntention() {
        return this.time_intention;
    }
    @Required
    public TimeType getType() {
        return this.type;
    }
    public Optional<String> getWeek() {
        return this.week;
    }
    public Time setDate(String date) {
        this.date = Optional.ofNullable(date);
        return this;
    }
    public Time setFestival(String festival) {
        this.festival = Optional.ofNullable(festival);
        return this;
    }
    public Time setIcon(Image icon) {
        this.icon = Optional.ofNullable(icon);
        return this;
    }
    public Time setLauncher(Launcher launcher) {
        this.launcher = Optional.ofNullable(launcher);
        return this;
    }
    public Time setLocation(String location) {
        this.location = Optional.ofNullable(location);
        return this;
    }
    public Time setLunar(String lunar) {
        this.lunar = Optional.ofNullable(lunar);
        return this;
    }
    public Time setPeriod(String period) {
        this.period = Optional.ofNullable(period);
        return this;
    }
    public Time setSkillIcon(Image skill_icon) {
        this.skill_icon = Optional.ofNullable(skill_icon);
        return this;
    }
    /**
     * Null clears the intent name, the same as the other optional setters.
     */
    public Time setThreeLevelIntentName(String name) {
        this.three_level_intent_name = Optional.ofNullable(name);
        return this;
    }
    public Time setTime(String time) {
        this.time = Optional.ofNullable(time);
        return this;
    }
    public Time setTimeIntention(Nlp.TimeIntention time_intention) {
        this.time_intention = Optional.ofNullable(time_intention);
        return this;
    }
    @Required
    public Time setType(TimeType type) {
        this.type = type;
        return this;
    }
    public Time setWeek(String week) {
        this.week = Optional.ofNullable(week);
        return this;
    }
    /**
     * Sets only type. Every optional part starts empty.
     */
    public Time(TimeType type) {
        this.type = type;
    }
}

/**
 * UNKNOWN (-1) is the Jackson fallback for unrecognised type names. DATE and TIME carry ids 0 and
 * 1, so new entries should keep the existing ids stable.
 */
public enum TimeType {
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    DATE(0),
    TIME(1);

    private int id;

    private TimeType(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
}

public static class TableTitle {
    @Required
    private Title text;
    private Optional<Image> image = Optional.empty();

    public TableTitle() {
    }

    public Optional<Image> getImage() {
        return this.image;
    }

    @Required
    public Title getText() {
        return this.text;
    }

    public TableTitle setImage(Image image) {
        this.image = Optional.ofNullable(image);
        return this;
    }

    @Required
    public TableTitle setText(Title text) {
        this.text = text;
        return this;
    }

    public TableTitle(Title text) {
        this.text = text;
    }
}

public static class TableHeader {
    @Required
    private String text;
    private Optional<TableAttribute> attributes = Optional.empty();

    public TableHeader() {
    }

    public Optional<TableAttribute> getAttributes() {
        return this.attributes;
    }

    @Required
    public String getText() {
        return this.text;
    }

    public TableHeader setAttributes(TableAttribute attributes) {
        this.attributes = Optional.ofNullable(attributes);
        return this;
    }

    @Required
    public TableHeader setText(String text) {
        this.text = text;
        return this;
    }

    public TableHeader(String text) {
        this.text = text;
    }
}

/**
 * Has no explicit constructor. The default one leaves align empty.
 */
public static class TableAttribute {

    private Optional<Align> align = Optional.empty();

    public Optional<Align> getAlign() {
        return this.align;
    }

    public TableAttribute setAlign(Align align) {
        this.align = Optional.ofNullable(align);
        return this;
    }
}

public static class TableCell {
    @Required
    private String text;
    private Optional<Image> image = Optional.empty();
    public TableCell() {
    }
    public Optional<Image> getImage() {
        return this.image;
    }
    @Required
    public String getText() {
        return this.text;
    }
    public TableCell setImage(Image image) {
        this.image = Optional.ofNullable(image);
        return this;
    }
    @Required
    public TableCell setText(String text) {
        this.text = text;
        return this;
    }
    public TableCell(String text) {
        this.text = text;
    }
}

/**
 * data holds rows of cells, a list of lists. Nothing here checks that each row has as many cells
 * as there are headers.
 */
public static class TableData {
    @Required
    private List<TableHeader> headers;
    @Required
    private List<List<TableCell>> data;
    /**
     * Both lists are stored as given, without copying or size checks.
     */
    public TableData(List<TableHeader> headers, List<List<TableCell>> data) {
        this.headers = headers;
        this.data = data;
    }
    @Required
    public List<List<TableCell>> getData() {
        return this.data;
    }
    @Required
    public List<TableHeader> getHeaders() {
        return this.headers;
    }
    @Required
    public TableData setData(List<List<TableCell>> data) {
        this.data = data;
        return this;
    }
    @Required
    public TableData setHeaders(List<TableHeader> headers) {
        this.headers = headers;
        return this;
    }
    public TableData() {
    }
}

/**
 * skill_icon and values are required. title, type, background and display are optional and start
 * empty.
 */
@NamespaceName(name = "Table", namespace = "Template")
public static class Table implements InstructionPayload {
    @Required
    private Image skill_icon;
    @Required
    private List<TableData> values;
    private Optional<TableTitle> title = Optional.empty();
    private Optional<TableType> type = Optional.empty();
    private Optional<CustomBackground> background = Optional.empty();
    private Optional<DisplayCommon> display = Optional.empty();

    public Table() {
    }

    public Optional<CustomBackground> getBackground() {
        return this.background;
    }

    public Optional<DisplayCommon> getDisplay() {
        return this.display;
    }

    @Required
    public Image getSkillIcon() {
        return this.skill_icon;
    }

    public Optional<TableTitle> getTitle() {
        return this.title;
    }

    public Optional<TableType> getType() {
        return this.type;
    }

    @Required
    public List<TableData> getValues() {
        return this.values;
    }

    public Table setBackground(CustomBackground background) {
        this.background = Optional.ofNullable(background);
        return this;
    }

    public Table setDisplay(DisplayCommon display) {
        this.display = Optional.ofNullable(display);
        return this;
    }

    @Required
    public Table setSkillIcon(Image skill_icon) {
        this.skill_icon = skill_icon;
        return this;
    }

    public Table setTitle(TableTitle title) {
        this.title = Optional.ofNullable(title);
        return this;
    }

    /**
     * A null table type stores empty and clears any earlier value.
     */
    public Table setType(TableType table_type) {
        this.type = Optional.ofNullable(table_type);
        return this;
    }

    @Required
    public Table setValues(List<TableData> values) {
        this.values = values;
        return this;
    }

    /**
     * Argument order is values, then skill_icon, which is the reverse of the field declaration
     * order.
     */
    public Table(List<TableData> values, Image skill_icon) {
        this.values = values;
        this.skill_icon = skill_icon;
    }
}

@NamespaceName(name = "TaskSummary", namespace = "Template")
public static class TaskSummary implements InstructionPayload {
    @Required
    private String name;
    private Optional<String> description = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    private Optional<Image> icon = Optional.empty();
    public TaskSummary() {
    }
    public Optional<String> getDescription() {
        return this.description;
    }
    public Optional<Image> getIcon() {
        return this.icon;
    }
    public Optional<Launcher> getLauncher() {
        return this.launcher;
    }
    @Required
    public String getName() {
        return this.name;
    }
    public TaskSummary setDescription(String description) {
        this.description = Optional.ofNullable(description);
        return this;
    }
    public TaskSummary setIcon(Image icon) {
        this.icon = Optional.ofNullable(icon);
        return this;
    }
    public TaskSummary setLauncher(Launcher launcher) {
        this.launcher = Optional.ofNullable(launcher);
        return this;
    }
    @Required
    public TaskSummary setName(String name) {
        this.name = name;
        return this;
    }
    public TaskSummary(String name) {
        this.name = name;
    }
}

public static class Team {
    @Required
    private String name;
    private Optional<Image> logo = Optional.empty();
    private Optional<Image> aux_image = Optional.empty();
    private Optional<Boolean> home = Optional.empty();
    private Optional<Launcher> launcher = Optional.empty();
    public Team() {
    }
    public Optional<Image> getAuxImage() {
        return this.aux_image;
    }
    public Optional<Launcher> getLauncher() {
        return this.launcher;
    }
    public Optional<Image> getLogo() {
        return this.logo;
    }
    @Required
    public String getName() {
        return this.name;
    }
    public Optional<Boolean> isHome() {
        return this.home;
    }
    public Team setAuxImage(Image aux_image) {
        this.aux_image = Optional.ofNullable(aux_image);
        return this;
    }
    /**
     * home becomes present on any call, including false, because a primitive boolean can never be
     * null.
     */
    public Team setHome(boolean home) {
        this.home = Optional.ofNullable(home);
        return this;
    }
    public Team setLauncher(Launcher launcher) {
        this.launcher = Optional.ofNullable(launcher);
        return this;
    }
    public Team setLogo(Image logo) {
        this.logo = Optional.ofNullable(logo);
        return this;
    }
    @Required
    public Team setName(String name) {
        this.name = name;
        return this;
    }
    public Team(String name) {
        this.name = name;
    }
}

public static class TTSTextItem {
    @Required
    private Title title;
    @Required
    private String text;
    public TTSTextItem(Title title, String text) {
        this.title = title;
        this.text = text;
    }
    @Required
    public String getText() {
        return this.text;
    }
    @Required
    public Title getTitle() {
        return this.title;
    }
    @Required
    public TTSTextItem setText(String text) {
        this.text = text;
        return this;
    }
    @Required
    public TTSTextItem setTitle(Title title) {
        this.title = title;
        return this;
    }
    public TTSTextItem() {
    }
}

/**
 * Both lists are optional, and the setters keep the caller's list without copying it.
 */
public static class SynonymCardV2 {
    private Optional<List<String>> synonym_words = Optional.empty();
    private Optional<List<MachineTranslation>> translations = Optional.empty();
    public Optional<List<String>> getSynonymWords() {
        return this.synonym_words;
    }
    public Optional<List<MachineTranslation>> getTranslations() {
        return this.translations;
    }
    public SynonymCardV2 setSynonymWords(List<String> synonym_words) {
        this.synonym_words = Optional.ofNullable(synonym_words);
        return this;
    }
    public SynonymCardV2 setTranslations(List<MachineTranslation> translations) {
        this.translations = Optional.ofNullable(translations);
        return this;
    }
}

/**
 * Four of the five fields are required. A Task built with the no-arg constructor has null name,
 * icon, id and load_type until they are set.
 */
public static class Task {
    @Required
    private String name;
    @Required
    private Image icon;
    @Required
    private String id;
    @Required
    private TaskLoadType load_type;
    private Optional<Boolean> can_ui_back = Optional.empty();

    public Task() {
    }

    @Required
    public Image getIcon() {
        return this.icon;
    }

    @Required
    public String getId() {
        return this.id;
    }

    @Required
    public TaskLoadType getLoadType() {
        return this.load_type;
    }

    @Required
    public String getName() {
        return this.name;
    }

    public Optional<Boolean> isCanUiBack() {
        return this.can_ui_back;
    }

    /**
     * can_ui_back is present after any call. Absent is only possible when the setter is never
     * called.
     */
    public Task setCanUiBack(boolean can_ui_back) {
        this.can_ui_back = Optional.ofNullable(can_ui_back);
        return this;
    }

    @Required
    public Task setIcon(Image icon) {
        this.icon = icon;
        return this;
    }

    @Required
    public Task setId(String id) {
        this.id = id;
        return this;
    }

    @Required
    public Task setLoadType(TaskLoadType load_type) {
        this.load_type = load_type;
        return this;
    }

    @Required
    public Task setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Fills every required field. can_ui_back is left empty.
     */
    public Task(
            String name,
            Image icon,
            String id,
            TaskLoadType load_type) {
        this.name = name;
        this.icon = icon;
        this.id = id;
        this.load_type = load_type;
    }
}

/**
 * Unlike ToastPosition and TimeType, this enum has no UNKNOWN entry. An unrecognised load type
 * read with the default-value feature enabled therefore becomes REFRESH, a real action, and not a
 * marker value.
 */
public enum TaskLoadType {
    /**
     * REFRESH is both the Jackson fallback and id 0. Changing which entry carries the annotation
     * changes how unknown incoming values are handled.
     */
    @JsonEnumDefaultValue
    REFRESH(0),
    APPEND(1),
    QUIT(2);

    private int id;

    private TaskLoadType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

/**
 * url is the single required field and is stored as given, with no format check.
 */
public static class AnimationConfig {
    @Required
    private String url;

    public AnimationConfig(String url) {
        this.url = url;
    }

    @Required
    public String getUrl() {
        return this.url;
    }

    @Required
    public AnimationConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public AnimationConfig() {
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
        private Optional<ArrayNode> operations = Optional.empty();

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

        public Optional<ArrayNode> getOperations() {
            return operations;
        }

        public StreamImageItem setOperations(final ArrayNode operations) {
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

    /**
     * A time line with an optional icon. Only the time text is required.
     */
    public static class FacilityTime {
        private Optional<Image> icon = Optional.empty();
        /**
         * time
         */
        @Required
        private String time;

        public FacilityTime() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getTime() {
            return time;
        }

        public FacilityTime setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public FacilityTime setTime(final String time) {
            this.time = time;
            return this;
        }

        public FacilityTime(final String time) {
            this.time = time;
        }
    }

    /**
     * A location line with an optional icon. Only the location text is required.
     */
    public static class FacilityLocation {
        private Optional<Image> icon = Optional.empty();
        /**
         * location
         */
        @Required
        private String location;

        public FacilityLocation() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getLocation() {
            return location;
        }

        public FacilityLocation setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public FacilityLocation setLocation(final String location) {
            this.location = location;
            return this;
        }

        public FacilityLocation(final String location) {
            this.location = location;
        }
    }

    /**
     * Each constant carries a fixed numeric id that differs from its ordinal. For example, UNKNOWN
     * has ordinal 0 but id -1, and FINISHED has ordinal 3 but id 2. Use getId, not ordinal(),
     * wherever the numeric code matters.
     */
    public enum SportMatchStatus {
        /**
         * When the Jackson mapper has unknown-enum-to-default reading turned on, an unrecognised
         * status value reads as UNKNOWN instead of failing.
         */
        @JsonEnumDefaultValue UNKNOWN(-1), NOT_STARTED(0), ON_GOING(1), FINISHED(2), IN_LIVE(3), LIVE_EXCEPTION(4);

        private int id;

        private SportMatchStatus(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * The ids run -1, 0, 1, so ordinal() and getId differ by one for every constant.
     */
    public enum SmartCapsuleType {
        /**
         * UNKNOWN is the Jackson fallback for unrecognised values when that feature is on.
         */
        @JsonEnumDefaultValue UNKNOWN(-1), LOADING(0), COMPLETION(1);

        private int id;

        private SmartCapsuleType(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * The ids here equal the ordinals, 0 to 4, but only because DEFAULT comes first. Inserting a
     * constant earlier would break that match, while getId would stay fixed.
     */
    public enum SingleButtonStyleType {
        /**
         * DEFAULT, not an UNKNOWN constant, is the Jackson fallback for this enum.
         */
        @JsonEnumDefaultValue DEFAULT(0), RESULT_OPERATION(1), AI_INPUT_EDIT(2), SEARCH_ENHANCER(3), MICAR_USER_MANUAL(4);

        private int id;

        private SingleButtonStyleType(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * The ids are -1, 0 and 1, with UNKNOWN as the fallback. START is ordinal 1 but id 0.
     */
    public enum ShowOneCardType {
        @JsonEnumDefaultValue UNKNOWN(-1), START(0), APPEND(1);

        private int id;

        private ShowOneCardType(final int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }
    }

    /**
     * All matches on one date. Both the date string and the moments list are required.
     */
    public static class SportMatchSchedule {
        /**
         * string
         */
        @Required
        private String date;
        @Required
        private List<SportMatchMoment> moments;

        /**
         * The required fields come first in this constructor. The no-arg form further down leaves
         * both of them null.
         */
        public SportMatchSchedule(
            final String date,
            final List<SportMatchMoment> moments
        ) {
            this.date = date;
            this.moments = moments;
        }

        @Required
        public String getDate() {
            return date;
        }

        @Required
        public List<SportMatchMoment> getMoments() {
            return moments;
        }

        @Required
        public SportMatchSchedule setDate(final String date) {
            this.date = date;
            return this;
        }

        @Required
        public SportMatchSchedule setMoments(final List<SportMatchMoment> moments) {
            this.moments = moments;
            return this;
        }

        public SportMatchSchedule() {
        }
    }

    /**
     * A single scheduled match entry. The fields use snake_case names, while the accessors are
     * camelCase, for example start_time and getStartTime.
     */
    public static class SportMatchMoment {
        private Optional<String> sub_event_stage = Optional.empty();
        private Optional<String> participants = Optional.empty();
        private Optional<String> group = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<List<SportMatchTeam>> teams = Optional.empty();
        /**
         * Required values are start_time, status, event and sub_event. The stage, participants,
         * group, launcher and teams are optional and start empty.
         */
        @Required
        private String start_time;
        @Required
        private SportMatchStatus status;
        @Required
        private String event;
        @Required
        private String sub_event;

        public SportMatchMoment() {
        }

        @Required
        public String getEvent() {
            return event;
        }

        public Optional<String> getGroup() {
            return group;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getParticipants() {
            return participants;
        }

        @Required
        public String getStartTime() {
            return start_time;
        }

        @Required
        public SportMatchStatus getStatus() {
            return status;
        }

        @Required
        public String getSubEvent() {
            return sub_event;
        }

        public Optional<String> getSubEventStage() {
            return sub_event_stage;
        }

        public Optional<List<SportMatchTeam>> getTeams() {
            return teams;
        }

        @Required
        public SportMatchMoment setEvent(final String event) {
            this.event = event;
            return this;
        }

        public SportMatchMoment setGroup(final String group) {
            this.group = Optional.ofNullable(group);
            return this;
        }

        public SportMatchMoment setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public SportMatchMoment setParticipants(final String participants) {
            this.participants = Optional.ofNullable(participants);
            return this;
        }

        @Required
        public SportMatchMoment setStartTime(final String start_time) {
            this.start_time = start_time;
            return this;
        }

        /**
         * Stored as passed. A null status is not replaced with UNKNOWN here.
         */
        @Required
        public SportMatchMoment setStatus(final SportMatchStatus status) {
            this.status = status;
            return this;
        }

        @Required
        public SportMatchMoment setSubEvent(final String sub_event) {
            this.sub_event = sub_event;
            return this;
        }

        public SportMatchMoment setSubEventStage(final String sub_event_stage) {
            this.sub_event_stage = Optional.ofNullable(sub_event_stage);
            return this;
        }

        /**
         * The teams list is wrapped, not copied.
         */
        public SportMatchMoment setTeams(final List<SportMatchTeam> teams) {
            this.teams = Optional.ofNullable(teams);
            return this;
        }

        /**
         * The argument order is start_time, status, event, sub_event. Three of these are Strings,
         * so swapping start_time, event or sub_event still compiles.
         */
        public SportMatchMoment(
            final String start_time,
            final SportMatchStatus status,
            final String event,
            final String sub_event
        ) {
            this.start_time = start_time;
            this.status = status;
            this.event = event;
            this.sub_event = sub_event;
        }
    }

    /**
     * One row of a medal table. The country and five int counts are required; the goals_fumbles
     * text, the image and the group are optional.
     */
    public static class SportMatchMedalRank {
        private Optional<String> goals_fumbles = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<String> group = Optional.empty();
        /**
         * The int fields default to 0 under the no-arg constructor, so an unset count cannot be
         * told apart from a real zero.
         */
        @Required
        private String country;
        @Required
        private int rank;
        @Required
        private int total;
        @Required
        private int gold;
        @Required
        private int silver;
        @Required
        private int bronze;

        public SportMatchMedalRank() {
        }

        /**
         * Each medal count is a plain int with no range check in this class.
         */
        @Required
        public int getBronze() {
            return bronze;
        }

        @Required
        public String getCountry() {
            return country;
        }

        public Optional<String> getGoalsFumbles() {
            return goals_fumbles;
        }

        @Required
        public int getGold() {
            return gold;
        }

        public Optional<String> getGroup() {
            return group;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public int getRank() {
            return rank;
        }

        @Required
        public int getSilver() {
            return silver;
        }

        @Required
        public int getTotal() {
            return total;
        }

        @Required
        public SportMatchMedalRank setBronze(final int bronze) {
            this.bronze = bronze;
            return this;
        }

        @Required
        public SportMatchMedalRank setCountry(final String country) {
            this.country = country;
            return this;
        }

        public SportMatchMedalRank setGoalsFumbles(final String goals_fumbles) {
            this.goals_fumbles = Optional.ofNullable(goals_fumbles);
            return this;
        }

        @Required
        public SportMatchMedalRank setGold(final int gold) {
            this.gold = gold;
            return this;
        }

        public SportMatchMedalRank setGroup(final String group) {
            this.group = Optional.ofNullable(group);
            return this;
        }

        public SportMatchMedalRank setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public SportMatchMedalRank setRank(final int rank) {
            this.rank = rank;
            return this;
        }

        @Required
        public SportMatchMedalRank setSilver(final int silver) {
            this.silver = silver;
            return this;
        }

        @Required
        public SportMatchMedalRank setTotal(final int total) {
            this.total = total;
            return this;
        }

        /**
         * After country come five int parameters in the order rank, total, gold, silver, bronze.
         * Any mix-up among them still compiles. For example, passing gold as the rank turns a
         * first place into whatever the gold count is.
         */
        public SportMatchMedalRank(
            final String country,
            final int rank,
            final int total,
            final int gold,
            final int silver,
            final int bronze
        ) {
            this.country = country;
            this.rank = rank;
            this.total = total;
            this.gold = gold;
            this.silver = silver;
            this.bronze = bronze;
        }
    }

    /**
     * A top-level card payload. The annotation gives it namespace Template and name SportMatch.
     */
    @NamespaceName(name = "SportMatch", namespace = "Template")
    public static class SportMatch implements InstructionPayload {
        private Optional<List<SportMatchSchedule>> schedule = Optional.empty();
        private Optional<List<SportMatchMedalRank>> medal_ranks = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        /**
         * string
         */
        @Required
        private String name;
        /**
         * Required cover image, stored directly rather than wrapped in Optional.
         */
        @Required
        private Image cp;

        public SportMatch() {
        }

        @Required
        public Image getCp() {
            return cp;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<List<SportMatchMedalRank>> getMedalRanks() {
            return medal_ranks;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<List<SportMatchSchedule>> getSchedule() {
            return schedule;
        }

        @Required
        public SportMatch setCp(final Image cp) {
            this.cp = cp;
            return this;
        }

        public SportMatch setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public SportMatch setMedalRanks(final List<SportMatchMedalRank> medal_ranks) {
            this.medal_ranks = Optional.ofNullable(medal_ranks);
            return this;
        }

        @Required
        public SportMatch setName(final String name) {
            this.name = name;
            return this;
        }

        public SportMatch setSchedule(final List<SportMatchSchedule> schedule) {
            this.schedule = Optional.ofNullable(schedule);
            return this;
        }

        /**
         * Sets the two required fields. The schedule, medal_ranks and launcher stay empty.
         */
        public SportMatch(
            final String name,
            final Image cp
        ) {
            this.name = name;
            this.cp = cp;
        }
    }

    /**
     * Payload under Template/SmartHotels. Its only field, the hotels list, is required.
     */
    @NamespaceName(name = "SmartHotels", namespace = "Template")
    public static class SmartHotels implements InstructionPayload {
        @Required
        private List<SmartHotel> hotels;

        /**
         * The list is stored as passed. An empty list is accepted as is.
         */
        public SmartHotels(
            final List<SmartHotel> hotels
        ) {
            this.hotels = hotels;
        }

        @Required
        public List<SmartHotel> getHotels() {
            return hotels;
        }

        @Required
        public SmartHotels setHotels(final List<SmartHotel> hotels) {
            this.hotels = hotels;
            return this;
        }

        public SmartHotels() {
        }
    }

    /**
     * Wi-Fi line with an optional icon. The wifi text is required.
     */
    public static class SmartHotelWifi {
        private Optional<Image> icon = Optional.empty();
        /**
         * WI-FI
         */
        @Required
        private String wifi;

        public SmartHotelWifi() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getWifi() {
            return wifi;
        }

        public SmartHotelWifi setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public SmartHotelWifi setWifi(final String wifi) {
            this.wifi = wifi;
            return this;
        }

        public SmartHotelWifi(final String wifi) {
            this.wifi = wifi;
        }
    }

    /**
     * A text block for a hotel. The content is required; the icon, wifi and base_infos are
     * optional.
     */
    public static class SmartHotelSummary {
        private Optional<Image> icon = Optional.empty();
        private Optional<SmartHotelWifi> wifi = Optional.empty();
        private Optional<List<SmartHotelBaseInfo>> base_infos = Optional.empty();
        /**
         * 文本
         */
        @Required
        private String content;

        public SmartHotelSummary() {
        }

        public Optional<List<SmartHotelBaseInfo>> getBaseInfos() {
            return base_infos;
        }

        @Required
        public String getContent() {
            return content;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<SmartHotelWifi> getWifi() {
            return wifi;
        }

        public SmartHotelSummary setBaseInfos(final List<SmartHotelBaseInfo> base_infos) {
            this.base_infos = Optional.ofNullable(base_infos);
            return this;
        }

        @Required
        public SmartHotelSummary setContent(final String content) {
            this.content = content;
            return this;
        }

        public SmartHotelSummary setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public SmartHotelSummary setWifi(final SmartHotelWifi wifi) {
            this.wifi = Optional.ofNullable(wifi);
            return this;
        }

        public SmartHotelSummary(final String content) {
            this.content = content;
        }
    }

    /**
     * A hotel facility. Only its name is required. The location and time reuse FacilityLocation
     * and FacilityTime.
     */
    public static class SmartHotelFacility {
        private Optional<Image> image = Optional.empty();
        private Optional<FacilityLocation> location = Optional.empty();
        private Optional<FacilityTime> time = Optional.empty();
        private Optional<String> desc = Optional.empty();
        /**
         * 名称
         */
        @Required
        private String name;

        public SmartHotelFacility() {
        }

        public Optional<String> getDesc() {
            return desc;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<FacilityLocation> getLocation() {
            return location;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<FacilityTime> getTime() {
            return time;
        }

        public SmartHotelFacility setDesc(final String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }

        public SmartHotelFacility setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public SmartHotelFacility setLocation(final FacilityLocation location) {
            this.location = Optional.ofNullable(location);
            return this;
        }

        @Required
        public SmartHotelFacility setName(final String name) {
            this.name = name;
            return this;
        }

        public SmartHotelFacility setTime(final FacilityTime time) {
            this.time = Optional.ofNullable(time);
            return this;
        }

        public SmartHotelFacility(final String name) {
            this.name = name;
        }
    }

    /**
     * A small text entry with an optional icon. It is used both in SmartHotelSummary and directly
     * on SmartHotel.
     */
    public static class SmartHotelBaseInfo {
        private Optional<Image> icon = Optional.empty();
        @Required
        private String text;

        public SmartHotelBaseInfo() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getText() {
            return text;
        }

        public SmartHotelBaseInfo setIcon(final Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public SmartHotelBaseInfo setText(final String text) {
            this.text = text;
            return this;
        }

        public SmartHotelBaseInfo(final String text) {
            this.text = text;
        }
    }

    /**
     * Every field is optional and there is no explicit constructor, so the implicit no-arg one
     * yields a hotel whose fields are all empty.
     */
    public static class SmartHotel {
        private Optional<String> name = Optional.empty();
        private Optional<Image> image = Optional.empty();
        /**
         * Kept alongside base_infos and facilities. Its accessors stay marked as deprecated as
         * well.
         */
        @Deprecated
        private Optional<SmartHotelSummary> summary = Optional.empty();
        private Optional<List<SmartHotelFacility>> facilities = Optional.empty();
        /**
         * Kept only behind deprecated accessors.
         */
        @Deprecated
        private Optional<SmartHotelCategory> category = Optional.empty();
        private Optional<List<SmartHotelBaseInfo>> base_infos = Optional.empty();

        public Optional<List<SmartHotelBaseInfo>> getBaseInfos() {
            return base_infos;
        }

        @Deprecated
        public Optional<SmartHotelCategory> getCategory() {
            return category;
        }

        public Optional<List<SmartHotelFacility>> getFacilities() {
            return facilities;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        @Deprecated
        public Optional<SmartHotelSummary> getSummary() {
            return summary;
        }

        public SmartHotel setBaseInfos(final List<SmartHotelBaseInfo> base_infos) {
            this.base_infos = Optional.ofNullable(base_infos);
            return this;
        }

        @Deprecated
        public SmartHotel setCategory(final SmartHotelCategory category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public SmartHotel setFacilities(final List<SmartHotelFacility> facilities) {
            this.facilities = Optional.ofNullable(facilities);
            return this;
        }

        public SmartHotel setImage(final Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public SmartHotel setName(final String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        @Deprecated
        public SmartHotel setSummary(final SmartHotelSummary summary) {
            this.summary = Optional.ofNullable(summary);
            return this;
        }
    }

    /**
     * Payload under Template/SmartCapsule. Only the type is required.
     */
    @NamespaceName(name = "SmartCapsule", namespace = "Template")
    public static class SmartCapsule implements InstructionPayload {
        private Optional<String> message = Optional.empty();
        private Optional<Integer> time = Optional.empty();
        @Required
        private SmartCapsuleType type;

        public SmartCapsule() {
        }

        public Optional<String> getMessage() {
            return message;
        }

        public Optional<Integer> getTime() {
            return time;
        }

        @Required
        public SmartCapsuleType getType() {
            return type;
        }

        public SmartCapsule setMessage(final String message) {
            this.message = Optional.ofNullable(message);
            return this;
        }

        /**
         * The int is boxed before wrapping, so once this is called the time always holds a value.
         */
        public SmartCapsule setTime(final int time) {
            this.time = Optional.ofNullable(time);
            return this;
        }

        @Required
        public SmartCapsule setType(final SmartCapsuleType type) {
            this.type = type;
            return this;
        }

        /**
         * The message and time stay empty until they are set.
         */
        public SmartCapsule(
            final SmartCapsuleType type
        ) {
            this.type = type;
        }
    }

    /**
     * Payload under Template/SingleButton. The button is required. The style type is optional and,
     * unlike the enum's Jackson default, stays empty when unset.
     */
    @NamespaceName(name = "SingleButton", namespace = "Template")
    public static class SingleButton implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<SingleButtonStyleType> type = Optional.empty();
        @Required
        private Button button;

        public SingleButton() {
        }

        @Required
        public Button getButton() {
            return button;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<SingleButtonStyleType> getType() {
            return type;
        }

        @Required
        public SingleButton setButton(final Button button) {
            this.button = button;
            return this;
        }

        public SingleButton setSkillIcon(final Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        /**
         * Wrapped in Optional, unlike the required fields, which are stored bare.
         */
        public SingleButton setType(final SingleButtonStyleType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public SingleButton(
            final Button button
        ) {
            this.button = button;
        }
    }

    /**
     * Payload under Template/ShowOneCard with a single required display type.
     */
    @NamespaceName(name = "ShowOneCard", namespace = "Template")
    public static class ShowOneCard implements InstructionPayload {
        @Required
        private ShowOneCardType display_type;

        public ShowOneCard(
            final ShowOneCardType display_type
        ) {
            this.display_type = display_type;
        }

        @Required
        public ShowOneCardType getDisplayType() {
            return display_type;
        }

        @Required
        public ShowOneCard setDisplayType(final ShowOneCardType display_type) {
            this.display_type = display_type;
            return this;
        }

        public ShowOneCard() {
        }
    }

    /**
     * Payload under Template/ShowLargeLanguageModelRequestCard, carrying only the required query
     * text.
     */
    @NamespaceName(name = "ShowLargeLanguageModelRequestCard", namespace = "Template")
    public static class ShowLargeLanguageModelRequestCard implements InstructionPayload {
        @Required
        private String query;

        public ShowLargeLanguageModelRequestCard(
            final String query
        ) {
            this.query = query;
        }

        @Required
        public String getQuery() {
            return query;
        }

        @Required
        public ShowLargeLanguageModelRequestCard setQuery(final String query) {
            this.query = query;
            return this;
        }

        public ShowLargeLanguageModelRequestCard() {
        }
    }

    /**
     * Payload under Template/ShortcutNewUserGuide. All three fields are required Strings.
     */
    @NamespaceName(name = "ShortcutNewUserGuide", namespace = "Template")
    public static class ShortcutNewUserGuide implements InstructionPayload {
        /**
         * 技能id
         */
        @Required
        private String skill_id;
        /**
         * 新手引导气泡的内容
         */
        @Required
        private String message;
        /**
         * 实验id
         */
        @Required
        private String exp_id;

        /**
         * The parameter order is skill_id, message, exp_id. All three are Strings, so a swapped
         * order still compiles.
         */
        public ShortcutNewUserGuide(
            final String skill_id,
            final String message,
            final String exp_id
        ) {
            this.skill_id = skill_id;
            this.message = message;
            this.exp_id = exp_id;
        }

        @Required
        public String getExpId() {
            return exp_id;
        }

        @Required
        public String getMessage() {
            return message;
        }

        @Required
        public String getSkillId() {
            return skill_id;
        }

        @Required
        public ShortcutNewUserGuide setExpId(final String exp_id) {
            this.exp_id = exp_id;
            return this;
        }

        @Required
        public ShortcutNewUserGuide setMessage(final String message) {
            this.message = message;
            return this;
        }

        @Required
        public ShortcutNewUserGuide setSkillId(final String skill_id) {
            this.skill_id = skill_id;
            return this;
        }

        /**
         * The no-arg form leaves all three fields null until they are set.
         */
        public ShortcutNewUserGuide() {
        }
    }

    /**
     * One recommended shop. The shop_info is required; the launcher and button are optional.
     */
    public static class ShopRecommendationItem {
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Button> button = Optional.empty();
        /**
         * 门店信息
         */
        @Required
        private ShopInfo shop_info;

        public ShopRecommendationItem() {
        }

        public Optional<Button> getButton() {
            return button;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public ShopInfo getShopInfo() {
            return shop_info;
        }

        public ShopRecommendationItem setButton(final Button button) {
            this.button = Optional.ofNullable(button);
            return this;
        }

        public ShopRecommendationItem setLauncher(final Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public ShopRecommendationItem setShopInfo(final ShopInfo shop_info) {
            this.shop_info = shop_info;
            return this;
        }

        public ShopRecommendationItem(
            final ShopInfo shop_info
        ) {
            this.shop_info = shop_info;
        }
    }

    /**
     * Payload under Template/ShopRecommendation. The items list is required; the icon, background
     * and display start empty.
     */
    @NamespaceName(name = "ShopRecommendation", namespace = "Template")
    public static class ShopRecommendation implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private List<ShopRecommendationItem> items;

        public ShopRecommendation() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<ShopRecommendationItem> getItems() {
            return items;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public ShopRecommendation setBackground(final CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public ShopRecommendation setDisplay(final DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public ShopRecommendation setItems(final List<ShopRecommendationItem> items) {
            this.items = items;
            return this;
        }

        public ShopRecommendation setSkillIcon(final Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        /**
         * Only the items list is set. The other three fields keep their empty defaults.
         */
        public ShopRecommendation(
            final List<ShopRecommendationItem> items
        ) {
            this.items = items;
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
        private ArrayNode instructions;

        /**
         * Argument order is instructions, then name, which is the reverse of the field order.
         */
        public SceneGroup(ArrayNode instructions, String name) {
            this.instructions = instructions;
            this.name = name;
        }

        @Required
        public ArrayNode getInstructions() {
            return instructions;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public SceneGroup setInstructions(ArrayNode instructions) {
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
        private Optional<ObjectNode> params = Optional.empty();
        // 任务
        private Optional<Task> task = Optional.empty();
        // 自定义背景
        private Optional<CustomBackground> background = Optional.empty();

        public QuickAppLaunchInfo() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<ObjectNode> getParams() {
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

        public QuickAppLaunchInfo setParams(ObjectNode value) {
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

    public static class ClickAlbum {

        /**
         * Stored by reference, not copied.
         */
        @Required
        private List<Image> images;
        private Optional<Launcher> launcher = Optional.empty();

        public ClickAlbum() {
        }

        public ClickAlbum(List<Image> images) {
            this.images = images;
        }

        @Required
        public List<Image> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public ClickAlbum setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        public ClickAlbum setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * Media kind of a QuestionAnswer card. With Jackson's
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised name is read as
     * UNKNOWN instead of failing. Real kinds use ids from 0, and UNKNOWN uses -1.
     */
    public enum QuestionAnswerMediaType {
        @JsonEnumDefaultValue UNKNOWN(-1), STATIC_PIC(0), DYNAMIC_PIC(1), VIDEO(2), GIF_VIDEO(3);

        private int id;

        QuestionAnswerMediaType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Video part of a QuestionAnswer card. cover and url are required, and everything else is
     * optional.
     */
    public static class QuestionAnswerVideoInfo {
        @Required
        private Image cover;
        @Required
        private String url;
        private Optional<Image> pause_icon = Optional.empty();
        private Optional<Title> title = Optional.empty();
        private Optional<Integer> duration_in_ms = Optional.empty();
        private Optional<String> md5 = Optional.empty();

        public QuestionAnswerVideoInfo() {

        }

        /**
         * Sets only the required fields. The optional parts keep their empty defaults.
         */
        public QuestionAnswerVideoInfo(Image cover, String url) {
            this.cover = cover;
            this.url = url;
        }

        @Required
        public Image getCover() {
            return cover;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public Optional<Image> getPauseIcon() {
            return pause_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        /**
         * Empty until setDurationInMs is called. After that it is always present.
         */
        public Optional<Integer> getDurationInMs() {
            return duration_in_ms;
        }

        public Optional<String> getMd5() {
            return md5;
        }

        @Required
        public QuestionAnswerVideoInfo setCover(Image cover) {
            this.cover = cover;
            return this;
        }

        @Required
        public QuestionAnswerVideoInfo setUrl(String url) {
            this.url = url;
            return this;
        }

        public QuestionAnswerVideoInfo setPauseIcon(Image pauseIcon) {
            this.pause_icon = Optional.ofNullable(pauseIcon);
            return this;
        }

        public QuestionAnswerVideoInfo setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        /**
         * The int parameter is autoboxed before it reaches ofNullable, so the argument is never
         * null. After any call, duration_in_ms is present, 0 included. This setter cannot clear
         * the field again.
         */
        public QuestionAnswerVideoInfo setDurationInMs(int durationInMs) {
            this.duration_in_ms = Optional.ofNullable(durationInMs);
            return this;
        }

        public QuestionAnswerVideoInfo setMd5(String md5) {
            this.md5 = Optional.ofNullable(md5);
            return this;
        }
    }

    /**
     * The namespace and name pair identifies this payload as Template.QuestionAnswer. Renaming the
     * class does not change that pair, but editing the annotation does.
     */
    @NamespaceName(namespace = "Template", name = "QuestionAnswer")
    public static class QuestionAnswer implements InstructionPayload {
        /**
         * title, text and media_type are required. The no-arg constructor leaves all three null
         * until their setters are called.
         */
        @Required
        private Title title;
        @Required
        private String text;
        /**
         * The media type is stored independently of image and video_info. Nothing here checks that
         * it matches whichever of the two is set.
         */
        @Required
        private QuestionAnswerMediaType media_type;
        private Optional<Image> image = Optional.empty();
        private Optional<QuestionAnswerVideoInfo> video_info = Optional.empty();
        private Optional<String> tips = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Button> button = Optional.empty();
        private Optional<String> device_name = Optional.empty();

        public QuestionAnswer() {
        }

        /**
         * Sets only the three required fields. Every optional part stays empty.
         */
        public QuestionAnswer(Title title, String text, QuestionAnswerMediaType mediaType) {
            this.title = title;
            this.text = text;
            this.media_type = mediaType;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public QuestionAnswerMediaType getMediaType() {
            return media_type;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<QuestionAnswerVideoInfo> getVideoInfo() {
            return video_info;
        }

        public Optional<String> getTips() {
            return tips;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Button> getButton() {
            return button;
        }

        public Optional<String> getDeviceName() {
            return device_name;
        }

        /**
         * Required. Replacing the media type does not clear an image or video_info that was set
         * earlier.
         */
        @Required
        public QuestionAnswer setMediaType(QuestionAnswerMediaType mediaType) {
            this.media_type = mediaType;
            return this;
        }

        @Required
        public QuestionAnswer setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public QuestionAnswer setText(String text) {
            this.text = text;
            return this;
        }

        public QuestionAnswer setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public QuestionAnswer setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public QuestionAnswer setVideoInfo(QuestionAnswerVideoInfo videoInfo) {
            this.video_info = Optional.ofNullable(videoInfo);
            return this;
        }

        public QuestionAnswer setTips(String tips) {
            this.tips = Optional.ofNullable(tips);
            return this;
        }

        public QuestionAnswer setSkillIcon(Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public QuestionAnswer setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public QuestionAnswer setButton(Button button) {
            this.button = Optional.ofNullable(button);
            return this;
        }

        public QuestionAnswer setDeviceName(String deviceName) {
            this.device_name = Optional.ofNullable(deviceName);
            return this;
        }
    }

    /**
     * Payload identified as Template.Query. Only text is required, and both display flags stay
     * empty until set.
     */
    @NamespaceName(namespace = "Template", name = "Query")
    public static class Query implements InstructionPayload {
        @Required
        private String text;
        private Optional<Boolean> not_display_in_full = Optional.empty();
        private Optional<Boolean> not_display_in_float = Optional.empty();


        public Query() {
        }

        public Query(String text) {
            this.text = text;
        }

        @Required
        public String getText() {
            return text;
        }

        /**
         * Returns the wrapped flag rather than a plain boolean, so callers can tell "not set"
         * apart from false.
         */
        public Optional<Boolean> isNotDisplayInFull() {
            return not_display_in_full;
        }

        public Optional<Boolean> isNotDisplayInFloat() {
            return not_display_in_float;
        }

        @Required
        public Query setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * The boolean parameter is autoboxed, so once this is called the flag is always present,
         * even when false. Only an object that never had this setter called leaves the field
         * empty.
         */
        public Query setNotDisplayInFull(boolean notDisplayInFull) {
            this.not_display_in_full = Optional.ofNullable(notDisplayInFull);
            return this;
        }

        /**
         * Works like setNotDisplayInFull. Passing false still stores a present value rather than
         * leaving the field empty.
         */
        public Query setNotDisplayInFloat(boolean notDisplayInFloat) {
            this.not_display_in_float = Optional.ofNullable(notDisplayInFloat);
            return this;
        }
    }

    /**
     * Kind of Qabot card. UNKNOWN (-1) is the Jackson fallback for unrecognised names, and the
     * real kinds count up from 0.
     */
    public enum QabotType {
        @JsonEnumDefaultValue UNKNOWN(-1), WIKI(0), PARAGRAPH(1);

        private int id;

        QabotType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Layout of a QabotParagraphs block. UNKNOWN (-1) is the Jackson fallback, and the real kinds
     * start at 0.
     */
    public enum QabotParagraphType {
        @JsonEnumDefaultValue UNKNOWN(-1), PARAGRAPH(0), PARAGRAPH_TURN(1);

        private int id;

        QabotParagraphType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Image sizing for a Qabot card. UNKNOWN (-1) is the Jackson fallback, and the real kinds
     * start at 0.
     */
    public enum QabotImageType {
        @JsonEnumDefaultValue UNKNOWN(-1), SMALL(0), FULL(1);

        private int id;

        QabotImageType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One paragraph of a Qabot answer. content holds the paragraph's text lines and is stored by
     * reference.
     */
    public static class QabotParagraph {
        @Required
        private Title title;
        @Required
        private List<String> content;
        private Optional<Image> image = Optional.empty();

        public QabotParagraph() {
        }

        public QabotParagraph(Title title, List<String> content) {
            this.title = title;
            this.content = content;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public List<String> getContent() {
            return content;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public QabotParagraph setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public QabotParagraph setContent(List<String> content) {
            this.content = content;
            return this;
        }

        public QabotParagraph setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }
    }

    /**
     * Groups paragraphs under one layout type, with an optional head and tail.
     */
    public static class QabotParagraphs {
        @Required
        private QabotParagraphType type;
        @Required
        private List<QabotParagraph> paragraphs;
        private Optional<String> head = Optional.empty();
        private Optional<String> tail = Optional.empty();

        public QabotParagraphs() {
        }

        public QabotParagraphs(QabotParagraphType type, List<QabotParagraph> paragraphs) {
            this.type = type;
            this.paragraphs = paragraphs;
        }

        @Required
        public QabotParagraphType getType() {
            return type;
        }

        @Required
        public List<QabotParagraph> getParagraphs() {
            return paragraphs;
        }

        public Optional<String> getHead() {
            return head;
        }

        public Optional<String> getTail() {
            return tail;
        }

        /**
         * Required. The type is kept separately from the paragraphs list, and the two are not
         * cross-checked here.
         */
        @Required
        public QabotParagraphs setType(QabotParagraphType type) {
            this.type = type;
            return this;
        }

        @Required
        public QabotParagraphs setParagraphs(List<QabotParagraph> paragraphs) {
            this.paragraphs = paragraphs;
            return this;
        }

        public QabotParagraphs setHead(String head) {
            this.head = Optional.ofNullable(head);
            return this;
        }

        public QabotParagraphs setTail(String tail) {
            this.tail = Optional.ofNullable(tail);
            return this;
        }
    }

    /**
     * Payload identified as Template.Qabot. Only type and title are required, and every other part
     * is independently optional.
     */
    @NamespaceName(namespace = "Template", name = "Qabot")
    public static class Qabot implements InstructionPayload {
        @Required
        private QabotType type;
        @Required
        private Title title;
        private Optional<ClickAlbum> images = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<QabotParagraphs> paragraphs = Optional.empty();
        /**
         * The Optional wraps the whole list. Optional.of an empty list differs from an absent
         * list.
         */
        private Optional<List<AbstractItem>> abstracts = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        /**
         * This field is written in camelCase, while the other fields in this class use
         * underscores.
         */
        private Optional<VideoSnapshot> videoSnapshot = Optional.empty();
        private Optional<QabotImageType> image_type = Optional.empty();

        public Qabot() {
        }

        /**
         * Sets the two required fields. Everything else stays empty.
         */
        public Qabot(QabotType type, Title title) {
            this.type = type;
            this.title = title;
        }

        /**
         * Required. Changing the type leaves the paragraphs, abstracts and images that are already
         * set untouched.
         */
        @Required
        public Qabot setType(QabotType type) {
            this.type = type;
            return this;
        }

        @Required
        public Qabot setTitle(Title title) {
            this.title = title;
            return this;
        }

        public Qabot setImages(ClickAlbum images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public Qabot setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return  this;
        }

        public Qabot setParagraphs(QabotParagraphs paragraphs) {
            this.paragraphs = Optional.ofNullable(paragraphs);
            return  this;
        }

        public Qabot setAbstracts(List<AbstractItem> abstracts) {
            this.abstracts = Optional.ofNullable(abstracts);
            return this;
        }

        public Qabot setText(String text) {
            this.text = Optional.ofNullable(text);
            return  this;
        }

        public Qabot setSkillIcon(Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public Qabot setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Qabot setVideoSnapshot(VideoSnapshot videoSnapshot) {
            this.videoSnapshot = Optional.ofNullable(videoSnapshot);
            return this;
        }

        public Qabot setImageType(QabotImageType imageType) {
            this.image_type = Optional.ofNullable(imageType);
            return this;
        }

        @Required
        public QabotType getType() {
            return type;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<ClickAlbum> getImages() {
            return images;
        }

        public Optional<QabotParagraphs> getParagraphs() {
            return paragraphs;
        }

        public Optional<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        public Optional<String> getText() {
            return text;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<VideoSnapshot> getVideoSnapshot() {
            return videoSnapshot;
        }

        public Optional<QabotImageType> getImageType() {
            return image_type;
        }
    }

    /**
     * Payload identified as Template.QabotLists. title and items are required.
     */
    @NamespaceName(namespace = "Template", name = "QabotLists")
    public static class QabotLists implements InstructionPayload {
        @Required
        private Title title;
        /**
         * The list is stored by reference, not copied. Changes the caller makes to it later show
         * up in this object.
         */
        @Required
        private List<ListsItem> items;
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Integer> max_row_num = Optional.empty();

        public QabotLists() {

        }

        public QabotLists(Title title, List<ListsItem> items) {
            this.title = title;
            this.items = items;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        /**
         * Empty means no row limit was given. Present means setMaxRowNum was called at least once.
         */
        public Optional<Integer> getMaxRowNum() {
            return max_row_num;
        }

        @Required
        public QabotLists setTitle(Title title) {
            this.title = title;
            return this;
        }

        @Required
        public QabotLists setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public QabotLists setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public QabotLists setSkillIcon(Image skillIcon) {
            this.skill_icon = Optional.ofNullable(skillIcon);
            return this;
        }

        public QabotLists setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The int parameter is autoboxed, so max_row_num becomes present on every call. For
         * example, setMaxRowNum(0) stores a present 0, not empty.
         */
        public QabotLists setMaxRowNum(int max_row_num) {
            this.max_row_num = Optional.ofNullable(max_row_num);
            return this;
        }
    }

    /**
     * Payload identified as Template.ProductGuide. All four fields are required and none has an
     * optional form, so the no-arg constructor leaves every one of them null.
     */
    @NamespaceName(namespace = "Template", name = "ProductGuide")
    public static class ProductGuide implements InstructionPayload {
        @Required
        private String name;
        @Required
        private String content;
        @Required
        private Image image;
        @Required
        private Button intent;

        public ProductGuide() {

        }

        /**
         * Sets all four required fields at once. This is the only way to build a complete
         * ProductGuide in a single call.
         */
        public ProductGuide(String name, String content, Image image, Button intent) {
            this.name = name;
            this.content = content;
            this.image = image;
            this.intent = intent;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getContent() {
            return content;
        }

        @Required
        public Image getImage() {
            return image;
        }

        @Required
        public Button getIntent() {
            return intent;
        }
        @Required
        public ProductGuide setName(String name) {
            this.name = name;
            return this;
        }
        @Required
        public ProductGuide setContent(String content) {
            this.content = content;
            return this;
        }
        @Required
        public ProductGuide setImage(Image image) {
            this.image = image;
            return this;
        }
        @Required
        public ProductGuide setIntent(Button intent) {
            this.intent = intent;
            return this;
        }
    }

    /**
     * Only name is required. The introduction, photo and launcher start empty.
     */
    public static class Player {

        @Required
        private String name;
        private Optional<String> introduction = Optional.empty();
        private Optional<Image> photo = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public Player() {
        }

        public Player(String name) {
            this.name = name;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getIntroduction() {
            return introduction;
        }

        public Optional<Image> getPhoto() {
            return photo;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Player setName(String name) {
            this.name = name;
            return this;
        }

        public Player setIntroduction(String introduction) {
            this.introduction = Optional.ofNullable(introduction);
            return this;
        }

        public Player setPhoto(Image photo) {
            this.photo = Optional.ofNullable(photo);
            return this;
        }

        public Player setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    /**
     * Prediction rates for a match. The draw rate is optional, but the home and away rates are
     * not.
     */
    public static class PredictRate {

        /**
         * home_win and away_win are primitives. An object built with the no-arg constructor holds
         * 0.0 for both rather than null. A required value that was never set therefore cannot be
         * told apart from a real zero.
         */
        @Required
        private double home_win;
        @Required
        private double away_win;
        private Optional<Double> draw = Optional.empty();

        public PredictRate() {

        }

        public PredictRate(double homeWin, double awayWin) {
            this.home_win = homeWin;
            this.away_win = awayWin;
        }

        @Required
        public double getHomeWin() {
            return home_win;
        }

        @Required
        public double getAwayWin() {
            return away_win;
        }

        /**
         * Empty only while setDraw has never been called.
         */
        public Optional<Double> getDraw() {
            return draw;
        }

        @Required
        public PredictRate setHomeWin(double homeWin) {
            this.home_win = homeWin;
            return this;
        }

        @Required
        public PredictRate setAwayWin(double awayWin) {
            this.away_win = awayWin;
            return this;
        }

        /**
         * The double parameter is autoboxed, so draw is present after any call, 0.0 included. Only
         * an untouched PredictRate reports no draw.
         */
        public PredictRate setDraw(double draw) {
            this.draw = Optional.ofNullable(draw);
            return this;
        }
    }

    /**
     * Payload identified as Template.PlayerRecord. player, data and skill_icon are required. The
     * recent match, background and display are optional.
     */
    @NamespaceName(namespace = "Template", name = "PlayerRecord")
    public static class PlayerRecord implements InstructionPayload {

        @Required
        private Player player;
        /**
         * Stored by reference. The caller's list is kept as given.
         */
        @Required
        private List<Common.PropItem> data;
        @Required
        private Image skill_icon;
        private Optional<MatchSchedule> recent_match = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();

        public PlayerRecord() {
        }

        /**
         * Sets all three required fields. The optional parts stay empty.
         */
        public PlayerRecord(Player player, List<Common.PropItem> data, Image skillIcon) {
            this.player = player;
            this.data = data;
            this.skill_icon = skillIcon;
        }

        @Required
        public Player getPlayer() {
            return player;
        }

        @Required
        public List<Common.PropItem> getData() {
            return data;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<MatchSchedule> getRecentMatch() {
            return recent_match;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public PlayerRecord setPlayer(Player player) {
            this.player = player;
            return this;
        }

        @Required
        public PlayerRecord setData(List<Common.PropItem> data) {
            this.data = data;
            return this;
        }

        @Required
        public PlayerRecord setSkillIcon(Image skillIcon) {
            this.skill_icon = skillIcon;
            return this;
        }

        public PlayerRecord setRecentMatch(MatchSchedule recentMatch) {
            this.recent_match = Optional.ofNullable(recentMatch);
            return this;
        }

        public PlayerRecord setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public PlayerRecord setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }
    }

    /**
     * Only album_id is required. The title, summary, cover and texts start empty.
     */
    public static class PlayTTSItem {
        @Required
        private String album_id;
        private Optional<Title> title = Optional.empty();
        private Optional<String> summary = Optional.empty();
        private Optional<Image> cover = Optional.empty();
        /**
         * The Optional wraps the list itself. An empty list and an absent list are different
         * states.
         */
        private Optional<List<TTSTextItem>> texts = Optional.empty();

        public PlayTTSItem() {

        }

        public PlayTTSItem(String album_id) {
            this.album_id = album_id;
        }

        @Required
        public String getAlbumId() {
            return album_id;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public Optional<String> getSummary() {
            return summary;
        }

        public Optional<Image> getCover() {
            return cover;
        }

        public Optional<List<TTSTextItem>> getTexts() {
            return texts;
        }

        @Required
        public PlayTTSItem setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        public PlayTTSItem setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public PlayTTSItem setSummary(String summary) {
            this.summary = Optional.ofNullable(summary);
            return this;
        }

        public PlayTTSItem setCover(Image cover) {
            this.cover = Optional.ofNullable(cover);
            return this;
        }

        public PlayTTSItem setTexts(List<TTSTextItem> texts) {
            this.texts = Optional.ofNullable(texts);
            return this;
        }
    }
    public enum PlayInfoType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        JOKE(0),
        POEM(1),
        MUSIC(2),
        STATION(3),
        VOICE_NEWS(4),
        SOUND(5),
        TRANSLATION(6);

        /**
         * The id is fixed per constant and is independent of ordinal(). A constant can therefore
         * be reordered or inserted without changing any other constant's id, as long as each id
         * stays unique.
         */
        private int id;

        PlayInfoType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Layout used to show the items of a PlayInfo. It follows the same rule as PlayInfoType: ids
     * start at 0, and names that match no constant can map to UNKNOWN (-1).
     */
    public enum PlayInfoItemDisplayType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        HORIZONTAL(0),
        VERTICAL(1),
        VERTICAL_LESS(2),
        DETAIL_TITLE_CENTER(3);

        private int id;

        PlayInfoItemDisplayType(final int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Both fields are optional, and this class has only the implicit no-arg constructor, so a new
     * instance has both unset.
     */
    public static class DisplayControl {
        private Optional<Integer> duration = Optional.empty();
        private Optional<DisplayControlType> type = Optional.empty();

        public Optional<Integer> getDuration() {
            return this.duration;
        }
        public Optional<DisplayControlType> getType() {
            return this.type;
        }
        /**
         * The int is boxed before the call to ofNullable, so this setter always produces a present
         * Optional; the duration cannot be cleared once it is set. setDurationInMs, setIsVip and
         * setPayment work the same way with their own primitive types.
         */
        public DisplayControl setDuration(final int val) {
            this.duration = Optional.ofNullable(val);
            return this;
        }
        public DisplayControl setType(final DisplayControlType val) {
            this.type = Optional.ofNullable(val);
            return this;
        }
    }

    /**
     * A person entry with a required name, id and avatar, and an optional meta_id kept apart from
     * id.
     */
    public static class Cineaste {
        private Optional<String> meta_id = Optional.empty();
        @Required private String name;
        @Required private String id;
        @Required private Image avatar;

        public Cineaste() {
        }

        @Required public Image getAvatar() {
            return this.avatar;
        }
        @Required public String getId() {
            return this.id;
        }
        public Optional<String> getMetaId() {
            return this.meta_id;
        }
        @Required public String getName() {
            return this.name;
        }
        @Required public Cineaste setAvatar(final Image val) {
            this.avatar = val;
            return this;
        }
        @Required public Cineaste setId(final String val) {
            this.id = val;
            return this;
        }
        public Cineaste setMetaId(final String val) {
            this.meta_id = Optional.ofNullable(val);
            return this;
        }
        @Required public Cineaste setName(final String val) {
            this.name = val;
            return this;
        }
        public Cineaste(final String name, final String id, final Image avatar) {
            this.name = name;
            this.id = id;
            this.avatar = avatar;
        }
    }

    @NamespaceName(name = "PlayTTS", namespace = "Template")
    public static class PlayTTS implements InstructionPayload {
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required private List<PlayTTSItem> items;
        @Required private Image skill_icon;

        public PlayTTS() {
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }
        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
        @Required public List<PlayTTSItem> getItems() {
            return this.items;
        }
        @Required public Image getSkillIcon() {
            return this.skill_icon;
        }
        public PlayTTS setBackground(final CustomBackground val) {
            this.background = Optional.ofNullable(val);
            return this;
        }
        public PlayTTS setDisplay(final DisplayCommon val) {
            this.display = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayTTS setItems(final List<PlayTTSItem> val) {
            this.items = val;
            return this;
        }
        @Required public PlayTTS setSkillIcon(final Image val) {
            this.skill_icon = val;
            return this;
        }
        public PlayTTS(final List<PlayTTSItem> items, final Image skill_icon) {
            this.items = items;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * The provider of a play item: a required name and an optional logo.
     */
    public static class PlayInfoItemProvider {
        private Optional<Image> logo = Optional.empty();
        @Required private String name;

        public PlayInfoItemProvider() {
        }

        public Optional<Image> getLogo() {
            return this.logo;
        }
        @Required public String getName() {
            return this.name;
        }
        public PlayInfoItemProvider setLogo(final Image val) {
            this.logo = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfoItemProvider setName(final String val) {
            this.name = val;
            return this;
        }
        public PlayInfoItemProvider(final String name) {
            this.name = name;
        }
    }

    /**
     * One playable entry. audio_id, controls and title are required, and everything else is
     * optional. mv_id is deprecated, and mv_stream holds an AudioPlayer.Stream alongside it.
     */
    public static class PlayInfoItem {
        /**
         * Duration in milliseconds, stored as Integer. The largest value it can hold is about
         * 2,147,483 seconds, roughly 24.8 days.
         */
        private Optional<Integer> duration_in_ms = Optional.empty();
        private Optional<Image> cover = Optional.empty();
        private Optional<PlayInfoItemProvider> provider = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<Common.AudioType> audio_type = Optional.empty();
        private Optional<String> lyric_uri = Optional.empty();
        /**
         * Still read and written through getMvId/setMvId, so keep the field until those are
         * removed.
         */
        @Deprecated private Optional<String> mv_id = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<AudioPlayer.Stream> mv_stream = Optional.empty();
        private Optional<Boolean> is_vip = Optional.empty();
        private Optional<Boolean> payment = Optional.empty();
        @Required private String audio_id;
        /**
         * Control names as plain strings; this class does not check them against any fixed set.
         */
        @Required private List<String> controls;
        @Required private Title title;

        public PlayInfoItem() {
        }

        @Required public String getAudioId() {
            return this.audio_id;
        }
        public Optional<Common.AudioType> getAudioType() {
            return this.audio_type;
        }
        @Required public List<String> getControls() {
            return this.controls;
        }
        public Optional<Image> getCover() {
            return this.cover;
        }
        public Optional<Integer> getDurationInMs() {
            return this.duration_in_ms;
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        public Optional<String> getLyricUri() {
            return this.lyric_uri;
        }
        @Deprecated public Optional<String> getMvId() {
            return this.mv_id;
        }
        public Optional<AudioPlayer.Stream> getMvStream() {
            return this.mv_stream;
        }
        public Optional<PlayInfoItemProvider> getProvider() {
            return this.provider;
        }
        public Optional<String> getText() {
            return this.text;
        }
        @Required public Title getTitle() {
            return this.title;
        }
        /**
         * Named with "is" even though it returns an Optional<Boolean>; the value is empty until
         * setPayment has been called.
         */
        public Optional<Boolean> isPayment() {
            return this.payment;
        }
        public Optional<Boolean> isVip() {
            return this.is_vip;
        }
        @Required public PlayInfoItem setAudioId(final String val) {
            this.audio_id = val;
            return this;
        }
        public PlayInfoItem setAudioType(final Common.AudioType val) {
            this.audio_type = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfoItem setControls(final List<String> val) {
            this.controls = val;
            return this;
        }
        public PlayInfoItem setCover(final Image val) {
            this.cover = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setDurationInMs(final int val) {
            this.duration_in_ms = Optional.ofNullable(val);
            return this;
        }
        /**
         * The name stays setIsVip, not setVip, to match the is_vip field and its getter isVip().
         */
        public PlayInfoItem setIsVip(final boolean val) {
            this.is_vip = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setLyricUri(final String val) {
            this.lyric_uri = Optional.ofNullable(val);
            return this;
        }
        @Deprecated public PlayInfoItem setMvId(final String val) {
            this.mv_id = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setMvStream(final AudioPlayer.Stream val) {
            this.mv_stream = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setPayment(final boolean val) {
            this.payment = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setProvider(final PlayInfoItemProvider val) {
            this.provider = Optional.ofNullable(val);
            return this;
        }
        public PlayInfoItem setText(final String val) {
            this.text = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfoItem setTitle(final Title val) {
            this.title = val;
            return this;
        }
        public PlayInfoItem(final String audio_id, final List<String> controls, final Title title) {
            this.audio_id = audio_id;
            this.controls = controls;
            this.title = title;
        }
    }

    /**
     * Playback list payload. Only items is required; the content kind, layout, play behavior,
     * background and display are all optional.
     */
    @NamespaceName(name = "PlayInfo", namespace = "Template")
    public static class PlayInfo implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayControl> display_control = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<PlayInfoItemDisplayType> display_type = Optional.empty();
        private Optional<AudioPlayer.PlayBehavior> play_behavior = Optional.empty();
        private Optional<PlayInfoType> type = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        /**
         * Returned exactly as set; this class gives cp no further meaning.
         */
        private Optional<String> cp = Optional.empty();
        @Required private List<PlayInfoItem> items;

        public PlayInfo() {
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }
        public Optional<String> getCp() {
            return this.cp;
        }
        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
        public Optional<DisplayControl> getDisplayControl() {
            return this.display_control;
        }
        public Optional<PlayInfoItemDisplayType> getDisplayType() {
            return this.display_type;
        }
        @Required public List<PlayInfoItem> getItems() {
            return this.items;
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        public Optional<AudioPlayer.PlayBehavior> getPlayBehavior() {
            return this.play_behavior;
        }
        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }
        public Optional<PlayInfoType> getType() {
            return this.type;
        }
        public PlayInfo setBackground(final CustomBackground val) {
            this.background = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setCp(final String val) {
            this.cp = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setDisplay(final DisplayCommon val) {
            this.display = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setDisplayControl(final DisplayControl val) {
            this.display_control = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setDisplayType(final PlayInfoItemDisplayType val) {
            this.display_type = Optional.ofNullable(val);
            return this;
        }
        @Required public PlayInfo setItems(final List<PlayInfoItem> val) {
            this.items = val;
            return this;
        }
        public PlayInfo setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setPlayBehavior(final AudioPlayer.PlayBehavior val) {
            this.play_behavior = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setSkillIcon(final Image val) {
            this.skill_icon = Optional.ofNullable(val);
            return this;
        }
        public PlayInfo setType(final PlayInfoType val) {
            this.type = Optional.ofNullable(val);
            return this;
        }
        /**
         * The only constructor that takes the required field; everything else is set through the
         * chained setters.
         */
        public PlayInfo(final List<PlayInfoItem> items) {
            this.items = items;
        }
    }

    /**
     * Result of a person search: a hit level, a count and the matching entries. hits is a long and
     * is not tied to cineastes.size(); nothing here keeps the two in step.
     */
    @NamespaceName(name = "PersonSearchList", namespace = "Template")
    public static class PersonSearchList implements InstructionPayload {
        @Required private SearchHitLevel hit_level;
        /**
         * Primitive long, so it reads 0 until it is set.
         */
        @Required private long hits;
        @Required private List<Cineaste> cineastes;

        public PersonSearchList(final SearchHitLevel hit_level, final long hits,
            final List<Cineaste> cineastes) {
            this.hit_level = hit_level;
            this.hits = hits;
            this.cineastes = cineastes;
        }

        @Required public List<Cineaste> getCineastes() {
            return this.cineastes;
        }
        @Required public SearchHitLevel getHitLevel() {
            return this.hit_level;
        }
        @Required public long getHits() {
            return this.hits;
        }
        @Required public PersonSearchList setCineastes(final List<Cineaste> val) {
            this.cineastes = val;
            return this;
        }
        @Required public PersonSearchList setHitLevel(final SearchHitLevel val) {
            this.hit_level = val;
            return this;
        }
        @Required public PersonSearchList setHits(final long val) {
            this.hits = val;
            return this;
        }
        public PersonSearchList() {
        }
    }

    /**
     * A single key/value fact about a person. Both strings are required, and duplicate keys are
     * not rejected here.
     */
    public static class PersonMeta {
        @Required private String meta_key;
        @Required private String meta_value;

        public PersonMeta(final String meta_key, final String meta_value) {
            this.meta_key = meta_key;
            this.meta_value = meta_value;
        }

        @Required public String getMetaKey() {
            return this.meta_key;
        }
        @Required public String getMetaValue() {
            return this.meta_value;
        }
        @Required public PersonMeta setMetaKey(final String val) {
            this.meta_key = val;
            return this;
        }
        @Required public PersonMeta setMetaValue(final String val) {
            this.meta_value = val;
            return this;
        }
        public PersonMeta() {
        }
    }

    /**
     * Candidates offered when a person query matches more than one entry. hits is an int, while
     * PersonSearchList uses a long, and it is set separately from candidates.size().
     */
    @NamespaceName(name = "PersonDisambiguation", namespace = "Template")
    public static class PersonDisambiguation implements InstructionPayload {
        @Required private int hits;
        @Required private List<CineasteWithTag> candidates;

        public PersonDisambiguation(final int hits,
            final List<CineasteWithTag> candidates) {
            this.hits = hits;
            this.candidates = candidates;
        }

        @Required public List<CineasteWithTag> getCandidates() {
            return this.candidates;
        }
        @Required public int getHits() {
            return this.hits;
        }
        @Required public PersonDisambiguation setCandidates(final List<CineasteWithTag> val) {
            this.candidates = val;
            return this;
        }
        @Required public PersonDisambiguation setHits(final int val) {
            this.hits = val;
            return this;
        }
        public PersonDisambiguation() {
        }
    }

    /**
     * Detail payload that wraps exactly one Cineaste.
     */
    @NamespaceName(name = "PersonDetail", namespace = "Template")
    public static class PersonDetail implements InstructionPayload {
        @Required private Cineaste cineaste;

        public PersonDetail(final Cineaste cineaste) {
            this.cineaste = cineaste;
        }

        @Required public Cineaste getCineaste() {
            return this.cineaste;
        }
        @Required public PersonDetail setCineaste(final Cineaste val) {
            this.cineaste = val;
            return this;
        }
        public PersonDetail() {
        }
    }

    /**
     * Person card with a required name and description. The avatar, metas and display are
     * optional.
     */
    @NamespaceName(name = "Person", namespace = "Template")
    public static class Person implements InstructionPayload {
        private Optional<Image> avatar = Optional.empty();
        private Optional<List<PersonMeta>> metas = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required private String name;
        @Required private String desc;

        public Person() {
        }

        public Optional<Image> getAvatar() {
            return this.avatar;
        }
        @Required public String getDesc() {
            return this.desc;
        }
        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }
        public Optional<List<PersonMeta>> getMetas() {
            return this.metas;
        }
        @Required public String getName() {
            return this.name;
        }
        public Person setAvatar(final Image val) {
            this.avatar = Optional.ofNullable(val);
            return this;
        }
        @Required public Person setDesc(final String val) {
            this.desc = val;
            return this;
        }
        public Person setDisplay(final DisplayCommon val) {
            this.display = Optional.ofNullable(val);
            return this;
        }
        /**
         * Passing null leaves metas empty, while an empty list gives a present Optional that holds
         * no entries. Readers may need to handle both cases.
         */
        public Person setMetas(final List<PersonMeta> val) {
            this.metas = Optional.ofNullable(val);
            return this;
        }
        @Required public Person setName(final String val) {
            this.name = val;
            return this;
        }
        public Person(final String name, final String desc) {
            this.name = name;
            this.desc = desc;
        }
    }

    /**
     * Target of a path jump. All five strings are required, and this class does not check any of
     * them.
     */
    public static class PathTarget {
        @Required private String name;
        @Required private String id;
        @Required private String action;
        @Required private String pkg_name;
        @Required private String text;

        public PathTarget(final String name, final String id, final String action,
            final String pkg_name, final String text) {
            this.name = name;
            this.id = id;
            this.action = action;
            this.pkg_name = pkg_name;
            this.text = text;
        }

        @Required public String getAction() {
            return this.action;
        }
        @Required public String getId() {
            return this.id;
        }
        @Required public String getName() {
            return this.name;
        }
        @Required public String getPkgName() {
            return this.pkg_name;
        }
        @Required public String getText() {
            return this.text;
        }
        @Required public PathTarget setAction(final String val) {
            this.action = val;
            return this;
        }
        @Required public PathTarget setId(final String val) {
            this.id = val;
            return this;
        }
        @Required public PathTarget setName(final String val) {
            this.name = val;
            return this;
        }
        @Required public PathTarget setPkgName(final String val) {
            this.pkg_name = val;
            return this;
        }
        @Required public PathTarget setText(final String val) {
            this.text = val;
            return this;
        }
        public PathTarget() {
        }
    }

    /**
     * Request details attached to a path jump. uri and local_skill_name are required, while
     * pkg_name and identifier are optional.
     */
    public static class PathJumpEventRequestInfo {
        private Optional<String> pkg_name = Optional.empty();
        private Optional<String> identifier = Optional.empty();
        @Required private String uri;
        @Required private String local_skill_name;

        public PathJumpEventRequestInfo() {
        }

        public Optional<String> getIdentifier() {
            return this.identifier;
        }
        @Required public String getLocalSkillName() {
            return this.local_skill_name;
        }
        public Optional<String> getPkgName() {
            return this.pkg_name;
        }
        @Required public String getUri() {
            return this.uri;
        }
        public PathJumpEventRequestInfo setIdentifier(final String val) {
            this.identifier = Optional.ofNullable(val);
            return this;
        }
        @Required public PathJumpEventRequestInfo setLocalSkillName(final String val) {
            this.local_skill_name = val;
            return this;
        }
        public PathJumpEventRequestInfo setPkgName(final String val) {
            this.pkg_name = Optional.ofNullable(val);
            return this;
        }
        @Required public PathJumpEventRequestInfo setUri(final String val) {
            this.uri = val;
            return this;
        }
        public PathJumpEventRequestInfo(final String uri, final String local_skill_name) {
            this.uri = uri;
            this.local_skill_name = local_skill_name;
        }
    }

    /**
     * Jump along a list of path steps to a target. Both the paths list and the target are
     * required.
     */
    @NamespaceName(name = "PathJump", namespace = "Template")
    public static class PathJump implements InstructionPayload {
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<String> description = Optional.empty();
        /**
         * Unlike the other fields here, this one is camelCase. That is the name serialization sees
         * unless it is mapped somewhere else.
         */
        private Optional<PathJumpEventRequestInfo> pathJumpEventRequestInfo = Optional.empty();
        @Required private List<PathItem> paths;
        @Required private PathTarget target;

        public PathJump() {
        }

        public Optional<String> getDescription() {
            return this.description;
        }
        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }
        public Optional<PathJumpEventRequestInfo> getPathJumpEventRequestInfo() {
            return this.pathJumpEventRequestInfo;
        }
        @Required public List<PathItem> getPaths() {
            return this.paths;
        }
        @Required public PathTarget getTarget() {
            return this.target;
        }
        public PathJump setDescription(final String val) {
            this.description = Optional.ofNullable(val);
            return this;
        }
        public PathJump setLauncher(final Launcher val) {
            this.launcher = Optional.ofNullable(val);
            return this;
        }
        public PathJump setPathJumpEventRequestInfo(final PathJumpEventRequestInfo val) {
            this.pathJumpEventRequestInfo = Optional.ofNullable(val);
            return this;
        }
        @Required public PathJump setPaths(final List<PathItem> val) {
            this.paths = val;
            return this;
        }
        @Required public PathJump setTarget(final PathTarget val) {
            this.target = val;
            return this;
        }
        public PathJump(final List<PathItem> paths, final PathTarget target) {
            this.paths = paths;
            this.target = target;
        }
    }

    /**
     * One step of a path. Only the display name is required; the id and icon may be absent.
     */
    public static class PathItem {
        private Optional<String> id = Optional.empty();
        private Optional<String> icon = Optional.empty();
        @Required private String name;

        public PathItem() {
        }

        public Optional<String> getIcon() {
            return this.icon;
        }
        public Optional<String> getId() {
            return this.id;
        }
        @Required public String getName() {
            return this.name;
        }
        public PathItem setIcon(final String val) {
            this.icon = Optional.ofNullable(val);
            return this;
        }
        public PathItem setId(final String val) {
            this.id = Optional.ofNullable(val);
            return this;
        }
        @Required public PathItem setName(final String val) {
            this.name = val;
            return this;
        }
        public PathItem(final String name) {
            this.name = name;
        }
    }

    /**
     * Carries a result of type ObjectNode under the "OralExamination" name.
     */
    @NamespaceName(name = "OralExamination", namespace = "Template")
    public static class OralExamination implements InstructionPayload {
        @Required private ObjectNode result;

        public OralExamination(final ObjectNode result) {
            this.result = result;
        }

        @Required public ObjectNode getResult() {
            return this.result;
        }
        @Required public OralExamination setResult(final ObjectNode val) {
            this.result = val;
            return this;
        }
        public OralExamination() {
        }
    }

    /**
     * 音频提供商。
     */
    public static class AudioProvider {

        private Optional<Launcher> launcher = Optional.empty();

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
        public Optional<Launcher> getLauncher() {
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
            this.launcher = Optional.of(launcher);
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

        private Optional<Launcher> launcher = Optional.empty();

        /**
         * The loop mode is a free-form String. The shown code does not restrict it to any set of
         * values.
         */
        private Optional<String> loop_mode = Optional.empty();

        private Optional<Title> title = Optional.empty();

        private Optional<CustomBackground> background = Optional.empty();

        private Optional<QueryType> query_type = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        /**
         * Secondaries refers to Common.MultiExecutionSequences, which is a type nested in Common.
         */
        private Optional<Common.MultiExecutionSequences> secondaries = Optional.empty();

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
        public Optional<CustomBackground> getBackground() {
            return background;
        }

        /**
         * 返回 DisplayCommon
         * @return DisplayCommon
         */
        public Optional<DisplayCommon> getDisplay() {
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
        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        /**
         * 返回loopMode
         * @return loopMode
         */
        public Optional<String> getLoopMode() {
            return loop_mode;
        }

        /**
         * 返回查询类型
         * @return QueryType 实例
         */
        public Optional<QueryType> getQueryType() {
            return query_type;
        }

        /**
         * 返回执行指令集序列
         * 
         * @return 执行指令集序列 实例
         */
        public Optional<Common.MultiExecutionSequences> getSecondaries() {
            return secondaries;
        }

        /**
         * 返回标题对象
         * @return 标题对象
         */
        public Optional<Title> getTitle() {
            return title;
        }

        /**
         * 设置背景样式对象
         * @param background 背景样式对象
         * @return Music 实例
         */
        public Music setBackground(CustomBackground background) {
            this.background = Optional.of(background);
            return this;
        }

        /**
         * 设置 DisplayCommon
         * @param display DisplayCommon
         * @return Music 实例
         */
        public Music setDisplay(DisplayCommon display) {
            this.display = Optional.of(display);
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
            this.launcher = Optional.of(launcher);
            return this;
        }

        /**
         * 设置 loop mode
         * @param loopMode loop mode
         * @return Music 实例
         */
        public Music setLoopMode(String loopMode) {
            // Any String is accepted, and no validation happens here.
            this.loop_mode = Optional.of(loopMode);
            return this;
        }

        /**
         * 设置查询类型
         * @param queryType 查询类型
         * @return Music 实例
         */
        public Music setQueryType(QueryType queryType) {
            this.query_type = Optional.of(queryType);
            return this;
        }

        /**
         * 设置执行指令集序列
         * 
         * @param secondaries 执行指令集序列 实例
         * @return Music 实例
         */
        public Music setSecondaries(Common.MultiExecutionSequences secondaries) {
            this.secondaries = Optional.of(secondaries);
            return this;
        }

        /**
         * 设置标题对象
         * @param title 标题对象
         * @return Music 实例
         */
        public Music setTitle(Title title) {
            this.title = Optional.of(title);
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

        private Optional<MiotRichStatus> miot_rich_status = Optional.empty();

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
        public Optional<MiotRichStatus> getMiotRichStatus() {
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
            this.miot_rich_status = Optional.of(miotRichStatus);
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
        private Optional<String> asr_text = Optional.empty();


        private Optional<String> room_name = Optional.empty();


        private Optional<String> device_name = Optional.empty();


        private Optional<String> home_name = Optional.empty();


        private Optional<String> home_id = Optional.empty();


        private Optional<String> room_id = Optional.empty();


        private Optional<String> sender_device_id = Optional.empty();


        private Optional<Image> family_avatar = Optional.empty();


        private Optional<Image> personal_avatar = Optional.empty();


        /**
         * This id is optional and separate from sender_device_id.
         */
        private Optional<String> id = Optional.empty();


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
        public Optional<String> getAsrText() {
            return asr_text;
        }

        /**
         * <p>
         * 返回 设备名称
         * </p>
         * 
         * @return 设备名称
         */
        public Optional<String> getDeviceName() {
            return device_name;
        }

        /**
         * <p>
         * 返回 家庭头像
         * </p>
         * 
         * @return 家庭头像
         */
        public Optional<Image> getFamilyAvatar() {
            return family_avatar;
        }

        /**
         * <p>
         * 返回 homeId
         * </p>
         * 
         * @return homeId
         */
        public Optional<String> getHomeId() {
            return home_id;
        }

        /**
         * <p>
         * 返回 home名称
         * </p>
         * 
         * @return home名称
         */
        public Optional<String> getHomeName() {
            return home_name;
        }

        /**
         * <p>
         * 返回 id
         * </p>
         * 
         * @return id
         */
        public Optional<String> getId() {
            return id;
        }

        /**
         * <p>
         * 返回 个人头像
         * </p>
         * 
         * @return 个人头像
         */
        public Optional<Image> getPersonalAvatar() {
            return personal_avatar;
        }

        /**
         * <p>
         * 返回 房间Id
         * </p>
         * 
         * @return 房间Id
         */
        public Optional<String> getRoomId() {
            return room_id;
        }

        /**
         * <p>
         * 返回 房间名称
         * </p>
         * 
         * @return 房间名称
         */
        public Optional<String> getRoomName() {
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
        public Optional<String> getSenderDeviceId() {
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
            this.asr_text = Optional.of(asrText);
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
            this.device_name = Optional.of(deviceName);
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
            this.family_avatar = Optional.of(familyAvatar);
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
            this.home_id = Optional.of(homeId);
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
            this.home_name = Optional.of(homeName);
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
            this.id = Optional.of(id);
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
            this.personal_avatar = Optional.of(personalAvatar);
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
            this.room_id = Optional.of(roomId);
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
            this.room_name = Optional.of(roomName);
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
            this.sender_device_id = Optional.of(senderDeviceId);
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
        private Optional<Launcher> intent = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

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
        public Optional<Launcher> getIntent() {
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
        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        /**
         * 设置 intent 对应的 Launcher
         * @param launcher Launcher 实例
         * @return Menstruation 实例
         */
        public Menstruation setIntent(Launcher launcher) {
            // The launcher argument goes into the intent member.
            this.intent = Optional.of(launcher);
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
            this.skill_icon = Optional.of(skillIcon);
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
         * The full flag is boxed inside Optional, so "not reported" stays distinct from
         * false.
         */
        private Optional<Boolean> is_full = Optional.empty();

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
        public Optional<Boolean> isFull() {
            // This method returns an Optional, not a boolean. Check that the value is present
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
            this.is_full = Optional.of(isFull);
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
        private Optional<Boolean> l4_tag = Optional.empty();

        private Optional<String> memory_id = Optional.empty();

        /**
         * The creation time is a boxed Long. The shown code defines no unit for it.
         */
        private Optional<Long> create_time = Optional.empty();

        private Optional<String> secondary_category = Optional.empty();

        private Optional<String> page_name = Optional.empty();

        private Optional<SoftData> soft_data = Optional.empty();

        private Optional<MemoryModifyType> modify_type = Optional.empty();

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
        public Optional<Long> getCreateTime() {
            return create_time;
        }

        /**
         * 返回记忆id
         * @return 记忆id
         */
        public Optional<String> getMemoryId() {
            return memory_id;
        }

        /**
         * 返回修改类型
         * @return 修改类型
         */
        public Optional<MemoryModifyType> getModifyType() {
            return modify_type;
        }

        /**
         * 返回页面名称
         * @return 页面名称
         */
        public Optional<String> getPageName() {
            return page_name;
        }

        /**
         * 返回二级类别
         * @return 二级类别
         */
        public Optional<String> getSecondaryCategory() {
            return secondary_category;
        }

        /**
         * 返回 soft_data
         * @return soft_data
         */
        public Optional<SoftData> getSoftData() {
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
        public Optional<Boolean> isL4Tag() {
            // This returns an Optional. It does not return a plain boolean.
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
            this.create_time = Optional.of(createTime);
            return this;
        }

        /**
         * 设置 l4_tag
         * @param l4Tag l4_tag
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setL4Tag(boolean l4Tag) {
            this.l4_tag = Optional.of(l4Tag);
            return this;
        }

        /**
         * 设置记忆id
         * @param memoryId 记忆id
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setMemoryId(String memoryId) {
            this.memory_id = Optional.of(memoryId);
            return this;
        }

        /**
         * 设置修改类型
         * @param modifyType 修改类型
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setModifyType(MemoryModifyType modifyType) {
            this.modify_type = Optional.of(modifyType);
            return this;
        }

        /**
         * 设置页面名称
         * @param pageName 页面名称
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setPageName(String pageName) {
            this.page_name = Optional.of(pageName);
            return this;
        }

        /**
         * 设置二级类别
         * @param secondaryCategory 二级类别
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setSecondaryCategory(String secondaryCategory) {
            this.secondary_category = Optional.of(secondaryCategory);
            return this;
        }

        /**
         * 设置 soft_data
         * @param softData soft_data
         * @return MemoryBaseInfo 实例
         */
        public MemoryBaseInfo setSoftData(SoftData softData) {
            this.soft_data = Optional.of(softData);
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
        private Optional<String> audio_url = Optional.empty();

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
        public Optional<String> getAudioUrl() {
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
            this.audio_url = Optional.of(audioUrl);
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
    public static class Launcher {
        private Optional<String> url = Optional.empty();
        private Optional<AndroidIntent> intent = Optional.empty();
        private Optional<QuickAppLaunchInfo> quick_app = Optional.empty();
        private Optional<Nlp.InvokeNlpRequest> next_request = Optional.empty();
        private Optional<Common.GeneralQuickAppInfo> general_quick_app = Optional.empty();
        private Optional<ArrayNode> instructions = Optional.empty();
        private Optional<EventRequestInfo> event = Optional.empty();
        
        public Optional<EventRequestInfo> getEvent() { return event; }
        public Optional<Common.GeneralQuickAppInfo> getGeneralQuickApp() { return general_quick_app; }
        public Optional<ArrayNode> getInstructions() { return instructions; }
        public Optional<AndroidIntent> getIntent() { return intent; }
        public Optional<Nlp.InvokeNlpRequest> getNextRequest() { return next_request; }
        public Optional<QuickAppLaunchInfo> getQuickApp() { return quick_app; }
        public Optional<String> getUrl() { return url; }
        
        /**
         * Each setter wraps its argument with Optional.ofNullable instead of storing it bare. It
         * returns this so calls can be chained.
         */
        public Launcher setEvent(EventRequestInfo event) {
            this.event = Optional.ofNullable(event);
            return this;
        }
        
        public Launcher setGeneralQuickApp(Common.GeneralQuickAppInfo general_quick_app) {
            this.general_quick_app = Optional.ofNullable(general_quick_app);
            return this;
        }
        
        public Launcher setInstructions(ArrayNode instructions) {
            this.instructions = Optional.ofNullable(instructions);
            return this;
        }
        
        public Launcher setIntent(AndroidIntent intent) {
            this.intent = Optional.ofNullable(intent);
            return this;
        }
        
        public Launcher setNextRequest(Nlp.InvokeNlpRequest next_request) {
            this.next_request = Optional.ofNullable(next_request);
            return this;
        }
        
        public Launcher setQuickApp(QuickAppLaunchInfo quick_app) {
            this.quick_app = Optional.ofNullable(quick_app);
            return this;
        }
        
        public Launcher setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }
    }
    
    /**
     * The ids run from -1 to 3, separate from the declaration order. Code that persists or
     * compares these values should use getId() and not ordinal().
     */
    public static enum ListsType {
        /**
         * When Jackson is set to read unknown enum values as the default, a name it does not
         * recognise becomes UNKNOWN. Parsing then goes on instead of failing.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        QABOT_COMPOSITION(0),
        POEM_VERSE(1),
        FORM_FILL(2),
        PERSONAL_DATA_ANSWER(3);
                
        private int id;
        
        ListsType(int id) {
            this.id = id;
        }
        
        public int getId() {
            return id;
        }
    }
    
    /**
     * UNKNOWN carries id -1, so the real display types start at 0. Adding a new type needs a fresh
     * id, because old readers will map it to UNKNOWN.
     */
    public static enum ListsItemDisplayType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        RIGHT_IMAGE(0),
        LEFT_IMAGE(1),
        TEXT_ONLY(2);
       
        private int id;

        ListsItemDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
    
    /**
     * Unlike the other enums, the fallback here is DEFAULT with id 0 and not a -1 UNKNOWN. A hint
     * type this side does not know is therefore shown as an ordinary hint.
     */
    public static enum HintType {
        @JsonEnumDefaultValue
        DEFAULT(0),
        AI_MEMORY(1);
        private int id;

        HintType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
    
    /**
     * One entry of a Memo. item_id and text are marked required, but neither the setters nor the
     * constructors reject null. The no-argument constructor leaves both null until they are set.
     */
    public static class MemoItem {

        private Optional<AudioPlayer.Stream> audio = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<Long> create_time = Optional.empty();

        @Required
        private String item_id;

        @Required
        private String text;

        public MemoItem() {
        }

        public Optional<AudioPlayer.Stream> getAudio() {
            return audio;
        }

        public Optional<Long> getCreateTime() {
            return create_time;
        }

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public String getItemId() {
            return item_id;
        }

        @Required
        public String getText() {
            return text;
        }

        public MemoItem setAudio(AudioPlayer.Stream audio) {
            this.audio = Optional.ofNullable(audio);
            return this;
        }

        /**
         * The parameter is a primitive long, so it is boxed before wrapping and can never be null.
         * This setter cannot clear the time; once called, create_time always holds a value, even
         * 0.
         */
        public MemoItem setCreateTime(long create_time) {
            this.create_time = Optional.ofNullable(create_time);
            return this;
        }

        public MemoItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public MemoItem setItemId(String item_id) {
            this.item_id = item_id;
            return this;
        }

        @Required
        public MemoItem setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Takes exactly the two required fields. The optional audio, image and create time are
         * left at their empty defaults.
         */
        public MemoItem(String item_id, String text) {
            this.item_id = item_id;
            this.text = text;
        }
    }
    
    /**
     * Carries no fields at all. The instruction's name and namespace are its whole content.
     */
    @NamespaceName(name = "MemoDraftPanel", namespace = "Template")
    public static class MemoDraftPanel implements InstructionPayload {

    }
    
    /**
     * Every list, image and title passed in is stored by reference and never copied. Changing the
     * caller's list afterwards changes the payload.
     */
    @NamespaceName(name = "Memo", namespace = "Template")
    public static class Memo implements InstructionPayload {

        private Optional<CustomBackground> background = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        @Required
        private Title title;

        @Required
        private Image skill_icon;

        /**
         * An empty list still satisfies the marker, since nothing here checks the size.
         */
        @Required
        private List<MemoItem> items;

        public Memo() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<MemoItem> getItems() {
            return items;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Memo setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Memo setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public Memo setItems(List<MemoItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public Memo setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public Memo setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * Takes exactly the three required fields. Background and display stay empty.
         */
        public Memo(Title title, Image skill_icon, List<MemoItem> items) {
            this.title = title;
            this.skill_icon = skill_icon;
            this.items = items;
        }
    }
    
    /**
     * Kept for existing senders and marked deprecated. Its data is a list of Match, each holding
     * one MatchSchedule with two teams.
     */
    @NamespaceName(name = "MatchUp", namespace = "Template")
    @Deprecated
    public static class MatchUp implements InstructionPayload {
        private Optional<CustomBackground> background = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        @Required
        private List<Match> data;

        @Required
        private Image skill_icon;

        public MatchUp() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }
        
        @Required
        public List<Match> getData() {
            return data;
        }
        
        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public MatchUp setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        @Required
        public MatchUp setData(List<Match> data) {
            this.data = data;
            return this;
        }
        
        public MatchUp setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public MatchUp setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        /**
         * Takes the two required fields only. The argument order is data, then skill_icon, which
         * differs from the field declaration order.
         */
        public MatchUp(List<Match> data, Image skill_icon) {
            this.data = data;
            this.skill_icon = skill_icon;
        }
    }
    
    /**
     * team1 and team2 are required; status, score and launcher are free text or optional. The
     * score is a plain string, so nothing here checks it against the teams.
     */
    public static class MatchSchedule {
        private Optional<String> status = Optional.empty();

        private Optional<String> score = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        @Required
        private Team team1;

        @Required
        private Team team2;

        public MatchSchedule() {
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getScore() {
            return score;
        }

        public Optional<String> getStatus() {
            return status;
        }

        @Required
        public Team getTeam1() {
            return team1;
        }

        @Required
        public Team getTeam2() {
            return team2;
        }

        public MatchSchedule setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public MatchSchedule setScore(String score) {
            this.score = Optional.ofNullable(score);
            return this;
        }

        public MatchSchedule setStatus(String status) {
            this.status = Optional.ofNullable(status);
            return this;
        }

        @Required
        public MatchSchedule setTeam1(Team team1) {
            this.team1 = team1;
            return this;
        }

        @Required
        public MatchSchedule setTeam2(Team team2) {
            this.team2 = team2;
            return this;
        }

        /**
         * The parameter order decides which team is team1 and which is team2. Swapping the
         * arguments silently swaps the sides.
         */
        public MatchSchedule(Team team1, Team team2) {
            this.team1 = team1;
            this.team2 = team2;
        }
    }
    
    /**
     * Only the title and schedule are required. The button, the more link and the prediction are
     * all optional extras.
     */
    public static class Match {
        private Optional<Button> button_link = Optional.empty();

        private Optional<MoreLink> more_link = Optional.empty();

        private Optional<PredictRate> predict_rate = Optional.empty();

        @Required
        private Title title;

        @Required
        private MatchSchedule schedule;

        public Match() {
        }

        public Optional<Button> getButtonLink() {
            return button_link;
        }

        public Optional<MoreLink> getMoreLink() {
            return more_link;
        }

        public Optional<PredictRate> getPredictRate() {
            return predict_rate;
        }

        @Required
        public MatchSchedule getSchedule() {
            return schedule;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Match setButtonLink(Button button_link) {
            this.button_link = Optional.ofNullable(button_link);
            return this;
        }

        public Match setMoreLink(MoreLink more_link) {
            this.more_link = Optional.ofNullable(more_link);
            return this;
        }

        public Match setPredictRate(PredictRate predict_rate) {
            this.predict_rate = Optional.ofNullable(predict_rate);
            return this;
        }

        @Required
        public Match setSchedule(MatchSchedule schedule) {
            this.schedule = schedule;
            return this;
        }

        @Required
        public Match setTitle(Title title) {
            this.title = title;
            return this;
        }

        public Match(Title title, MatchSchedule schedule) {
            this.title = title;
            this.schedule = schedule;
        }
    }
    
    /**
     * trans_text and its audio URL are both required. The URL is stored as given and never
     * checked.
     */
    public static class MachineTranslation {

        private Optional<String> word_meaning = Optional.empty();

        private Optional<String> ph_symbol = Optional.empty();

        @Required
        private String trans_text;

        @Required
        private String trans_text_audio_url;

        public MachineTranslation() {
        }

        /**
         * The phonetic symbol is optional and separate from trans_text. It may be present when
         * word_meaning is not, and the other way round.
         */
        public Optional<String> getPhSymbol() {
            return ph_symbol;
        }

        @Required
        public String getTransText() {
            return trans_text;
        }

        @Required
        public String getTransTextAudioUrl() {
            return trans_text_audio_url;
        }

        public Optional<String> getWordMeaning() {
            return word_meaning;
        }

        public MachineTranslation setPhSymbol(String ph_symbol) {
            this.ph_symbol = Optional.ofNullable(ph_symbol);
            return this;
        }

        @Required
        public MachineTranslation setTransText(String trans_text) {
            this.trans_text = trans_text;
            return this;
        }

        @Required
        public MachineTranslation setTransTextAudioUrl(String trans_text_audio_url) {
            this.trans_text_audio_url = trans_text_audio_url;
            return this;
        }

        public MachineTranslation setWordMeaning(String word_meaning) {
            this.word_meaning = Optional.ofNullable(word_meaning);
            return this;
        }

        public MachineTranslation(String trans_text, String trans_text_audio_url) {
            this.trans_text = trans_text;
            this.trans_text_audio_url = trans_text_audio_url;
        }
    }
    
    /**
     * 登录提示
     */
    @NamespaceName(name = "LoginHint", namespace = "Template")
    public static class LoginHint implements InstructionPayload {

        private Optional<String> query = Optional.empty();

        @Required
        private Title title;

        /**
         * The hint type is required and is an object, so the no-argument constructor leaves it
         * null, not DEFAULT. The Jackson default only applies to unrecognised names while reading.
         */
        @Required
        private HintType hint_type;

        public LoginHint() {
        }

        @Required
        public HintType getHintType() {
            return hint_type;
        }

        public Optional<String> getQuery() {
            return query;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public LoginHint setHintType(HintType hint_type) {
            this.hint_type = hint_type;
            return this;
        }

        public LoginHint setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        @Required
        public LoginHint setTitle(Title title) {
            this.title = title;
            return this;
        }

        public LoginHint(Title title, HintType hint_type) {
            this.title = title;
            this.hint_type = hint_type;
        }
    }
    
    /**
     * Mirrors ListsItem, but here images is optional. A sub item also cannot hold further sub
     * items, so the nesting stops at one level.
     */
    public static class ListsSubItem {

        private Optional<List<Image>> images = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        @Required
        private Title title;

        @Required
        private String text;

        public ListsSubItem() {
        }

        public Optional<List<Image>> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public ListsSubItem setImages(List<Image> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public ListsSubItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public ListsSubItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        @Required
        public ListsSubItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public ListsSubItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ListsSubItem(Title title, String text) {
            this.title = title;
            this.text = text;
        }
    }
    
    public static class ListsMoreItem {
        @Required
        private Title title;

        @Required
        private Launcher launcher;

        public ListsMoreItem(Title title, Launcher launcher) {
            this.title = title;
            this.launcher = launcher;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public ListsMoreItem setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public ListsMoreItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ListsMoreItem() {
        }
    }
    
    /**
     * The images list is required even for the TEXT_ONLY display type. Senders with no image must
     * still pass a list, which may be empty.
     */
    public static class ListsItem {
        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        private Optional<List<ListsSubItem>> sub_items = Optional.empty();

        @Required
        private Title title;

        @Required
        private String text;

        @Required
        private List<Image> images;

        public ListsItem() {
        }

        @Required
        public List<Image> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<List<ListsSubItem>> getSubItems() {
            return sub_items;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        @Required
        public ListsItem setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        public ListsItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public ListsItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public ListsItem setSubItems(List<ListsSubItem> sub_items) {
            this.sub_items = Optional.ofNullable(sub_items);
            return this;
        }

        @Required
        public ListsItem setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public ListsItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * Takes the three required fields. Sub items, launcher and skill icon stay empty.
         */
        public ListsItem(Title title, String text, List<Image> images) {
            this.title = title;
            this.text = text;
            this.images = images;
        }
    }
    
    /**
     * abstracts holds whole Lists payloads, so a detail view nests complete Lists instructions
     * inside itself.
     */
    public static class ListsDetail {

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<List<Lists>> abstracts = Optional.empty();

        @Required
        private Title title;

        @Required
        private Image skill_icon;

        public ListsDetail() {
        }

        public Optional<List<Lists>> getAbstracts() {
            return abstracts;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public ListsDetail setAbstracts(List<Lists> abstracts) {
            this.abstracts = Optional.ofNullable(abstracts);
            return this;
        }

        public ListsDetail setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public ListsDetail setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public ListsDetail setTitle(Title title) {
            this.title = title;
            return this;
        }

        public ListsDetail(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }
    }
    
    /**
     * Every field except skill_icon and items is optional, including the title. When
     * item_display_type or type is absent, readers pick their own fallback; it is not UNKNOWN.
     */
    @NamespaceName(name = "Lists", namespace = "Template")
    public static class Lists implements InstructionPayload {

        private Optional<Title> title = Optional.empty();

        private Optional<ListsMoreItem> more = Optional.empty();

        /**
         * An absent value and UNKNOWN are different states. Absent means the field was never set,
         * while UNKNOWN means an unrecognised name was read.
         */
        private Optional<ListsItemDisplayType> item_display_type = Optional.empty();

        private Optional<CustomBackground> background = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        private Optional<ListsType> type = Optional.empty();

        @Required
        private Image skill_icon;

        @Required
        private List<ListsItem> items;

        public Lists() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<ListsItemDisplayType> getItemDisplayType() {
            return item_display_type;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public Optional<ListsMoreItem> getMore() {
            return more;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public Optional<ListsType> getType() {
            return type;
        }

        public Lists setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Lists setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Lists setItemDisplayType(ListsItemDisplayType item_display_type) {
            this.item_display_type = Optional.ofNullable(item_display_type);
            return this;
        }

        @Required
        public Lists setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public Lists setMore(ListsMoreItem more) {
            this.more = Optional.ofNullable(more);
            return this;
        }

        @Required
        public Lists setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public Lists setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public Lists setType(ListsType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        /**
         * Takes the two required fields. Everything else, including the title, stays empty.
         */
        public Lists(Image skill_icon, List<ListsItem> items) {
            this.skill_icon = skill_icon;
            this.items = items;
        }
    }

    /**
     * Scene outcome codes for image generation. Each constant carries an explicit id, so the wire
     * value comes from getId() rather than ordinal(). Because UNKNOWN is first with -1, each
     * ordinal is one more than its id, for example LOAD_FAILED has ordinal 4 and id 3. Reordering
     * constants changes ordinals but not ids.
     */
    public enum LLMImageScenesCode {
        /**
         * When Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled, an unrecognised
         * name reads back as this constant instead of failing. New values sent by a newer peer
         * then land here.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        INIT(0),
        LOAD_SUCCESS_PARTIALLY(1),
        LOAD_SUCCESS_ALL(2),
        LOAD_FAILED(3),
        GET_TASK_IDS_FAILED(4),
        QUERY_ILLEGAL(5),
        IMAGE_ILLEGAL(6),
        MODEL_NOT_SUPPORT(7),
        MODEL_CHECK_NO_PERSON(8);

        private int id;

        LLMImageScenesCode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Loading animation or category selector. Ids run 0 to 10 with UNKNOWN at -1 and must stay
     * unique, because getId() is the only numeric mapping. The constant names are used exactly as
     * written, since Jackson matches enum names literally by default.
     */
    public enum LLMLoadingCategory {
        @JsonEnumDefaultValue UNKNOWN(-1),
        LOADING(0),
        SEARCH(1),
        CAR_IDENTIFY(2),
        SEARCH_MATERIAL(3),
        VIDEO_GENERATION(4),
        DOCUMETN_SUMMARY_GENERATION(5),
        TV_VIDEO_DESC(6),
        DEFAULT_STRIPES(7),
        TEXT_BOXT(8),
        BALL_LOADING(9),
        TV_VIDEO_SCENE(10);

        private int id;

        LLMLoadingCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Result codes for offline image handling. This enum follows the same id scheme as
     * LLMImageScenesCode, but it is a separate type: id 1 here and id 1 there mean different
     * things, so they must not be mixed.
     */
    public enum LLMImageOfflineCode {
        @JsonEnumDefaultValue UNKNOWN(-1),
        INIT(0),
        OFFLINE_MODEL_UNAVAILABLE(1),
        NEED_DOWNLOAD_AGAIN(2),
        MEMORY_NOT_ENOUGH_MODEL_LOAD_ERROR(3),
        MEMORY_NOT_ENOUGH_IMAGE_ERROR(4),
        ILLEGAL(5),
        SUCCESS(6),
        FAILED(7);

        private int id;

        LLMImageOfflineCode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum LLMImageBusinessType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        IMG_TO_IMG(0),
        TEXT_TO_IMG(1);

        private int id;

        LLMImageBusinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Unlike the other enums, this one has no UNKNOWN. Its default constant, WORLDEST, has id 0,
     * so an unrecognised name read with the default-value feature becomes a real type rather than
     * a sentinel.
     */
    public enum KnowledgeType {
        @JsonEnumDefaultValue WORLDEST(0),
        WONDER_WHY(1);

        private int id;

        KnowledgeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Only one real subtype exists so far. Any new constant needs an id that no other constant
     * here uses.
     */
    public enum LLMImageSubBusinessType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        CAR_MODEL_IMG(0);

        private int id;

        LLMImageSubBusinessType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Selects how an LLMRichContent card is presented. LLMRichContent.type stays empty unless
     * setType is called.
     */
    public enum LLMRichContentType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        SUMMARY_SKILL(0),
        DOCUMENT_SKILL(1),
        VIDEO_SKILL(2),
        STAND_BY_SKILL(3);

        private int id;

        LLMRichContentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "LargeLanguageModelWelcome", namespace = "Template")
    public static class LargeLanguageModelWelcome implements InstructionPayload {
        private Optional<Image> icon = Optional.empty();
        @Required
        private String markdown_text;

        public LargeLanguageModelWelcome() {
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getMarkdownText() {
            return markdown_text;
        }

        /**
         * A null icon is stored as empty rather than as null. The same pattern is used by every
         * Optional setter in this file, so getters of Optional fields never return null.
         */
        public LargeLanguageModelWelcome setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        @Required
        public LargeLanguageModelWelcome setMarkdownText(String markdown_text) {
            this.markdown_text = markdown_text;
            return this;
        }

        public LargeLanguageModelWelcome(String markdown_text) {
            this.markdown_text = markdown_text;
        }
    }

    /**
     * Card with a required title and description and optional styling. The two-argument
     * constructor is the only way to set both required fields at once. The no-arg constructor
     * leaves them null for a deserializer or a setter chain to fill in.
     */
    @NamespaceName(name = "LLMRichContent", namespace = "Template")
    public static class LLMRichContent implements InstructionPayload {
        private Optional<Image> icon = Optional.empty();
        private Optional<BackgroundColor> background_color = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<LLMRichContentType> type = Optional.empty();
        @Required
        private String title;
        @Required
        private String description;

        public LLMRichContent() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public String getTitle() {
            return title;
        }

        public Optional<LLMRichContentType> getType() {
            return type;
        }

        public LLMRichContent setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }

        @Required
        public LLMRichContent setDescription(String description) {
            this.description = description;
            return this;
        }

        public LLMRichContent setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public LLMRichContent setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public LLMRichContent setTitle(String title) {
            this.title = title;
            return this;
        }

        public LLMRichContent setType(LLMRichContentType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public LLMRichContent(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Wraps a list of reference items. The list is stored and returned as the same reference, so
     * changes made by a caller to that list are visible through getItems().
     */
    @NamespaceName(name = "LLMReferenceInfo", namespace = "Template")
    public static class LLMReferenceInfo implements InstructionPayload {
        @Required
        private List<LLMReferenceInfoItem> items;

        public LLMReferenceInfo(List<LLMReferenceInfoItem> items) {
            this.items = items;
        }

        @Required
        public List<LLMReferenceInfoItem> getItems() {
            return items;
        }

        @Required
        public LLMReferenceInfo setItems(List<LLMReferenceInfoItem> items) {
            this.items = items;
            return this;
        }

        public LLMReferenceInfo() {
        }
    }

    /**
     * All fields are optional and there is no explicit constructor, so the implicit no-arg one
     * produces a card with every field empty.
     */
    @NamespaceName(name = "LLMLoadingCard", namespace = "Template")
    public static class LLMLoadingCard implements InstructionPayload {
        private Optional<String> skill_name = Optional.empty();
        private Optional<LLMLoadingCategory> loading_type = Optional.empty();
        private Optional<Integer> timeout = Optional.empty();
        private Optional<String> timeout_text = Optional.empty();
        private Optional<String> title = Optional.empty();
        private Optional<CarouselLoadingText> loading_text = Optional.empty();
        private Optional<String> query = Optional.empty();
        private Optional<Boolean> show_retry_button_flag = Optional.empty();

        public Optional<CarouselLoadingText> getLoadingText() {
            return loading_text;
        }

        public Optional<LLMLoadingCategory> getLoadingType() {
            return loading_type;
        }

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<String> getSkillName() {
            return skill_name;
        }

        public Optional<Integer> getTimeout() {
            return timeout;
        }

        public Optional<String> getTimeoutText() {
            return timeout_text;
        }

        public Optional<String> getTitle() {
            return title;
        }

        /**
         * The getter uses the "is" prefix on an Optional<Boolean>. Tools that derive property
         * names from accessors see the name showRetryButtonFlag here.
         */
        public Optional<Boolean> isShowRetryButtonFlag() {
            return show_retry_button_flag;
        }

        public LLMLoadingCard setLoadingText(CarouselLoadingText loading_text) {
            this.loading_text = Optional.ofNullable(loading_text);
            return this;
        }

        public LLMLoadingCard setLoadingType(LLMLoadingCategory loading_type) {
            this.loading_type = Optional.ofNullable(loading_type);
            return this;
        }

        public LLMLoadingCard setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public LLMLoadingCard setShowRetryButtonFlag(boolean show_retry_button_flag) {
            // The argument is a primitive boolean that is autoboxed, so it is never null and the
            // flag is always present after this call; there is no way to clear it back to empty
            // through this setter.
            this.show_retry_button_flag = Optional.ofNullable(show_retry_button_flag);
            return this;
        }

        public LLMLoadingCard setSkillName(String skill_name) {
            this.skill_name = Optional.ofNullable(skill_name);
            return this;
        }

        public LLMLoadingCard setTimeout(int timeout) {
            // The int is autoboxed before wrapping, so the timeout is always present after this
            // call, even for 0 or a negative value; no range check is made here.
            this.timeout = Optional.ofNullable(timeout);
            return this;
        }

        public LLMLoadingCard setTimeoutText(String timeout_text) {
            this.timeout_text = Optional.ofNullable(timeout_text);
            return this;
        }

        public LLMLoadingCard setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Limit or notice card for image generation. scenes_message here holds LLMImageOfflineMessage,
     * whereas LLMImageGeneration.scenes_message holds LLMImageScenesMessage. The two lists use
     * different code enums even though the field name is the same.
     */
    @NamespaceName(name = "LLMImageGenerationLimit", namespace = "Template")
    public static class LLMImageGenerationLimit implements InstructionPayload {
        private Optional<Image> icon = Optional.empty();
        private Optional<BackgroundColor> background_color = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<List<LLMImageOfflineMessage>> scenes_message = Optional.empty();
        private Optional<Image> cp_image = Optional.empty();
        private Optional<List<String>> prompts = Optional.empty();
        private Optional<String> painting_hits = Optional.empty();
        private Optional<String> paint_success_hits = Optional.empty();
        private Optional<String> paint_fail_hits = Optional.empty();
        @Required
        private String title;
        @Required
        private String description;

        public LLMImageGenerationLimit() {
        }

        public Optional<BackgroundColor> getBackgroundColor() {
            return background_color;
        }

        public Optional<Image> getCpImage() {
            return cp_image;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getPaintFailHits() {
            return paint_fail_hits;
        }

        public Optional<String> getPaintSuccessHits() {
            return paint_success_hits;
        }

        public Optional<String> getPaintingHits() {
            return painting_hits;
        }

        public Optional<List<String>> getPrompts() {
            return prompts;
        }

        public Optional<List<LLMImageOfflineMessage>> getScenesMessage() {
            return scenes_message;
        }

        @Required
        public String getTitle() {
            return title;
        }

        public LLMImageGenerationLimit setBackgroundColor(BackgroundColor background_color) {
            this.background_color = Optional.ofNullable(background_color);
            return this;
        }

        public LLMImageGenerationLimit setCpImage(Image cp_image) {
            this.cp_image = Optional.ofNullable(cp_image);
            return this;
        }

        @Required
        public LLMImageGenerationLimit setDescription(String description) {
            this.description = description;
            return this;
        }

        public LLMImageGenerationLimit setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public LLMImageGenerationLimit setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public LLMImageGenerationLimit setPaintFailHits(String paint_fail_hits) {
            this.paint_fail_hits = Optional.ofNullable(paint_fail_hits);
            return this;
        }

        public LLMImageGenerationLimit setPaintSuccessHits(String paint_success_hits) {
            this.paint_success_hits = Optional.ofNullable(paint_success_hits);
            return this;
        }

        public LLMImageGenerationLimit setPaintingHits(String painting_hits) {
            this.painting_hits = Optional.ofNullable(painting_hits);
            return this;
        }

        public LLMImageGenerationLimit setPrompts(List<String> prompts) {
            this.prompts = Optional.ofNullable(prompts);
            return this;
        }

        public LLMImageGenerationLimit setScenesMessage(List<LLMImageOfflineMessage> scenes_message) {
            this.scenes_message = Optional.ofNullable(scenes_message);
            return this;
        }

        @Required
        public LLMImageGenerationLimit setTitle(String title) {
            this.title = title;
            return this;
        }

        public LLMImageGenerationLimit(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    /**
     * A marker payload with no fields. Only its namespace name carries meaning, and it serializes
     * as an empty object.
     */
    @NamespaceName(name = "LLMImageCarModelRecover", namespace = "Template")
    public static class LLMImageCarModelRecover implements InstructionPayload {
    }

    @NamespaceName(name = "LLMVideoCard", namespace = "Template")
    public static class LLMVideoCard implements InstructionPayload {
    }

    /**
     * task_ids, cp_name and scenes_message are required and can be set together through the
     * three-argument constructor. image_business_type and image_sub_business_type are set
     * independently, so nothing here stops a sub-type being given without a business type.
     */
    @NamespaceName(name = "LLMImageGeneration", namespace = "Template")
    public static class LLMImageGeneration implements InstructionPayload {
        private Optional<Image> cp_image = Optional.empty();
        private Optional<Integer> status_code = Optional.empty();
        private Optional<String> model = Optional.empty();
        private Optional<String> name = Optional.empty();
        private Optional<LLMImageBusinessType> image_business_type = Optional.empty();
        private Optional<LLMImageSubBusinessType> image_sub_business_type = Optional.empty();
        private Optional<List<LLMImageCarModelPosition>> car_model_position = Optional.empty();
        @Required
        private List<String> task_ids;
        @Required
        private String cp_name;
        @Required
        private List<LLMImageScenesMessage> scenes_message;

        public LLMImageGeneration() {
        }

        public Optional<List<LLMImageCarModelPosition>> getCarModelPosition() {
            return car_model_position;
        }

        public Optional<Image> getCpImage() {
            return cp_image;
        }

        @Required
        public String getCpName() {
            return cp_name;
        }

        public Optional<LLMImageBusinessType> getImageBusinessType() {
            return image_business_type;
        }

        public Optional<LLMImageSubBusinessType> getImageSubBusinessType() {
            return image_sub_business_type;
        }

        public Optional<String> getModel() {
            return model;
        }

        public Optional<String> getName() {
            return name;
        }

        @Required
        public List<LLMImageScenesMessage> getScenesMessage() {
            return scenes_message;
        }

        public Optional<Integer> getStatusCode() {
            return status_code;
        }

        @Required
        public List<String> getTaskIds() {
            return task_ids;
        }

        public LLMImageGeneration setCarModelPosition(List<LLMImageCarModelPosition> car_model_position) {
            this.car_model_position = Optional.ofNullable(car_model_position);
            return this;
        }

        public LLMImageGeneration setCpImage(Image cp_image) {
            this.cp_image = Optional.ofNullable(cp_image);
            return this;
        }

        @Required
        public LLMImageGeneration setCpName(String cp_name) {
            this.cp_name = cp_name;
            return this;
        }

        public LLMImageGeneration setImageBusinessType(LLMImageBusinessType image_business_type) {
            this.image_business_type = Optional.ofNullable(image_business_type);
            return this;
        }

        public LLMImageGeneration setImageSubBusinessType(LLMImageSubBusinessType image_sub_business_type) {
            this.image_sub_business_type = Optional.ofNullable(image_sub_business_type);
            return this;
        }

        public LLMImageGeneration setModel(String model) {
            this.model = Optional.ofNullable(model);
            return this;
        }

        public LLMImageGeneration setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        @Required
        public LLMImageGeneration setScenesMessage(List<LLMImageScenesMessage> scenes_message) {
            this.scenes_message = scenes_message;
            return this;
        }

        public LLMImageGeneration setStatusCode(int status_code) {
            // The primitive int is autoboxed, so it is never null and the status code is always
            // present after this call. Any int is accepted, including values outside the ids
            // declared by the enums above.
            this.status_code = Optional.ofNullable(status_code);
            return this;
        }

        @Required
        public LLMImageGeneration setTaskIds(List<String> task_ids) {
            this.task_ids = task_ids;
            return this;
        }

        public LLMImageGeneration(List<String> task_ids, String cp_name, List<LLMImageScenesMessage> scenes_message) {
            this.task_ids = task_ids;
            this.cp_name = cp_name;
            this.scenes_message = scenes_message;
        }
    }

    /**
     * All fields are optional. size is free text, not a number, so no unit or format is enforced
     * here.
     */
    @NamespaceName(name = "LLMDocumentCard", namespace = "Template")
    public static class LLMDocumentCard implements InstructionPayload {
        private Optional<Image> image = Optional.empty();
        private Optional<String> name = Optional.empty();
        private Optional<String> size = Optional.empty();

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<String> getSize() {
            return size;
        }

        public LLMDocumentCard setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public LLMDocumentCard setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public LLMDocumentCard setSize(String size) {
            this.size = Optional.ofNullable(size);
            return this;
        }
    }

    /**
     * items is required. skill_icon stays empty unless it is set.
     */
    @NamespaceName(name = "KnowledgeInfo", namespace = "Template")
    public static class KnowledgeInfo implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        @Required
        private List<KnowledgeItem> items;

        public KnowledgeInfo() {
        }

        @Required
        public List<KnowledgeItem> getItems() {
            return items;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public KnowledgeInfo setItems(List<KnowledgeItem> items) {
            this.items = items;
            return this;
        }

        public KnowledgeInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public KnowledgeInfo(List<KnowledgeItem> items) {
            this.items = items;
        }
    }

    /**
     * A code paired with a display message. Both fields are required but not checked, so the
     * no-arg constructor leaves both null.
     */
    public static class LLMImageOfflineMessage {
        @Required
        private LLMImageOfflineCode code;
        @Required
        private String message;

        public LLMImageOfflineMessage(LLMImageOfflineCode code, String message) {
            this.code = code;
            this.message = message;
        }

        @Required
        public LLMImageOfflineCode getCode() {
            return code;
        }

        @Required
        public String getMessage() {
            return message;
        }

        @Required
        public LLMImageOfflineMessage setCode(LLMImageOfflineCode code) {
            this.code = code;
            return this;
        }

        @Required
        public LLMImageOfflineMessage setMessage(String message) {
            this.message = message;
            return this;
        }

        public LLMImageOfflineMessage() {
        }
    }

    /**
     * Same shape as LLMImageOfflineMessage but typed with LLMImageScenesCode. Keep the two apart
     * when building either scenes_message list.
     */
    public static class LLMImageScenesMessage {
        @Required
        private LLMImageScenesCode code;
        @Required
        private String message;

        public LLMImageScenesMessage(LLMImageScenesCode code, String message) {
            this.code = code;
            this.message = message;
        }

        @Required
        public LLMImageScenesCode getCode() {
            return code;
        }

        @Required
        public String getMessage() {
            return message;
        }

        @Required
        public LLMImageScenesMessage setCode(LLMImageScenesCode code) {
            this.code = code;
            return this;
        }

        @Required
        public LLMImageScenesMessage setMessage(String message) {
            this.message = message;
            return this;
        }

        public LLMImageScenesMessage() {
        }
    }

    /**
     * Every field is optional, so an item with nothing set is valid here. Images and videos share
     * the element type StreamImageItem.
     */
    public static class LLMReferenceInfoItem {
        private Optional<String> id = Optional.empty();
        private Optional<String> content = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<MultiModal.MultiModalParam> multi_modal_param = Optional.empty();
        private Optional<List<StreamImageItem>> images = Optional.empty();
        private Optional<List<StreamImageItem>> videos = Optional.empty();

        public Optional<String> getContent() {
            return content;
        }

        public Optional<String> getId() {
            return id;
        }

        public Optional<List<StreamImageItem>> getImages() {
            return images;
        }

        public Optional<MultiModal.MultiModalParam> getMultiModalParam() {
            return multi_modal_param;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<List<StreamImageItem>> getVideos() {
            return videos;
        }

        public LLMReferenceInfoItem setContent(String content) {
            this.content = Optional.ofNullable(content);
            return this;
        }

        public LLMReferenceInfoItem setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        public LLMReferenceInfoItem setImages(List<StreamImageItem> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public LLMReferenceInfoItem setMultiModalParam(MultiModal.MultiModalParam multi_modal_param) {
            this.multi_modal_param = Optional.ofNullable(multi_modal_param);
            return this;
        }

        public LLMReferenceInfoItem setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public LLMReferenceInfoItem setVideos(List<StreamImageItem> videos) {
            this.videos = Optional.ofNullable(videos);
            return this;
        }
    }

    /**
     * type and colors are required. colors is a list of Integer with no length or value check
     * here. gradient_orientation stays empty unless it is set, whatever the type.
     */
    public static class BackgroundColor {
        private Optional<GradientOrientationType> gradient_orientation = Optional.empty();
        @Required
        private BackgroundColorType type;
        @Required
        private List<Integer> colors;

        public BackgroundColor() {
        }

        @Required
        public List<Integer> getColors() {
            return colors;
        }

        public Optional<GradientOrientationType> getGradientOrientation() {
            return gradient_orientation;
        }

        @Required
        public BackgroundColorType getType() {
            return type;
        }

        @Required
        public BackgroundColor setColors(List<Integer> colors) {
            this.colors = colors;
            return this;
        }

        public BackgroundColor setGradientOrientation(GradientOrientationType gradient_orientation) {
            this.gradient_orientation = Optional.ofNullable(gradient_orientation);
            return this;
        }

        @Required
        public BackgroundColor setType(BackgroundColorType type) {
            this.type = type;
            return this;
        }

        public BackgroundColor(BackgroundColorType type, List<Integer> colors) {
            this.type = type;
            this.colors = colors;
        }
    }

    /**
     * type and query are required. When type is absent on input and Jackson's default-value
     * feature applies only to unknown names, a missing value still leaves the field null.
     */
    public static class KnowledgeItem {
        private Optional<String> name = Optional.empty();
        private Optional<String> property = Optional.empty();
        private Optional<String> summary = Optional.empty();
        private Optional<Image> image = Optional.empty();
        @Required
        private KnowledgeType type;
        @Required
        private String query;

        public KnowledgeItem() {
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<String> getProperty() {
            return property;
        }

        @Required
        public String getQuery() {
            return query;
        }

        public Optional<String> getSummary() {
            return summary;
        }

        @Required
        public KnowledgeType getType() {
            return type;
        }

        public KnowledgeItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public KnowledgeItem setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public KnowledgeItem setProperty(String property) {
            this.property = Optional.ofNullable(property);
            return this;
        }

        @Required
        public KnowledgeItem setQuery(String query) {
            this.query = query;
            return this;
        }

        public KnowledgeItem setSummary(String summary) {
            this.summary = Optional.ofNullable(summary);
            return this;
        }

        @Required
        public KnowledgeItem setType(KnowledgeType type) {
            this.type = type;
            return this;
        }

        public KnowledgeItem(KnowledgeType type, String query) {
            this.type = type;
            this.query = query;
        }
    }

    /**
     * Identifies an event by its required namespace and name; id and file id may be left out.
     */
    public static class EventRequestInfo {
        private Optional<String> id = Optional.empty();
        private Optional<String> file_id = Optional.empty();
        @Required
        private String namespace;
        @Required
        private String name;

        public EventRequestInfo() {}

        public Optional<String> getFileId() {
            return file_id;
        }

        public Optional<String> getId() {
            return id;
        }

        @Required
        public String getName() {
            return name;
        }

        @Required
        public String getNamespace() {
            return namespace;
        }

        public EventRequestInfo setFileId(String fileId) {
            this.file_id = Optional.ofNullable(fileId);
            return this;
        }

        public EventRequestInfo setId(String id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        @Required
        public EventRequestInfo setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public EventRequestInfo setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        /**
         * Sets only the required namespace and name; id and file id stay empty.
         */
        public EventRequestInfo(String namespace, String name) {
            this.namespace = namespace;
            this.name = name;
        }
    }

    /**
     * Event payload registered as Template.Knowledge; the type is required and the count is
     * optional.
     */
    @NamespaceName(name = "Knowledge", namespace = "Template")
    public static class Knowledge implements EventPayload {
        private Optional<Integer> count = Optional.empty();
        @Required
        private KnowledgeType type;

        public Knowledge() {}

        public Optional<Integer> getCount() {
            return count;
        }

        @Required
        public KnowledgeType getType() {
            return type;
        }

        /**
         * The int argument is autoboxed before wrapping, so it is never null; after this call the
         * count is always present. Passing 0 stores 0, not an empty value.
         */
        public Knowledge setCount(int count) {
            this.count = Optional.ofNullable(count);
            return this;
        }

        @Required
        public Knowledge setType(KnowledgeType type) {
            this.type = type;
            return this;
        }

        public Knowledge(KnowledgeType type) {
            this.type = type;
        }
    }

    /**
     * Instruction payload registered as Template.KeyboardRewrite.
     */
    @NamespaceName(name = "KeyboardRewrite", namespace = "Template")
    public static class KeyboardRewrite implements InstructionPayload {
        private Optional<Boolean> is_emphasize = Optional.empty();
        @Required
        private String hint;
        @Required
        private List<String> candidate_queries;

        public KeyboardRewrite() {}

        @Required
        public List<String> getCandidateQueries() {
            return candidate_queries;
        }

        @Required
        public String getHint() {
            return hint;
        }

        public Optional<Boolean> isEmphasize() {
            return is_emphasize;
        }

        /**
         * The list is stored by reference, not copied, so later changes to the caller's list show
         * through here.
         */
        @Required
        public KeyboardRewrite setCandidateQueries(List<String> candidate_queries) {
            this.candidate_queries = candidate_queries;
            return this;
        }

        @Required
        public KeyboardRewrite setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * The boolean is autoboxed, so the value is never null and is always present afterwards;
         * false is stored as false, not treated as unset.
         */
        public KeyboardRewrite setIsEmphasize(boolean is_emphasize) {
            this.is_emphasize = Optional.ofNullable(is_emphasize);
            return this;
        }

        /**
         * The candidate list is kept as passed, not copied.
         */
        public KeyboardRewrite(String hint, List<String> candidate_queries) {
            this.hint = hint;
            this.candidate_queries = candidate_queries;
        }
    }

    /**
     * Every field may be left out, and there is only the implicit no-argument constructor.
     */
    public static class JumpItem {
        private Optional<Title> title = Optional.empty();
        private Optional<Image> icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public Optional<Image> getIcon() {
            return icon;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        public JumpItem setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public JumpItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public JumpItem setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Only url is required; every other attribute starts empty and is filled only by its setter.
     */
    public static class ImageSource {
        private Optional<Integer> id = Optional.empty();
        private Optional<String> bg_url = Optional.empty();
        private Optional<String> size = Optional.empty();
        private Optional<Integer> width = Optional.empty();
        private Optional<Integer> height = Optional.empty();
        private Optional<Boolean> authentication = Optional.empty();
        private Optional<String> token = Optional.empty();
        private Optional<String> md5 = Optional.empty();
        @Required
        private String url;

        public ImageSource() {}

        public Optional<String> getBgUrl() {
            return bg_url;
        }

        public Optional<Integer> getHeight() {
            return height;
        }

        public Optional<Integer> getId() {
            return id;
        }

        public Optional<String> getMd5() {
            return md5;
        }

        public Optional<String> getSize() {
            return size;
        }

        public Optional<String> getToken() {
            return token;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public Optional<Integer> getWidth() {
            return width;
        }

        public Optional<Boolean> isAuthentication() {
            return authentication;
        }

        /**
         * The boolean is autoboxed, so this always leaves the flag present; there is no way to
         * clear it back to empty through this setter.
         */
        public ImageSource setAuthentication(boolean authentication) {
            this.authentication = Optional.ofNullable(authentication);
            return this;
        }

        public ImageSource setBgUrl(String bg_url) {
            this.bg_url = Optional.ofNullable(bg_url);
            return this;
        }

        /**
         * The int is autoboxed and never null, so the height is always present after this call,
         * including 0 or negative values, which are stored unchecked.
         */
        public ImageSource setHeight(int height) {
            this.height = Optional.ofNullable(height);
            return this;
        }

        /**
         * The int is autoboxed and never null, so the id is always present after this call.
         */
        public ImageSource setId(int id) {
            this.id = Optional.ofNullable(id);
            return this;
        }

        public ImageSource setMd5(String md5) {
            this.md5 = Optional.ofNullable(md5);
            return this;
        }

        public ImageSource setSize(String size) {
            this.size = Optional.ofNullable(size);
            return this;
        }

        public ImageSource setToken(String token) {
            this.token = Optional.ofNullable(token);
            return this;
        }

        @Required
        public ImageSource setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The int is autoboxed and never null, so the width is always present after this call,
         * with no range check.
         */
        public ImageSource setWidth(int width) {
            this.width = Optional.ofNullable(width);
            return this;
        }

        /**
         * Sets only the required url; all other attributes stay empty.
         */
        public ImageSource(String url) {
            this.url = url;
        }
    }

    /**
     * Instruction payload registered as Template.ImageQAContent; the flag is its only field and
     * starts empty.
     */
    @NamespaceName(name = "ImageQAContent", namespace = "Template")
    public static class ImageQAContent implements InstructionPayload {
        private Optional<Boolean> hold_img_flag = Optional.empty();

        public Optional<Boolean> isHoldImgFlag() {
            return hold_img_flag;
        }

        /**
         * The boolean is autoboxed, so the flag is always present after this call and cannot be
         * reset to empty here.
         */
        public ImageQAContent setHoldImgFlag(boolean hold_img_flag) {
            this.hold_img_flag = Optional.ofNullable(hold_img_flag);
            return this;
        }
    }

    /**
     * Every target is optional, so an ImageLauncher can carry any mix of url, intent, event and
     * description, or none of them.
     */
    public static class ImageLauncher {
        private Optional<String> url = Optional.empty();
        private Optional<ImageAndroidIntent> intent = Optional.empty();
        private Optional<String> desc = Optional.empty();
        private Optional<EventRequestInfo> event = Optional.empty();

        public Optional<String> getDesc() {
            return desc;
        }

        public Optional<EventRequestInfo> getEvent() {
            return event;
        }

        public Optional<ImageAndroidIntent> getIntent() {
            return intent;
        }

        public Optional<String> getUrl() {
            return url;
        }

        public ImageLauncher setDesc(String desc) {
            this.desc = Optional.ofNullable(desc);
            return this;
        }

        public ImageLauncher setEvent(EventRequestInfo event) {
            this.event = Optional.ofNullable(event);
            return this;
        }

        public ImageLauncher setIntent(ImageAndroidIntent intent) {
            this.intent = Optional.ofNullable(intent);
            return this;
        }

        public ImageLauncher setUrl(String url) {
            this.url = Optional.ofNullable(url);
            return this;
        }
    }

    /**
     * The image is required and the price is optional text.
     */
    public static class ImageGalleryItem {
        private Optional<String> price = Optional.empty();
        @Required
        private Image img;

        public ImageGalleryItem() {}

        @Required
        public Image getImg() {
            return img;
        }

        public Optional<String> getPrice() {
            return price;
        }

        @Required
        public ImageGalleryItem setImg(Image img) {
            this.img = img;
            return this;
        }

        public ImageGalleryItem setPrice(String price) {
            this.price = Optional.ofNullable(price);
            return this;
        }

        public ImageGalleryItem(Image img) {
            this.img = img;
        }
    }

    /**
     * Instruction payload registered as Template.ImageContentGallery; all fields are optional.
     */
    @NamespaceName(name = "ImageContentGallery", namespace = "Template")
    public static class ImageContentGallery implements InstructionPayload {
        private Optional<String> title = Optional.empty();
        private Optional<List<ImageGalleryItem>> items = Optional.empty();
        private Optional<ImageLauncher> more = Optional.empty();

        public Optional<List<ImageGalleryItem>> getItems() {
            return items;
        }

        public Optional<ImageLauncher> getMore() {
            return more;
        }

        public Optional<String> getTitle() {
            return title;
        }

        /**
         * The list is stored by reference, and null leaves the items unset.
         */
        public ImageContentGallery setItems(List<ImageGalleryItem> items) {
            this.items = Optional.ofNullable(items);
            return this;
        }

        public ImageContentGallery setMore(ImageLauncher more) {
            this.more = Optional.ofNullable(more);
            return this;
        }

        public ImageContentGallery setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Instruction payload registered as Template.ImageContent; both fields are optional.
     */
    @NamespaceName(name = "ImageContent", namespace = "Template")
    public static class ImageContent implements InstructionPayload {
        private Optional<String> content = Optional.empty();
        private Optional<List<StreamImageItem>> image_items = Optional.empty();

        public Optional<String> getContent() {
            return content;
        }

        public Optional<List<StreamImageItem>> getImageItems() {
            return image_items;
        }

        public ImageContent setContent(String content) {
            this.content = Optional.ofNullable(content);
            return this;
        }

        public ImageContent setImageItems(List<StreamImageItem> image_items) {
            this.image_items = Optional.ofNullable(image_items);
            return this;
        }
    }

    /**
     * Instruction payload registered as Template.ImageCard; only the image is required.
     */
    @NamespaceName(name = "ImageCard", namespace = "Template")
    public static class ImageCard implements InstructionPayload {
        private Optional<Title> title = Optional.empty();
        private Optional<Integer> duration = Optional.empty();
        @Required
        private Image image;

        public ImageCard() {}

        public Optional<Integer> getDuration() {
            return duration;
        }

        @Required
        public Image getImage() {
            return image;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        /**
         * The int is autoboxed and never null, so the duration is always present after this call;
         * no range check is made.
         */
        public ImageCard setDuration(int duration) {
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        @Required
        public ImageCard setImage(Image image) {
            this.image = image;
            return this;
        }

        public ImageCard setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public ImageCard(Image image) {
            this.image = image;
        }
    }

    /**
     * type, package name and uri are required; params holds extra values as a JSON object node.
     */
    public static class ImageAndroidIntent {
        private Optional<String> permission = Optional.empty();
        private Optional<OnError> on_error = Optional.empty();
        private Optional<Integer> min_version = Optional.empty();
        private Optional<ObjectNode> params = Optional.empty();
        @Required
        private String type;
        @Required
        private String pkg_name;
        @Required
        private String uri;

        public ImageAndroidIntent() {}

        public Optional<Integer> getMinVersion() {
            return min_version;
        }

        public Optional<OnError> getOnError() {
            return on_error;
        }

        public Optional<ObjectNode> getParams() {
            return params;
        }

        public Optional<String> getPermission() {
            return permission;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public String getType() {
            return type;
        }

        @Required
        public String getUri() {
            return uri;
        }

        /**
         * The int is autoboxed and never null, so the minimum version is always present after this
         * call.
         */
        public ImageAndroidIntent setMinVersion(int min_version) {
            this.min_version = Optional.ofNullable(min_version);
            return this;
        }

        public ImageAndroidIntent setOnError(OnError on_error) {
            this.on_error = Optional.ofNullable(on_error);
            return this;
        }

        public ImageAndroidIntent setParams(ObjectNode params) {
            this.params = Optional.ofNullable(params);
            return this;
        }

        public ImageAndroidIntent setPermission(String permission) {
            this.permission = Optional.ofNullable(permission);
            return this;
        }

        @Required
        public ImageAndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public ImageAndroidIntent setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public ImageAndroidIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Sets only the three required fields; the other fields stay empty.
         */
        public ImageAndroidIntent(String type, String pkg_name, String uri) {
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }
    }

    /**
     * UNKNOWN uses -1 so it stays apart from the real ids, which start at 0.
     */
    public enum HomeRoomSelectType {
        /**
         * Jackson falls back to UNKNOWN for an unrecognised value only when the mapper enables
         * reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        ROOM(0),
        HOOM(1);

        private int id;

        HomeRoomSelectType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Instruction payload registered as Template.HomeRoomSelectList; only the detail items are
     * required.
     */
    @NamespaceName(name = "HomeRoomSelectList", namespace = "Template")
    public static class HomeRoomSelectList implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<HomeRoomSelectType> home_room_select_type = Optional.empty();
        @Required
        private List<HomeDetail> home_detail_items;

        public HomeRoomSelectList() {}

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<HomeDetail> getHomeDetailItems() {
            return home_detail_items;
        }

        public Optional<HomeRoomSelectType> getHomeRoomSelectType() {
            return home_room_select_type;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public HomeRoomSelectList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public HomeRoomSelectList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The list is kept by reference, not copied.
         */
        @Required
        public HomeRoomSelectList setHomeDetailItems(List<HomeDetail> home_detail_items) {
            this.home_detail_items = home_detail_items;
            return this;
        }

        public HomeRoomSelectList setHomeRoomSelectType(HomeRoomSelectType home_room_select_type) {
            this.home_room_select_type = Optional.ofNullable(home_room_select_type);
            return this;
        }

        public HomeRoomSelectList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public HomeRoomSelectList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public HomeRoomSelectList(List<HomeDetail> home_detail_items) {
            this.home_detail_items = home_detail_items;
        }
    }

    /**
     * Instruction payload registered as Template.HomeList; the items and show_index are required.
     */
    @NamespaceName(name = "HomeList", namespace = "Template")
    public static class HomeList implements InstructionPayload {
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<String> tts = Optional.empty();
        @Required
        private List<HomeItem> items;
        /**
         * A primitive, so it reads false until it is set, even on a list built with the
         * no-argument constructor.
         */
        @Required
        private boolean show_index;

        public HomeList() {}

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<HomeItem> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<String> getTts() {
            return tts;
        }

        @Required
        public boolean isShowIndex() {
            return show_index;
        }

        public HomeList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public HomeList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        /**
         * The list is kept by reference, not copied.
         */
        @Required
        public HomeList setItems(List<HomeItem> items) {
            this.items = items;
            return this;
        }

        public HomeList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public HomeList setShowIndex(boolean show_index) {
            this.show_index = show_index;
            return this;
        }

        public HomeList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public HomeList setTts(String tts) {
            this.tts = Optional.ofNullable(tts);
            return this;
        }

        public HomeList(List<HomeItem> items, boolean show_index) {
            this.items = items;
            this.show_index = show_index;
        }
    }

    /**
     * UNKNOWN uses -1 so it never collides with SUCCESS (0) or FAILED (1).
     */
    public enum HomeOperateResult {
        /**
         * Jackson falls back to UNKNOWN for an unrecognised result only when the mapper enables
         * reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SUCCESS(0),
        FAILED(1);

        private int id;

        HomeOperateResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One home entry: the title is required, and the operate result is optional and separate from
     * the title.
     */
    public static class HomeItem {
        private Optional<HomeInfo> info = Optional.empty();
        private Optional<List<Image>> images = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<HomeOperateResult> home_operate_result = Optional.empty();
        @Required
        private Title title;

        public HomeItem() {}

        public Optional<HomeOperateResult> getHomeOperateResult() {
            return home_operate_result;
        }

        public Optional<List<Image>> getImages() {
            return images;
        }

        public Optional<HomeInfo> getInfo() {
            return info;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public HomeItem setHomeOperateResult(HomeOperateResult home_operate_result) {
            this.home_operate_result = Optional.ofNullable(home_operate_result);
            return this;
        }

        public HomeItem setImages(List<Image> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public HomeItem setInfo(HomeInfo info) {
            this.info = Optional.ofNullable(info);
            return this;
        }

        public HomeItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public HomeItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        public HomeItem(Title title) {
            this.title = title;
        }
    }

    /**
     * A home is identified by its required id and name; the other attributes start empty.
     */
    public static class HomeInfo {
        private Optional<Boolean> resident = Optional.empty();
        private Optional<String> home_description = Optional.empty();
        private Optional<DeviceList> device_list = Optional.empty();
        private Optional<Boolean> is_device_list_show = Optional.empty();
        @Required
        private String home_id;
        @Required
        private String home_name;

        public HomeInfo() {}

        public Optional<DeviceList> getDeviceList() {
            return device_list;
        }

        public Optional<String> getHomeDescription() {
            return home_description;
        }

        @Required
        public String getHomeId() {
            return home_id;
        }

        @Required
        public String getHomeName() {
            return home_name;
        }

        public Optional<Boolean> isDeviceListShow() {
            return is_device_list_show;
        }

        public Optional<Boolean> isResident() {
            return resident;
        }

        public HomeInfo setDeviceList(DeviceList device_list) {
            this.device_list = Optional.ofNullable(device_list);
            return this;
        }

        public HomeInfo setHomeDescription(String home_description) {
            this.home_description = Optional.ofNullable(home_description);
            return this;
        }

        @Required
        public HomeInfo setHomeId(String home_id) {
            this.home_id = home_id;
            return this;
        }

        @Required
        public HomeInfo setHomeName(String home_name) {
            this.home_name = home_name;
            return this;
        }

        /**
         * The boolean is autoboxed, so this always leaves the flag present; false is stored, not
         * treated as unset.
         */
        public HomeInfo setIsDeviceListShow(boolean is_device_list_show) {
            this.is_device_list_show = Optional.ofNullable(is_device_list_show);
            return this;
        }

        /**
         * The boolean is autoboxed, so the resident flag is always present after this call.
         */
        public HomeInfo setResident(boolean resident) {
            this.resident = Optional.ofNullable(resident);
            return this;
        }

        /**
         * Sets only the required id and name; the flags and device list stay empty.
         */
        public HomeInfo(String home_id, String home_name) {
            this.home_id = home_id;
            this.home_name = home_name;
        }
    }

    public enum RefreshCardType {
        /**
         * The ids are set by hand and differ from ordinal(): UNKNOWN has ordinal 0 but id -1, and
         * H5 has ordinal 1 but id 0. Callers wanting the wire number must use getId(), never
         * ordinal().
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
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

    /**
     * The ids run 0..22 without gaps, with -1 kept for UNKNOWN. Add new constants at the end with
     * the next free id, and never reuse or renumber an id, since getId() values are the stable
     * numbers.
     */
    public enum H5ParamType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        TRANSLATION(0),
        DICTIONARIES(1),
        TRANSLATION_V2(2),
        URL_ONLY(3),
        QABOT(4),
        WIKI_DETAIL(5),
        LISTS_DETAIL(6),
        VIDEO(7),
        RECIPE_DETAIL(8),
        RECIPE_LIST(9),
        COURSE_SCHEDULE(10),
        STATION(11),
        COMPOSITION(12),
        OPENPLATFORM(13),
        TRANSLATION_V3(14),
        DICTIONARY_TARGET(15),
        ASSIST_MEMO(16),
        /**
         * This constant is mixed case while the others are upper case. name() returns exactly this
         * spelling, so renaming it changes what name() returns.
         */
        Anniversary(17),
        FEIHUALING(18),
        SPORTS(19),
        CONVERSATION_FLOW(20),
        NUCLEICACID(21),
        FOOD(22);

        private int id;

        H5ParamType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Unlike the other enums here, this one has no UNKNOWN constant: the default is INNER (id 0).
     * An unrecognised source read with the default enabled therefore becomes INNER rather than an
     * explicit unknown.
     */
    public enum H5PageSource {
        @JsonEnumDefaultValue INNER(0),
        BAIDU_BAIKE(1);

        private int id;

        H5PageSource(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum H5PageLoadType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        URL(0),
        DATA(1);

        private int id;

        H5PageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum GeneralUIType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        COMPOSITION(0);

        private int id;

        GeneralUIType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * rooms is kept by reference, like the other list fields in this file. home_id defaults to 0
     * when the no-arg constructor is used.
     */
    public static class HomeDetail {
        private Optional<Boolean> support_select_all = Optional.empty();
        @Required
        private long home_id;
        @Required
        private String home_name;
        @Required
        private List<RoomDetail> rooms;

        public HomeDetail() {}

        @Required
        public long getHomeId() {
            return home_id;
        }

        @Required
        public String getHomeName() {
            return home_name;
        }

        @Required
        public List<RoomDetail> getRooms() {
            return rooms;
        }

        public Optional<Boolean> isSupportSelectAll() {
            return support_select_all;
        }

        @Required
        public HomeDetail setHomeId(long home_id) {
            this.home_id = home_id;
            return this;
        }

        @Required
        public HomeDetail setHomeName(String home_name) {
            this.home_name = home_name;
            return this;
        }

        @Required
        public HomeDetail setRooms(List<RoomDetail> rooms) {
            this.rooms = rooms;
            return this;
        }

        /**
         * The parameter is a primitive boolean, so a call always stores true or false. There is no
         * way to clear support_select_all back to empty through this setter.
         */
        public HomeDetail setSupportSelectAll(boolean supportSelectAll) {
            support_select_all = Optional.ofNullable(supportSelectAll);
            return this;
        }

        public HomeDetail(long home_id, String home_name, List<RoomDetail> rooms) {
            this.home_id = home_id;
            this.home_name = home_name;
            this.rooms = rooms;
        }
    }

    /**
     * name and namespace together identify the payload. Help carries no fields, so its identity
     * rests on this annotation alone.
     */
    @NamespaceName(name = "Help", namespace = "Template")
    public static class Help implements InstructionPayload {}

    /**
     * param is a free-form JSON object; param_type is the only typed hint to how it should be
     * read.
     */
    @NamespaceName(name = "H5RefreshCard", namespace = "Template")
    public static class H5RefreshCard implements InstructionPayload {
        private Optional<H5PageExtraData> extra_data = Optional.empty();
        private Optional<RefreshCardType> type = Optional.empty();
        private Optional<String> load_url = Optional.empty();
        @Required
        private H5ParamType param_type;
        @Required
        private ObjectNode param;

        public H5RefreshCard() {}

        public Optional<H5PageExtraData> getExtraData() {
            return extra_data;
        }

        public Optional<String> getLoadUrl() {
            return load_url;
        }

        @Required
        public ObjectNode getParam() {
            return param;
        }

        @Required
        public H5ParamType getParamType() {
            return param_type;
        }

        public Optional<RefreshCardType> getType() {
            return type;
        }

        public H5RefreshCard setExtraData(H5PageExtraData data) {
            extra_data = Optional.ofNullable(data);
            return this;
        }

        public H5RefreshCard setLoadUrl(String loadUrl) {
            load_url = Optional.ofNullable(loadUrl);
            return this;
        }

        @Required
        public H5RefreshCard setParam(ObjectNode param) {
            this.param = param;
            return this;
        }

        @Required
        public H5RefreshCard setParamType(H5ParamType param_type) {
            this.param_type = param_type;
            return this;
        }

        public H5RefreshCard setType(RefreshCardType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        /**
         * type, load_url and extra_data are left empty; set them through the fluent setters if
         * needed.
         */
        public H5RefreshCard(H5ParamType param_type, ObjectNode param) {
            this.param_type = param_type;
            this.param = param;
        }
    }

    /**
     * Same fields as FrontendPageExtraData, but the two are separate types and cannot be used in
     * place of each other.
     */
    public static class H5PageExtraData {
        private Optional<String> query = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<String> to_speak = Optional.empty();

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<String> getText() {
            return text;
        }

        public Optional<String> getToSpeak() {
            return to_speak;
        }

        public H5PageExtraData setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public H5PageExtraData setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        public H5PageExtraData setToSpeak(String toSpeak) {
            to_speak = Optional.ofNullable(toSpeak);
            return this;
        }
    }

    @NamespaceName(name = "H5Page", namespace = "Template")
    public static class H5Page implements InstructionPayload {
        private Optional<String> load_url = Optional.empty();
        private Optional<String> load_html = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Common.MultiExecutionSequences> secondaries = Optional.empty();
        private Optional<H5PageExtraData> extra_data = Optional.empty();
        private Optional<Boolean> all_ui_h5 = Optional.empty();
        private Optional<H5PageSource> source = Optional.empty();
        private Optional<Boolean> reback = Optional.empty();
        private Optional<Boolean> auto_play_audio = Optional.empty();
        @Required
        private H5PageLoadType load_type;
        /**
         * This is an int count of milliseconds. With the no-arg constructor it stays 0 unless
         * setTimeoutInMilli is called.
         */
        @Required
        private int timeout_in_milli;
        @Required
        private ErrorDetail error_prompt;
        @Required
        private Image skill_icon;
        @Required
        private ObjectNode param;
        @Required
        private H5ParamType param_type;

        public H5Page() {}

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public ErrorDetail getErrorPrompt() {
            return error_prompt;
        }

        public Optional<H5PageExtraData> getExtraData() {
            return extra_data;
        }

        public Optional<String> getLoadHtml() {
            return load_html;
        }

        @Required
        public H5PageLoadType getLoadType() {
            return load_type;
        }

        public Optional<String> getLoadUrl() {
            return load_url;
        }

        @Required
        public ObjectNode getParam() {
            return param;
        }

        @Required
        public H5ParamType getParamType() {
            return param_type;
        }

        public Optional<Common.MultiExecutionSequences> getSecondaries() {
            return secondaries;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<H5PageSource> getSource() {
            return source;
        }

        @Required
        public int getTimeoutInMilli() {
            return timeout_in_milli;
        }

        public Optional<Boolean> isAllUiH5() {
            return all_ui_h5;
        }

        public Optional<Boolean> isAutoPlayAudio() {
            return auto_play_audio;
        }

        public Optional<Boolean> isReback() {
            return reback;
        }

        /**
         * As with the other primitive-boolean setters, a call always stores a value; all_ui_h5
         * cannot be reset to empty here.
         */
        public H5Page setAllUiH5(boolean allUiH5) {
            all_ui_h5 = Optional.ofNullable(allUiH5);
            return this;
        }

        /**
         * auto_play_audio becomes present after any call, including setAutoPlayAudio(false).
         */
        public H5Page setAutoPlayAudio(boolean autoPlayAudio) {
            auto_play_audio = Optional.ofNullable(autoPlayAudio);
            return this;
        }

        public H5Page setDisplay(DisplayCommon common) {
            display = Optional.ofNullable(common);
            return this;
        }

        @Required
        public H5Page setErrorPrompt(ErrorDetail error_prompt) {
            this.error_prompt = error_prompt;
            return this;
        }

        public H5Page setExtraData(H5PageExtraData data) {
            extra_data = Optional.ofNullable(data);
            return this;
        }

        public H5Page setLoadHtml(String loadHtml) {
            load_html = Optional.ofNullable(loadHtml);
            return this;
        }

        @Required
        public H5Page setLoadType(H5PageLoadType load_type) {
            this.load_type = load_type;
            return this;
        }

        public H5Page setLoadUrl(String loadUrl) {
            load_url = Optional.ofNullable(loadUrl);
            return this;
        }

        @Required
        public H5Page setParam(ObjectNode param) {
            this.param = param;
            return this;
        }

        @Required
        public H5Page setParamType(H5ParamType param_type) {
            this.param_type = param_type;
            return this;
        }

        /**
         * reback becomes present after any call, even when the argument is false.
         */
        public H5Page setReback(boolean reback) {
            this.reback = Optional.ofNullable(reback);
            return this;
        }

        public H5Page setSecondaries(Common.MultiExecutionSequences sequences) {
            secondaries = Optional.ofNullable(sequences);
            return this;
        }

        @Required
        public H5Page setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public H5Page setSource(H5PageSource source) {
            this.source = Optional.ofNullable(source);
            return this;
        }

        @Required
        public H5Page setTimeoutInMilli(int timeout_in_milli) {
            this.timeout_in_milli = timeout_in_milli;
            return this;
        }

        /**
         * The parameter order differs from the field declaration order (load_type comes first,
         * param_type last). Check the argument order at call sites, since param and param_type
         * have different types but the other neighbours do not guard against swaps.
         */
        public H5Page(H5PageLoadType load_type, int timeout_in_milli, ErrorDetail error_prompt, Image skill_icon,
                ObjectNode param, H5ParamType param_type) {
            this.load_type = load_type;
            this.timeout_in_milli = timeout_in_milli;
            this.error_prompt = error_prompt;
            this.skill_icon = skill_icon;
            this.param = param;
            this.param_type = param_type;
        }
    }

    /**
     * category, content and general_id are plain strings with no format checks; time is also kept
     * as an unparsed string.
     */
    public static class GeneralMemoryItem {
        private Optional<String> entity_id = Optional.empty();
        private Optional<String> time = Optional.empty();
        @Required
        private String category;
        @Required
        private String content;
        @Required
        private String general_id;

        public GeneralMemoryItem() {}

        @Required
        public String getCategory() {
            return category;
        }

        @Required
        public String getContent() {
            return content;
        }

        public Optional<String> getEntityId() {
            return entity_id;
        }

        @Required
        public String getGeneralId() {
            return general_id;
        }

        public Optional<String> getTime() {
            return time;
        }

        @Required
        public GeneralMemoryItem setCategory(String category) {
            this.category = category;
            return this;
        }

        @Required
        public GeneralMemoryItem setContent(String content) {
            this.content = content;
            return this;
        }

        public GeneralMemoryItem setEntityId(String entityId) {
            entity_id = Optional.ofNullable(entityId);
            return this;
        }

        @Required
        public GeneralMemoryItem setGeneralId(String general_id) {
            this.general_id = general_id;
            return this;
        }

        public GeneralMemoryItem setTime(String time) {
            this.time = Optional.ofNullable(time);
            return this;
        }

        public GeneralMemoryItem(String category, String content, String general_id) {
            this.category = category;
            this.content = content;
            this.general_id = general_id;
        }
    }

    /**
     * General2 uses RichText for its titles and texts, whereas General uses Title and a plain
     * String. The two payloads are separate names under the same namespace.
     */
    @NamespaceName(name = "General2", namespace = "Template")
    public static class General2 implements InstructionPayload {
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<String> specification = Optional.empty();
        @Required
        private RichText main_title;
        @Required
        private List<RichText> sub_titles;
        @Required
        private List<RichText> texts;
        @Required
        private Image skill_icon;

        public General2() {}

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public RichText getMainTitle() {
            return main_title;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<String> getSpecification() {
            return specification;
        }

        @Required
        public List<RichText> getSubTitles() {
            return sub_titles;
        }

        @Required
        public List<RichText> getTexts() {
            return texts;
        }

        public General2 setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public General2 setDisplay(DisplayCommon common) {
            display = Optional.ofNullable(common);
            return this;
        }

        public General2 setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public General2 setMainTitle(RichText main_title) {
            this.main_title = main_title;
            return this;
        }

        @Required
        public General2 setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public General2 setSpecification(String specification) {
            this.specification = Optional.ofNullable(specification);
            return this;
        }

        @Required
        public General2 setSubTitles(List<RichText> sub_titles) {
            this.sub_titles = sub_titles;
            return this;
        }

        @Required
        public General2 setTexts(List<RichText> texts) {
            this.texts = texts;
            return this;
        }

        /**
         * sub_titles and texts are stored by reference; an empty list is accepted as is.
         */
        public General2(RichText main_title, List<RichText> sub_titles, List<RichText> texts, Image skill_icon) {
            this.main_title = main_title;
            this.sub_titles = sub_titles;
            this.texts = texts;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * abstracts is an optional list. Optional.empty() and a present empty list are distinct
     * states.
     */
    @NamespaceName(name = "General", namespace = "Template")
    public static class General implements InstructionPayload {
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<List<AbstractItem>> abstracts = Optional.empty();
        private Optional<GeneralDisplayType> type = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<GeneralUIType> ui_type = Optional.empty();
        @Required
        private Title title;
        @Required
        private String text;
        @Required
        private Image skill_icon;
        @Required
        private List<Image> images;

        public General() {}

        public Optional<List<AbstractItem>> getAbstracts() {
            return abstracts;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<Image> getImages() {
            return images;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public String getText() {
            return text;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public Optional<GeneralDisplayType> getType() {
            return type;
        }

        public Optional<GeneralUIType> getUiType() {
            return ui_type;
        }

        public General setAbstracts(List<AbstractItem> list) {
            abstracts = Optional.ofNullable(list);
            return this;
        }

        public General setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public General setDisplay(DisplayCommon common) {
            display = Optional.ofNullable(common);
            return this;
        }

        @Required
        public General setImages(List<Image> images) {
            this.images = images;
            return this;
        }

        public General setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        @Required
        public General setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public General setText(String text) {
            this.text = text;
            return this;
        }

        @Required
        public General setTitle(Title title) {
            this.title = title;
            return this;
        }

        public General setType(GeneralDisplayType type) {
            this.type = Optional.ofNullable(type);
            return this;
        }

        public General setUiType(GeneralUIType type) {
            ui_type = Optional.ofNullable(type);
            return this;
        }

        /**
         * The constructor fills only the required fields. launcher, abstracts, type, background,
         * display and ui_type stay empty.
         */
        public General(Title title, String text, Image skill_icon, List<Image> images) {
            this.title = title;
            this.text = text;
            this.skill_icon = skill_icon;
            this.images = images;
        }
    }

    /**
     * Same shape as H5PageExtraData; it is kept as its own type.
     */
    public static class FrontendPageExtraData {
        private Optional<String> query = Optional.empty();
        private Optional<String> text = Optional.empty();
        private Optional<String> to_speak = Optional.empty();

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<String> getText() {
            return text;
        }

        public Optional<String> getToSpeak() {
            return to_speak;
        }

        public FrontendPageExtraData setQuery(String query) {
            this.query = Optional.ofNullable(query);
            return this;
        }

        public FrontendPageExtraData setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }

        public FrontendPageExtraData setToSpeak(String toSpeak) {
            to_speak = Optional.ofNullable(toSpeak);
            return this;
        }
    }

    /**
     * Registered under namespace Template with the name FrontendPage. That pair identifies this
     * payload type, so renaming either changes which payload it matches.
     */
    @NamespaceName(name = "FrontendPage", namespace = "Template")
    public static class FrontendPage implements InstructionPayload {
        private Optional<String> load_url = Optional.empty();
        private Optional<String> load_html = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Common.MultiExecutionSequences> secondaries = Optional.empty();
        private Optional<FrontendPageExtraData> extra_data = Optional.empty();
        private Optional<Boolean> reback = Optional.empty();
        private Optional<Boolean> auto_play_audio = Optional.empty();
        private Optional<Boolean> is_second_page = Optional.empty();
        private Optional<ClientCardType> card_type = Optional.empty();
        @Required
        private FrontendPageLoadType load_type;
        @Required
        private int timeout_in_milli;
        @Required
        private ErrorDetail error_prompt;
        @Required
        private Image skill_icon;
        /**
         * The JSON object is held by reference. Edits made to it after setParam are visible in
         * this payload.
         */
        @Required
        private ObjectNode param;
        @Required
        private String param_type;

        public FrontendPage(FrontendPageLoadType load_type, int timeout_in_milli, ErrorDetail error_prompt, Image skill_icon, ObjectNode param, String param_type) {
            this.load_type = load_type;
            this.timeout_in_milli = timeout_in_milli;
            this.error_prompt = error_prompt;
            this.skill_icon = skill_icon;
            this.param = param;
            this.param_type = param_type;
        }

        public Optional<ClientCardType> getCardType() {
            return card_type;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public ErrorDetail getErrorPrompt() {
            return error_prompt;
        }

        public Optional<FrontendPageExtraData> getExtraData() {
            return extra_data;
        }

        public Optional<String> getLoadHtml() {
            return load_html;
        }

        @Required
        public FrontendPageLoadType getLoadType() {
            return load_type;
        }

        public Optional<String> getLoadUrl() {
            return load_url;
        }

        @Required
        public ObjectNode getParam() {
            return param;
        }

        @Required
        public String getParamType() {
            return param_type;
        }

        public Optional<Common.MultiExecutionSequences> getSecondaries() {
            return secondaries;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        @Required
        public int getTimeoutInMilli() {
            return timeout_in_milli;
        }

        public Optional<Boolean> isAutoPlayAudio() {
            return auto_play_audio;
        }

        public Optional<Boolean> isReback() {
            return reback;
        }

        public Optional<Boolean> isSecondPage() {
            return is_second_page;
        }

        public FrontendPage setAutoPlayAudio(boolean auto_play_audio) {
            // The primitive parameter is boxed before the call, so ofNullable never receives null
            // here. Once this setter runs, the flag can no longer be returned to the unset state
            // through this class.
            this.auto_play_audio = Optional.ofNullable(auto_play_audio);
            return this;
        }

        public FrontendPage setCardType(ClientCardType card_type) {
            this.card_type = Optional.ofNullable(card_type);
            return this;
        }

        public FrontendPage setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public FrontendPage setErrorPrompt(ErrorDetail error_prompt) {
            this.error_prompt = error_prompt;
            return this;
        }

        public FrontendPage setExtraData(FrontendPageExtraData extra_data) {
            this.extra_data = Optional.ofNullable(extra_data);
            return this;
        }

        public FrontendPage setIsSecondPage(boolean is_second_page) {
            // The primitive parameter is boxed, so the value handed to ofNullable is never null.
            // After any call, isSecondPage reports a value, including false, rather than unset.
            this.is_second_page = Optional.ofNullable(is_second_page);
            return this;
        }

        public FrontendPage setLoadHtml(String load_html) {
            // The html and the url are independent optionals. Nothing here keeps them consistent
            // with load_type, so both, one or neither may be present.
            this.load_html = Optional.ofNullable(load_html);
            return this;
        }

        @Required
        public FrontendPage setLoadType(FrontendPageLoadType load_type) {
            this.load_type = load_type;
            return this;
        }

        public FrontendPage setLoadUrl(String load_url) {
            this.load_url = Optional.ofNullable(load_url);
            return this;
        }

        @Required
        public FrontendPage setParam(ObjectNode param) {
            this.param = param;
            return this;
        }

        @Required
        public FrontendPage setParamType(String param_type) {
            this.param_type = param_type;
            return this;
        }

        public FrontendPage setReback(boolean reback) {
            // The boolean is boxed and never null. Calling setReback(false) therefore records an
            // explicit false, which is distinct from never calling it.
            this.reback = Optional.ofNullable(reback);
            return this;
        }

        public FrontendPage setSecondaries(Common.MultiExecutionSequences secondaries) {
            this.secondaries = Optional.ofNullable(secondaries);
            return this;
        }

        @Required
        public FrontendPage setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        @Required
        public FrontendPage setTimeoutInMilli(int timeout_in_milli) {
            this.timeout_in_milli = timeout_in_milli;
            return this;
        }

        public FrontendPage() {
        }
    }

    /**
     * A word paired with an optional example sentence block. The word is required.
     */
    public static class ForeignDictionaryWordTranslations {
        private Optional<ForeignDictionaryExampleSentence> example_sentence = Optional.empty();
        @Required
        private ForeignDictionaryWord word;

        public Optional<ForeignDictionaryExampleSentence> getExampleSentence() {
            return example_sentence;
        }

        @Required
        public ForeignDictionaryWord getWord() {
            return word;
        }

        public ForeignDictionaryWordTranslations setExampleSentence(ForeignDictionaryExampleSentence example_sentence) {
            this.example_sentence = Optional.ofNullable(example_sentence);
            return this;
        }

        @Required
        public ForeignDictionaryWordTranslations setWord(ForeignDictionaryWord word) {
            this.word = word;
            return this;
        }

        public ForeignDictionaryWordTranslations(ForeignDictionaryWord word) {
            this.word = word;
        }

        public ForeignDictionaryWordTranslations() {
        }
    }

    public static class ForeignDictionaryWord {
        private Optional<String> word_audio_url = Optional.empty();
        /**
         * When present, the list is kept by reference and may be empty; an empty list is still a
         * present value, distinct from unset.
         */
        private Optional<List<String>> speech_interpretations = Optional.empty();
        @Required
        private String word_name;

        public Optional<List<String>> getSpeechInterpretations() {
            return speech_interpretations;
        }

        public Optional<String> getWordAudioUrl() {
            return word_audio_url;
        }

        @Required
        public String getWordName() {
            return word_name;
        }

        public ForeignDictionaryWord setSpeechInterpretations(List<String> speech_interpretations) {
            // A null list leaves the field unset, while an empty list makes it present.
            this.speech_interpretations = Optional.ofNullable(speech_interpretations);
            return this;
        }

        public ForeignDictionaryWord setWordAudioUrl(String word_audio_url) {
            this.word_audio_url = Optional.ofNullable(word_audio_url);
            return this;
        }

        @Required
        public ForeignDictionaryWord setWordName(String word_name) {
            this.word_name = word_name;
            return this;
        }

        public ForeignDictionaryWord(String word_name) {
            this.word_name = word_name;
        }

        public ForeignDictionaryWord() {
        }
    }

    /**
     * A foreign-language sentence paired with its Chinese counterpart. Both strings are required.
     */
    public static class ForeignDictionarySentence {
        @Required
        private String foreign_sentence;
        @Required
        private String chinese_sentence;

        @Required
        public String getChineseSentence() {
            return chinese_sentence;
        }

        @Required
        public String getForeignSentence() {
            return foreign_sentence;
        }

        @Required
        public ForeignDictionarySentence setChineseSentence(String chinese_sentence) {
            this.chinese_sentence = chinese_sentence;
            return this;
        }

        @Required
        public ForeignDictionarySentence setForeignSentence(String foreign_sentence) {
            this.foreign_sentence = foreign_sentence;
            return this;
        }

        public ForeignDictionarySentence(String foreign_sentence, String chinese_sentence) {
            this.foreign_sentence = foreign_sentence;
            this.chinese_sentence = chinese_sentence;
        }

        public ForeignDictionarySentence() {
        }
    }

    /**
     * A title plus sentences. The list is required but may still be empty, and it is not copied.
     */
    public static class ForeignDictionaryExampleSentence {
        @Required
        private String example_sentence_title;
        @Required
        private List<ForeignDictionarySentence> sentences;

        @Required
        public String getExampleSentenceTitle() {
            return example_sentence_title;
        }

        @Required
        public List<ForeignDictionarySentence> getSentences() {
            return sentences;
        }

        @Required
        public ForeignDictionaryExampleSentence setExampleSentenceTitle(String example_sentence_title) {
            this.example_sentence_title = example_sentence_title;
            return this;
        }

        @Required
        public ForeignDictionaryExampleSentence setSentences(List<ForeignDictionarySentence> sentences) {
            this.sentences = sentences;
            return this;
        }

        public ForeignDictionaryExampleSentence(String example_sentence_title, List<ForeignDictionarySentence> sentences) {
            this.example_sentence_title = example_sentence_title;
            this.sentences = sentences;
        }

        public ForeignDictionaryExampleSentence() {
        }
    }

    /**
     * Registered as payload ForeignDictionary in namespace Template.
     */
    @NamespaceName(name = "ForeignDictionary", namespace = "Template")
    public static class ForeignDictionary implements InstructionPayload {
        private Optional<List<ForeignDictionaryWordTranslations>> word_translations = Optional.empty();
        @Required
        private String description;

        @Required
        public String getDescription() {
            return description;
        }

        public Optional<List<ForeignDictionaryWordTranslations>> getWordTranslations() {
            return word_translations;
        }

        @Required
        public ForeignDictionary setDescription(String description) {
            this.description = description;
            return this;
        }

        public ForeignDictionary setWordTranslations(List<ForeignDictionaryWordTranslations> word_translations) {
            // Passing null clears nothing new; the field becomes empty, the same as never set.
            this.word_translations = Optional.ofNullable(word_translations);
            return this;
        }

        public ForeignDictionary(String description) {
            this.description = description;
        }

        public ForeignDictionary() {
        }
    }

    /**
     * Registered as payload FeedbackCard in namespace Template. Every field is optional, and there
     * is no argument constructor, so a fresh card carries no data.
     */
    @NamespaceName(name = "FeedbackCard", namespace = "Template")
    public static class FeedbackCard implements InstructionPayload {
        private Optional<String> package_name = Optional.empty();
        private Optional<String> module_name = Optional.empty();
        private Optional<Integer> module_id = Optional.empty();
        private Optional<String> source = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<AutoController.Position> sound_zone = Optional.empty();

        public Optional<Integer> getModuleId() {
            return module_id;
        }

        public Optional<String> getModuleName() {
            return module_name;
        }

        public Optional<String> getPackageName() {
            return package_name;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<AutoController.Position> getSoundZone() {
            return sound_zone;
        }

        public Optional<String> getSource() {
            return source;
        }

        public FeedbackCard setModuleId(int module_id) {
            // The int is boxed and never null, so a module id of zero is stored as a present
            // value, not treated as unset.
            this.module_id = Optional.ofNullable(module_id);
            return this;
        }

        public FeedbackCard setModuleName(String module_name) {
            this.module_name = Optional.ofNullable(module_name);
            return this;
        }

        public FeedbackCard setPackageName(String package_name) {
            this.package_name = Optional.ofNullable(package_name);
            return this;
        }

        public FeedbackCard setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        public FeedbackCard setSoundZone(AutoController.Position sound_zone) {
            this.sound_zone = Optional.ofNullable(sound_zone);
            return this;
        }

        public FeedbackCard setSource(String source) {
            this.source = Optional.ofNullable(source);
            return this;
        }
    }

    /**
     * The like side and the dislike side have opposite required fields: like and dislike_response
     * are required, while dislike and like_response are optional.
     */
    public static class FeedbackAttachment {
        private Optional<String> dislike = Optional.empty();
        private Optional<String> like_response = Optional.empty();
        private Optional<List<String>> dislike_reasons = Optional.empty();
        @Required
        private String prompt;
        @Required
        private String like;
        @Required
        private String dislike_response;

        public Optional<String> getDislike() {
            return dislike;
        }

        public Optional<List<String>> getDislikeReasons() {
            return dislike_reasons;
        }

        @Required
        public String getDislikeResponse() {
            return dislike_response;
        }

        @Required
        public String getLike() {
            return like;
        }

        public Optional<String> getLikeResponse() {
            return like_response;
        }

        @Required
        public String getPrompt() {
            return prompt;
        }

        public FeedbackAttachment setDislike(String dislike) {
            this.dislike = Optional.ofNullable(dislike);
            return this;
        }

        public FeedbackAttachment setDislikeReasons(List<String> dislike_reasons) {
            this.dislike_reasons = Optional.ofNullable(dislike_reasons);
            return this;
        }

        @Required
        public FeedbackAttachment setDislikeResponse(String dislike_response) {
            this.dislike_response = dislike_response;
            return this;
        }

        @Required
        public FeedbackAttachment setLike(String like) {
            this.like = like;
            return this;
        }

        public FeedbackAttachment setLikeResponse(String like_response) {
            this.like_response = Optional.ofNullable(like_response);
            return this;
        }

        @Required
        public FeedbackAttachment setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public FeedbackAttachment(String prompt, String like, String dislike_response) {
            this.prompt = prompt;
            this.like = like;
            this.dislike_response = dislike_response;
        }

        public FeedbackAttachment() {
        }
    }

    /**
     * prompt_text, like_text and unlike_text are required. The response texts are optional.
     */
    public static class Feedback {
        private Optional<String> like_response_text = Optional.empty();
        private Optional<String> unlike_response_text = Optional.empty();
        @Required
        private String prompt_text;
        @Required
        private String like_text;
        @Required
        private String unlike_text;

        @Required
        public String getLikeText() {
            return like_text;
        }

        public Optional<String> getLikeResponseText() {
            return like_response_text;
        }

        @Required
        public String getPromptText() {
            return prompt_text;
        }

        public Optional<String> getUnlikeResponseText() {
            return unlike_response_text;
        }

        @Required
        public String getUnlikeText() {
            return unlike_text;
        }

        public Feedback setLikeResponseText(String like_response_text) {
            this.like_response_text = Optional.ofNullable(like_response_text);
            return this;
        }

        @Required
        public Feedback setLikeText(String like_text) {
            this.like_text = like_text;
            return this;
        }

        @Required
        public Feedback setPromptText(String prompt_text) {
            this.prompt_text = prompt_text;
            return this;
        }

        public Feedback setUnlikeResponseText(String unlike_response_text) {
            this.unlike_response_text = Optional.ofNullable(unlike_response_text);
            return this;
        }

        @Required
        public Feedback setUnlikeText(String unlike_text) {
            this.unlike_text = unlike_text;
            return this;
        }

        public Feedback(String prompt_text, String like_text, String unlike_text) {
            this.prompt_text = prompt_text;
            this.like_text = like_text;
            this.unlike_text = unlike_text;
        }

        public Feedback() {
        }
    }

    /**
     * Holds a single required id. After the no-argument constructor it is null.
     */
    public static class EntityInfo {
        @Required
        private String id;

        public EntityInfo(String id) {
            this.id = id;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public EntityInfo setId(String id) {
            this.id = id;
            return this;
        }

        public EntityInfo() {
        }
    }

    /**
     * Only the url is required. Duration, speed and interpolator stay unset until their setters
     * run.
     */
    public static class EmojiConfig {
        private Optional<Long> duration_in_ms = Optional.empty();
        private Optional<Float> speed = Optional.empty();
        private Optional<Integer> interpolator = Optional.empty();
        @Required
        private String url;

        public Optional<Long> getDurationInMs() {
            return duration_in_ms;
        }

        public Optional<Integer> getInterpolator() {
            return interpolator;
        }

        public Optional<Float> getSpeed() {
            return speed;
        }

        @Required
        public String getUrl() {
            return url;
        }

        public EmojiConfig setDurationInMs(long duration_in_ms) {
            // The long is boxed and never null. A duration of 0 or a negative number is kept as
            // given; no range is checked here.
            this.duration_in_ms = Optional.ofNullable(duration_in_ms);
            return this;
        }

        public EmojiConfig setInterpolator(int interpolator) {
            // The int is boxed and never null. Any integer is accepted as given; no set of allowed
            // interpolator codes is checked here.
            this.interpolator = Optional.ofNullable(interpolator);
            return this;
        }

        public EmojiConfig setSpeed(float speed) {
            // The float is boxed and never null. NaN, zero and negative speeds are stored
            // unchanged, since nothing here checks the range.
            this.speed = Optional.ofNullable(speed);
            return this;
        }

        @Required
        public EmojiConfig setUrl(String url) {
            this.url = url;
            return this;
        }

        public EmojiConfig(String url) {
            this.url = url;
        }

        public EmojiConfig() {
        }
    }

    /**
     * items and direction are required. The list is not copied and may be empty.
     */
    public static class EmbeddedList {
        private Optional<Title> title = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        @Required
        private List<ListsItem> items;
        /**
         * Values read through the UNKNOWN fallback of DirectionDef can arrive here as UNKNOWN, not
         * only VERTICAL or HORIZONTAL.
         */
        @Required
        private DirectionDef direction;

        @Required
        public DirectionDef getDirection() {
            return direction;
        }

        @Required
        public List<ListsItem> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        @Required
        public EmbeddedList setDirection(DirectionDef direction) {
            this.direction = direction;
            return this;
        }

        @Required
        public EmbeddedList setItems(List<ListsItem> items) {
            this.items = items;
            return this;
        }

        public EmbeddedList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public EmbeddedList setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public EmbeddedList(List<ListsItem> items, DirectionDef direction) {
            this.items = items;
            this.direction = direction;
        }

        public EmbeddedList() {
        }
    }

    /**
     * Registered as payload DynamicDialogFlow in namespace Template. The skill icon is required
     * and the title is optional.
     */
    @NamespaceName(name = "DynamicDialogFlow", namespace = "Template")
    public static class DynamicDialogFlow implements InstructionPayload {
        private Optional<Title> title = Optional.empty();
        @Required
        private Image skill_icon;

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<Title> getTitle() {
            return title;
        }

        @Required
        public DynamicDialogFlow setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public DynamicDialogFlow setTitle(Title title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public DynamicDialogFlow(Image skill_icon) {
            this.skill_icon = skill_icon;
        }

        public DynamicDialogFlow() {
        }
    }

    public enum DirectionDef {
        /**
         * With Jackson's READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE enabled, an unrecognised
         * direction name deserialises to UNKNOWN instead of failing. Keep this constant and its
         * annotation when adding new values.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        VERTICAL(0),
        HORIZONTAL(1);

        /**
         * The id is fixed per constant and is separate from ordinal(). Reordering the constants
         * leaves getId unchanged, but changing an id changes what getId reports.
         */
        private int id;

        private DirectionDef(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The id values are fixed per constant. LIST is 0 and the fallback is -1.
     */
    public enum ClientCardType {
        /**
         * Under Jackson's default-value feature, an unknown card type read from input maps to
         * UNKNOWN instead of failing. The id -1 marks that fallback apart from the real types,
         * which start at 0.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        LIST(0);

        private int id;

        private ClientCardType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * URL is 0, DATA is 1 and the fallback is -1.
     */
    public enum FrontendPageLoadType {
        /**
         * Under Jackson's default-value feature, an unrecognised load type deserialises to
         * UNKNOWN. Code that reads getLoadType must expect this as well as URL and DATA.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        URL(0),
        DATA(1);

        private int id;

        private FrontendPageLoadType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The NamespaceName annotation pairs this payload with the "Template" namespace and the
     * "DeviceList" name; changing either string changes which instruction this class stands for.
     */
    @NamespaceName(name = "DeviceList", namespace = "Template")
    public static class DeviceList implements InstructionPayload {
        /**
         * Optional setters in this file wrap their argument with Optional.ofNullable, so passing
         * null clears the field back to empty instead of storing a null.
         */
        private Optional<CustomBackground> background = Optional.empty();

        @Required
        private List<DeviceItem> items;

        /**
         * A primitive boolean cannot be absent, so an unset show_index reads as false, the same as
         * an explicit false.
         */
        @Required
        private boolean show_index;

        private Optional<Image> skill_icon = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        private Optional<Boolean> support_multi_device = Optional.empty();

        private Optional<String> tts = Optional.empty();

        /**
         * The no-argument constructor leaves items null; callers building by hand should use the
         * two-argument constructor or call setItems.
         */
        public DeviceList() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<DeviceItem> getItems() {
            return items;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public Optional<String> getTts() {
            return tts;
        }

        @Required
        public boolean isShowIndex() {
            return show_index;
        }

        public Optional<Boolean> isSupportMultiDevice() {
            return support_multi_device;
        }

        public DeviceList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public DeviceList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public DeviceList setItems(List<DeviceItem> items) {
            this.items = items;
            return this;
        }

        @Required
        public DeviceList setShowIndex(boolean show_index) {
            this.show_index = show_index;
            return this;
        }

        public DeviceList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        /**
         * The primitive parameter is autoboxed before wrapping, so this setter always produces a
         * present Optional and can never clear the field once set.
         */
        public DeviceList setSupportMultiDevice(boolean support_multi_device) {
            this.support_multi_device = Optional.ofNullable(support_multi_device);
            return this;
        }

        public DeviceList setTts(String tts) {
            this.tts = Optional.ofNullable(tts);
            return this;
        }

        /**
         * The list is stored as given, so later changes the caller makes to it show up in this
         * payload.
         */
        public DeviceList(List<DeviceItem> items, boolean show_index) {
            this.items = items;
            this.show_index = show_index;
        }
    }

    /**
     * Only title is required; every other part of a device entry may be left empty.
     */
    public static class DeviceItem {
        private Optional<DeviceInfoV1> info = Optional.empty();

        @Required
        private Title title;

        private Optional<List<Image>> images = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        private Optional<Button> more_detail = Optional.empty();

        private Optional<DeviceOperateResult> device_operate_result = Optional.empty();

        private Optional<DeviceOnlineStatus> device_online_status = Optional.empty();

        private Optional<MiotRichStatus> miot_rich_status = Optional.empty();

        private Optional<ExecType> exec_type = Optional.empty();

        public DeviceItem() {
        }

        public Optional<DeviceOnlineStatus> getDeviceOnlineStatus() {
            return device_online_status;
        }

        public Optional<DeviceOperateResult> getDeviceOperateResult() {
            return device_operate_result;
        }

        public Optional<ExecType> getExecType() {
            return exec_type;
        }

        public Optional<List<Image>> getImages() {
            return images;
        }

        public Optional<DeviceInfoV1> getInfo() {
            return info;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<MiotRichStatus> getMiotRichStatus() {
            return miot_rich_status;
        }

        public Optional<Button> getMoreDetail() {
            return more_detail;
        }

        @Required
        public Title getTitle() {
            return title;
        }

        public DeviceItem setDeviceOnlineStatus(DeviceOnlineStatus device_online_status) {
            this.device_online_status = Optional.ofNullable(device_online_status);
            return this;
        }

        public DeviceItem setDeviceOperateResult(DeviceOperateResult device_operate_result) {
            this.device_operate_result = Optional.ofNullable(device_operate_result);
            return this;
        }

        public DeviceItem setExecType(ExecType exec_type) {
            this.exec_type = Optional.ofNullable(exec_type);
            return this;
        }

        /**
         * A null list clears the field, while an empty list is stored as present but with no
         * images.
         */
        public DeviceItem setImages(List<Image> images) {
            this.images = Optional.ofNullable(images);
            return this;
        }

        public DeviceItem setInfo(DeviceInfoV1 info) {
            this.info = Optional.ofNullable(info);
            return this;
        }

        public DeviceItem setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public DeviceItem setMiotRichStatus(MiotRichStatus miot_rich_status) {
            this.miot_rich_status = Optional.ofNullable(miot_rich_status);
            return this;
        }

        public DeviceItem setMoreDetail(Button more_detail) {
            this.more_detail = Optional.ofNullable(more_detail);
            return this;
        }

        @Required
        public DeviceItem setTitle(Title title) {
            this.title = title;
            return this;
        }

        /**
         * The title is stored as given, without any null check.
         */
        public DeviceItem(Title title) {
            this.title = title;
        }
    }

    /**
     * The event counterpart in the Template namespace; it carries only the required id.
     */
    @NamespaceName(name = "Details", namespace = "Template")
    public static class Details implements EventPayload {
        @Required
        private String id;

        /**
         * Leaves id null until setId is called.
         */
        public Details() {
        }

        public Details(String id) {
            this.id = id;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public Details setId(String id) {
            this.id = id;
            return this;
        }
    }

    /**
     * Instruction payload whose only required part is the text.
     */
    @NamespaceName(name = "Description", namespace = "Template")
    public static class Description implements InstructionPayload {
        @Required
        private String text;

        private Optional<Image> image = Optional.empty();

        private Optional<Image> skill_icon = Optional.empty();

        private Optional<Launcher> launcher = Optional.empty();

        public Description() {
        }

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public String getText() {
            return text;
        }

        public Description setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        public Description setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Description setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }

        @Required
        public Description setText(String text) {
            this.text = text;
            return this;
        }

        public Description(String text) {
            this.text = text;
        }
    }

    /**
     * Neither day_courses nor week_courses is required, so a payload with both empty is accepted
     * by this class, as is one with both present.
     */
    @NamespaceName(name = "CourseSchedule", namespace = "Template")
    public static class CourseSchedule implements InstructionPayload {
        private Optional<DayCourseSchedule> day_courses = Optional.empty();

        private Optional<List<DayCourseSchedule>> week_courses = Optional.empty();

        public CourseSchedule() {
        }

        public Optional<DayCourseSchedule> getDayCourses() {
            return day_courses;
        }

        public Optional<List<DayCourseSchedule>> getWeekCourses() {
            return week_courses;
        }

        public CourseSchedule setDayCourses(DayCourseSchedule day_courses) {
            this.day_courses = Optional.ofNullable(day_courses);
            return this;
        }

        /**
         * The list is kept by reference, not copied.
         */
        public CourseSchedule setWeekCourses(List<DayCourseSchedule> week_courses) {
            this.week_courses = Optional.ofNullable(week_courses);
            return this;
        }
    }

    /**
     * A dialog offering confirm and cancel; only text is required, and every other setting is
     * empty unless set.
     */
    @NamespaceName(name = "ConfirmCancelBox", namespace = "Template")
    public static class ConfirmCancelBox implements InstructionPayload {
        @Required
        private String text;

        private Optional<String> title = Optional.empty();

        private Optional<Launcher> confirm = Optional.empty();

        private Optional<Launcher> cancel = Optional.empty();

        private Optional<DisplayCommon> display = Optional.empty();

        private Optional<ConfirmCategory> category = Optional.empty();

        private Optional<Image> icon = Optional.empty();

        /**
         * Boxed Booleans wrapped in Optional distinguish three states: not set, true and false.
         * The setters below take primitives, so once set, a flag can only be changed, not cleared.
         */
        private Optional<Boolean> show_confirm_button = Optional.empty();

        private Optional<Boolean> show_cancel_button = Optional.empty();

        /**
         * Holds whatever int is given; no range is enforced here, so zero or a negative value is
         * stored as is.
         */
        private Optional<Integer> timeout_in_seconds = Optional.empty();

        /**
         * This field name is camel case, unlike the snake case used for the others, so any
         * name-based mapping sees it as "confirmInfo".
         */
        private Optional<ConfirmInfo> confirmInfo = Optional.empty();

        public ConfirmCancelBox() {
        }

        public ConfirmCancelBox(String text) {
            this.text = text;
        }

        public Optional<Launcher> getCancel() {
            return cancel;
        }

        public Optional<ConfirmCategory> getCategory() {
            return category;
        }

        public Optional<Launcher> getConfirm() {
            return confirm;
        }

        public Optional<ConfirmInfo> getConfirmInfo() {
            return confirmInfo;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public String getText() {
            return text;
        }

        public Optional<Integer> getTimeoutInSeconds() {
            return timeout_in_seconds;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public Optional<Boolean> isShowCancelButton() {
            return show_cancel_button;
        }

        public Optional<Boolean> isShowConfirmButton() {
            return show_confirm_button;
        }

        public ConfirmCancelBox setCancel(Launcher cancel) {
            this.cancel = Optional.ofNullable(cancel);
            return this;
        }

        public ConfirmCancelBox setCategory(ConfirmCategory category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public ConfirmCancelBox setConfirm(Launcher confirm) {
            this.confirm = Optional.ofNullable(confirm);
            return this;
        }

        public ConfirmCancelBox setConfirmInfo(ConfirmInfo confirmInfo) {
            this.confirmInfo = Optional.ofNullable(confirmInfo);
            return this;
        }

        public ConfirmCancelBox setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public ConfirmCancelBox setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        /**
         * The primitive argument is boxed, so the Optional is always present after this call.
         */
        public ConfirmCancelBox setShowCancelButton(boolean show_cancel_button) {
            this.show_cancel_button = Optional.ofNullable(show_cancel_button);
            return this;
        }

        public ConfirmCancelBox setShowConfirmButton(boolean show_confirm_button) {
            this.show_confirm_button = Optional.ofNullable(show_confirm_button);
            return this;
        }

        @Required
        public ConfirmCancelBox setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * As with the boolean setters, the boxed int is never null, so this cannot reset the
         * timeout to empty.
         */
        public ConfirmCancelBox setTimeoutInSeconds(int timeout_in_seconds) {
            this.timeout_in_seconds = Optional.ofNullable(timeout_in_seconds);
            return this;
        }

        public ConfirmCancelBox setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Event payload reporting the answer to a ConfirmCancelBox; category and confirmInfo mirror
     * the fields of the same names on the box.
     */
    @NamespaceName(name = "ConfirmCancelResult", namespace = "Template")
    public static class ConfirmCancelResult implements EventPayload {
        /**
         * A single boolean carries the choice; as a primitive it reads false when never set.
         */
        @Required
        private boolean confirm_or_cancel;

        private Optional<ConfirmCategory> category = Optional.empty();

        private Optional<ConfirmInfo> confirmInfo = Optional.empty();

        public ConfirmCancelResult() {
        }

        public ConfirmCancelResult(boolean confirm_or_cancel) {
            this.confirm_or_cancel = confirm_or_cancel;
        }

        public Optional<ConfirmCategory> getCategory() {
            return category;
        }

        public Optional<ConfirmInfo> getConfirmInfo() {
            return confirmInfo;
        }

        @Required
        public boolean isConfirmOrCancel() {
            return confirm_or_cancel;
        }

        public ConfirmCancelResult setCategory(ConfirmCategory category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public ConfirmCancelResult setConfirmInfo(ConfirmInfo confirmInfo) {
            this.confirmInfo = Optional.ofNullable(confirmInfo);
            return this;
        }

        @Required
        public ConfirmCancelResult setConfirmOrCancel(boolean confirm_or_cancel) {
            this.confirm_or_cancel = confirm_or_cancel;
            return this;
        }
    }

    /**
     * Both parts are optional; volume is stored without any range check.
     */
    public static class ConfirmInfo {
        private Optional<Integer> volume = Optional.empty();

        private Optional<Speaker.VolumeType> channel = Optional.empty();

        public ConfirmInfo() {
        }

        public Optional<Speaker.VolumeType> getChannel() {
            return channel;
        }

        public Optional<Integer> getVolume() {
            return volume;
        }

        public ConfirmInfo setChannel(Speaker.VolumeType channel) {
            this.channel = Optional.ofNullable(channel);
            return this;
        }

        /**
         * The volume is boxed, so a call always leaves the field present.
         */
        public ConfirmInfo setVolume(int volume) {
            this.volume = Optional.ofNullable(volume);
            return this;
        }
    }

    /**
     * Both the weekday and the course list are required, and the no-argument constructor leaves
     * both null.
     */
    public static class DayCourseSchedule {
        @Required
        private Common.Weekday week_day;

        @Required
        private List<Course> courses;

        public DayCourseSchedule() {
        }

        public DayCourseSchedule(Common.Weekday week_day, List<Course> courses) {
            this.week_day = week_day;
            this.courses = courses;
        }

        @Required
        public List<Course> getCourses() {
            return courses;
        }

        @Required
        public Common.Weekday getWeekDay() {
            return week_day;
        }

        @Required
        public DayCourseSchedule setCourses(List<Course> courses) {
            this.courses = courses;
            return this;
        }

        @Required
        public DayCourseSchedule setWeekDay(Common.Weekday week_day) {
            this.week_day = week_day;
            return this;
        }
    }

    /**
     * All parts of a course are optional free text; time_range is a plain string and is not parsed
     * here.
     */
    public static class Course {
        /**
         * Course name
         */
        private Optional<String> name = Optional.empty();

        /**
         * The class time.
         */
        private Optional<String> time_range = Optional.empty();

        /**
         * The teachers.
         */
        private Optional<String> teacher = Optional.empty();

        /**
         * The classroom.
         */
        private Optional<String> classroom = Optional.empty();

        public Optional<String> getClassroom() {
            return classroom;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<String> getTeacher() {
            return teacher;
        }

        public Optional<String> getTimeRange() {
            return time_range;
        }

        public Course setClassroom(String classroom) {
            this.classroom = Optional.ofNullable(classroom);
            return this;
        }

        public Course setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public Course setTeacher(String teacher) {
            this.teacher = Optional.ofNullable(teacher);
            return this;
        }

        public Course setTimeRange(String time_range) {
            this.time_range = Optional.ofNullable(time_range);
            return this;
        }
    }

    /**
     * device_id and category are required plain strings; no format is checked here.
     */
    public static class DeviceInfoV1 {
        @Required
        private String device_id;

        @Required
        private String category;

        private Optional<String> room = Optional.empty();

        private Optional<String> name = Optional.empty();

        private Optional<Image> icon = Optional.empty();

        public DeviceInfoV1() {
        }

        @Required
        public String getDeviceId() {
            return device_id;
        }

        @Required
        public String getCategory() {
            return category;
        }

        public Optional<String> getRoom() {
            return room;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<Image> getIcon() {
            return icon;
        }

        @Required
        public DeviceInfoV1 setDeviceId(String device_id) {
            this.device_id = device_id;
            return this;
        }

        @Required
        public DeviceInfoV1 setCategory(String category) {
            this.category = category;
            return this;
        }

        public DeviceInfoV1 setRoom(String room) {
            this.room = Optional.ofNullable(room);
            return this;
        }

        public DeviceInfoV1 setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        public DeviceInfoV1 setIcon(Image icon) {
            this.icon = Optional.ofNullable(icon);
            return this;
        }

        public DeviceInfoV1(String device_id, String category) {
            this.device_id = device_id;
            this.category = category;
        }
    }

    public static enum DisplayMode {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SMALL(0),
        FULL(1);

        /**
         * The id is set only by the constructor and read through getId; changing a constant's
         * number changes what getId returns for it.
         */
        private int id;

        private DisplayMode(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Every part of the translation is optional, so an instance with nothing set is valid as far
     * as this class goes.
     */
    public static class DictionaryTranslation {
        private Optional<MachineTranslation> word_simple = Optional.empty();

        /**
         * The simple word synonyms.
         */
        private Optional<SynonymCardV2> synonym_card = Optional.empty();

        /**
         * The word detail records.
         */
        private Optional<FullScreenTemplate.WordDetail> word_detail = Optional.empty();

        private Optional<FullScreenTemplate.PartSimple> part_simple = Optional.empty();

        public Optional<FullScreenTemplate.PartSimple> getPartSimple() {
            return part_simple;
        }

        public Optional<SynonymCardV2> getSynonymCard() {
            return synonym_card;
        }

        public Optional<FullScreenTemplate.WordDetail> getWordDetail() {
            return word_detail;
        }

        public Optional<MachineTranslation> getWordSimple() {
            return word_simple;
        }

        public DictionaryTranslation setPartSimple(FullScreenTemplate.PartSimple part_simple) {
            this.part_simple = Optional.ofNullable(part_simple);
            return this;
        }

        public DictionaryTranslation setSynonymCard(SynonymCardV2 synonym_card) {
            this.synonym_card = Optional.ofNullable(synonym_card);
            return this;
        }

        public DictionaryTranslation setWordDetail(FullScreenTemplate.WordDetail word_detail) {
            this.word_detail = Optional.ofNullable(word_detail);
            return this;
        }

        public DictionaryTranslation setWordSimple(MachineTranslation word_simple) {
            this.word_simple = Optional.ofNullable(word_simple);
            return this;
        }
    }

    /**
     * Operation outcome with fixed ids; UNKNOWN (-1) is the Jackson fallback for names this enum
     * does not list.
     */
    public static enum DeviceOperateResult {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        SUCCESS(0),
        FAILED(1),
        OFFLINE(2);

        private int id;

        private DeviceOperateResult(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Display options shared by several payloads; all of them are optional.
     */
    public static class DisplayCommon {
        /**
         * Still read and written through the deprecated accessors below; the deprecation has no
         * effect on how the field is stored.
         */
        @Deprecated
        private Optional<Feedback> feedback = Optional.empty();

        private Optional<FullScreen> full_screen = Optional.empty();

        private Optional<DisplayMode> display_mode = Optional.empty();

        /**
         * Three-state flag: empty means not specified, which is different from false.
         */
        private Optional<Boolean> disable_close_on_click_outside = Optional.empty();

        private Optional<Boolean> replace_latest_card = Optional.empty();

        public Optional<DisplayMode> getDisplayMode() {
            return display_mode;
        }

        @Deprecated
        public Optional<Feedback> getFeedback() {
            return feedback;
        }

        public Optional<FullScreen> getFullScreen() {
            return full_screen;
        }

        public Optional<Boolean> isDisableCloseOnClickOutside() {
            return disable_close_on_click_outside;
        }

        public Optional<Boolean> isReplaceLatestCard() {
            return replace_latest_card;
        }

        /**
         * The setter takes a primitive, so after it is called the flag is always present.
         */
        public DisplayCommon setDisableCloseOnClickOutside(boolean disable_close_on_click_outside) {
            this.disable_close_on_click_outside = Optional.ofNullable(disable_close_on_click_outside);
            return this;
        }

        public DisplayCommon setDisplayMode(DisplayMode display_mode) {
            this.display_mode = Optional.ofNullable(display_mode);
            return this;
        }

        @Deprecated
        public DisplayCommon setFeedback(Feedback feedback) {
            this.feedback = Optional.ofNullable(feedback);
            return this;
        }

        public DisplayCommon setFullScreen(FullScreen full_screen) {
            this.full_screen = Optional.ofNullable(full_screen);
            return this;
        }

        public DisplayCommon setReplaceLatestCard(boolean replace_latest_card) {
            this.replace_latest_card = Optional.ofNullable(replace_latest_card);
            return this;
        }
    }

    /**
     * UNKNOWN (-1) is the Jackson default for unknown names; the other ids start at 0.
     */
    public static enum ExecType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        HOME_DEVICE_STATE_EVENT(0),
        LAUNCHER(1);

        private int id;

        private ExecType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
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

    /**
     * ArithRecord holds the same four optional strings that Calculator holds at its top level.
     */
    public static class ArithRecord {
        private Optional<String> approximate_value = Optional.empty();
        private Optional<String> expression = Optional.empty();
        private Optional<String> result_unit = Optional.empty();
        private Optional<String> value = Optional.empty();

        public Optional<String> getApproximateValue() {
            return approximate_value;
        }

        public Optional<String> getExpression() {
            return expression;
        }

        public Optional<String> getResultUnit() {
            return result_unit;
        }

        public Optional<String> getValue() {
            return value;
        }

        public ArithRecord setApproximateValue(String approximate_value) {
            this.approximate_value = Optional.ofNullable(approximate_value);
            return this;
        }

        public ArithRecord setExpression(String expression) {
            this.expression = Optional.ofNullable(expression);
            return this;
        }

        public ArithRecord setResultUnit(String result_unit) {
            this.result_unit = Optional.ofNullable(result_unit);
            return this;
        }

        public ArithRecord setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * Each constant carries an explicit id that differs from its ordinal. UNKNOWN has ordinal 0
     * but id -1. Code that needs the wire id must use getId(), not ordinal().
     */
    public enum GradientOrientationType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        TOPRIGHT_BOTTOMLEFT(0),
        TOPLEFT_BOTTOMRIGHT(1),
        TOP_BOTTOM(2),
        LEFT_RIGHT(3);

        private int id;
        /**
         * Constructs a new <code>GradientOrientationType</code> object.
         *
         * @param id the status of the enum type {@link GradientOrientationType}
         */
        GradientOrientationType(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link GradientOrientationType}
         *
         * @return the status of the enum type {@link GradientOrientationType}
         */
        public int getId() {
            return id;
        }
    }

    // 访问确认所属类目
    public enum ConfirmCategory {
        /**
         * UNKNOWN is the Jackson fallback for unrecognised category names and has id -1. The real
         * categories are numbered from 0.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        CLOSE_VOICE_WAKEUP(0),
        CAR_SUGGESTION(1),
        CAR_VOLUME_SET_TOO_LOUD(2),
        CAR_VOLUME_SET_TOO_LOW(3),
        // 车载自动投屏
        ENABLE_AUTO_PROJECTION(4),
        // 表单填写/更新通知AI-Memory
        FORM_FILL_TO_AI_MEMORY(5);

        private int id;
        /**
         * Constructs a new <code>ConfirmCategory</code> object.
         *
         * @param id the status of the enum type {@link ConfirmCategory}
         */
        ConfirmCategory(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link ConfirmCategory}
         *
         * @return the status of the enum type {@link ConfirmCategory}
         */
        public int getId() {
            return id;
        }
    }

    // 计算器类型
    public enum CalculatorType {
        /**
         * UNKNOWN is the Jackson fallback with id -1. The ids of the real types run from 0 to 7
         * with no gaps.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        CALCULATE(0),
        EXCHANGE_RATE(1),
        UNIT_CONVERSION(2),
        DISCOUNT_CALCULATION(3),
        CAPITAL(4),
        RELATIVE(5),
        // 计算指南
        GUIDE(6),
        // 个税计算
        COMPUTE_TAX(7);

        private int id;
        /**
         * Constructs a new <code>CalculatorType</code> object.
         *
         * @param id the status of the enum type {@link CalculatorType}
         */
        CalculatorType(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link CalculatorType}
         *
         * @return the status of the enum type {@link CalculatorType}
         */
        public int getId() {
            return id;
        }
    }

    public enum BackgroundColorType {
        /**
         * This enum has no UNKNOWN. Under the default-value feature, unrecognised names fall back
         * to GRADIENT, a real type with id 0.
         */
        @JsonEnumDefaultValue GRADIENT(0),
        PURE(1);

        private int id;
        /**
         * Constructs a new <code>BackgroundColorType</code> object.
         *
         * @param id the status of the enum type {@link BackgroundColorType}
         */
        BackgroundColorType(int id) {
            this.id = id;
        }

        /**
         * returns the status of this enum type {@link BackgroundColorType}
         *
         * @return the status of the enum type {@link BackgroundColorType}
         */
        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "CarImageNumberItem", namespace = "Template")
    public static class CarImageNumberItem implements InstructionPayload {
        private Optional<String> name = Optional.empty();
        private Optional<Image> image = Optional.empty();
        private Optional<Integer> positionIndex = Optional.empty();
        private Optional<String> value = Optional.empty();
        private Optional<String> unit = Optional.empty();
        /**
         * The timestamp is a Long, so setTimestamp keeps the full long range without narrowing.
         */
        private Optional<Long> timestamp = Optional.empty();
        private Optional<Boolean> is_abnormal = Optional.empty();

        public Optional<Image> getImage() {
            return image;
        }

        public Optional<String> getName() {
            return name;
        }

        public Optional<Integer> getPositionIndex() {
            return positionIndex;
        }

        public Optional<Long> getTimestamp() {
            return timestamp;
        }

        public Optional<String> getUnit() {
            return unit;
        }

        public Optional<String> getValue() {
            return value;
        }

        /**
         * This getter is named isAbnormal, but its setter is setIsAbnormal.
         */
        public Optional<Boolean> isAbnormal() {
            return is_abnormal;
        }

        public CarImageNumberItem setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        /**
         * The boolean is autoboxed, so the value is always present once set. It cannot be reset to
         * empty through this setter.
         */
        public CarImageNumberItem setIsAbnormal(boolean is_abnormal) {
            this.is_abnormal = Optional.ofNullable(is_abnormal);
            return this;
        }

        public CarImageNumberItem setName(String name) {
            this.name = Optional.ofNullable(name);
            return this;
        }

        /**
         * The int is autoboxed, so the Optional is always present after this call.
         */
        public CarImageNumberItem setPositionIndex(int positionIndex) {
            this.positionIndex = Optional.ofNullable(positionIndex);
            return this;
        }

        /**
         * The long is autoboxed into a Long. The Optional is always present after this call.
         */
        public CarImageNumberItem setTimestamp(long timestamp) {
            this.timestamp = Optional.ofNullable(timestamp);
            return this;
        }

        public CarImageNumberItem setUnit(String unit) {
            this.unit = Optional.ofNullable(unit);
            return this;
        }

        public CarImageNumberItem setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
    }

    /**
     * This is an EventPayload, unlike the surrounding InstructionPayload types.
     */
    @NamespaceName(name = "CarAutoProjectConfirmCancelResult", namespace = "Template")
    public static class CarAutoProjectConfirmCancelResult implements EventPayload {
        private Optional<ConfirmInfo> confirmInfo = Optional.empty();
        /**
         * Primitive boolean, so it defaults to false when the no-arg constructor is used.
         */
        @Required
        private boolean confirm_or_cancel;
        private Optional<ConfirmCategory> category = Optional.empty();

        /**
         * Leaves confirm_or_cancel false and all optional fields empty.
         */
        public CarAutoProjectConfirmCancelResult() {
        }

        public Optional<ConfirmCategory> getCategory() {
            return category;
        }

        public Optional<ConfirmInfo> getConfirmInfo() {
            return confirmInfo;
        }

        @Required
        public boolean isConfirmOrCancel() {
            return confirm_or_cancel;
        }

        public CarAutoProjectConfirmCancelResult setCategory(ConfirmCategory category) {
            this.category = Optional.ofNullable(category);
            return this;
        }

        public CarAutoProjectConfirmCancelResult setConfirmInfo(ConfirmInfo confirmInfo) {
            this.confirmInfo = Optional.ofNullable(confirmInfo);
            return this;
        }

        @Required
        public CarAutoProjectConfirmCancelResult setConfirmOrCancel(boolean confirm_or_cancel) {
            this.confirm_or_cancel = confirm_or_cancel;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.CarAutoProjectConfirmCancelResult}, such as:
         * <pre>
         *     new Template.CarAutoProjectConfirmCancelResult(
         *     confirm_or_cancel
         * )
         * </pre>
         *
         */
        public CarAutoProjectConfirmCancelResult(boolean confirm_or_cancel) {
            this.confirm_or_cancel = confirm_or_cancel;
        }
    }

    /**
     * CallConfirm requires a contact. Every other field is optional.
     */
    @NamespaceName(name = "CallConfirm", namespace = "Template")
    public static class CallConfirm implements InstructionPayload {
        @Required
        private Phone.Contact contact;
        private Optional<Phone.CallMode> call_mode = Optional.empty();
        private Optional<Phone.CardType> card_type = Optional.empty();
        private Optional<Integer> countdown = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();

        /**
         * Leaves contact null until setContact is called.
         */
        public CallConfirm() {
        }

        public Optional<Phone.CallMode> getCallMode() {
            return call_mode;
        }

        public Optional<Phone.CardType> getCardType() {
            return card_type;
        }

        @Required
        public Phone.Contact getContact() {
            return contact;
        }

        public Optional<Integer> getCountdown() {
            return countdown;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public CallConfirm setCallMode(Phone.CallMode call_mode) {
            this.call_mode = Optional.ofNullable(call_mode);
            return this;
        }

        public CallConfirm setCardType(Phone.CardType card_type) {
            this.card_type = Optional.ofNullable(card_type);
            return this;
        }

        @Required
        public CallConfirm setContact(Phone.Contact contact) {
            this.contact = contact;
            return this;
        }

        /**
         * The int is autoboxed, so the countdown is always present after this call and cannot be
         * cleared here.
         */
        public CallConfirm setCountdown(int countdown) {
            this.countdown = Optional.ofNullable(countdown);
            return this;
        }

        public CallConfirm setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.CallConfirm}, such as:
         * <pre>
         *     new Template.CallConfirm(
         *     contact
         * )
         * </pre>
         *
         */
        public CallConfirm(Phone.Contact contact) {
            this.contact = contact;
        }
    }

    /**
     * Calculator repeats ArithRecord's four result fields for the current result. Earlier results
     * go into recent_records. Only skill_icon is required.
     */
    @NamespaceName(name = "Calculator", namespace = "Template")
    public static class Calculator implements InstructionPayload {
        private Optional<String> expression = Optional.empty();
        private Optional<String> result_unit = Optional.empty();
        private Optional<String> approximate_value = Optional.empty();
        private Optional<String> value = Optional.empty();
        /**
         * The Optional wraps the caller's list reference. An empty list gives a present Optional,
         * not an empty one.
         */
        private Optional<List<ArithRecord>> recent_records = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private Image skill_icon;
        private Optional<CalculatorType> calculator_type = Optional.empty();
        private Optional<String> data_source = Optional.empty();

        /**
         * Leaves skill_icon null. setSkillIcon must be called for the required field to be filled.
         */
        public Calculator() {
        }

        public Optional<String> getApproximateValue() {
            return approximate_value;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<CalculatorType> getCalculatorType() {
            return calculator_type;
        }

        public Optional<String> getDataSource() {
            return data_source;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<String> getExpression() {
            return expression;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<List<ArithRecord>> getRecentRecords() {
            return recent_records;
        }

        public Optional<String> getResultUnit() {
            return result_unit;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        public Optional<String> getValue() {
            return value;
        }

        public Calculator setApproximateValue(String approximate_value) {
            this.approximate_value = Optional.ofNullable(approximate_value);
            return this;
        }

        public Calculator setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Calculator setCalculatorType(CalculatorType calculator_type) {
            this.calculator_type = Optional.ofNullable(calculator_type);
            return this;
        }

        public Calculator setDataSource(String data_source) {
            this.data_source = Optional.ofNullable(data_source);
            return this;
        }

        public Calculator setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Calculator setExpression(String expression) {
            this.expression = Optional.ofNullable(expression);
            return this;
        }

        public Calculator setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Calculator setRecentRecords(List<ArithRecord> recent_records) {
            this.recent_records = Optional.ofNullable(recent_records);
            return this;
        }

        public Calculator setResultUnit(String result_unit) {
            this.result_unit = Optional.ofNullable(result_unit);
            return this;
        }

        @Required
        public Calculator setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        public Calculator setValue(String value) {
            this.value = Optional.ofNullable(value);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.Calculator}, such as:
         * <pre>
         *     new Template.Calculator(
         *     skill_icon
         * )
         * </pre>
         *
         */
        public Calculator(Image skill_icon) {
            this.skill_icon = skill_icon;
        }
    }

    /**
     * Button requires text and a launcher. action and action_list are separate optional fields,
     * and neither setter touches the other.
     */
    public static class Button {
        @Required
        private String text;
        @Required
        private Launcher launcher;
        private Optional<List<Agent.Action>> action_list = Optional.empty();
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> bind_query = Optional.empty();

        /**
         * Leaves text and launcher null until their setters are called.
         */
        public Button() {
        }

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<List<Agent.Action>> getActionList() {
            return action_list;
        }

        public Optional<String> getBindQuery() {
            return bind_query;
        }

        @Required
        public Launcher getLauncher() {
            return launcher;
        }

        @Required
        public String getText() {
            return text;
        }

        public Button setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        /**
         * A null list stores empty. An empty list stores a present Optional holding that list.
         */
        public Button setActionList(List<Agent.Action> action_list) {
            this.action_list = Optional.ofNullable(action_list);
            return this;
        }

        public Button setBindQuery(String bind_query) {
            this.bind_query = Optional.ofNullable(bind_query);
            return this;
        }

        @Required
        public Button setLauncher(Launcher launcher) {
            this.launcher = launcher;
            return this;
        }

        @Required
        public Button setText(String text) {
            this.text = text;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.Button}, such as:
         * <pre>
         *     new Template.Button(
         *     text,
         *     launcher
         * )
         * </pre>
         *
         */
        public Button(String text, Launcher launcher) {
            this.text = text;
            this.launcher = launcher;
        }
    }

    /**
     * BuslineInfo needs a bus name, the current station and a list of lines.
     */
    @NamespaceName(name = "BuslineInfo", namespace = "Template")
    public static class BuslineInfo implements InstructionPayload {
        @Required
        private String bus_name;
        @Required
        private String current_station;
        @Required
        private List<Maps.Busline> lines;
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();

        /**
         * Leaves all three required fields null.
         */
        public BuslineInfo() {
        }

        @Required
        public String getBusName() {
            return bus_name;
        }

        @Required
        public String getCurrentStation() {
            return current_station;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<Maps.Busline> getLines() {
            return lines;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        @Required
        public BuslineInfo setBusName(String bus_name) {
            this.bus_name = bus_name;
            return this;
        }

        @Required
        public BuslineInfo setCurrentStation(String current_station) {
            this.current_station = current_station;
            return this;
        }

        public BuslineInfo setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public BuslineInfo setLines(List<Maps.Busline> lines) {
            this.lines = lines;
            return this;
        }

        public BuslineInfo setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.BuslineInfo}, such as:
         * <pre>
         *     new Template.BuslineInfo(
         *     lines,
         *     bus_name,
         *     current_station
         * )
         * </pre>
         *
         */
        public BuslineInfo(List<Maps.Busline> lines, String bus_name, String current_station) {
            this.lines = lines;
            this.bus_name = bus_name;
            this.current_station = current_station;
        }
    }

    /**
     * AutomationScenarioList requires the items list. The presentation fields are optional.
     */
    @NamespaceName(name = "AutomationScenarioList", namespace = "Template")
    public static class AutomationScenarioList implements InstructionPayload {
        @Required
        private List<ScenarioInfo> items;
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();

        /**
         * Leaves items null until setItems is called.
         */
        public AutomationScenarioList() {
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        @Required
        public List<ScenarioInfo> getItems() {
            return items;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<Image> getSkillIcon() {
            return skill_icon;
        }

        public AutomationScenarioList setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public AutomationScenarioList setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        @Required
        public AutomationScenarioList setItems(List<ScenarioInfo> items) {
            this.items = items;
            return this;
        }

        public AutomationScenarioList setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public AutomationScenarioList setSkillIcon(Image skill_icon) {
            this.skill_icon = Optional.ofNullable(skill_icon);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AutomationScenarioList}, such as:
         * <pre>
         *     new Template.AutomationScenarioList(
         *     items
         * )
         * </pre>
         *
         */
        public AutomationScenarioList(List<ScenarioInfo> items) {
            this.items = items;
        }
    }

    /**
     * AutoAutomatic holds a single required Title under rule_name.
     */
    @NamespaceName(name = "AutoAutomatic", namespace = "Template")
    public static class AutoAutomatic implements InstructionPayload {
        @Required
        private Title rule_name;

        public AutoAutomatic() {
        }

        @Required
        public Title getRuleName() {
            return rule_name;
        }

        /**
         * The parameter is named ruleName while the field is rule_name.
         */
        @Required
        public AutoAutomatic setRuleName(Title ruleName) {
            this.rule_name = ruleName;
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AutoAutomatic}, such as:
         * <pre>
         *     new Template.AutoAutomatic(
         *     rule_name
         * )
         * </pre>
         *
         */
        public AutoAutomatic(Title ruleName) {
            this.rule_name = ruleName;
        }
    }

    /**
     * AudioInfo has eight required fields, which match the eight arguments of the full constructor
     * in order.
     */
    public static class AudioInfo {
        @Required
        private String audio_id;
        @Required
        private String audio_name;
        @Required
        private String artist_name;
        /**
         * Primitive int, so the no-arg constructor leaves artist_id at 0 rather than unset. The
         * other ids here are Strings.
         */
        @Required
        private int artist_id;
        @Required
        private String album_name;
        @Required
        private String album_id;
        @Required
        private Image cover;
        private Optional<String> lyric_url = Optional.empty();
        @Required
        private List<String> controls;
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Boolean> is_vip = Optional.empty();
        private Optional<Boolean> is_original = Optional.empty();
        private Optional<EntityInfo> entity_info = Optional.empty();
        private Optional<Boolean> payment = Optional.empty();

        /**
         * Leaves the String, Image and List fields null and artist_id at 0.
         */
        public AudioInfo() {
        }

        @Required
        public String getAlbumId() {
            return album_id;
        }

        @Required
        public String getAlbumName() {
            return album_name;
        }

        @Required
        public int getArtistId() {
            return artist_id;
        }

        @Required
        public String getArtistName() {
            return artist_name;
        }

        @Required
        public String getAudioId() {
            return audio_id;
        }

        @Required
        public String getAudioName() {
            return audio_name;
        }

        @Required
        public List<String> getControls() {
            return controls;
        }

        @Required
        public Image getCover() {
            return cover;
        }

        public Optional<EntityInfo> getEntityInfo() {
            return entity_info;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        public Optional<String> getLyricUrl() {
            return lyric_url;
        }

        public Optional<Boolean> isOriginal() {
            return is_original;
        }

        /**
         * This getter is named isPayment, but its setter is setPayment.
         */
        public Optional<Boolean> isPayment() {
            return payment;
        }

        public Optional<Boolean> isVip() {
            return is_vip;
        }

        @Required
        public AudioInfo setAlbumId(String album_id) {
            this.album_id = album_id;
            return this;
        }

        @Required
        public AudioInfo setAlbumName(String album_name) {
            this.album_name = album_name;
            return this;
        }

        @Required
        public AudioInfo setArtistId(int artist_id) {
            this.artist_id = artist_id;
            return this;
        }

        @Required
        public AudioInfo setArtistName(String artist_name) {
            this.artist_name = artist_name;
            return this;
        }

        @Required
        public AudioInfo setAudioId(String audio_id) {
            this.audio_id = audio_id;
            return this;
        }

        @Required
        public AudioInfo setAudioName(String audio_name) {
            this.audio_name = audio_name;
            return this;
        }

        @Required
        public AudioInfo setControls(List<String> controls) {
            this.controls = controls;
            return this;
        }

        @Required
        public AudioInfo setCover(Image cover) {
            this.cover = cover;
            return this;
        }

        public AudioInfo setEntityInfo(EntityInfo entity_info) {
            this.entity_info = Optional.ofNullable(entity_info);
            return this;
        }

        /**
         * The boolean is autoboxed, so the value is present once set and cannot be cleared through
         * this setter. setIsVip and setPayment behave the same way.
         */
        public AudioInfo setIsOriginal(boolean is_original) {
            this.is_original = Optional.ofNullable(is_original);
            return this;
        }

        public AudioInfo setIsVip(boolean is_vip) {
            this.is_vip = Optional.ofNullable(is_vip);
            return this;
        }

        public AudioInfo setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public AudioInfo setLyricUrl(String lyric_url) {
            this.lyric_url = Optional.ofNullable(lyric_url);
            return this;
        }

        public AudioInfo setPayment(boolean payment) {
            this.payment = Optional.ofNullable(payment);
            return this;
        }
        /**
         * You can construct an instance of {@link com.xiaomi.ai.api.Template.AudioInfo}, such as:
         * <pre>
         *     new Template.AudioInfo(
         *     audio_id,
         *     audio_name,
         *     artist_name,
         *     artist_id,
         *     album_name,
         *     album_id,
         *     cover,
         *     controls
         * )
         * </pre>
         *
         */
        public AudioInfo(String audio_id, String audio_name, String artist_name, int artist_id, String album_name, String album_id, Image cover, List<String> controls) {
            this.audio_id = audio_id;
            this.audio_name = audio_name;
            this.artist_name = artist_name;
            this.artist_id = artist_id;
            this.album_name = album_name;
            this.album_id = album_id;
            this.cover = cover;
            this.controls = controls;
        }
    }

    /**
     * All three fields are required, and only the three-argument constructor fills them together.
     * The setters assign values without any null check.
     */
    public static class AdsAttachment {

        @Required private Image image;
        @Required private Launcher img_launcher;
        @Required private String tag;

        public AdsAttachment() {
        }

        public AdsAttachment(Image image, Launcher img_launcher, String tag) {
            this.image = image;
            this.img_launcher = img_launcher;
            this.tag = tag;
        }

        @Required
        public Image getImage() {
            return image;
        }

        @Required
        public Launcher getImgLauncher() {
            return img_launcher;
        }

        @Required
        public String getTag() {
            return tag;
        }

        @Required
        public AdsAttachment setImage(Image image) {
            this.image = image;
            return this;
        }

        @Required
        public AdsAttachment setImgLauncher(Launcher img_launcher) {
            this.img_launcher = img_launcher;
            return this;
        }

        @Required
        public AdsAttachment setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

    public enum IntentTargetDisplay {
        @JsonEnumDefaultValue
        CURRENT_DEVICE_SCREEN(0),
        FLEX_PINNED_WINDOW(1),
        SECONDARY_PROJECT_SCREEN(2);

        private int id;
        IntentTargetDisplay(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * The ids here do not match the ordinals: UNKNOWN has id -1 but ordinal 0, and FEEDBACK has id
     * 0 but ordinal 1. Use getId(), not ordinal(), wherever the numeric code matters.
     */
    public enum AttachmentType {
        /**
         * Jackson maps incoming names it does not recognise to UNKNOWN when default-value handling
         * is enabled. Code that reads the type should expect UNKNOWN as well as the listed kinds.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        FEEDBACK(0),
        ADS(1);

        private int id;
        AttachmentType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "Attachment", namespace = "Template")
    public static class Attachment implements InstructionPayload {

        /**
         * type is meant to agree with whichever of feedback or ads is present, but nothing here
         * enforces that. Both can be set at once, or neither.
         */
        @Required private String id;
        @Required private AttachmentType type;
        private Optional<FeedbackAttachment> feedback = Optional.empty();
        private Optional<AdsAttachment> ads = Optional.empty();

        public Attachment() {
        }

        public Attachment(String id, AttachmentType type) {
            this.id = id;
            this.type = type;
        }

        @Required
        public String getId() {
            return id;
        }

        @Required
        public AttachmentType getType() {
            return type;
        }

        public Optional<FeedbackAttachment> getFeedback() {
            return feedback;
        }

        public Optional<AdsAttachment> getAds() {
            return ads;
        }

        @Required
        public Attachment setId(String id) {
            this.id = id;
            return this;
        }

        @Required
        public Attachment setType(AttachmentType type) {
            this.type = type;
            return this;
        }

        public Attachment setFeedback(FeedbackAttachment feedback) {
            this.feedback = Optional.ofNullable(feedback);
            return this;
        }

        public Attachment setAds(AdsAttachment ads) {
            this.ads = Optional.ofNullable(ads);
            return this;
        }
    }

    /**
     * Only type, pkg_name and uri are required; everything else starts empty. params holds
     * free-form JSON that is passed through without a fixed shape.
     */
    public static class AndroidIntent {

        @Required private String type;
        @Required private String pkg_name;
        @Required private String uri;
        private Optional<String> permission = Optional.empty();
        private Optional<Task> task = Optional.empty();
        private Optional<Integer> min_version = Optional.empty();
        private Optional<OnError> on_error = Optional.empty();
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<ObjectNode> params = Optional.empty();
        private Optional<IntentTargetDisplay> target_display = Optional.empty();

        public AndroidIntent() {
        }

        public AndroidIntent(String type, String pkg_name, String uri) {
            this.type = type;
            this.pkg_name = pkg_name;
            this.uri = uri;
        }

        @Required
        public String getType() {
            return type;
        }

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public String getUri() {
            return uri;
        }

        public Optional<String> getPermission() {
            return permission;
        }

        public Optional<Task> getTask() {
            return task;
        }

        public Optional<Integer> getMinVersion() {
            return min_version;
        }

        public Optional<OnError> getOnError() {
            return on_error;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<IntentTargetDisplay> getTargetDisplay() {
            return target_display;
        }

        public Optional<ObjectNode> getParams() {
            return params;
        }

        @Required
        public AndroidIntent setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public AndroidIntent setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }

        @Required
        public AndroidIntent setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public AndroidIntent setPermission(String permission) {
            this.permission = Optional.ofNullable(permission);
            return this;
        }

        public AndroidIntent setTask(Task task) {
            this.task = Optional.ofNullable(task);
            return this;
        }

        /**
         * The argument is a primitive int, so the boxed value is never null and this setter always
         * fills min_version. There is no way to clear the field through this method.
         */
        public AndroidIntent setMinVersion(int minVersion) {
            this.min_version = Optional.ofNullable(minVersion);
            return this;
        }

        public AndroidIntent setOnError(OnError onError) {
            this.on_error = Optional.ofNullable(onError);
            return this;
        }

        public AndroidIntent setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public AndroidIntent setTargetDisplay(IntentTargetDisplay target_display) {
            this.target_display = Optional.ofNullable(target_display);
            return this;
        }

        public AndroidIntent setParams(ObjectNode params) {
            this.params = Optional.ofNullable(params);
            return this;
        }
    }

    /**
     * key_code is a primitive int that defaults to 0 when the object is built with the no-argument
     * constructor.
     */
    public static class AndroidKeyCode {
        @Required private int key_code;
        private Optional<String> description = Optional.empty();
        private Optional<Task> task = Optional.empty();

        public AndroidKeyCode() {
        }

        public AndroidKeyCode(int key_code) {
            this.key_code = key_code;
        }

        @Required
        public int getKeyCode() {
            return key_code;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<Task> getTask() {
            return task;
        }

        @Required
        public AndroidKeyCode setKeyCode(int key_code) {
            this.key_code = key_code;
            return this;
        }

        public AndroidKeyCode setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public AndroidKeyCode setTask(Task task) {
            this.task = Optional.ofNullable(task);
            return this;
        }
    }

    /**
     * UNKNOWN has id 0 here, unlike AttachmentType, where UNKNOWN is -1. The ids are defined
     * separately for each enum and cannot be compared across them.
     */
    public enum AppEntitySource {
        @JsonEnumDefaultValue UNKNOWN(0),
        APP_SEARCH_HIGH(1),
        APP_SEARCH_LOW(2),
        AD(3);

        private int id;
        AppEntitySource(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * app and control are required. The ads and source fields are optional and independent of each
     * other.
     */
    public static class AppEntity {

        @Required private AndroidApp app;
        @Required private AppControl control;
        private Optional<AppAds> ads = Optional.empty();
        private Optional<AppEntitySource> source = Optional.empty();

        public AppEntity() {
        }

        public AppEntity(AndroidApp app, AppControl control) {
            this.app = app;
            this.control = control;
        }

        @Required
        public AndroidApp getApp() {
            return app;
        }

        @Required
        public AppControl getControl() {
            return control;
        }

        public Optional<AppAds> getAds() {
            return ads;
        }

        public Optional<AppEntitySource> getSource() {
            return source;
        }

        @Required
        public AppEntity setApp(AndroidApp app) {
            this.app = app;
            return this;
        }

        @Required
        public AppEntity setControl(AppControl control) {
            this.control = control;
            return this;
        }

        public AppEntity setAds(AppAds ads) {
            this.ads = Optional.ofNullable(ads);
            return this;
        }

        public AppEntity setSource(AppEntitySource source) {
            this.source = Optional.ofNullable(source);
            return this;
        }
    }

    /**
     * Nine fields are required, including seven URL lists, and the long constructor stores every
     * list by reference without copying. An empty list still satisfies a required field, while
     * null does not.
     */
    public static class AppAds {

        @Required private boolean with_ads;
        @Required private String ext_apk_channel;
        @Required private List<String> view_monitor_urls;
        @Required private List<String> click_monitor_urls;
        @Required private List<String> launch_monitor_urls;
        @Required private List<String> start_download_monitor_urls;
        @Required private List<String> finish_download_monitor_urls;
        @Required private List<String> start_install_monitor_urls;
        @Required private List<String> finish_install_monitor_urls;
        private Optional<String> ex = Optional.empty();
        private Optional<String> app_ref = Optional.empty();
        private Optional<String> landing_page_url = Optional.empty();
        private Optional<String> float_card_url = Optional.empty();
        private Optional<String> ai_ex = Optional.empty();
        private Optional<String> deep_link = Optional.empty();
        private Optional<String> tracking_strategy = Optional.empty();

        public AppAds() {
        }

        /**
         * All nine list and flag arguments are positional and adjacent, and most share the type
         * List<String>. Swapping two of them compiles without error and sends URLs to the wrong
         * event.
         */
        public AppAds(boolean with_ads,
                      String ext_apk_channel,
                      List<String> view_monitor_urls,
                      List<String> click_monitor_urls,
                      List<String> launch_monitor_urls,
                      List<String> start_download_monitor_urls,
                      List<String> finish_download_monitor_urls,
                      List<String> start_install_monitor_urls,
                      List<String> finish_install_monitor_urls) {
            this.with_ads = with_ads;
            this.ext_apk_channel = ext_apk_channel;
            this.view_monitor_urls = view_monitor_urls;
            this.click_monitor_urls = click_monitor_urls;
            this.launch_monitor_urls = launch_monitor_urls;
            this.start_download_monitor_urls = start_download_monitor_urls;
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            this.start_install_monitor_urls = start_install_monitor_urls;
            this.finish_install_monitor_urls = finish_install_monitor_urls;
        }

        @Required
        public boolean isWithAds() {
            return with_ads;
        }

        @Required
        public String getExtApkChannel() {
            return ext_apk_channel;
        }

        @Required
        public List<String> getViewMonitorUrls() {
            return view_monitor_urls;
        }

        @Required
        public List<String> getClickMonitorUrls() {
            return click_monitor_urls;
        }

        @Required
        public List<String> getLaunchMonitorUrls() {
            return launch_monitor_urls;
        }

        @Required
        public List<String> getStartDownloadMonitorUrls() {
            return start_download_monitor_urls;
        }

        @Required
        public List<String> getFinishDownloadMonitorUrls() {
            return finish_download_monitor_urls;
        }

        @Required
        public List<String> getStartInstallMonitorUrls() {
            return start_install_monitor_urls;
        }

        @Required
        public List<String> getFinishInstallMonitorUrls() {
            return finish_install_monitor_urls;
        }

        public Optional<String> getEx() {
            return ex;
        }

        public Optional<String> getAppRef() {
            return app_ref;
        }

        public Optional<String> getLandingPageUrl() {
            return landing_page_url;
        }

        public Optional<String> getFloatCardUrl() {
            return float_card_url;
        }

        public Optional<String> getAiEx() {
            return ai_ex;
        }

        public Optional<String> getDeepLink() {
            return deep_link;
        }

        public Optional<String> getTrackingStrategy() {
            return tracking_strategy;
        }

        @Required
        public AppAds setWithAds(boolean with_ads) {
            this.with_ads = with_ads;
            return this;
        }

        @Required
        public AppAds setExtApkChannel(String ext_apk_channel) {
            this.ext_apk_channel = ext_apk_channel;
            return this;
        }

        @Required
        public AppAds setViewMonitorUrls(List<String> view_monitor_urls) {
            this.view_monitor_urls = view_monitor_urls;
            return this;
        }

        @Required
        public AppAds setClickMonitorUrls(List<String> click_monitor_urls) {
            this.click_monitor_urls = click_monitor_urls;
            return this;
        }

        @Required
        public AppAds setLaunchMonitorUrls(List<String> launch_monitor_urls) {
            this.launch_monitor_urls = launch_monitor_urls;
            return this;
        }

        @Required
        public AppAds setStartDownloadMonitorUrls(List<String> start_download_monitor_urls) {
            this.start_download_monitor_urls = start_download_monitor_urls;
            return this;
        }

        @Required
        public AppAds setFinishDownloadMonitorUrls(List<String> finish_download_monitor_urls) {
            this.finish_download_monitor_urls = finish_download_monitor_urls;
            return this;
        }

        @Required
        public AppAds setStartInstallMonitorUrls(List<String> start_install_monitor_urls) {
            this.start_install_monitor_urls = start_install_monitor_urls;
            return this;
        }

        @Required
        public AppAds setFinishInstallMonitorUrls(List<String> finish_install_monitor_urls) {
            this.finish_install_monitor_urls = finish_install_monitor_urls;
            return this;
        }

        public AppAds setEx(String ex) {
            this.ex = Optional.ofNullable(ex);
            return this;
        }

        public AppAds setAppRef(String app_ref) {
            this.app_ref = Optional.ofNullable(app_ref);
            return this;
        }

        public AppAds setLandingPageUrl(String landing_page_url) {
            this.landing_page_url = Optional.ofNullable(landing_page_url);
            return this;
        }

        public AppAds setFloatCardUrl(String float_card_url) {
            this.float_card_url = Optional.ofNullable(float_card_url);
            return this;
        }

        public AppAds setAiEx(String ai_ex) {
            this.ai_ex = Optional.ofNullable(ai_ex);
            return this;
        }

        public AppAds setDeepLink(String deep_link) {
            this.deep_link = Optional.ofNullable(deep_link);
            return this;
        }

        public AppAds setTrackingStrategy(String tracking_strategy) {
            this.tracking_strategy = Optional.ofNullable(tracking_strategy);
            return this;
        }
    }

    /**
     * type and name are required. app_sign, nonce and launcher stay empty until they are set.
     */
    public static class AppControl {

        @Required private String type;
        @Required private String name;
        private Optional<String> app_sign = Optional.empty();
        private Optional<String> nonce = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();

        public AppControl() {
        }

        public AppControl(String type, String name) {
            this.type = type;
            this.name = name;
        }

        @Required
        public String getType() {
            return type;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getAppSign() {
            return app_sign;
        }

        public Optional<String> getNonce() {
            return nonce;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public AppControl setType(String type) {
            this.type = type;
            return this;
        }

        @Required
        public AppControl setName(String name) {
            this.name = name;
            return this;
        }

        public AppControl setAppSign(String app_sign) {
            this.app_sign = Optional.ofNullable(app_sign);
            return this;
        }

        public AppControl setNonce(String nonce) {
            this.nonce = Optional.ofNullable(nonce);
            return this;
        }

        public AppControl setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }
    }

    @NamespaceName(name = "Application", namespace = "Template")
    public static class Application implements InstructionPayload {

        @Required private List<AppEntity> apps;
        @Required private Image skill_icon;
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        /**
         * recommend_apps is stored by reference when it is set, just as apps is.
         */
        private Optional<List<AppEntity>> recommend_apps = Optional.empty();
        private Optional<Boolean> with_interaction = Optional.empty();
        private Optional<String> search_keyword = Optional.empty();

        public Application() {
        }

        /**
         * The arguments come in the order icon then apps, which is the reverse of the field order.
         * Swapping them is a compile error only because the two types differ.
         */
        public Application(Image skill_icon, List<AppEntity> apps) {
            this.skill_icon = skill_icon;
            this.apps = apps;
        }

        @Required
        public List<AppEntity> getApps() {
            return apps;
        }

        public Optional<CustomBackground> getBackground() {
            return background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return display;
        }

        public Optional<List<AppEntity>> getRecommendApps() {
            return recommend_apps;
        }

        public Optional<String> getSearchKeyword() {
            return search_keyword;
        }

        @Required
        public Image getSkillIcon() {
            return skill_icon;
        }

        /**
         * This getter returns an Optional<Boolean> despite its is- prefix. Callers must unwrap it
         * rather than treat it as a primitive flag.
         */
        public Optional<Boolean> isWithInteraction() {
            return with_interaction;
        }

        @Required
        public Application setApps(List<AppEntity> apps) {
            this.apps = apps;
            return this;
        }

        public Application setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public Application setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public Application setRecommendApps(List<AppEntity> recommend_apps) {
            this.recommend_apps = Optional.ofNullable(recommend_apps);
            return this;
        }

        public Application setSearchKeyword(String search_keyword) {
            this.search_keyword = Optional.ofNullable(search_keyword);
            return this;
        }

        @Required
        public Application setSkillIcon(Image skill_icon) {
            this.skill_icon = skill_icon;
            return this;
        }

        /**
         * The parameter is a primitive boolean, so this always sets with_interaction, to either
         * true or false. Once it has been called, the field can no longer be cleared back to
         * empty.
         */
        public Application setWithInteraction(boolean with_interaction) {
            this.with_interaction = Optional.ofNullable(with_interaction);
            return this;
        }
    }

    /**
     * Each constant carries a numeric id, which getId returns; UNKNOWN uses -1 so it never clashes
     * with a real value. With Jackson's default-enum handling turned on, a name it does not
     * recognise reads as UNKNOWN.
     */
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
            return id;
        }
    }

    /**
     * LOCAL is marked as the Jackson default, so an unrecognised name maps to LOCAL rather than to
     * a separate unknown constant.
     */
    public enum AppDeviceCategory {
        @JsonEnumDefaultValue
        LOCAL(0),
        SECONDARY_SCREEN_PROJECTION(1);

        private int id;

        AppDeviceCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * Describes an app. Only name, pkg_name and icon are required; every other field starts empty.
     */
    public static class AndroidApp {
        private Optional<String> slogan = Optional.empty();
        private Optional<String> tag = Optional.empty();
        private Optional<Float> rating_score = Optional.empty();
        private Optional<Integer> apk_size = Optional.empty();
        private Optional<AppVersion> version = Optional.empty();
        private Optional<Long> downloads = Optional.empty();
        private Optional<String> developer = Optional.empty();
        private Optional<Launcher> privacy = Optional.empty();
        private Optional<Launcher> auth = Optional.empty();
        private Optional<Long> app_size = Optional.empty();
        private Optional<Launcher> open_page = Optional.empty();
        private Optional<String> page_identifier = Optional.empty();
        private Optional<AppDeviceCategory> app_device_category = Optional.empty();
        private Optional<String> project_device_id = Optional.empty();
        private Optional<Launcher> introduction = Optional.empty();
        private Optional<String> page_identifier_data = Optional.empty();
        @Required
        private String name;
        @Required
        private String pkg_name;
        @Required
        private Image icon;

        /**
         * The no-argument constructor leaves all three required fields null.
         */
        public AndroidApp() {
        }

        public Optional<Integer> getApkSize() {
            return this.apk_size;
        }

        public Optional<AppDeviceCategory> getAppDeviceCategory() {
            return this.app_device_category;
        }

        public Optional<Long> getAppSize() {
            return this.app_size;
        }

        public Optional<Launcher> getAuth() {
            return this.auth;
        }

        public Optional<String> getDeveloper() {
            return this.developer;
        }

        public Optional<Long> getDownloads() {
            return this.downloads;
        }

        @Required
        public Image getIcon() {
            return this.icon;
        }

        public Optional<Launcher> getIntroduction() {
            return this.introduction;
        }

        @Required
        public String getName() {
            return this.name;
        }

        public Optional<Launcher> getOpenPage() {
            return this.open_page;
        }

        public Optional<String> getPageIdentifier() {
            return this.page_identifier;
        }

        public Optional<String> getPageIdentifierData() {
            return this.page_identifier_data;
        }

        @Required
        public String getPkgName() {
            return this.pkg_name;
        }

        public Optional<Launcher> getPrivacy() {
            return this.privacy;
        }

        public Optional<String> getProjectDeviceId() {
            return this.project_device_id;
        }

        public Optional<Float> getRatingScore() {
            return this.rating_score;
        }

        public Optional<String> getSlogan() {
            return this.slogan;
        }

        public Optional<String> getTag() {
            return this.tag;
        }

        public Optional<AppVersion> getVersion() {
            return this.version;
        }

        /**
         * The parameter is a primitive, so the boxed value is never null. Once this setter is
         * called, the field cannot be cleared back to empty through it. The same holds for the
         * other primitive-parameter setters in this file.
         */
        public AndroidApp setApkSize(int value) {
            this.apk_size = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setAppDeviceCategory(AppDeviceCategory value) {
            this.app_device_category = Optional.ofNullable(value);
            return this;
        }

        /**
         * app_size is a long, while apk_size is an int. Values larger than 2147483647 fit only in
         * the former.
         */
        public AndroidApp setAppSize(long value) {
            this.app_size = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setAuth(Launcher value) {
            this.auth = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setDeveloper(String value) {
            this.developer = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setDownloads(long value) {
            this.downloads = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AndroidApp setIcon(Image value) {
            this.icon = value;
            return this;
        }

        public AndroidApp setIntroduction(Launcher value) {
            this.introduction = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AndroidApp setName(String value) {
            this.name = value;
            return this;
        }

        public AndroidApp setOpenPage(Launcher value) {
            this.open_page = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setPageIdentifier(String value) {
            this.page_identifier = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setPageIdentifierData(String value) {
            this.page_identifier_data = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AndroidApp setPkgName(String value) {
            this.pkg_name = value;
            return this;
        }

        public AndroidApp setPrivacy(Launcher value) {
            this.privacy = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setProjectDeviceId(String value) {
            this.project_device_id = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setRatingScore(float value) {
            this.rating_score = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setSlogan(String value) {
            this.slogan = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setTag(String value) {
            this.tag = Optional.ofNullable(value);
            return this;
        }

        public AndroidApp setVersion(AppVersion value) {
            this.version = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets the three required fields and leaves every optional field empty.
         */
        public AndroidApp(String name, String pkg_name, Image icon) {
            this.name = name;
            this.pkg_name = pkg_name;
            this.icon = icon;
        }

    }

    /**
     * UNKNOWN (-1) is the Jackson default for unrecognised names. The ids run from 0 and do not
     * match the ids used by AlarmOperation; for example, DELETE is 2 here but 6 there.
     */
    public enum AlarmOperationStatus {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CREATE(0),
        MODIFY(1),
        DELETE(2);

        private int id;

        AlarmOperationStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One poem entry. Only meaning is optional.
     */
    public static class AncientPoemData {
        private Optional<String> meaning = Optional.empty();
        @Required
        private String name;
        @Required
        private List<String> authors;
        @Required
        private String verse;
        @Required
        private String audio_id;
        @Required
        private String dynasty;

        /**
         * The no-argument constructor leaves all five required fields null.
         */
        public AncientPoemData() {
        }

        @Required
        public String getAudioId() {
            return this.audio_id;
        }

        @Required
        public List<String> getAuthors() {
            return this.authors;
        }

        @Required
        public String getDynasty() {
            return this.dynasty;
        }

        public Optional<String> getMeaning() {
            return this.meaning;
        }

        @Required
        public String getName() {
            return this.name;
        }

        @Required
        public String getVerse() {
            return this.verse;
        }

        @Required
        public AncientPoemData setAudioId(String value) {
            this.audio_id = value;
            return this;
        }

        @Required
        public AncientPoemData setAuthors(List<String> value) {
            this.authors = value;
            return this;
        }

        @Required
        public AncientPoemData setDynasty(String value) {
            this.dynasty = value;
            return this;
        }

        public AncientPoemData setMeaning(String value) {
            this.meaning = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AncientPoemData setName(String value) {
            this.name = value;
            return this;
        }

        @Required
        public AncientPoemData setVerse(String value) {
            this.verse = value;
            return this;
        }

        /**
         * This constructor sets every required field and leaves meaning empty. The authors list is
         * kept by reference.
         */
        public AncientPoemData(String name, List<String> authors, String verse, String audio_id, String dynasty) {
            this.name = name;
            this.authors = authors;
            this.verse = verse;
            this.audio_id = audio_id;
            this.dynasty = dynasty;
        }

    }

    /**
     * UNKNOWN (-1) is the Jackson default. The remaining ids run from 0 to 8 in declaration order.
     */
    public enum AlarmOperation {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        CREATE(0),
        QUERY(1),
        OPEN(2),
        CLOSE(3),
        PAUSE(4),
        PROCEED(5),
        DELETE(6),
        STOP(7),
        MODIFY(8);

        private int id;

        AlarmOperation(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @Deprecated
    @NamespaceName(name = "AncientPoem", namespace = "Template")
    public static class AncientPoem implements InstructionPayload {
        @Required
        private List<AncientPoemData> poems;

        /**
         * The list is kept by reference. Here the field-setting constructor comes before the
         * no-argument one, the reverse of the other classes.
         */
        public AncientPoem(List<AncientPoemData> poems) {
            this.poems = poems;
        }

        @Required
        public List<AncientPoemData> getPoems() {
            return this.poems;
        }

        @Required
        public AncientPoem setPoems(List<AncientPoemData> value) {
            this.poems = value;
            return this;
        }

        /**
         * Leaves poems null until setPoems is called.
         */
        public AncientPoem() {
        }

    }

    /**
     * Both alignments are optional strings, and no values are validated. There is no explicit
     * constructor, so the implicit one leaves both empty.
     */
    public static class Align {
        private Optional<String> h_align = Optional.empty();
        private Optional<String> v_align = Optional.empty();

        public Optional<String> getHAlign() {
            return this.h_align;
        }

        public Optional<String> getVAlign() {
            return this.v_align;
        }

        public Align setHAlign(String value) {
            this.h_align = Optional.ofNullable(value);
            return this;
        }

        public Align setVAlign(String value) {
            this.v_align = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * A single alarm entry. id, type and datetime are required; the many optional fields start
     * empty.
     */
    public static class AlarmItem {
        private Optional<Alerts.AlertCircleType> circle = Optional.empty();
        private Optional<String> circle_extra = Optional.empty();
        private Optional<String> event = Optional.empty();
        private Optional<String> reminder = Optional.empty();
        /**
         * The integer fields repeat_ringing and advance_reminder can only be set through primitive
         * setters. Once set, they cannot be cleared to empty.
         */
        private Optional<Integer> repeat_ringing = Optional.empty();
        private Optional<String> offset = Optional.empty();
        private Optional<Integer> advance_reminder = Optional.empty();
        private Optional<Alerts.Ringtone> ringtone = Optional.empty();
        private Optional<String> time_reminder = Optional.empty();
        private Optional<String> end_datetime = Optional.empty();
        private Optional<AlarmDisplay> display = Optional.empty();
        private Optional<String> circle_rule = Optional.empty();
        private Optional<Alerts.AlertStatus> status = Optional.empty();
        private Optional<LocalTarget> target = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> icon = Optional.empty();
        private Optional<Alerts.ExamItemType> exam_item_type = Optional.empty();
        private Optional<AlarmOperationStatus> alarm_operation_status = Optional.empty();
        private Optional<Alerts.RemindType> remind_type = Optional.empty();
        private Optional<Boolean> is_all_day = Optional.empty();
        @Required
        private String id;
        @Required
        private Alerts.AlertType type;
        @Required
        private String datetime;

        /**
         * The no-argument constructor leaves id, type and datetime null.
         */
        public AlarmItem() {
        }

        public Optional<Integer> getAdvanceReminder() {
            return this.advance_reminder;
        }

        public Optional<AlarmOperationStatus> getAlarmOperationStatus() {
            return this.alarm_operation_status;
        }

        public Optional<Alerts.AlertCircleType> getCircle() {
            return this.circle;
        }

        public Optional<String> getCircleExtra() {
            return this.circle_extra;
        }

        public Optional<String> getCircleRule() {
            return this.circle_rule;
        }

        @Required
        public String getDatetime() {
            return this.datetime;
        }

        public Optional<AlarmDisplay> getDisplay() {
            return this.display;
        }

        public Optional<String> getEndDatetime() {
            return this.end_datetime;
        }

        public Optional<String> getEvent() {
            return this.event;
        }

        public Optional<Alerts.ExamItemType> getExamItemType() {
            return this.exam_item_type;
        }

        public Optional<Image> getIcon() {
            return this.icon;
        }

        @Required
        public String getId() {
            return this.id;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public Optional<String> getOffset() {
            return this.offset;
        }

        public Optional<Alerts.RemindType> getRemindType() {
            return this.remind_type;
        }

        public Optional<String> getReminder() {
            return this.reminder;
        }

        public Optional<Integer> getRepeatRinging() {
            return this.repeat_ringing;
        }

        public Optional<Alerts.Ringtone> getRingtone() {
            return this.ringtone;
        }

        public Optional<Alerts.AlertStatus> getStatus() {
            return this.status;
        }

        public Optional<LocalTarget> getTarget() {
            return this.target;
        }

        public Optional<String> getTimeReminder() {
            return this.time_reminder;
        }

        @Required
        public Alerts.AlertType getType() {
            return this.type;
        }

        /**
         * This accessor uses the is-prefix and returns an Optional. An empty result means the flag
         * was never set, which is different from false.
         */
        public Optional<Boolean> isAllDay() {
            return this.is_all_day;
        }

        public AlarmItem setAdvanceReminder(int value) {
            this.advance_reminder = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setAlarmOperationStatus(AlarmOperationStatus value) {
            this.alarm_operation_status = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setCircle(Alerts.AlertCircleType value) {
            this.circle = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setCircleExtra(String value) {
            this.circle_extra = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setCircleRule(String value) {
            this.circle_rule = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmItem setDatetime(String value) {
            this.datetime = value;
            return this;
        }

        public AlarmItem setDisplay(AlarmDisplay value) {
            this.display = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setEndDatetime(String value) {
            this.end_datetime = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setEvent(String value) {
            this.event = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setExamItemType(Alerts.ExamItemType value) {
            this.exam_item_type = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setIcon(Image value) {
            this.icon = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmItem setId(String value) {
            this.id = value;
            return this;
        }

        /**
         * The parameter is primitive, so after this call isAllDay always returns a present value.
         */
        public AlarmItem setIsAllDay(boolean value) {
            this.is_all_day = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setLauncher(Launcher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setOffset(String value) {
            this.offset = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setRemindType(Alerts.RemindType value) {
            this.remind_type = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setReminder(String value) {
            this.reminder = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setRepeatRinging(int value) {
            this.repeat_ringing = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setRingtone(Alerts.Ringtone value) {
            this.ringtone = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setStatus(Alerts.AlertStatus value) {
            this.status = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setTarget(LocalTarget value) {
            this.target = Optional.ofNullable(value);
            return this;
        }

        public AlarmItem setTimeReminder(String value) {
            this.time_reminder = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmItem setType(Alerts.AlertType value) {
            this.type = value;
            return this;
        }

        /**
         * This constructor sets the three required fields and leaves every optional field empty.
         */
        public AlarmItem(String id, Alerts.AlertType type, String datetime) {
            this.id = id;
            this.type = type;
            this.datetime = datetime;
        }

    }

    /**
     * Display strings for an alarm. time and date are required; the rest are optional.
     */
    public static class AlarmDisplay {
        private Optional<String> weekday = Optional.empty();
        private Optional<String> circle = Optional.empty();
        private Optional<TimeOfDayType> time_of_day = Optional.empty();
        private Optional<String> lunar_date_time = Optional.empty();
        private Optional<String> event_location = Optional.empty();
        @Required
        private String time;
        @Required
        private String date;

        /**
         * The no-argument constructor leaves time and date null.
         */
        public AlarmDisplay() {
        }

        public Optional<String> getCircle() {
            return this.circle;
        }

        @Required
        public String getDate() {
            return this.date;
        }

        public Optional<String> getEventLocation() {
            return this.event_location;
        }

        public Optional<String> getLunarDateTime() {
            return this.lunar_date_time;
        }

        @Required
        public String getTime() {
            return this.time;
        }

        public Optional<TimeOfDayType> getTimeOfDay() {
            return this.time_of_day;
        }

        public Optional<String> getWeekday() {
            return this.weekday;
        }

        public AlarmDisplay setCircle(String value) {
            this.circle = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmDisplay setDate(String value) {
            this.date = value;
            return this;
        }

        public AlarmDisplay setEventLocation(String value) {
            this.event_location = Optional.ofNullable(value);
            return this;
        }

        public AlarmDisplay setLunarDateTime(String value) {
            this.lunar_date_time = Optional.ofNullable(value);
            return this;
        }

        @Required
        public AlarmDisplay setTime(String value) {
            this.time = value;
            return this;
        }

        public AlarmDisplay setTimeOfDay(TimeOfDayType value) {
            this.time_of_day = Optional.ofNullable(value);
            return this;
        }

        public AlarmDisplay setWeekday(String value) {
            this.weekday = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets time and date and leaves the optional fields empty.
         */
        public AlarmDisplay(String time, String date) {
            this.time = time;
            this.date = date;
        }

    }

    /**
     * Serialised under the name "Alarm" in the "Template" namespace. The single operation applies
     * to the whole items list.
     */
    @NamespaceName(name = "Alarm", namespace = "Template")
    public static class Alarm implements InstructionPayload {
        /**
         * icon is deprecated, and its accessors are too; skill_icon is a separate field next to
         * it.
         */
        @Deprecated
        private Optional<Image> icon = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> skill_icon = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        @Required
        private AlarmOperation operation;
        @Required
        private List<AlarmItem> items;

        /**
         * The no-argument constructor leaves operation and items null.
         */
        public Alarm() {
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }

        @Deprecated
        public Optional<Image> getIcon() {
            return this.icon;
        }

        @Required
        public List<AlarmItem> getItems() {
            return this.items;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        @Required
        public AlarmOperation getOperation() {
            return this.operation;
        }

        public Optional<Image> getSkillIcon() {
            return this.skill_icon;
        }

        public Alarm setDisplay(DisplayCommon value) {
            this.display = Optional.ofNullable(value);
            return this;
        }

        @Deprecated
        public Alarm setIcon(Image value) {
            this.icon = Optional.ofNullable(value);
            return this;
        }

        @Required
        public Alarm setItems(List<AlarmItem> value) {
            this.items = value;
            return this;
        }

        public Alarm setLauncher(Launcher value) {
            this.launcher = Optional.ofNullable(value);
            return this;
        }

        @Required
        public Alarm setOperation(AlarmOperation value) {
            this.operation = value;
            return this;
        }

        public Alarm setSkillIcon(Image value) {
            this.skill_icon = Optional.ofNullable(value);
            return this;
        }

        /**
         * This constructor sets operation and items and leaves the optional fields empty.
         */
        public Alarm(AlarmOperation operation, List<AlarmItem> items) {
            this.operation = operation;
            this.items = items;
        }

    }

    /**
     * Serialised under the name "AiMemoryCard" in the "Template" namespace. Every field is
     * optional and there is no explicit constructor, so a new instance has everything empty.
     */
    @NamespaceName(name = "AiMemoryCard", namespace = "Template")
    public static class AiMemoryCard implements InstructionPayload {
        private Optional<List<CardMemoryItem>> card_memory_list = Optional.empty();
        private Optional<List<GeneralMemoryItem>> general_memory_list = Optional.empty();
        private Optional<Boolean> is_edit_status = Optional.empty();
        private Optional<Boolean> is_display_picture = Optional.empty();
        private Optional<Boolean> is_show_login_card = Optional.empty();
        /**
         * This field uses the same element type, CardMemoryItem, as card_memory_list, but the two
         * are set and read independently.
         */
        private Optional<List<CardMemoryItem>> entity_conflict_card_list = Optional.empty();

        public Optional<List<CardMemoryItem>> getCardMemoryList() {
            return this.card_memory_list;
        }

        public Optional<List<CardMemoryItem>> getEntityConflictCardList() {
            return this.entity_conflict_card_list;
        }

        public Optional<List<GeneralMemoryItem>> getGeneralMemoryList() {
            return this.general_memory_list;
        }

        /**
         * An empty result means the flag was never set, which is different from false. The same
         * applies to the other two is-accessors.
         */
        public Optional<Boolean> isDisplayPicture() {
            return this.is_display_picture;
        }

        public Optional<Boolean> isEditStatus() {
            return this.is_edit_status;
        }

        public Optional<Boolean> isShowLoginCard() {
            return this.is_show_login_card;
        }

        /**
         * The list is stored by reference, and passing null clears the field to empty.
         */
        public AiMemoryCard setCardMemoryList(List<CardMemoryItem> value) {
            this.card_memory_list = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setEntityConflictCardList(List<CardMemoryItem> value) {
            this.entity_conflict_card_list = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setGeneralMemoryList(List<GeneralMemoryItem> value) {
            this.general_memory_list = Optional.ofNullable(value);
            return this;
        }

        /**
         * The boolean setters take primitives, so each one always leaves its flag present.
         */
        public AiMemoryCard setIsDisplayPicture(boolean value) {
            this.is_display_picture = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setIsEditStatus(boolean value) {
            this.is_edit_status = Optional.ofNullable(value);
            return this;
        }

        public AiMemoryCard setIsShowLoginCard(boolean value) {
            this.is_show_login_card = Optional.ofNullable(value);
            return this;
        }

    }

    /**
     * One row of an action table. All fields are optional, so a new item is valid with nothing
     * set, and each setter given null resets its field to empty.
     */
    public static class ActionTableItem {
        private Optional<String> title = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<Boolean> is_select = Optional.empty();
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> bind_query = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<String> getBindQuery() {
            return bind_query;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public Optional<Boolean> isSelect() {
            return is_select;
        }

        public ActionTableItem setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionTableItem setBindQuery(String bindQuery) {
            this.bind_query = Optional.ofNullable(bindQuery);
            return this;
        }

        public ActionTableItem setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionTableItem setIsSelect(boolean isSelect) {
            // The boolean is boxed before Optional.ofNullable, so it can never be null here; any
            // call, even with false, makes the field present. Only an item that never had
            // setIsSelect called reads as empty, and callers must tell "absent" apart from
            // "false".
            this.is_select = Optional.ofNullable(isSelect);
            return this;
        }

        public ActionTableItem setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Payload named AdjustProgress in the Template namespace. Only title and skill_icon are
     * required; the two-argument constructor sets exactly those, and every other field starts
     * empty.
     */
    @NamespaceName(name = "AdjustProgress", namespace = "Template")
    public static class AdjustProgress implements InstructionPayload {
        private Optional<CustomBackground> background = Optional.empty();
        private Optional<DisplayCommon> display = Optional.empty();
        private Optional<Launcher> launcher = Optional.empty();
        private Optional<Image> left_icon = Optional.empty();
        @Required
        private Image skill_icon;
        private Optional<LocalTarget> target = Optional.empty();
        @Required
        private Title title;
        private Optional<Image> right_icon = Optional.empty();

        public AdjustProgress() {
        }

        public Optional<CustomBackground> getBackground() {
            return this.background;
        }

        public Optional<DisplayCommon> getDisplay() {
            return this.display;
        }

        public Optional<Launcher> getLauncher() {
            return this.launcher;
        }

        public Optional<Image> getLeftIcon() {
            return this.left_icon;
        }

        public Optional<Image> getRightIcon() {
            return this.right_icon;
        }

        @Required
        public Image getSkillIcon() {
            return this.skill_icon;
        }

        public Optional<LocalTarget> getTarget() {
            return this.target;
        }

        @Required
        public Title getTitle() {
            return this.title;
        }

        public AdjustProgress setBackground(CustomBackground background) {
            this.background = Optional.ofNullable(background);
            return this;
        }

        public AdjustProgress setDisplay(DisplayCommon display) {
            this.display = Optional.ofNullable(display);
            return this;
        }

        public AdjustProgress setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public AdjustProgress setLeftIcon(Image leftIcon) {
            this.left_icon = Optional.ofNullable(leftIcon);
            return this;
        }

        public AdjustProgress setRightIcon(Image rightIcon) {
            this.right_icon = Optional.ofNullable(rightIcon);
            return this;
        }

        @Required
        public AdjustProgress setSkillIcon(Image skillIcon) {
            this.skill_icon = skillIcon;
            return this;
        }

        public AdjustProgress setTarget(LocalTarget target) {
            this.target = Optional.ofNullable(target);
            return this;
        }

        @Required
        public AdjustProgress setTitle(Title title) {
            this.title = title;
            return this;
        }

        public AdjustProgress(Title title, Image skill_icon) {
            this.title = title;
            this.skill_icon = skill_icon;
        }
    }

    /**
     * Payload named ActionTableCard in the Template namespace. The items list is required, while
     * the title is a whole ActionTableItem rather than a plain string.
     */
    @NamespaceName(name = "ActionTableCard", namespace = "Template")
    public static class ActionTableCard implements InstructionPayload {
        @Required
        private List<ActionTableItem> items;
        private Optional<String> description = Optional.empty();
        private Optional<ActionTableItem> title = Optional.empty();

        public ActionTableCard() {
        }

        public Optional<String> getDescription() {
            return description;
        }

        @Required
        public List<ActionTableItem> getItems() {
            return items;
        }

        public Optional<ActionTableItem> getTitle() {
            return title;
        }

        public ActionTableCard setDescription(String str) {
            description = Optional.ofNullable(str);
            return this;
        }

        @Required
        public ActionTableCard setItems(List<ActionTableItem> items) {
            this.items = items;
            return this;
        }

        public ActionTableCard setTitle(ActionTableItem title) {
            this.title = Optional.ofNullable(title);
            return this;
        }

        public ActionTableCard(List<ActionTableItem> items) {
            this.items = items;
        }
    }

    /**
     * Payload named ActionSwitchCard in the Template namespace, with only a no-arg constructor
     * because every field is optional. The on and off actions are held separately from the open
     * state.
     */
    @NamespaceName(name = "ActionSwitchCard", namespace = "Template")
    public static class ActionSwitchCard implements InstructionPayload {
        private Optional<ActionLabel> jump = Optional.empty();
        private Optional<Agent.Action> off_action = Optional.empty();
        private Optional<Agent.Action> on_action = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<String> title = Optional.empty();
        private Optional<Boolean> is_open = Optional.empty();

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<ActionLabel> getJump() {
            return jump;
        }

        public Optional<Agent.Action> getOffAction() {
            return off_action;
        }

        public Optional<Agent.Action> getOnAction() {
            return on_action;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public Optional<Boolean> isOpen() {
            return is_open;
        }

        public ActionSwitchCard setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionSwitchCard setIsOpen(boolean isOpen) {
            // Like ActionTableItem.setIsSelect, the primitive argument means this always yields a
            // present Optional; passing false records an explicit closed state, and an empty value
            // means the switch state was never given.
            this.is_open = Optional.ofNullable(isOpen);
            return this;
        }

        public ActionSwitchCard setJump(ActionLabel actionLabel) {
            this.jump = Optional.ofNullable(actionLabel);
            return this;
        }

        public ActionSwitchCard setOffAction(Agent.Action action) {
            this.off_action = Optional.ofNullable(action);
            return this;
        }

        public ActionSwitchCard setOnAction(Agent.Action action) {
            this.on_action = Optional.ofNullable(action);
            return this;
        }

        public ActionSwitchCard setTitle(String str) {
            this.title = Optional.ofNullable(str);
            return this;
        }
    }

    /**
     * One entry of an ActionSingleBox; every field is optional.
     */
    public static class ActionSingleBoxItem {
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> device_type = Optional.empty();
        private Optional<Integer> number = Optional.empty();
        private Optional<String> text = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<String> getDeviceType() {
            return device_type;
        }

        public Optional<Integer> getNumber() {
            return number;
        }

        public Optional<String> getText() {
            return text;
        }

        public ActionSingleBoxItem setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionSingleBoxItem setDeviceType(String deviceType) {
            this.device_type = Optional.ofNullable(deviceType);
            return this;
        }

        public ActionSingleBoxItem setNumber(int number) {
            // The int is boxed, so the Optional is always present after this call; 0 is stored as
            // a real number, not as absence.
            this.number = Optional.ofNullable(number);
            return this;
        }

        public ActionSingleBoxItem setText(String text) {
            this.text = Optional.ofNullable(text);
            return this;
        }
    }

    /**
     * Payload named ActionConfirmCard in the Template namespace. The confirm and cancel actions
     * are independent optionals, so either or both may be absent.
     */
    @NamespaceName(name = "ActionConfirmCard", namespace = "Template")
    public static class ActionConfirmCard implements InstructionPayload {
        private Optional<Agent.Action> cancel_action = Optional.empty();
        private Optional<Agent.Action> confirm_action = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<ActionLabel> jump = Optional.empty();
        private Optional<String> title = Optional.empty();

        public Optional<Agent.Action> getCancelAction() {
            return cancel_action;
        }

        public Optional<Agent.Action> getConfirmAction() {
            return confirm_action;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<ActionLabel> getJump() {
            return jump;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public ActionConfirmCard setCancelAction(Agent.Action action) {
            this.cancel_action = Optional.ofNullable(action);
            return this;
        }

        public ActionConfirmCard setConfirmAction(Agent.Action action) {
            this.confirm_action = Optional.ofNullable(action);
            return this;
        }

        public ActionConfirmCard setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionConfirmCard setJump(ActionLabel actionLabel) {
            this.jump = Optional.ofNullable(actionLabel);
            return this;
        }

        public ActionConfirmCard setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * A titled link that can carry an action. Cards use it for their optional jump entry.
     */
    public static class ActionLabel {
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<String> description = Optional.empty();
        private Optional<String> title = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<String> getDescription() {
            return description;
        }

        public Optional<String> getTitle() {
            return title;
        }

        public ActionLabel setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionLabel setDescription(String description) {
            this.description = Optional.ofNullable(description);
            return this;
        }

        public ActionLabel setTitle(String title) {
            this.title = Optional.ofNullable(title);
            return this;
        }
    }

    /**
     * Payload named ActionParameterInputCard in the Template namespace. It pairs a required action
     * with the required list of parameters to collect for it.
     */
    @NamespaceName(name = "ActionParameterInputCard", namespace = "Template")
    public static class ActionParameterInputCard implements InstructionPayload {
        @Required
        private Agent.Action action;
        @Required
        private List<ActionParameterItem> params;

        public ActionParameterInputCard(Agent.Action newAction, List<ActionParameterItem> list) {
            action = newAction;
            params = list;
        }

        @Required
        public Agent.Action getAction() {
            return action;
        }

        @Required
        public List<ActionParameterItem> getParams() {
            return params;
        }

        @Required
        public ActionParameterInputCard setAction(Agent.Action newAction) {
            action = newAction;
            return this;
        }

        @Required
        public ActionParameterInputCard setParams(List<ActionParameterItem> list) {
            params = list;
            return this;
        }

        public ActionParameterInputCard() {
        }
    }

    /**
     * A parameter definition in which name and type are required and the default text is optional.
     */
    public static class ActionParameterItem {
        @Required
        private String name;
        private Optional<String> text_default = Optional.empty();
        @Required
        private ActionParameterType type;

        public ActionParameterItem() {
        }

        public ActionParameterItem(String itemName, ActionParameterType actionParameterType) {
            name = itemName;
            type = actionParameterType;
        }

        @Required
        public String getName() {
            return name;
        }

        public Optional<String> getTextDefault() {
            return text_default;
        }

        @Required
        public ActionParameterType getType() {
            return type;
        }

        @Required
        public ActionParameterItem setName(String str) {
            name = str;
            return this;
        }

        public ActionParameterItem setTextDefault(String str) {
            text_default = Optional.ofNullable(str);
            return this;
        }

        @Required
        public ActionParameterItem setType(ActionParameterType actionParameterType) {
            type = actionParameterType;
            return this;
        }
    }

    public enum ActionParameterType {
        @JsonEnumDefaultValue UNKNOWN(-1),
        TEXT(0);

        /**
         * Numeric code for each constant; it is fixed by the constructor, and the declaration
         * order of the constants does not affect it.
         */
        private int id;

        private ActionParameterType(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * One photo entry; every field is optional, and the numeric setters take primitives.
     */
    public static class ActionPhotoItem {
        private Optional<Agent.Action> action = Optional.empty();
        private Optional<Integer> duration = Optional.empty();
        private Optional<String> material_url = Optional.empty();
        private Optional<String> media_id = Optional.empty();
        private Optional<String> mime_type = Optional.empty();
        private Optional<Double> score = Optional.empty();

        public Optional<Agent.Action> getAction() {
            return action;
        }

        public Optional<Integer> getDuration() {
            return duration;
        }

        public Optional<String> getMaterialUrl() {
            return material_url;
        }

        public Optional<String> getMediaId() {
            return media_id;
        }

        public Optional<String> getMimeType() {
            return mime_type;
        }

        public Optional<Double> getScore() {
            return score;
        }

        public ActionPhotoItem setAction(Agent.Action action) {
            this.action = Optional.ofNullable(action);
            return this;
        }

        public ActionPhotoItem setDuration(int duration) {
            // The int is boxed, so the duration is always present once set, 0 included; only an
            // item never given a duration reads as empty.
            this.duration = Optional.ofNullable(duration);
            return this;
        }

        public ActionPhotoItem setMaterialUrl(String materialUrl) {
            this.material_url = Optional.ofNullable(materialUrl);
            return this;
        }

        public ActionPhotoItem setMediaId(String mediaId) {
            this.media_id = Optional.ofNullable(mediaId);
            return this;
        }

        public ActionPhotoItem setMimeType(String mimeType) {
            this.mime_type = Optional.ofNullable(mimeType);
            return this;
        }

        public ActionPhotoItem setScore(double score) {
            // The double is boxed, so the score is always present after this call, including 0.0
            // and NaN.
            this.score = Optional.ofNullable(score);
            return this;
        }
    }

    public enum ActionPhotoScenario {
        /**
         * Same fallback as ActionParameterType: unknown scenario names map here when the mapper
         * enables default-value enums, and the id -1 stays outside the 0-based codes.
         */
        @JsonEnumDefaultValue UNKNOWN(-1),
        ALBUM_PROJECTION(0),
        /**
         * The constant name is spelled as it stands, and Jackson matches it by its exact name, so
         * renaming it changes which input names it reads and writes.
         */
        MOVE_PHTOT_TO_ALBUM(1),
        NOTE_INSERT(2);

        private int id;

        private ActionPhotoScenario(int i) {
            id = i;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Payload named ActionPhoto in the Template namespace. Its list of photo items is required,
     * while the buttons, query and scenario are optional.
     */
    @NamespaceName(name = "ActionPhoto", namespace = "Template")
    public static class ActionPhoto implements InstructionPayload {
        @Required
        private List<ActionPhotoItem> action_photo_items;
        private Optional<List<Button>> buttons = Optional.empty();
        private Optional<String> query = Optional.empty();
        private Optional<ActionPhotoScenario> scenario = Optional.empty();

        public ActionPhoto() {
        }

        @Required
        public List<ActionPhotoItem> getActionPhotoItems() {
            return action_photo_items;
        }

        public Optional<List<Button>> getButtons() {
            return buttons;
        }

        public Optional<String> getQuery() {
            return query;
        }

        public Optional<ActionPhotoScenario> getScenario() {
            return scenario;
        }

        @Required
        public ActionPhoto setActionPhotoItems(List<ActionPhotoItem> items) {
            this.action_photo_items = items;
            return this;
        }

        public ActionPhoto setButtons(List<Button> buttonList) {
            this.buttons = Optional.ofNullable(buttonList);
            return this;
        }

        public ActionPhoto setQuery(String queryText) {
            this.query = Optional.ofNullable(queryText);
            return this;
        }

        public ActionPhoto setScenario(ActionPhotoScenario photoScenario) {
            this.scenario = Optional.ofNullable(photoScenario);
            return this;
        }

        public ActionPhoto(List<ActionPhotoItem> items) {
            this.action_photo_items = items;
        }
    }

    /**
     * Payload named ActionSingleBox in the Template namespace. Its items list is required and its
     * buttons are optional.
     */
    @NamespaceName(name = "ActionSingleBox", namespace = "Template")
    public static class ActionSingleBox implements InstructionPayload {
        private Optional<List<Button>> buttons = Optional.empty();
        @Required
        private List<ActionSingleBoxItem> items;

        public ActionSingleBox() {
        }

        public Optional<List<Button>> getButtons() {
            return buttons;
        }

        @Required
        public List<ActionSingleBoxItem> getItems() {
            return items;
        }

        public ActionSingleBox setButtons(List<Button> list) {
            buttons = Optional.ofNullable(list);
            return this;
        }

        @Required
        public ActionSingleBox setItems(List<ActionSingleBoxItem> list) {
            items = list;
            return this;
        }

        public ActionSingleBox(List<ActionSingleBoxItem> list) {
            items = list;
        }
    }

    /**
     * Payload named ActionSwitchListCard in the Template namespace. It holds a required list of
     * switch cards and one optional jump label shared by the whole list.
     */
    @NamespaceName(name = "ActionSwitchListCard", namespace = "Template")
    public static class ActionSwitchListCard implements InstructionPayload {
        @Required
        private List<ActionSwitchCard> items;
        private Optional<ActionLabel> jump = Optional.empty();

        public ActionSwitchListCard() {
        }

        @Required
        public List<ActionSwitchCard> getItems() {
            return this.items;
        }

        public Optional<ActionLabel> getJump() {
            return this.jump;
        }

        @Required
        public ActionSwitchListCard setItems(List<ActionSwitchCard> items) {
            this.items = items;
            return this;
        }

        public ActionSwitchListCard setJump(ActionLabel actionLabel) {
            this.jump = Optional.ofNullable(actionLabel);
            return this;
        }

        public ActionSwitchListCard(List<ActionSwitchCard> items) {
            this.items = items;
        }
    }

    /**
     * A set of colour values held as optional strings; this class does not check their format.
     */
    public static class AIShortcutColor {
        private Optional<String> for_bg = Optional.empty();
        private Optional<String> for_border = Optional.empty();
        private Optional<String> for_icon_border = Optional.empty();
        private Optional<String> for_text = Optional.empty();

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

        public AIShortcutColor setForBg(String forBg) {
            this.for_bg = Optional.ofNullable(forBg);
            return this;
        }

        public AIShortcutColor setForBorder(String forBorder) {
            this.for_border = Optional.ofNullable(forBorder);
            return this;
        }

        public AIShortcutColor setForIconBorder(String forIconBorder) {
            this.for_icon_border = Optional.ofNullable(forIconBorder);
            return this;
        }

        public AIShortcutColor setForText(String forText) {
            this.for_text = Optional.ofNullable(forText);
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
    /**
     * 消息发送设备类型
     */
    public enum MessageSendDeviceType {
        /**
         * 设备类型-亲友
         */
        @JsonEnumDefaultValue
        FAMILY(0),
        /**
         * 设备类型-个人
         */
        PERSONAL(1);

        /**
         * The id is the wire number for this value and is separate from the name and the ordinal.
         * Jackson writes and reads enums by name unless told otherwise, and nothing here marks
         * getId for that. A value's id must therefore be mapped to and from an int explicitly
         * wherever it is exchanged. The field is set only by the constructor and never reassigned
         * here.
         */
        private int id;

        /**
         * Each constant passes its own id, so FAMILY is 0 and PERSONAL is 1. Reordering the
         * constants changes ordinal() but not getId().
         */
        MessageSendDeviceType(int id) {
            this.id = id;
        }

        /**
         * Returns the fixed number given at declaration. Callers must not substitute ordinal():
         * the two only happen to agree in this enum.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 消息发送设备品类
     */
    public enum MessageSendDeviceCategory {
        /**
         * 手机
         */
        @JsonEnumDefaultValue
        PHONE(0),
        /**
         * 音箱
         */
        SOUNDBOX(1),
        /**
         * 电视
         */
        TV(2),
        /**
         * PC端
         */
        PC(3),
        /**
         * 音箱app
         */
        SOUNDBOX_APP(4);

        private int id;

        MessageSendDeviceCategory(int id) {
            this.id = id;
        }

        /**
         * SOUNDBOX_APP returns 4. A new category needs an id not already used, because nothing
         * here checks for uniqueness.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 操作类型
     */
    public enum MemoryModifyType {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 新增
         */
        ADD(0),
        /**
         * 更新旧数据
         */
        UPDATE(1);

        /**
         * UNKNOWN uses -1 so that it sits outside the real operation ids 0 and 1. ordinal() is
         * therefore always one more than this id: UPDATE has ordinal 2 and id 1.
         */
        private int id;

        MemoryModifyType(int id) {
            this.id = id;
        }

        /**
         * Returns -1 for UNKNOWN. Consumers that use the id as an array index or as a non-negative
         * code must handle that value first.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 回忆类型
     */
    public enum MemoryCategory {
        /**
         * 未知错误
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 回忆类型-关于我
         */
        ABOUT_ME(0),
        /**
         * 回忆类型-话题
         */
        TOPIC(1),
        /**
         * 回忆类型-知识
         */
        KNOWLEDGE(2);

        /**
         * Real categories are 0 to 2. UNKNOWN (-1) is both the default for unrecognised names and
         * the only negative id.
         */
        private int id;

        MemoryCategory(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 大模型文生图的车模品类时的车模角度
     * 前提：SubBusinessType=CAR_MODEL_IMG
     * 风格指定：0
     * 前备箱局部：1
     * 后备箱局部：2
     * 一排主驾驶侧车门：3
     * 一排副驾驶侧车门：4
     * 二排主驾驶侧车门：5
     * 二排副驾驶侧车门：6
     * 三排主驾驶侧车门：7
     * 三排副驾驶侧车门：8
     * 浅色背景：9
     * 深色背景：10
     */
    public enum LLMImageCarModelPosition {
        /**
         * 位置不做要求
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 风格指定
         */
        STYLE_APPOINT(0),
        /**
         * 前备箱局部
         */
        FRONT_TRUNK(1),
        /**
         * 后备箱局部
         */
        REAR_TRUNK(2),
        /**
         * 一排主驾驶侧车门
         */
        LEFT_ROW1_DOOR(3),
        /**
         * 一排副驾驶侧车门
         */
        RIGHT_ROW1_DOOR(4),
        /**
         * 二排主驾驶侧车门
         */
        LEFT_ROW2_DOOR(5),
        /**
         * 二排副驾驶侧车门
         */
        RIGHT_ROW2_DOOR(6),
        /**
         * 三排主驾驶侧车门
         */
        LEFT_ROW3_DOOR(7),
        /**
         * 三排副驾驶侧车门
         */
        RIGHT_ROW3_DOOR(8),
        /**
         * 浅色背景
         */
        BACKGROUND_LIGHT(9),
        /**
         * 深色背景
         */
        BACKGROUND_DARK(10);

        /**
         * Positions 0 to 10 follow the type comment, which applies them when the sub-business type
         * is CAR_MODEL_IMG. UNKNOWN (-1) is the fallback for unrecognised names.
         */
        private int id;

        LLMImageCarModelPosition(int id) {
            this.id = id;
        }

        /**
         * LEFT_ROW1_DOOR returns 3 and RIGHT_ROW1_DOOR returns 4. Each row pairs its driver side
         * with the next higher id on the passenger side.
         */
        public int getId() {
            return id;
        }
    }


    /**
     * 卡片展示类型
     */
    public enum GeneralDisplayType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 看板
         */
        BILLBOARD(0),
        /**
         * 多图样式一
         */
        MULTI_IMAGE_1(1),
        /**
         * 多图样式二
         */
        MULTI_IMAGE_2(2),
        /**
         * 向右箭头
         */
        ARROW_TO_RIGHT(3);

        private int id;

        GeneralDisplayType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 控制结束展示的类型
     */
    public enum DisplayControlType {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * TTS语音播放完，结束展示
         */
        DISAPPEAR_BY_TTS_FINISHED(0),
        /**
         * 页面首个音频播放完，结束展示
         */
        DISAPPEAR_BY_FIRST_AUDIO_FINISHED(1);

        private int id;

        DisplayControlType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * 设备在线状态枚举
     */
    public enum DeviceOnlineStatus {
        /**
         * 未知枚举值，兜底作用
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        /**
         * 离线
         */
        OFFLINE(0),
        /**
         * 在线
         */
        ONLINE(1);

        /**
         * OFFLINE is 0 and ONLINE is 1, with UNKNOWN at -1 as the fallback.
         */
        private int id;

        DeviceOnlineStatus(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
