package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Template {

/**
 * description and sources are required. The no-arg constructor leaves both null, so callers using
 * it must set them before the object is used.
 */
public static class Image {
    @Required
    private String description;
    @Required
    private List<ImageSource> sources;
    private Optional<ImageLauncher> launcher = Optional.empty();
    public Image() {
    }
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
     * The list is kept by reference; no copy is made and no null or empty check is done.
     */
    @Required
    public Image setSources(List<ImageSource> sources) {
        this.sources = sources;
        return this;
    }
    /**
     * Takes only the required fields. launcher stays empty until setLauncher is called.
     */
    public Image(String description, List<ImageSource> sources) {
        this.description = description;
        this.sources = sources;
    }
}

/**
 * dark_mode is a primitive, so an object from the no-arg constructor already reads false even
 * though the field is marked required.
 */
public static class CustomBackground {
    @Required
    private boolean dark_mode;
    private Optional<BackgroundColor> background_color = Optional.empty();
    public CustomBackground() {
    }
    public Optional<BackgroundColor> getBackgroundColor() {
        return this.background_color;
    }
    @Required
    public boolean isDarkMode() {
        return this.dark_mode;
    }
    /**
     * A null color clears any previously set background color.
     */
    public CustomBackground setBackgroundColor(BackgroundColor background_color) {
        this.background_color = Optional.ofNullable(background_color);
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

/**
 * Both main_title and sub_title are required. Only the launcher is optional.
 */
public static class Title {
    @Required
    private String main_title;
    @Required
    private String sub_title;
    private Optional<Launcher> launcher = Optional.empty();
    public Title() {
    }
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

}
