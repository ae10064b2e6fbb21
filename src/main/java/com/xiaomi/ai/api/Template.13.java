package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

import json.ObjectNode;

public class Template {

    public static class RoomDetail {
        private Optional<Image> image = Optional.empty();
        @Required
        private long room_id;
        @Required
        private String room_name;

        /**
         * The no-arg constructor leaves room_id at 0 and room_name at null. An unset id therefore
         * reads the same as a real id of 0.
         */
        public RoomDetail() {}

        public Optional<Image> getImage() {
            return image;
        }

        @Required
        public long getRoomId() {
            return room_id;
        }

        @Required
        public String getRoomName() {
            return room_name;
        }

        public RoomDetail setImage(Image image) {
            this.image = Optional.ofNullable(image);
            return this;
        }

        @Required
        public RoomDetail setRoomId(long room_id) {
            this.room_id = room_id;
            return this;
        }

        @Required
        public RoomDetail setRoomName(String room_name) {
            this.room_name = room_name;
            return this;
        }

        public RoomDetail(long room_id, String room_name) {
            this.room_id = room_id;
            this.room_name = room_name;
        }
    }

    /**
     * The sources list is stored by reference, not copied, so later changes to the caller's list
     * show through getSources().
     */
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

    public static class ErrorDetail {
        private Optional<String> audio_url = Optional.empty();
        @Required
        private String description;

        public ErrorDetail() {}

        public Optional<String> getAudioUrl() {
            return audio_url;
        }

        @Required
        public String getDescription() {
            return description;
        }

        public ErrorDetail setAudioUrl(String audioUrl) {
            audio_url = Optional.ofNullable(audioUrl);
            return this;
        }

        @Required
        public ErrorDetail setDescription(String description) {
            this.description = description;
            return this;
        }

        public ErrorDetail(String description) {
            this.description = description;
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
     * Every member is optional and there is no explicit constructor, so a fresh instance has all
     * fields empty.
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

        public FullScreen setAction(Launcher launcher) {
            action = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * Any call makes background_play present, even when false is passed.
         */
        public FullScreen setBackgroundPlay(boolean backgroundPlay) {
            background_play = Optional.ofNullable(backgroundPlay);
            return this;
        }

        public FullScreen setMoreItems(List<ListsItem> list) {
            more_items = Optional.ofNullable(list);
            return this;
        }

        public FullScreen setTask(String task) {
            this.task = Optional.ofNullable(task);
            return this;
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
}
