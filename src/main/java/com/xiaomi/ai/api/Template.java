package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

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
}
