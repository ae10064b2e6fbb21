package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import optional.Optional;

import java.util.List;

public class Template {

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
     * Both titles are required; only the launcher may be left empty.
     */
    public static class Title {
        @Required
        private String main_title;

        @Required
        private String sub_title;

        private Optional<Launcher> launcher = Optional.empty();

        public Title() {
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
        public Title setMainTitle(String main_title) {
            this.main_title = main_title;
            return this;
        }

        public Optional<Launcher> getLauncher() {
            return launcher;
        }

        @Required
        public Title setSubTitle(String sub_title) {
            this.sub_title = sub_title;
            return this;
        }

        public Title setLauncher(Launcher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        /**
         * Both strings are stored as given, with no null check.
         */
        public Title(String main_title, String sub_title) {
            this.main_title = main_title;
            this.sub_title = sub_title;
        }
    }

    /**
     * The description and source list are required; the list is kept by reference, and an empty
     * list is accepted here.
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
            return description;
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

        public Optional<ImageLauncher> getLauncher() {
            return launcher;
        }

        @Required
        public Image setSources(List<ImageSource> sources) {
            this.sources = sources;
            return this;
        }

        public Image setLauncher(ImageLauncher launcher) {
            this.launcher = Optional.ofNullable(launcher);
            return this;
        }

        public Image(String description, List<ImageSource> sources) {
            this.description = description;
            this.sources = sources;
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

    /**
     * dark_mode is required but primitive, so when it is never set it reads as false.
     */
    public static class CustomBackground {
        private Optional<BackgroundColor> background_color = Optional.empty();

        @Required
        private boolean dark_mode;

        public CustomBackground() {
        }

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

        public CustomBackground(boolean dark_mode) {
            this.dark_mode = dark_mode;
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
     * A null list clears a field; an empty list is kept as present.
     */
    public static class SynonymCardV2 {
        private Optional<List<MachineTranslation>> translations = Optional.empty();

        private Optional<List<String>> synonym_words = Optional.empty();

        public Optional<List<String>> getSynonymWords() {
            return synonym_words;
        }

        public Optional<List<MachineTranslation>> getTranslations() {
            return translations;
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
     * Full-screen options; all parts are optional, and more_items is kept by reference.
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

        /**
         * The boxed argument is never null, so this setter cannot clear the flag.
         */
        public FullScreen setBackgroundPlay(boolean background_play) {
            this.background_play = Optional.ofNullable(background_play);
            return this;
        }

        public FullScreen setMoreItems(List<ListsItem> more_items) {
            this.more_items = Optional.ofNullable(more_items);
            return this;
        }

        public FullScreen setTask(String task) {
            this.task = Optional.ofNullable(task);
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
}
